/*
 * Immutable data class pairing a title string with a content string.
 */
package com.app.ganggoubao.model

data class DataModel(
    val title: String,
    val content: String
)
