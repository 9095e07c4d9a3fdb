/*
 * Pairs the category screen with its presenter: getMallTypeData answers through the view's
 * mallTypeData with the full category list, with the children nested in each entry's _data.
 */
package com.app.ganggoubao.ui.mall.type

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.MallTypeBean

class MallTypeContract {
    interface View : BaseView {
        fun mallTypeData(data: List<MallTypeBean>)
    }

    interface Presenter : BasePresenter<View> {
        fun getMallTypeData()
    }
}
