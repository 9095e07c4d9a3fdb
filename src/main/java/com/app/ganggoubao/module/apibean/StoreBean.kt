package com.app.ganggoubao.module.apibean

/**
 * Latitude and longitude are strings and must be parsed before any numeric use. Store ID is Int
 * but user ID is String.
 */
data class StoreBean(
    val store_id: Int,  /* 门店ID */
    val logo: String,   /* LOGO */
    val type: Int,      /* 业务类型 */
    val level: Int,     /* 星级 */
    val user_id: String, /* 用户ID */
    val store_name: String, /* 门店名称 */
    val province_name: String,  /* 所属省 */
    val city_name: String,      /* 所属市 */
    val district_name: String,  /* 所属县 */
    val address: String,        /* 地址 */
    val lat: String,            /* 纬度 */
    val lng: String,            /* 经度 */
    val isAuth: Int,            /* 是否认证 */
    val contact_name: String,   /* 联系人姓名 */
    val contact_phone: String,  /* 联系人电话 */
    val is_coll: Int            /* 是否收藏 */
)
