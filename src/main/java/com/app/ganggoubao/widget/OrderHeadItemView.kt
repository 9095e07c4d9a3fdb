/*
 * Order header card: inflates its layout, fills the order number, name, area, address, times and
 * status text, and exposes action buttons as read-only properties so the host can attach click
 * handlers. The status codes passed to the ShowRigthBtn methods only switch the matching button or
 * group to VISIBLE. Nothing here hides them again, so the layout's default visibility decides what
 * shows, and repeated calls add up.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.app.ganggoubao.R
import com.app.ganggoubao.utils.TimeUtils
import kotlinx.android.synthetic.main.order_head_item.view.*

class OrderHeadItemView :LinearLayout{

    private var mProjectId = ""

    constructor(context: Context?) : super(context){
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.order_head_item,this)


    }

    // Each accessor returns a view from the inflated layout; the host, not this class, sets its
    // listeners.
    val yqbjBtn: View get(){
        return Yqbj
    }

    val shangchuBtn: View get(){
        return ShanChu
    }

    val bianJiBtn: View get(){
        return BianJi
    }

    val jieDongBtn: View get(){
        return ydjBtn
    }

    val sqBtn: View get(){
        return sqbtn
    }

    val qdwcBtn: View get(){
        return qdwc
    }

    val cxfdBtn: View get(){
        return cxfd
    }

    val shangChu1Btn: View get(){
        return ShanChu1
    }

    val ywcShangChuBtn: View get(){
        return scBtn
    }
    val bjjdBtn: View get(){
        return bjjd
    }

    val qrwcBtn: View get(){
        return qrwc
    }

    // Visibility is set before the text, so even an empty string reveals the row.
    fun setDjyyData(string: String){
        djyy.visibility = View.VISIBLE
        tv_djyy.text = string
    }


    fun setOrderHeadItemData(project_no :String,
                             project_name:String ,
                             project_area:String,
                             project_address :String,
                             create_time:String,
                             delivery_time:String,
                             project_status_name:String){


        // Only the order number gets a label prefix; the other fields are shown as given, except
        // delivery_time, which goes through TimeUtils.string2YMD3 first.
        line1.text = "订单编号  $project_no"
        line2.text = project_name
        line3.text = project_area
        line4.text = project_address
        line5.text = create_time
        line6.text = TimeUtils.string2YMD3(delivery_time)
        state.text = project_status_name

    }

    fun ShowRigthBtn(type :Int){

        // Codes 50 and 70 both reveal hzz_layput; a code with no branch changes nothing.
        when(type){
            20 ->{
                wtg_layput.visibility = View.VISIBLE
            }
            30 ->{
                Yqbj.visibility = View.VISIBLE
            }
            40 ->{
                ygq_layput.visibility = View.VISIBLE
            }
            50 ->{
                hzz_layput.visibility = View.VISIBLE
            }
            60 ->{
                ydjBtn.visibility = View.VISIBLE
            }
            70 ->{
                hzz_layput.visibility = View.VISIBLE
            }
            100 ->{
                scBtn.visibility = View.VISIBLE
            }
            else ->{

            }
        }

    }


    // Reveals the same scBtn as code 100 in ShowRigthBtn, but only for code 10.
    fun ShowRigthBtn1(type :Int){

        when(type){
            10 ->{
                scBtn.visibility = View.VISIBLE
            }
            else ->{

            }
        }

    }

    // Only code 50 reveals sj_hzz_layput, a separate group from the hzz_layput that ShowRigthBtn
    // shows for the same code.
    fun ShowRigthBtn2(type :Int){

        when(type){
            50->{
                sj_hzz_layput.visibility = View.VISIBLE
            }
            else ->{

            }
        }

    }
}
