/*
 * Holds four immutable String fields; money is kept as text, not as a number.
 */
package com.app.ganggoubao.module.apibean

data class RequestGetCash(val type:String,val money:String,val bank_id:String,val money_password:String)
