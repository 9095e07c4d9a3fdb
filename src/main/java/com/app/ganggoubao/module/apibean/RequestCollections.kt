/*
 * Takes type before page, so positional calls must follow this order.
 */
package com.app.ganggoubao.module.apibean

data class RequestCollections(val type:Int,val page: Int)
