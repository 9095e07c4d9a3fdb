/*
 * Wraps a contact list that is carried as one string, not as a collection.
 */
package com.app.ganggoubao.module.apibean

data class RequestUpContactBean(
    val list: String
)
