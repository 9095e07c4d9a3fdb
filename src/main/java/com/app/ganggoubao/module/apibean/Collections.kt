/*
 * Pairs one Page value with a list of CollectionsItem entries, compared by value.
 */
package com.app.ganggoubao.module.apibean

data class Collections(val page: Page, val list:List<CollectionsItem>)
