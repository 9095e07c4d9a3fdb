/*
 * Pairs a Page value with a list of UserLikeItem entries.
 */
package com.app.ganggoubao.module.apibean

data class UserLikeData(
    val page: Page,// {"total":0,"page_size":10,"pageno":1},
    val list: List<UserLikeItem>
)
