/*
 * Mutable name, checked flag and integer value, each set at construction.
 */
package com.app.ganggoubao.model

class FlexyPoiBean(name: String, checked: Boolean, value: Int) {
    var name: String = name
    var checked: Boolean = checked
    var value: Int = value

}
