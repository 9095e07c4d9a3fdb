/*
 * Binds each favourited goods item to a grid cell showing image, name, city and price, plus a
 * check box. The check state is stored in the item's goodsCheck field, not in the view. The
 * activity switches isRadioVisible and calls notifyDataSetChanged, then reads the selection back
 * through getCheckCollectionIds.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.collect

import android.widget.CompoundButton
import android.widget.ImageView
import com.app.ganggoubao.R
import com.app.ganggoubao.module.apibean.GoodsCollectionBean
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GoodsCollectAdapter(favoriteList: ArrayList<GoodsCollectionBean>) : BaseQuickAdapter<GoodsCollectionBean, BaseViewHolder>(R.layout.item_goods_collect, favoriteList) {
    var isRadioVisible = false

    override fun convert(helper: BaseViewHolder?, item: GoodsCollectionBean?) {
        // setGone shows the box when isRadioVisible is true and removes it from layout when false.
        helper?.setGone(R.id.radio_button, isRadioVisible)
        // A recycled holder still has the previous item's listener, so it is cleared first;
        // otherwise setChecked below would write this item's state into the old item.
        helper?.getView<CompoundButton>(R.id.radio_button)?.setOnCheckedChangeListener(null)
        helper?.setChecked(R.id.radio_button, item!!.goodsCheck)

        helper?.getView<ImageView>(R.id.iv_goods_logo)?.apply {
            setUrl(item?.goods_img_url)
        }
        helper?.setText(com.ttylc.lobby1.R.id.tv_goods_name, item?.goods_name)
        helper?.setText(com.ttylc.lobby1.R.id.tv_address, item?.city_name)
        helper?.setText(com.ttylc.lobby1.R.id.tv_price, "¥" + item?.sell_price)

        // Attached after binding, so only later user taps update this item's goodsCheck.
        helper?.setOnCheckedChangeListener(R.id.radio_button, object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                item?.goodsCheck = buttonView.isChecked
            }

        })
    }

    /**
     * Joins the ids of checked items, each followed by a comma; for example, ids 5 and 9 give
     * "5,9,", and no checked items give an empty string.
     */
    fun getCheckCollectionIds(): String {
        var checkCollectionIds = ""
        for (mutableData in data) {
            if (mutableData.goodsCheck) {
                checkCollectionIds += "" + mutableData.goods_id + ","
            }

        }
        return checkCollectionIds
    }
}
