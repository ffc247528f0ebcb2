/*
 * Main map screen of the driver app. It sends the user to LoginActivity when no token is stored.
 * Otherwise it keeps the latest location fix in `location` and uses it to load nearby repair
 * shops, to file a one-key rescue request, and to pass a start point to the search and detail
 * screens. Nearby shops appear in two places: as map markers, and as a horizontal list whose
 * positions match the marker indexes. On create it also asks the server for a version number and
 * downloads and installs a newer APK when one exists.
 */
package com.bellavan.gsdriver.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import androidx.recyclerview.widget.LinearLayoutManager
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.adapter.RepairAdapter
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.LoginRes
import com.bellavan.gsdriver.bean.RepairItem
import com.bellavan.gsdriver.bean.UpdateBean
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.utils.GildeUtils
import com.bellavan.gsdriver.utils.GsonUtil
import com.bellavan.gsdriver.utils.HProgressDialogUtils
import com.bellavan.gsdriver.utils.LogUtils
import com.bellavan.gsdriver.utils.ToastUtils
import com.bellavan.gsdriver.views.AdView
import com.google.gson.Gson
import com.xq.fasterdialog.dialog.NormalDialog
import com.xq.fasterdialog.dialog.base.BaseDialog
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate._XUpdate
import com.xuexiang.xupdate.service.OnFileDownloadListener
import com.xuexiang.xupdate.utils.UpdateUtils
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.markinfo.view.*
import java.io.File
import java.text.DecimalFormat

/**
 * Acts as the map's info window adapter. The marker title holds HTML text and the snippet holds
 * the shop as JSON; both are set in resetMap.
 */
class MainActivity : BaseActivity(), AMap.InfoWindowAdapter {
    /**
     * Latest successful fix from the listener. It stays null until the first fix arrives, and
     * until then the requests below send the text "null" for each field.
     */
    private var location: AMapLocation? = null
    private var mLocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null
    /**
     * Only fixes with error code 0 replace `location`. Failed fixes are logged and the previous
     * fix is kept.
     */
    private val mLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    this@MainActivity.location = location
                    LogUtils.printf(this@MainActivity.location!!.toStr())
                } else {
                    Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The map view's lifecycle calls are forwarded before the token check, so onDestroy can
        // still pair with this call after an early finish.
        map.onCreate(savedInstanceState)
        if (TextUtils.isEmpty(PreferencesUtil.getValue("token", "").toString())) {
            startActivity(Intent(getContext(), LoginActivity::class.java))
            finish()
            return
        }
        // The first nearby-shop load is triggered when this ad dialog is cancelled, not here.
        adView()
        searchRepair.queryHint = "请输入修配厂名称"
        onKeyRecue.setOnClickListener {
            oneKeyRecue()
        }
        MyLocation.setOnClickListener {
            // Recentres the map and reloads shops using whatever fix is currently held.
            onLocation()
            getRepair()
        }
        Avatar.setOnClickListener {
            startActivity(Intent(getContext(), MineActivity::class.java))
        }
        search.setOnClickListener {
            // Passes the last fix as a Parcelable extra; it may be null if no fix has come in yet.
            startActivity(Intent(getContext(), SearchActivity::class.java).putExtra("location", location))
        }
        checkVersion()
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
        // Creates a fresh location client each time the screen resumes. The fix arrives
        // asynchronously, so shops are reloaded here only if an earlier fix already exists.
        getLocation()
        onLocation()
        // Static flag kept in step with resume and pause so other code can tell whether this
        // screen is visible.
        isForeground = true
        if (TextUtils.isEmpty(PreferencesUtil.getValue("token", "").toString())) {
            startActivity(Intent(getContext(), LoginActivity::class.java))
            finish()
        }
        if (location != null) {
            getRepair()
        }
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
        isForeground = false
        // onResume makes a new client each time, so this one is done with.
        mLocationClient?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }


    /**
     * Sets zoom 15 and turns on the my-location layer in locate mode. Alpha 0 in the argb colours
     * makes the accuracy circle's stroke and fill fully transparent.
     */
    private fun onLocation() {
        map.map.moveCamera(CameraUpdateFactory.zoomTo(15f))
        map.map.isMyLocationEnabled = true
        map.map.myLocationType = AMap.LOCATION_TYPE_LOCATE
        map.map.uiSettings.isZoomControlsEnabled = false
        map.map.myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        map.map.myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
        map.map.isMyLocationEnabled = true
    }

    private fun getLocation() {
        // Mock locations are disabled and the purpose is set to SignIn. The client is started once
        // with these options, then the mode is switched to high accuracy and the client is started
        // again.
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient!!.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        mLocationOption!!.isMockEnable = false
        mLocationOption!!.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        if (null != mLocationClient) {
            mLocationClient!!.setLocationOption(mLocationOption)
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationClient!!.setLocationOption(mLocationOption)
        mLocationClient!!.startLocation()
    }


    private fun adView() {
        val view = AdView(getContext()!!, R.style.CustomDialog)
        view.setCancelable(false)
        view.setOnCancelListener {
            getRepair()
        }
        view.show()
    }

    private fun recue() {
        // Posts the current address, city code and coordinates. The confirmation dialog is shown
        // only from onFinish, after the request completes.
        API.mInstance.request(getContext()!!, "gsRescue/add", mapOf(
                "address" to "${location?.address}",
                "cityCode" to "${location?.cityCode}",
                "latitude" to "${location?.latitude}",
                "longitude" to "${location?.longitude}"
        ), object : ResultListenner {
            override fun onFinish(o: Any?) {
                NormalDialog(getContext()!!).setTitle("一键救援").setContent(
                        "您的申请我们已经收到.\n客服人员马上会与您联系,请保持电话畅通!")
                        .setPositiveText("我知道了")
                        .show()
            }
        })
    }

    private fun oneKeyRecue() {
        // Reads the stored login data so the driver can check name, plate number, phone and
        // address before sending. The request is sent only from the positive button.
        val loginRes: LoginRes = PreferencesUtil.getUserInfo()
        NormalDialog(getContext()!!).setTitle("一键救援")
                .setContent("亲爱的${loginRes.realName}:" +
                        "\n请确认以下信息以便我们更快的帮助您!" +
                        "\n车牌号:${loginRes.carNo}" +
                        "\n联系电话${loginRes.mobile}" +
                        "\n当前位置:\n" +
                        "${location?.address}")
                .setPositiveText("发起救援").setPositiveListener(object : BaseDialog.OnDialogClickListener() {
                    override fun onClick(dialog: BaseDialog<*>?) {
                        recue()
                    }
                })
                .setCancelable(false)
                .setNegativeText("取消")
                .show()
    }

    private fun getRepair() {
        // Asks for shops near the current fix without a progress dialog. The avatar is reloaded
        // from the stored user info on every call.
        API.mInstance.requestWithOutDialog(getContext()!!, "gsRepairshopAuth/near", mapOf(
                "cityCode" to "${location?.cityCode}",
                "latitude" to "${location?.latitude}",
                "longitude" to "${location?.longitude}"
        ), object : ResultListenner {
            override fun onFinish(o: Any?) {
                // Serialises the response to JSON and parses it back as Array<RepairItem> to turn
                // the generic result into typed items.
                resetMap(Gson().fromJson(GsonUtil.BeanToJson(o), Array<RepairItem>::class.java).toList())
            }
        })
        GildeUtils.loadCircularImage(getContext(), PreferencesUtil.getUserInfo().headImage, Avatar)
    }

    private fun resetMap(data: List<RepairItem>) {
        // Every call removes all markers and builds a new adapter, so a refresh replaces earlier
        // results instead of adding to them.
        map.map.clear()
        RepairsNearBy.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = RepairAdapter(getContext(), data)
        RepairsNearBy.adapter = adapter
        map.map.setInfoWindowAdapter(this)
        // Returning true marks the click as handled, so the only action is opening the marker's
        // info window.
        map.map.setOnMarkerClickListener {
            it?.showInfoWindow()
            true
        }
        // Markers are added in the same order as `data`, so an adapter position can index both
        // `markers` and `data`.
        val markers = ArrayList<Marker>()
        var i = 0
        val count = data.size
        while (i < count) {
            val markOption = MarkerOptions()
            markOption.anchor(0.5f, 0.5f)
            markOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_repair))
            // The distance is divided by 1000 and shown with one decimal. For example, 12340 gives
            // 12.34, shown as "12.3". The title markup is parsed again with Html.fromHtml in the
            // info window.
            markOption.title("<font color='#33b5e5'>[距您${DecimalFormat("0.0").format(data[i].distance.toFloat() / 1000)}KM]</font>${data[i].repairShopName}").snippet(GsonUtil.BeanToJson(data[i]))
            markOption.infoWindowEnable(true)
            markOption.position(LatLng(data[i].latitude.toDouble(), data[i].longitude.toDouble()))
            markers.add(map.map.addMarker(markOption))
            i++
        }
        adapter.setOnItemClickListener(object : RepairAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(markers[position].position, 20f))
                markers[position].showInfoWindow()
            }
        })
        adapter.setOnToDetailClickListener(object : RepairAdapter.OnToDetailClickListener {
            override fun onClick(view: View?, position: Int) {
                // isGuarantee equal to "1" becomes isVIP = true. This needs a non-null `location`,
                // because `!!` throws otherwise.
                toDetail(data[position].distance, data[position].repairShopName, "1" == data[position].isGuarantee, data[position].latitude.toDouble(), data[position].longitude.toDouble(), location!!,data[position].authId)
            }
        })
    }

    override fun getInfoContents(p0: Marker?): View? {
        // Builds a view showing only the HTML title, with no detail button.
        val markinfo: View = LayoutInflater.from(getContext()).inflate(R.layout.markinfo, null)
        markinfo.repairName.text = Html.fromHtml(p0?.title)
        return markinfo
    }

    /**
     * Returns a full custom window each time. Its button opens the detail screen for the shop
     * decoded from the snippet.
     */
    override fun getInfoWindow(p0: Marker?): View? {
        val markinfo: View = LayoutInflater.from(getContext()).inflate(R.layout.markinfo, null)
        markinfo.repairName.text = Html.fromHtml(p0?.title)
        // the marker snippet carries the repair shop serialized as JSON
        val item = GsonUtil.GsonToBean(p0?.options?.snippet, RepairItem::class.java)
        markinfo.toDetail.setOnClickListener {
            toDetail(item.distance, item.repairShopName, "1" == item.isGuarantee, item.latitude.toDouble(), item.longitude.toDouble(), location!!,item.authId)
        }
        return markinfo
    }

    /**
     * All values are passed as Intent extras; the start point is the whole AMapLocation object.
     */
    private fun toDetail(distance: String, repairName: String, isVIP: Boolean, lat: Double, lon: Double, starPoint: AMapLocation, id: String) {
        startActivity(Intent(getContext(), RepairDetailActivity::class.java)
                .putExtra("distance", distance)
                .putExtra("repairName", repairName)
                .putExtra("isVIP", isVIP)
                .putExtra("lat", lat)
                .putExtra("lon", lon)
                .putExtra("id", id)
                .putExtra("starPoint", starPoint))
    }

    private fun checkVersion() {
        API.mInstance.request(getContext()!!, "gsDriverVersion/getVersionInfo", mapOf("source" to "1"), object : ResultListenner {
            override fun onFinish(o: Any?) {
                val resBean = GsonUtil.GsonToBean(GsonUtil.BeanToJson(o), UpdateBean::class.java)
                // `version` must parse as a decimal integer. For example, an installed version
                // code of 12 and a server value of "13" gives 12 < 13, so the download starts.
                if (UpdateUtils.getVersionCode(this@MainActivity) < Integer.parseInt(resBean.version)) {
                    updateAPK(resBean.url)
                }
            }
        })
    }


    /**
     * 更新版本
     */
    private fun updateAPK(url: String) {
        XUpdate.newBuild(getActivity()!!)
                .build()
                .download(url, object : OnFileDownloadListener {
                    override fun onStart() {
                        HProgressDialogUtils.showHorizontalProgressDialog(getContext(), "下载进度", false)
                    }

                    override fun onProgress(progress: Float, total: Long) {
                        // The progress fraction is scaled to a percentage, so 0.426 becomes 43.
                        HProgressDialogUtils.setProgress(Math.round(progress * 100))
                    }

                    // Closes the progress dialog and starts the APK install directly through
                    // _XUpdate.startInstallApk.
                    override fun onCompleted(file: File): Boolean {
                        HProgressDialogUtils.cancel()
                        ToastUtils.toast("apk下载完毕，文件路径：" + file.path)
                        _XUpdate.startInstallApk(getContext()!!, file)
                        return false
                    }

                    override fun onError(throwable: Throwable) {
                        // Only the progress dialog is closed on error; nothing is retried.
                        HProgressDialogUtils.cancel()
                    }
                })
    }

    companion object {
        @JvmField
        var isForeground: Boolean = false
        @JvmField
        var MESSAGE_RECEIVED_ACTION = "com.bellavan.gsdriver.activity.MESSAGE_RECEIVED_ACTION"
        const val KEY_TITLE = "title"
        @JvmField
        var KEY_MESSAGE = "message"
        @JvmField
        var KEY_EXTRAS = "extras"
    }
}
