/*
 * Holds one Page value together with its list of GoodsCollectionBean entries, compared by value as
 * a data class.
 */
package com.app.ganggoubao.module.apibean

data class GoodsCollectionData(val page: Page, val list: List<GoodsCollectionBean>)
