// Stand-in for the Anko library's support-v4 part (org.jetbrains.anko.support.v4, not served by any
// registry): starting an Activity from a support Fragment with `"key" to value` extras.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment
import org.jetbrains.anko.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        startActivity(AnkoInternals.createIntent(requireActivity(), T::class.java, params))
