/*
 * Loads every mall category for the category screen. One request through NetWorkFactory runs on
 * the IO scheduler, and its list is delivered to the view's mallTypeData on the Android main
 * thread.
 */
package com.app.ganggoubao.ui.mall.type

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.MallTypeData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MallTypePresenter : BasePresenterImpl<MallTypeContract.View>(), MallTypeContract.Presenter {

    override fun getMallTypeData() {
        NetWorkFactory.get().getMallAllType(body = BaseRequestBean())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<MallTypeData>() {
                    override fun doOnNext(data: MallTypeData?, msg: String) {
                        // Only the list inside MallTypeData reaches the view. A no-data reply is
                        // ignored, which leaves both panes empty.
                        getMView()?.mallTypeData(data?.list!!)
                    }
                    override fun doOnNoData(msg: String) {
                    }
                })
    }
}
