/*
 * Declares the view and presenter interfaces for publishing: the presenter publishes a post with
 * photos, text, address and coordinates and fetches areas by parent id, while the view receives
 * results through callbacks, three of which take an AreaBean.
 */
package com.app.ganggoubao.ui.circle

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AreaBean

class CirclePublishContract {
    interface View  : BaseView {
        fun onBusiness()
        fun onOneData(data: AreaBean)
        fun onTwoData(data: AreaBean)
        fun onThreeData(data: AreaBean)
        fun onDefail()
    }

    interface Presenter : BasePresenter<CirclePublishContract.View> {
        fun publish(photos: String, title: String, content: String, address: String,lng:String,lat:String)
        fun getAreas(parentId: String,type:Int)
    }

}
