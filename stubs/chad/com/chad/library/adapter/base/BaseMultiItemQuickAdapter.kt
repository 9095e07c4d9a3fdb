// Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter (com.chad.library, not
// served by any registry): a BaseQuickAdapter whose items pick their layout by
// MultiItemEntity.getItemType(), each type registered with addItemType(type, layout).
package com.chad.library.adapter.base

import android.util.SparseIntArray
import android.view.ViewGroup
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, K : BaseViewHolder?>(data: List<T>?) : BaseQuickAdapter<T, K>(data) {
    private val layouts = SparseIntArray()

    override fun getDefItemViewType(position: Int): Int = mData[position].getItemType()

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): K {
        val layoutResId = layouts.get(viewType, -1)
        if (layoutResId == -1) throw IllegalStateException("no layout added for item type $viewType")
        return createBaseViewHolder(parent, layoutResId)
    }

    protected fun addItemType(type: Int, layoutResId: Int) {
        layouts.put(type, layoutResId)
    }
}
