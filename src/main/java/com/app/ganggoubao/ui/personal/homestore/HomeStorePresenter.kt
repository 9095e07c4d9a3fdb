/*
 * Fetches one page of service stores with the given filters and reports the outcome to the
 * attached view, passing back refreshState so the view can tell a refresh from a load-more. The
 * request runs on the IO scheduler and its result is delivered on the main thread.
 */
package com.app.ganggoubao.ui.personal.homestore

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.HomeStoreList
import com.app.ganggoubao.module.apibean.RequestHomeServiceStores
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeStorePresenter : BasePresenterImpl<HomeStoreContract.View>(), HomeStoreContract.Presenter {
    override fun serviceStores(page: Int, refreshState: Int, area_id: String, type: String, service_id: String,excellent: String,store_name: String) {
        val disposable = object : BaseObserver<HomeStoreList>() {

            override fun doOnNext(data: HomeStoreList?, msg: String) {
                val list = data?.list
                // A null response, a null list and an empty list all become DownDefeat, so an
                // empty page past the end looks the same to the view as a failed load.
                if (list != null && list.isNotEmpty()){
                    mView?.DownSuccess(refreshState,data)
                }else{
                    mView?.DownDefeat(refreshState)
                }
            }

            override fun doOnNoData(msg: String) {
            }

        }
        // the first parameter keeps its default value, 10 items per page
        NetWorkFactory.get().homeService(body = BaseRequestBean(data = RequestHomeServiceStores(page,area_id,type,service_id,excellent,store_name,10)))
             .subscribeOn(Schedulers.io())
             .unsubscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(disposable)
     }
}
