/*
 * Loads data for the order-receipt screen and reports it to the attached view. Each method wraps
 * its arguments in a BaseRequestBean and calls the matching NetWorkFactory endpoint on the IO
 * scheduler, then handles the BaseObserver callbacks on the main thread. Every view call goes
 * through mView?, so a result that arrives while no view is attached is dropped.
 */
package com.app.ganggoubao.ui.business.orderreceipt

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.OffersBean
import com.app.ganggoubao.module.apibean.RequestOffers
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderReceiptPresenter : BasePresenterImpl<OrderReceiptContract.View>(),
    OrderReceiptContract.Presenter {
    /**
     * refreshState is never sent in the request; it is only handed back to DownSuccess or
     * DownDefeat, so the view can match the result to the call that asked for it.
     */
    override fun getOffers(
        page: Int,
        refreshState: Int,
        service_id_1: String,
        offer_status: String,
        project_name: String,
        sort: Sort
    ) {
        NetWorkFactory.get().offers(
            body = BaseRequestBean(
                data = RequestOffers(
                    page = page,
                    service_id_1 = service_id_1,
                    offer_status = offer_status,
                    project_name = project_name,
                    sort = sort
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OffersBean>() {
                override fun doOnNext(data: OffersBean?, msg: String) {
                    // Outcomes: a null list or null data reaches the elvis branch and gives
                    // DownDefeat, an empty list gives DownDefeat, and a list with at least one
                    // item gives DownSuccess with the whole OffersBean.
                    data?.list?.apply {
                        if (isEmpty() || data == null) {
                            mView?.DownDefeat(refreshState)
                        } else {
                            mView?.DownSuccess(refreshState, data)
                        }
                    } ?: apply {
                        mView?.DownDefeat(refreshState)
                    }
                }

                // A no-data response is also reported as DownDefeat, so both observer paths shown
                // here end in exactly one list callback.
                override fun doOnNoData(msg: String) {
                    mView?.DownDefeat(refreshState)
                }

            })


    }

    override fun getservice(parent_id: String) {
        NetWorkFactory.get().services(
            body = BaseRequestBean(
                data = RequestParentid(parent_id)
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ServiceBean>() {
                override fun doOnNext(data: ServiceBean?, msg: String) {
                    // Only a non-null ServiceBean reaches the view; a null body or a no-data
                    // response produces no callback.
                    data?.apply {
                        mView?.onSuccessData(data)
                    }
                }

                override fun doOnNoData(msg: String) {
                }

            })
    }

}
