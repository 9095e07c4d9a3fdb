/*
 * Declares the contract between a home screen's view and its presenter. The presenter's request
 * methods all return Unit, so their results can only reach the screen through the View callbacks.
 * The two paged requests take a refreshState. The list callbacks hand a refreshState back in both
 * their success and failure forms.
 */
package com.app.ganggoubao.ui.personal.home.homev2

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AdsItem
import com.app.ganggoubao.module.apibean.AnnounceItem
import com.app.ganggoubao.module.apibean.HomeStoreList
import com.app.ganggoubao.module.apibean.MyProjects
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.apibean.WeatherData

class HomeV2Contract {
    interface View : BaseView {
        /**
         * The data is nullable, so the view must handle a weather callback that carries no data.
         */
        fun onWeatherData(data: WeatherData?)
        fun orderDownSuccess(refreshState: Int, data: MyProjects)
        fun orderDownDefeat(refreshState: Int)
        /**
         * Here type is a String, while onAdsData and getAds use an Int type.
         */
        fun merchantDownSuccess(type: String, refreshState: Int, data: HomeStoreList)
        fun merchantDownDefeat(type: String, refreshState: Int)
        fun onAnnounceData(list: List<AnnounceItem>)
        fun onAdsData(type: Int, list: List<AdsItem>)
    }

    interface Presenter : BasePresenter<View> {
        fun getWeather(city: String)
        fun homeService(
            page: Int,
            refreshState: Int,
            area_id: String,
            type: String,
            excellent: String,
            service_id: String,
            store_name: String
        )

        /**
         * Coordinates are passed as strings, and the ordering comes as a Sort value.
         */
        fun serviceStores(
            page: Int,
            refreshState: Int,
            service_id_1: String,
            lng: String,
            lat: String,
            sort: Sort
        )

        fun getAnnounce(type: Int)
        fun getAds(type: Int)
    }
}
