// Stand-in for fasterdialog's BaseEditDialog: a dialog with input fields whose texts reach OnEditCompletedListener.
package com.xq.fasterdialog.dialog.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xq.fasterdialog.bean.InputBean;

public abstract class BaseEditDialog<T extends BaseEditDialog<T>> extends BaseDialog<T> {

    private final SparseArray<InputBean> inputBeans = new SparseArray<>();
    private final SparseArray<EditText> editTexts = new SparseArray<>();

    public BaseEditDialog(Context context) {
        super(context);
    }

    public T setInputBean0(InputBean bean) {
        inputBeans.put(0, bean);
        return self();
    }

    @Override
    protected View createView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, 0, padding, 0);
        for (int i = 0; i < inputBeans.size(); i++) {
            EditText editText = new EditText(context);
            editText.setHint(inputBeans.valueAt(i).getHint());
            editTexts.put(inputBeans.keyAt(i), editText);
            layout.addView(editText);
        }
        return layout;
    }

    private SparseArray<CharSequence> texts() {
        SparseArray<CharSequence> texts = new SparseArray<>();
        for (int i = 0; i < editTexts.size(); i++) {
            texts.put(editTexts.keyAt(i), editTexts.valueAt(i).getText().toString());
        }
        return texts;
    }

    /** A button listener that receives the typed texts, keyed by their input's index. */
    public abstract static class OnEditCompletedListener extends OnDialogClickListener {

        @Override
        public final void onClick(BaseDialog<?> dialog) {
            BaseEditDialog<?> editDialog = (BaseEditDialog<?>) dialog;
            onEditCompleted(editDialog, editDialog.texts());
        }

        public abstract void onEditCompleted(BaseEditDialog<?> dialog, SparseArray<CharSequence> texts);
    }
}
