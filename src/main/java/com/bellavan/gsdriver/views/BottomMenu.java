/*
 * Bottom sheet dialog that lists the given strings one per row and forwards row taps to the
 * caller's listener.
 */
package com.bellavan.gsdriver.views;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellavan.gsdriver.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomMenu extends BottomSheetDialog {

    String[] array;
    AdapterView.OnItemClickListener listener;

    /**
     * array and listener are only stored here and are used once onCreate builds the list.
     */
    public BottomMenu(Context context, String[] array, AdapterView.OnItemClickListener listener) {
        super(context);
        this.array = array;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_bottomselectdialog);
        // The dialog window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, array));
        // The listener gets the tapped position, which indexes array. The sheet stays open unless
        // the listener dismisses it.
        listView.setOnItemClickListener(listener);
        // A tap outside the content cancels the sheet.
        this.setCanceledOnTouchOutside(true);
    }
}
