/*
 * Pairs the record screen's callbacks with its presenter actions. upload answers through onUpload,
 * and the activity feeds that URL to submitNeed, which answers through onSubmitNeed.
 */
package com.app.ganggoubao.ui.record

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import java.io.File

class RecordContract {
    interface View: BaseView {
        fun onUpload(b:Boolean,url:String)
        fun onSubmitNeed(b:Boolean)
    }

    interface Presenter: BasePresenter<View> {
        fun upload(file: File)
        fun submitNeed(url: String)
    }

}
