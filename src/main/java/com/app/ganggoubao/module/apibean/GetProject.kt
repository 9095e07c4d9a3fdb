/*
 * Pairs one Base value with a list of Attr values to describe a project.
 */
package com.app.ganggoubao.module.apibean

data class GetProject(
    val base: Base,
    val attrs: List<Attr>
)
