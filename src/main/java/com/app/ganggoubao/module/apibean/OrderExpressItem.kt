/*
 * Data class with three mutable strings: time, ftime and context.
 */
package com.app.ganggoubao.module.apibean

data class OrderExpressItem(
    var time:String,
    var ftime:String,
    var context:String)
