/*
 * Renders each AreaBean2 as a titled section whose child cities sit in a three-column grid, with a
 * new CityItemAdapter made on every bind. The chosen city lives in the activity's mCheckCityItem.
 * A tap on any city writes that value and rebinds the whole outer list, so every nested grid
 * redraws its checked state from the one shared value.
 */
package com.app.ganggoubao.ui.mall.list

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.app.ganggoubao.module.apibean.AreaBean2
import com.app.ganggoubao.module.apibean.Child
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

class CityListAdapter(val activity:MallListActivity,layoutResId:Int, list: List<AreaBean2>) : BaseQuickAdapter<AreaBean2, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder?, item: AreaBean2?) {
        helper?.setText(R.id.tv_title,item?.name)
        val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerview)
        recyclerView?.layoutManager= GridLayoutManager(activity.applicationContext,3)
        val childAdapter= MallListActivity.CityItemAdapter()
        // The selection is handed over before replaceData so that the cells bound by replaceData
        // already compare against the current choice.
        childAdapter.setCheckCityItem(activity.mCheckCityItem)
        recyclerView?.adapter=childAdapter
        item?.childs?.let { childAdapter.replaceData(it) }
        childAdapter.setOnItemChildClickListener { adapter, v, position ->
            val data=adapter.getItem(position) as Child
            activity.mCheckCityItem=data
            // This rebinds the outer adapter rather than only the inner one, so that sections
            // other than the tapped one drop their old check too.
            notifyDataSetChanged()
        }
    }
}
