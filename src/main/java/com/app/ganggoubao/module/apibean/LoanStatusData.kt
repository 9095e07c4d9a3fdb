/*
 * Wraps a single mutable string, loan_status, which holders may reassign after construction.
 */
package com.app.ganggoubao.module.apibean

data class LoanStatusData(
    var loan_status: String
)
