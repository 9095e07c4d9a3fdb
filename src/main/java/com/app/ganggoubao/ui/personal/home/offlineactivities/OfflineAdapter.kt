/*
 * Binds each WorksItem to a list row: date and city, logo, name, main body and sign-up count. It
 * also registers the apply button, so clicks on it reach the activity's child-click listener.
 */
package com.app.ganggoubao.ui.personal.home.offlineactivities

import android.widget.ImageView

import com.app.ganggoubao.module.apibean.WorksItem
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

class OfflineAdapter(layoutRes:Int,
                      data:MutableList<WorksItem>) :
    BaseQuickAdapter<WorksItem, BaseViewHolder>(layoutRes, data) {
    override fun convert(helper: BaseViewHolder?, item: WorksItem?) {
        // Keeps the part of expiry_date before the first space, e.g. "A B" gives "A"; when
        // expiry_date is null, tv_time is left unset.
        val split = item?.expiry_date?.split(" ")
        if (split != null && split.isNotEmpty()) {
            helper?.setText(R.id.tv_time, split[0] + " " + item?.city)
        }
        helper?.getView<ImageView>(R.id.iv_logo)?.setUrl(item?.image)
        helper?.setText(R.id.tv_name, item?.name)
        helper?.setText(com.app.ganggoubao.R.id.tv_main_body, item?.main_body)
        helper?.setText(com.app.ganggoubao.R.id.tv_user_numbers, "已报名：${item?.user_numbers}人")
        helper?.addOnClickListener(com.app.ganggoubao.R.id.tv_investment_apply)
    }

}
