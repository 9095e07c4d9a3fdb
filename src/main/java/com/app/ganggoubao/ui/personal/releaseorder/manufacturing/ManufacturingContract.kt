/*
 * Declares the two interfaces that link the manufacturing order screen to its presenter. The View
 * asks the Presenter for data, and the Presenter answers later through the matching View callback.
 * Area lookups come back through one of three callbacks, chosen by the type argument. Service,
 * attribute and project-detail lookups each have their own callback, and create and edit each
 * report completion through one. File uploads step through a list of paths by index, and the View
 * gets one uploadFile call for each file whose upload gets a response.
 */
package com.app.ganggoubao.ui.personal.releaseorder.manufacturing

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.model.AttributeItem
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.OrderAttrs
import com.app.ganggoubao.module.apibean.ServiceBean

/**
 * Acts only as a namespace that keeps Presenter and View together, so callers write
 * ManufacturingContract.Presenter and ManufacturingContract.View.
 */
class ManufacturingContract {

    interface Presenter : BasePresenter<View> {

        /**
         * type picks the View callback that receives the result: 1 goes to onOneData, 2 to
         * onTwoData, 3 to onThreeData, and any other value is dropped.
         */
        fun getAreaData(parent_id: String, type: Int)

        fun getservice(parent_id: String)

        /**
         * The result arrives through onOrderAttrsSuccessData.
         */
        fun getOrderAttrs(service_id: String, attr_name: String, options_name: String)

        /**
         * Completion is reported through onCreateSuccess; unlike the edit request, this one
         * carries show_contact and no project_id.
         */
        fun RequestCreateProject(service_id_1: String,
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
                                 uploads: String)

        fun getProject(project_id: String)

        /**
         * Takes the same fields as RequestCreateProject minus show_contact, plus the project_id
         * being edited; completion arrives through onEditProjectSuccessData.
         */
        fun getRequestEditProject(project_id: String,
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
                                  uploads: String)

        /**
         * p is the index of the first path to upload; a p at or past the end of images starts
         * nothing.
         */
        fun uploadFile(images: MutableList<String>,
                       p: Int)
    }

    interface View : BaseView {

        /**
         * onOneData, onTwoData and onThreeData all receive an AreaBean; which one fires depends
         * only on the type passed to getAreaData.
         */
        fun onOneData(data: AreaBean)

        fun onTwoData(data: AreaBean)

        fun onThreeData(data: AreaBean)

        fun onSuccessData(data: ServiceBean)

        fun onOrderAttrsSuccessData(data: OrderAttrs)

        fun onCreateSuccess()

        fun onProjectSuccessData(data: GetProject)

        fun onEditProjectSuccessData()

        /**
         * Receives the full URL and the short URL of one uploaded file, or two empty strings when
         * the server returned no data.
         */
        fun uploadFile(url: String, shortUrl: String)
    }
}
