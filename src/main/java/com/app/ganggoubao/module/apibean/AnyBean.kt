package com.app.ganggoubao.module.apibean

/**
 * 数据不定类型 ，使用此对象代替
 */
class AnyBean {
}
