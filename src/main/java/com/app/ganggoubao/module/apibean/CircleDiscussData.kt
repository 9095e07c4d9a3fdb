/*
 * Groups a Page value with a list of CircleDiscussItem entries, both read-only properties.
 */
package com.app.ganggoubao.module.apibean

data class CircleDiscussData(val page: Page,
                             val list: List<CircleDiscussItem>)
