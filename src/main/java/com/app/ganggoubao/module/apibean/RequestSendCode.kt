/*
 * Immutable value holder of four strings, compared and hashed by all four.
 */
package com.app.ganggoubao.module.apibean

data class RequestSendCode(val mobile:String, val type:String, val device:String, val verification:String)
