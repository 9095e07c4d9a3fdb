package com.app.ganggoubao.module.apibean

/**
 *
 * 文件名:   Service
 *
 * 类描述：服务 父级
 *
 */


data class Service(val service_id:Int,val service_name:String,val child:List<Child1>)
