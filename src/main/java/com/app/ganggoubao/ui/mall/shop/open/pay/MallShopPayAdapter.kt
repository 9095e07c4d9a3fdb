/*
 * Binds payment-method rows, showing each name, logo and a chosen or not-chosen mark from
 * payState. getCheckPay returns the first row with payState set, or null if no row is set.
 */
package com.app.ganggoubao.ui.mall.shop.open.pay

import com.app.ganggoubao.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MallShopPayAdapter(payList:ArrayList<MallShopPayTypeBean>):BaseQuickAdapter<MallShopPayTypeBean,BaseViewHolder>(R.layout.item_pay_type,payList){
    override fun convert(helper: BaseViewHolder?, item: MallShopPayTypeBean?) {
        // A null payLogo throws NullPointerException.
        helper!!.setText(R.id.tv_payname,item?.payName)
                .setImageResource(R.id.iv_paylogo,item?.payLogo ?:throw NullPointerException())
                .setImageResource(R.id.iv_paystate,if(item!!.payState) R.drawable.choose else R.drawable.not_choose)
    }

    fun getCheckPay():MallShopPayTypeBean?{
        mData.forEach {
            if (it.payState==true) return it
        }
        return null
    }
}
