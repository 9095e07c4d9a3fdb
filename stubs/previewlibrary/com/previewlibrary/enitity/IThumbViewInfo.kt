// Stand-in for the ZoomPreviewPicture library (com.previewlibrary, not served by any registry): what an
// image handed to GPreviewBuilder.setData must offer: its url, and the on-screen bounds of its thumbnail.
// (The package name is spelled as in the library.)
package com.previewlibrary.enitity

import android.graphics.Rect

interface IThumbViewInfo {
    val url: String?

    val bounds: Rect?
}
