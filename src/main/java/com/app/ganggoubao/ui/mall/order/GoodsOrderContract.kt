/*
 * Declares what the order confirmation screen and its presenter exchange: the presenter loads the
 * order preview and default address, submits orders and edits cart quantities, and the view
 * receives the preview, the address and the created order ids.
 */
package com.app.ganggoubao.ui.mall.order

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AddressItem
import com.app.ganggoubao.module.apibean.OrderData
import com.app.ganggoubao.module.apibean.OrderIdsData
import com.app.ganggoubao.module.apibean.RequestSubmitOrder

class GoodsOrderContract {

    interface View : BaseView {
        fun onConfirmOrderData(data: OrderData)
        fun onUserAddressData(data: AddressItem)
        fun onSubmitOrderData(data: OrderIdsData)
    }

    interface Presenter : BasePresenter<View> {

        fun editCart(cid: String, goodsNumber: Int)
        fun userAddress()
        fun confirmOrderData(cid: String, goods_id: String)
        fun submitOrder(order: RequestSubmitOrder)

    }

}
