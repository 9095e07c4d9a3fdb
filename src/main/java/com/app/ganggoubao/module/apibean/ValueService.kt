/*
 * Pairs a Page with the mutable ValueServiceItem list it holds.
 */
package com.app.ganggoubao.module.apibean

data class ValueService(val page: Page,
                        val list: MutableList<ValueServiceItem>
)
