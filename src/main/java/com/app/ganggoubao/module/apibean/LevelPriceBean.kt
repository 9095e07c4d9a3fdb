/*
 * Immutable data class grouping one Store with a list of Level entries.
 */
package com.app.ganggoubao.module.apibean

data class LevelPriceBean(
    val store: Store,
    val levels: List<Level>
)
