package com.app.ganggoubao.model

/**
 * A menu entry: its name and an Int, mostly a drawable resource id (some lists keep a type code
 * there instead).
 */
data class HomeMenuBean(
    var name: String,
    var image: Int
)
