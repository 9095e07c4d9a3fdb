/*
 * shop_id is a var defaulting to empty, so construction needs no argument.
 */
package com.app.ganggoubao.module.apibean

data class RequestShop(var shop_id:String = "")
