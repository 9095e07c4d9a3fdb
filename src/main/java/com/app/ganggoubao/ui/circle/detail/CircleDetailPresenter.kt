/*
 * Runs the network actions of the circle detail screen: contacting and befriending a user, loading
 * a circle and its comment pages, posting comments and replies, and liking or collecting a circle.
 * Each method wraps a request bean in BaseRequestBean and sends it through NetWorkFactory on the
 * IO scheduler, then handles the result on the Android main thread. Results reach the view through
 * the nullable mView, a Toast, or an RxBus event. The methods share no state besides mView, and
 * the code enforces no call order.
 */
package com.app.ganggoubao.ui.circle.detail

import android.widget.Toast

import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfoOpType
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.CircleDiscussData
import com.app.ganggoubao.module.apibean.CircleItem
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.module.apibean.RequestCircleDiscuss
import com.app.ganggoubao.module.apibean.RequestCircleId
import com.app.ganggoubao.module.apibean.RequestCircleLike
import com.app.ganggoubao.module.apibean.RequestDiscuss
import com.app.ganggoubao.module.apibean.RequestFriendId
import com.app.ganggoubao.module.apibean.RequestReply
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleDetailPresenter : BasePresenterImpl<CircleDetailContract.View>(), CircleDetailContract.Presenter {
    /**
     * userId is parsed with toInt, so a non-numeric id such as "abc" throws NumberFormatException
     * before any request is sent. The view is called only with a non-null ContactData. The
     * doOnNoData message is shown as a short Toast on App.sContext rather than through the view.
     */
    override fun contact(userId: String) {
        NetWorkFactory.get().contact(body = BaseRequestBean(data = RequestFriendId(userId.toInt())))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ContactData>() {
                    override fun doOnNext(data: ContactData?, msg: String) {
                        data?.apply {
                            mView?.onContactMobile(data)
                        }
                    }

                    override fun doOnNoData(msg: String) {
                        Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show()
                    }

                })
    }

    /**
     * Shares onPushComment with pushComment, so the view reacts to a reply on a discussion the
     * same way it reacts to a new comment. A doOnNoData message is shown as a Toast.
     */
    override fun commentReply(discussId: Int, content: String) {
        NetWorkFactory.get().commentReply(body = BaseRequestBean(data = RequestReply(discussId, content)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onPushComment()
                    }

                    override fun doOnNoData(msg: String) {
                        Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show()
                    }

                })
    }

    /**
     * A success is not sent to the view; it is posted on RxBus as RxSubinfoOpType(3), so any
     * subscriber can react. communityCollection posts code 2 in the same way, and subscribers tell
     * the two actions apart by that code.
     */
    override fun communityLike(id: Int, type: Int) {
        NetWorkFactory.get().communityLike(body = BaseRequestBean(data = RequestCircleLike(id, type)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        RxBus.get().post(RxSubinfoOpType(3))
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }

    /**
     * The doOnNoData path reports nothing, so the caller gets no signal when this request yields
     * no data.
     */
    override fun communityCollection(id: Int) {
        NetWorkFactory.get().communityCollection(body = BaseRequestBean(data = RequestCircleId(id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        RxBus.get().post(RxSubinfoOpType(2))
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })

    }

    override fun pushComment(circleId: Int, content: String) {
        NetWorkFactory.get().pushComment(body = BaseRequestBean(data = RequestDiscuss(circleId, content)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onPushComment()
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }

    /**
     * curPage is sent as given, so the caller keeps track of the paging position. The result, even
     * when null, goes straight to onCircleDiscuss, so the view has to handle a null page.
     */
    override fun communityCommentList(curPage: Int, circleId: Int) {
        NetWorkFactory.get().communityCommentList(body = BaseRequestBean(data = RequestCircleDiscuss(curPage, circleId)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CircleDiscussData>() {
                    override fun doOnNext(data: CircleDiscussData?, msg: String) {
                        mView?.onCircleDiscuss(data)
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }

    /**
     * Like communityCommentList, this passes a possibly null CircleItem to onCircleData without
     * checking it.
     */
    override fun circleInfo(circleId: Int) {
        NetWorkFactory.get().circleInfo(body = BaseRequestBean(data = RequestCircleId(circleId)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CircleItem>() {
                    override fun doOnNext(data: CircleItem?, msg: String) {
                        mView?.onCircleData(data)
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }

    /**
     * userId is parsed the same way as in contact, so non-numeric input throws. A success calls
     * onFriendSuccee, and the doOnNoData path stays silent.
     */
    override fun addFriend(userId: String) {
        NetWorkFactory.get().addFriend(body = BaseRequestBean(data = RequestFriendId(userId.toInt())))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onFriendSuccee()
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }

}
