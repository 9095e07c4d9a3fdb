/*
 * Pairs a Page value with one list of ServiceStoresBean store records.
 */
package com.app.ganggoubao.module.apibean

data class ServiceStores(
        val page: Page,
        val list: List<ServiceStoresBean>
)
