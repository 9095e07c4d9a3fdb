package com.app.ganggoubao.module.apibean

/**
 *
 * 文件名:   RequstsaveUserInvoice
 *
 * 接口请求参数实体类
 *
 */
data class RequstsaveUserInvoice(
    val type: String,
    val company_name: String,
    val code: String,
    val register_address: String,
    val register_phone: String,
    val bank_name: String,
    val bank_account: String,
    val real_name: String
)
