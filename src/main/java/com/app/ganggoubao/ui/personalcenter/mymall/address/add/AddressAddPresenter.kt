/*
 * Runs the address save and area lookups over NetWorkFactory on the io scheduler, delivers results
 * on the main thread, and forwards them to the attached view. Area replies are routed by the
 * caller's type to one of three level callbacks, matching the activity's chain. Because every view
 * call goes through mView?., a detached view receives nothing.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.address.add

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.RequestAddress
import com.app.ganggoubao.module.apibean.RequestArea
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddressAddPresenter : BasePresenterImpl<AddressAddContract.View>(), AddressAddContract.Presenter {

    /**
     *   保存收货地址
     */
    override fun saveAddress(address: RequestAddress) {
        // The request is wrapped in BaseRequestBean; a reply with data becomes onSave(true) and a
        // no-data reply becomes onSave(false) with the server message.
        NetWorkFactory.get()
                .saveAddress(body = BaseRequestBean(data = address))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        mView?.onSave(true, msg)
                    }

                    override fun doOnNoData(msg: String) {
                        mView?.onSave(false, msg)
                    }

                })
    }


    override fun getAreas(parentId: String, type: Int) {
        // parentId selects whose children are listed; the activity passes "0" for the top level.
        NetWorkFactory.get().area(BaseRequestBean(data = RequestArea(parentId)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AreaBean>() {
                    override fun doOnNext(data: AreaBean?, msg: String) {
                        // Null data, or a type other than 1–3, produces no callback, so no picker
                        // opens.
                        if (data != null) {
                            when (type) {
                                1 -> {
                                    mView?.onAreasOneData(data)
                                }
                                2 -> {
                                    mView?.onAreasTwoData(data)
                                }
                                3 -> {
                                    mView?.onAreasThreeData(data)
                                }
                            }
                        }
                    }

                    // A no-data area reply is dropped without telling the view.
                    override fun doOnNoData(msg: String) {
                    }

                })
    }

}
