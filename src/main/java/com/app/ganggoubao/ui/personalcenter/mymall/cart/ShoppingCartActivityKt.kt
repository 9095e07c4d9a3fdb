/*
 * Gives callers one function that opens the shopping cart screen from any Context.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.cart

import android.content.Context
import android.content.Intent

fun startShoppingCartActivity(context: Context){
    context.startActivity(Intent(context,ShoppingCartActivity::class.java))
}
