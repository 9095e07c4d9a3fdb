/*
 * Presenter for one tab of the user's own circle list. It loads a page and sends the like,
 * collect, comment and delete requests for items. Each method wraps its arguments in a
 * BaseRequestBean, calls NetWorkFactory, and subscribes an anonymous BaseObserver. The request
 * runs on io, and the callbacks reach mView on the main thread. The list load hands refreshState
 * back through DownSuccess or DownDefeat. The actions report Success, except that delete reports
 * deletSuccess when data arrives.
 */
package com.app.ganggoubao.ui.myCircleListActivity

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.CircleDetail
import com.app.ganggoubao.module.apibean.CircleListDetail
import com.app.ganggoubao.module.apibean.RequstComment
import com.app.ganggoubao.module.apibean.RequstId
import com.app.ganggoubao.module.apibean.RequstStatus
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCircleListFragmentPresenter : BasePresenterImpl<MyCirlcleListFragmentContract.View>(), MyCirlcleListFragmentContract.Presenter {


    /**
     * The request carries page and type in RequstStatus. refreshState is passed back unchanged to
     * the view.
     */
    override fun getMyCircleList(page: Int, refreshState: Int, type: String) {
        val mObservable = NetWorkFactory.get().getMyCircleList(body = BaseRequestBean(data = RequstStatus(status = type, page = page)))
        val mObserver = object: BaseObserver<CircleListDetail>() {
            override fun doOnNext(data: CircleListDetail?, msg: String) {
                // A page counts as loaded only if data is non-null and its list is non-null and
                // non-empty. For example, a reply with list = [] calls DownDefeat(refreshState),
                // not DownSuccess.
                if (data != null) {
                    val list: List<CircleDetail>? = data.list
                    if (list != null && !list.isEmpty()) {
                        mView?.DownSuccess(refreshState, data)
                        // Returning here stops the fallback DownDefeat below from firing after a
                        // success.
                        return
                    }
                }
                mView?.DownDefeat(refreshState)
            }

            // A no-data reply is treated like an empty page.
            override fun doOnNoData(msg: String) {
                mView?.DownDefeat(refreshState)
            }
        }
        // Subscribing on io keeps the network call off the main thread, and observing on the main
        // thread lets the view update widgets directly.
        mObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver)
    }

    override fun collect(type: String) {
        // The type string becomes the RequstId payload for the collect call.
        val mObservable = NetWorkFactory.get().collect(body = BaseRequestBean(data = RequstId(type)))
        val mObserver = object: BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                mView?.Success(msg)

            }

            override fun doOnNoData(msg: String) {
                mView?.Success(msg)
            }
        }
        mObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver)
    }

    override fun like(type: String) {
        val mObservable = NetWorkFactory.get().like(body = BaseRequestBean(data = RequstId(type)))
        val mObserver = object: BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                // Success receives the server message on both paths, whether or not data came
                // back.
                mView?.Success(msg)
            }

            override fun doOnNoData(msg: String) {
                mView?.Success(msg)
            }
        }
        mObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver)
    }

    override fun comment(id: String, type: String) {
        // Sends the id and the second argument as a RequstComment; the contract calls that
        // argument content.
        val mObservable = NetWorkFactory.get().commengt(body = BaseRequestBean(data = RequstComment(id, type)))
        val mObserver = object: BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                mView?.Success(msg)
            }

            override fun doOnNoData(msg: String) {
                mView?.Success(msg)
            }
        }
        mObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver)
    }

    override fun delete(type: String) {
        val mObservable = NetWorkFactory.get().deleteCircle(body = BaseRequestBean(data = RequstId(type)))
        val mObserver = object: BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                // Only a reply with data triggers deletSuccess, which the view can use to drop the
                // item; a no-data reply only shows the message through Success.
                mView?.deletSuccess(msg)
            }
            override fun doOnNoData(msg: String) {
                mView?.Success(msg)
            }
        }
        mObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver)
    }

}
