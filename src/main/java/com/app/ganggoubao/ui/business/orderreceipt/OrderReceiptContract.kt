/*
 * Defines the order-receipt MVP contract. The presenter loads project categories by parent id and
 * a paged order-grab list filtered by category, offer status, project name and sort. The view
 * receives the categories, and for the list either a success or a failure callback that carries
 * back the refreshState it was requested with.
 */
package com.app.ganggoubao.ui.business.orderreceipt

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.OffersBean
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.Sort

class OrderReceiptContract {

    interface Presenter : BasePresenter<View> {
        //  项目分类
        fun getservice(parent_id: String)

        //抢单列表
        fun getOffers(
            page: Int,
            refreshState: Int,
            service_id_1: String,
            offer_status: String,
            project_name: String,
            sort: Sort
        )
    }

    interface View : BaseView {

        //项目分类
        fun onSuccessData(data: ServiceBean)

        //抢单列表
        fun DownSuccess(refreshState: Int, data: OffersBean?)
        fun DownDefeat(refreshState: Int)
    }

}
