/*
 * Binds each MyProjectsItem to an order row. It sets the service icon and name looked up from
 * service_id_1, the project title, unit and quantity, a prefixed address, the distance and the tag
 * view. View ids come from two R classes, com.app.ganggoubao.R and com.ttylc.lobby1.R, so each id
 * must exist in the package it is taken from.
 */
package com.app.ganggoubao.ui.personal.home.homev2

import android.widget.ImageView
import com.app.ganggoubao.R
import com.app.ganggoubao.module.apibean.MyProjectsItem
import com.app.ganggoubao.module.getServiceIcon
import com.app.ganggoubao.module.getServiceName
import com.app.ganggoubao.widget.OrderTagView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeV2FragmentOrderAdapter1 internal constructor(layoutResId: Int, data: MutableList<MyProjectsItem>): BaseQuickAdapter<MyProjectsItem,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder?, item: MyProjectsItem) {
        // The icon and the service name below are both derived only from service_id_1.
        helper?.getView<ImageView>(R.id.iv_icon)?.setImageResource(getServiceIcon(item.service_id_1))
        helper?.setText(com.ttylc.lobby1.R.id.tv_name,getServiceName(item.service_id_1))
        helper?.setText(com.ttylc.lobby1.R.id.tv_title,item.project_name)
        // Unit and quantity are joined with a colon; for example, unit "吨" and quantity 5 give
        // "吨:5".
        helper?.setText(R.id.tv_unit_name,item.unit_name+":"+item.quantity)
        // Province, city and district are concatenated with no separator, after a fixed "地址："
        // prefix.
        helper?.setText(com.ttylc.lobby1.R.id.tv_address,"地址："+item.province_name+item.city_name+item.district_name)
        helper?.setText(com.ttylc.lobby1.R.id.tv_distance,item.distance)
        // Tags are passed through unchanged to OrderTagView.setTagData.
        helper?.getView<OrderTagView>(R.id.orderTagView)?.setTagData(item.tags)
    }
}
