package com.app.ganggoubao.module.apibean

/**
 * All properties are non-null, and the generated equals compares every field, including the
 * remaining count_down time.
 */
data class OffersItem(
    /*项目id*/
    val project_id: String,
/*项目编号*/
    val project_no: String,
    /*项目名称*/
    val project_name: String,
    /*服务分类id*/
    val service_id_1: String,
    /*倒计时截至*/
    val deadline: Int,
    /*下单时间*/
    val create_time: String,
    /*交付时间*/
    val delivery_time: String,
    /*报价id*/
    val offer_id: Int,/*当前报价状态*/
    val offer_status: Int,
    /*投标保证金缴纳情况*/
    val pay_bail_term: Int,
    /*	竞价状态名称*/
    val status_name: String,
    /*服务分类名称*/
    val service_name: String,
    /*倒计时剩余时间*/
    val count_down: Int
)
