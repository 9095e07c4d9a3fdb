/*
 * Declares the MVP contract for a drawing-design order screen. The presenter side lists the
 * operations the screen can request: loading services, project details, area levels and order
 * attributes, creating or editing a project, and uploading files. The view side lists the
 * callbacks through which each result is delivered back to the screen.
 */
package com.app.ganggoubao.ui.personal.releaseorder.drawingdesign

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.model.AttributeItem
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.OrderAttrs
import com.app.ganggoubao.module.apibean.ServiceBean

class DrawingDesignContract {
    interface Presenter : BasePresenter<DrawingDesignContract.View>{
        fun getservice(parent_id: String)
        fun getProject(project_id: String)
        /**
         * Create and edit take almost the same fields. Edit adds project_id and omits
         * show_contact. Every value except attrs is passed as a String, including quantity and
         * delivery_time.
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


        /**
         * Area results come back through three separate callbacks, onOneData, onTwoData and
         * onThreeData, rather than one.
         */
        fun getAreaData(parent_id: String, type: Int)
        fun getOrderAttrs(service_id: String, attr_name: String)
        fun uploadFile(images: List<String>, p: Int)
    }

    interface View : BaseView{
        fun onSuccessData(data: ServiceBean)
        /**
         * This callback carries no payload, and neither does onEditProjectSuccessData.
         */
        fun onCreateSuccess()
        fun onOneData(data: AreaBean)
        fun onTwoData(data: AreaBean)
        fun onThreeData(data: AreaBean)
        fun onOrderAttrsSuccessData(data: OrderAttrs)
        /**
         * This has the same name as Presenter.uploadFile but is the result callback, receiving
         * both a url and a shortUrl.
         */
        fun uploadFile(url: String, shortUrl: String)
        fun onProjectSuccessData(data: GetProject)
        fun onEditProjectSuccessData()
    }
}
