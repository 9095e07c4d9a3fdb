// Stand-in for the Matisse image picker (com.zhihu.matisse, not served by any registry): loads the
// picker's thumbnails.
package com.zhihu.matisse.engine

import android.content.Context
import android.net.Uri
import android.widget.ImageView

interface ImageEngine {
    /** Loads the image at [uri] into [imageView] as a square thumbnail of [resize] px. */
    fun loadThumbnail(context: Context, resize: Int, imageView: ImageView, uri: Uri)
}
