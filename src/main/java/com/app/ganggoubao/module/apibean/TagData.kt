/*
 * Its var properties let the checked state, name and id change in place.
 */
package com.app.ganggoubao.module.apibean

data class TagData(
    var isTagChecked: Boolean,
    var tag_name: String,
    var tag_id: Int

)
