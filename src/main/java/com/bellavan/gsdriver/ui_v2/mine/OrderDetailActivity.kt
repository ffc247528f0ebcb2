/*
 * Shows one rescue order passed in by the caller and lets the user act on it. onCreate reads the
 * OrderItem from the "data" extra and fills the text fields. If the order carries malfunction
 * JSON, it rebuilds functionList as a header row, one row per item and a total row. The order's
 * status decides whether pay or cancel is offered. Cancelling goes through a reason dialog into
 * cancelOrder, which closes the screen when its listener fires.
 */
package com.bellavan.gsdriver.ui_v2.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.TextView

import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.Malfunction
import com.bellavan.gsdriver.bean.OrderItem
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.utils.LogUtils
import com.bellavan.gsdriver.utils.WXPayUtils
import com.google.gson.Gson
import com.xq.fasterdialog.bean.InputBean
import com.xq.fasterdialog.dialog.EditDialog
import com.xq.fasterdialog.dialog.base.BaseEditDialog
import kotlinx.android.synthetic.main.order_detail_layout.*

class OrderDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_detail_layout)
        _back.setOnClickListener {
            finish()
        }
        tousu.setOnClickListener {
            callPhone("4000000000")
        }
        // The caller must put an OrderItem under "data"; each field is set first, then replaced by
        // a placeholder string when the value is null or empty.
        val data = intent.getSerializableExtra("data") as OrderItem
        shopName.text = data.garageName
        contactName.text = data.garageContacts
        address.text = data.address
        createTime.text = data.createTime
        if (TextUtils.isEmpty(data.garageName)) {
            shopName.text = "暂无数据"
        }
        if (TextUtils.isEmpty(data.garageContacts)) {
            contactName.text = "暂无数据"
        }
        if (TextUtils.isEmpty(data.address)) {
            address.text = "暂无数据"
        }
        if (!TextUtils.isEmpty(data.malfunctionCategory)) {
            // malfunctionCategory holds a JSON array that Gson maps to Malfunction objects, each
            // giving the names and price for one row.
            val malfunctionList = Gson().fromJson(data.malfunctionCategory, Array<Malfunction>::class.java)
            LogUtils.printf("" + malfunctionList.size)
            // Clearing first leaves only the rows built here; with two malfunctions the container
            // ends up with four children: header, two item rows and the total.
            functionList.removeAllViews()
            val topView = layoutInflater.inflate(R.layout.itemview_total, null)
            val name = topView.findViewById<TextView>(R.id.name)
            val price = topView.findViewById<TextView>(R.id.price)
            name.text = "订单详情"
            // INVISIBLE, unlike GONE, still takes up its space in the row.
            price.visibility = View.INVISIBLE
            functionList.addView(topView)
            malfunctionList.forEach {
                val view = layoutInflater.inflate(R.layout.itemview_payment, null)
                val name = view.findViewById<TextView>(R.id.name)
                val price = view.findViewById<TextView>(R.id.price)
                name.text = it.parentName + " - " + it.malfunctionCategoryName
                price.text = it.price
                functionList.addView(view)
            }
            val bottomView = layoutInflater.inflate(R.layout.itemview_total, null)
            val price_total = bottomView.findViewById<TextView>(R.id.price)
            val name_total = bottomView.findViewById<TextView>(R.id.name)
            name_total.text = "合计"
            // The total is the order's own price field, not a sum of the row prices, so the two
            // can differ if the server data does.
            price_total.text = data.price
            functionList.addView(bottomView)
        }

        // Only status "4" makes pay visible here and only "1" makes cancel visible; for any other
        // status the layout's own visibility stands.
        if (data.status == "4") {
            pay.visibility = View.VISIBLE
        }
        if (data.status == "1") {
            cancel.visibility = View.VISIBLE
        }
        pay.setOnClickListener {
            WXPayUtils.pay(context!!, data.code, PreferencesUtil.getString("token"))
        }
        cancel.setOnClickListener {

            EditDialog(context!!)
                    .setMeterailLayoutStyle()
                    .setXQLayoutStyle()
                    .setInputBean0(InputBean("请输入取消原因"))
                    .setPositiveText("确认")
                    .setNegativeText("取消")
                    .setPositiveListener(object :
                            BaseEditDialog.OnEditCompletedListener() {
                        // Index 0 holds the single input set with setInputBean0; its text becomes
                        // the reason sent with the order's rescueId.
                        override fun onEditCompleted(baseEditDialog: BaseEditDialog<*>, sparseArray: SparseArray<CharSequence>) {
                            val reason = sparseArray.get(0).toString()
                            cancelOrder(data.rescueId, reason)
                        }
                    }
                    )
                    .setTitle("取消救援")
                    .show()

        }
    }

    // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call to
    // the user, so no call permission is needed.
    private fun callPhone(phoneNum: String) {
        //调用系统系统方法拨打电话
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }

    // Posts the reason and rescue id to the cancel endpoint without a progress dialog; the result
    // is ignored and the activity closes as soon as onFinish runs.
    fun cancelOrder(orderId: String, reason: String) {
        API.mInstance.requestWithOutDialog(context!!, "gsRescue/cancel_rescue", mapOf("cancelReason"
        to reason, "rescueId" to orderId), object : ResultListenner {
            override fun onFinish(r: Any?) {
               finish()
            }

        })
    }
}
