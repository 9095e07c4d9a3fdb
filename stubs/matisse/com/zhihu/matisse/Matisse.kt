// Stand-in for the Matisse image picker (com.zhihu.matisse, not served by any registry):
// Matisse.from(activity).choose(types)...forResult(code) opens the picker screen (ui.MatisseActivity);
// the chosen images come back to the activity's onActivityResult, read with obtainPathResult.
package com.zhihu.matisse

import android.app.Activity
import android.content.Intent
import com.zhihu.matisse.internal.entity.SelectionSpec

class Matisse private constructor(internal val activity: Activity) {

    fun choose(mimeTypes: Set<MimeType>): SelectionCreator {
        SelectionSpec.reset()
        SelectionSpec.mimeTypes = mimeTypes
        return SelectionCreator(this)
    }

    companion object {
        /** Result extra: the chosen images' content/file Uris. */
        const val EXTRA_RESULT_SELECTION = "extra_result_selection"
        /** Result extra: the chosen images' file paths. */
        const val EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path"

        @JvmStatic
        fun from(activity: Activity): Matisse = Matisse(activity)

        /** The file paths of the chosen images, in the order they were chosen. */
        @JvmStatic
        fun obtainPathResult(data: Intent?): List<String> =
                data?.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH) ?: emptyList()
    }
}
