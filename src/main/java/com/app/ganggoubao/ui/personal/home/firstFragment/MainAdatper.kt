/*
 * Recycler adapter that shows each project's name and quantity in a home order row. It repeats its
 * items endlessly by mapping every position back into the data list.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import com.app.ganggoubao.R
import com.app.ganggoubao.module.apibean.MyProjectsItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MainAdatper(data: MutableList<MyProjectsItem>) : BaseQuickAdapter<MyProjectsItem, BaseViewHolder>(R.layout.home_order_item, data){

    override fun convert(helper: BaseViewHolder?, item: MyProjectsItem?) {
        helper?.setText(com.ttylc.lobby1.R.id.tv_title, item?.project_name)
        helper?.setText(com.ttylc.lobby1.R.id.tv_price, item?.quantity)

    }
    // Reports an endless count so the list loops over its data
    override fun getItemCount(): Int {
        return Integer.MAX_VALUE
    }

    override fun getItem(position: Int): MyProjectsItem? {
        // Wraps the position with modulo. For example, position 7 with 3 items gives item 1, so
        // scrolling cycles through the list.
        return mData[position % mData.size ]
    }

    override fun getItemViewType(position: Int): Int {
        val size = mData.size
        // Uses a modulus of 1 when the list is empty, so this method never divides by zero.
        return super.getItemViewType(position % if (size > 0) size else 1)
    }
}
