package com.app.ganggoubao.module.apibean

/**
 * 收藏的需求/项目 (api/user/hearing) 的返回数据。没有调用方读取其字段，故不声明属性。
 * Has no properties and is not a data class, so equality is identity.
 */
class HearingView
