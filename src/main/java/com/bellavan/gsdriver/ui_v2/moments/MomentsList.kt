/*
 * Shows a paged list of moments for the signed-in user, fetched ten at a time from
 * "web/gsMoment/list" using the stored user's mobile number. onViewCreated resets the paging and
 * asks for page one. Each reply stops the refresh and load-more spinners, attaches the pull
 * listeners again, and either builds the adapter or appends the page to dataList. pageNo, dataList
 * and adapter are shared between those listeners and the reply handler, and a button opens
 * MomentAddActivity.
 */
package com.bellavan.gsdriver.ui_v2.moments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.momentListBean
import com.bellavan.gsdriver.core.PreferencesUtil
import com.bellavan.gsdriver.fragment.BaseFragment
import com.bellavan.gsdriver.utils.GsonUtil
import com.bellavan.gsdriver.utils.LogUtils
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MomentsList : BaseFragment() {
    /**
     * Page sent with the next request: starts at 1, goes up by one on load-more, and goes back to
     * 1 on refresh and on a new view.
     */
    var pageNo = 1
    /**
     * All moments loaded so far, in page order; the adapter's objectList is pointed at this array
     * after every append.
     */
    var dataList: Array<momentListBean>? = null
    var adapter: MomentAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_moments_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.momentAdd).setOnClickListener {
            startActivity(Intent(context, MomentAddActivity::class.java))
        }
        requireView().findViewById<RecyclerView>(R.id.moments).layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // Only the first page is requested here. Later pages come from the refresh and load-more
        // listeners. A view made again starts from page one with a new adapter.
        pageNo = 1
        adapter = null
        getMoment()

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Asks for the page held in pageNo, so pageNo must be set before the call; the reply arrives
     * later in onFinish. context!! throws if the fragment is not attached at call time.
     */
    fun getMoment() {
        val userInfo = PreferencesUtil.getUserInfo()

        API.mInstance.requestAny(
            context!!,
            "web/gsMoment/list",
            mapOf("pageNo" to pageNo, "pageSize" to "10", "userId" to userInfo.mobile),
            object :  ResultListenner {
                override fun onFinish(res: Any) {
                    // The screen was left before the reply: there is no list to fill.
                    if (view == null) return
                    // The reply is turned into JSON through GsonUtil and then read as an array of
                    // momentListBean.
                    val result =
                        Gson().fromJson(GsonUtil.BeanToJson(res), Array<momentListBean>::class.java)
                    // Both spinners are stopped, whichever gesture started this request.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
                    // These listeners are set inside each reply, so they exist only after the
                    // first page has come back; each reply replaces the earlier ones.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setOnRefreshListener {
                            pageNo = 1
                            // Setting an empty array rather than null lets the append branch work:
                            // the refreshed page one plus an empty array leaves page one alone.
                            dataList = arrayOf()
                            getMoment()
                        }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setOnLoadMoreListener {
                            // Example: after page 1 gives 10 items, load-more asks for page 2 and
                            // the append makes 20.
                            pageNo++
                            getMoment()
                        }
                    // The adapter is built once per view. Every later page, including a refreshed
                    // first page, goes through the append branch.
                    if (adapter == null) {
                        dataList = result
                        adapter = MomentAdapter(context!!, dataList, view)
                        requireView().findViewById<RecyclerView>(R.id.moments).adapter = adapter
                    } else {
                        dataList = dataList?.plus(result)
                        adapter?.objectList = dataList
                        adapter?.notifyDataSetChanged()
                    }
                    LogUtils.printf("" + (dataList?.size) + "")
                }
            })

    }
}
