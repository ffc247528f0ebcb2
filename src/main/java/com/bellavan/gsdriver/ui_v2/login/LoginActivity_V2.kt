/*
 * Runs a phone-number login by SMS code and checks for a newer app build when the screen opens.
 * onCreate wires the send-code, login and agreement handlers, shows the cached build version name,
 * then calls checkVersion. getSMS asks the server to send a code and, on success, locks the send
 * button for a 60 second countdown. doLogin either opens registration or stores the session and
 * opens the main screen. checkVersion compares the installed version code with the server's
 * version and, when the server's is higher, updateAPK downloads the file and starts its install.
 */
package com.bellavan.gsdriver.ui_v2.login

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.velvaza.ACache
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.LoginRes
import com.bellavan.gsdriver.bean.UpdateBean
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.ui_v2.MainActivity_V2
import com.bellavan.gsdriver.ui_v2.mine.AgreementActivity
import com.bellavan.gsdriver.utils.GsonUtil
import com.bellavan.gsdriver.utils.HProgressDialogUtils
import com.bellavan.gsdriver.utils.ToastUtils
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate._XUpdate
import com.xuexiang.xupdate.service.OnFileDownloadListener
import com.xuexiang.xupdate.utils.UpdateUtils
import kotlinx.android.synthetic.main.layout_login_version2.*

import java.io.File

class LoginActivity_V2 : BaseActivity() {
    
    /**
     * Read from ACache under "BUILD_VERSION_NAME" in onCreate and shown in id_buildv.
     */
    var versionName : String? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_login_version2)
        hideKey()
        
        
        _sendSMS.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only an exact 11-character entry passes, so a 10 or 12 digit entry is rejected
                // here.
                if (TextUtils.isEmpty(_phone.text.toString()) || _phone.text.toString().length != 11) {
                    ToastUtils.toast("请输入正确的手机号")
                    return
                }
                getSMS(_phone.text.toString())
            }
        })
        
        _login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(_phone.text.toString())||_phone.text.toString().length != 11) {
                    ToastUtils.toast("请输入正确的手机号")
                    return
                }
                // Only codes shorter than 6 characters are rejected, so "12345" fails but
                // "1234567" is still sent.
                if (TextUtils.isEmpty(_sms.text.toString()) || _sms.text.toString().length < 6) {
                    ToastUtils.toast("请输入6位验证码")
                    return
                }
                // The agreement box is checked only after both input checks pass, so a bad number
                // is reported first.
                if (!isAgreed.isChecked) {
                    ToastUtils.toast("请阅读隐私保护协议并同意后使用")
                    return
                }
                doLogin(_phone.text.toString(), _sms.text.toString())
            }
        })
    
        toAgreement.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        toAgreement.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(getContext(),AgreementActivity::class.java))
            }

        })
        // Runs after the listeners are set; checkVersion then fires a request each time the screen
        // is created.
        versionName = ACache.get(getContext()).getAsString("BUILD_VERSION_NAME")
        id_buildv.text = versionName
        checkVersion()
    }
    
    
    /**
     * 获取验证码
     */
    private fun getSMS(mobile:String){
        API.mInstance.request(getContext()!!, "gsSms/send", mapOf("mobile" to mobile) , object :ResultListenner{

            override fun onFinish(result: Any?) {
                ToastUtils.toast("短信已成功发送")
                // Started only after the server reports success, so a failed send leaves the
                // button enabled. The timer runs 60000 ms in 1000 ms ticks.
                object : CountDownTimer(60000, 1000) {
                    override fun onFinish() {
                        _sendSMS?.text ="发送验证码"
                        _sendSMS?.setEnabled(true)
                    }
                    override fun onTick(millisUntilFinished: Long) {
                        // Remaining milliseconds are shown as whole seconds, so 59999 displays as
                        // (59).
                        _sendSMS?.text ="请稍后"+"(${millisUntilFinished / 1000})"
                        // The button stays disabled across the ticks, and only onFinish enables it
                        // again.
                        _sendSMS?.setEnabled(false)
                    }
                }.start()
            }
            
        })
    }
    
    /**
     * 登录
     */
    private fun doLogin(mobile:String ,smsCode:String){
        API.mInstance.request(getContext()!!, "gsDriver/login", mapOf("mobile" to mobile ,"smsCode" to smsCode) , object :ResultListenner{
            override fun onFinish(result: Any?) {
                // A null result means no account exists for this number, and the mobile is passed
                // on so registration can reuse it.
                if (result == null) {//去注册
                    startActivity(Intent(getContext(), RegisterActivity_v2::class.java)
                            .putExtra("mobile", mobile))
                } else {//去首页
                    // The result is turned into JSON and read back into LoginRes.
                    val res = GsonUtil.GsonToBean(GsonUtil.BeanToJson(result), LoginRes::class.java)//登录返回值
                    JPushInterface.setAlias(applicationContext, 20200514, mobile)//设置别名
                    PreferencesUtil.saveUserInfo(GsonUtil.BeanToJson(result))//保存登录信息
                    // The token is saved only when it is non-null, while the user info is saved
                    // either way.
                    res.token?.let {
                        PreferencesUtil.saveValue("token",it)
                    }
                    startActivity(Intent(getContext(), MainActivity_V2::class.java))
                    activity?.finish()
                }
            }
        })
    }
    
    private fun checkVersion() {
        API.mInstance.request(getContext()!!, "gsDriverVersion/getVersionInfo", mapOf("source" to "1"), object : ResultListenner {
            override fun onFinish(result: Any?) {
                val bean =
                        GsonUtil.GsonToBean(
                            GsonUtil.BeanToJson(result),
                            UpdateBean::class.java
                        )//APK更新版本信息
                //获得版本号
                if (UpdateUtils.getVersionCode(this@LoginActivity_V2) < Integer.parseInt(bean.version)) {//apk需要更新
                    updateAPK(bean.url)//更新APK
                }
            }
        })
    }
    
    private fun updateAPK(url: String) {
        XUpdate.newBuild(getActivity()!!).build().download(url, object : OnFileDownloadListener {
            override fun onStart() {
                HProgressDialogUtils.showHorizontalProgressDialog(getContext(), "下载进度", false)
            }
            
            override fun onProgress(progress: Float, total: Long) {
                // progress is a fraction scaled to a percent, so 0.456 becomes 46.
                HProgressDialogUtils.setProgress(Math.round(progress * 100))
            }
            
            override fun onCompleted(file: File): Boolean {
                HProgressDialogUtils.cancel()
                ToastUtils.toast("apk下载完毕，文件路径：${file.path}")
                // The install is started here explicitly once the file is written, and the
                // download path is shown in a toast first.
                _XUpdate.startInstallApk(getContext()!!, file)
                return false
            }
            
            override fun onError(throwable: Throwable) {
                // On failure the dialog is closed with no message, and the login screen stays
                // usable.
                HProgressDialogUtils.cancel()
            }
            
        })
    }
}
