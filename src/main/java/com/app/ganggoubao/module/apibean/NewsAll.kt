/*
 * Request paging arguments: a page index and a page size defaulting to 20.
 */
package com.app.ganggoubao.module.apibean

data class NewsAll(val page: Int, val page_number: Int = 20)
