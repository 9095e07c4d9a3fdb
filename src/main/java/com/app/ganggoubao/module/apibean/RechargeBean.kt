/*
 * Holds the order, identity, card and signing fields of a recharge, plus fields used only for
 * WeChat, and the weixin getter regroups those WeChat fields with the shared sign into a
 * WeChartBean.
 */
package com.app.ganggoubao.module.apibean

data class RechargeBean(
    val oid_partner: String,
    val sign_type : String,
    val busi_partner : String,
    val no_order : String,
    val dt_order : String,
    val name_goods : String,
    val info_order : String,
    val money_order:String,
    val notify_url : String,
    val valid_order : String,
    val risk_item : String,
    val user_id : Int,
    val id_type : String,
    val id_no : String,
    val acct_name : String,
    val card_no : String,
    val flag_modify : Int,
    val sign : String,
    // 微信专属
    val appid: String,
    val partnerid: String,
    val prepayid : String,
    val noncestr : String,
    val timestamp : String,
    val orderStr:String
)
{
    /**
     * This is recomputed on each read, so every access builds a new WeChartBean instance.
     */
    val weixin: WeChartBean get(){
        return WeChartBean(appid,partnerid,prepayid,noncestr,timestamp,sign)
    }
}
