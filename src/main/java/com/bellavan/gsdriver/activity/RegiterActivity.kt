/*
 * Runs the registration flow in one container. It starts with Register_Fragment, and later steps
 * are swapped in through changeFragment. The "mobile" extra is passed on by writing it into the
 * shared Register_Fragment_2.mobile field before any fragment is shown. Leaving takes two Back
 * presses, and the first one only shows a warning toast.
 */
package com.bellavan.gsdriver.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.fragment.Register_Fragment
import com.bellavan.gsdriver.fragment.Register_Fragment_2
import com.bellavan.gsdriver.utils.ToastUtils

class RegiterActivity : BaseActivity() {
    /**
     * Set by the first Back press and never reset, so every Back press after that leaves the
     * screen.
     */
    var isBack = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.activity_regiter)
        val mobile = intent.getStringExtra("mobile")
        // Stored before initFragment so the later fragment finds it set; it is null if the caller
        // gave no "mobile" extra.
        Register_Fragment_2.mobile = mobile
        initFragment()
    }

    private fun initFragment() {
        supportFragmentManager.beginTransaction().add(R.id.container, Register_Fragment()).commit()
    }

    fun changeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.container, fragment).commit()

    }

    override fun onBackPressed() {
        if (isBack) super.onBackPressed() else {
            ToastUtils.toast("注册没有完成,您确定退出吗?")
            isBack = true
        }
    }
}
