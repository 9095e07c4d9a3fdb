/*
 * Loads the area list for the inquiry screen: getAreaData sends a request wrapping an empty
 * RequestBean, subscribes on the IO scheduler and observes on the main thread, so onSuccessData
 * runs on the UI thread.
 */
package com.app.ganggoubao.ui.personal.releaseorder.inquiry

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.Area2
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InquiryPresenter : BasePresenterImpl<InquiryContract.View>(), InquiryContract.Presenter {
    override fun getAreaData() {
       NetWorkFactory.get()!!.area2(BaseRequestBean(data = RequestBean()))!!.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :BaseObserver<Area2>(){
                    // Null data is dropped and doOnNoData is empty, so in both cases the view gets
                    // no callback.
                    override fun doOnNext(data: Area2?, msg: String) {
                        if (data != null) {
                            mView?.onSuccessData(data)
                        }

                    }

                    override fun doOnNoData(msg: String) {

                    }
                })
    }
}
