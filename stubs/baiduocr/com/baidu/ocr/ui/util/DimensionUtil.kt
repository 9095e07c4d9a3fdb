// Stand-in for the Baidu OCR UI library's DimensionUtil (com.baidu.ocr.ui.util, not served by any
// registry): converts dp to pixels with the screen's density.
package com.baidu.ocr.ui.util

import android.content.res.Resources

object DimensionUtil {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
