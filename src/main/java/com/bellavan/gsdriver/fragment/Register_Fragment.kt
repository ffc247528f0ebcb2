/*
 * Runs the first registration step. It inflates fragment_register_1, and when Next is tapped it
 * requires a non-empty name. It then writes that name into the static Register_Fragment_2.realName
 * and asks the host RegiterActivity to show Register_Fragment_1.mInstance.
 */
package com.bellavan.gsdriver.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.RegiterActivity
import com.bellavan.gsdriver.utils.ToastUtils

class Register_Fragment : BaseFragment() {

    companion object {
        /**
         * Shared instance, created lazily without synchronization on first read.
         */
        val mInstance: Register_Fragment by lazy (
                mode= LazyThreadSafetyMode.NONE){
            Register_Fragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.Btn_Next).setOnClickListener {
            // TextUtils.isEmpty rejects only zero length, so a name made of spaces passes.
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.Name).text.toString())) {
                ToastUtils.toast("请输入您的姓名")
            } else {
                // The name is stored before the switch is requested; the cast below throws if the
                // host is not a RegiterActivity.
                Register_Fragment_2.realName = requireView().findViewById<EditText>(R.id.Name).text.toString()
                (getActivity() as RegiterActivity).changeFragment(Register_Fragment_1.mInstance)
            }
        }
    }

}
