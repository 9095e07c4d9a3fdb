package com.app.ganggoubao.module.apibean

/**
 *
 * 文件名:   ServiceBean
 *
 * 类描述：服务
 *
 */
data class ServiceBean(val list: List<ServiceItem>)
