/*
 * Sends the circle list, collect, like and comment requests through NetWorkFactory and reports
 * each outcome to the attached view. Every method wraps its arguments in a BaseRequestBean, builds
 * a BaseObserver subclass, and subscribes with the work on the IO scheduler and the callbacks on
 * the Android main thread, so view methods run on the UI thread. The three action methods report
 * through the same Success(msg) callback, while the list request chooses between DownSuccess and
 * DownDefeat.
 */
package com.app.ganggoubao.ui.circle

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.CircleListDetail
import com.app.ganggoubao.module.apibean.RequestCircleAll
import com.app.ganggoubao.module.apibean.RequstComment
import com.app.ganggoubao.module.apibean.RequstId
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleListFragmentPresenter : BasePresenterImpl<CirlcleListFragmentContract.View>(), CirlcleListFragmentContract.Presenter {

    /**
     * page is sent as a string, but refreshState is not sent; it is handed back unchanged to
     * whichever view callback fires, so the view can tell which request finished.
     */
    override fun getCircleList(page:Int,refreshState: Int,pageNumber:String,keyword:String,type:String) {
        val observable = NetWorkFactory.get().getCircleList(body =
                BaseRequestBean(data = RequestCircleAll(page.toString(),pageNumber,keyword,type)))
        val observer = object : BaseObserver<CircleListDetail>() {
            public override fun doOnNext(data: CircleListDetail?, msg: String) {
                // A response counts as a success only when it has a non-null, non-empty list; for
                // example, a reply whose list is empty goes to DownDefeat, just like a no-data
                // reply.
                if(data!=null&&data.list!=null&&data.list.isNotEmpty()){
                    mView?.DownSuccess(refreshState,data)
                }else{
                    mView?.DownDefeat(refreshState)
                }
            }
            override fun doOnNoData(msg: String)  {
                mView?.DownDefeat(refreshState)
            }
        }
        // Subscribing on io and observing on the main thread keeps the request off the UI thread
        // while mView is only touched on it; mView?. skips the callback when no view is set.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun collect(type: String) {
        val observable = NetWorkFactory.get().collect(body =
                BaseRequestBean(data = RequstId(type)))
        val observer = object : BaseObserver<Any>() {
            // Both the data and no-data paths call Success with the server message, so the view
            // gets the same callback either way.
            public override fun doOnNext(data: Any?, msg: String) {
                mView?.Success(msg)
            }
            override fun doOnNoData(msg: String)  {
                mView?.Success(msg)
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun like(type: String) {
        val observable = NetWorkFactory.get().like(body =
                BaseRequestBean(data = RequstId(type)))
        val observer = object : BaseObserver<Any>() {
            public override fun doOnNext(data: Any?, msg: String) {
                mView?.Success(msg)
            }
            override fun doOnNoData(msg: String)  {
                mView?.Success(msg)
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun comment(id: String,type:String) {
        val observable = NetWorkFactory.get().commengt(body =
                BaseRequestBean(data = RequstComment(id,type)))
        val observer = object : BaseObserver<Any>() {
            public override fun doOnNext(data: Any?, msg: String) {
                mView?.Success(msg)
            }
            override fun doOnNoData(msg: String)  {
                mView?.Success(msg)
            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
