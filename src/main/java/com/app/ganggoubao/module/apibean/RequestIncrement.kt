package com.app.ganggoubao.module.apibean

////-------------------添加删除业务
//查询已选业务
data class RequestIncrement(val page:Int, val service_id:String,val status:String) //已选业务状态1提交
