/*
 * Binds each progress entry into a row with its name, explanation, creation time and a
 * three-column image grid. No listener is set on the row's image adapter itself; it takes the
 * fragment's mItemAdapter listener at bind time. A listener set on mItemAdapter later only reaches
 * rows bound after that.
 */
package com.app.ganggoubao.ui.business.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.app.ganggoubao.R
import com.app.ganggoubao.module.apibean.ProjectSpeedItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CooperationAdapter(private val fragment: BusinessCooperationFragment, layout: Int, data: MutableList<ProjectSpeedItem>)
    : BaseQuickAdapter<ProjectSpeedItem, BaseViewHolder>(layout, data) {


    /**
     * Runs for each row bound. It rebuilds the inner grid and gives it an image adapter of its own,
     * with the fragment's tap listener.
     */
    override fun convert(helper: BaseViewHolder?, item: ProjectSpeedItem?) {
        val recyclerview = helper?.getView<RecyclerView>(R.id.recyclerview_item);
        recyclerview?.layoutManager = object : GridLayoutManager(fragment.context, 3) {
            override fun canScrollVertically() = false
        }
        helper?.setText(R.id.name, item?.name)
        helper?.setText(R.id.explain, item?.explain)
        helper?.setText(R.id.create_time, item?.create_time)

        // A null image list gives an empty grid. toMutableList hands the adapter a new list,
        // separate from item.images.
        recyclerview?.adapter = ImageAdapter(R.layout.adapter_item, item?.images.orEmpty().toMutableList()).apply {
            onItemClickListener = fragment.mItemAdapter.onItemClickListener
        };
    }


}
