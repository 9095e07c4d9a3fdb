/*
 * Combines a page, service id, status, project name and a Sort value, all required.
 */
package com.app.ganggoubao.module.apibean

data class RequestProjects(
    val page: Int,
    val service_id_1: String,
    val project_status: String,
    val project_name: String,
    val sort: Sort
)
