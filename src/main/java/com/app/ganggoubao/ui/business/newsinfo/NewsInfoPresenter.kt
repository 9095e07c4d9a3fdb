/*
 * Fetches one page of news for the news list view. The page number goes into NewsAll inside the
 * common request body. The call runs on the io scheduler and its result is delivered on the main
 * thread. Both outcomes call DownSuccess with the caller's refreshState.
 */
package com.app.ganggoubao.ui.business.newsinfo

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.NewsAll
import com.app.ganggoubao.module.apibean.NewsList
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewsInfoPresenter : BasePresenterImpl<NewsInfoContract.View>(), NewsInfoContract.Presenter {

    override fun getNews(page: Int,refreshState: Int) {
        val requestData= BaseRequestBean(data = NewsAll(page))
        NetWorkFactory.get().getNewsList(body = requestData)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<NewsList>() {
            override fun doOnNext(data: NewsList?, msg: String) {
               mView?.DownSuccess(refreshState,data)
            }

            override fun doOnNoData(msg: String) {
                // Without data the list stays null, which still lets the view stop its indicators.
                mView?.DownSuccess(refreshState)
            }

        })

    }
}
