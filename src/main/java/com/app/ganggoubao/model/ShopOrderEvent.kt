package com.app.ganggoubao.model

/**
 * Posted when a shop order changes; carries the order's status.
 */
class ShopOrderEvent(var status: Int) {
}
