// Stand-in for fasterdialog's NormalDialog: a title, a message and up to two buttons.
package com.xq.fasterdialog.dialog;

import android.content.Context;

import com.xq.fasterdialog.dialog.base.BaseDialog;

public class NormalDialog extends BaseDialog<NormalDialog> {

    public NormalDialog(Context context) {
        super(context);
    }
}
