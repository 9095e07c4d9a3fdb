package com.app.ganggoubao.module.apibean

/**
 * 初始化信息 (api/index/initInfor) 的请求参数。没有调用方填写字段，故不声明属性。
 * Has no properties and is not a data class, so equality is identity.
 */
class RequestInitInfo
