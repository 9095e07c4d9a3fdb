/*
 * Mutable data holder for a payment type, money password and bank id, all strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestShopPay(var payment_type: String, var money_password: String, var bank_id: String)
