/*
 * Runs the rescue map. onViewCreated sets up the AMap view, three buttons and a high-accuracy
 * location client, and onResume and onPause start and stop both. Each good fix is stored in
 * location and saved to preferences, centres the map the first time, and calls getRepair.
 * getRepair asks gsRepairshopAuth/near for shops around the fix, and resetMap then replaces all
 * markers with one per shop. The buttons go through located, which runs them with the latest fix
 * or shows a toast while there is none.
 */
package com.bellavan.gsdriver.ui_v2.resue

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.RepairItem
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.fragment.BaseFragment
import com.bellavan.gsdriver.ui_v2.OnKeyResueActivity
import com.bellavan.gsdriver.utils.GsonUtil
import com.bellavan.gsdriver.utils.LogUtils
import com.bellavan.gsdriver.utils.ToastUtils
import com.bellavan.gsdriver.views.ShopDetailBottom
import com.bellavan.gsdriver.views.ShopListBottom
import com.google.gson.Gson

/**
 * The rescue tab: a map of the repair shops near the driver, one-key rescue, the nearby list and
 * the shop list sheet. The buttons wait for the first location.
 */
class ResueFragment : BaseFragment() {
    private var location: AMapLocation? = null
    /**
     * Replaced whole by each reply. It is empty until the first reply, so the shop list sheet can
     * open with no rows.
     */
    private var shops: List<RepairItem> = emptyList()
    private var mapView: MapView? = null
    // Whether this view's map has been moved to the driver yet.
    private var centered = false
    private var mLocationClient: AMapLocationClient? = null
    private val mLocationListener = object : AMapLocationListener {
        // Called on each fix while locating runs. A null location is ignored, and a non-zero error
        // code is only logged, so the last good fix stays in place.
        override fun onLocationChanged(location: AMapLocation?) {
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    this@ResueFragment.location = location
                    LogUtils.printf(location.toStr())
                    // MomentAddActivity reads the place of a new moment from here.
                    PreferencesUtil.saveValue("location", location.toJson(1).toString())
                    if (!centered) {
                        centered = true
                        // Zoom 12 matches the level set in onViewCreated. The camera moves once
                        // per view, so later fixes do not pull the map back while the driver pans
                        // it.
                        mapView?.map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 12f))
                    }
                    // Every good fix sends a new nearby request, so the markers follow the driver
                    // as they move.
                    getRepair()
                } else {
                    Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_resue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = view.findViewById(R.id.map)
        // The MapView must get onCreate with the saved state before its map is used.
        mapView!!.onCreate(savedInstanceState)
        // Reset because the field outlives the view, so a recreated view centres its new map
        // again.
        centered = false
        val aMap = mapView!!.map
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12f))
        aMap.uiSettings.isZoomControlsEnabled = false
        // Shows the map's own location dot. This is separate from mLocationClient, whose fixes are
        // the ones stored in location.
        aMap.isMyLocationEnabled = true
        aMap.myLocationType = AMap.LOCATION_TYPE_LOCATE
        // The marker's snippet carries its shop as JSON.
        aMap.setOnMarkerClickListener {
            // location!! holds because markers are added only by resetMap, which runs only after a
            // fix has set location. Returning true consumes the tap, so the map's default info
            // window does not open.
            ShopDetailBottom(requireContext(), it.options.snippet, location!!).show()
            true
        }

        view.findViewById<TextView>(R.id.oneKeyResue).setOnClickListener {
            // The saved driver is read at tap time, so the latest stored user info is used.
            located { OnKeyResueActivity.oneKeyResue(requireContext(), PreferencesUtil.getUserInfo(), it) }
        }
        view.findViewById<TextView>(R.id.nearBy).setOnClickListener {
            located { startActivity(Intent(context, NearByActivity::class.java).putExtra("location", it)) }
        }
        view.findViewById<TextView>(R.id.shopList).setOnClickListener {
            located { ShopListBottom(requireContext(), shops, it).show() }
        }

        // The application context keeps the client from holding this fragment's activity.
        mLocationClient = AMapLocationClient(requireContext().applicationContext)
        mLocationClient!!.setLocationListener(mLocationListener)
        val mLocationOption = AMapLocationClientOption()
        mLocationOption.isMockEnable = false
        mLocationOption.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationClient!!.setLocationOption(mLocationOption)
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Once answered, the host resumes and onResume locates again.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // Locating starts here rather than in onViewCreated, so it runs only while the fragment is
        // in front. The first fix then triggers the first shop request.
        mLocationClient?.startLocation()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // Stopping here means no new fixes, and so no new nearby requests, come in while the
        // fragment is hidden.
        mLocationClient?.stopLocation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mLocationClient?.stopLocation()
        mapView?.onDestroy()
        // Nulled so that a reply arriving after the view is gone falls through resetMap's null
        // check.
        mapView = null
    }

    private fun located(action: (AMapLocation) -> Unit) {
        // A local copy lets Kotlin treat the fix as non-null; the mutable field itself could
        // change between the check and the use.
        val current = location
        if (current == null) {
            ToastUtils.toast("正在定位，请稍后")
        } else {
            action(current)
        }
    }

    private fun getRepair() {
        // With location null, each value would be the text "null"; only the listener calls this,
        // and it sets location first.
        API.mInstance.requestWithOutDialog(requireContext(), "gsRepairshopAuth/near", mapOf(
                "cityCode" to "${location?.cityCode}",
                "latitude" to "${location?.latitude}",
                "longitude" to "${location?.longitude}"
        ), object : ResultListenner {
            override fun onFinish(o: Any?) {
                // Null data, such as a 502 no-data answer, gives an empty list, which then clears
                // all markers.
                shops = Gson().fromJson(GsonUtil.BeanToJson(o), Array<RepairItem>::class.java)?.toList() ?: emptyList()
                resetMap()
            }
        })
    }

    private fun resetMap() {
        // The reply may come after the view is gone.
        val aMap = mapView?.map ?: return
        // Removing every marker first means shops that are no longer near do not stay on the map.
        aMap.clear()
        for (shop in shops) {
            val markOption = MarkerOptions()
            // Anchor 0.5, 0.5 centres the icon on the shop's point instead of hanging the icon
            // above it.
            markOption.anchor(0.5f, 0.5f)
            markOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_repair))
            // The marker click listener set in onViewCreated reads this JSON back for the detail
            // sheet.
            markOption.title(shop.repairShopName).snippet(GsonUtil.BeanToJson(shop))
            markOption.position(LatLng(shop.latitude.toDouble(), shop.longitude.toDouble()))
            aMap.addMarker(markOption)
        }
    }
}
