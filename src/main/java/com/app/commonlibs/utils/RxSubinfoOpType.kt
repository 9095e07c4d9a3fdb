package com.app.commonlibs.utils

/**
 * 主要传递的bean: the circle operation just done (1 publish, 2 collect, 3 like).
 */
class RxSubinfoOpType(var type: Int) {
}
