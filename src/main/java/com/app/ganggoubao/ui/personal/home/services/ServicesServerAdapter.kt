/*
 * Binds each HomeStore to a cell, showing its logo and store name. The logo is sized from
 * dimensions that ServicesActivity computes.
 */
package com.app.ganggoubao.ui.personal.home.services

import android.view.ViewGroup
import android.widget.ImageView
import com.app.ganggoubao.module.apibean.HomeStore
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

//增值服务门店适配器
class ServicesServerAdapter(val servicesActivity: ServicesActivity, layoutId: Int, ls: MutableList<HomeStore>) : BaseQuickAdapter<HomeStore, BaseViewHolder>(layoutId, ls) {
    override fun convert(helper: BaseViewHolder?, item: HomeStore) {
        // Every view access is null-safe, so a null helper binds nothing.
        val iv: ImageView? = helper?.getView(R.id.iv_logo)
        val params: ViewGroup.LayoutParams? = iv?.layoutParams
        // Sizes are applied only when both are nonzero; until initView sets them, the layout keeps
        // its own size.
        if (servicesActivity.itemWidth != 0 && servicesActivity.itemHeight != 0) {
            params?.width = servicesActivity.itemWidth
            params?.height = servicesActivity.itemHeight
        }
        iv?.setUrl(item.logo)
        helper?.setText(R.id.tv_title, item.store_name)
    }

}
