// Stand-in for the Matisse image picker (com.zhihu.matisse, not served by any registry): the picker
// options; forResult starts the picker screen for a result.
package com.zhihu.matisse

import android.content.Intent
import com.zhihu.matisse.engine.ImageEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.internal.entity.SelectionSpec
import com.zhihu.matisse.ui.MatisseActivity

class SelectionCreator internal constructor(private val matisse: Matisse) {

    /** true: chosen images show their choice order; false: a check mark. */
    fun countable(countable: Boolean): SelectionCreator {
        SelectionSpec.countable = countable
        return this
    }

    /** true: only the chosen media types are listed (the picker lists images only anyway). */
    fun showSingleMediaType(showSingleMediaType: Boolean): SelectionCreator {
        SelectionSpec.showSingleMediaType = showSingleMediaType
        return this
    }

    /** true: the first cell takes a new photo with the camera. */
    fun capture(enable: Boolean): SelectionCreator {
        SelectionSpec.capture = enable
        return this
    }

    /** Where a captured photo is stored and which FileProvider authority shares it with the camera. */
    fun captureStrategy(captureStrategy: CaptureStrategy): SelectionCreator {
        SelectionSpec.captureStrategy = captureStrategy
        return this
    }

    fun maxSelectable(maxSelectable: Int): SelectionCreator {
        SelectionSpec.maxSelectable = maxSelectable
        return this
    }

    /** An ActivityInfo.SCREEN_ORIENTATION_* value for the picker screen. */
    fun restrictOrientation(orientation: Int): SelectionCreator {
        SelectionSpec.orientation = orientation
        return this
    }

    /** Thumbnail size as a fraction of a grid cell, in (0, 1]. */
    fun thumbnailScale(scale: Float): SelectionCreator {
        SelectionSpec.thumbnailScale = scale
        return this
    }

    fun imageEngine(imageEngine: ImageEngine): SelectionCreator {
        SelectionSpec.imageEngine = imageEngine
        return this
    }

    fun forResult(requestCode: Int) {
        val activity = matisse.activity
        activity.startActivityForResult(Intent(activity, MatisseActivity::class.java), requestCode)
    }
}
