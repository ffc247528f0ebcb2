/*
 * Shows a modal two-button confirmation dialog built from the delete_clock_item_dialog layout and
 * reports which button was pressed to an OnCloseListener. showTips sets the layout only after
 * show, since AlertDialog installs its own content when first shown and would replace a layout set
 * earlier. A tap outside the dialog does not close it.
 */
package com.velvaza.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellavan.gsdriver.R;

public class ClockDeleteItemDialog {

    public void showTips(Context context, final OnCloseListener listener) {
        final AlertDialog ad = new AlertDialog.Builder(context).create();
        ad.show();//显示对话框
        ad.setContentView(R.layout.delete_clock_item_dialog);
        ad.setCanceledOnTouchOutside(false);//点击对话框外部，对话框不消失，按返回按钮才能退出

        //取消
        TextView cancel = ad.findViewById(R.id.common_cancel);
        //确定
        TextView save = ad.findViewById(R.id.common_sure);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the dialog first and then calls the listener, so the
                // listener runs with the dialog already closed; a null listener throws only after
                // the dismiss.
                ad.dismiss();
                //确定回调
                listener.sureClick();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                //取消回调
                listener.closeClick();
            }
        });

    }

    /**
     * One method is called per button press; closing with back calls neither, since no cancel
     * listener is set.
     */
    public interface OnCloseListener {
        /**
         * 确定
         */
        void sureClick();

        /**
         * 取消
         */
        void closeClick();
    }

}
