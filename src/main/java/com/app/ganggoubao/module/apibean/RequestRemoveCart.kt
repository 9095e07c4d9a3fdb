/*
 * Holds one mutable cid string that defaults to empty, so RequestRemoveCart() can be built with no
 * arguments.
 */
package com.app.ganggoubao.module.apibean

data class RequestRemoveCart(
    var cid: String = ""
)
