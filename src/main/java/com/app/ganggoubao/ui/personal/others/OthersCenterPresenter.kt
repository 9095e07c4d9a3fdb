/*
 * Sends four independent network requests about another user's profile and hands each result to
 * the attached view. Every method wraps its arguments in a BaseRequestBean and calls the matching
 * NetWorkFactory endpoint. The request runs on the io scheduler, and callbacks arrive on the
 * Android main thread, so the view can be touched directly. Results reach the view only through
 * mView, which is read when the callback runs, so a response that arrives while mView is null is
 * dropped. The calls share no state and may run in any order.
 */
package com.app.ganggoubao.ui.personal.others

import android.widget.Toast
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.CircleData
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.module.apibean.RequestCircleUser
import com.app.ganggoubao.module.apibean.RequestFriendId
import com.app.ganggoubao.module.apibean.RequestUserId
import com.app.ganggoubao.module.apibean.UserInfoData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OthersCenterPresenter : BasePresenterImpl<OthersCenterContract.View>(),
    OthersCenterContract.Presenter {

    /**
     * Fetches the profile for user_id. A null payload is skipped by the let block, so onUserData
     * only ever receives non-null data.
     */
    override fun userInfo3(user_id: String) {
        NetWorkFactory.get().userInfo3(
            body = BaseRequestBean(
                data = RequestUserId(user_id = user_id)
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UserInfoData>() {
                override fun doOnNext(data: UserInfoData?, msg: String) {
                    data?.let {
                        mView?.onUserData(it)

                    }
                }

                // Left empty, so the no-data case gives the user no feedback and the view is not
                // notified.
                override fun doOnNoData(msg: String) {


                }

            })
    }

    /**
     * The three arguments go to RequestCircleUser by position (curPage, type, user_id), so their
     * order must match that constructor's parameter order.
     */
    override fun circlesForUser( curPage: Int,  type: Int,  user_id: Int) {
        NetWorkFactory.get().circlesForUser(
            body = BaseRequestBean(
                data = RequestCircleUser(
                    curPage,  type,  user_id
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CircleData>() {
                override fun doOnNext(data: CircleData?, msg: String) {
                    data?.let {
                        mView?.onCircleUser(it)

                    }
                }

                override fun doOnNoData(msg: String) {


                }

            })
    }

    /**
     * Only friend_id is placed in the request body, and the addFriend endpoint is called.
     */
    override fun handleFriend( friend_id: Int,  apply_status: String) {
        NetWorkFactory.get().addFriend(
            body = BaseRequestBean(
                data = RequestFriendId(friend_id)
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any?>() {
                // Unlike the other handlers, this one treats any payload, including null, as
                // success and notifies the view without data.
                override fun doOnNext(data: Any?, msg: String) {
                    mView?.onFriendHandle()
                }

                override fun doOnNoData(msg: String) {


                }

            })
    }

    /**
     * userId is wrapped in the same RequestFriendId type used for friend handling.
     */
    override fun contact(userId: Int) {
        NetWorkFactory.get().contact(
            body = BaseRequestBean(
                data = RequestFriendId(userId)
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ContactData?>() {
                override fun doOnNext(data: ContactData?, msg: String) {
                    data?.let {
                        mView?.onContactMobile(it)
                    }
                }

                override fun doOnNoData(msg: String) {
                    // The toast uses the application context rather than the view, so the message
                    // is shown even when no view is attached. Its text is the msg given to this
                    // callback.
                    Toast.makeText(App.sContext,msg,Toast.LENGTH_SHORT).show()
                }

            })
    }
}
