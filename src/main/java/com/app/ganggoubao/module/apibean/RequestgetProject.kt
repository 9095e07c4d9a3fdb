package com.app.ganggoubao.module.apibean

/**
 *
 * 文件名:   RequestgetProject
 *
 * 接口请求参数实体类
 *
 */
data class RequestgetProject(val project_id:String)
