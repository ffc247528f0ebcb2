// Stand-in for the plate keyboard's InputView: the plate field, one cell per character (7, or 8 for a new-energy plate).
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputView extends LinearLayout {

    private final TextView[] cells = new TextView[8];
    private String number = "";
    private boolean newEnergy;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < cells.length; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(18);
            cell.setPadding(0, Math.round(8 * density), 0, Math.round(8 * density));
            GradientDrawable border = new GradientDrawable();
            border.setStroke(Math.max(1, Math.round(density)), Color.GRAY);
            cell.setBackground(border);
            cells[i] = cell;
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        show();
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
        show();
    }

    public boolean isNewEnergy() {
        return newEnergy;
    }

    public void setNewEnergy(boolean newEnergy) {
        this.newEnergy = newEnergy;
        show();
    }

    private void show() {
        for (int i = 0; i < cells.length; i++) {
            cells[i].setText(i < number.length() ? String.valueOf(number.charAt(i)) : "");
        }
        cells[7].setVisibility(newEnergy ? VISIBLE : GONE);
    }
}
