/*
 * Loads member permission data for MemberPermissionActivity. memberAuth sends a default
 * RequestBean wrapped in BaseRequestBean, runs the request on the IO scheduler and delivers the
 * result on the main thread. There, a non-null body goes to the view's onMemberAuthData. A null
 * body or a no-data response leaves the view untouched, and a null mView drops the result.
 */
package com.app.ganggoubao.ui.personal.home.permission

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.MemberAuthData
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MemberPermissionPresenter : BasePresenterImpl<MemberPermissionContract.View>() ,MemberPermissionContract.Presenter{

    override fun memberAuth() {
        val observable = NetWorkFactory.get().memberAuth(body = BaseRequestBean(data = RequestBean()))
        val netWorkObserver = object : BaseObserver<MemberAuthData>() {
            override fun doOnNext(data: MemberAuthData?, msg: String) {
                if (data!=null) mView?.onMemberAuthData(data)
            }

            override fun doOnNoData(msg: String) {
            }


        }

        observable.let {
            it.subscribeOn(Schedulers.io())           //在IO线程进行网络请求
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())      //回到主线程去处理请求结果
                    .subscribe(netWorkObserver)
        }
    }
}
