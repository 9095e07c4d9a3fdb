/*
 * Title and content item whose type field also serves as the adapter's item type.
 */
package com.app.ganggoubao.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class NewsInfoModel(
    var title: String, var content: String, var type: Int

):MultiItemEntity  {
    override fun getItemType(): Int {
        return type
    }
}
