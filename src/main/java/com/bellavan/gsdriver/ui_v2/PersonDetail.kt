/*
 * Shows the driver's profile and refreshes it from the server each time the screen comes to the
 * front. The detail reply is saved through PreferencesUtil, then shown as name, user name and car
 * number. A VIN lookup runs only after that reply arrives and only if a vinCode is present. Its
 * result replaces the address text.
 */
package com.bellavan.gsdriver.ui_v2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.UserInfo
import com.bellavan.gsdriver.bean.VinResult
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.utils.GsonUtil
import com.bellavan.gsdriver.utils.ToastUtils
import kotlinx.android.synthetic.main.persondetail_layout.*

class PersonDetail : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.persondetail_layout)
        _back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    // Calling getDetail here rather than in onCreate reloads the data on every return to this
    // screen.
    override fun onResume() {
        super.onResume()
        getDetail()
    }


    fun getDetail() {
        API.mInstance.request(getContext()!!, "gsDriver/detail", emptyMap(),
            object : ResultListenner {
                override fun onFinish(data: Any?) {
                    // data arrives as Any?, so it is turned into JSON and parsed into UserInfo.
                    // The same JSON string is what gets saved on the next lines.
                    var info = GsonUtil.GsonToBean(
                        GsonUtil.BeanToJson(data),
                        UserInfo::class.java
                    )
                    var userInfo = GsonUtil.BeanToJson(data)
                    PreferencesUtil.saveUserInfo(userInfo)
                    shopName.text = info.realName
                    contactName.text = info.userName
                    carNo.text = info.carNo
                    // A null or empty vinCode skips the second request and shows placeholder text
                    // instead.
                    if (TextUtils.isEmpty(info.vinCode)) {
                        address.text = "暂无信息"
                    } else {
                        getVinCode(info.vinCode)
                    }
                }

            })
    }

    // Looks up vehicle details for vinCode and writes the result's toString() into the address
    // view.
    fun getVinCode(vinCode: String) {
        API.mInstance.request(
            getContext()!!,
            "web/gsRescue/vinCode",
            mapOf("vinCode" to vinCode),
            object : ResultListenner {
                override fun onFinish(data: Any?) {
                    var result =
                        GsonUtil.GsonToBean(GsonUtil.BeanToJson(data), VinResult::class.java)
                    // If the reply is null or has no vin, only a toast is shown, and the address
                    // view keeps its earlier text.
                    if (result != null && !TextUtils.isEmpty(result.vin)) {
                        address.text = result.toString()
                    } else {
                        ToastUtils.toast("未能查询到您的VIN信息,请重新填写")
                    }
                }
            })
    }
}
