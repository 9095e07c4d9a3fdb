/*
 * Inflates a popup row into this LinearLayout and fills it from either a store record or a project
 * order, setting the action icon and label, large badge, logo, names, address and a formatted
 * distance. Each constructor inflates the layout first, so the synthetic view references used by
 * setShow and setTypeAndText only resolve after construction.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.app.ganggoubao.R
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.StoreDetails
import com.app.ganggoubao.module.getServiceIcon
import com.app.ganggoubao.module.getServiceName
import com.app.ganggoubao.utils.setUrl

import kotlinx.android.synthetic.main.vip_popwindow_item.view.*

class VipPopwindowItem : LinearLayout {

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?)
            : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView()
    }



    /**
     * 加载布局
     */
    private fun initView() {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // what lets the synthetic references find them.
        LayoutInflater.from(getContext())
            .inflate(R.layout.vip_popwindow_item, this)

    }

    // True shows the inner container; false uses GONE, so the container also stops taking up space
    // in the layout.
    fun setShow(boolean: Boolean) {
        if(boolean){
            layout.visibility=View.VISIBLE
        } else {
            layout.visibility=View.GONE
        }
    }

    // A store with type 1 wins. Otherwise a non-null order is shown. If neither applies, no view
    // is touched and the earlier content stays on screen.
    fun setTypeAndText(data : StoreDetails?,order:GetProject?,distance:String){
        if(data!=null&&data.type==1){
            if(data!!.is_collection == 1){
                iv_op.setImageResource(R.mipmap.icon_ditu_fav2)
                tv_op.text="已收藏"
            } else{
                iv_op.setImageResource(R.mipmap.icon_ditu_fav)
                tv_op.text="收藏"
            }
            tv_type.visibility=View.GONE
            // Only levels 1, 2 and 4 set a badge; any other level keeps whatever image the view
            // already had.
            if(data!!.level == 1){
                iv_large_logo.setImageResource(R.mipmap.icon_ditu_putong_large)
            } else if(data!!.level == 2){
                iv_large_logo.setImageResource(R.mipmap.icon_ditu_gaoji_large)
            } else if(data!!.level == 4){
                iv_large_logo.setImageResource(R.mipmap.icon_ditu_zuanshi_large)
            }
            iv_logo.setUrl(data!!.logo)
            tv_project_name.text =data!!.store_name
            tv_name.text = data!!.contact_name
            tv_address.text=data!!.province_name+data!!.city_name+data!!.district_name+data!!.address
            // Distance must be an integer string or toInt throws. Under four characters it is
            // shown in metres, so "850" gives "850M". Otherwise integer division by 1000 is used,
            // so "2500" gives "2KM".
            tv_distance.text = if(distance.length<4){
                distance.toInt().toString()+"M"
            } else{
                (distance.toInt()/1000).toString()+"KM"
            }
        } else {
            if(order!=null){
                iv_op.setImageResource(R.mipmap.icon_ditu_baojia)
                tv_op.text="去报价"
                tv_type.visibility=View.VISIBLE
                iv_large_logo.setImageResource(R.mipmap.icon_ditu_order_large)
                iv_logo.setImageResource(getServiceIcon(order!!.base.service_id_1.toInt()))
                tv_type.text = getServiceName(order!!.base.service_id_1.toInt())
                tv_project_name.text =order!!.base.project_name
                // Reads the second attribute, so the order must carry at least two attrs or this
                // call fails.
                tv_name.text =order!!.attrs.get(1).name+"："+order!!.attrs.get(1).value
                tv_address.text="地址："+order!!.base.province_name+order!!.base.city_name+order!!.base.district_name+order!!.base.address
                tv_distance.text = if(distance.length<4){
                    distance.toInt().toString()+"M"
                } else{
                    (distance.toInt()/1000).toString()+"KM"
                }
            }
        }
    }
}
