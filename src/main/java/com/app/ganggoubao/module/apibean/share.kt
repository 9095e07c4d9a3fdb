/*
 * Immutable share payload; equals and hashCode compare all five fields.
 */
package com.app.ganggoubao.module.apibean

data class share(
    val title: String,
    val content: String,
    val image: String,
    val img: String,
    val url: String){
}
