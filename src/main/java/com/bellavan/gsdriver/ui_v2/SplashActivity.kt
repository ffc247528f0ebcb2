/*
 * Shows the splash screen, records a version label in ACache, and fetches the driver detail on
 * every resume. When the detail reply finishes, it is saved through PreferencesUtil and a
 * three-second timer is armed. The timer then opens MainActivity_V2 and closes the splash. Leaving
 * the splash depends on that reply finishing, and onDestroy cancels any pending timer.
 */
package com.bellavan.gsdriver.ui_v2

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.velvaza.ACache
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.utils.GsonUtil

class SplashActivity : BaseActivity() {

    private var versionName: String? = null
    /**
     * Made while the activity is being constructed, so it posts to the main thread's looper.
     */
    private val handler = Handler()
    /**
     * The same Runnable instance is kept so removeCallbacks can find and cancel exactly what
     * postDelayed queued.
     */
    private val runnableToMain = Runnable { toMainActivity() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_layout)
        val info = getContext()!!.packageManager.getPackageInfo(getContext()!!.packageName, 0)
        // Builds a label from a fixed prefix, versionName and versionCode. Version "1.2" with code
        // 5 ends in "1.2 Build5".
        versionName = "当前版本 " + info.versionName + " " + "Build" + info.versionCode
        // Stored under "BUILD_VERSION_NAME" so other code can read the label from ACache.
        ACache.get(getContext()).put("BUILD_VERSION_NAME", versionName)
        hideKey()
    }

    override fun onResume() {
        super.onResume()
        getDetail()
    }

    fun getDetail() {
        API.mInstance.request(getContext()!!, "gsDriver/detail", emptyMap(),
            object : ResultListenner {
                override fun onFinish(data: Any?) {
                    var userInfo = GsonUtil.BeanToJson(data)
                    PreferencesUtil.saveUserInfo(userInfo)
                    // Waits 3 * 1000 = 3000 ms before leaving the splash; a reply after a later
                    // resume starts the wait again rather than adding a second one.
                    handler.removeCallbacks(runnableToMain)
                    handler.postDelayed(runnableToMain, (3 * 1000).toLong())
                }

            })
    }

    private fun toMainActivity() {
        startActivity(
            Intent(
                getContext(),
                MainActivity_V2::class.java
            )
        )
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops a delayed launch of MainActivity_V2 after the splash has already been
        // destroyed.
        handler.removeCallbacks(runnableToMain)
    }
}
