package com.bellavan.gsdriver.core

import android.content.Context
import android.content.SharedPreferences
import com.bellavan.gsdriver.bean.LoginRes
import com.bellavan.gsdriver.utils.GsonUtil

/**
 * Key-value settings of the app (token, user info, last location, upload token) in one
 * SharedPreferences file.
 */
object PreferencesUtil {

    private const val KEY_USER_INFO = "userInfo"

    private val prefs: SharedPreferences
        get() = GSDriver.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /** The stored text, or "" when the key was never saved. */
    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    /** The stored text, or the default when the key was never saved. */
    fun getValue(key: String, default: Any): Any = prefs.getString(key, default.toString()) ?: default

    /** Every caller keeps text, so the value is stored as text. */
    fun saveValue(key: String, value: Any) {
        prefs.edit().putString(key, value.toString()).apply()
    }

    /** Keeps the driver's JSON as the server sent it. */
    fun saveUserInfo(json: String) {
        saveValue(KEY_USER_INFO, json)
    }

    /** The saved driver, or an empty LoginRes when none was saved. */
    fun getUserInfo(): LoginRes =
        GsonUtil.GsonToBean(getString(KEY_USER_INFO), LoginRes::class.java) ?: LoginRes()
}
