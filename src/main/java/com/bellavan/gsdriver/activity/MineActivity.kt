/*
 * Builds the driver's profile screen from the user info in PreferencesUtil: avatar, real name, and
 * a line that joins the plate number with a vehicle label chosen by carType. Exit blanks the
 * stored token and closes the screen. The service entry opens the dialer with a number already
 * filled in. All values are read once in onCreate, so changes made while the screen is open are
 * not shown.
 */
package com.bellavan.gsdriver.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.utils.GildeUtils

class MineActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personcenter)
        // Read once. The views keep these values until the activity is created again.
        val userInfo = PreferencesUtil.getUserInfo()
        findViewById<ImageView>(R.id.back).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            }
        )


        GildeUtils.loadCircularImage(getContext(), userInfo.headImage, findViewById<ImageView>(R.id.Avatar))
        findViewById<TextView>(R.id.userName).text = userInfo.realName


        // Codes "1" to "4" map to heavy truck, small car, engineering machinery and farm vehicle.
        // Any other value, including null, matches no branch, so the description keeps its layout
        // text.
        when (userInfo.carType) {
            "1" -> findViewById<TextView>(R.id.description).text = userInfo.carNo + " - 重型货车"
            "2" -> findViewById<TextView>(R.id.description).text = userInfo.carNo + " - 小型轿车"
            "3" -> findViewById<TextView>(R.id.description).text = userInfo.carNo + " - 工程机械车"
            "4" -> findViewById<TextView>(R.id.description).text = userInfo.carNo + " - 农业车"
        }

        findViewById<RelativeLayout>(R.id.Btn_Exit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Logging out only sets "token" to an empty string. The rest of the saved user
                // info stays in preferences.
                PreferencesUtil.saveValue("token", "")
                finish()
            }
        })
        findViewById<RelativeLayout>(R.id.callservice).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callPhone("0000000000")
            }
        })

    }

    private fun callPhone(phoneNum: String) {
        // ACTION_DIAL only fills in the number in the dialer and does not place the call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }
}
