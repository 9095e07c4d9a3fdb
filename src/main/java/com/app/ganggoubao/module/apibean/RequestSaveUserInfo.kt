/*
 * Immutable data class carrying profile text fields plus three Int location values.
 */
package com.app.ganggoubao.module.apibean

data class RequestSaveUserInfo(val nick_name:String, val head_img:String, val job:String, val sex:String, val birthday:String,
val specific:String, val province:Int,val city:Int,val district:Int)
