/*
 * Pairs a name with a url string; both are read-only.
 */
package com.app.ganggoubao.module.apibean

data class ContactButton(val name:String,val url:String)
