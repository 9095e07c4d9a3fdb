/*
 * Wraps a list of strings in a var, so the whole list can be replaced.
 */
package com.app.ganggoubao.module.apibean

data class KeywordData (
    var list: List<String>
)
