/*
 * Holds one detail record as plain constructor properties, with counts and flags kept as strings
 * rather than numbers, so any arithmetic on them needs parsing first.
 */
package com.app.ganggoubao.module.apibean

/**
 * The first eight properties are fixed vals, while user, the flags, counters, address,
 * commentsList and share_url are vars that can be reassigned without copy().
 */
data class CircleDetailOther(val id: String,
                             val title: String,
                             val type: String,
                             val province_name: String,
                             val city_name: String,
                             val district_name: String,
                             val photos: List<String>,
                             val create_time: String,
                             var user: CircleUser,
                             var is_like: String,
                             var is_collet: String,
                             var likes: String,
                             var address: String,
                             var collets: String,
                             var comments: String,
                             var commentsList: List<Comment>,
                             var share_url: String)
