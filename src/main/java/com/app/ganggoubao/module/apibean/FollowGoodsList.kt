package com.app.ganggoubao.module.apibean

/**
 * 商品收藏列表 (api/mall/followGoodsList) 的返回数据。没有调用方读取其字段，故不声明属性。
 * Has no properties and is not a data class, so equality is identity.
 */
class FollowGoodsList
