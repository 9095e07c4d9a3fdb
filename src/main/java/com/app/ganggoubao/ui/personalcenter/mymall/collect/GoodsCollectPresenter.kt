/*
 * Sends the favourites requests on the IO scheduler and returns results on the main thread to the
 * view. goodsCollection sends an id string and, when the response carries data, passes the server
 * message to the view's goodsCollect. goodsCollectionList requests one page and hands the parsed
 * page to the view. Empty responses are ignored, so the view gets no callback and any refresh or
 * load-more animation it started is not ended here.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.collect

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.GoodsCollectionData
import com.app.ganggoubao.module.apibean.RequestGoodsId
import com.app.ganggoubao.module.apibean.RequestPage
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodsCollectPresenter : BasePresenterImpl<GoodsCollectContract.View>(), GoodsCollectContract.Presenter {
    override fun goodsCollection(goodsId: String) {
        // goodsId may hold several ids joined by commas, as built by the adapter's
        // getCheckCollectionIds.
        NetWorkFactory.get().goodsCollection(body = BaseRequestBean<RequestGoodsId>(data = RequestGoodsId(goodsId))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Any>() {
                    override fun doOnNext(data: Any?, msg: String) {
                        data?.let {
                            mView?.goodsCollect(msg)
                        }
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    override fun goodsCollectionList(page: Int) {
        NetWorkFactory.get().goodsCollectionList(body = BaseRequestBean<RequestPage>(data = RequestPage(page))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<GoodsCollectionData>() {
                    // The page's cpage tells the view whether to replace the list or append to it.
                    override fun doOnNext(data: GoodsCollectionData?, msg: String) {
                        mView?.goodsCollectionList(data!!)
                    }

                    override fun doOnNoData(msg: String) {
                    }

                })
    }
}
