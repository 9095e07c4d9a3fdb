/*
 * Holds a loan amount and purpose, both as mutable Strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestApplyLoan(
    var amount: String,
    var purpose: String
)
