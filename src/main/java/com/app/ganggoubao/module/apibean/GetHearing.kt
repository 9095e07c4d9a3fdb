/*
 * Immutable record that ties a hearing to a project, with its status, explanation and timestamps.
 */
package com.app.ganggoubao.module.apibean

data class GetHearing(
    val hearing_id: Int,
    val project_id: Int,
    val status: Int,
    val explain: String,
    val create_time: String,
    val update_time: String
)
