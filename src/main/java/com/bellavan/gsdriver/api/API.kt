/*
 * Sends JSON POST and GET requests through a shared Volley queue and hands each decoded result to
 * a ResultListenner; it also runs a blocking image upload for VIN-code recognition. The POST
 * helpers build a JsonObjectRequest whose headers carry the stored token. They parse the reply
 * into Resp and branch on its code: 0 passes data to the listener, 500 shows the server message,
 * 501 opens the login screen, and some variants also handle 502. Most helpers show a
 * non-cancelable loading dialog before queuing and dismiss it in both the success and error
 * callbacks. mQueue must be assigned before any request is made.
 */
package com.bellavan.gsdriver.api

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.api.views.Resp
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.ui_v2.login.LoginActivity_V2
import com.bellavan.gsdriver.utils.Base64Util
import com.bellavan.gsdriver.utils.FileUtil
import com.bellavan.gsdriver.utils.GsonUtil
import com.bellavan.gsdriver.utils.HttpUtil
import com.bellavan.gsdriver.utils.LogUtils
import demo.shugui.com.fueldemo.other.LoadingDialog
import java.net.URLEncoder

class API {

    companion object {

        /**
         * Shared by every request method here. While it is null, the `?.add` calls do nothing, so
         * the request is never sent and no callback runs.
         */
        var mQueue: RequestQueue? = null

        /**
         * Built on first access with no locking, so the first touch is assumed to happen from one
         * thread.
         */
        val mInstance: API by lazy(mode = LazyThreadSafetyMode.NONE) { API() }
    }

    /**
     * Takes any object as the body, not just a string map. Unlike the other POST helpers it has no
     * 502 branch, so a 502 reply reaches neither the listener nor the user.
     */
    fun requestAny(
        context: Context,
        url: String?,
        param: Any,
        listenner: ResultListenner?
    ) {
        // The parameter is converted to JSON twice, once for this log line and again for the
        // request body.
        LogUtils.printf(GsonUtil.BeanToJsonObject(param).toString())
        // The dialog is created and shown before the request is queued, so it must be dismissed in
        // both the success and error listeners.
        val dialog = context.createLoadingDialog("请稍后...")

        // The anonymous subclass exists only to override getHeaders. Volley calls both listeners
        // on the main thread, which is why they can touch the dialog and show toasts.
        val request = object : JsonObjectRequest(
            Request.Method.POST, "http://203.0.113.10:5901/" + url,
            GsonUtil.BeanToJsonObject(param),
            Response.Listener { response ->
                dialog.stopLoadingDialog()
                LogUtils.printf(response.toString())
                // If parsing yields null, `resp?.code` is null, no branch matches, and the reply
                // is dropped without notice.
                val resp = GsonUtil.GsonToBean(
                    response.toString(),
                    Resp::class.java
                )
                // Codes outside the listed branches are ignored. For example, a reply with code 3
                // dismisses the dialog and does nothing else.
                when (resp?.code) {
                    0//成功 code统一为0
                    -> {
                        if (listenner != null) {
                            // The listener receives only the `data` field. The code and message
                            // fields are not passed on.
                            listenner.onFinish(resp?.data)
                        }
                    }
                    // For a reply like {"code":500,"message":"x"}, the user sees a toast with "x"
                    // and the listener is not called.
                    500 -> {
                        Toast.makeText(context, resp?.message, Toast.LENGTH_SHORT).show()
                    }
                    501 -> {
                        // A 501 reply starts the login screen from the caller's context and never
                        // notifies the listener.
                        context.startActivity(
                            Intent(
                                context,
                                LoginActivity_V2::class.java
                            )
                        )
                    }
                }
            },
            Response.ErrorListener { error ->
                dialog.stopLoadingDialog()
                LogUtils.printf(error.toString())
                // Network and HTTP failures only produce a generic toast; the listener is never
                // told the request failed.
                Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show()
            }) {
            //header
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                // The log uses a masked placeholder so the real token never reaches the log
                // output.
                LogUtils.printf(
                    mapOf(
                        "token" to "***",
                        "Charset" to "UTF-8",
                        "Content-Type" to "application/json"
                    ).toString()
                )
                // The token is read from preferences each time Volley asks for headers, so it
                // picks up a token that changed after the request was built.
                return mapOf(
                    "token" to PreferencesUtil.getString("token"),
                    "Charset" to "UTF-8",
                    "Content-Type" to "application/json"
                )
            }
        }
        // The request is handed to the queue asynchronously and the method returns at once;
        // results arrive only through the listeners.
        mQueue?.add(request)
    }

    /**
     * post请求
     * @param context
     * @param url 链接
     * @param param body
     * @param listenner 回调函数
     */
    fun request(
        context: Context,
        url: String?,
        param: Map<String, String>,
        listenner: ResultListenner?
    ) {
        // This helper accepts only a string map and, unlike requestAny, also handles code 502.
        LogUtils.printf(GsonUtil.BeanToJsonObject(param).toString())
        val dialog = context.createLoadingDialog("请稍后...")

        val request = object : JsonObjectRequest(
            Request.Method.POST, "http://203.0.113.10:5901/" + url,
            GsonUtil.BeanToJsonObject(param),
            Response.Listener { response ->
                dialog.stopLoadingDialog()
                LogUtils.printf(response.toString())
                val resp = GsonUtil.GsonToBean(
                    response.toString(),
                    Resp::class.java
                )
                when (resp?.code) {
                    0 -> {
                        if (listenner != null) {
                            listenner.onFinish(resp?.data)
                        }
                    }
                    500 -> {
                        Toast.makeText(context, resp?.message, Toast.LENGTH_SHORT).show()
                    }
                    501 -> {
                        context.startActivity(
                            Intent(
                                context,
                                LoginActivity_V2::class.java
                            )
                        )
                    }
                    // A 502 reply calls the listener with null, so the caller must accept a null
                    // result as a valid outcome.
                    502 -> {
                        if (listenner != null) {
                            listenner.onFinish(null)
                        }
                    }
                }
            },
            Response.ErrorListener { error ->
                dialog.stopLoadingDialog()
                LogUtils.printf(error.toString())
                Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show()
            }) {
            //header
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                LogUtils.printf(
                    mapOf(
                        "token" to "***",
                        "Charset" to "UTF-8",
                        "Content-Type" to "application/json"
                    ).toString()
                )
                return mapOf(
                    "token" to PreferencesUtil.getString("token"),
                    "Charset" to "UTF-8",
                    "Content-Type" to "application/json"
                )
            }
        }
        mQueue?.add(request)
    }

    /**
     * post请求 url为完整链接
     * @param context
     * @param url 链接
     * @param param body
     * @param listenner 回调函数
     */
    fun requestWithNoServer(
        context: Context,
        url: String?,
        param: Map<String, String>,
        listenner: ResultListenner?
    ) {
        // The URL is used exactly as given, with no server prefix, so the caller must pass a full
        // address.
        LogUtils.printf(GsonUtil.BeanToJsonObject(param).toString())
        val dialog = context.createLoadingDialog("请稍后...")

        val request = object : JsonObjectRequest(
            Request.Method.POST, url,
            GsonUtil.BeanToJsonObject(param),
            Response.Listener { response ->
                dialog.stopLoadingDialog()
                LogUtils.printf(response.toString())
                val resp = GsonUtil.GsonToBean(
                    response.toString(),
                    Resp::class.java
                )
                when (resp?.code) {
                    0 -> {
                        if (listenner != null) {
                            listenner.onFinish(resp?.data)
                        }
                    }
                    500 -> {
                        Toast.makeText(context, resp?.message, Toast.LENGTH_SHORT).show()
                    }
                    501 -> {
                        context.startActivity(
                            Intent(
                                context,
                                LoginActivity_V2::class.java
                            )
                        )
                    }
                    502 -> {
                        if (listenner != null) {
                            listenner.onFinish(null)
                        }
                    }
                }
            },
            Response.ErrorListener { error ->
                dialog.stopLoadingDialog()
                LogUtils.printf(error.toString())
                Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show()
            }) {
            //header
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                LogUtils.printf(
                    mapOf(
                        "token" to "***",
                        "Charset" to "UTF-8",
                        "Content-Type" to "application/json"
                    ).toString()
                )
                return mapOf(
                    "token" to PreferencesUtil.getString("token"),
                    "Charset" to "UTF-8",
                    "Content-Type" to "application/json"
                )
            }
        }
        mQueue?.add(request)
    }

    /**
     * Same response handling as request, but shows no loading dialog, so nothing blocks the UI
     * while it runs.
     */
    fun requestWithOutDialog(
        context: Context,
        url: String?,
        param: Map<String, String>,
        listenner: ResultListenner?
    ) {
        LogUtils.printf(GsonUtil.BeanToJsonObject(param).toString())

        // The request still uses the fixed server prefix, unlike requestWithNoServer.
        val request = object : JsonObjectRequest(
            Request.Method.POST, "http://203.0.113.10:5901/" + url,
            GsonUtil.BeanToJsonObject(param),
            Response.Listener { response ->
                LogUtils.printf(response.toString())
                val resp = GsonUtil.GsonToBean(
                    response.toString(),
                    Resp::class.java
                )
                when (resp?.code) {
                    0 -> {
                        if (listenner != null) {
                            listenner.onFinish(resp?.data)
                        }
                    }
                    500 -> {
                        Toast.makeText(context, resp?.message, Toast.LENGTH_SHORT).show()
                    }
                    501 -> {
                        context.startActivity(
                            Intent(
                                context,
                                LoginActivity_V2::class.java
                            )
                        )
                    }
                    502 -> {
                        if (listenner != null) {
                            listenner.onFinish(null)
                        }
                    }
                }
            },
            Response.ErrorListener { error ->
                LogUtils.printf(error.toString())
                Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show()
            }) {
            //header
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                LogUtils.printf(
                    mapOf(
                        "token" to "***",
                        "Charset" to "UTF-8",
                        "Content-Type" to "application/json"
                    ).toString()
                )
                return mapOf(
                    "token" to PreferencesUtil.getString("token"),
                    "Charset" to "UTF-8",
                    "Content-Type" to "application/json"
                )
            }
        }
        mQueue?.add(request)
    }

    /**
     * Declared as a member extension, so it can only be called inside API or with an API instance
     * in scope.
     */
    fun Context.createLoadingDialog(
        msg: String? = null
    ): LoadingDialog {
        val dialog =
            LoadingDialog(
                this,
                R.style.loadingdialog
            )
        // Back-press and outside taps cannot dismiss the dialog, so it stays up until
        // stopLoadingDialog runs.
        dialog.setCancelable(false)// 不可以用loadingDialog取消
        dialog.show()
        // The message is set after show, and only when one is given; otherwise the dialog keeps
        // its default text.
        if (msg != null)
            dialog.setLoadMsg(msg)
        return dialog
    }

    /**
     * Accepts a null receiver and checks isShowing, so calling it twice, or before the dialog
     * exists, does nothing.
     */
    fun LoadingDialog?.stopLoadingDialog() {
        if (this != null && this.isShowing) {
            this.dismiss()
        }
    }

    /**
     * 无需传参 get请求
     * @param context
     * @param url 链接
     * @param listenner 回调函数
     */
    fun requestGet(
        context: Context,
        url: String?,
        listenner: ResultListenner?
    ) {
        // The GET request has no body, skips Resp parsing and code checks, and passes the raw JSON
        // object to the listener.
        LogUtils.printf(url)
        val dialog = context.createLoadingDialog("请稍后...")

        val request = object : JsonObjectRequest(
            Request.Method.GET, url,
            null,
            Response.Listener { response ->
                dialog.stopLoadingDialog()
                LogUtils.printf(response.toString())
                if (listenner != null) {
                    listenner.onFinish(response)
                }
            },
            Response.ErrorListener { error ->
                dialog.stopLoadingDialog()
                LogUtils.printf(error.toString())
                Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show()
            }) {
            //header
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                LogUtils.printf(
                    mapOf(
                        "token" to "***",
                        "Charset" to "UTF-8",
                        "Content-Type" to "application/json"
                    ).toString()
                )
                return mapOf(
                    "token" to PreferencesUtil.getString("token"),
                    "Charset" to "UTF-8",
                    "Content-Type" to "application/json"
                )
            }
        }
        mQueue?.add(request)
    }

    /**
     * Blocks the calling thread until the upload finishes and returns the response text, or null
     * if any step throws.
     */
    fun vinCode(
        context: Context,
        filePath: String,
        access_Token: String
    ): String? {
        // 请求url
        var url = "https://aip.baidubce.com/rest/2.0/ocr/v1/vin_code"
        // The request blocks, so this runs off the main thread; the dialog lives on the main looper.
        val main = android.os.Handler(android.os.Looper.getMainLooper())
        // Written only on the main looper and read by later posts to the same looper, not by this
        // thread.
        var dialog: LoadingDialog? = null
        // Handler posts run in the order they were queued, so the dialog is assigned before either
        // dismissal post runs.
        main.post { dialog = context.createLoadingDialog(
            "请稍后..."
        ) }

        try {
            // The image bytes are Base64-encoded and then URL-encoded, because the body is sent as
            // a form field rather than as JSON.
            val bs = FileUtil.readFileByBytes(filePath)
            val imgStr: String = Base64Util.encode(bs)
            var imgParam = URLEncoder.encode(imgStr, "UTF-8")
            var param = "image=$imgParam"

            // HttpUtil.post runs on this thread; the dialog is dismissed only after it returns.
            var result = HttpUtil.post(url, access_Token, param)
            // The dismissal is posted back to the main looper because dialogs must be changed on
            // the UI thread.
            main.post { dialog.stopLoadingDialog() }
            System.out.println(result)
            return result
        } catch (e: Exception) {
            // The failure path also dismisses the dialog, so a read or network error cannot leave
            // it on screen.
            main.post { dialog.stopLoadingDialog() }
            e.printStackTrace()
        }
        // Only reached after a caught exception, so callers see null for any failure and get no
        // error detail.
        return null
    }
}
