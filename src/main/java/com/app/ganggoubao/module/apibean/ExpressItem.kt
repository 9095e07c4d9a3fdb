/*
 * Pairs an express_id with an express_name, both mutable strings.
 */
package com.app.ganggoubao.module.apibean

data class ExpressItem(var express_id:String, var express_name:String)
