/*
 * Immutable entry tied to a project id, with text, image strings and creation time.
 */
package com.app.ganggoubao.module.apibean

data class ProjectSpeedItem(
    val name: String,
    val project_id: Int,
    val explain: String,
    val images: List<String>,
    val create_time: String
)
