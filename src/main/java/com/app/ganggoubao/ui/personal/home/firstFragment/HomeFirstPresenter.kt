/*
 * Fetches store, project and ad lists from the network and hands each result to the attached view.
 * Each method wraps its parameters in a BaseRequestBean and gets an observable from
 * NetWorkFactory. The request runs on the io scheduler and the result is delivered on the Android
 * main thread, so view callbacks run on the UI thread. Results reach the view only through mView,
 * which comes from BasePresenterImpl; if it is null when a response arrives, the result is
 * dropped. The store and project requests pass refreshState back unchanged.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AdsData
import com.app.ganggoubao.module.apibean.HomeStoreList
import com.app.ganggoubao.module.apibean.MyProjects
import com.app.ganggoubao.module.apibean.RequestHomeServiceStores
import com.app.ganggoubao.module.apibean.RequestMyProjects
import com.app.ganggoubao.module.apibean.RequestType
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeFirstPresenter : BasePresenterImpl<HomeFirstContract.View>(), HomeFirstContract.Presenter {

    /**
     * Asks for 60 stores per page. The type value goes into the request and is also passed back to
     * the view, so the view knows which type a reply belongs to.
     */
    override fun homeService(page: Int, refreshState: Int,area_id:String,type:String,excellent:String,service_id: String,store_name:String) {
        var getStore=NetWorkFactory.get().homeService(
                body = BaseRequestBean<RequestHomeServiceStores>(
                        data = RequestHomeServiceStores(page = page,area_id=area_id, type=type, service_id = service_id, excellent = excellent,store_name=store_name, page_number = 60)

                )
        )
        getStore?.subscribeOn(Schedulers.io())?.unsubscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : BaseObserver<HomeStoreList>() {
            override fun doOnNoData(msg: String) {

            }


            override fun doOnNext(data: HomeStoreList?, msg: String) {
                // A null list and an empty list both end in DownDefeat, with the same type and
                // refreshState.
                if (data?.list != null && data?.list!!.isNotEmpty())
                    mView?.DownSuccess(type,refreshState, data)
                else {
                    mView?.DownDefeat(type,refreshState)

                }
            }
        })

    }
    override fun serviceStores(page: Int, refreshState: Int,service_id_1:String,lng:String,lat:String,sort:Sort) {
         var getStore=NetWorkFactory.get().myprojects(
        body = BaseRequestBean<RequestMyProjects>(
        data = RequestMyProjects(page = page,service_id_1=service_id_1, lng=lng, lat = lat,sort = sort)

        )
        )
        getStore?.subscribeOn(Schedulers.io())?.unsubscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : BaseObserver<MyProjects>() {
        // A no-data response is reported the same way as an empty list.
        override fun doOnNoData(msg: String) {
            mView?.DownDefeat(refreshState)
        }


        override fun doOnNext(data: MyProjects?, msg: String) {
            if (data?.list != null && data?.list!!.isNotEmpty())
                mView?.DownSuccess(refreshState, data)
            else {
                mView?.DownDefeat(refreshState)

            }
        }
        })
    }
    override fun getAds(type:Int) {
        var getStore = NetWorkFactory.get().getAds(body = BaseRequestBean(data = RequestType(type = type)))
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
        getStore?.subscribe(object : BaseObserver<AdsData>() {
            override fun doOnNext(data: AdsData?, msg: String) {
                // Only a null list is skipped; an empty list still reaches onAdsData, with type
                // passed back to identify the request.
                if (data?.list != null) {

                    mView?.onAdsData(type, data?.list!!)
                }
            }

            override fun doOnNoData(msg: String) {
            }


        })
    }

}
