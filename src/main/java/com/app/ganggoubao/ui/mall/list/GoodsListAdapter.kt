/*
 * Binds one MallBean per goods cell. The image is loaded through the setUrl extension, then the
 * name, city and a price prefixed with "¥" are shown. The tag row appears only when the item has
 * tags.
 */
package com.app.ganggoubao.ui.mall.list

import android.view.View
import android.widget.ImageView

import com.app.ganggoubao.R
import com.app.ganggoubao.module.apibean.MallBean
import com.app.ganggoubao.utils.setUrl
import com.app.ganggoubao.widget.MallTagView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GoodsListAdapter(layoutResId: Int, data: MutableList<MallBean>?) : BaseQuickAdapter<MallBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: MallBean?) {
        helper?.getView<ImageView>(R.id.iv_goods)?.setUrl(item?.goods_img_url)
        helper?.setText(com.ttylc.lobby1.R.id.tv_name,item?.goods_name)
        helper?.setText(com.ttylc.lobby1.R.id.tv_address,item?.city_name)
        helper?.setText(com.ttylc.lobby1.R.id.tv_price,"¥"+item?.sell_price)
        val mallTagView=helper?.getView<MallTagView>(com.ttylc.lobby1.R.id.mallTagView)
        // Visibility is set in both branches so that a reused cell never keeps the tag row of an
        // earlier item; a null or empty tags_name hides it.
        if (item?.tags_name!=null&&item.tags_name.size>0){
            mallTagView?.visibility=View.VISIBLE
            mallTagView?.setTagData(item?.tags_name!!)
        }else{
            mallTagView?.visibility=View.GONE
        }
    }
}
