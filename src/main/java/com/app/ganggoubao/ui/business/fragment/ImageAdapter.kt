/*
 * Shows a list of image URL strings, passing each one to setUrl on its row's imgs view.
 * CooperationAdapter builds one of these for each progress row.
 */
package com.app.ganggoubao.ui.business.fragment

import android.widget.ImageView
import com.app.ganggoubao.R
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ImageAdapter(layout: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layout, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {

        helper?.getView<ImageView>(R.id.imgs)?.apply {
            setUrl(item)
        };
    }
}
