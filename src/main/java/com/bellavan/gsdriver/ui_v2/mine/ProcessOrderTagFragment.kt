/*
 * Lists the user's rescue orders for status code "4" in a pull-to-refresh list. getOrder runs on
 * every resume and on every pull-down refresh. Each reply replaces the whole adapter with a new
 * OrderAdapter over the fetched array, and the list is set up again each time.
 */
package com.bellavan.gsdriver.ui_v2.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.OrderItem
import com.bellavan.gsdriver.fragment.BaseFragment
import com.bellavan.gsdriver.utils.GsonUtil
import com.google.gson.Gson
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView

class ProcessOrderTagFragment : BaseFragment() {

    val statusCode = "4"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.orderlist, container, false)
    }


    companion object {
        val mInstance: ProcessOrderTagFragment by lazy(LazyThreadSafetyMode.NONE) {
            ProcessOrderTagFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        getOrder()


    }

    fun getOrder(){
        // Page 0 with a size of 10000 asks for all matching orders in one response, so the
        // fragment keeps no paging state.
        API.mInstance.requestWithOutDialog(context!!, "gsRescue/my_rescue_list",
                mapOf("statusCode" to statusCode, "pageNo" to "0", "pageSize" to "10000"),
                object : ResultListenner {
                    override fun onFinish(r: Any?) {
                        // The screen was left before the reply: there is no list to fill.
                        if (view == null) return
                        // The reply arrives as an untyped object, so it is turned back into JSON
                        // and parsed again into OrderItem records.
                        val list: Array<OrderItem> = Gson().fromJson(GsonUtil.BeanToJson(r), Array<OrderItem>::class.java)
                        // Stops the refresh indicator that a pull-down left running before the
                        // list is rebuilt.
                        requireView().findViewById<PullLoadMoreRecyclerView>(R.id.pullLoadMoreRecyclerView).setPullLoadMoreCompleted()
                        requireView().findViewById<PullLoadMoreRecyclerView>(R.id.pullLoadMoreRecyclerView).setLinearLayout()
                        val orderAdapter = OrderAdapter(context!!, list)
                        requireView().findViewById<PullLoadMoreRecyclerView>(R.id.pullLoadMoreRecyclerView).setAdapter(orderAdapter)
                        // Pull-up loading is switched off, so pull-down refresh is the only way to
                        // run getOrder again from the list; the listener is set again on each
                        // reply.
                        requireView().findViewById<PullLoadMoreRecyclerView>(R.id.pullLoadMoreRecyclerView).setPushRefreshEnable(false)
                        requireView().findViewById<PullLoadMoreRecyclerView>(R.id.pullLoadMoreRecyclerView).setOnPullLoadMoreListener(object : PullLoadMoreRecyclerView.PullLoadMoreListener {
                            override fun onRefresh() {
                                getOrder()
                            }

                            override fun onLoadMore() {

                            }
                        })
                    }
                })

    }
}
