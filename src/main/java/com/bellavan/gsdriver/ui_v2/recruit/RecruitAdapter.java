/*
 * Shows GsRecruitmentPosition entries in item_recruit rows: position title, salary range,
 * organisation, recruiter and workplace. Tapping a row opens CecruitDetail with that entry passed
 * as the "data" extra. The array is read by position, and its length is the row count.
 */
package com.bellavan.gsdriver.ui_v2.recruit;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.gsdriver.R;
import com.bellavan.gsdriver.bean.GsRecruitmentPosition;

public class RecruitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    /**
     * Must be non-null: onBindViewHolder indexes it and getItemCount reads its length.
     */
    GsRecruitmentPosition[] objectList;


    public RecruitAdapter(Context context, GsRecruitmentPosition[] objectList) {
        this.context = context;

        this.objectList = objectList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_recruit, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GsRecruitmentPosition itemData = this.objectList[position];
        TextView poiName = holder.itemView.findViewById(R.id.poiName);
        TextView poiTime = holder.itemView.findViewById(R.id.poiTime);
        TextView company = holder.itemView.findViewById(R.id.poiCompany);
        TextView adress = holder.itemView.findViewById(R.id.adress);
        TextView oname = holder.itemView.findViewById(R.id.oname);

        poiName.setText(itemData.getRecruitPosition());
        poiTime.setText(itemData.getSalaryRange());
        company.setText(itemData.getOrganName());
        // The recruiter label 招聘人· is prefixed to the operator name; a null operator shows as
        // "null" because of string concatenation.
        oname.setText("招聘人·" + itemData.getOperator());
        adress.setText(itemData.getWorkPlace());

        // The listener is re-set on every bind, so a recycled row opens the entry it currently
        // shows, through the captured itemData.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putExtra works here only because GsRecruitmentPosition is Serializable or
                // Parcelable.
                context.startActivity(new Intent(context, CecruitDetail.class).putExtra("data", itemData));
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
