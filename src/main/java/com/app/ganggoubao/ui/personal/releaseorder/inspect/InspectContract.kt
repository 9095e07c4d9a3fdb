/*
 * Pairs the callbacks that a project create-or-edit screen receives with the requests its
 * presenter makes. In InspectPresenter, each request ends in one View callback on success.
 * getservice ends in onSuccessData. getAreaData ends in onOneData, onTwoData or onThreeData,
 * chosen by its type. getOrderAttrs ends in onOrderAttrsSuccessData, RequestCreateProject in
 * onCreateSuccess, getProject in onProjectSuccessData and getRequestEditProject in
 * onEditProjectSuccessData. uploadFile ends in one View.uploadFile per uploaded image.
 */
package com.app.ganggoubao.ui.personal.releaseorder.inspect

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.model.AttributeItem
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.OrderAttrs
import com.app.ganggoubao.module.apibean.ServiceBean

/**
 *编辑项目
 */
class InspectContract {

    interface View : BaseView {
        fun onSuccessData(data: ServiceBean);
        fun onOneData(data: AreaBean);
        fun onTwoData(data: AreaBean)
        fun onThreeData(data: AreaBean)
        fun onOrderAttrsSuccessData(data: OrderAttrs)      //获取订单属性成功
        fun onCreateSuccess()                               //创建项目成功
        fun onEditProjectSuccessData()                       //编辑项目
        fun onProjectSuccessData(data: GetProject)           //项目详情
        /**
         * Receives the server's full_url first and its url field second. Both arrive as empty
         * strings when an upload reply carries no data.
         */
        fun uploadFile(url: String, shortUrl: String)       //上传图片


    }

    interface Presenter : BasePresenter<View> {
        fun getservice(parent_id: String)
        /**
         * type only picks the callback (1, 2 or 3). The server request carries just parent_id, and
         * any other type gets no callback at all.
         */
        fun getAreaData(parent_id: String, type: Int)
        fun getOrderAttrs(service_id: String, attr_name: String, options_name: String)          //获取订单属性
        /**
         * Takes show_contact, which the edit request lacks, while the edit request instead starts
         * with project_id. attrs goes out as a list and every other field as a string.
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
        )                                                                     //创建项目

        fun getProject(project_id: String)                                   //项目详情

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
        )                                                                     //编辑项目

        /**
         * p is the index of the first image to send. The presenter then walks the remaining images
         * one at a time.
         */
        fun uploadFile(
            images: List<String>,
            p: Int
        )

    }
}
