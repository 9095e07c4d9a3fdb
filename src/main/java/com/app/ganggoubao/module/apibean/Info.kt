/*
 * Holds company, registration and bank details; being Serializable lets it travel through Java
 * serialization.
 */
package com.app.ganggoubao.module.apibean

import java.io.Serializable

data class Info(
    val company_name: String,
    val code: String,
    val register_address: String,
    val register_phone: String,
    val bank_name: String,
    val bank_account: String,
    val real_name: String
) : Serializable
