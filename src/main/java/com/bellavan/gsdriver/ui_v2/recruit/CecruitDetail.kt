/*
 * Shows one recruitment position taken from the launching intent and lets the contact number open
 * the phone dialer.
 */
package com.bellavan.gsdriver.ui_v2.recruit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.bean.GsRecruitmentPosition

class CecruitDetail : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recruitdetail_layout)
        findViewById<ImageView>(R.id._back).setOnClickListener {
            finish()
        }
        // The intent must carry a GsRecruitmentPosition under "data"; if that extra is missing or
        // of another type, this cast throws.
        val data = intent.getSerializableExtra("data") as GsRecruitmentPosition

        // Several view ids do not match what they show: shopName gets the position, contactName
        // the salary range and carNo the organisation.
        findViewById<TextView>(R.id.shopName).setText(data.recruitPosition)
        findViewById<TextView>(R.id.contactName).setText(data.salaryRange)
        findViewById<TextView>(R.id.carNo).setText(data.organName)
        findViewById<TextView>(R.id.address).setText(data.workPlace)
        findViewById<TextView>(R.id.gzxz).setText(data.workNature)
        findViewById<TextView>(R.id.zprs).setText(data.recruitsTotal)
        findViewById<TextView>(R.id.xlyq).setText(data.academicRequirements)
        // entryTime is shown through its own toString, so its format follows that type.
        findViewById<TextView>(R.id.rzsj).setText(data.entryTime.toString())
        findViewById<TextView>(R.id.gzjyyq).setText(data.workExperienceRequirements)
        findViewById<TextView>(R.id.contact_Name).setText(data.operator)
        findViewById<TextView>(R.id.contact).setText(data.operatorTel)
        findViewById<TextView>(R.id.contact).setOnClickListener {
            callPhone(data.operatorTel)
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. The user still places the call,
     * so no call permission is involved.
     */
    private fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        val data: Uri = Uri.parse("tel:$phoneNum")
        intent.setData(data)
        startActivity(intent)
    }
}
