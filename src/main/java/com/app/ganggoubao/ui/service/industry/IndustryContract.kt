/*
 * Pairs a presenter that fetches service names and areas and submits a service item with a view
 * that gets each result through its own callback. Area results are split across three callbacks.
 */
package com.app.ganggoubao.ui.service.industry

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.module.apibean.AreaBean

/**
 * 行业咨询契约类
 */
class IndustryContract {

    interface Presenter : BasePresenter<View> {
        fun getServiceName(parentId: Int)
        /**
         * type selects which of the three area callbacks gets the result.
         */
        fun getAreas(parentId: String,type:Int)
        fun getServerItem(province_id: String,city_id: String,district_id: String,service_type: Int,remarks: String)
    }

    /***BaseView的的接口***/
    interface View : BaseView {
        /**
         * 获取名称
         */
        fun getServiceNameSuccess(attributeBean: AttributeBean)
        fun onOneData(data: AreaBean)
        fun onTwoData(data: AreaBean)
        fun onThreeData(data: AreaBean)
        fun onCommitSucceed(msg: String)
        fun onCommitFaild(msg: String)
    }
}
