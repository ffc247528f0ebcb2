/*
 * Shows the agreements screen. The back icon closes it. Two of the labels open WebActivity, each
 * with its own page address and title in the extras, and the third label opens SMActivity.
 */
package com.bellavan.gsdriver.ui_v2.mine

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.activity.WebActivity

class AgreementActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_xieyi)
        findViewById<ImageView>(R.id._back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tag1).setOnClickListener {
            // The "url" and "title" extras are all that WebActivity receives here. This tap and
            // the next differ only in those two values.
            getContext()!!.startActivity(Intent(getContext(), WebActivity::class.java).putExtra("url","http://203.0.113.10:8086/terms-service").putExtra("title","用户服务条款协议"))
        }
        findViewById<TextView>(R.id.tag2).setOnClickListener {
            getContext()!!.startActivity(Intent(getContext(), WebActivity::class.java).putExtra("url","http://203.0.113.10:8086/privacy-policy").putExtra("title","用户隐私权保护协议"))
        }
        findViewById<TextView>(R.id.tag3).setOnClickListener {
            getContext()!!.startActivity(Intent(getContext(), SMActivity::class.java))
        }
    }
}
