/*
 * Requests about data with an empty RequestBean payload, running the call on the io scheduler and
 * delivering results on the Android main thread, where a non-null AboutBean is handed to the
 * attached view.
 */
package com.app.ganggoubao.ui.personalcenter.setting

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AboutBean
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingPresenter : BasePresenterImpl<SettingContract.View>(), SettingContract.Presenter {

    override fun getKfPhone() {
        NetWorkFactory.get()
            .about(body = BaseRequestBean(data = RequestBean()))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AboutBean>() {
                // A no-data response is ignored, so the view gets no callback in that case.
                override fun doOnNoData(msg: String) {

                }

                override fun doOnNext(data: AboutBean?, msg: String) {
                    data?.let {
                        // mView is nullable, so the result is dropped when no view is attached.
                        mView?.onSuccessData(it)
                    }
                }

            })
    }

}
