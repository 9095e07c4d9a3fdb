/*
 * Compound row view built from one inflated layout holding a title, an optional icon, a read-only
 * content text with hint, an EditText and a trailing image. XML attributes decide at construction
 * whether the row shows the EditText or the content and hint pair. Afterwards callers read and
 * write these child views through getters, setters and type switches. Every accessor looks its
 * child up by id on each call, so each needs initView to have run first.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.app.ganggoubao.R
import com.app.ganggoubao.utils.DigitsValueFilter
import com.app.ganggoubao.utils.maxlength

class CommonItemView : LinearLayout {
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        initAttrs(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initAttrs(attrs: AttributeSet?) {
        // Attributes are read by raw index into the CommonItemView styleable, so the indexes must
        // match the order that styleable declares.
        val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView)
        mTypedArray?.apply {
            val icon = getResourceId(3, 0)
            val title = getString(7)
            val canInput = getBoolean(4, false)
            val hint = getString(2)
            val content = getString(0)
            // Defaults: ivNext stays visible unless the attribute is false, content gravity is 5
            // when unset, and a length of 0 means no limit is applied.
            var canLook = getBoolean(6, true)
            var position = getInteger(1, 5)/*设置文本显示的位置*/
            val etLength = getInteger(5, 0)
            findViewById<TextView>(R.id.tvContent).text = content
            findViewById<TextView>(R.id.tvContent).gravity = position
            findViewById<ImageView>(R.id.ivNext).visibility =
                if (canLook) View.VISIBLE else View.GONE

            // Input mode hides tvHint and tvContent and puts the hint on the EditText; otherwise
            // the EditText keeps its layout visibility and the hint goes to tvHint.
            if (canInput) {
                findViewById<EditText>(R.id.etInput).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvHint).visibility = View.GONE
                findViewById<TextView>(R.id.tvContent).visibility = View.GONE
                findViewById<EditText>(R.id.etInput).hint = hint
            } else {
                findViewById<TextView>(R.id.tvHint).text = hint
            }
            if (etLength != 0) findViewById<EditText>(R.id.etInput).maxlength(etLength)
            if (title.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvTitle).text = title
            // A zero resource id leaves ivIcon at whatever visibility the layout gives it.
            if (icon != 0) {
                findViewById<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(icon)
            }
            recycle()
        }
    }


    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.common_item_view, this)
    }

    fun getContent(): String {
        // Returns trimmed text, so "  a " reads back as "a".
        return findViewById<TextView>(R.id.tvContent).text.toString().trim()
    }

    fun getInput(): String {
        return findViewById<EditText>(R.id.etInput).text.toString().trim()
    }

    fun setInput(input: String) {
        // Moving the selection to the text length puts the cursor after the new text, for example
        // at position 3 for "abc".
        findViewById<EditText>(R.id.etInput).setText(input)
        findViewById<EditText>(R.id.etInput).setSelection(findViewById<EditText>(R.id.etInput).text.toString().length);
    }


    // Property forms of getInput/setInput and getContent, for callers that use them as properties.
    @get:JvmName("inputText") @set:JvmName("inputSet") var input: String get() = getInput(); set(value) = setInput(value)
    /**
     * Renaming the JVM getter to contentText keeps it from clashing with the getContent() method,
     * which has the same JVM signature.
     */
    @get:JvmName("contentText") val content: String get() = getContent()

    fun setContent(content: String) {
        findViewById<TextView>(R.id.tvContent).text = content
    }

    fun setContent(content: String, hint: String) {
        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvHint).text = hint
    }

    fun settitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    fun getTitle(): String {
        return findViewById<TextView>(R.id.tvTitle).text.toString().trim()
    }

    fun setHint(hint: String) {
        findViewById<TextView>(R.id.tvHint).text = hint
    }

    fun setHintSize(size: Float) {
        // The size is taken in sp, so it scales with the user's font setting.
        findViewById<TextView>(R.id.tvHint).setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setNextIcon(icon: Int) {
        findViewById<ImageView>(R.id.ivNext).setImageResource(icon)
    }

    fun setinputType() {
        // Replaces the whole filter array with a single DigitsValueFilter, dropping any filters
        // set on etInput before.
        findViewById<EditText>(R.id.etInput).filters = arrayOf(DigitsValueFilter())
    }

    fun setEditGravity() {
        findViewById<EditText>(R.id.etInput).gravity = Gravity.RIGHT
    }

    fun setPawType() {
        findViewById<EditText>(R.id.etInput).inputType =
            InputType.TYPE_TEXT_VARIATION_PASSWORD
        findViewById<EditText>(R.id.etInput).transformationMethod =
            PasswordTransformationMethod.getInstance()
    }

    fun setNumType() {
        findViewById<EditText>(R.id.etInput).inputType = InputType.TYPE_CLASS_PHONE
    }

    fun getEditVite(): EditText {
        return findViewById<EditText>(R.id.etInput)
    }

    fun setBackground() {
        // Clears the background of the inner view with id layout, not of this LinearLayout itself.
        findViewById<LinearLayout>(R.id.layout).setBackgroundResource(android.R.color.transparent)
    }

}
