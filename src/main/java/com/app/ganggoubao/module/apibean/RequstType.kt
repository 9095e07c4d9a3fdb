package com.app.ganggoubao.module.apibean

/**
 *
 * 文件名:   RequstType
 *
 * 接口请求参数实体类
 *
 */
data class RequstType(val type:String)
