/*
 * One member entry whose price is kept as text rather than a number, and which is Serializable.
 */
package com.app.ganggoubao.module.apibean

import java.io.Serializable

data class MemberAuthItem(
    var name:String,
    var auth:List<String>,
    var price:String,
    var msg:String
):Serializable
