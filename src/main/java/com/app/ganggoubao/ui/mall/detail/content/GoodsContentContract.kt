/*
 * Empty contract tying the goods description fragment to its presenter; neither side declares
 * methods.
 */
package com.app.ganggoubao.ui.mall.detail.content

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class GoodsContentContract {

    interface Presenter : BasePresenter<View> {
    }

    interface View : BaseView {
    }
}
