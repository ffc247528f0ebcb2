/*
 * Binds each RepairItem of objectList, by position, to a row inflated from item_shop. objectList
 * is read on every call, so getCount and getView follow whatever list the var holds at that
 * moment.
 */
package com.bellavan.gsdriver.ui_v2.resue

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.bean.RepairItem
import com.bellavan.gsdriver.utils.GildeUtils
import java.text.DecimalFormat

/**
 * ListView rows of repair shops: image, name, address, distance and the VIP badge.
 */
class ShopAdapter(var objectList: List<RepairItem>, var context: Context) : BaseAdapter() {

    override fun getCount(): Int = objectList.size

    override fun getItem(position: Int): Any = objectList[position]

    /**
     * Each item's id is its position, so an item that moves in the list gets a different id.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as it is, so every field below is set on each call to
        // leave nothing from its previous row, including the badge, which is set both ways.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false)
        val item = objectList[position]
        GildeUtils.loadRoundImage(context, item.shopImage, view.findViewById<ImageView>(R.id.shopImage))
        view.findViewById<TextView>(R.id.shopName).text = item.repairShopName
        view.findViewById<TextView>(R.id.shopAddress).text = item.address
        // distance is metres, shown in km with one decimal as ShopDetailBottom does.
        view.findViewById<TextView>(R.id.shopDistance).text = "距离您" + DecimalFormat("0.0").format(item.distance.toFloat() / 1000) + "KM"
        // The badge shows only when isGuarantee is exactly the string "1"; any other value, null
        // included, hides it with GONE, so it takes no space.
        view.findViewById<TextView>(R.id.shopVip).visibility = if ("1" == item.isGuarantee) View.VISIBLE else View.GONE
        return view
    }
}
