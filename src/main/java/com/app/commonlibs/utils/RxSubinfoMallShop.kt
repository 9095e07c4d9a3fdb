/*
 * An empty class with no members or constructor parameters.
 */
package com.app.commonlibs.utils

class RxSubinfoMallShop {
}
