/*
 * Sends the address list screen's network requests and reports the results back to its view. Each
 * method builds a request through NetWorkFactory, runs it on the io scheduler and delivers the
 * reply on the Android main thread, so view callbacks can touch widgets directly. Successful
 * replies call the view only if it is still attached, since mView is nullable; no-data replies are
 * ignored.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.address.list

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AddressData
import com.app.ganggoubao.module.apibean.RequestAddressId
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddressListPresenter :BasePresenterImpl<AddressListContract.View>(),AddressListContract.Presenter{

    //设置默认
    override fun setDeafultAddress(address_id: String) {
        // Wraps the id in a RequestAddressId inside BaseRequestBean; on success it calls the
        // view's onDeleteAddress, which reloads the list.
        NetWorkFactory.get()
                .setDeafultAddress(body = BaseRequestBean(data = RequestAddressId(address_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onDeleteAddress()
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }

    //删除地址
    override fun deleteAddress(address_id: String) {
        // Uses the same request shape as setting the default; success reloads the list through the
        // view.
        NetWorkFactory.get()
                .deleteAddress(body = BaseRequestBean(data = RequestAddressId(address_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onDeleteAddress()
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }

    //收货地址查询
    override fun userAddress() {
        // Sends an empty BaseRequestBean and hands the reply's list to the view, which replaces
        // everything it shows.
        NetWorkFactory.get()
                .userAddress(body = BaseRequestBean())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<AddressData>(){
                    override fun doOnNext(data: AddressData?, msg: String) {
                        mView?.onUserAddressData(data?.list!!)
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }
}
