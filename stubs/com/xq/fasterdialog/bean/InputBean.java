// Stand-in for fasterdialog's InputBean: one input field of an edit dialog, by its hint.
package com.xq.fasterdialog.bean;

public class InputBean {

    private final CharSequence hint;

    public InputBean(CharSequence hint) {
        this.hint = hint;
    }

    public CharSequence getHint() {
        return hint;
    }
}
