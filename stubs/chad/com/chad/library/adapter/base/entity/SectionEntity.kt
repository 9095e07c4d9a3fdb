// Stand-in for BaseRecyclerViewAdapterHelper's SectionEntity (com.chad.library, not served by any
// registry): a row of a BaseSectionQuickAdapter, either a section header (isHeader with its header
// text) or a data row carrying t.
package com.chad.library.adapter.base.entity

abstract class SectionEntity<T> {
    @JvmField var isHeader: Boolean = false
    @JvmField var t: T? = null
    @JvmField var header: String? = null

    constructor(isHeader: Boolean, header: String?) {
        this.isHeader = isHeader
        this.header = header
        this.t = null
    }

    constructor(t: T?) {
        this.isHeader = false
        this.header = null
        this.t = t
    }
}
