/*
 * Invoice data for one recharge id, Serializable so Java serialization can write it.
 */
package com.app.ganggoubao.module.apibean

import java.io.Serializable

data class invoiceInfo (
    val recharge_id:String,
    val amount:String,
    val type:String,
    val info:Info
):Serializable{

}
