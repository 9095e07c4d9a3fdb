package com.app.ganggoubao.module.apibean

/**
 *
 * 文件名:   RequstId
 *
 * 接口请求参数实体类
 *
 */
data class RequstId(val id:String)
