/*
 * Shows the login screen's text block: it inflates fragment_login_1 and, as soon as the view
 * exists, fades the logo and three description TextViews from transparent to opaque over three
 * seconds. The companion hands out one shared instance.
 */
package com.bellavan.gsdriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bellavan.gsdriver.R

class LoginFragment_Text : Fragment() {
    companion object {
        /**
         * Each read returns the same instance, built on first access without synchronization, so
         * it should only be read from one thread.
         */
        val mInstance: LoginFragment_Text by lazy (
            mode= LazyThreadSafetyMode.NONE){
                LoginFragment_Text()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val alphaAnimation = AlphaAnimation(0f, 1f) //透明度渐变动画 由全透明不依次到不透明
        alphaAnimation.setDuration(3000) //设置动画持续时间
        // One AlphaAnimation object drives all four views, so they fade in together; requireView
        // cannot fail here because the view was just created.
        requireView().findViewById<TextView>(R.id.logoText).startAnimation(alphaAnimation);
        requireView().findViewById<TextView>(R.id.descriptionText).startAnimation(alphaAnimation);
        requireView().findViewById<TextView>(R.id.descriptionText1).startAnimation(alphaAnimation);
        requireView().findViewById<TextView>(R.id.descriptionText2).startAnimation(alphaAnimation);
    }



}
