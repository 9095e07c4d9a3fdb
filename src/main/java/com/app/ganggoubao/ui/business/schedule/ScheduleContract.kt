/*
 * Declares the schedule MVP contract, whose presenter and view add nothing beyond their base
 * interfaces.
 */
package com.app.ganggoubao.ui.business.schedule

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class ScheduleContract {

    interface Presenter : BasePresenter<View> {

    }

    interface View : BaseView {

    }


}
