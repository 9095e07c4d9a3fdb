/*
 * Fills each cell of an image grid by handing the cell's image view and its URL string to the
 * setUrl helper.
 */
package com.app.ganggoubao.ui.personal.manageorder.fragment

import android.widget.ImageView
import com.app.ganggoubao.R
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CooperationItemAdapter(
    layoutResId: Int,
    data: MutableList<String>?
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.getView<ImageView>(R.id.imgs)?.let { setUrl(it, item) }
    }


}
