/*
 * Fetches the current user's info with an empty RequestBean and hands the result to the attached
 * view for display.
 */
package com.app.ganggoubao.ui.circle.friend

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.UserInfoData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleFriendPresenter : BasePresenterImpl<CircleFriendContract.View>(), CircleFriendContract.Presenter {

    override fun getUserInfoData() {
        // The request and unsubscription run on the io scheduler. Results arrive on the main
        // thread so the view can update widgets.
        NetWorkFactory.get().userInfo2(body = BaseRequestBean(data = RequestBean()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserInfoData>() {
                    override fun doOnNext(data: UserInfoData?, msg: String) {
                        // Null data is ignored. The call is also skipped when mView is null
                        // because no view is attached.
                        data?.apply {
                            mView?.onUserData(this)
                        }
                    }

                    // Responses with no data are ignored, so the tab labels keep their previous
                    // text.
                    override fun doOnNoData(msg: String) {
                    }
                })
    }
}
