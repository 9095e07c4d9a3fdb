/*
 * Holds an order id, payment type, money password and bank id as mutable strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestOrderPay(var order_id: String, var payment_type: String, var money_password: String, var bank_id: String)
