// Stand-in for the plate keyboard's PopupKeyboard: a key grid laid over the bottom of the activity while the plate field is tapped.
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.parkingwang.keyboard.view.InputView;

public class PopupKeyboard {

    private static final int KEYS_PER_ROW = 10;

    private final Context context;
    private final KeyboardEngine engine = new KeyboardEngine();
    private KeyboardInputController controller;
    private LinearLayout panel;

    public PopupKeyboard(Context context) {
        this.context = context;
    }

    public void attach(InputView inputView, final Activity activity) {
        controller = new KeyboardInputController(inputView);
        inputView.setOnClickListener(v -> show(activity));
    }

    public KeyboardInputController getController() {
        return controller;
    }

    public KeyboardEngine getKeyboardEngine() {
        return engine;
    }

    public void dismiss(Activity activity) {
        if (panel != null && panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }

    private void show(Activity activity) {
        if (panel == null) {
            panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setBackgroundColor(Color.rgb(0xD8, 0xD8, 0xD8));
            panel.setClickable(true);
        }
        if (panel.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(panel, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        refresh();
    }

    /** Lays out the keys for the next position of the plate. */
    private void refresh() {
        panel.removeAllViews();
        String keys = engine.keys(controller.getNumber().length());
        LinearLayout row = null;
        for (int i = 0; i < keys.length(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = addRow();
            }
            final String key = String.valueOf(keys.charAt(i));
            addKey(row, key, v -> {
                controller.input(key);
                refresh();
            });
        }
        row = addRow();
        addKey(row, controller.isNewEnergy() ? "普通" : "新能源", v -> {
            controller.switchNewEnergy();
            refresh();
        });
        addKey(row, "删除", v -> {
            controller.delete();
            refresh();
        });
        if (!engine.isHideOKKey()) {
            addKey(row, "确定", v -> {
                if (controller.ok()) {
                    dismiss(null);
                }
            });
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(context);
        panel.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addKey(LinearLayout row, String text, View.OnClickListener listener) {
        Button key = new Button(context);
        key.setText(text);
        key.setMinWidth(0);
        key.setMinimumWidth(0);
        key.setPadding(0, 0, 0, 0);
        key.setAllCaps(false);
        key.setOnClickListener(listener);
        row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
