/*
 * Pairs the cart screen with its presenter: the view requests loading, removing or editing cart
 * rows, and it receives results through cartData and removeData.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.cart

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.GoodsCartData

class ShoppingCartContract{
    interface Presenter : BasePresenter<View>{
        fun cartData()
        fun removeCart(cid: String)
        fun editCart(cid: String,goodsNumber: Int)
    }

    interface View : BaseView{
        fun cartData(data: GoodsCartData)
        fun removeData(msg: String)
    }
}
