package com.app.ganggoubao.widget

import android.graphics.Rect
import com.previewlibrary.enitity.IThumbViewInfo

/**
 * One image for the zoom preview: its url, and the on-screen bounds of its thumbnail (set once the
 * thumbnails are laid out).
 */
class ZoomThumbViewInfo(override val url: String?) : IThumbViewInfo {
    override var bounds: Rect? = null
}
