/*
 * Collects a licence plate through a pop-up plate keyboard and moves the hosting registration
 * activity to the vehicle-type step. It moves on only once a plate of at least six characters has
 * been entered. The plate is not passed as an argument: it is written into Register_Fragment_2's
 * companion field on each completion, and both the Next check here and the later request read it
 * from there.
 */
package com.bellavan.gsdriver.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.RegiterActivity
import com.bellavan.gsdriver.utils.LogUtils
import com.bellavan.gsdriver.utils.ToastUtils
import com.parkingwang.keyboard.OnInputChangedListener
import com.parkingwang.keyboard.PopupKeyboard

class Register_Fragment_1 : BaseFragment() {

    companion object {
        /**
         * A single lazily created instance that the activity reuses whenever it switches to this
         * step. LazyThreadSafetyMode.NONE does no locking, so the first access has to happen on
         * one thread, normally the main thread.
         */
        val mInstance: Register_Fragment_1 by lazy(mode = LazyThreadSafetyMode.NONE) { Register_Fragment_1() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 创建车牌键盘
        val popupKeyboard = PopupKeyboard(context)
        // 绑定输入框
        popupKeyboard.attach(requireView().findViewById(R.id.input_view), activity)
        // 使用默认的输入消息提示
        popupKeyboard.controller.useDefaultMessageHandler()
        // Keeps the keyboard's OK key shown, so the user can complete the plate manually as well
        // as by typing the last character.
        popupKeyboard.keyboardEngine.setHideOKKey(false)
        popupKeyboard.controller.switchVerify = false

        popupKeyboard.controller.addOnInputChangedListener(object : OnInputChangedListener {
            override fun onCompleted(number: String, isAutoCompleted: Boolean) {
                LogUtils.printf(number)
                // The plate is stored on every completion; the Next check reads it.
                Register_Fragment_2.carNo = number
                // 取消键盘
                if (isAutoCompleted) {
                    popupKeyboard.dismiss(activity)
                }
            }

            override fun onChanged(number: String, isCompleted: Boolean) {

            }
        })

        requireView().findViewById<RelativeLayout>(R.id.Btn_Next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A plate such as "粤A12345" (8 characters) passes. An empty value, or one of five
                // characters such as "粤A123", shows the toast and stays on this step.
                if (TextUtils.isEmpty(Register_Fragment_2.carNo) || Register_Fragment_2.carNo.length < 6) {
                    ToastUtils.toast("请输入正确的车牌号")
                } else {
                    (activity as RegiterActivity).changeFragment(Register_Fragment_2.mInstance)
                }
            }

        })
    }


}
