/*
 * Sends the add-to-cart, collect and detail requests for one goods id and reports the results to
 * the detail view. Each call runs on the IO scheduler, delivers on the main thread and forwards
 * only non-null data through mView. Of the three, only joinCart also reports a no-data reply, as
 * false.
 */
package com.app.ganggoubao.ui.mall.detail

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.GoodsDetail
import com.app.ganggoubao.module.apibean.RequestGoodsId
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MallDetailPresenter : BasePresenterImpl<MallDetailContract.View>(), MallDetailContract.Presenter {

    override fun joinCart(goodsId: String) {
        NetWorkFactory.get().joinCart(body = BaseRequestBean(data = RequestGoodsId(goodsId)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>(){
                override fun doOnNext(data: Any?, msg: String) {
                    // A reply with null data produces no callback at all, neither true nor false.
                    data?.let {
                        mView?.joinCart(true)
                    }
                }

                override fun doOnNoData(msg: String) {
                    mView?.joinCart(false)
                }
            })
    }

    override fun goodsCollect(goodsId: String) {
        NetWorkFactory.get().goodsCollection(body = BaseRequestBean(data = RequestGoodsId(goodsId)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>(){
                override fun doOnNext(data: Any?, msg: String) {
                    // The view toggles its checkbox on this callback, so a reply with null data or
                    // no data leaves the checkbox as it was.
                    data?.let {
                        mView?.goodsCollect(msg)
                    }
                }

                override fun doOnNoData(msg: String) {

                }
            })
    }

    override fun getGoodsDetail(goodId: String) {
        NetWorkFactory.get().getGoodsDetail(body = BaseRequestBean(data = RequestGoodsId(goodId)))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GoodsDetail>(){
                override fun doOnNext(data: GoodsDetail?, msg: String) {
                    // Only a non-null detail reaches the view, so its action buttons stay blocked
                    // until one arrives.
                    data?.let {
                        mView?.goodsDetail(data)
                    }
                }
                override fun doOnNoData(msg: String) {

                }
            })
    }
}
