/*
 * Reformats a numeric string so that it shows exactly two decimal places.
 */
package com.app.g

import java.text.DecimalFormat

fun String.toDouble2(): String{

    // Non-numeric input throws NumberFormatException; "2.5" becomes "2.50" and "1.005" rounds
    // half-even.
    return DecimalFormat("0.00").format(toDouble())
}
