/*
 * Loads a shop's detail and a paged goods list from the network and passes the results to the
 * attached view. Each method builds a request through NetWorkFactory and wraps it in a one-off
 * BaseObserver. The request runs on the IO scheduler and is observed on the Android main thread,
 * so the view callbacks can touch the UI directly. Responses are dropped when mView is null.
 */
package com.app.ganggoubao.ui.mall.shop.home

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.MallData
import com.app.ganggoubao.module.apibean.RequestGoodsList
import com.app.ganggoubao.module.apibean.RequestShop
import com.app.ganggoubao.module.apibean.ShopDetail
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShopHomePresenter:BasePresenterImpl<ShopHomeContract.View>(),ShopHomeContract.Presenter{
    override fun getShopDetail(shopId: String) {
        var shopRequest=NetWorkFactory.get().getShop(body = BaseRequestBean(data=RequestShop(shopId)))
        var shopObserver=object :BaseObserver<ShopDetail>(){
            override fun doOnNext(data: ShopDetail?, msg: String) {
                mView?.getShopData(data!!)
            }

            override fun doOnNoData(msg: String) {
            }
        }

        shopRequest.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(shopObserver)
    }


    override fun getGoodsList(page:Int,shopId:String) {
        // Only page and shopId are filled in; every other field of RequestGoodsList is sent as an
        // empty string.
        var goodsRequest=NetWorkFactory.get().getGoodsList(body = BaseRequestBean(data=RequestGoodsList(page,"","",shopId,"","","","","")))
        var goodsObserver=object :BaseObserver<MallData>(){
            override fun doOnNext(data: MallData?, msg: String) {
                // The flag is true only for page 1 (page 3 passes false), so the view can tell a
                // first load from a later one.
                mView?.getGoodsList(page==1,data!!)
            }

            override fun doOnNoData(msg: String) {
                mView?.DownDefeat(page == 1)
            }
        }

        goodsRequest.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(goodsObserver)
    }

}
