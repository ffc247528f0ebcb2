/*
 * Binds an array of GsFreight orders to rows inflated from item_transport, filling the load and
 * unload addresses, the goods and the freight after a "¥" sign. The holder keeps no view
 * references, so each bind looks the four TextViews up again from itemView.
 */
package com.bellavan.gsdriver.ui_v2.transport;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.bean.GsFreight;

/**
 * Lists freight orders; tapping a row opens TransportDetail with that order.
 */
public class TransportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * context inflates the rows and starts the detail activity; objectList is indexed by position
     * and must not be null, since getItemCount reads its length.
     */
    Context context;
    GsFreight[] objectList;

    public TransportAdapter(Context context, GsFreight[] objectList) {
        this.context = context;
        this.objectList = objectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_transport, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position comes from RecyclerView and stays below getItemCount, which is the array's
        // length.
        GsFreight itemData = this.objectList[position];
        TextView loadAddress = holder.itemView.findViewById(R.id.loadAddress);
        TextView unloadAddress = holder.itemView.findViewById(R.id.unloadAddress);
        TextView goods = holder.itemView.findViewById(R.id.goods);
        TextView freight = holder.itemView.findViewById(R.id.freight);

        loadAddress.setText(itemData.getLoadGoodsAddress());
        unloadAddress.setText(itemData.getUnloadGoodsAddress());
        goods.setText(itemData.getGoodsName());
        freight.setText("¥" + itemData.getFreight());

        // The listener is set again on each bind, so a recycled row opens the order it now shows,
        // the one captured as itemData, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TransportDetail reads the order back with getSerializableExtra("data").
                context.startActivity(new Intent(context, TransportDetail.class).putExtra("data", itemData));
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
