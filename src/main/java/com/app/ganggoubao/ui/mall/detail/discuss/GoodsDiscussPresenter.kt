/*
 * Fetches one page of a goods item's comments from the network API and passes the result to the
 * attached view. The request runs on an IO thread and the result is delivered on the main thread.
 */
package com.app.ganggoubao.ui.mall.detail.discuss

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.GoodsDiscussData
import com.app.ganggoubao.module.apibean.RequestGoodsDiscuss
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 商品评论 P
 *
 */
class GoodsDiscussPresenter : BasePresenterImpl<GoodsDiscussContract.View>(), GoodsDiscussContract.Presenter {
    override fun commentList(page: Int, goods_id: String) {

        val trendsApi =
            NetWorkFactory.get().commentList(body = BaseRequestBean(data = RequestGoodsDiscuss(page, goods_id)))
        val netResponse = object : BaseObserver<GoodsDiscussData>() {
            // The page is forwarded only when both the result and the view are non-null.
            override fun doOnNext(t: GoodsDiscussData?, msg: String) {
                t?.let {
                    mView?.onGoodsDiscussData(it)
                }
            }

            // nothing to show when the list is empty
            override fun doOnNoData(msg: String) {
            }
        }

        // Delivering on the main thread lets the view update its list and refresh layout directly.
        trendsApi.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(netResponse)
    }
}
