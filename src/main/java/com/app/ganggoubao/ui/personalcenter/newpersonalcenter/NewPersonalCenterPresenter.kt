/*
 * Fetches the current user's info and passes it to the attached view. getUserInfoData wraps an
 * empty RequestBean in a BaseRequestBean and runs the call off the main thread. Non-null results
 * come back on the main thread.
 */
package com.app.ganggoubao.ui.personalcenter.newpersonalcenter

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.UserInfoBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewPersonalCenterPresenter : BasePresenterImpl<NewPersonalCenterContract.View>(), NewPersonalCenterContract.Presenter {
    override fun getUserInfoData() {
        val userinfo = NetWorkFactory.get().userinfo(
            body = BaseRequestBean(
                data = RequestBean()
            )
        )
        val observer = object : BaseObserver<UserInfoBean>() {
            override fun doOnNext(data: UserInfoBean?, msg: String) {

                // If the payload is null or mView is null, the result is dropped without calling
                // the view.
                data?.let { mView?.onSuccessData(it) }
            }

            // A no-data response does nothing here and reaches no view method.
            override fun doOnNoData(msg: String) {

            }
        }
        // The request runs on the IO scheduler and the observer callbacks run on the Android main
        // thread, so the view can touch its widgets directly.
        userinfo.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
