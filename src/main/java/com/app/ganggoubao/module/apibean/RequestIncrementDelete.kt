/*
 * Immutable request payload that carries only one string id.
 */
package com.app.ganggoubao.module.apibean

data class RequestIncrementDelete(
    val id:String
)
