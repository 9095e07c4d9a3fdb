/*
 * Paged news response, pairing Page data with the News entries returned.
 */
package com.app.ganggoubao.module.apibean

data class NewsList(val page: Page, val list: List<News>)
