/*
 * Second registration step: the user picks a vehicle type, then the registration values held in
 * the companion object are posted to the server. On a finished response, the returned user info
 * and token are stored and the main screen is opened. The companion fields act as state shared
 * across steps: carNo comes from the plate step and carType from the radio group here. The flow
 * runs from type selection, to the Next click, to Register, to the onFinish callback.
 */
package com.bellavan.gsdriver.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.RelativeLayout

import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.MainActivity
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.LoginRes
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.utils.GsonUtil
import com.bellavan.gsdriver.utils.ToastUtils

class Register_Fragment_2 : BaseFragment() {
    companion object {
        /**
         * Companion fields belong to the class, not to an instance, so they last for the whole
         * process. Values from an earlier registration attempt remain in place until they are
         * overwritten.
         */
        var realName = ""
        val userFrom = "1"
        var mobile = ""
        var deviceId = "temp123456"
        var carNo = "";
        var carType = ""
        val mInstance: Register_Fragment_2 by lazy(mode = LazyThreadSafetyMode.NONE) { Register_Fragment_2() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RadioGroup>(R.id.carType).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // There is no else branch, so any other checked id leaves carType at its previous
                // value.
                when (checkedId) {
                    R.id.cartype_1 -> carType = "1"
                    R.id.cartype_2 -> carType = "2"
                    R.id.cartype_3 -> carType = "3"
                    R.id.cartype_4 -> carType = "4"
                }
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.Btn_Next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // carType starts as an empty string, so clicking Next before any radio button is
                // checked shows the toast and sends nothing.
                if (TextUtils.isEmpty(carType)) {
                    ToastUtils.toast("请选择车辆类型")
                } else {
                    // The companion values are passed as arguments. Inside Register the parameters
                    // of the same names shadow the companion fields.
                    Register(mobile, carNo, carType, deviceId, realName, userFrom)
                }
            }

        })
    }

    /**
     * Posts the six values as a map to "gsDriver/register", and the server's result arrives in
     * onFinish.
     */
    fun Register(mobile: String, carNo: String, carType: String, deviceId: String, realName: String, userFrom: String) {
        API.mInstance.request(
                context!!, "gsDriver/register",
                mapOf("mobile" to mobile, "carNo" to carNo, "carType" to carType, "deviceId" to deviceId, "realName" to realName, "userFrom" to userFrom),
                object : ResultListenner {
                    override fun onFinish(result: Any?) {
                        // The result is serialised to JSON and parsed back as LoginRes, which maps
                        // whatever object the API returned onto LoginRes's fields. The same JSON
                        // string is saved unchanged as the user info.
                        var loginRes = GsonUtil.GsonToBean(GsonUtil.BeanToJson(result), LoginRes::class.java)
                        PreferencesUtil.saveUserInfo(GsonUtil.BeanToJson(result))
                        val token = loginRes.token
                        // The token is stored only when it is present. The main screen opens
                        // either way, and finishing the host activity removes the registration
                        // screens from the back stack.
                        if(token!=null){
                            PreferencesUtil.saveValue("token",token)
                        }
                        startActivity(Intent(context,MainActivity::class.java))
                        activity?.finish()
                    }
                })
    }
}
