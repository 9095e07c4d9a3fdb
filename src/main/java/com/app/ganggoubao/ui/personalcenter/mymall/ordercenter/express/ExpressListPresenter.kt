/*
 * Fetches the express company list over the network with an empty request body and hands it to the
 * attached view.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.express

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.ExpressData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExpressListPresenter : BasePresenterImpl<ExpressListContract.View>(),
    ExpressListContract.Presenter {

    override fun expressList() {
        // The request runs on the io scheduler and results are observed on the main thread, so
        // onExpressData can update the adapter directly.
        NetWorkFactory.get().expressList(
            body = BaseRequestBean()
        ).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ExpressData>() {
                // When the response carries no data, the view is not called and the list keeps its
                // current rows.
                override fun doOnNoData(msg: String) {
                }

                override fun doOnNext(data: ExpressData?, msg: String) {

                    mView?.onExpressData(data?.list!!)
                }
            })
    }
}
