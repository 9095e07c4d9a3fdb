/*
 * Holds a service phone number and an about URL, both as strings.
 */
package com.app.ganggoubao.module.apibean

data class AboutBean(val service_phone:String, val about_url: String)
