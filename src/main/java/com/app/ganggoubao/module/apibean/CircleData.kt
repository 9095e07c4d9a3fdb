/*
 * Bundles a user, paging data and circle items in one immutable value.
 */
package com.app.ganggoubao.module.apibean

data class CircleData(
    val user: UserInfoBean2,
    val page: Page,
    val list: List<CircleItem>
)
