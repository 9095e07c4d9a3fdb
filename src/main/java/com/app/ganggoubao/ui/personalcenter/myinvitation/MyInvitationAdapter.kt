/*
 * Binds each InvitationItem into one row of the invitation list: phone number, registration time,
 * status and amount.
 */
package com.app.ganggoubao.ui.personalcenter.myinvitation

import com.app.ganggoubao.module.apibean.InvitationItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

class MyInvitationAdapter(layoutResId: Int, data: MutableList<InvitationItem>?) : BaseQuickAdapter<InvitationItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: InvitationItem?) {

        // The phone number and time get fixed Chinese labels in front; status and amount are shown
        // as given.
        helper?.setText(R.id.mobile,"注册手机号"+item?.mobile)
        helper?.setText(R.id.create_time,"注册时间："+item?.create_time)
        helper?.setText(com.app.ganggoubao.R.id.status,item?.status)
        helper?.setText(com.app.ganggoubao.R.id.change_money,item?.change_money)
    }

}
