/*
 * Pairs the unbind request sent from screen to presenter with the success callback it returns.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.alipayinfo

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class AliPayInfoContract {
    interface Presenter : BasePresenter<AliPayInfoContract.View> {
        fun removeBindAlipay()
    }
    interface View : BaseView {
        fun onRemoveBindAlipay()
    }
}
