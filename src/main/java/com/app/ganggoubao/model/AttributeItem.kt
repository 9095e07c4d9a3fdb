package com.app.ganggoubao.model

/**
 * One project attribute sent with a project: its name and its value as text.
 */
data class AttributeItem(
    val name: String,
    val value: String
)
