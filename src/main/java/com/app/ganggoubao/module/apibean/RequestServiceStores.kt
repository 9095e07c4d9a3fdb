/*
 * Bundles an Int page with three string fields, all read-only after construction.
 */
package com.app.ganggoubao.module.apibean

data class RequestServiceStores(val page:Int, val area_id:String,val service_id:String,val store_name: String)
