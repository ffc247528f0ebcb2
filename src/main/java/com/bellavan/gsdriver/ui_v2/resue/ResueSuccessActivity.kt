/*
 * A confirmation screen with no data of its own: both the finish text and the back arrow simply
 * close it, returning to the activity beneath it.
 */
package com.bellavan.gsdriver.ui_v2.resue

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity

class ResueSuccessActivity :BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.resue_success)
        findViewById<TextView>(R.id._finish).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id._back).setOnClickListener {
            finish()
        }
    }
}
