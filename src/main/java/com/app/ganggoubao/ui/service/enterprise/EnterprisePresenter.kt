/*
 * Sends three kinds of network request for the enterprise service screen and passes each reply to
 * the attached view. Every method wraps its data in a BaseRequestBean, makes the call on an IO
 * thread and handles the result on the Android main thread. mView is read only when the reply
 * arrives, so if no view is attached by then, no callback runs.
 */
package com.app.ganggoubao.ui.service.enterprise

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

class EnterprisePresenter: BasePresenterImpl<EnterpriseContract.View>(),
    EnterpriseContract.Presenter {



    /**
     * parentId goes out as its decimal string, so 7 is sent as "7".
     */
    override fun getServiceName( parentId: Int) {

        val observable = NetWorkFactory.get()
            .serviceName(body = BaseRequestBean(data = RequestServiceName(parentId.toString())))

        val observer = object : BaseObserver<AttributeBean>() {
            override fun doOnNext(data: AttributeBean?, msg: String) {
                // A null payload produces no view callback.
                if (data!=null)
                    mView?.getServiceNameSuccess(data)
            }
            override fun doOnNoData(msg: String) {

            }
        }
        // subscribeOn runs the request on the IO pool, and observeOn switches the callbacks to the
        // main thread, where the view may change its UI.
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun getAreas(parentId: String, type: Int) {
        val observable = NetWorkFactory.get()
            .area(BaseRequestBean(data = RequestArea(parentId)))

        val observer = object : BaseObserver<AreaBean>() {
            override fun doOnNext(data: AreaBean?, msg: String) {
                if (data!=null) {
                    // Any type other than 1, 2 or 3 falls through the when and the reply is thrown
                    // away, so callers must pass the level they want filled.
                    when (type) {
                        1 -> mView?.onOneData(data)
                        2 -> mView?.onTwoData(data)
                        3 -> mView?.onThreeData(data)
                    }
                }
            }
            override fun doOnNoData(msg: String) {

            }
        }
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Here, unlike the other two methods, the view hears both outcomes: doOnNext means success and
     * doOnNoData means failure, each with the server message.
     */
    override fun getServerItem(province_id: String, city_id: String, district_id: String, service_type: Int, remarks: String) {
        val observable = NetWorkFactory.get()
            .allianceServerItem(body = BaseRequestBean(data = RequestAllianceServerItem(province_id,city_id,
                district_id,service_type,remarks)))

        val observer = object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                mView?.onCommitSucceed(msg)
            }
            override fun doOnNoData(msg: String) {
                mView?.onCommitFaild(msg)
            }
        }
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
