// Stand-in for the Matisse image picker (com.zhihu.matisse, not served by any registry): the options of
// the current pick, set by SelectionCreator and read by the picker screen.
package com.zhihu.matisse.internal.entity

import android.content.pm.ActivityInfo
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.ImageEngine

object SelectionSpec {
    var mimeTypes: Set<MimeType> = emptySet()
    var countable = false
    var showSingleMediaType = false
    var capture = false
    var captureStrategy: CaptureStrategy? = null
    var maxSelectable = 1
    var orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    var thumbnailScale = 0.5f
    var imageEngine: ImageEngine? = null

    fun reset() {
        mimeTypes = emptySet()
        countable = false
        showSingleMediaType = false
        capture = false
        captureStrategy = null
        maxSelectable = 1
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        thumbnailScale = 0.5f
        imageEngine = null
    }
}
