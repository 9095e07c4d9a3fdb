/*
 * A read-only Page-plus-list pair holding MyProjectsItem entries, shaped like MessageBean.
 */
package com.app.ganggoubao.module.apibean

data class MyProjects(
    val page: Page,
    val list: List<MyProjectsItem>
)
