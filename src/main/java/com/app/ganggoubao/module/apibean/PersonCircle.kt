/*
 * Groups three counts, publishs, collets and likes, each held as a String.
 */
package com.app.ganggoubao.module.apibean

data class PersonCircle(
    val publishs: String,
    val collets: String,
    val likes: String
)
