/*
 * Fetches mall announcements, index data and goods pages over the network and hands each result to
 * the attached view. Each method wraps its arguments in a BaseRequestBean, runs the request on the
 * IO scheduler, observes on the Android main thread and forwards the result through mView, so
 * nothing is delivered while mView is null. All three methods leave no-data replies without any
 * view callback.
 */
package com.app.ganggoubao.ui.mall

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AnnounceData
import com.app.ganggoubao.module.apibean.MallData
import com.app.ganggoubao.module.apibean.MallIndexData
import com.app.ganggoubao.module.apibean.RequestAnnounce
import com.app.ganggoubao.module.apibean.RequestGoodsList
import com.app.ganggoubao.module.apibean.RequestMallHome
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MallPresenter : BasePresenterImpl<MallContract.View>(), MallContract.Presenter {

    override fun getAnnounce(type:Int) {
        NetWorkFactory.get().getAnnounce(body = BaseRequestBean(data = RequestAnnounce(type)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AnnounceData>() {
                override fun doOnNext(data: AnnounceData?, msg: String) {
                    // Only a non-null list is forwarded; a null body or a body with a null list
                    // produces no callback.
                    data?.list?.let {
                        mView?.onAnnounceData(data.list!!)
                    }
                }
                override fun doOnNoData(msg: String) {

                }
            })
    }

    override fun getMallIndex(recommend: Int) {
        NetWorkFactory.get().getMallIndex(body = BaseRequestBean(data = RequestMallHome(recommend)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MallIndexData>() {
                override fun doOnNext(data: MallIndexData?, msg: String) {
                    // Only recommend == 1 counts as a refresh, e.g. recommend 0 gives isRefresh
                    // false; data may be null and is passed on unchanged.
                    mView?.mallDataSuccess(recommend == 1, data)
                }
                override fun doOnNoData(msg: String) {

                }
            })
    }

    override fun getGoodsList(page: Int) {
        // Only the page number and the seventh field, "2", are set; every other filter field is
        // the empty string.
        NetWorkFactory.get().getGoodsList(body = BaseRequestBean(data = RequestGoodsList(page,"","","","","","2","","")))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MallData>() {
                override fun doOnNext(data: MallData?, msg: String) {
                    // A null body gives no callback, so the view is not told about an empty reply.
                    data?.let {
                        // Page 1 is reported as a refresh. Every other page is
                        // reported as not a refresh.
                        mView?.onGoodsList(page == 1, it)
                    }
                }
                override fun doOnNoData(msg: String) {

                }
            })
    }
}
