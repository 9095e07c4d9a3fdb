/*
 * Binds each job-name string to the tv_name view of the item layout passed in at construction.
 */
package com.app.ganggoubao.ui.job

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

class JobAdapter(layoutResId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.setText(R.id.tv_name,item)
    }
}
