/*
 * Contract for the logistics service screen: the view asks the presenter for service names, area
 * lists or a service-item submission, and the presenter answers through the matching view
 * callbacks.
 */
package com.app.ganggoubao.ui.service.logistics

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.module.apibean.AreaBean

class LogisticsContract {
    interface Presenter:BasePresenter<View>{
        fun getServiceName(parentId:Int)
        /**
         * type chooses the receiver: 1, 2 and 3 map to onOneData, onTwoData and onThreeData.
         */
        fun getAreas(parentId:String,type:Int)
        fun getServerItem(province_id: String, city_id: String, district_id: String, service_type: Int, remarks: String)
    }

    interface View:BaseView{
        fun getServiceNameSuccess(attributeBean: AttributeBean)
        fun onOneData(data: AreaBean)
        fun onTwoData(data: AreaBean)
        fun onThreeData(data: AreaBean)
        fun onCommitSucceed(msg: String)
        fun onCommitFaild(msg: String)
    }
}
