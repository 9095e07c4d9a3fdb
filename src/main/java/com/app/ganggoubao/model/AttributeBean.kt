/*
 * Holds a mutable list of ServiceName entries given at construction.
 */
package com.app.ganggoubao.model

class AttributeBean(list: List<ServiceName>) {
    var list: List<ServiceName> = list
}
