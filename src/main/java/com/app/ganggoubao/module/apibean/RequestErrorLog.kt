package com.app.ganggoubao.module.apibean

/**
 * 远程日志 (api2/index/errorLog) 的请求参数。没有调用方填写字段，故不声明属性。
 * Has no properties and is not a data class, so equality is identity.
 */
class RequestErrorLog
