/*
 * Sends the shopping-cart requests (remove one entry, change one entry's quantity, fetch the whole
 * cart) through the shared network client, each wrapped in a BaseRequestBean. Every call runs on
 * the IO scheduler and delivers its result on the Android main thread, so view callbacks made
 * through mView happen on the UI thread. A result reaches the view only when the response carries
 * data, and empty responses are dropped in doOnNoData.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.cart

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.GoodsCartData
import com.app.ganggoubao.module.apibean.RequestEditCart
import com.app.ganggoubao.module.apibean.RequestRemoveCart
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShoppingCartPresenter : BasePresenterImpl<ShoppingCartContract.View>(), ShoppingCartContract.Presenter {

    override fun removeCart(cid: String) {
        NetWorkFactory.get().removeCart(body = BaseRequestBean<RequestRemoveCart>(data = RequestRemoveCart(cid))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        // A success with a null payload leaves the view untouched, even though the
                        // server message is present.
                        data?.let {
                            // The view receives the server message, not the removed cid.
                            mView?.removeData(msg)
                        }
                    }

                    // An empty response gives no callback, so the view is not told about the
                    // removal.
                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    /**
     * 编辑某个
     */
    override fun editCart(cid: String,goodsNumber: Int) {
        NetWorkFactory.get().editCart(body = BaseRequestBean<RequestEditCart>(data = RequestEditCart(cid,goodsNumber))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    // The outcome is not passed to the view, so this call does not refresh the
                    // cart screen.
                    override fun doOnNext(data: Any?, msg: String) {

                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    /***
     * 获取购物车数据
     */
    override fun cartData() {
        // The request body carries no data payload; the whole cart comes back in one
        // GoodsCartData.
        NetWorkFactory.get().cartData(body = BaseRequestBean()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<GoodsCartData>() {
                    override fun doOnNext(data: GoodsCartData?, msg: String) {
                        data?.let {
                            mView?.cartData(it)
                        }
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }

}
