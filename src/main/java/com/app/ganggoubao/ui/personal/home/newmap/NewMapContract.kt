/*
 * Declares the callbacks a map screen view receives and the requests its presenter can make. Each
 * presenter request pairs with one or more view callbacks that report its result.
 */
package com.app.ganggoubao.ui.personal.home.newmap

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.MapBean
import com.app.ganggoubao.module.apibean.StoreDetails

import java.util.ArrayList

class NewMapContract  {
    interface View : BaseView{
        /**
         * Receives the combined marker list of stores and projects.
         */
        fun OnSuccesData(data: MutableList<MapBean>)
        fun onContactMobile(data: ContactData)
        fun OnInfoData(data: StoreDetails)
        fun onCollectionSuccess()
        fun onCollectionCancel()
        fun onOrderProjectData(data: GetProject)
    }

    interface Presenter : BasePresenter<View>{
        fun storesMap(lat: String, lng: String, scale: String,  search_type: String, search_key: String)
        fun storeInfo(store_id: String)
        fun collection(store_id: String)
        fun cancelCollection(store_id: String)
        fun getProject(project_id: String)
        fun contact(userId: String)
        /**
         * The list passed in is filled with projects and handed back through OnSuccesData.
         */
        fun myprojects(lat: String, lng: String, scale: String, list:ArrayList<MapBean> , keyword:String)
    }
}
