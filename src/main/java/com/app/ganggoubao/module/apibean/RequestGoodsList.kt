package com.app.ganggoubao.module.apibean

/**
 * Every filter is a non-null var, so unused filters still need values.
 */
data class RequestGoodsList(
        var page:Int,//页码
        var category_id:String,//分类ID
        var goods_name:String,//搜索关键字
        var shop_id:String,//店铺ID
        var sort:String,//排序
        var city_id:String,//城市Id
        var recommend:String,//是否推荐
        var min_price:String,//最低金额
        var max_price:String//最高金额

)
