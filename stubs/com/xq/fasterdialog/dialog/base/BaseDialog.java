// Stand-in for fasterdialog's BaseDialog: fluent title, content and buttons over an android.app.AlertDialog.
package com.xq.fasterdialog.dialog.base;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public abstract class BaseDialog<T extends BaseDialog<T>> {

    protected final Context context;
    private CharSequence title;
    private CharSequence content;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private OnDialogClickListener positiveListener;
    private OnDialogClickListener negativeListener;
    private boolean cancelable = true;
    private int themeResId;
    private AlertDialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
    }

    public T setTitle(CharSequence title) {
        this.title = title;
        return self();
    }

    public T setContent(CharSequence content) {
        this.content = content;
        return self();
    }

    public T setPositiveText(CharSequence text) {
        positiveText = text;
        return self();
    }

    public T setNegativeText(CharSequence text) {
        negativeText = text;
        return self();
    }

    public T setPositiveListener(OnDialogClickListener listener) {
        positiveListener = listener;
        return self();
    }

    public T setNegativeListener(OnDialogClickListener listener) {
        negativeListener = listener;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public T setMeterailLayoutStyle() {
        themeResId = android.R.style.Theme_Material_Light_Dialog_Alert;
        return self();
    }

    public T setXQLayoutStyle() {
        themeResId = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        return self();
    }

    /** The view below the content, if the dialog has one. */
    protected View createView() {
        return null;
    }

    public T show() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResId)
                    .setTitle(title)
                    .setMessage(content)
                    .setView(createView())
                    .setCancelable(cancelable);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (d, which) -> click(positiveListener));
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, (d, which) -> click(negativeListener));
            }
            dialog = builder.create();
        }
        dialog.show();
        return self();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void click(OnDialogClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public abstract static class OnDialogClickListener {

        public abstract void onClick(BaseDialog<?> dialog);
    }
}
