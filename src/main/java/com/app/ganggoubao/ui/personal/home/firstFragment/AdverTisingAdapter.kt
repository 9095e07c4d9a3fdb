/*
 * Binds each AdsItem to an item_advertising row by loading its image_url into the iv_logo
 * ImageView through setCenterCropUrl; the adapter starts with an empty list.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.widget.ImageView

import com.app.ganggoubao.R
import com.app.ganggoubao.module.apibean.AdsItem
import com.app.ganggoubao.utils.setCenterCropUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AdverTisingAdapter : BaseQuickAdapter<AdsItem, BaseViewHolder>(R.layout.item_advertising, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: AdsItem?) {
        // The !! throws a NullPointerException when item or its image_url is null, while a null
        // helper or view skips the load.
        helper?.getView<ImageView>(R.id.iv_logo)?.setCenterCropUrl(item?.image_url!!)
    }
}
