/*
 * Sends the logistics screen's network requests and routes each reply back to the view. Each
 * method wraps its arguments in a BaseRequestBean and runs the call on the io scheduler. Results
 * are observed on the Android main thread, so view callbacks can touch widgets. A BaseObserver
 * subclass decides which callback fires. mView is reached through ?., so nothing is delivered
 * while it is null.
 */
package com.app.ganggoubao.ui.service.logistics

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.RequestAllianceServerItem
import com.app.ganggoubao.module.apibean.RequestArea
import com.app.ganggoubao.module.apibean.RequestServiceName
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LogisticsPresenter:BasePresenterImpl<LogisticsContract.View>(), LogisticsContract.Presenter {
    override fun getServiceName(parentId: Int) {
        // parentId is sent as its decimal string, so 5 becomes "5".
        NetWorkFactory.get().serviceName(body = BaseRequestBean(data = RequestServiceName(parentId.toString())))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<AttributeBean>(){
                    // A null payload produces no callback, and the server message is ignored here.
                    override fun doOnNext(data: AttributeBean?, msg: String) {
                        data?.let {
                            mView?.getServiceNameSuccess(data)
                        }
                    }

                    // An empty reply is swallowed, so the view gets no service-name callback at
                    // all.
                    override fun doOnNoData(msg: String) {
                    }

                })
    }

    override fun getAreas(parentId: String,type: Int) {
        NetWorkFactory.get().area(BaseRequestBean(data = RequestArea(parentId)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<AreaBean>(){
                    override fun doOnNext(data: AreaBean?, msg: String) {
                        data?.let {
                            // For example, getAreas("0", 2) delivers its list to onTwoData. A type
                            // outside 1 to 3 discards the result.
                            when(type){
                                1->mView?.onOneData(data)
                                2->mView?.onTwoData(data)
                                3->mView?.onThreeData(data)
                                else -> {}
                            }
                        }
                    }

                    // An empty area reply is also swallowed, leaving the matching level without an
                    // update.
                    override fun doOnNoData(msg: String) {
                    }

                })
    }

    override fun getServerItem(province_id: String, city_id: String, district_id: String, service_type: Int, remarks: String) {

        NetWorkFactory.get().allianceServerItem(body = BaseRequestBean(data = RequestAllianceServerItem(province_id,city_id,district_id,service_type,remarks)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<Any>(){
                    // Any non-empty reply counts as success; the payload is ignored and only the
                    // server message is passed on.
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onCommitSucceed(msg)
                    }

                    // For this request an empty reply is treated as failure, and its message goes
                    // to onCommitFaild.
                    override fun doOnNoData(msg: String) {
                        mView?.onCommitFaild(msg)
                    }

                })
    }

}
