/*
 * Declares the two sides of the goods-upload screen. The presenter takes requests for category
 * levels, goods details, image uploads and saving. The view gets each result back through a
 * matching callback.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.upload

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.GoodsDetail
import com.app.ganggoubao.module.apibean.MallTypeBean
import com.app.ganggoubao.module.apibean.RequestSaveGoods

class GoodsUploadContract{
    interface Presenter:BasePresenter<View>{
        fun getGoodsDetail(goodId: String)
        fun saveGoods(data: RequestSaveGoods)
        /**
         * position is the index in images to start from; the presenter uploads that image and then
         * each later one, in order.
         */
        fun uploadFile(type: Int, images: List<String>, position: Int)
        fun getMallType(type:Int,parent_id:String)
    }
    interface View:BaseView{
        fun onCategorysOne(data: List<MallTypeBean>)
        fun onCategorysTwo(data: List<MallTypeBean>)
        fun onCategorysThree(data: List<MallTypeBean>)
        fun goodsDetail(data: GoodsDetail)
        fun uploadFile(type: Int, longUrl: String, shortUrl: String)
        fun onSaveGoods(status: Boolean, msg: String)
    }
}
