/*
 * Defines the MVP pair for the job screen: the presenter loads and saves jobs, and each result
 * reaches the view through one of two callbacks.
 */
package com.app.ganggoubao.ui.job

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.JobData

class JobContract {
    interface View : BaseView {
        fun onJobData(data: JobData?)
        fun onSetJob()
    }

    interface Presenter : BasePresenter<View> {
        fun jobList()
        fun setJob(item: String)
    }
}
