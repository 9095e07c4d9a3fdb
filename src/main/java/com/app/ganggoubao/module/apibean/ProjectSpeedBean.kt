/*
 * Wraps a list of ProjectSpeedItem records in one immutable holder.
 */
package com.app.ganggoubao.module.apibean

data class ProjectSpeedBean(
    val list: List<ProjectSpeedItem>
)
