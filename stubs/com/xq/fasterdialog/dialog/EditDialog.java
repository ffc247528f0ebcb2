// Stand-in for fasterdialog's EditDialog: a dialog asking for typed input.
package com.xq.fasterdialog.dialog;

import android.content.Context;

import com.xq.fasterdialog.dialog.base.BaseEditDialog;

public class EditDialog extends BaseEditDialog<EditDialog> {

    public EditDialog(Context context) {
        super(context);
    }
}
