/*
 * Inflates new_order_head_item into itself and serves as a typed front for that layout. Callers
 * fill its text rows through setter methods and choose which action controls appear by passing
 * integer codes to the ShowRigthBtn methods. They fetch the action views through getter methods to
 * attach their own listeners. Every constructor inflates the same layout, so the child views exist
 * before any other method runs, and no child is cached: each method looks it up by id when called.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ganggoubao.R

class NewOrderHeadItemView : LinearLayout {

    private var mProjectId = ""

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the layout's children to this view, which is why the
        // plain findViewById calls below reach them.
        LayoutInflater.from(context).inflate(R.layout.new_order_head_item, this)
    }

    /**
     * Looked up again on every access; if the layout lacks the id, findViewById yields null and
     * the non-null TextView type makes the access throw.
     */
    val lxBtn: TextView get() {
        return findViewById(R.id.tv_btn)
    }

    val tvPhone: TextView get() {
        return findViewById(R.id.tv_Phone)
    }

    fun getlayout(): View {
        return findViewById(R.id.tv_layput)
    }

    val tvName: TextView get() {
        return findViewById(R.id.tv_name)
    }

    /**
     * GONE, unlike INVISIBLE, also frees the space LXLayout took, and nothing in this class makes
     * it visible again.
     */
    fun IsShow() {
        val LXLayout = findViewById<LinearLayout>(R.id.LXLayout)
        LXLayout.visibility = View.GONE
    }

    /**
     * These getters only hand out views for listeners and never change their visibility, which the
     * ShowRigthBtn methods control.
     */
    fun getYqbjBtn(): View {
        return findViewById(R.id.Yqbj)
    }

    fun getShangchuBtn(): View {
        return findViewById(R.id.ShanChu)
    }

    fun getBianJiBtn(): View {
        return findViewById(R.id.BianJi)
    }

    fun getJieDongBtn(): View {
        return findViewById(R.id.ydjBtn)
    }

    fun getSqBtn(): View {
        return findViewById(R.id.sqbtn)
    }

    fun getQdwcBtn(): View {
        return findViewById(R.id.qdwc)
    }

    fun getCxfdBtn(): View {
        return findViewById(R.id.cxfd)
    }

    fun getShangChu1Btn(): View {
        return findViewById(R.id.ShanChu1)
    }

    fun getYwcShangChuBtn(): View {
        return findViewById(R.id.scBtn)
    }

    fun getBjjdBtn(): View {
        return findViewById(R.id.bjjd)
    }

    fun getQrwcBtn(): View {
        return findViewById(R.id.qrwc)
    }

    /**
     * The djyy row is made visible before it is filled, and nothing here hides it again.
     */
    fun setDjyyData(string: String) {
        val djyy = findViewById<LinearLayout>(R.id.djyy)
        djyy.visibility = View.VISIBLE
        val tv_djyy = findViewById<TextView>(R.id.tv_djyy)
        tv_djyy.text = string
    }

    fun setKm(string: String) {
        val linekm = findViewById<TextView>(R.id.linekm)
        linekm.text = string
    }

    /**
     * Writes project_name to line2, project_area to line3, project_address to line4, create_time
     * to line5, delivery_time to line6, the status name to state and the style range to linelx.
     */
    fun setOrderHeadItemData(
        project_no: String,
        project_name: String,
        project_area: String,
        project_address: String,
        create_time: String,
        delivery_time: String,
        project_status_name: String,
        project_style_range: String
    ) {
        val tv_project_no = findViewById<TextView>(R.id.line2)
        tv_project_no.text = project_name
        val tv_project_name = findViewById<TextView>(R.id.line3)
        tv_project_name.text = project_area
        val tv_project_area = findViewById<TextView>(R.id.line4)
        tv_project_area.text = project_address
        val tv_project_address = findViewById<TextView>(R.id.line5)
        tv_project_address.text = create_time
        val tv_project_Time = findViewById<TextView>(R.id.line6)
        tv_project_Time.text = delivery_time
        val tv_project_Status = findViewById<TextView>(R.id.state)
        tv_project_Status.text = project_status_name
        val lineLX = findViewById<TextView>(R.id.linelx)
        lineLX.text = project_style_range;
    }

    /**
     * Only ever sets views VISIBLE, so calls add up: 20 then 30 leaves both wtg_layput and Yqbj
     * shown. Codes 50 and 70 reveal the same hzz_layput, and an unlisted code changes nothing.
     */
    fun ShowRigthBtn(code: Int) {
        when (code) {
            20 -> {
                val wtg_layput = findViewById<LinearLayout>(R.id.wtg_layput)
                wtg_layput.visibility = View.VISIBLE
            }
            30 -> {
                val Yqbj = findViewById<TextView>(R.id.Yqbj)
                Yqbj.visibility = View.VISIBLE
            }
            40 -> {
                val ygq_layput = findViewById<LinearLayout>(R.id.ygq_layput)
                ygq_layput.visibility = View.VISIBLE
            }
            50 -> {
                val hzz_layput = findViewById<LinearLayout>(R.id.hzz_layput)
                hzz_layput.visibility = View.VISIBLE
            }
            60 -> {
                // ydjBtn is the view getJieDongBtn returns.
                val jieDong = findViewById<TextView>(R.id.ydjBtn)
                jieDong.visibility = View.VISIBLE
            }
            70 -> {
                val hzz_layput = findViewById<LinearLayout>(R.id.hzz_layput)
                hzz_layput.visibility = View.VISIBLE
            }
            100 -> {
                // scBtn is the view getYwcShangChuBtn returns, and ShowRigthBtn1 shows it for code
                // 10.
                val scBtn = findViewById<TextView>(R.id.scBtn)
                scBtn.visibility = View.VISIBLE
            }
        }
    }

    fun ShowRigthBtn1(code: Int) {
        when (code) {
            10 -> {
                val scBtn = findViewById<TextView>(R.id.scBtn)
                scBtn.visibility = View.VISIBLE
            }
        }
    }

    fun ShowRigthBtn2(code: Int) {
        when (code) {
            50 -> {
                // sj_hzz_layput is a different container from the hzz_layput that ShowRigthBtn
                // shows for the same code 50.
                val hzz_layput = findViewById<LinearLayout>(R.id.sj_hzz_layput)
                hzz_layput.visibility = View.VISIBLE
            }

        }
    }
}
