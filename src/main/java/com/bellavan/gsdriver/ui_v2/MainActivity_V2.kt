/*
 * Hosts the app's main five-tab screen and runs push and network setup as it starts. onCreate
 * builds the tabs, which also starts the version check. It then registers a local broadcast
 * receiver, changes the push notification icon and fetches the driver's profile. The profile
 * callback stores the user info, sets the push alias from the user name and then uploads the push
 * registration ID, so the ID upload runs after the profile load. The static isForeground flag
 * records whether this screen is resumed, and the receiver kept in a field is unregistered in
 * onDestroy.
 */
package com.bellavan.gsdriver.ui_v2

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import com.velvaza.view.ClockDeleteItemDialog
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.activity.MainActivity
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.UpdateBean
import com.bellavan.gsdriver.bean.UserInfo
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.notification.ExampleUtil
import com.bellavan.gsdriver.ui_v2.mine.MineFragment
import com.bellavan.gsdriver.ui_v2.moments.MomentsList
import com.bellavan.gsdriver.ui_v2.recruit.RecruitFragment
import com.bellavan.gsdriver.ui_v2.resue.ResueFragment
import com.bellavan.gsdriver.ui_v2.transport.TransportFragment
import com.bellavan.gsdriver.utils.GsonUtil
import com.bellavan.gsdriver.utils.HProgressDialogUtils
import com.bellavan.gsdriver.utils.LogUtils
import com.bellavan.gsdriver.utils.ToastUtils
import com.heima.tabview.library.TabView
import com.heima.tabview.library.TabViewChild
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate._XUpdate
import com.xuexiang.xupdate.service.OnFileDownloadListener
import com.xuexiang.xupdate.utils.UpdateUtils
import java.io.File

class MainActivity_V2 : BaseActivity() {

    var dialog: AlertDialog? = null

    var dialog2: ClockDeleteItemDialog? = null


    companion object {
        @JvmField
        var isForeground = false

        const val MESSAGE_RECEIVED_ACTION = "com.bellavan.gsdriver.activity.MESSAGE_RECEIVED_ACTION"

        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "message"
        const val KEY_EXTRAS = "extras"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_layout_v2)
        init()
        registerMessageReceiver()  // used for receive msg
        initChangeJPushLogo()//修改推送的ICON
        // Runs last, after the receiver and notification builder are in place. Its success
        // callback leads on to updateDeviceId.
        getDetail()
    }

    fun getDetail() {
        API.mInstance.request(getContext()!!, "gsDriver/detail", emptyMap(), object :
            ResultListenner {
            override fun onFinish(res: Any?) {
                // The untyped result is written to JSON and read back to map it onto UserInfo. The
                // same JSON string is what gets saved as the stored user info.
                val item = GsonUtil.GsonToBean<UserInfo>(GsonUtil.BeanToJson(res), UserInfo::class.java)
                PreferencesUtil.saveUserInfo(GsonUtil.BeanToJson(res))
                // The user name becomes the push alias, so messages can be aimed at this user. The
                // integer is the sequence number that this JPush call takes.
                JPushInterface.setAlias(getContext(), 20200525, item.userName)
                LogUtils.printf(" JPushInterface.getRegistrationID()${JPushInterface.getRegistrationID(getContext())}")
                // The registration ID is only uploaded from inside this success callback, after
                // the alias call.
                updateDeviceId()

            }
        })
    }

    fun updateDeviceId() {
        // Reads the push registration ID when called and posts it to the server. Success is only
        // logged, and nothing else happens in the callback.
        API.mInstance.request(
            getContext()!!,
            "gsDriver/updateDeviceId",
            mapOf("registrationId" to JPushInterface.getRegistrationID(getContext())),
            object :
                ResultListenner {
                override fun onFinish(res: Any?) {
                    LogUtils.printf("RegistrationID-updateDeviceId-success")
                }
            })
    }

    private var mMessageReceiver: MessageReceiver? = null

    fun registerMessageReceiver() {
        mMessageReceiver = MessageReceiver()
        val filter = IntentFilter()
        filter.priority = 1000
        filter.addAction(MainActivity.MESSAGE_RECEIVED_ACTION)
        // Local broadcasts stay inside the app process. The receiver instance is kept in a field
        // so onDestroy can unregister the same object.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver!!, filter)
    }

    private fun initChangeJPushLogo() {
        val builder: BasicPushNotificationBuilder =
            BasicPushNotificationBuilder(this)
        builder.statusBarDrawable =
            R.mipmap.logo_1
        builder.notificationDefaults = Notification.DEFAULT_ALL
        // Registers the builder under id 1, so notifications that use builder id 1 show the app
        // logo in the status bar with default sound, vibration and lights.
        JPushInterface.setPushNotificationBuilder(1, builder)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Depends on registerMessageReceiver having run in onCreate; the !! throws if the field is
        // still null.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver!!)
    }


    override fun onResume() {
        super.onResume()
        isForeground = true
    }

    override fun onPause() {
        super.onPause()
        isForeground = false
    }


    /**
     * init clears the list before adding the tabs, so calling init again does not duplicate them.
     */
    val tabViewChildList = mutableListOf<TabViewChild>()
    fun init() {

        val resueFragment = TabViewChild(
            R.mipmap.bt_jy_select, R.mipmap
                .bt_jy, "救援", ResueFragment()
        )
        val transportFragment = TabViewChild(
            R.mipmap.bt_zp_select, R.mipmap
                .bt_zp, "货运", TransportFragment()
        )
        val recruitFragment = TabViewChild(
            R.mipmap.bt_hy_select, R.mipmap
                .bt_hy, "招聘", RecruitFragment()
        )

        val momentsTabView = TabViewChild(
            R.mipmap.moments_sel, R.mipmap
                .moments_unsel, "朋友圈", MomentsList()
        )
        val mineTabView = TabViewChild(
            R.mipmap.bt_mine_select, R.mipmap
                .bt_mine, "我的", MineFragment()
        )
        tabViewChildList.clear()
        tabViewChildList.add(resueFragment)
        tabViewChildList.add(transportFragment)
        tabViewChildList.add(recruitFragment)
        tabViewChildList.add(momentsTabView)
        tabViewChildList.add(mineTabView)


        val tabView =
            findViewById<TabView>(R.id.tabView)
        // Tabs appear in list order: rescue, freight, recruitment, moments, mine.
        tabView.setTabViewChild(tabViewChildList, supportFragmentManager)


        checkVersion()
    }

    private fun checkVersion() {
        API.mInstance.request(
            getContext()!!,
            "gsDriverVersion/getVersionInfo",
            mapOf(
                "source" to "1"
            ),
            object : ResultListenner {
                override fun onFinish(res: Any?) {
                    val versionBean = GsonUtil.GsonToBean(
                        GsonUtil.BeanToJson(res),
                        UpdateBean::class.java
                    )
                    val versionCode = UpdateUtils.getVersionCode(this@MainActivity_V2)
                    // Compares the installed version code with the server's version string parsed
                    // as an integer. For example, installed 12 against server "13" starts a
                    // download, while "12" or lower does nothing. A non-numeric version makes
                    // parseInt throw inside the callback.
                    if (versionCode < Integer.parseInt(versionBean.version)) {
                        updateAPK(versionBean.url)
                    }
                }
            })
    }


    private fun updateAPK(apkPath: String) {

        // Downloads the file through XUpdate directly, with no update prompt before the download
        // starts.
        val update = XUpdate.newBuild(getActivity()!!).build()
        update.download(
            apkPath,
            object : OnFileDownloadListener {
                override fun onStart() {
                    HProgressDialogUtils.showHorizontalProgressDialog(
                        getContext(),
                        "下载进度",
                        false
                    )
                }

                override fun onProgress(progress: Float, total: Long) {
                    // progress arrives as a fraction and is shown as a rounded percent, so 0.456
                    // becomes 46.
                    HProgressDialogUtils.setProgress(Math.round(progress * 100))
                }

                override fun onCompleted(file: File): Boolean {
                    // start install apk
                    HProgressDialogUtils.cancel()
                    ToastUtils.toast("apk下载完毕，文件路径：" + file.path)
                    _XUpdate.startInstallApk(getContext()!!, file)
                    // Returning false leaves installation to the call above rather than to
                    // XUpdate.
                    return false
                }

                override fun onError(throwable: Throwable) {
                    // Only closes the progress dialog; the error is neither shown nor retried.
                    HProgressDialogUtils.cancel()
                }
            })
    }


    // 	for receive customer msg from jpush server
    class MessageReceiver : BroadcastReceiver() {

        /**
         * Toasts only the message text. Any exception thrown while reading the intent is caught
         * and ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (MainActivity.MESSAGE_RECEIVED_ACTION == intent.action) {
                    val message = intent.getStringExtra(MainActivity.KEY_MESSAGE)
                    val extras = intent.getStringExtra(MainActivity.KEY_EXTRAS)
                    val showMsg = StringBuilder()
                    showMsg.append(MainActivity.KEY_MESSAGE + " : " + message + "\n")
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(MainActivity.KEY_EXTRAS + " : " + extras + "\n")
                    }
                    ToastUtils.toast(message)
                }
            } catch (e: Exception) {
            }
        }
    }


    override fun onBackPressed() {
        // Moves the whole task behind other apps first; the default back handling then runs as
        // usual.
        moveTaskToBack(true)
        super.onBackPressed()
    }

}
