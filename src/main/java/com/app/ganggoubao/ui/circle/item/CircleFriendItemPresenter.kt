/*
 * Sends friend-circle requests to the backend and passes the results to the attached view. Every
 * method follows the same path. It wraps its arguments in a BaseRequestBean, calls one
 * NetWorkFactory endpoint, and runs the call off the main thread. It then reports back through a
 * BaseObserver whose doOnNext forwards to mView. Only contact reacts to the no-data case; every
 * other method ignores it.
 */
package com.app.ganggoubao.ui.circle.item

import android.widget.Toast

import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.CircleFriendData
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.module.apibean.RequestCircleFriend
import com.app.ganggoubao.module.apibean.RequestFriendId
import com.app.ganggoubao.module.apibean.RequestHandleFriend
import com.app.ganggoubao.module.apibean.RequestIsFriend2
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds no state of its own beyond the view reference inherited from BasePresenterImpl. Each call
 * starts an independent request, so repeated or overlapping calls each deliver their own result.
 */
class CircleFriendItemPresenter : BasePresenterImpl<CircleFriendItemContract.View>(),
                                  CircleFriendItemContract.Presenter {
    override fun contact(userId: Int) {
        val request = BaseRequestBean(data = RequestFriendId(userId))
        // subscribeOn(io) runs the request on the IO pool. observeOn(mainThread) is what lets the
        // callbacks below touch the view, which must happen on the UI thread. Dropping it would
        // move view updates onto a background thread.
        NetWorkFactory.get().contact(body = request)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ContactData>() {
                override fun doOnNext(data: ContactData?, msg: String) {
                    if (data != null) {
                        // The view receives only a non-null payload. With mView?. nothing happens
                        // if no view is attached when the response arrives.
                        mView?.onContactMobile(data = data)
                    }
                }

                override fun doOnNoData(msg: String) {
                    // This is the only method that surfaces the server message for the no-data
                    // case. It uses the application context, so the toast does not depend on the
                    // view still being attached.
                    Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show()
                }
            })
    }

    override fun directories(mCurPage: Int, searchKey: String) {
        val request =
            BaseRequestBean(data = RequestIsFriend2(mCurPage, searchKey, 0))
        // Same request-and-thread chain as contact, using the paging and search arguments plus a
        // fixed third field of 0.
        NetWorkFactory.get().directories2(body = request)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CircleFriendData>() {
                override fun doOnNext(data: CircleFriendData?, msg: String) {
                    // Null data is filtered out here. friends, applyUsers and nearbyUsers instead
                    // forward null straight to onCircleFriendData.
                    if (data != null) {
                        mView?.onCircleFriendData(data = data)
                    }
                }

                // Left empty, so a no-data reply leaves the view unchanged and gives no signal.
                override fun doOnNoData(msg: String) {}
            })
    }

    override fun friends(page: Int, lat: String, lng: String, search: String) {
        val request =
            BaseRequestBean(data = RequestCircleFriend(page = page, lat = lat, lng = lng, keyword = search))
        NetWorkFactory.get().friends(body = request)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CircleFriendData>() {
                override fun doOnNext(data: CircleFriendData?, msg: String) {
                    // Unlike directories, data is passed even when null, so onCircleFriendData
                    // must accept null.
                    mView?.onCircleFriendData(data = data)
                }

                override fun doOnNoData(msg: String) {}
            })
    }

    override fun applyUsers(page: Int, lat: String, lng: String, search: String) {
        val request =
            BaseRequestBean(data = RequestCircleFriend(page = page, lat = lat, lng = lng, keyword = search))
        NetWorkFactory.get().applyUsers(body = request)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CircleFriendData>() {
                override fun doOnNext(data: CircleFriendData?, msg: String) {
                    // This uses the same view callback as friends, nearbyUsers and directories.
                    // Nothing in the call marks which request produced the page.
                    mView?.onCircleFriendData(data = data)
                }

                override fun doOnNoData(msg: String) {}
            })
    }

    override fun nearbyUsers(page: Int, lat: String, lng: String, search: String) {
        val request =
            BaseRequestBean(data = RequestCircleFriend(page = page, lat = lat, lng = lng, keyword = search))
        NetWorkFactory.get().nearbyUsers(body = request)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CircleFriendData>() {
                override fun doOnNext(data: CircleFriendData?, msg: String) {
                    mView?.onCircleFriendData(data = data)
                }

                override fun doOnNoData(msg: String) {}
            })
    }

    override fun handleFriend(friend_id: Int, apply_status: String) {
        // Sends both the friend id and the status string supplied by the caller. Their meaning is
        // left to the server.
        val request =
            BaseRequestBean(data = RequestHandleFriend(friend_id = friend_id, apply_status = apply_status))
        NetWorkFactory.get().handleFriend(body = request)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                // The response body is typed Any and ignored. Success is signalled only by the
                // callback firing.
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onFriendHandle()
                }

                override fun doOnNoData(msg: String) {}
            })
    }

    override fun addFriend(friend_id: Int, apply_status: String) {
        // Only the friend id goes into the request body.
        val request = BaseRequestBean(data = RequestFriendId(friend_id))
        NetWorkFactory.get().addFriend(body = request)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNext(data: Any?, msg: String) {
                    // Reuses onFriendHandle, so the view handles an add and a handle result the
                    // same way.
                    mView?.onFriendHandle()
                }

                override fun doOnNoData(msg: String) {}
            })
    }

    override fun deleteFriend(userId: Int) {
        val request = BaseRequestBean(data = RequestFriendId(userId))
        NetWorkFactory.get().deleteFriend(body = request)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNext(data: Any?, msg: String) {
                    // The delete is reported without data. A view that shows the list has to
                    // refresh it itself.
                    mView?.onDeleteFriend()
                }

                override fun doOnNoData(msg: String) {}
            })
    }
}
