/*
 * Fetches the home screen's data (announcements, ads, weather and two paged store lists) and hands
 * each result to the attached view. Every method follows one pattern. It wraps a request object in
 * BaseRequestBean, gets an observable from NetWorkFactory, and subscribes a BaseObserver that does
 * the network work on the IO scheduler and reports on the main thread. The methods are independent
 * and can be called in any order. The only state they share is mView, which each callback reads
 * when its response arrives.
 */
package com.app.ganggoubao.ui.personal.home.homev2

import com.app.ganggoubao.basemvp.BasePresenterImpl
import com.app.ganggoubao.module.apibean.AdsData
import com.app.ganggoubao.module.apibean.AnnounceData
import com.app.ganggoubao.module.apibean.HomeStoreList
import com.app.ganggoubao.module.apibean.MyProjects
import com.app.ganggoubao.module.apibean.RequestAnnounce
import com.app.ganggoubao.module.apibean.RequestHomeServiceStores
import com.app.ganggoubao.module.apibean.RequestMyProjects
import com.app.ganggoubao.module.apibean.RequestType
import com.app.ganggoubao.module.apibean.RequestWeather
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.apibean.WeatherData
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeV2Presenter : BasePresenterImpl<HomeV2Contract.View>(), HomeV2Contract.Presenter {

    override fun getAnnounce(type: Int) {
        val observable = NetWorkFactory.get().getAnnounce(body = BaseRequestBean(data = RequestAnnounce(
            type
        )))
        val observer = object : BaseObserver<AnnounceData>() {
            // The view is called only when both data and its list are non-null; otherwise the
            // response is dropped without a callback.
            override fun doOnNext(data: AnnounceData?, msg: String) {
                data?.run {
                    list?.run {
                        mView?.onAnnounceData(this)
                    }
                }
            }

            // A no-data reply produces no view callback here.
            override fun doOnNoData(msg: String) {
            }
        }
        // subscribeOn puts the request on an IO thread, and observeOn switches back to the main
        // thread before doOnNext runs, so view callbacks may touch widgets directly.
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun getAds(type: Int) {
        val observable = NetWorkFactory.get().getAds(body = BaseRequestBean(data = RequestType(type = type)))
        val observer = object : BaseObserver<AdsData>() {
            override fun doOnNext(data: AdsData?, msg: String) {
                data?.run {
                    list?.run {
                        // type is passed back so the view can tell which ad request this list
                        // answers when several getAds calls with different types are in flight.
                        mView?.onAdsData(type, this)
                    }
                }
            }

            override fun doOnNoData(msg: String) {
            }
        }
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun getWeather(city: String) {
        val observable = NetWorkFactory.get().getWeather(body = BaseRequestBean(data = RequestWeather(city = city)))
        val observer = object : BaseObserver<WeatherData>() {
            override fun doOnNext(data: WeatherData?, msg: String) {
                // Unlike the other fetches, data is passed on even when null, so onWeatherData
                // must accept null.
                mView?.onWeatherData(data)
            }

            override fun doOnNoData(msg: String) {
            }
        }
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }


    /**
     * refreshState is never sent to the server; it only travels through to the view callbacks
     * unchanged.
     */
    override fun serviceStores(page:Int,refreshState: Int,service_id_1:String,lng:String,lat:String,sort:Sort) {
        // Arguments are positional, so they must stay in the order of RequestMyProjects's
        // constructor.
        val observable =
            NetWorkFactory.get().myprojects(body = BaseRequestBean(data =  RequestMyProjects(page,service_id_1, lng, lat, sort)))
        val observer = object : BaseObserver<MyProjects>() {
            override fun doOnNext(data: MyProjects?, msg: String) {
                // A null list or an empty one counts as failure. For example, a response with list
                // = [] goes to orderDownDefeat, the same callback a no-data reply gets.
                if (data != null && !data.list.isNullOrEmpty()) {
                    mView?.orderDownSuccess(refreshState,data)
                } else {
                    mView?.orderDownDefeat(refreshState)
                }

            }

            // Reporting failure here as well means the view sees one failure outcome whether the
            // server sends no data or an empty list.
            override fun doOnNoData(msg: String) {
                mView?.orderDownDefeat(refreshState)
            }
        }
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun homeService(
        page: Int,
        refreshState: Int,
        area_id: String,
        type: String,
        excellent: String,
        service_id: String,
        store_name: String
    ) {
        // service_id is passed before excellent, the reverse of this method's parameter order, to
        // match the request constructor's positions. The trailing 60 is the same for every call.
        val observable = NetWorkFactory.get()
            .homeService(
                body = BaseRequestBean(
                    data = RequestHomeServiceStores(
                        page,
                        area_id,
                        type,
                        service_id,
                        excellent,
                        store_name,
                        60
                    )
                )
            )
        val observer = object : BaseObserver<HomeStoreList>() {
            override fun doOnNext(data: HomeStoreList?, msg: String) {
                if (data != null && !data.list.isNullOrEmpty()) {
                    // type is passed back so the view can match the list to the type it asked for.
                    mView?.merchantDownSuccess(type, refreshState, data)
                } else {
                    mView?.merchantDownDefeat(type, refreshState)
                }
            }

            // Unlike serviceStores, a no-data reply calls nothing on the view here.
            override fun doOnNoData(msg: String) {

            }
        }
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
