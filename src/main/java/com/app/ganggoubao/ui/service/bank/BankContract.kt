/*
 * Pairs a bank service screen with its presenter: the presenter fetches service names and area
 * lists and submits a service request, and answers through the View callbacks.
 */
package com.app.ganggoubao.ui.service.bank

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.module.apibean.AreaBean

/**
 *type 1 一级地址二级地址三级地址
 */
class BankContract{
    interface View: BaseView {
        fun onOneData(data:AreaBean)
        fun onTwoData(data:AreaBean)
        fun onThreeData(data:AreaBean)

        fun onCommitSucceed(msg:String)
        fun onCommitFaild(msg:String)

        fun getServiceNameSuccess(attributeBean: AttributeBean)
    }
    interface Presenter: BasePresenter<View> {
        fun getServiceName( parentId: Int)
        /**
         * The type value picks which of onOneData, onTwoData or onThreeData receives the area list
         * that comes back.
         */
        fun getAreas(parentId: String,type:Int)
        fun getServerItem(province_id: String,city_id: String,district_id: String,
                          service_type: Int, remarks: String)
    }
}
