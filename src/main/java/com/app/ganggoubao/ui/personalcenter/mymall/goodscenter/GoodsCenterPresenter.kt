/*
 * Sends goods-management requests for a shop and reports the results to the bound view. Each
 * method wraps its arguments in a BaseRequestBean, gets an observable from NetWorkFactory, and
 * subscribes a one-off BaseObserver. The request runs on the IO scheduler and the callbacks arrive
 * on the Android main thread. Status changes and removals answer with onRefreshList so the view
 * reloads, and list loads hand the GoodsListData to goodsListData. The view is reached through
 * mView with a safe call, so a result that arrives while no view is attached is dropped.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.goodscenter

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.GoodsListData
import com.app.ganggoubao.module.apibean.RequestGoodsId
import com.app.ganggoubao.module.apibean.RequestGoodsName
import com.app.ganggoubao.module.apibean.RequestGoodsStatus
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodsCenterPresenter constructor() : BasePresenterImpl<GoodsCenterContract.View>(), GoodsCenterContract.Presenter {

    /**
     * goods_id and goods_status are passed through unchanged; the response body is ignored, and
     * only a success triggers a refresh.
     */
    override fun updateGoodsStatus(goods_id: String, goods_status: String) {
        val observable = NetWorkFactory.get().shopUpdateGoodsStatus(
                body = BaseRequestBean<RequestGoodsStatus>(data = RequestGoodsStatus(
                        goods_id = goods_id, goods_status = goods_status
                ))
        )

        val observer = object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                mView?.onRefreshList()
            }
            // A no-data response produces no view callback, here and in the two methods below.
            override fun doOnNoData(msg: String) {

            }
        }
        // The network work runs on an IO thread, while doOnNext runs on the main thread and may
        // therefore touch views.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun remvoeGoods(goods_id: String) {
        val observable = NetWorkFactory.get().shopRemvoeGoods(
                body = BaseRequestBean<RequestGoodsId>(data = RequestGoodsId(
                        goods_id = goods_id
                ))
        )

        val observer = object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                mView?.onRefreshList()
            }
            override fun doOnNoData(msg: String) {

            }
        }
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun getGoodsList(page: Int, goods_name: String) {
        val observable = NetWorkFactory.get().getShopGoodsList(
                body = BaseRequestBean<RequestGoodsName>(data = RequestGoodsName(
                        page = page, goods_name = goods_name
                ))
        )

        val observer = object : BaseObserver<GoodsListData>() {
            override fun doOnNext(data: GoodsListData?, msg: String) {
                if (data != null) {
                    // The flag is true only for page 1: page 1 gives true and page 3 gives false.
                    // A null body is not forwarded at all.
                    mView?.goodsListData(page == 1, data)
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
}
