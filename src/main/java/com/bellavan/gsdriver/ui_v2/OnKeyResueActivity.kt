/*
 * Sends a roadside rescue request for the logged-in driver, either at the driver's current
 * position or at a chosen repair shop. The two companion launchers put the driver info and
 * location into the Intent, and the shop launcher also adds the shop name and id. onCreate reads
 * these extras back, fills the summary views, and lets the driver pick a fault reason from a
 * bottom menu. The submit button calls the recue overload that matches whether an id extra is
 * present. On a finished reply, it opens the success screen and closes this one.
 */
package com.bellavan.gsdriver.ui_v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.amap.api.location.AMapLocation
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.LoginRes
import com.bellavan.gsdriver.ui_v2.resue.ResueSuccessActivity
import com.bellavan.gsdriver.views.BottomMenu
import com.bellavan.gsdriver.utils.Dic
import com.bellavan.gsdriver.utils.ToastUtils
import kotlinx.android.synthetic.main.layout_onekeyresue.*

class OnKeyResueActivity : BaseActivity() {

    // Fault reason chosen in the bottom menu. It stays empty until an item is picked, and the
    // submit button refuses to send while it is empty.
    var reason: String = ""

    companion object {
        private var TYPE_ONEKEY = 1
        private var TYPE_SHOP = 2
        private var TYPE = TYPE_ONEKEY
        /**
         * Starts the screen without an "id" extra, so onCreate hides the shop section and the
         * request goes out without garageId.
         */
        fun oneKeyResue(context: Context, info: LoginRes, location: AMapLocation) {
            TYPE = TYPE_ONEKEY
            context.startActivity(
                Intent(
                    context,
                    OnKeyResueActivity::class.java
                ).putExtra("info", info).putExtra("location", location)
            )
        }

        /**
         * Also passes repairName for display and id, which becomes the garageId of the request
         * when it is non-empty.
         */
        fun shopResue(
            context: Context,
            info: LoginRes,
            location: AMapLocation,
            repairName: String,
            id: String
        ) {
            TYPE = TYPE_SHOP
            context.startActivity(
                Intent(
                    context,
                    OnKeyResueActivity::class.java
                ).putExtra("info", info).putExtra("location", location)
                    .putExtra("repairName", repairName).putExtra("id", id)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_onekeyresue)
        // TextUtils.isEmpty treats both a missing extra and "" as empty. A shop launch with an
        // empty id therefore looks the same as a one-key launch.
        if (TextUtils.isEmpty(intent.getStringExtra("id"))) {
            shopLayout.visibility = View.GONE
        } else {
            shopLayout.visibility = View.VISIBLE
        }
        var info = intent.getParcelableExtra<LoginRes>("info")
        var location = intent.getParcelableExtra<AMapLocation>("location")
        // The driver's realName is placed inside a fixed greeting line.
        _title.text =
            "亲爱的" + info.realName + ":\n请确认以下信息以便我们更快的帮助您!"
        shopName.text = intent.getStringExtra("repairName")
        carNo.text = info.carNo
        phoneNum.text = info.mobile
        address.text = location.address
        // Each tap builds a new BottomMenu over Dic.resonList and stores it in bottomMenu, so the
        // item listener can dismiss the menu it belongs to.
        major.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bottomMenu = BottomMenu(
                    getContext()!!,
                    Dic.resonList,
                    object : AdapterView.OnItemClickListener {
                        override fun onItemClick(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {

                            // The same list index feeds both the visible label and reason, so the
                            // text shown always matches what will be sent.
                            major_text.text = Dic.resonList[position]
                            reason = Dic.resonList[position]
                            bottomMenu?.dismiss()
                        }

                    })
                bottomMenu?.show()
            }
        })
        pay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.toast("请选择故障类型")
                } else {
                    // This repeats the id check from the top of onCreate, so the overload used
                    // always matches whether the shop section is visible.
                    if (TextUtils.isEmpty(intent.getStringExtra("id"))) {
                        recue(reason, location)
                    } else {
                        recue(reason, location, intent.getStringExtra("id"))
                    }
                }
            }
        })
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        _back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    // Holds the most recently opened reason menu. Earlier menus are no longer referenced once a
    // new one is assigned.
    var bottomMenu: BottomMenu? = null
    // Same request plus garageId. On success it opens the success screen and closes this one.
    private fun recue(rescueReason: String, location: AMapLocation?, garageId: String) {
        API.mInstance.request(getContext()!!, "gsRescue/add", mapOf("address" to location!!.address.toString(),
            "cityCode" to location!!.cityCode.toString(),
            "latitude" to location!!.latitude.toString(),
            "rescueReason" to rescueReason,
            "garageId" to garageId,
            "longitude" to location!!.longitude.toString()), object : ResultListenner {
                override fun onFinish(data: Any?) {
                    startActivity(Intent(getContext(), ResueSuccessActivity::class.java))
                    finish()
                }
            })
    }

    // Posts to "gsRescue/add" with the address, cityCode, latitude, longitude and reason, all as
    // strings. A latitude of 30.25 is sent as "30.25". Only onFinish is overridden, so no extra
    // step runs here when the request does not finish.
    private fun recue(rescueReason: String, location: AMapLocation?) {
        API.mInstance.request(getContext()!!, "gsRescue/add", mapOf("address" to location!!.address.toString(),
            "cityCode" to location!!.cityCode.toString(),
            "latitude" to location!!.latitude.toString(),
            "rescueReason" to rescueReason,
            "longitude" to location!!.longitude.toString()), object : ResultListenner {
                override fun onFinish(data: Any?) {
                    startActivity(Intent(getContext(), ResueSuccessActivity::class.java))
                    finish()
                }
            })
    }

}
