/*
 * Fills each investment row from a WorksItem, choosing labels and which view holds which field by
 * the item's type, 1, 2 or 3. It registers the apply view as a clickable child. Those child clicks
 * reach the OnItemChildClickListener that InvestmentActivity sets on this adapter.
 */
package com.app.ganggoubao.ui.personal.home.moneymake.investment

import com.app.ganggoubao.module.apibean.WorksItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

class InvestmentAdapter(layoutResId: Int, data: MutableList<WorksItem>) : BaseQuickAdapter<WorksItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: WorksItem?) {
        // An item that is null, or whose type is outside 1 to 3, matches no branch. A recycled
        // holder then keeps the previous row's texts, apart from the two lines after this block.
        when {
            // Here tv_address is shown and holds the scale value. tv_scale holds province, city
            // and address joined with no separator.
            item?.type == 1 -> {
                helper?.setGone(R.id.tv_address, true)
                helper?.setText(R.id.tv_name, "活动主题：" + item?.name)
                helper?.setText(com.app.ganggoubao.R.id.tv_descript_name, "活动介绍：")
                helper?.setText(com.app.ganggoubao.R.id.tv_descript, item?.descript)
                helper?.setText(R.id.tv_address, "活动人数：" + item?.scale)
                helper?.setText(com.app.ganggoubao.R.id.tv_scale, "活动地点：" + item?.province + item?.city + item?.address)
                helper?.setText(com.app.ganggoubao.R.id.tv_main_body, "主办方：" + item?.main_body)
                helper?.setText(com.app.ganggoubao.R.id.tv_expiry_date, "截止时间：" + item?.expiry_date)
                helper?.setText(com.app.ganggoubao.R.id.tv_investment_apply, "申请参加")
            }
            item?.type == 2 -> {
                helper?.setText(R.id.tv_name, "项目名称：" + item?.name)
                helper?.setText(com.app.ganggoubao.R.id.tv_descript_name, "项目介绍：")
                helper?.setText(com.app.ganggoubao.R.id.tv_descript, item?.descript)
                // With false, setGone removes tv_address from the layout for type 2. Types 1 and 3
                // pass true, so a recycled holder shows it again.
                helper?.setGone(R.id.tv_address, false)
                helper?.setText(com.app.ganggoubao.R.id.tv_scale, "融资金额：" + item?.scale)
                helper?.setText(com.app.ganggoubao.R.id.tv_main_body, "融资主体：" + item?.main_body)
                helper?.setText(com.app.ganggoubao.R.id.tv_expiry_date, "截止时间：" + item?.expiry_date)
                helper?.setText(com.app.ganggoubao.R.id.tv_investment_apply, "申请投资")
            }
            item?.type == 3 -> {
                helper?.setGone(R.id.tv_address, true)
                helper?.setText(R.id.tv_name, "产业园区：" + item?.name)
                helper?.setText(com.app.ganggoubao.R.id.tv_descript_name, "招商：")
                helper?.setText(com.app.ganggoubao.R.id.tv_descript, item?.descript)
                helper?.setText(R.id.tv_address, "地区：" + item?.province + item?.city + item?.address)
                helper?.setText(com.app.ganggoubao.R.id.tv_scale, "规模：" + item?.scale)
                helper?.setText(com.app.ganggoubao.R.id.tv_main_body, "运营方：" + item?.main_body)
                helper?.setText(com.app.ganggoubao.R.id.tv_expiry_date, "截止时间：" + item?.expiry_date)
                helper?.setText(com.app.ganggoubao.R.id.tv_investment_apply, "申请参加")
            }
        }
        // Runs for every row. String concatenation turns a null field, here or above, into the
        // text null.
        helper?.setText(com.app.ganggoubao.R.id.tv_user_numbers, "已报名：" + item?.user_numbers + "人")
        // Without this registration, taps on the apply view would not reach the activity's
        // item-child listener.
        helper?.addOnClickListener(com.app.ganggoubao.R.id.tv_investment_apply)
    }

}
