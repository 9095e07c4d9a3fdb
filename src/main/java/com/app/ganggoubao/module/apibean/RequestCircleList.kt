/*
 * Pairs an integer page with a keyword string; both fields are read-only.
 */
package com.app.ganggoubao.module.apibean

data class RequestCircleList(val page: Int, val keyword: String)
