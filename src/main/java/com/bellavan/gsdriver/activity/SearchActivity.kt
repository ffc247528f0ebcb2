/*
 * Lets the driver look up repair shops by name. A tap on the search button trims the typed text
 * and hands it to search. search posts the text with the city code and coordinates of the location
 * extra, then fills the result list through SearchAdapter when the answer arrives. The location is
 * read once in onCreate and reused by every later search.
 */
package com.bellavan.gsdriver.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.adapter.SearchAdapter
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.RepairSearchBean
import com.bellavan.gsdriver.utils.GsonUtil
import com.bellavan.gsdriver.utils.ToastUtils
import com.google.gson.Gson

/**
 * Searches repair shops by name around the "location" extra, which may be null when the caller
 * had no fix yet.
 */
class SearchActivity : BaseActivity() {
    private var location: AMapLocation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        location = intent.getParcelableExtra("location")
        findViewById<ImageView>(R.id._back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.searchButton).setOnClickListener {
            search(findViewById<EditText>(R.id.searchText).text.toString().trim())
        }
    }

    private fun search(garageName: String) {
        // Text of only spaces was already trimmed to "" by the click handler, so it stops here
        // with a toast and sends no request.
        if (TextUtils.isEmpty(garageName)) {
            ToastUtils.toast("请输入维修厂名称")
            return
        }
        hideKeyboard()
        // With no location, each of the three values becomes the text "null", because a string
        // template writes a null as "null"; cityCode is then sent as "null".
        API.mInstance.request(getContext()!!, "gsRepairshopAuth/search", mapOf(
                "garageName" to garageName,
                "cityCode" to "${location?.cityCode}",
                "latitude" to "${location?.latitude}",
                "longitude" to "${location?.longitude}"
        ), object : ResultListenner {
            override fun onFinish(o: Any?) {
                // No data (502) arrives as null and shows an empty list.
                val items = Gson().fromJson(GsonUtil.BeanToJson(o), Array<RepairSearchBean>::class.java)
                // A new adapter is set on each search, so the rows of an earlier search do not
                // stay.
                findViewById<ListView>(R.id.searchList).adapter = SearchAdapter(getContext(), items?.toList() ?: emptyList())
            }
        })
    }
}
