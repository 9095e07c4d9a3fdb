/*
 * Fetches one value-added service order for the detail screen. The id is wrapped in a
 * RequestIncrementDelete inside a BaseRequestBean and sent through increaseDetail. The request
 * runs on the IO scheduler and the result is delivered on the main thread.
 */
package com.app.ganggoubao.ui.personalcenter.valueservicedetail

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.api.ApiServer
import com.app.ganggoubao.module.apibean.IncrementDetail
import com.app.ganggoubao.module.apibean.RequestIncrementDelete
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ValueServiceDetailPresenter : BasePresenterImpl<ValueServiceDetailContract.View>(), ValueServiceDetailContract.Presenter {
    override fun getIncrementDetail(id: String) {

        val observable = NetWorkFactory.get().increaseDetail(
                body = BaseRequestBean(data = RequestIncrementDelete(id = id))
        )
        object : BaseObserver<IncrementDetail>() {
            override fun doOnNext(data: IncrementDetail?, msg: String) {


                // Only a non-null detail reaches the view; a null payload or the no-data case
                // leaves the screen showing what it showed before.
                if (data != null) {
                    mView?.onSuccessData(data)
                }
            }

            override fun doOnNoData(msg: String) {
            }
        }.apply {
            observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this)
        }
    }
}
