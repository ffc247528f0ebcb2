/*
 * Binds a list of repair-shop items to RecyclerView rows and sends row taps and address taps to
 * two optional listeners. onCreateViewHolder inflates a row, VH looks up its views once, and
 * onBindViewHolder fills them for a position and attaches click handlers. Each handler reads its
 * listener field when clicked, so a listener set after rows were bound still takes effect. The
 * list passed in is kept by reference, so counts and binds always see the caller's current list.
 */
package com.bellavan.gsdriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.bean.RepairItem;
import com.bellavan.gsdriver.utils.GildeUtils;

import java.util.List;

public class RepairAdapter extends RecyclerView.Adapter<RepairAdapter.VH> {

    /**
     * Must not be null, since getItemCount calls size on it; changes made by the caller show up
     * only after the adapter is notified.
     */
    List<RepairItem> data;
    Context context;

    private OnItemClickListener onItemClickListener;
    private OnToDetailClickListener onToDetailClickListener;

    public RepairAdapter(Context context, List<RepairItem> list) {
        this.data = list;
        this.context = context;
    }

    //提供set方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnToDetailClickListener(OnToDetailClickListener onToDetailClickListener) {
        this.onToDetailClickListener = onToDetailClickListener;
    }

    /**
     * Caches the row's name, address, avatar and badge views so that binding never searches the
     * view tree again.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public final TextView RepairsName;
        public final TextView RepairsAddress;
        public final ImageView RepairsAvatar;
        public final ImageView isVIP;

        public VH(View itemView) {
            super(itemView);
            RepairsName = itemView.findViewById(R.id.RepairsName);
            RepairsAddress = itemView.findViewById(R.id.RepairsAddress);
            RepairsAvatar = itemView.findViewById(R.id.RepairsAvatar);
            isVIP = itemView.findViewById(R.id.isVIP);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_repair, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        holder.RepairsName.setText(data.get(position).getRepairShopName());
        GildeUtils.loadRoundImage(context, data.get(position).getShopImage(), holder.RepairsAvatar);
        // The badge shows only when getIsGuarantee is exactly "1"; null or any other value hides
        // it with GONE, which also frees its space.
        holder.isVIP.setVisibility("1".equals(data.get(position).getIsGuarantee()) ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果设置了监听器，则进行监听
                if (onItemClickListener != null) {
                    // The position is read from the holder when clicked, not from the bind-time
                    // argument, so it follows rows that moved since binding.
                    int pos = holder.getPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            }
        });

        //地址的点击事件
        holder.RepairsAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Address taps go to the second listener and, like row taps, are dropped when none
                // is set; the row view, not the address view, is passed on.
                if (onToDetailClickListener != null) {
                    int pos = holder.getPosition();
                    onToDetailClickListener.onClick(holder.itemView, pos);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reflects the list's size at call time.
        return data.size();
    }


    /**
     * Receives the row view and its position for a tap anywhere on the row.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

    /**
     * Receives the row view and position for a tap on the address text only.
     */
    public interface OnToDetailClickListener {

        void onClick(View view, int position);

    }

}
