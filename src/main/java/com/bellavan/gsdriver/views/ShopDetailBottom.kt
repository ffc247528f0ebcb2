/*
 * Shows one repair shop in a full-screen bottom sheet and opens its detail screen on request.
 * onCreate converts the detail string to a RepairItem and fills the name, distance, guarantee
 * badge and address from it. The detail button passes those fields and the caller's location to
 * RepairDetailActivity.toDetail, then dismisses the sheet.
 */
package com.bellavan.gsdriver.views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.RepairDetailActivity
import com.bellavan.gsdriver.bean.RepairItem
import com.bellavan.gsdriver.utils.GsonUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DecimalFormat

class ShopDetailBottom(
    context: Context,
    var detail: String,
    var location: AMapLocation
) : BottomSheetDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view: View = layoutInflater.inflate(R.layout.menu_shopdetail, null)
        setContentView(view)
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The inflated view's parent is the sheet container, and clearing its background lets the
        // layout's own background show; a failed cast is only printed, and the sheet still opens.
        try {
            val parent: ViewGroup = view.parent as ViewGroup
            parent.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //点击外面区域Dialog消失
        setCanceledOnTouchOutside(true)

        val item = GsonUtil.GsonToBean(detail, RepairItem::class.java)
        findViewById<TextView>(R.id.repairName)!!.text = item.repairShopName
        val distance: TextView = findViewById(R.id.distance)
        val df = DecimalFormat("0.0")
        // Distance is divided by 1000 and kept to one decimal, so 1500 shows as "距离您1.5KM".
        distance.text = "距离您" + df.format(item.distance.toFloat() / 1000) + "KM"

        val  isVIP: TextView = findViewById(R.id.isVIP)
        // Only the exact string "1" shows the badge; any other value, including null, hides it.
        isVIP.visibility = if ("1" == item.isGuarantee) View.VISIBLE else View.GONE

        val adressText: TextView = findViewById(R.id.address)
        adressText.text = item.address

        val toDetail: TextView = findViewById(R.id.toDetail)
        toDetail.setOnClickListener {
            RepairDetailActivity.toDetail(
                context,
                item.distance,
                item.repairShopName,
                "1" == item.isGuarantee,
                item.latitude.toDouble(),
                item.longitude.toDouble(),
                location,item.authId,item.address,item.shopImage,item.majorModels,item.majorProject
            )
            dismiss()
        }
    }

}
