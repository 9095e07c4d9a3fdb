/*
 * Holds two password strings; the class itself performs no comparison between them.
 */
package com.app.ganggoubao.module.apibean

data class RequestSetPayPaw(val money_password:String, val re_money_password:String)
