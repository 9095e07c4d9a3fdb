/*
 * Contract pairing the feedback presenter's single submit call with the view's success and failure
 * callbacks.
 */
package com.app.ganggoubao.ui.setting.feedback

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class FeedbackContract {

    interface Presenter: BasePresenter<View>{
        fun FeedBack(content:String)
    }
    interface View: BaseView{

        fun onSuccessData()
        fun onDefeat()
    }
}
