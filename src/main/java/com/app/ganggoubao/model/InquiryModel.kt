package com.app.ganggoubao.model

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of a sectioned pick list: a header (name, its index in mPosition, and whether the whole
 * section is picked in mIscheck) or an item holding an InquiryModel1.
 */
class InquiryModel : SectionEntity<InquiryModel1> {
    var mPosition: Int = 0
    var mIscheck: Boolean = false

    constructor(isHeader: Boolean, header: String, position: Int, ischeck: Boolean) : super(isHeader, header) {
        mPosition = position
        mIscheck = ischeck
    }

    constructor(t: InquiryModel1) : super(t)
}
