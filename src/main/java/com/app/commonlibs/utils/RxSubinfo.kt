package com.app.commonlibs.utils

/**
 * 主要传递的bean
 */
class RxSubinfo(var type: Int) {
}
