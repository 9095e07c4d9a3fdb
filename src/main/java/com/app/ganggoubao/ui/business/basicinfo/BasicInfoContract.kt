/*
 * Pairs each request the basic-info presenter can make with the View callback that answers it.
 * getAreaData answers through onOneData, onTwoData or onThreeData depending on type, setEditStore
 * through onEditSuccess, and uploadFile through the view's uploadFile with both URLs.
 * getOrderStoreInfo answers through onSuccessData.
 */
package com.app.ganggoubao.ui.business.basicinfo

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.OrderStoreInfo

import java.io.File

class BasicInfoContract {

    /**
     * BasicInfoPresenter calls these on the main thread.
     */
    interface View : BaseView {
        fun onOneData(data: AreaBean)
        fun onTwoData(data: AreaBean)
        fun onThreeData(data: AreaBean)
        fun onEditSuccess()
        fun uploadFile(url: String, fullUrl: String)
        //获取店铺信息回调
        fun onSuccessData(data: OrderStoreInfo)
    }

    interface Presenter : BasePresenter<View> {
        //获取地址信息
        fun getAreaData(parent_id: String, type: Int)

        fun setEditStore(store_id: Int
                         , contact_name: String
                         , contact_phone: String
                         , province: Int
                         , city: Int
                         , district: Int
                         , address: String
                         , logo: String
                         , web: String
                         , video: String)

        fun uploadFile(file: File)

        fun getOrderStoreInfo()
    }
}
