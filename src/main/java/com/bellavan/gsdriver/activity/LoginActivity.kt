/*
 * Shows a text fragment first, then after three seconds swaps in LoginFragment_login.mInstance
 * with slide animations, and asks PermissionGen for phone, location, settings and storage
 * permissions when the screen is created. The timer field links onCreate, onStop and onRestart:
 * stopping cancels it, returning starts it again from the full three seconds, and onFinish clears
 * it. changeFragment is public, so it can also be called from outside this activity.
 */
package com.bellavan.gsdriver.activity

import android.os.Bundle
import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.fragment.LoginFragment_Text
import com.bellavan.gsdriver.fragment.LoginFragment_login
import kr.co.namee.permissiongen.PermissionGen

class LoginActivity : BaseActivity() {

    /**
     * Non-null only until the countdown finishes; onFinish sets it to null, so a later onRestart
     * cannot start the swap again.
     */
    private var timer: CountDownTimer? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initFragment()
        // After three seconds the shown fragment is replaced by the shared
        // LoginFragment_login.mInstance. onTick is empty, so only onFinish matters. The count
        // stops while the screen is stopped and starts again when it comes back.
        timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                timer = null
                changeFragment(LoginFragment_login.mInstance)
            }
        }.start()

        // Request code 100 marks this batch of permissions when the results come back.
        PermissionGen.needPermission(activity, 100, arrayOf("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_SETTINGS", "android.permission.CALL_PHONE", "android.permission.WRITE_EXTERNAL_STORAGE"))

    }

    override fun onRestart() {
        super.onRestart()
        timer?.start()
    }

    override fun onStop() {
        super.onStop()
        timer?.cancel()
    }

    private fun initFragment() {
        // Uses add because the container starts empty; every later change goes through replace in
        // changeFragment.
        supportFragmentManager.beginTransaction().add(R.id.container, LoginFragment_Text()).commit()
    }

    fun changeFragment(fragment: Fragment) {
        // replace drops whatever fragment is in R.id.container. The transaction is not added to
        // the back stack, so Back leaves the activity instead of returning to the earlier
        // fragment.
        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.container, fragment).commit()

    }

}
