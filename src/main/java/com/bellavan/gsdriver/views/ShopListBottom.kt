/*
 * Shows a list of repair shops in a full-screen bottom sheet, where each row opens that shop's
 * detail screen. The caller supplies the RepairItem list and its own location, and onCreate binds
 * the list through ShopAdapter. A row tap passes that row's fields and the location to
 * RepairDetailActivity.toDetail, and the sheet stays open afterwards.
 */
package com.bellavan.gsdriver.views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import com.amap.api.location.AMapLocation
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.RepairDetailActivity
import com.bellavan.gsdriver.bean.RepairItem
import com.bellavan.gsdriver.ui_v2.resue.ShopAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog

class ShopListBottom(
    context: Context,
    var detail: List<RepairItem>,
    var location: AMapLocation
) : BottomSheetDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view: View = layoutInflater.inflate(R.layout.menu_list, null)
        setContentView(view)
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The content view's parent is the sheet container, and clearing its background lets the
        // layout's background show; a failed cast is only printed.
        try {
            val parent: ViewGroup = view.parent as ViewGroup
            parent.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //点击外面区域Dialog消失
        setCanceledOnTouchOutside(true)

        val dataList = findViewById<ListView>(R.id.dataList)
        dataList.adapter = ShopAdapter(detail,context)
        // The tapped position indexes detail, the same list given to the adapter, so the shop that
        // opens matches the row only while the adapter keeps detail's order.
        findViewById<ListView>(R.id.dataList).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                RepairDetailActivity.toDetail(
                    context,
                    detail[position].distance,
                    detail[position].repairShopName,
                    "1" == detail[position].isGuarantee,
                    detail[position].latitude.toDouble(),
                    detail[position].longitude.toDouble(),
                    location,detail[position].authId,detail[position].address,detail[position].shopImage,detail[position].majorModels,detail[position].majorProject
                )
            }
    }

}
