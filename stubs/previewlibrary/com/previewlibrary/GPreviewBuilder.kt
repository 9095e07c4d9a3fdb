// Stand-in for the ZoomPreviewPicture library (com.previewlibrary, not served by any registry):
// GPreviewBuilder.from(activity).setData(images).setCurrentIndex(i)...start() opens GPreviewActivity, a
// full-screen pager over the images starting at index i.
package com.previewlibrary

import android.app.Activity
import android.content.Intent
import com.previewlibrary.enitity.IThumbViewInfo

class GPreviewBuilder private constructor(private val activity: Activity) {

    enum class IndicatorType {
        /** "current/total" text under the image. */
        Number
    }

    private val intent = Intent(activity, GPreviewActivity::class.java)

    fun <T : IThumbViewInfo> setData(imgUrls: List<T>): GPreviewBuilder {
        intent.putStringArrayListExtra(GPreviewActivity.EXTRA_URLS, ArrayList(imgUrls.map { it.url ?: "" }))
        return this
    }

    fun setCurrentIndex(currentIndex: Int): GPreviewBuilder {
        intent.putExtra(GPreviewActivity.EXTRA_POSITION, currentIndex)
        return this
    }

    /** true: a single tap on the image closes the preview. */
    fun setSingleFling(isSingleFling: Boolean): GPreviewBuilder {
        intent.putExtra(GPreviewActivity.EXTRA_SINGLE_FLING, isSingleFling)
        return this
    }

    fun setType(type: IndicatorType): GPreviewBuilder {
        intent.putExtra(GPreviewActivity.EXTRA_TYPE, type.name)
        return this
    }

    fun start() {
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
    }

    companion object {
        @JvmStatic
        fun from(activity: Activity): GPreviewBuilder = GPreviewBuilder(activity)
    }
}
