/*
 * Paged offers response, pairing Page data with its OffersItem entries.
 */
package com.app.ganggoubao.module.apibean

data class OffersBean(val page: Page, val list: List<OffersItem>)
