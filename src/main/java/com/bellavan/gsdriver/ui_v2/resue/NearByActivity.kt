/*
 * Lists repair shops near a location supplied by the caller. onCreate reads the AMapLocation from
 * the intent and passes it to getRepair, which queries the server by city code and coordinates.
 * When the reply parses into RepairItem objects, ShopAdapter fills the list with them, and tapping
 * a row opens RepairDetailActivity with that shop's fields and the same starting location.
 */
package com.bellavan.gsdriver.ui_v2.resue

import android.os.Bundle
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import com.amap.api.location.AMapLocation
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import com.bellavan.gsdriver.activity.RepairDetailActivity
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.RepairItem
import com.bellavan.gsdriver.utils.GsonUtil
import com.google.gson.Gson

class NearByActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_nearby)
        // The starting intent must carry an AMapLocation under "location"; if it is missing, the
        // non-null assertion below throws.
        val location = intent.getParcelableExtra<AMapLocation>("location")
        findViewById<ImageView>(R.id._back).setOnClickListener {
            finish()
        }
        getRepair(location!!)
        
    }
    
    private fun getRepair(location: AMapLocation)
    {
        // All three parameters are sent as strings; latitude and longitude use Kotlin's default
        // Double text.
        API.mInstance.request(getContext()!!,"gsRepairshopAuth/near", mapOf("cityCode" to location.cityCode.toString(),"latitude" to "${location.latitude}","longitude" to "${location.longitude}"),object :ResultListenner{
            override fun onFinish(data: Any?) {
                // If this parse yields null, no adapter is set and the list stays empty.
                var items:Array<RepairItem>? = Gson().fromJson(GsonUtil.BeanToJson(data),Array<RepairItem>::class.java)
                if(items!=null)
                {
                    findViewById<ListView>(R.id.dataList).adapter = ShopAdapter(items.asList(),getContext())
                    findViewById<ListView>(R.id.dataList).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                        var item =  items.get(position);
                        RepairDetailActivity.toDetail(
                            getContext()!!,
                            item.distance,
                            item.repairShopName,
                            "1"==item.isGuarantee,
                            item.latitude.toDouble(),
                            item.longitude.toDouble(),
                            location,
                            item.authId,
                            item.address,
                            item.shopImage,
                            item.majorModels,
                            item.majorProject
                        )
                    }
                }
            }

        })
    }
}
