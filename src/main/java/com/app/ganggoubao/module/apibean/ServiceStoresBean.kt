package com.app.ganggoubao.module.apibean

/**
 * Field names mix snake_case and isAuth. Keep each name as written.
 */
data class ServiceStoresBean(
        val store_id: Int,
        val store_name: String,
        val logo: String,//店铺logo
        val province_name: String,//省
        val city_name: String,//市
        val district_name: String,//区/县
        val address: String,//详细地址
        val contact_name: String,//联系人
        val contact_phone: String,//联系电话
        val area: String,//店铺所在区域省市区
        val isAuth: Int//是否认证
)
