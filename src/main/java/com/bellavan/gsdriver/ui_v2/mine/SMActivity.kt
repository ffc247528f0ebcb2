/*
 * Shows the layout_sm screen, where the only behavior wired up is the back control closing the
 * activity.
 */
package com.bellavan.gsdriver.ui_v2.mine

import android.os.Bundle

import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import kotlinx.android.synthetic.main.layout_sm.*

class SMActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_sm)
        _back.setOnClickListener {
            finish()
        }
    }
}
