/*
 * Binds each HomeStore to a list row by loading its logo URL into iv_logo and showing its store
 * name, shortened when it is long.
 */
package com.app.ganggoubao.ui.personal.home.homev2

import android.widget.ImageView
import com.app.ganggoubao.module.apibean.HomeStore
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ttylc.lobby1.R

class HomeV2FragmentMerchantAdapter1 internal constructor(layoutResId: Int, data: MutableList<HomeStore>): BaseQuickAdapter<HomeStore, BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder?, item: HomeStore) {
        val ivLogo = helper?.getView<ImageView>(R.id.iv_logo)
        ivLogo?.setUrl(item.logo)
        // Names longer than six characters keep their first six plus "...". For example, a
        // nine-character name shows its first six characters and then the ellipsis.
        if(item.store_name.length>6){
            helper?.setText(R.id.tv_name,item.store_name.substring(0,6)+"...")
        }else{
            helper?.setText(R.id.tv_name,item.store_name)
        }
    }
}
