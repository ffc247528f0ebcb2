/*
 * Lists rescue orders from the my_rescue_list endpoint with no status value set. Each time the
 * fragment resumes, it requests the list, converts the reply into OrderItem objects and gives them
 * to a new OrderAdapter in a pull-to-refresh list. A pull-down refresh repeats the same request,
 * so the list is replaced whole rather than extended page by page.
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

import kotlin.LazyThreadSafetyMode

class AllOrderTagFragment : BaseFragment() {
    /**
     * Sent unchanged as the statusCode request parameter. This value is the only difference from
     * FinishOrderTagFragment, which sends "5".
     */
    val statusCode:String = ""

    companion object {
        /**
         * One shared instance, created on first access. NONE mode does no locking, so that first
         * access must come from a single thread.
         */
        val mInstance: AllOrderTagFragment by lazy(mode = LazyThreadSafetyMode.NONE) {
            AllOrderTagFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.orderlist, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Requesting on every resume means the list is refetched whenever this fragment comes back
        // to the foreground.
        getOrder()
    }

    private fun getOrder() {
        // Page 0 with a page size of 10000 asks for the whole list in one reply, which is why
        // load-more is left empty below.
        API.mInstance.requestWithOutDialog(getContext()!!, "gsRescue/my_rescue_list",
            mapOf(
                "statusCode" to statusCode,
                "pageNo" to "0",
                "pageSize" to "10000"
            ), object : ResultListenner {
                override fun onFinish(any: Any?) {
                    // The screen was left before the reply: there is no list to fill.
                    if (getView() == null) return

                    // The reply reaches the listener as an already parsed object, so it is turned
                    // back into JSON and read again as an OrderItem array.
                    val orders = Gson().fromJson(GsonUtil.BeanToJson(any),Array<OrderItem>::class.java)

                    // Stops any refresh indicator that onRefresh started. Every reply then sets a
                    // new layout, adapter and listener, replacing the previous ones.
                    getView()!!.findViewById<PullLoadMoreRecyclerView>(R.id.pullLoadMoreRecyclerView).setPullLoadMoreCompleted()
                    getView()!!.findViewById<PullLoadMoreRecyclerView>(R.id.pullLoadMoreRecyclerView).setLinearLayout()
                    var adapter = OrderAdapter(getContext()!!, orders)
                    getView()!!.findViewById<PullLoadMoreRecyclerView>(R.id.pullLoadMoreRecyclerView).setAdapter(adapter)
                    // Push-up loading is switched off, matching the empty onLoadMore.
                    getView()!!.findViewById<PullLoadMoreRecyclerView>(R.id.pullLoadMoreRecyclerView).setPushRefreshEnable(false)
                    getView()!!.findViewById<PullLoadMoreRecyclerView>(R.id.pullLoadMoreRecyclerView).setOnPullLoadMoreListener(object : PullLoadMoreRecyclerView.PullLoadMoreListener{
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
