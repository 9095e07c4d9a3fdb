/*
 * Turns the list contract's requests into network calls. Each method wraps its arguments in a
 * BaseRequestBean and gets an Observable from NetWorkFactory. It then subscribes an anonymous
 * BaseObserver, so the request runs on the IO scheduler and the result arrives on the Android main
 * thread. Results reach the screen only through mView with a safe call, so nothing is delivered
 * while mView is null. The methods share no state beyond mView and can be called in any order.
 */
package com.app.ganggoubao.ui.personalcenter.valueservice

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.module.api.ApiServer
import com.app.ganggoubao.module.apibean.Increment
import com.app.ganggoubao.module.apibean.RequestIncrement
import com.app.ganggoubao.module.apibean.RequestIncrementDelete
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.RequestServiceName
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ValueServiceListPresenter: BasePresenterImpl<ValueServiceListContract.View>(), ValueServiceListContract.Presenter {
    override fun getIncrementServices() {

    }

    /**
     * Sends only the id and passes the server's message to onSuccessDelete; the payload is typed
     * Any and is ignored.
     */
    override fun delete(id: String) {
        val observable = NetWorkFactory.get().increaseDelete(
                body = BaseRequestBean(data = RequestIncrementDelete(id = id))
        )
        object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                mView?.onSuccessDelete(msg)
            }

            override fun doOnNoData(msg: String) {
            }
        }.apply {
            // Inside apply, this is the observer just built, so the anonymous object is created
            // and subscribed in one expression; unsubscribeOn also moves disposal onto the IO
            // scheduler.
            observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this)
        }
    }

    override fun getServiceName(parentId: String) {
        val observable = NetWorkFactory.get().serviceName(
                body = BaseRequestBean(data = RequestServiceName(parent_id = parentId))
        )
        object : BaseObserver<AttributeBean>() {
            override fun doOnNext(data: AttributeBean?, msg: String) {
                // A null payload is dropped, as is the no-data case, so the view gets no callback
                // at all when the lookup yields nothing.
                if (data != null) {
                    mView?.getServiceNameSuccess(data)
                }
            }

            override fun doOnNoData(msg: String) {
            }
        }.apply {
            observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this)
        }
    }
    override fun getservice(parent_id: String) {
        val observable = NetWorkFactory.get().services(
                body = BaseRequestBean(data = RequestParentid(parent_id = parent_id))
        )
        object : BaseObserver<ServiceBean>() {
            override fun doOnNext(data: ServiceBean?, msg: String) {
                // Same shape as getServiceName: only a non-null ServiceBean reaches onSuccessData,
                // and the no-data case produces no callback.
                if (data != null) {
                    mView?.onSuccessData(data)
                }
            }

            override fun doOnNoData(msg: String) {
            }
        }.apply {
            observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this)
        }
    }

    override fun getIncrement(page: Int, refreshState: Int, service_type: String, status: String) {
        // page, service_type and status go to RequestIncrement by position, so their order must
        // match its constructor.
        val observable = NetWorkFactory.get().getIncrementValue(
                body = BaseRequestBean(data = RequestIncrement(page,service_type,status))
        )
        object : BaseObserver<Increment>() {
            override fun doOnNext(data: Increment?, msg: String) {
                // A page counts as loaded only if its list has at least one item; e.g. page 3
                // coming back with an empty list calls DownDefeat(refreshState), the same as a
                // null body or the no-data case.
                if (data != null&&!data.list.isNullOrEmpty()) {
                    mView?.DownSuccess(refreshState,data)
                }else{
                    mView?.DownDefeat(refreshState)
                }
            }

            override fun doOnNoData(msg: String) {
                mView?.DownDefeat(refreshState)
            }
        }.apply {
            observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this)
        }
    }
}
