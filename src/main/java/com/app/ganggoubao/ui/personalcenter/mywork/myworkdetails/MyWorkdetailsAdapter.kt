/*
 * Binds the service rows. Header rows show the header text and hide the image, and body rows show
 * the content of the model that the row wraps.
 */
package com.app.ganggoubao.ui.personalcenter.mywork.myworkdetails

import android.view.View
import android.widget.ImageView

import com.app.ganggoubao.model.ClassifyModel
import com.baidu.ocr.ui.R
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyWorkdetailsAdapter(layoutResId: Int, sectionId: Int, data: List<ClassifyModel>?) : BaseSectionQuickAdapter<ClassifyModel, BaseViewHolder>(layoutResId, sectionId, data) {
    override fun convertHead(helper: BaseViewHolder?, item: ClassifyModel?) {
        helper?.setText(R.id.title, item?.header)
        helper?.getView<ImageView>(com.app.ganggoubao.R.id.image)?.visibility = View.GONE
    }

    override fun convert(helper: BaseViewHolder?, item: ClassifyModel?) {
        // Body rows hold a wrapped model in t; if it is null, null is passed as the text.
        helper?.setText(com.ttylc.lobby1.R.id.content, item?.t?.content)
    }

}
