/*
 * Binds each HomeStore's logo and name into a row. The logo is sized from the owning fragment's
 * itemWidth and itemHeight when both are set.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.widget.ImageView

import com.app.ganggoubao.module.apibean.HomeStore
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

class ServerAdapter(val fragment: HomeFirstFragment, layoutResId: Int, data: MutableList<HomeStore>) : BaseQuickAdapter<HomeStore, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: HomeStore) {
        var mImageView: ImageView? = helper?.getView(R.id.iv_logo)
        // The size is applied only if both values are nonzero; otherwise the image keeps its
        // current params. Those params are changed in place, so a reused holder keeps the last
        // size it was given.
        if (fragment.itemWidth != 0 && fragment.itemHeight != 0) {
            val width = mImageView?.layoutParams
            width?.width = fragment.itemWidth
            width?.height = fragment.itemHeight
        }

        if (mImageView != null) {
            mImageView.setUrl(item.logo)
        }
        helper?.setText(R.id.tv_title, item.store_name)
    }
}
