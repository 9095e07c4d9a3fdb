/*
 * Defines the order details screen's MVP contract: the presenter loads a project, removes it or
 * loads its offer, and the view receives each result through a matching callback.
 */
package com.app.ganggoubao.ui.business.businessorderdetails

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.GetOffer
import com.app.ganggoubao.module.apibean.GetProject

class BusinessOrderDetailsContract{

    interface Presenter : BasePresenter<View> {
        //获取项目详情
        fun getProject(project_id: String)

        // 删除项目
        fun removeProject(project_id: String)

        // 查看报价
        fun GetOffer(project_id: String)

    }

    interface View:BaseView{
        //发送数据给UI显示数据
        fun onSuccessData(data: GetProject)

        /**
         * The activity's implementation closes the screen.
         */
        fun onSuccessRemoveData()

        fun onOfferSuccess(data: GetOffer)
    }
}
