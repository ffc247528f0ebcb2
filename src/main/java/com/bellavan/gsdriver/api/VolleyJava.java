/*
 * Sends a bean as a JSON body to a server path and passes the reply to a ResultListenner while a
 * loading dialog is shown. request converts the bean with GsonUtil, logs it, builds a Volley
 * JsonObjectRequest for a fixed base address joined with the given path, and queues it. Both the
 * success and error callbacks dismiss the dialog before they call the listener.
 */
package com.bellavan.gsdriver.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bellavan.gsdriver.utils.GsonUtil;
import com.bellavan.gsdriver.utils.LogUtils;

import demo.shugui.com.fueldemo.other.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyJava {

    public static void request(final Context context, String url, final Object o, final ResultListenner listenner) {
        // The dialog is created before the request is queued so that it shows while the request
        // waits, and each callback below has to dismiss it.
        final LoadingDialog loadingDialog = new API().createLoadingDialog(context, "请稍后");

        LogUtils.printf(GsonUtil.BeanToJsonObject(o).toString());
        JsonObjectRequest request = new JsonObjectRequest(
                "http://203.0.113.10:5901/" + url,
                GsonUtil.BeanToJsonObject(o), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.printf(jsonObject.toString());
                loadingDialog.dismiss();
                try {
                    // Only the reply's data object is passed on; if that key is missing or is not
                    // an object, the catch passes an empty string instead, so listeners must check
                    // the type they receive.
                    listenner.onFinish(jsonObject.getJSONObject("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    listenner.onFinish("");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the dialog is closed and listenner gets null.
                loadingDialog.dismiss();
                listenner.onFinish(null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Charset", "UTF");
                map.put("Content", "application/json");
                return map;
            }
        };

        // The request goes on the app's one request queue.
        API.Companion.getMQueue().add(request);
    }

}
