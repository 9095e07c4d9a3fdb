/*
 * Issues the insurance screen's network requests and forwards the results to the attached view.
 * Every method builds a BaseRequestBean from its arguments and subscribes on the RxJava io
 * scheduler. It then observes on the Android main thread and handles the reply in a BaseObserver
 * subclass. No fields are declared here, and the only reference used is mView from the base class.
 * Each callback is invoked through mView?., so a reply that arrives with no view attached is
 * discarded.
 */
package com.app.ganggoubao.ui.service.insurance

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

/**
 * 保险服务
 */
class InsurancePresenter : BasePresenterImpl<InsuranceContract.View>(), InsuranceContract.Presenter {
    /**
     * 获取名称
     */
    override fun getServiceName(parentId: Int) {
        // parentId travels as its decimal string, e.g. 7 is sent as "7".
        NetWorkFactory.get().serviceName(body = BaseRequestBean(data = RequestServiceName(parentId.toString())))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AttributeBean>() {
                override fun doOnNext(data: AttributeBean?, msg: String) {
                    // The view is called only for a non-null AttributeBean; a null payload is
                    // ignored.
                    if (data != null) {
                        mView?.getServiceNameSuccess(data)

                    }
                }

                override fun doOnNoData(msg: String) {

                }
            })
    }

    /**
     * 获取地区
     */
    override fun getAreas(parentId: String,type:Int) {
        NetWorkFactory.get().area(BaseRequestBean(data = RequestArea(parentId)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AreaBean>() {
                override fun doOnNext(data: AreaBean?, msg: String) {
                    if (data != null) {
                        // type maps to a callback: 1 to onOneData, 2 to onTwoData and 3 to
                        // onThreeData. Other values fall through with no callback.
                        when(type){
                            1 ->{
                                mView?.onOneData(data)
                            }
                            2 ->{
                                mView?.onTwoData(data)
                            }
                            3 ->{
                                mView?.onThreeData(data)
                            }
                        }
                    }
                }

                // This body is empty, so a no-data reply to an area request produces no view
                // callback.
                override fun doOnNoData(msg: String) {

                }
            })
    }

    override fun getServerItem(
        province_id: String,
        city_id: String,
        district_id: String,
        service_type: Int,
        remarks: String
    ) {

        NetWorkFactory.get().allianceServerItem(body = BaseRequestBean(data = RequestAllianceServerItem(province_id,city_id,district_id,service_type,remarks)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNext(data: Any?, msg: String) {
                    // Only the server message is forwarded on success. The data argument is
                    // ignored, null or not.
                    mView?.onCommitSucceed(msg)
                }

                // A no-data reply is reported to the view as a failed commit, carrying its
                // message.
                override fun doOnNoData(msg: String) {
                    mView?.onCommitFaild(msg)
                }
            })
    }

}
