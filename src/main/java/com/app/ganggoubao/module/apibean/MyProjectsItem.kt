package com.app.ganggoubao.module.apibean

/**
 * 项目列表 项目bean
 */
data class MyProjectsItem(val project_id: String, val project_name: String, val quantity: String,
                          val service_id_1: Int, val lat: String, val lng: String,
                          val deadline: String, val distance: String, val create_time: String,
                          val count_down: String, val province_name: String, val city_name: String,
                          val district_name: String, val address: String, val unit_name: String,
                          val tags: List<String>)
