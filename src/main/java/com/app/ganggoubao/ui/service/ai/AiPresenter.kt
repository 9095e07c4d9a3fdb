/*
 * Sends the AI screen's requests to the backend and passes the results to the view. Each method
 * wraps its arguments in BaseRequestBean, runs the call on an IO thread and handles the result on
 * the main thread. getServiceName and getAreas only call the view when data comes back, and stay
 * silent otherwise. getServerItem reports both outcomes and passes on the server's message.
 */
package com.app.ganggoubao.ui.service.ai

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

class AiPresenter : BasePresenterImpl<AiContract.View>(), AiContract.Presenter {
    /**
     * The integer id is sent as a string in RequestServiceName.
     */
    override fun getServiceName(parentId: Int) {
        NetWorkFactory.get()
            .serviceName(
                body = BaseRequestBean(
                    data = RequestServiceName(parent_id = parentId.toString())
                )
            )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AttributeBean>() {
                // With no data the view gets no call, so it keeps whatever it already shows.
                override fun doOnNoData(msg: String) {
                }

                override fun doOnNext(data: AttributeBean?, msg: String) {
                    data?.let {
                        mView?.getServiceNameSuccess(it)
                    }
                }
            })
    }

    /**
     * The same request serves all area levels, and type only picks the callback. For example, type
     * 2 goes to onTwoData, while type 0 or 4 drops the result.
     */
    override fun getAreas(parentId: String, type: Int) {
        NetWorkFactory.get()
                .area(BaseRequestBean(data = RequestArea(parentId)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AreaBean>() {
                    override fun doOnNext(data: AreaBean?, msg: String) {
                        data?.let {
                            when (type) {
                                1 -> mView?.onOneData(it)
                                2 -> mView?.onTwoData(it)
                                3 -> mView?.onThreeData(it)
                                else -> {}
                            }
                        }
                    }

                    override fun doOnNoData(msg: String) {

                    }
                })
    }

    /**
     * The arguments are passed by position to RequestAllianceServerItem, so their order must match
     * that constructor.
     */
    override fun getServerItem(
        province_id: String,
        city_id: String,
        district_id: String,
        service_type: Int,
        remarks: String
    ) {
        NetWorkFactory.get()
                .allianceServerItem(body = BaseRequestBean(data = RequestAllianceServerItem(province_id, city_id, district_id, service_type, remarks)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    // Success sends the server's message rather than the data, which is ignored.
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onCommitSucceed(msg)
                    }

                    // A no-data result counts as a failed commit and passes the server's message
                    // to the view.
                    override fun doOnNoData(msg: String) {
                        mView?.onCommitFaild(msg)
                    }

                })
    }
}
