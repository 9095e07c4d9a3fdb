/*
 * Binds each service store to a row of the layout passed in. A row shows the logo loaded from its
 * URL and the store name. It also shows a region line joining province, city and district names,
 * and the contact name and phone after fixed labels.
 */
package com.app.ganggoubao.ui.personal.newwork

import android.widget.ImageView
import com.app.ganggoubao.module.apibean.ServiceStoresBean
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

class NewBusinessworkmatchingAdapter(i:Int, list: MutableList<ServiceStoresBean>?) : BaseQuickAdapter<ServiceStoresBean, BaseViewHolder>(i, list) {
    override fun convert(helper: BaseViewHolder?, item: ServiceStoresBean?) {
        helper?.getView<ImageView>(R.id.iv_logo)?.setUrl(item?.logo)
        helper?.setText(R.id.store_name, item?.store_name)
        helper?.setText(R.id.region, item?.province_name + item?.city_name + item?.district_name)
        helper?.setText(R.id.contact_name, "联系人：" + item?.contact_name)
        helper?.setText(R.id.contact_phone, "联系方式：" + item?.contact_phone)
    }
}
