/*
 * Binds each project progress item into a row showing its name, explanation and creation time,
 * with a nested grid of that item's images. The inner list gets a new layout manager and adapter
 * on every bind, so a recycled row never keeps the previous item's images.
 */
package com.app.ganggoubao.ui.personal.manageorder.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.app.ganggoubao.R
import com.app.ganggoubao.module.apibean.ProjectSpeedItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CooperationAdapter(
    private val fragment: CooperationFragment,
    layoutResId: Int,
    data: MutableList<ProjectSpeedItem>?
) : BaseQuickAdapter<ProjectSpeedItem, BaseViewHolder>(layoutResId, data) {
    /**
     * Each row gives its image list a three-column, non-scrolling grid, with an image adapter of its
     * own.
     */
    override fun convert(helper: BaseViewHolder?, item: ProjectSpeedItem?) {

        val recyclerViewItem = helper?.getView<RecyclerView>(R.id.recyclerview_item)
        recyclerViewItem?.layoutManager = object :GridLayoutManager(fragment.context,3){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        helper?.setText(R.id.name, item?.name)
        helper?.setText(R.id.explain, item?.explain)
        helper?.setText(R.id.create_time, item?.create_time)
        // A null image list becomes an empty one, so the grid shows no cells instead of failing;
        // the image adapter receives a mutable copy.
        recyclerViewItem?.adapter=CooperationItemAdapter(R.layout.adapter_item, item?.images.orEmpty().toMutableList())
    }


}
