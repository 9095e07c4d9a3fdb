/*
 * Defines the contract between the inquiry-order screen and its presenter. The screen calls
 * Presenter methods to load service categories, area levels, order attributes and an existing
 * project, to upload images, and to create or edit a project. The presenter answers through the
 * matching View callbacks.
 */
package com.app.ganggoubao.ui.personal.releaseorder.inquiryorder

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.model.AttributeItem
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.OrderAttrs
import com.app.ganggoubao.module.apibean.ServiceBean

class InquiryOrderContract {

    interface View : BaseView {

        fun onProjectSuccessData(data: GetProject)

        fun onOrderAttrsSuccessData(data: OrderAttrs)

        fun onThreeData(data: AreaBean)

        fun onTwoData(data: AreaBean)

        fun onOneData(data: AreaBean)

        fun onSuccessData(data: ServiceBean)

        fun onCreateSuccess()

        fun onEditProjectSuccessData()

        /**
         * Called once per uploaded image with the full address and the short url. A response
         * without data arrives as two empty strings.
         */
        fun uploadFile(url: String, shortUrl: String)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * type is used only to pick the callback that receives the result: 1 goes to onOneData, 2
         * to onTwoData and 3 to onThreeData.
         */
        fun getAreaData(parent_id: String, type: Int)

        fun getservice(parent_id: String)

        /**
         * p is the index in images to start from. Images from there are sent one after another,
         * not in parallel.
         */
        fun uploadFile(images: List<String>, p: Int)

        fun getOrderAttrs(service_id: String, attr_name: String, options_name: String)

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
         * Takes project_id in place of the show_contact flag that the create call takes. The other
         * fields are the same and in the same order.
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

        fun getProject(project_id: String)
    }
}
