/*
 * Pairs a project id with an explain string, both required and read-only.
 */
package com.app.ganggoubao.module.apibean

data class RequestProjectHearing(
    val project_id: String,
    val explain: String
)
