/*
 * Callback that receives a loosely typed result, which VolleyJava hands over as a JSONObject, an
 * empty string or null.
 */
package com.bellavan.gsdriver.api;

public interface ResultListenner {
    void onFinish(Object data);
}
