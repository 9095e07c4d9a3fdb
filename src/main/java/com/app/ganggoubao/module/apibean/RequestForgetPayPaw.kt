package com.app.ganggoubao.module.apibean

/**
 * 忘记支付密码Bean
 */
data class RequestForgetPayPaw(
        val code:String,
        val money_password:String,
        val re_money_password:String

)
