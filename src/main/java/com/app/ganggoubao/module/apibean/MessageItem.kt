/*
 * One message record, where type and status are raw integer codes and create_time is plain text.
 */
package com.app.ganggoubao.module.apibean

data class MessageItem(
    val message_id: Int,
    val user_id: Int,
    val type: Int,
    val content: String,
    val status: Int,
    val create_time: String
)
