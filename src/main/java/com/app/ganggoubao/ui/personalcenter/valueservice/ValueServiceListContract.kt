/*
 * Declares the contract between the value-added service list screen and its presenter: the
 * Presenter side lists the requests the screen can start, and the View side lists the callbacks
 * that carry each result back.
 */
package com.app.ganggoubao.ui.personalcenter.valueservice

import com.alibaba.fastjson.JSONObject
import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.module.apibean.Increment
import com.app.ganggoubao.module.apibean.ServiceBean

class ValueServiceListContract {
    interface Presenter: BasePresenter<View> {
        fun getIncrementServices()
        /**
         * refreshState is not part of the request; it is passed back unchanged to DownSuccess or
         * DownDefeat so the view can tell which load finished.
         */
        fun getIncrement(page: Int,refreshState: Int,service_type: String,status: String)
        fun getservice(parent_id: String)
        fun getServiceName(parentId: String)
        fun delete(id: String)
    }

    interface View : BaseView {
        fun getServiceNameSuccess(attributeBean: AttributeBean)
        fun onSuccessData(data: ServiceBean)
        fun parseSuccess(jsonObject: JSONObject)
        fun DownSuccess(refreshState: Int, data: Increment?)
        fun DownDefeat(refreshState: Int)
        fun onSuccessDelete( msg: String)
    }
}
