/*
 * Presenter for the collected-circle list. It sends the list load and the per-item actions through
 * NetWorkFactory, runs each request on the io scheduler, and delivers the result to mView on the
 * Android main thread. Every method follows the same steps: wrap the arguments in a
 * BaseRequestBean, build an anonymous BaseObserver, and subscribe. The list load reports
 * DownSuccess or DownDefeat together with the caller's refreshState. The actions report Success,
 * except that collectCancel reports DeleteSuccess when data arrives. Calls use mView?, so a result
 * is dropped whenever mView is null.
 */
package com.app.ganggoubao.ui.myCircleListActivity

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.CircleDetailOther
import com.app.ganggoubao.module.apibean.CircleListDetailOther
import com.app.ganggoubao.module.apibean.RequstComment
import com.app.ganggoubao.module.apibean.RequstId
import com.app.ganggoubao.module.apibean.RequstStatus
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCircleCollectPresenter : BasePresenterImpl<MyCirlcleCollectContract.View>(), MyCirlcleCollectContract.Presenter {


    /**
     * The page and type go into RequstStatus. refreshState is handed back unchanged so the view
     * knows which load finished.
     */
    override fun getMyCircleCollectList(page: Int, refreshState: Int, type: String) {
        val mObservable = NetWorkFactory.get().getMyCircleCollectList(body = BaseRequestBean(data = RequstStatus(status = type, page = page)))
        val mObserver = object: BaseObserver<CircleListDetailOther>() {
            override fun doOnNext(data: CircleListDetailOther?, msg: String) {
                // DownSuccess is reached only when data and its list are both non-null and the
                // list has at least one item; a reply whose list holds 0 items falls through to
                // DownDefeat, so an empty page looks the same to the view as a failed load.
                if (data != null) {
                    val list: List<CircleDetailOther>? = data.list
                    if (list != null && !list.isEmpty()) {
                        mView?.DownSuccess(refreshState, data)
                        // Without this return, a successful page would also fire DownDefeat below.
                        return
                    }
                }
                mView?.DownDefeat(refreshState)
            }

            // The no-data path ends the same way as a null or empty list, so the view needs only
            // one handler for every load that yields nothing.
            override fun doOnNoData(msg: String) {
                mView?.DownDefeat(refreshState)
            }
        }
        // Work is subscribed on io so the request stays off the main thread, and it is observed on
        // the main thread so the mView callbacks can touch the UI.
        mObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver)
    }

    override fun collect(type: String) {
        // The type argument is sent as the RequstId payload.
        val mObservable = NetWorkFactory.get().collect(body = BaseRequestBean(data = RequstId(type)))
        val mObserver = object: BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                // The server message is passed on whether or not data came back, so the view
                // cannot tell the two outcomes apart.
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
        // The contract names the second argument content; here it is stored as the second
        // RequstComment value.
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

    override fun collectCancel(type: String) {
        val mObservable = NetWorkFactory.get().collectCancel(body = BaseRequestBean(data = RequstId(type)))
        val mObserver = object: BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                // Only this data path calls DeleteSuccess; a no-data reply goes to Success
                // instead, so the view's removal handling runs only when data is present.
                mView?.DeleteSuccess(msg)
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
        // Both outcomes call Success, so this screen has no separate handler for a deleted circle.
        val mObservable = NetWorkFactory.get().deleteCircle(body = BaseRequestBean(data = RequstId(type)))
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
}
