/*
 * Runs turn-by-turn driving navigation with the AMap navigation SDK to one destination, passed in
 * the "end" intent extra. onCreate fills the destination list, sets up the navigation view and
 * registers this activity as a listener on the shared AMapNavi instance. The SDK then calls
 * onInitNaviSuccess, which requests a driving route, and onCalculateRouteSuccess starts GPS
 * navigation. When the driver leaves the route, onReCalculateRouteForYaw plans again to the same
 * destination. The view's lifecycle calls are forwarded from the activity's own, and most listener
 * callbacks are left empty.
 */
package com.bellavan.gsdriver.ui_v2

import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import android.widget.ImageView
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.enums.NaviType
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviInfo
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.autonavi.tbt.TrafficFacilityInfo
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.utils.LogUtils
import com.bellavan.gsdriver.utils.ToastUtils
import java.util.ArrayList

class NaviActivity  : BaseActivity(), AMapNaviViewListener, AMapNaviListener {
    override fun onNaviRouteNotify(p0: AMapNaviRouteNotifyData?) {

    }

    override fun OnUpdateTrafficFacility(p0: TrafficFacilityInfo?) {
    }

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) {
    }

    override fun onTrafficStatusUpdate() {
    }

    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) {
    }

    override fun onStartNavi(p0: Int) {
    }

    override fun onLocationChange(p0: AMapNaviLocation?) {
    }

    override fun onInitNaviFailure() {
    }

    override fun onGetNavigationText(p0: Int, p1: String?) {
    }

    override fun onGetNavigationText(p0: String?) {
    }

    override fun onEndEmulatorNavi() {
    }

    override fun onCalculateRouteFailure(p0: Int) {
    }

    /**
     * Replans with the same strategy flags as onInitNaviSuccess. It passes no waypoints, so the
     * new route runs from the current position to the destination.
     */
    override fun onReCalculateRouteForYaw() {
        ToastUtils.toast("路线偏航")
        var strategyCode = 0
        try {
            // strategyConvert folds five route preferences into one strategy code, and only the
            // first, congestion, is turned on here. If the call throws, the code stays 0.
            strategyCode = mAMapNavi?.strategyConvert(
                true,
                false,
                false,
                false,
                false
            )!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mAMapNavi!!.calculateDriveRoute(eList, null, strategyCode)
    }

    /**
     * Shared SDK instance taken from AMapNavi.getInstance in onCreate. Callbacks use it with !!,
     * which relies on onCreate having run.
     */
    var mAMapNavi: AMapNavi? = null


    private var mAMapNaviView: AMapNaviView? = null
    /**
     * After onCreate this list holds only the "end" destination. Both the first route request and
     * each replan read it.
     */
    protected val eList = ArrayList<NaviLatLng>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.navi_layout)
        eList.clear()
        eList.add(intent.getParcelableExtra<NaviLatLng>("end"))
        findViewById<ImageView>(R.id._back).setOnClickListener {
            finish()
        }
        mAMapNaviView = findViewById(R.id.navi_view)
        mAMapNaviView!!.setAMapNaviViewListener(this)
        // The navigation view has to follow the activity lifecycle: onCreate here, then onResume,
        // onPause and onDestroy forwarded from the matching activity methods.
        mAMapNaviView!!.onCreate(savedInstanceState)

        //初始化导航实例
        mAMapNavi = AMapNavi.getInstance(applicationContext)
        //添加监听
        mAMapNavi!!.addAMapNaviListener(this)
        //使用内置语音播报
        mAMapNavi!!.setUseInnerVoice(true)
        // The !! throws if the "end" extra is missing, which stops onCreate at this point.
        val end = intent.getParcelableExtra<NaviLatLng>("end")!!
        LogUtils.printf(end.toString())

        // Keeps the display on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    var pm: PowerManager? = null;
    var wakeLock: PowerManager.WakeLock? = null;

    override fun onResume() {
        super.onResume()
        mAMapNaviView!!.onResume()
    }

    override fun onNaviViewShowMode(p0: Int) {
    }
    override fun onPause() {
        super.onPause()
        mAMapNaviView!!.onPause()
    }


    override fun updateCameraInfo(p0: Array<out AMapNaviCameraInfo>?) {
    }

    override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo>?) {
    }

    override fun onLockMap(p0: Boolean) {
    }

    override fun onNaviTurnClick() {
    }

    override fun onNaviSetting() {
    }

    override fun onPlayRing(p0: Int) {
    }

    override fun onNextRoadClick() {
    }

    override fun onGpsSignalWeak(p0: Boolean) {
    }

    override fun onGpsOpenStatus(p0: Boolean) {
    }

    override fun onNaviInfoUpdate(p0: NaviInfo?) {
    }

    override fun onNaviInfoUpdated(p0: AMapNaviInfo?) {
    }

    override fun updateIntervalCameraInfo(
        p0: AMapNaviCameraInfo?,
        p1: AMapNaviCameraInfo?,
        p2: Int
    ) {
    }

    override fun onMapTypeChanged(p0: Int) {
    }

    override fun onScanViewButtonClick() {
    }

    override fun onNaviCancel() {
        LogUtils.printf("onNaviCancel")
    }

    /**
     * Stops the view and navigation, then finishes. Returning true tells the view that the back
     * click has been handled. onDestroy then runs the same teardown again.
     */
    override fun onNaviBackClick(): Boolean {
        LogUtils.printf("onNaviBackClick")
        mAMapNaviView!!.onDestroy()
        mAMapNavi!!.stopNavi()
        finish()
        return true
    }

    override fun onNaviMapMode(p0: Int) {
    }

    override fun onNaviViewLoaded() {
    }
    /**
     * Removing the listener matters because AMapNavi is a shared instance. Without this step it
     * would keep calling back into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAMapNaviView!!.onDestroy()
        mAMapNavi!!.stopNavi()
        mAMapNavi!!.removeAMapNaviListener(this)
    }

    /**
     * Route planning waits for this callback, since the SDK has to finish initializing before
     * calculateDriveRoute is called.
     */
    override fun onInitNaviSuccess() {
        var strategyCode = 0
        try {
            strategyCode = mAMapNavi?.strategyConvert(
                true,
                false,
                false,
                false,
                false
            )!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mAMapNavi!!.calculateDriveRoute(eList, null, strategyCode)
        LogUtils.printf("onInitNaviSuccess")
    }

    override fun onArriveDestination() {
    }

    override fun onArrivedWayPoint(p0: Int) {
    }

    override fun notifyParallelRoad(p0: Int) {
    }

    override fun onReCalculateRouteForTrafficJam() {
    }

    override fun hideModeCross() {
    }

    override fun showModeCross(p0: AMapModelCross?) {
    }

    override fun updateAimlessModeCongestionInfo(p0: AimLessModeCongestionInfo?) {
    }

    override fun hideCross() {
    }


    override fun updateAimlessModeStatistics(p0: AimLessModeStat?) {
    }

    override fun showCross(p0: AMapNaviCross?) {
    }


    /**
     * Starts real GPS navigation, not emulation, once a route is ready. This runs after the first
     * plan and after each off-route replan.
     */
    override fun onCalculateRouteSuccess(p0: AMapCalcRouteResult?) {
        mAMapNavi!!.startNavi(NaviType.GPS)
    }

    override fun onCalculateRouteSuccess(p0: IntArray?) {
      TODO("not implemented")
    }

    override fun onCalculateRouteFailure(p0: AMapCalcRouteResult?) {
    }

    override fun showLaneInfo(laneInfo: Array<AMapLaneInfo?>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {
    }

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {
    }

    override fun hideLaneInfo() {
    }
}
