// Stand-in for the Anko library (org.jetbrains.anko, not served by any registry): the toast helpers
// the app calls. The receiver is nullable because the app calls it on a support Fragment's `activity`;
// with no Context there is nothing to show the toast on, so nothing is shown.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context?.toast(message: CharSequence) {
    if (this == null) return
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
