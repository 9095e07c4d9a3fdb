// Stand-in for the FlowLayout library (com.zhy.view.flowlayout, not served by any registry): a FlowLayout
// whose children are the tag views of its TagAdapter; a tap on a tag is reported to the tag-click listener.
package com.zhy.view.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View

class TagFlowLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr) {

    interface OnTagClickListener {
        /** Returns true when the click is consumed. */
        fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean
    }

    private var onTagClickListener: OnTagClickListener? = null

    var adapter: TagAdapter<*>? = null
        set(value) {
            field = value
            rebuildTags()
        }

    fun setOnTagClickListener(listener: OnTagClickListener?) {
        onTagClickListener = listener
    }

    fun setOnTagClickListener(listener: (view: View, position: Int, parent: FlowLayout) -> Boolean) =
            setOnTagClickListener(object : OnTagClickListener {
                override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean =
                        listener(view, position, parent)
            })

    private fun rebuildTags() {
        removeAllViews()
        val adapter = adapter ?: return
        for (i in 0 until adapter.count) {
            val tagView = adapter.createView(this, i)
            tagView.isClickable = true
            tagView.setOnClickListener { v -> onTagClickListener?.onTagClick(v, i, this) }
            addView(tagView)
        }
    }
}
