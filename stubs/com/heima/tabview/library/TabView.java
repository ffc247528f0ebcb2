// Stand-in for the heima TabView library's TabView: a fragment container above a bottom bar of icon-and-text tabs.
package com.heima.tabview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class TabView extends LinearLayout {

    private final FrameLayout container;
    private final LinearLayout bar;
    private final int selectedColor;
    private List<TabViewChild> children;
    private FragmentManager fragmentManager;
    private int current = -1;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.WHITE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The selected tab's text takes the theme's primary colour.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        selectedColor = a.getColor(0, 0xFF3F51B5);
        a.recycle();
    }

    public void setTabViewChild(List<TabViewChild> children, FragmentManager fragmentManager) {
        this.children = children;
        this.fragmentManager = fragmentManager;
        bar.removeAllViews();
        current = -1;
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < children.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, (int) (4 * dp), 0, (int) (4 * dp));
            tab.addView(new ImageView(getContext()), new LayoutParams((int) (24 * dp), (int) (24 * dp)));
            TextView text = new TextView(getContext());
            text.setText(children.get(i).text);
            text.setTextSize(12);
            tab.addView(text);
            final int index = i;
            tab.setOnClickListener(v -> select(index));
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    private void select(int index) {
        if (index == current) {
            return;
        }
        // Tabs are added once and then shown or hidden, so each keeps its state.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current >= 0) {
            transaction.hide(children.get(current).fragment);
        }
        Fragment fragment = children.get(index).fragment;
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        transaction.commitNow();
        current = index;
        for (int i = 0; i < bar.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) bar.getChildAt(i);
            TabViewChild child = children.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(i == index ? child.selectedIcon : child.unselectedIcon);
            ((TextView) tab.getChildAt(1)).setTextColor(i == index ? selectedColor : Color.GRAY);
        }
    }
}
