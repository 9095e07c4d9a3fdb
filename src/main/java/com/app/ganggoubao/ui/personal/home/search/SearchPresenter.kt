/*
 * Sends search requests over the network and passes non-null responses to the attached view on the
 * main thread. Each method wraps its arguments in a BaseRequestBean, runs the call on the IO
 * scheduler and subscribes with a BaseObserver. That observer's doOnNext forwards the data
 * together with the original query string.
 */
package com.app.ganggoubao.ui.personal.home.search

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.KeywordData
import com.app.ganggoubao.module.apibean.KeywordListData
import com.app.ganggoubao.module.apibean.RequestKeywordList
import com.app.ganggoubao.module.apibean.RequestKeywords
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchPresenter : BasePresenterImpl<SearchContract.View>(), SearchContract.Presenter {
    override fun searchList(search: String, lat: String, lon: String) {
        // Latitude and longitude go into RequestKeywordList as given, next to the query.
        NetWorkFactory.get()
                .searchList(body = BaseRequestBean(data = RequestKeywordList(search,lat,lon)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<KeywordListData>(){
                    override fun doOnNext(data: KeywordListData?, msg: String) {
                        // A null payload is dropped, and nothing is delivered when no view is
                        // attached.
                        if(data!=null){
                            mView?.onSearchData(data,search)
                        }
                    }

                    // No-data responses are swallowed, so the view gets no callback at all in that
                    // case.
                    override fun doOnNoData(msg: String) {
                    }
                })
    }

    override fun keywords(key: String) {
        NetWorkFactory.get()
                .keywords(body = BaseRequestBean(data = RequestKeywords(key)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<KeywordData>(){
                    override fun doOnNext(data: KeywordData?, msg: String) {
                        if(data!=null){
                            // Passes the key back so the view can tell which input this data
                            // answers.
                            mView?.onKeywordData(data,key)
                        }
                    }

                    override fun doOnNoData(msg: String) {
                    }
                })
    }

}
