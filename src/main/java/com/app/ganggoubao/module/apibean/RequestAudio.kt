/*
 * Wraps a single audio string in a mutable data class.
 */
package com.app.ganggoubao.module.apibean

data class RequestAudio(
    var audio: String
)
