/*
 * Shows job postings in a vertical RecyclerView. onViewCreated sets a LinearLayoutManager and
 * calls getRecruit. getRecruit asks gsRecruitmentPosition/list for page 1 with 20 items and, when
 * the answer comes, fills the list through RecruitAdapter. Only that first page is ever requested.
 */
package com.bellavan.gsdriver.ui_v2.recruit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellavan.gsdriver.R
import com.bellavan.gsdriver.api.API
import com.bellavan.gsdriver.api.ResultListenner
import com.bellavan.gsdriver.bean.GsRecruitmentPosition
import com.bellavan.gsdriver.fragment.BaseFragment
import com.bellavan.gsdriver.utils.GsonUtil
import com.google.gson.Gson

/**
 * The recruitment tab: the first page of job postings; RecruitAdapter opens a tapped one.
 */
class RecruitFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recruit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A RecyclerView without a layout manager lays out no rows, so the manager is set before
        // any adapter arrives.
        view.findViewById<RecyclerView>(R.id.recruitList).layoutManager = LinearLayoutManager(context)
        getRecruit()
    }

    private fun getRecruit() {
        // requireContext throws when the fragment is detached; here it runs from onViewCreated,
        // while the fragment is still attached.
        API.mInstance.request(requireContext(), "gsRecruitmentPosition/list", mapOf(
                "pageNo" to "1",
                "pageSize" to "20"
        ), object : ResultListenner {
            override fun onFinish(o: Any?) {
                // No data (502) arrives as null and shows an empty list.
                val items = Gson().fromJson(GsonUtil.BeanToJson(o), Array<GsRecruitmentPosition>::class.java) ?: arrayOf()
                // The reply may come after the view is gone.
                val list = view?.findViewById<RecyclerView>(R.id.recruitList) ?: return
                // The adapter takes the list's context because the fragment's context may be null
                // by the time the reply comes.
                list.adapter = RecruitAdapter(list.context, items)
            }
        })
    }
}
