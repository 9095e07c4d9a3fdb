package com.app.ganggoubao.module.apibean

/**
 *
 * 文件名:   RequstComment
 *
 * 接口请求参数实体类
 *
 */
data class RequstComment(val id:String,val content:String)
