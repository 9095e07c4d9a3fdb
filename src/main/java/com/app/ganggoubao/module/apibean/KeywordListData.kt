/*
 * Wraps a list of KeywordListItem entries in a var, so the whole list can be replaced.
 */
package com.app.ganggoubao.module.apibean

data class KeywordListData(
    var list: List<KeywordListItem>
)
