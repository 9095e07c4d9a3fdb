// Stand-in for the Anko library (org.jetbrains.anko, not served by any registry): `find<T>(id)`, a typed
// findViewById that fails when the view is missing.
package org.jetbrains.anko

import android.app.Activity
import android.view.View

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T
