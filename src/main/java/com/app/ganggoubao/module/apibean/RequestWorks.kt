package com.app.ganggoubao.module.apibean

/**
 *
 * 文件名:   RequestWorks
 *
 * 接口请求参数实体类
 *
 */
data class RequestWorks(
    var page: Int,
    var type: Int
)
