package com.bellavan.gsdriver.utils

import android.content.Context
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat payment of a rescue order.
 */
object WXPayUtils {

    /**
     * Asks the server for the WeChat pay request of the order and hands it to the WeChat app. The
     * request carries the stored token itself, so token is not sent again. Without an answer or a
     * WeChat app nothing is paid, and a toast says so.
     */
    fun pay(context: Context, code: String, @Suppress("UNUSED_PARAMETER") token: String) {
        API.mInstance.request(context, "gsRescue/wx_pay", mapOf("code" to code), object : ResultListenner {
            override fun onFinish(data: Any?) {
                if (data == null) {
                    ToastUtils.toast("未能获取支付信息，订单未支付")
                    return
                }
                val json = GsonUtil.BeanToJsonObject(data)
                val appId = json.optString("appid")
                val wxapi = WXAPIFactory.createWXAPI(context, appId)
                if (!wxapi.isWXAppInstalled) {
                    ToastUtils.toast("未安装微信，订单未支付")
                    return
                }
                wxapi.registerApp(appId)
                val req = PayReq()
                req.appId = appId
                req.partnerId = json.optString("partnerid")
                req.prepayId = json.optString("prepayid")
                req.packageValue = json.optString("package")
                req.nonceStr = json.optString("noncestr")
                req.timeStamp = json.optString("timestamp")
                req.sign = json.optString("sign")
                if (!wxapi.sendReq(req)) {
                    ToastUtils.toast("微信支付未能发起，订单未支付")
                }
            }
        })
    }
}
