/*
 * Immutable value holder of string and integer fields, whose equality, hashing and copy are
 * generated from all its constructor properties.
 */
package com.app.ganggoubao.module.apibean

data class StoreProjectsItem(
    val project_id: String,
    val project_no: String,
    val project_name: String,
    val project_status: Int,
    val delivery_time: String,
    val service_id_1: Int,
    val deadline: Int,
    val create_time: String,
    val service_name: String,
    val status_name: String,
    val count_down: Int
)
