/*
 * Builds its content in code rather than from a layout: a vertical, centred LinearLayout holds a
 * ProgressBar above a white TextView, on a rounded GradientDrawable background. setLoadMsg can
 * change the text at any time after construction.
 */
package demo.shugui.com.fueldemo.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A waiting dialog: a spinner over a message, on a dark rounded panel.
 */
public class LoadingDialog extends Dialog {

    private final TextView message;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Dialog's getContext is wrapped in themeResId, so views built with it pick up that theme.
        Context themed = getContext();
        float density = themed.getResources().getDisplayMetrics().density;
        // The padding is 16 dp in pixels: at density 2.0 it is 32 px, and the text sits 16 px
        // below the spinner.
        int padding = Math.round(16 * density);

        LinearLayout panel = new LinearLayout(themed);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        panel.setBackground(background);

        panel.addView(new ProgressBar(themed));
        message = new TextView(themed);
        message.setTextColor(Color.WHITE);
        message.setPadding(0, padding / 2, 0, 0);
        panel.addView(message);

        setContentView(panel);
    }

    public void setLoadMsg(String msg) {
        message.setText(msg);
    }
}
