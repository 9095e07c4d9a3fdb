package com.app.commonlibs.utils

/**
 * 主要传递的bean: type 1 shows the personal page, any other type the shop page.
 */
class RxSubinfoPerson(var type: Int) {
}
