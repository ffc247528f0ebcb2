/*
 * Shows one repair shop: text and images from intent extras, a map marker at the shop, a driving
 * route from the caller's position, and buttons for rescue and navigation. toDetail packs the
 * extras, and onCreate reads them back under the same keys, so both sides must keep those keys the
 * same. The activity passes its own lifecycle calls on to the MapView, because the map SDK expects
 * that. The route search is asynchronous, and on success its listener clears the marker and draws
 * the route.
 */
package com.bellavan.gsdriver.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.ui_v2.NaviActivity
import com.bellavan.gsdriver.ui_v2.OnKeyResueActivity
import com.bellavan.gsdriver.utils.DrivingRouteOverlay
import com.bellavan.gsdriver.utils.GildeUtils
import java.text.DecimalFormat

class RepairDetailActivity : BaseActivity() {


    companion object {
        /**
         * distance is a string in metres, and onCreate divides it by 1000 to show kilometres.
         * starPoint travels as a Parcelable, and onCreate casts it back to a non-null
         * AMapLocation.
         */
        fun toDetail(context: Context, distance: String, repairName: String, isVIP: Boolean, lat: Double, lon: Double, starPoint: AMapLocation, id: String, address: String, repairImg: String, majorModels: String, majorProject: String) {
            System.out.println("Double：lat" + lat + "lon" + lon)
            context.startActivity(Intent(context, RepairDetailActivity::class.java)
                    .putExtra("distance", distance)
                    .putExtra("repairName", repairName)
                    .putExtra("isVIP", isVIP)
                    .putExtra("lat", lat)
                    .putExtra("lon", lon)
                    .putExtra("id", id)
                    .putExtra("starPoint", starPoint)
                    .putExtra("address", address)
                    .putExtra("repairImg", repairImg)
                    .putExtra("majorModels", majorModels)
                    .putExtra("majorProject", majorProject)

            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_detail_v2)
        findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        finish()
                    }
                }
        )

        // An empty or missing distance shows nothing. Otherwise it must parse as a number: "1234"
        // gives 1.234, which is formatted as "[距您1.2KM]".
        if (TextUtils.isEmpty(intent.getStringExtra("distance"))) {
            findViewById<TextView>(R.id.shopContact).text = ""
        } else
            findViewById<TextView>(R.id.shopContact).text = "[距您" + DecimalFormat("0.0").format(intent!!.getStringExtra("distance")!!.toFloat() / 1000) + "KM" + "]"
        findViewById<TextView>(R.id.shopName).text = intent.getStringExtra("repairName")
        // The VIP badge is shown only when the extra is true; if it is missing, it counts as
        // false.
        if (intent.getBooleanExtra("isVIP", false)) {
            findViewById<ImageView>(R.id.isVIP).visibility = View.VISIBLE
        } else findViewById<ImageView>(R.id.isVIP).visibility = View.GONE
        findViewById<TextView>(R.id.shopAddress).text = intent.getStringExtra("address")
        GildeUtils.loadRoundImage(getContext(), intent.getStringExtra("repairImg"), findViewById<ImageView>(R.id.shopAvatar))
        findViewById<TextView>(R.id.majorModels).text = "维修车型：" + intent.getStringExtra("majorModels")
        findViewById<TextView>(R.id.majorProject).text = "维修项目：" + intent.getStringExtra("majorProject")

        val aMap = findViewById<MapView>(R.id.map).map
        val uiSettings = aMap.uiSettings
        uiSettings.isZoomControlsEnabled = false
        val marker = MarkerOptions()
        // An anchor of 0.5, 0.5 centres the shop icon on the coordinate instead of placing its
        // corner there.
        marker.anchor(0.5f, 0.5f)
        marker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_shop))
        marker.infoWindowEnable(true)
        // A missing lat or lon falls back to 0.0. The same defaults are used for the route end and
        // the navigation target.
        marker.position(LatLng(intent.getDoubleExtra("lat", 0.0), intent.getDoubleExtra("lon", 0.0)))
        val addedMarker = findViewById<MapView>(R.id.map).map.addMarker(marker)
        // Centres on the shop at zoom 20. If the route search succeeds, zoomToSpan replaces this
        // view.
        findViewById<MapView>(R.id.map).map.moveCamera(CameraUpdateFactory.newLatLngZoom(addedMarker.position, 20f))




        // The non-null cast means starPoint is required; toDetail always supplies it.
        val startPoint = intent.getParcelableExtra("starPoint") as AMapLocation
        val search = RouteSearch(this)
        val fromAndTo =
                RouteSearch.FromAndTo(LatLonPoint(startPoint.latitude, startPoint.longitude), LatLonPoint(intent.getDoubleExtra("lat", 0.0), intent.getDoubleExtra("lon", 0.0)))
        // No waypoints and no areas to avoid; the road-to-avoid argument is an empty string.
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "")
        search.calculateDriveRouteAsyn(query)
        search.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
            }

            override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
            }

            override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
            }

            // 1000 is the AMap search success code. A missing or empty path list is treated like a
            // failure.
            override fun onDriveRouteSearched(p0: DriveRouteResult?, p1: Int) {
                // A failed search (no network, no route) leaves the shop marker as it is.
                if (p1 != 1000 || p0?.getPaths().isNullOrEmpty()) return
                // Clearing also removes the shop marker, so the overlay's own start and end
                // markers take its place.
                findViewById<MapView>(R.id.map).map.clear()// 清理地图上的所有覆盖物
                val paths = p0?.getPaths()
                // Only the first returned path is drawn.
                val path = paths!!.get(0)
                val drivingRouteOverlay = DrivingRouteOverlay(getContext(), findViewById<MapView>(R.id.map).map, path, p0!!.getStartPos(), p0.getTargetPos(), null)
                drivingRouteOverlay.setNodeIconVisibility(false)//设置节点marker是否显示
                drivingRouteOverlay.setIsColorfulline(true)//是否用颜色展示交通拥堵情况
                // Removing before adding keeps a repeated callback from drawing the route twice.
                // zoomToSpan then fits the camera to the whole route.
                drivingRouteOverlay.removeFromMap()
                drivingRouteOverlay.addToMap()
                drivingRouteOverlay.zoomToSpan()
            }
        })

        findViewById<TextView>(R.id.Rescue).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        oneKeyRecue()
                    }
                }
        )
        findViewById<ImageView>(R.id.navi).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        System.out.println("终点坐标Double:lat" + intent.getDoubleExtra("lat", 0.0) + "lon" + intent.getDoubleExtra("lon", 0.0))
                        // Only the shop's coordinates are passed as the end point. NaviActivity
                        // gets no start point from here.
                        startActivity(
                                Intent(getContext(), NaviActivity::class.java)
                                        .putExtra("end", NaviLatLng(intent.getDoubleExtra("lat", 0.0), intent.getDoubleExtra("lon", 0.0)))
                        )
                    }
                }


        )

    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map).onDestroy()
        // Besides the map view, this also destroys the shared AMapNavi instance for the
        // application context.
        AMapNavi.getInstance(getApplicationContext()).destroy()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }

    /**
     * Reads starPoint again and the user info from PreferencesUtil. The !! checks mean repairName
     * and id must both be present as extras.
     */
    private fun oneKeyRecue() {
        val startPoint = intent.getParcelableExtra("starPoint") as AMapLocation?
        val userInfo = PreferencesUtil.getUserInfo()
        OnKeyResueActivity.shopResue(getContext()!!, userInfo, startPoint!!, intent!!.getStringExtra("repairName")!!, intent.getStringExtra("id")!!)
    }
}
