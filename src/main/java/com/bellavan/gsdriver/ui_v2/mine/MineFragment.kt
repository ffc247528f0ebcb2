/*
 * Builds the profile page from the user info returned by PreferencesUtil: avatar, name, and plate
 * number with a vehicle-type label. It also wires the links to the order list, personal details,
 * service phone, agreements, logout and version display. All setup runs in onViewCreated, after
 * onCreateView has inflated the layout, so requireView() there returns that layout.
 */
package com.bellavan.gsdriver.ui_v2.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.velvaza.ACache
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.fragment.BaseFragment
import com.bellavan.gsdriver.ui_v2.PersonDetail
import com.bellavan.gsdriver.utils.GildeUtils
import com.bellavan.gsdriver.utils.ToastUtils

class MineFragment : BaseFragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once when the view is created. Values saved later appear only after this view is
        // created again.
        val userinfo = PreferencesUtil.getUserInfo()

        GildeUtils.loadCircularImage(getContext()!!,userinfo.headImage,requireView().findViewById<ImageView>(R.id.Avatar))
        requireView().findViewById<TextView>(R.id.Name).text = userinfo.realName
        // Each carType from "1" to "4" appends its own label to the plate number. Any other value,
        // including null, matches no branch and leaves carNo with its layout text.
        when(userinfo.carType){
            "1"->requireView().findViewById<TextView>(R.id.carNo).text = userinfo.carNo + " - 重型货车"
            "2"->requireView().findViewById<TextView>(R.id.carNo).text = userinfo.carNo +" - 小型轿车"
            "3"->requireView().findViewById<TextView>(R.id.carNo).text = userinfo.carNo +" - 工程机械车"
            "4"->requireView().findViewById<TextView>(R.id.carNo).text = userinfo.carNo +" - 农业车"
        }



        requireView().findViewById<TextView>(R.id.toOrder).setOnClickListener {
            startActivity(Intent(getContext(),OrderListActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.Avatar).setOnClickListener {
            startActivity(Intent(getContext(),PersonDetail::class.java))
        }

        requireView().findViewById<TextView>(R.id.toSevice).setOnClickListener {
            callPhone("4000000000")
        }
        requireView().findViewById<TextView>(R.id.toAgreement).setOnClickListener {
            startActivity(Intent(getContext(),AgreementActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.logout).setOnClickListener {
            // Logout blanks the stored token and finishes the host activity. No other screen is
            // started here.
            PreferencesUtil.saveValue("token","")
            activity?.finish()
        }
        // The version name is read from the ACache entry BUILD_VERSION_NAME rather than from the
        // package, so that entry must have been written before this view is built.
        requireView().findViewById<TextView>(R.id.versionName).text = ACache.get(getContext()).getAsString("BUILD_VERSION_NAME")

        requireView().findViewById<TextView>(R.id.versionName).setOnClickListener{
            // No version check happens on this tap; it always shows the same toast.
            ToastUtils.toast("当前已是最新版本")
        }

    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is needed
     * and the user still places the call.
     */
    private  fun callPhone(phoneNum:String){
        var intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:"+phoneNum)
        intent.setData(data)
        startActivity(intent);
    }

}
