/*
 * Loads the current user's info and directory data for the personal page and sends friend
 * requests. Each method wraps its payload in a BaseRequestBean and runs the call on the io
 * scheduler. Results come back on the Android main thread, so the BaseObserver callbacks can touch
 * the view directly. Non-null results go to mView. If no view is attached, or a response has no
 * data, nothing happens.
 */
package com.app.ganggoubao.ui.personalcenter.me

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestFriendId
import com.app.ganggoubao.module.apibean.RequestIsFriend
import com.app.ganggoubao.module.apibean.UserDirectoriesData
import com.app.ganggoubao.module.apibean.UserInfoData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MePresenter : BasePresenterImpl<MeContract.View>(), MeContract.Presenter {
    override fun getUserInfoData() {
        // observeOn(mainThread) must come before subscribe, because onUserData updates UI widgets
        // that may only be changed on the main thread.
        NetWorkFactory.get().userInfo2(body= BaseRequestBean(data= RequestBean())).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserInfoData>() {
                    override fun doOnNext(data: UserInfoData?, msg: String) {
                        // A successful response with null data is dropped without notifying the
                        // view.
                        data?.let { mView?.onUserData(it) }
                    }

                    // An empty response leaves the view as it was; no error or placeholder is
                    // shown.
                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    override fun directories() {
        NetWorkFactory.get().directories(body= BaseRequestBean(data= RequestIsFriend(0))).
                subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserDirectoriesData>() {
                    override fun doOnNext(data: UserDirectoriesData?, msg: String) {
                        data?.let {
                            mView?.onUserDirectoriesData(it)
                        }
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    /**
     * Only userId goes into the request. Both callbacks are empty, so the view is never told
     * whether the request succeeded.
     */
    override fun handleFriend(userId: Int, apply_status: String) {
        NetWorkFactory.get().addFriend(body = BaseRequestBean(data = RequestFriendId(userId))).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<Any>(){
                    override fun doOnNext(data: Any?, msg: String) {
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }

}
