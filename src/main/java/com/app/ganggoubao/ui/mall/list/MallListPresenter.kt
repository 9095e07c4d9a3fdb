/*
 * Loads city areas and pages of goods through NetWorkFactory for the mall list view. Both methods
 * follow one shape: wrap the request in BaseRequestBean, build a BaseObserver that forwards data
 * to mView, then subscribe with the work on the IO scheduler and the callback on the Android main
 * thread. A null mView drops the result, and no-data responses do nothing.
 */
package com.app.ganggoubao.ui.mall.list

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.Area2
import com.app.ganggoubao.module.apibean.MallData
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestGoodsList
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MallListPresenter : BasePresenterImpl<MallListContract.View>(), MallListContract.Presenter {
    override fun citys(){
        val observable =
            NetWorkFactory.get().area2(BaseRequestBean<RequestBean>(data = RequestBean()))
        val observer = object : BaseObserver<Area2>() {
            override fun doOnNext(data: Area2?, msg: String) {
                // A null payload is skipped quietly here, unlike getGoodsList, which throws.
                data?.let{mView?.onCitysData(it)}
            }

            override fun doOnNoData(msg: String) {

            }
        }
        observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
    override fun getGoodsList(request: RequestGoodsList) {

        val observable =
            NetWorkFactory.get().getGoodsList(body = BaseRequestBean<RequestGoodsList>(data = request))
        val observer = object : BaseObserver<MallData>() {
            override fun doOnNext(data: MallData?, msg: String) {
                // The refresh flag comes from the request's page, so page 1 gives true and page 3
                // gives false; a null payload throws NullPointerException from doOnNext instead of
                // reaching the view.
                mView?.onGoodsList(request.page==1,data ?: throw NullPointerException())
            }

            override fun doOnNoData(msg: String) {
            }

        }
        observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }
}
