/*
 * Binds one ServiceStoresBean to each row: the logo through setUrl, the store name, a region text
 * joined from province, city and district, and the contact name and phone behind fixed labels.
 */
package com.app.ganggoubao.ui.personal.work.businessworkmatching

import android.widget.ImageView
import com.app.ganggoubao.module.apibean.ServiceStoresBean
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

class BusinessworkmatchingFragmentMAdapter(i: Int, mutableList: MutableList<ServiceStoresBean>)
    : BaseQuickAdapter<ServiceStoresBean, BaseViewHolder>(i,mutableList) {
    override fun convert(helper: BaseViewHolder?, item: ServiceStoresBean?) {
        helper?.getView<ImageView>(R.id.iv_logo)?.setUrl(item?.logo)
        helper?.setText(R.id.store_name,item?.store_name)
        // Kotlin string templates render a null as "null", so a missing part shows up as that text
        // inside the joined region.
        helper?.setText(R.id.region,"${item?.province_name}${item?.city_name}${item?.district_name}")
        helper?.setText(R.id.contact_name,"联系人："+item?.contact_name)
        helper?.setText(R.id.contact_phone,"联系方式："+item?.contact_phone)
    }


}
