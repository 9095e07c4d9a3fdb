/*
 * Lets the user pick inquiry areas from a grouped grid and returns the choice to the caller.
 * initData asks the presenter for area data, and onSuccessData flattens it into a list where each
 * area is a header row followed by its child rows, all tagged with the area's index. Tapping a
 * header flips it and copies its new state to every child with the same index; tapping a child
 * flips only that child. The OK button joins the checked children's ids and names into strings,
 * may post the ids on an event bus, returns them as the result and finishes.
 */
package com.app.ganggoubao.ui.personal.releaseorder.inquiry

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.widget.ImageView
import android.widget.TextView

import com.app.commonlibs.utils.RxBena
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo2
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.InquiryModel
import com.app.ganggoubao.model.InquiryModel1
import com.app.ganggoubao.module.apibean.Area2
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.inquiry_activity.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick

class InquiryActivity : MVPBaseActivity<InquiryContract.View, InquiryPresenter>(), InquiryContract.View {

    /**
     * Rows are appended in order so each header comes just before its children; for example, areas
     * with 3 and 2 children give 7 rows, with headers at 0 and 4. The loop index mm becomes both
     * the header's mPosition and each child's position, which is what links them for the header
     * toggle.
     */
    override fun onSuccessData(data: Area2) {
        val len = data.areas.size

        for (mm in 0 until len) {
            val ref = data.areas[mm].name
            arrayListOf.add(InquiryModel(true, ref, mm, false))
            for (m in 0 until data.areas[mm].childs.size) {
                val con = "${data.areas[mm].childs[m].areaid}"
                val ref = data.areas[mm].childs[m].areaname
                val mod1 = InquiryModel1(con, ref, mm)
                arrayListOf.add(InquiryModel(mod1))
            }
        }
        mAdapter.replaceData(arrayListOf)

    }

    override fun getLayoutRes(): Int = R.layout.inquiry_activity
    private val arrayListOf = arrayListOf<InquiryModel>()
    /**
     * Empty until initView fills it with eight drawable ids; convertHead picks a header's icon by
     * the header's group index, so initView must run before any header binds.
     */
    var Resarrlist = IntArray(0)
    private val mAdapter =
            object : BaseSectionQuickAdapter<InquiryModel, BaseViewHolder>(R.layout.inquiry_item_bottom, R.layout.inquiry_item_top, arrayListOf<InquiryModel>()) {
                override fun convertHead(helper: BaseViewHolder?, item: InquiryModel?) {
                    helper?.setText(R.id.title, item?.header)
                    helper?.getView<ImageView>(R.id.image)?.setImageResource(Resarrlist[item?.mPosition ?: 0])
                    // A false flag shows the unselected icon; true or null falls to the other
                    // branch.
                    if (item?.mIscheck == false) {
                        helper?.getView<ImageView>(R.id.imageView)?.setImageResource(R.drawable.qbxz1)
                    } else {
                        helper?.getView<ImageView>(R.id.imageView)?.setImageResource(R.drawable.qbxz)
                    }
                    // Registering the child click is what routes header taps to the listener in
                    // initView.
                    helper?.addOnClickListener(R.id.top_layout)

                }

                override fun convert(helper: BaseViewHolder?, item: InquiryModel?) {
                    val ref = item?.t
                    helper?.setText(R.id.content, ref?.content)
                    // A null item or flag also takes the selected style, because only an explicit
                    // false matches.
                    if (ref?.ischeck == false) {
                        helper?.getView<TextView>(R.id.content)?.setBackgroundResource(R.drawable.biaoqian1)
                        helper?.getView<TextView>(R.id.content)?.setTextColor(resources.getColor(R.color.color_154_154_154))
                    } else {
                        helper?.getView<TextView>(R.id.content)?.setBackgroundResource(R.drawable.biaoqian2)
                        helper?.getView<TextView>(R.id.content)?.setTextColor(resources.getColor(R.color.color_white))
                    }
                    helper?.addOnClickListener(R.id.bottom_layout)

                }

            }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "选择询价区域"
        Resarrlist = intArrayOf(R.drawable.dian_1, R.drawable.dian_2, R.drawable.dian_3, R.drawable.dian_4, R.drawable.dian_5, R.drawable.dian_6, R.drawable.dian_7, R.drawable.dian_8)
        recyclerview.layoutManager = object : GridLayoutManager(this@InquiryActivity,4){
            override fun canScrollVertically(): Boolean {
                return false // 禁止滑动
            }
        }
        recyclerview.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.top_layout -> {
                    // Flips the header flag, then walks all rows; header rows have no t, so only
                    // children whose position equals this header's mPosition take the new value.
                    mAdapter.getItem(position)?.mIscheck = mAdapter.getItem(position)?.mIscheck == false
                    for (i in mAdapter.data) {
                        if (i?.t?.position == mAdapter.getItem(position)?.mPosition) {
                            i?.t?.ischeck = mAdapter.getItem(position)?.mIscheck ?: false
                        }
                    }
                    // A full refresh is needed because the changed children are in other rows.
                    mAdapter.notifyDataSetChanged()
                }
                R.id.bottom_layout -> {
                    // Only this child changes; the header's own flag is left as it is.
                    mAdapter.getItem(position)?.t?.ischeck = mAdapter.getItem(position)?.t?.ischeck != true
                    mAdapter.notifyDataSetChanged()
                }
            }

        }
        Btn_ok.onClick {

            // Headers are dropped and only checked children are kept. For example, ids 3 and 7
            // give "[3, 7]" and then "3,7". Names keep their spaces, giving "A, B", and no
            // selection gives empty strings.
            var Id_List = mAdapter.data.filter { it != null && !it.isHeader }.filter { it.t?.ischeck ?: false }.map { it.t?.areaid }
            var Content_List = mAdapter.data.filter { it != null && !it.isHeader }.filter { it.t?.ischeck ?: false }.map { it.t?.content }
            val Id = Id_List.toString().replace("[", "").replace("]", "").replace(" ", "")
            val Content = Content_List.toString().replace("[", "").replace("]", "")

            // issj wins over iswork; if neither is set, no event is posted.
            if (intent.getBooleanExtra("issj", false)) {
                EventBus.getDefault().post(RxBena(1, Id))
            } else if (intent.getBooleanExtra("iswork", false)) {
                RxBus.get().post(RxSubinfo2(1, Id))
            }

            val intent1 = Intent()
            intent1.putExtra("Id_Str",Id)
            intent1.putExtra("Content_Str",Content)
            // Result code 0 has the same value as Activity.RESULT_CANCELED; the selection is
            // carried only in the extras.
            setResult(0, intent1)
            finish()
        }


    }

    override fun initData() {
        // The presenter answers asynchronously through onSuccessData.
        getMPresenter()?.getAreaData()
    }
}
