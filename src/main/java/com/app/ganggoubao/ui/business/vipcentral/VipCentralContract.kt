/*
 * Defines the screen's contract: the activity requests level prices through Presenter and receives
 * the parsed result through View.
 */
package com.app.ganggoubao.ui.business.vipcentral

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.LevelPriceBean

class VipCentralContract {
     interface Presenter : BasePresenter<View> {
        fun getLevelPrice()
    }
     interface View : BaseView{
        fun OnLevelPriceData(data:LevelPriceBean)
    }
}
