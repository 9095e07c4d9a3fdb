/*
 * Declares a presenter and view contract. getAds takes an Int type, which onAdsData receives back
 * with the ad list. The two list requests each take a page and a refreshState. Every view callback
 * except onAdsData carries refreshState, and the view has two overloads each of DownSuccess and
 * DownDefeat.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AdsItem
import com.app.ganggoubao.module.apibean.HomeStoreList
import com.app.ganggoubao.module.apibean.MyProjects
import com.app.ganggoubao.module.apibean.Sort

class HomeFirstContract {

    interface Presenter : BasePresenter<View> {

        fun getAds(type: Int)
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
         * Unlike homeService, it takes coordinates as Strings and a Sort value in place of area,
         * type and name filters.
         */
        fun serviceStores(
            page: Int,
            refreshState: Int,
            service_id_1: String,
            lng: String,
            lat: String,
            sort: Sort
        )
    }

    interface View : BaseView {

        fun onAdsData(type: Int,data:List<AdsItem>)
        fun DownSuccess(refreshState: Int, data: MyProjects?)
        fun DownDefeat(refreshState: Int)

        /**
         * This overload differs from the one above by its leading type String, and its
         * HomeStoreList data is non-null where the MyProjects data may be null.
         */
        fun DownSuccess(type: String, refreshState: Int, data: HomeStoreList)
        fun DownDefeat(type: String, refreshState: Int)
    }
}
