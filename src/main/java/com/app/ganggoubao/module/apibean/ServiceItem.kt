package com.app.ganggoubao.module.apibean

/**
 *
 * 文件名:   ServiceItem
 *
 * 类描述：服务
 *
 */
data class ServiceItem(val service_id:Int,val parent_id:Int,val service_name:String,  var ischeck:Boolean=false)
