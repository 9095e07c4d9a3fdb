// Stand-in for BaseRecyclerViewAdapterHelper's BaseSectionQuickAdapter (com.chad.library, not served
// by any registry): a BaseQuickAdapter whose header items (SectionEntity.isHeader) use the section
// head layout, bound by convertHead, and span the whole row of a grid; the others go through convert.
package com.chad.library.adapter.base

import android.view.ViewGroup
import com.chad.library.adapter.base.entity.SectionEntity

abstract class BaseSectionQuickAdapter<T : SectionEntity<*>, K : BaseViewHolder?>(layoutResId: Int, sectionHeadResId: Int, data: List<T>?) :
    BaseQuickAdapter<T, K>(layoutResId, data) {

    protected var mSectionHeadResId: Int = sectionHeadResId

    override fun getDefItemViewType(position: Int): Int = if (mData[position].isHeader) SECTION_HEADER_VIEW else 0

    override fun isFixedViewType(type: Int): Boolean = super.isFixedViewType(type) || type == SECTION_HEADER_VIEW

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): K =
        if (viewType == SECTION_HEADER_VIEW) createBaseViewHolder(getItemView(mSectionHeadResId, parent))
        else super.onCreateDefViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: K, position: Int) {
        if (holder!!.itemViewType == SECTION_HEADER_VIEW) convertHead(holder, getItem(position - headerLayoutCount))
        else super.onBindViewHolder(holder, position)
    }

    /** Binds a header item to its row. */
    protected abstract fun convertHead(helper: K?, item: T?)

    companion object {
        const val SECTION_HEADER_VIEW = 0x00000444
    }
}
