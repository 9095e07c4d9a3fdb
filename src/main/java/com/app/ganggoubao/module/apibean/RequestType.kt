/*
 * Wraps a single mutable integer type value, compared by value like any data class.
 */
package com.app.ganggoubao.module.apibean

data class RequestType(
    var type: Int
)
