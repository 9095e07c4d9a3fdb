/*
 * Presenter for the schedule screen; it adds no behavior beyond BasePresenterImpl.
 */
package com.app.ganggoubao.ui.business.schedule

import com.app.ganggoubao.basemvp.BasePresenterImpl

class SchedulePresenter : BasePresenterImpl<ScheduleContract.View>(), ScheduleContract.Presenter {
}
