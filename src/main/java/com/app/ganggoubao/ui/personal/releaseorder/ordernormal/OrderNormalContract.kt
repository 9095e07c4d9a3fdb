/*
 * Declares the contract between the order form screen and its presenter. The Presenter side takes
 * the form's ids and field strings and sends requests. The View side gets one callback for each
 * kind of result. The presenter in this package makes the network calls and answers through the
 * matching View method once a reply arrives on the main thread. An area request carries a level
 * number that chooses which of the three area callbacks receives the data.
 */
package com.app.ganggoubao.ui.personal.releaseorder.ordernormal

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.model.AttributeItem
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.OrderAttrs
import com.app.ganggoubao.module.apibean.ServiceBean

class OrderNormalContract {
    interface Presenter : BasePresenter<View> {
        /**
         * Every field except attrs is passed as a string. show_contact is the only field that
         * create has and edit lacks.
         */
        fun RequestCreateProject(
            service_id_1: String,
            service_id_2: String,
            service_id_3: String,
            project_name: String,
            province: String,
            city: String,
            district: String,
            address: String,
            delivery_time: String,
            quantity: String,
            inquiry_areas: String,
            show_contact: String,
            attrs: List<AttributeItem>,
            uploads: String
        )

        /**
         * Takes the same fields as create, plus project_id and without show_contact. Success is
         * reported through onEditProjectSuccessData, which carries no payload.
         */
        fun getRequestEditProject(
            project_id: String,
            service_id_1: String,
            service_id_2: String,
            service_id_3: String,
            project_name: String,
            province: String,
            city: String,
            district: String,
            address: String,
            delivery_time: String,
            quantity: String,
            inquiry_areas: String,
            attrs: List<AttributeItem>,
            uploads: String
        )

        fun getOrderAttrs(service_id: String, attr_name: String)
        fun getProject(project_id: String)
        fun getservice(parent_id: String)
        /**
         * type chooses the callback: 1 goes to onOneData, 2 to onTwoData and 3 to onThreeData.
         */
        fun getAreaData(parent_id: String, type: Int)
        /**
         * 上传图片
         */
        fun uploadFile(images: MutableList<String>, p: Int)
    }

    interface View : BaseView {
        fun onSuccessData(data: ServiceBean)
        /**
         * onOneData, onTwoData and onThreeData all carry an AreaBean. They differ only in which
         * getAreaData type produced the data.
         */
        fun onOneData(data: AreaBean)
        fun onTwoData(data: AreaBean)
        fun onThreeData(data: AreaBean)
        fun onOrderAttrsSuccessData(data: OrderAttrs)
        fun onEditProjectSuccessData()
        fun onProjectSuccessData(data: GetProject)
        fun onCreateSuccess()


        /**
         * 上传图片
         */
        fun uploadFile(url: String, shortUrl: String)
    }
}
