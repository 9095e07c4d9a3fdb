/*
 * Defines the contract for the supply order form. The presenter loads services, area levels, order
 * attributes and an existing project, uploads files, and creates or edits a project, while the
 * view receives each result through its own callback. Creating and editing take the same fields,
 * except that editing also needs project_id and has no show_contact.
 */
package com.app.ganggoubao.ui.personal.releaseorder.supply

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.model.AttributeItem
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.OrderAttrs
import com.app.ganggoubao.module.apibean.ServiceBean

class SupplyContract {
    interface View : BaseView {
        fun onSuccessData(data: ServiceBean)
        /**
         * Area results arrive through three separate callbacks, each carrying an AreaBean.
         */
        fun onOneData(data: AreaBean)
        fun onTwoData(data: AreaBean)
        fun onThreeData(data: AreaBean)
        /**
         * Receives both a full url and a short url for an uploaded file.
         */
        fun uploadFile(url: String, shortUrl: String)
        fun onOrderAttrsSuccessData(data: OrderAttrs)
        fun onCreateSuccess()
        fun onProjectSuccessData(data: GetProject)
        fun onEditProjectSuccessData()

    }

    interface Presenter : BasePresenter<View> {
        fun getservice(parent_id: String)
        fun getAreaData(parent_id: String, type: Int)
        fun uploadFile(images: List<String>, p: Int)
        fun RequestCreateProject(
                service_id_1: String, service_id_2: String, service_id_3: String, project_name: String, province: String,
                city: String, district: String, address: String, delivery_time: String, quantity: String,
                inquiry_areas: String, show_contact: String, attrs: List<AttributeItem>, uploads: String
        )

        fun getOrderAttrs(service_id: String, attr_name: String, options_name: String)
        fun getProject(project_id:String)
        fun getRequestEditProject(project_id: String, service_id_1: String, service_id_2: String, service_id_3: String, project_name: String, province: String, city: String, district: String, address: String, delivery_time: String, quantity: String, inquiry_areas: String, attrs: List<AttributeItem>, uploads: String)

    }
}
