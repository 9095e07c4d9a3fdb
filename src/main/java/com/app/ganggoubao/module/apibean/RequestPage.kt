/*
 * Holds a mutable page number, which defaults to 1 when no value is passed.
 */
package com.app.ganggoubao.module.apibean

data class RequestPage(var page: Int = 1)
