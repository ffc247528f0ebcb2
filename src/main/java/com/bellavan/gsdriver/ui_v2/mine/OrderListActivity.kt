/*
 * Hosts three order-list fragments in a ViewPager with a sliding tab strip above it. onCreate
 * builds the fragment list and wraps it with the titles in MyPagerAdapter. It then styles the
 * strip pst, binds it to the pager and opens on the first tab.
 */
package com.bellavan.gsdriver.ui_v2.mine

import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.activity.BaseActivity
import kotlinx.android.synthetic.main.layout_order.*

import java.util.ArrayList

class OrderListActivity : BaseActivity() {
    /**
     * Titles pair with fragments by index, so both must keep the same order and length;
     * getPageTitle fails for a fragment that has no title.
     */
    var titles = arrayOf("全部", "进行", "完成")
    var fragments: ArrayList<Fragment>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_order)
        _back.setOnClickListener {
            finish()
        }
        fragments = ArrayList<Fragment>()
        fragments!!.add(AllOrderTagFragment())
        fragments!!.add(ProcessOrderTagFragment())
        fragments!!.add(FinishOrderTagFragment())
        if (viewPager.adapter == null) {
            viewPager.adapter = MyPagerAdapter(supportFragmentManager, titles, fragments!!)
            pst.setIndicatorColor(resources.getColor(R.color.appcolor))
            pst.setIndicatorHeight(5)
            pst.setTextColor(Color.GRAY)
            pst.setTextSize(36)
            pst.setUnderlineColor(0)
            pst.setTabBackground(0)
            pst.setShouldExpand(true)
            pst.setSelectedTextColor(resources.getColor(R.color.appcolor))
            pst.setIndicatorinFollower(true)
            // This call comes after the adapter is set, because the strip builds its tabs from the
            // pager's adapter.
            pst.setViewPager(viewPager)
            viewPager.setCurrentItem(0)

        }
    }

    /**
     * FragmentPagerAdapter asks getItem only for pages it has not created yet; here it hands back
     * the prebuilt instance at that index.
     */
    class MyPagerAdapter(fm: androidx.fragment.app.FragmentManager?, private val titles: Array<String>, private var fragments: ArrayList<Fragment>) : androidx.fragment.app.FragmentPagerAdapter(fm!!){


        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }


        override fun getCount(): Int {
            return fragments.size
        }
    }
}
