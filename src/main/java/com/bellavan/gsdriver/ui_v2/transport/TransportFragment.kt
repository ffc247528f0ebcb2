/*
 * Once the view exists, sets a vertical LinearLayoutManager on transportList and asks
 * gsFreight/list for pageNo 1 with pageSize 20 through API. The answer is turned into a GsFreight
 * array and set on the list as a new TransportAdapter.
 */
package com.bellavan.gsdriver.ui_v2.transport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.GsFreight
import com.bellavan.gsdriver.fragment.BaseFragment
import com.bellavan.gsdriver.utils.GsonUtil
import com.google.gson.Gson

/**
 * The freight tab: the first page of freight orders; a row opens its detail.
 */
class TransportFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transport, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // RecyclerView lays out nothing without a layout manager, so it is set before the
        // request's answer brings the adapter.
        view.findViewById<RecyclerView>(R.id.transportList).layoutManager = LinearLayoutManager(context)
        getFreight()
    }

    private fun getFreight() {
        API.mInstance.request(requireContext(), "gsFreight/list", mapOf(
                "pageNo" to "1",
                "pageSize" to "20"
        ), object : ResultListenner {
            // The untyped result o is written back to JSON with GsonUtil and read again as an
            // array, which turns it into GsFreight beans.
            override fun onFinish(o: Any?) {
                // No data (502) arrives as null and shows an empty list.
                val items = Gson().fromJson(GsonUtil.BeanToJson(o), Array<GsFreight>::class.java) ?: arrayOf()
                // The reply may come after the view is gone.
                val list = view?.findViewById<RecyclerView>(R.id.transportList) ?: return
                // Each answer sets a new adapter, which replaces any earlier one.
                list.adapter = TransportAdapter(list.context, items)
            }
        })
    }
}
