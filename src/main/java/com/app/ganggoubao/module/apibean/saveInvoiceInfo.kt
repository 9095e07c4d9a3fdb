/*
 * Pairs a recharge id with an invoice type; equality compares both.
 */
package com.app.ganggoubao.module.apibean

data class saveInvoiceInfo(
    val recharge_id: String,
    val type: String){
}
