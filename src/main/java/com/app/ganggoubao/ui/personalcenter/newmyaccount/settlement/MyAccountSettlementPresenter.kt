/*
 * Fetches one page of settlement records and hands them to the view, running the request on the IO
 * scheduler and delivering the result on the main thread. Both a data response and a no-data
 * response call the view, the latter with null. So for either response the view finishes its
 * indicator and advances its page counter. A null payload in doOnNext is not passed on.
 */
package com.app.ganggoubao.ui.personalcenter.newmyaccount.settlement

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.OrderSettlementData
import com.app.ganggoubao.module.apibean.RequestPage
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyAccountSettlementPresenter : BasePresenterImpl<MyAccountSettlementContract.View>(),
    MyAccountSettlementContract.Presenter {

    override fun getSettlementData(page: Int) {

        val observable = NetWorkFactory.get().settlementLog(
            body = BaseRequestBean(data = RequestPage(page))
        )
        val observer = object : BaseObserver<OrderSettlementData>() {
            override fun doOnNext(data: OrderSettlementData?, msg: String) {
                data?.let {
                    // page == 1 tells the view to replace its rows rather than append them.
                    mView?.onSettlementData(page == 1, it)
                }
            }

            override fun doOnNoData(msg: String) {
                // Null tells the view there are no rows, while page == 1 still decides whether the
                // response is treated as a refresh.
                mView?.onSettlementData(page == 1,null)
            }
        }
        // Subscribing starts the request, and the callbacks run on the main thread so the view can
        // update its widgets.
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }

}
