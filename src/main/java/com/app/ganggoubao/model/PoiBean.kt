/*
 * Mutable name and checked flag, both set at construction.
 */
package com.app.ganggoubao.model

class PoiBean(name: String, checked: Boolean) {
    var name: String = name
    var checked: Boolean = checked
}
