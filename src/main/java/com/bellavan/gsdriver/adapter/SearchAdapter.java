/*
 * Supplies search-result beans to a list view through BaseAdapter, building each row from
 * itemview_search and filling avatar, contact person, address, name and guarantee badge. getCount
 * reads the list given to the constructor, while getItem and getItemId return null and 0, so
 * callers that need the bean look it up in objectList by position. Every call to getView builds a
 * new row.
 */
package com.bellavan.gsdriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.bean.RepairSearchBean;
import com.bellavan.gsdriver.utils.GildeUtils;
import com.bellavan.gsdriver.utils.LogUtils;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    Context context;
    List<RepairSearchBean> objectList;

    public SearchAdapter(Context context, List<RepairSearchBean> objectList) {
        this.objectList = objectList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return objectList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated with no parent on every call, so the view argument is replaced
        // rather than reused.
        view = LayoutInflater.from(context).inflate(R.layout.itemview_search, null);
        ImageView shopImageView = view.findViewById(R.id.RepairsAvatar);
        ImageView isVipView = view.findViewById(R.id.isVIP);
        TextView contactPeopleView = view.findViewById(R.id.contactPeople);
        // The view with id distance receives the address text, not a distance.
        TextView addressView = view.findViewById(R.id.distance);
        TextView nameView = view.findViewById(R.id.RepairsName);
        GildeUtils.loadRoundImage(context, objectList.get(position).getShopImage(), shopImageView);
        contactPeopleView.setText(objectList.get(position).getContactPeople());
        addressView.setText(objectList.get(position).getAddress());
        nameView.setText(objectList.get(position).getGarageName());

        // The badge is visible only for the exact string "1"; anything else, null included, hides
        // it.
        isVipView.setVisibility("1".equals(objectList.get(position).getIsGuarantee()) ? View.VISIBLE : View.GONE);
        // Logs each garage name as its row is built.
        LogUtils.printf(objectList.get(position).getGarageName());

        return view;
    }
}
