/*
 * Binds each ContainItem to a tag cell, styles the cell by its ischeck flag, and registers the
 * content view for child clicks, which ContainItemView handles by toggling that flag.
 */
package com.app.ganggoubao.widget

import android.widget.TextView

import com.app.ganggoubao.module.apibean.ContainItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

class ContainItemViewMAdapter(private val containItemView: ContainItemView, layoutResId: Int, data: MutableList<ContainItem>?) : BaseQuickAdapter<ContainItem, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder?, item: ContainItem?) {

        // Unchecked items get the bordered background with gray text, while checked items and a
        // null item get the biaoqian4 background with white text.
        if (item != null && !item.ischeck) {
            helper?.getView<TextView>(R.id.content)?.setBackgroundResource(com.app.ganggoubao.R.drawable.bg_corner_1_stroke_color_dfdfdf)
            helper?.getView<TextView>(R.id.content)?.setTextColor(containItemView.resources.getColor(com.app.ganggoubao.R.color.color_154_154_154))
        } else {
            helper?.getView<TextView>(R.id.content)?.setBackgroundResource(com.app.ganggoubao.R.drawable.biaoqian4)
            helper?.getView<TextView>(R.id.content)?.setTextColor(containItemView.resources.getColor(com.app.ganggoubao.R.color.color_white))
        }

        // This registration is what makes the content view report to the item-child click listener
        // set in ContainItemView.
        helper?.addOnClickListener(R.id.content)
        helper?.getView<TextView>(R.id.content)?.text = item?.name
    }
}
