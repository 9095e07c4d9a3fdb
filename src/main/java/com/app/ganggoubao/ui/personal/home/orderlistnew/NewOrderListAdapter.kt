/*
 * Binds each MyProjectsItem to one item_home_order row. The icon and service name come from
 * getServiceIcon and getServiceName keyed by service_id_1. The project's title, unit with
 * quantity, address, distance and tags fill the remaining views.
 */
package com.app.ganggoubao.ui.personal.home.orderlistnew

import android.widget.ImageView

import com.app.ganggoubao.R
import com.app.ganggoubao.module.getServiceIcon
import com.app.ganggoubao.module.getServiceName
import com.app.ganggoubao.module.apibean.MyProjectsItem
import com.app.ganggoubao.widget.OrderTagView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NewOrderListAdapter(layoutResId: Int, items: List<MyProjectsItem>) : BaseQuickAdapter<MyProjectsItem, BaseViewHolder>(layoutResId, items) {
    var tubiao: Array<Int> =
        arrayOf(R.drawable.item_tzsj, R.drawable.item_sgaz, R.drawable.item_gczx, R.drawable.item_clgy, R.drawable.item_gcjc, R.drawable.item_jgzz)

    /**
     * Every call is a safe call, so a null holder binds nothing.
     */
    override fun convert(helper: BaseViewHolder?, item: MyProjectsItem) {

        helper?.getView<ImageView>(R.id.iv_icon)?.setImageResource(getServiceIcon(item.service_id_1))
        helper?.setText(R.id.tv_name, getServiceName(item.service_id_1))
        helper?.setText(R.id.tv_title, item.project_name)
        // Unit and quantity are joined with a colon: unit "m" with quantity 5 shows as "m:5".
        helper?.setText(R.id.tv_unit_name, item.unit_name + ":" + item.quantity)
        // Province, city and district are concatenated with no separators after the fixed prefix.
        helper?.setText(R.id.tv_address, "地址：${item.province_name}${item.city_name}${item.district_name}")
        helper?.setText(R.id.tv_distance, item.distance)
        helper?.getView<OrderTagView>(R.id.orderTagView)?.setTagData(item.tags)
    }
}
