package com.app.ganggoubao.model

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of the sectioned service-type list: a header (name, its index in mPosition, and whether
 * the whole section is picked in mIscheck) or an item holding a SelectType.
 */
class SelTypeModel : SectionEntity<SelectType> {
    var mPosition: Int = 0
    var mIscheck: Boolean = false

    constructor(isHeader: Boolean, header: String, position: Int, ischeck: Boolean) : super(isHeader, header) {
        mPosition = position
        mIscheck = ischeck
    }

    constructor(t: SelectType) : super(t)
}
