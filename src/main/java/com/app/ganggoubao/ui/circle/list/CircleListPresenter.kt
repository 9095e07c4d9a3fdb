/*
 * Runs the two network calls for the circle list screen through NetWorkFactory. Each request body
 * is wrapped in BaseRequestBean, subscribed on the io scheduler and observed on the Android main
 * thread. circleList passes the received CircleData to the attached view's onCircleData.
 * communityLike posts an RxSubinfoOpType(3) on RxBus when it succeeds. Replies with no data are
 * ignored by both calls.
 */
package com.app.ganggoubao.ui.circle.list

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoOpType
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.CircleData
import com.app.ganggoubao.module.apibean.RequestCircleLike
import com.app.ganggoubao.module.apibean.RequestCircleList
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleListPresenter : BasePresenterImpl<CircleListContract.View>(), CircleListContract.Presenter {

    override fun communityLike(id: Int, type: Int) {
        NetWorkFactory.get()
                .communityLike(
                        body = BaseRequestBean(data = RequestCircleLike(id, type))
                )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any?>() {
                    // The like response payload is not used; only the RxBus event with code 3 goes
                    // out to other subscribers.
                    override fun doOnNext(data: Any?, msg: String) {
                        /*状态刷新*/
                        RxBus.get().post(RxSubinfoOpType(3));

                    }


                    override fun doOnNoData(msg: String) {
                    }

                })

    }

    override fun circleList(curPage: Int, search: String) {
        NetWorkFactory.get()
                .circleList(
                        body = BaseRequestBean(data = RequestCircleList(curPage,search))
                )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CircleData?>() {
                    override fun doOnNext(data: CircleData?, msg: String) {
                        // If no view is attached, mView is null and the page data is dropped.
                        mView?.onCircleData(data)
                    }

                    // With no data the view gets no onCircleData call for this page.
                    override fun doOnNoData(msg: String) {
                    }

                })

    }

}
