/*
 * Handles login by phone number and SMS code. The send button requests a code for the entered
 * number, then locks itself during a 60-second countdown. The login button checks the number and a
 * code of at least six characters before posting both. A non-null login payload is stored as user
 * info, its token is saved under "token", and MainActivity replaces the host activity. A null
 * payload opens RegiterActivity with the number instead. Every network call goes through
 * API.mInstance.request and continues in ResultListenner.onFinish.
 */
package com.bellavan.gsdriver.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.MainActivity
import com.bellavan.gsdriver.activity.RegiterActivity
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.LoginRes
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.utils.GsonUtil
import com.bellavan.gsdriver.utils.PhoneUtils
import com.bellavan.gsdriver.utils.ToastUtils

class LoginFragment_login : BaseFragment() {

    companion object {
        /**
         * Same shared, unsynchronized lazy instance as the other fragments, created on first read.
         */
        val mInstance: LoginFragment_login by lazy (
                mode= LazyThreadSafetyMode.NONE){
            LoginFragment_login()
        }
    }

    var timer: CountDownTimer? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.sendSMS).setOnClickListener {
            // The number is read from the EditText at click time; a code is requested only if
            // PhoneUtils.check accepts it, otherwise a toast is shown and nothing is sent.
            if (PhoneUtils.check(requireView().findViewById<EditText>(R.id.phoneNum).text.toString())) {
                getSMS(requireView().findViewById<EditText>(R.id.phoneNum).text.toString())
            } else {
                ToastUtils.toast("请输入正确的手机号")
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.Btn_login).setOnClickListener {
            if (!PhoneUtils.check(requireView().findViewById<EditText>(R.id.phoneNum).text.toString())) {
                ToastUtils.toast("请输入正确的手机号")
                return@setOnClickListener
            } else if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.smsCode).text.toString()) || requireView().findViewById<EditText>(R.id.smsCode).text.toString().length < 6) {
                ToastUtils.toast("请输入6位验证码")
                return@setOnClickListener
            }
            doLogin(requireView().findViewById<EditText>(R.id.phoneNum).text.toString(),
                    requireView().findViewById<EditText>(R.id.smsCode).text.toString())
        }
    }


    /**
     * 获取登录短信验证码
     */
    private fun getSMS(mobile: String) {
        // getContext()!! throws if the fragment is detached when tapped; the countdown starts only
        // inside onFinish, so the button stays enabled until then.
        API.mInstance.request(getContext()!!, "gsSms/send", mapOf(Pair("mobile", mobile)), object : ResultListenner {
            override fun onFinish(o: Any?) {
                ToastUtils.toast("短信已成功发送")
                // Ticks every 1000 ms for 60000 ms; with 42500 ms left the label shows 42, since
                // integer division drops the fraction. The view?. lookups make ticks after the
                // view is destroyed do nothing.
                object : CountDownTimer(60000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        view?.findViewById<TextView>(R.id.sendSMS)?.text = "请稍后(" + millisUntilFinished / 1000 + ")";
                        view?.findViewById<TextView>(R.id.sendSMS)?.setEnabled(false);
                    }

                    // After 60 s the original label returns and the button accepts taps again.
                    override fun onFinish() {
                        view?.findViewById<TextView>(R.id.sendSMS)?.text = "发送验证码";
                        view?.findViewById<TextView>(R.id.sendSMS)?.setEnabled(true);
                    }
                }.start();
            }
        })
    }

    /**
     * 登录
     */
    private fun doLogin(mobile: String, smsCode: String) {
        API.mInstance.request(getContext()!!, "gsDriver/login", mapOf(Pair("mobile", mobile)
                , Pair("smsCode", smsCode)), object : ResultListenner {
            override fun onFinish(o: Any?) {
                // The payload is turned into JSON and parsed into LoginRes, and the same JSON is
                // also saved whole as user info.
                o?.apply {
                    var res = GsonUtil.GsonToBean<LoginRes>(GsonUtil.BeanToJson(this), LoginRes::class.java)
                    PreferencesUtil.saveUserInfo(GsonUtil.BeanToJson(this))
                    // The token is saved only when the parsed response carries one.
                    res?.token?.apply {
                        PreferencesUtil.saveValue("token", this)
                    }
                    // Finishing the host after starting MainActivity keeps back navigation from
                    // returning to login.
                    startActivity(Intent(getContext(), MainActivity::class.java))
                    (activity)?.finish()
                } ?: run {
                    startActivity(Intent(getContext(), RegiterActivity::class.java).putExtra("mobile", mobile))
                }
            }
        })
    }
}
