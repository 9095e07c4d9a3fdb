/*
 * Holds one shop's details as a data class, so equals, hashCode, toString and copy all use every
 * constructor property. Ids, counts, prices and times are all strings; only code, stars and
 * has_auth are Ints. code is the only var, so it is the one field that can change after
 * construction.
 */
package com.app.ganggoubao.module.apibean

/**
 * shop_price is the only parameter with a default, and sales follows it, so positional calls must
 * still pass it; only named arguments can omit it.
 */
data class ShopDetail(
    var code: Int,

    /**
     * 店铺id
     */
    val shop_id: String,

    val user_id: String,

    /**
     * 店铺星级
     */
    val stars: Int,

    /**
     * 店铺状态
     */
    val shop_status: String,

    /**
     * 过期时间
     */
    val expiry_date: String,

    /**
     * 店铺名称
     */
    val shop_name: String,

    /**
     * 店铺图片
     */
    val shop_image: String,

    /**
     * 店铺图片完整路径
     */
    val shop_image_url: String,

    /**
     * 所属类别id
     */
    val category_id: String,

    /**
     * 所属类别的名字s
     */
    val category_names: MutableList<String>,

    /**
     * 联系人姓名
     */
    val contact_name: String,

    /**
     * 联系人手机号
     */
    val contact_mobile: String,

    /**
     * 省id
     */
    val province_id: String,

    /**
     * 省名
     */
    val province_name: String,

    /**
     * 市id
     */
    val city_id: String,

    /**
     * 市名字
     */
    val city_name: String,


    /**
     * 详细地址
     */
    val address: String,

    /**
     * 店铺简介
     */
    val introduce: String,

    /**
     * 店铺标签
     */
    val tag: String,

    /**
     * 店铺添加时间
     */
    val create_time: String,

    /**
     * 店铺价格，缺省为 "0"
     */
    val shop_price: String = "0",

    /**
     * 累计服务的客户数
     */
    val sales: String,

    /**
     * 本月销量
     */
    val month_sell: String,

    /**
     * 是否认证
     */
    val has_auth: Int


)
