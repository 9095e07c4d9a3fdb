/*
 * Fetches membership level prices from the network and passes them to the attached view. The
 * request is subscribed on the IO scheduler, and results are observed on the Android main thread
 * so the view can update its widgets directly.
 */
package com.app.ganggoubao.ui.business.vipcentral

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.LevelPriceBean
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VipCentralPresenter : BasePresenterImpl<VipCentralContract.View>(), VipCentralContract.Presenter {
    override fun getLevelPrice() {

        // The request body wraps an empty RequestBean, so no filter or identifier is added here.
        var observable = NetWorkFactory.get().levelPrice(body = BaseRequestBean(data = RequestBean()))
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<LevelPriceBean>(){
                    override fun doOnNext(data: LevelPriceBean?, msg: String) {
                        // Null data skips the view. If no view is attached, the result is dropped.
                        data?.run {
                            mView?.OnLevelPriceData(this)
                        }
                    }

                    // On no data the screen keeps whatever values it showed before.
                    override fun doOnNoData(msg: String) {

                    }
                })
    }
}
