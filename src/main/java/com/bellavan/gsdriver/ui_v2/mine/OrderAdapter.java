/*
 * Binds an array of OrderItem records to RecyclerView rows built from itemview_order and shows
 * each order's garage name, contacts, address, status and price. Tapping a row opens
 * OrderDetailActivity with that item passed as the "data" extra. The array is kept by reference
 * and read by position, so its length is the row count.
 */
package com.bellavan.gsdriver.ui_v2.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.bean.OrderItem;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    /**
     * Must be non-null: onBindViewHolder indexes it and getItemCount reads its length.
     */
    OrderItem[] objectList;


    public OrderAdapter(Context context, OrderItem[] objectList) {
        this.context = context;

        this.objectList = objectList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderAdapter.ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.itemview_order, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderItem itemData = this.objectList[position];
        TextView garageName = holder.itemView.findViewById(R.id.carName);
        TextView garageContacts = holder.itemView.findViewById(R.id.oname);
        TextView address = holder.itemView.findViewById(R.id.adress);
        TextView status = holder.itemView.findViewById(R.id.statuName);
        TextView money = holder.itemView.findViewById(R.id.Price);
        // Status and address are shown as given, with no placeholder when they are empty.
        status.setText(itemData.getStatusName());

        garageName.setText(itemData.getGarageName());
        garageContacts.setText(itemData.getGarageContacts());
        address.setText(itemData.getAddress());
        // The raw values are set first and then overwritten here, so an empty or null name or
        // contact ends up showing the placeholder text instead of a blank.
        if (TextUtils.isEmpty(itemData.getGarageName())) {
            garageName.setText("暂无数据");
        }
        if (TextUtils.isEmpty(itemData.getGarageContacts())) {
            garageContacts.setText("暂无数据");
        }
        if (TextUtils.isEmpty(itemData.getPrice())) {
            money.setText("暂无数据");
        } else {
            // Concatenating with "" passes a String to setText.
            money.setText(itemData.getPrice() + "");
        }
        // The listener is replaced on every bind, so a recycled row always opens the item it
        // currently shows, through the captured itemData.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putExtra accepts itemData only because OrderItem is Serializable or Parcelable.
                context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("data", itemData));
            }
        });
    }


    @Override
    public int getItemCount() {
        return this.objectList.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
