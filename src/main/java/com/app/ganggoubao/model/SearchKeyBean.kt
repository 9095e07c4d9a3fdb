/*
 * ORMLite mapping of table search_key, with a generated id and a label column reached through
 * explicit accessors.
 */
package com.app.ganggoubao.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "search_key")
class SearchKeyBean {
    /**
     * generatedId makes the database assign the id on create, so unsaved beans keep 0.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var id = 0

    @DatabaseField(columnName = "label")
    private var label: String? = null
    fun getLabel(): String? = label
    fun setLabel(label: String?) { this.label = label }
}
