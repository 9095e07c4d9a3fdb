// Stand-in for the Anko library's sdk25-coroutines listeners (org.jetbrains.anko.sdk25.coroutines, not
// served by any registry): each sets the plain Android listener and runs the handler as a coroutine
// started with `launch(context)`, by default on the main thread (kotlinx.coroutines 0.22.5 `UI`).
package org.jetbrains.anko.sdk25.coroutines

import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlin.coroutines.experimental.CoroutineContext

fun View.onClick(
        context: CoroutineContext = UI,
        handler: suspend CoroutineScope.(v: View?) -> Unit
) {
    setOnClickListener { v ->
        launch(context) {
            handler(v)
        }
    }
}

/** [returnValue] is what the touch listener answers, i.e. whether the touch is consumed. */
fun View.onTouch(
        context: CoroutineContext = UI,
        returnValue: Boolean = false,
        handler: suspend CoroutineScope.(v: View, event: MotionEvent) -> Unit
) {
    setOnTouchListener { v, event ->
        launch(context) {
            handler(v, event)
        }
        returnValue
    }
}

fun CompoundButton.onCheckedChange(
        context: CoroutineContext = UI,
        handler: suspend CoroutineScope.(buttonView: CompoundButton?, isChecked: Boolean) -> Unit
) {
    setOnCheckedChangeListener { buttonView, isChecked ->
        launch(context) {
            handler(buttonView, isChecked)
        }
    }
}
