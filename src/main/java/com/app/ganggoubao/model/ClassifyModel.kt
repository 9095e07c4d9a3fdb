package com.app.ganggoubao.model

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of a sectioned service list: a header (service name and its index in mPosition) or an
 * item holding a DataModel.
 */
class ClassifyModel : SectionEntity<DataModel> {
    var mPosition: Int = 0

    constructor(isHeader: Boolean, header: String, position: Int) : super(isHeader, header) {
        mPosition = position
    }

    constructor(t: DataModel) : super(t)
}
