/*
 * Binds each service-store record into one list row: the logo image, the store name, the region
 * text, and the labelled contact name and phone.
 */
package com.app.ganggoubao.ui.personal.work.workmatching

import android.widget.ImageView
import com.app.ganggoubao.module.apibean.ServiceStoresBean
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

class WorkMatchingAdapter internal constructor(layoutRes: Int, data: List<ServiceStoresBean>?) : BaseQuickAdapter<ServiceStoresBean, BaseViewHolder>(layoutRes, data) {


    /**
     * BaseQuickAdapter calls this once per row it shows, and the region text joins province, city
     * and district names with no separator between them.
     */
    override fun convert(helper: BaseViewHolder?, item: ServiceStoresBean?) {
        helper?.getView<ImageView>(R.id.iv_logo)?.let { setUrl(it,item?.logo) }

        //名称
        helper?.setText(R.id.store_name, item?.store_name)
        //地址
        helper?.setText(R.id.region, item?.province_name + item?.city_name + item?.district_name)
        //联系人
        helper?.setText(R.id.contact_name,"联系人："+item?.contact_name)
        //联系方式
        helper?.setText(R.id.contact_phone,"联系方式："+ item?.contact_phone)

    }
}
