/*
 * Empty MVP contract linking the unbound-Alipay screen's view and presenter; no methods are
 * declared.
 */
package com.app.ganggoubao.ui.personalcenter.withdraw.notbinding

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class NotBindingAliPayContract {
    interface View : BaseView {
    }

    interface Presenter : BasePresenter<View> {
    }
}
