/*
 * Shows one freight listing from the starting intent by copying each GsFreight field into a text
 * view. Tapping the phone number opens the dialer with that number.
 */
package com.bellavan.gsdriver.ui_v2.transport

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.bean.GsFreight

class TransportDetail : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.transportdetail_layout)
        findViewById<ImageView>(R.id._back).setOnClickListener {
            finish()
        }
        // The intent must hold a GsFreight under "data"; if the extra is missing, the cast throws
        // and onCreate ends.
        val data = intent.getSerializableExtra("data") as GsFreight;
        // Several view ids do not match the field they display; for example, contactName shows the
        // phone number, so check the layout before moving a field.
        findViewById<TextView>(R.id.shopName).text = data.contact
        findViewById<TextView>(R.id.contactName).text = data.contactTel
        // Freight is shown as the yuan sign followed by the raw value, with no number formatting.
        findViewById<TextView>(R.id.yf).text = "¥"+ data.freight
        findViewById<TextView>(R.id.contact_Name).text = data.goodsName
        findViewById<TextView>(R.id.contact).text = data.goodsTypeRemark
        findViewById<TextView>(R.id.address).text = data.loadGoodsAddress
        findViewById<TextView>(R.id.mdd).text = data.unloadGoodsAddress
        findViewById<TextView>(R.id.gzxz).text =  data.goodsWeight
        findViewById<TextView>(R.id.zprs).text = data.goodsVolume
        findViewById<TextView>(R.id.xlyq).text = data.useCarType
        findViewById<TextView>(R.id.rzsj).text = data.carLength
        findViewById<TextView>(R.id.zycc).text = data.occupyCarLength
        findViewById<TextView>(R.id.loadCarType).text = data.loadCarType
        findViewById<TextView>(R.id.fewLoadFewUnload).text = data.fewLoadFewUnload
        findViewById<TextView>(R.id.contactName).setOnClickListener {
            callPhone(data.contactTel)
        }

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is needed.
     */
    private fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }
}
