/*
 * Sends store, edit and area requests through NetWorkFactory. Each request runs on the io
 * scheduler and delivers its result on the Android main thread, where non-null results are passed
 * to the attached view. Area results go to one of three view callbacks, chosen by the caller's
 * type code. Every doOnNoData here is empty, so a no-data response gives the view no callback.
 */
package com.app.ganggoubao.ui.personalcenter.mywork.myworkdetails

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.RequestArea
import com.app.ganggoubao.module.apibean.RequestEditStore
import com.app.ganggoubao.module.apibean.RequestStore
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyWorkdetailsPresenter : BasePresenterImpl<MyWorkdetailsContract.View>(), MyWorkdetailsContract.Presenter {
    /**
     * Only parent_id is sent to the server; type just routes the reply. A type of 1 goes to
     * onOneData, 2 to onTwoData, 3 to onThreeData, and any other value drops the result.
     */
    override fun getAreaData(parent_id: String, type: Int) {
        NetWorkFactory.get().area(BaseRequestBean(data = RequestArea(parent_id))).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<AreaBean>() {
            override fun doOnNext(data: AreaBean?, msg: String) {
                // A null body is dropped without notifying the view, and a null mView drops the
                // result as well.
                data?.let {
                    when(type){
                        1->{
                            mView?.onOneData(data)
                        }
                        2->{
                            mView?.onTwoData(data)
                        }
                        3->{
                            mView?.onThreeData(data)
                        }
                        else -> {}
                    }
                }
            }

            override fun doOnNoData(msg: String) {
            }
        })

    }

    override fun getOrderStoreInfo(store_id: String) {
        NetWorkFactory.get().myserviceStore(body = BaseRequestBean(data = RequestStore(store_id))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<OrderStoreInfo>() {
            override fun doOnNext(data: OrderStoreInfo?, msg: String) {
                data?.let {
                    mView?.onSuccessData(data)
                }
            }

            override fun doOnNoData(msg: String) {

            }

        })
    }

    /**
     * All seven arguments are packed, in the given order, into a single RequestEditStore inside
     * the request wrapper.
     */
    override fun setEditStore(store_id: Int, contact_name: String, contact_phone: String, province: Int, city: Int, district: Int, address: String) {
        NetWorkFactory.get().editServiceStore(body = BaseRequestBean(data = RequestEditStore(store_id, contact_name, contact_phone,
                province, city, district, address))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Any>() {
            // The data is never checked, so any response that reaches doOnNext counts as a
            // successful edit, even one with a null body.
            override fun doOnNext(data: Any?, msg: String) {
                mView?.onEditSuccess()
            }

            override fun doOnNoData(msg: String) {

            }

        })
    }
}
