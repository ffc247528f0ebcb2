// Stand-in for fasterdialog's LoadingDialog: a spinner with a line of text.
package com.xq.fasterdialog.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xq.fasterdialog.dialog.base.BaseDialog;

public class LoadingDialog extends BaseDialog<LoadingDialog> {

    private CharSequence loadingText;
    private TextView textView;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog setLoadingText(CharSequence text) {
        loadingText = text;
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    @Override
    protected View createView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setText(loadingText);
        layout.addView(textView);
        return layout;
    }
}
