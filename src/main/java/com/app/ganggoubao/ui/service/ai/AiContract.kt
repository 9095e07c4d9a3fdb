/*
 * Sets out the MVP contract for the AI service screen: the presenter loads service names, three
 * levels of areas and submits a service item, and the view gets a callback for each result.
 */
package com.app.ganggoubao.ui.service.ai

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.module.apibean.AreaBean

class AiContract {
    interface View : BaseView {
        fun getServiceNameSuccess(attributeBean: AttributeBean)

        fun onOneData(data: AreaBean)
        fun onTwoData(data: AreaBean)
        fun onThreeData(data: AreaBean)

        fun onCommitSucceed(msg: String)

        fun onCommitFaild(msg: String)

    }

    interface Presenter : BasePresenter<View> {

        fun getServiceName(parentId: Int)

        /**
         * The type picks which view callback gets the areas: 1, 2 or 3 map to onOneData, onTwoData
         * and onThreeData.
         */
        fun getAreas(parentId: String,type:Int)

        fun getServerItem(
            province_id: String,
            city_id: String,
            district_id: String,
            service_type: Int,
            remarks: String
        )

    }
}
