// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library, not served by any
// registry): an item that tells BaseMultiItemQuickAdapter which of its layouts it uses.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    fun getItemType(): Int
}
