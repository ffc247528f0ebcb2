package com.bellavan.gsdriver.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON to and from beans with one shared Gson. Numbers read into untyped values (maps, lists,
 * Object) stay whole numbers where they are, so that 3 written back is "3", not "3.0".
 */
public class GsonUtil {

    private static final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    public static String BeanToJson(Object object) {
        return gson.toJson(object);
    }

    public static JSONObject BeanToJsonObject(Object object) {
        try {
            return new JSONObject(gson.toJson(object));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The bean read from json, or null for null, empty or "null" json. */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
