package com.app.ganggoubao.module.apibean

/**
 *
 * 文件名:   RequstStatus
 *
 * 接口请求参数实体类
 *
 */
data class RequstStatus(val status:String, val page: Int)
