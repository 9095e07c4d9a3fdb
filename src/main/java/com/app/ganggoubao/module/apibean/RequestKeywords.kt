/*
 * Wraps one mutable keyword string in a request data class.
 */
package com.app.ganggoubao.module.apibean

data class RequestKeywords(var keyword: String)
