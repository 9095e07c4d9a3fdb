/*
 * Declares the two halves of the shop-opening form. Each presenter request ends in a call back to
 * the view: getShop delivers shop details, errorShop a failure message, uploadLogo the uploaded
 * image URL, typeData the categories and areaData an area result.
 */
package com.app.ganggoubao.ui.mall.shop.open.perfect

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.MallTypeBean
import com.app.ganggoubao.module.apibean.RequestShopApply
import com.app.ganggoubao.module.apibean.ShopDetail

import java.io.File

class MallShopPerfectContract {
    interface View : BaseView {
        fun getShop(shopDetail: ShopDetail, from: Int, msg: String)//from：1申请，2编辑
        fun errorShop(msg: String)
        fun editSuccess(isSuccess: Boolean)
        fun uploadLogo(url: String)
        fun typeData(data: List<MallTypeBean>)
        /**
         * parentId is the value the presenter requested with, handed back so the view can match
         * each area reply to its own request.
         */
        fun areaData(parentId: String, data: AreaBean)

    }

    interface Presenter : BasePresenter<View> {
        fun getShop(from: Int)
        fun applyShop(shop: RequestShopApply)
        fun editShop(shop: RequestShopApply)
        fun uploadLogo(file: File)
        fun getMallType()
        fun getArea(parentId: String)
    }
}
