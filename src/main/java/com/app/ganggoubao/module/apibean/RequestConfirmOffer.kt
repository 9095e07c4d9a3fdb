/*
 * Wraps a single integer offer_id as an immutable data class value.
 */
package com.app.ganggoubao.module.apibean

data class RequestConfirmOffer(val offer_id:Int)
