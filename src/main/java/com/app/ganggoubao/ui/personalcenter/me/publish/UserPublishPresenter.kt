/*
 * Sends the list, like and delete requests for the publish screen, each wrapped in a
 * BaseRequestBean. The network call runs on the io scheduler, and results are delivered on the
 * main thread to the attached view. Each request has one view callback. A reply that reaches
 * doOnNoData does nothing, so the view gets no callback in that case.
 */
package com.app.ganggoubao.ui.personalcenter.me.publish

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.CircleData
import com.app.ganggoubao.module.apibean.RequestCircleLike
import com.app.ganggoubao.module.apibean.RequestCircleUser
import com.app.ganggoubao.module.apibean.RequstId
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserPublishPresenter : BasePresenterImpl<UserPublishContract.View>(), UserPublishContract.Presenter {

    override fun deleteCommunity(id: Int) {
        // The id is sent as a string inside RequstId. onDeleteCommunity fires only when the reply
        // carries non-null data.
        NetWorkFactory.get().deleteCommunity(body = BaseRequestBean(data = RequstId(id.toString())))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNoData(msg: String) {
                    }

                    override fun doOnNext(data: Any?, msg: String) {
                        data?.let {
                            mView?.onDeleteCommunity()
                        }
                    }
                })
    }

    override fun communityLike(id: Int, type: Int) {
        NetWorkFactory.get().communityLike(body = BaseRequestBean(data = RequestCircleLike(id, type)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNoData(msg: String) {
                    }

                    // Unlike the other two requests, this one notifies the view even when data is
                    // null. Any reply reaching doOnNext therefore triggers the fragment's reload.
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.communityLike()
                    }
                })
    }

    override fun circlesForUser(curPage: Int, type: Int, user_id: Int) {
        NetWorkFactory.get().circlesForUser(body = BaseRequestBean(data = RequestCircleUser(curPage, type,user_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CircleData>() {
                    override fun doOnNoData(msg: String) {
                    }

                    // Only non-null data is forwarded. The view then uses data.page to decide
                    // whether to replace or append.
                    override fun doOnNext(data: CircleData?, msg: String) {
                        data?.let {
                            mView?.onCircleUser(data)
                        }
                    }
                })
    }

}
