/*
 * Defines the contract between the install order screen and its presenter. The View asks the
 * Presenter to load services, areas, order attributes or an existing project, to create or edit a
 * project, and to upload images. InstallPresenter answers each request through the matching View
 * callback.
 */
package com.app.ganggoubao.ui.personal.releaseorder.install

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.model.AttributeItem
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.OrderAttrs
import com.app.ganggoubao.module.apibean.ServiceBean

class InstallContract {

    interface Presenter : BasePresenter<View> {
        fun getservice(parent_id: String)
        /**
         * The type value is not sent with the request. InstallPresenter uses it only to pick
         * onOneData, onTwoData or onThreeData for the reply.
         */
        fun getAreaData(parent_id: String, type: Int)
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
            attrs: MutableList<AttributeItem>,
            uploads: String
        )

        fun getProject(project_id: String)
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
            attrs: MutableList<AttributeItem>,
            uploads: String
        )

        /**
         * p is the index to start from. InstallPresenter walks the list one image at a time and
         * calls View.uploadFile once for each reply that carries data.
         */
        fun uploadFile(images: List<String>, p: Int)
    }

    interface View : BaseView {
        fun onSuccessData(data: ServiceBean)
        fun onOneData(data: AreaBean)
        fun onTwoData(data: AreaBean)
        fun onThreeData(data: AreaBean)
        fun onOrderAttrsSuccessData(data: OrderAttrs)
        fun onProjectSuccessData(data: GetProject)
        fun onCreateSuccess()
        fun onEditProjectSuccessData()
        /**
         * Receives the full URL and the short URL of one uploaded image. InstallPresenter passes
         * two empty strings here when the server reports no data.
         */
        fun uploadFile(url: String, shortUrl: String)
    }
}
