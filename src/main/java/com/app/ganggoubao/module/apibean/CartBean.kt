package com.app.ganggoubao.module.apibean

/**
 * 购物车 (api/mall/carts) 的返回数据。没有调用方读取其字段，故不声明属性。
 * Has no properties and is not a data class, so equality is identity.
 */
class CartBean
