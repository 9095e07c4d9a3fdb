/*
 * Holds a project id with its explanation and images, where the images are one string, not a list.
 */
package com.app.ganggoubao.module.apibean

data class RequestSubmitProjectInfo(
    val project_id: String,
    val explain: String,      //说明
    val images: String        //图片
)
