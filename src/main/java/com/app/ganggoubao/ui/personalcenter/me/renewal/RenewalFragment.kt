/*
 * Shows a list of auth labels with a check mark on each one the member holds, after dropping every
 * label that contains "商品". On view creation, the fragment reads the label list and the member
 * from its arguments and filters the list in place. It then wires the RecyclerView to the adapter
 * and hands the adapter the filtered list. The adapter reads mMember when each row binds, so the
 * member must be set before rows appear.
 */
package com.app.ganggoubao.ui.personalcenter.me.renewal

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.module.apibean.MemberAuthItem
import com.app.ganggoubao.widget.RecycleViewDivider
import com.baidu.ocr.ui.util.DimensionUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.fragment_renewal.view.*

const val BUNDLE_AUTHS = "bundle_auths"
/**
 * Argument keys under which the label list and the serialized member are passed in.
 */
const val BUNDLE_MEMBER = "bundle_member"
class RenewalFragment : BaseFragment(){

    override fun getLayoutRes() = R.layout.fragment_renewal

    var mAuths: ArrayList<String>? = null

    var mMember: MemberAuthItem? = null

    private val mPermissionAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_member_permission, ArrayList<String>()
    ) {
        // Marks rows by the member's own auth list rather than by position, so reordering the
        // labels keeps each check mark with its label.
        override fun convert(helper: BaseViewHolder?, item: String?) {
            helper?.setText(R.id.tv_auth, item)
            if (mMember?.auth?.contains(item)!!) {
                helper?.setVisible(R.id.iv_check, true)
            } else {
                helper?.setVisible(R.id.iv_check, false)
            }
            // The first row hides its separator line and every later row shows it, so no line sits
            // above the top row.
            if (helper?.layoutPosition == 0) {
                helper.setGone(R.id.view_line, true)
            } else {
                helper?.setGone(R.id.view_line, false)
            }
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments!=null) {
            mAuths = arguments!!.getStringArrayList(BUNDLE_AUTHS)
            mMember = arguments!!.getSerializable(BUNDLE_MEMBER) as MemberAuthItem?
        }
        mAuths?.indices!!.apply {
            // Each removal shifts later items down, so offset the index by the number removed
            var count = 0
            // Worked case: [A, 商品1, 商品2, B] has indices 0..3; index 1 removes 商品1 (count 1), index
            // 2 reads slot 1 and removes 商品2 (count 2), and index 3 reads slot 1 and finds B.
            for (index in this){
                val item = mAuths!![index - count]
                if(item.contains("商品")){
                    mAuths!!.removeAt(index - count)
                    count++
                }
            }
        }
        getView().recyclerview.layoutManager = LinearLayoutManager(activity)
        getView().recyclerview.adapter = mPermissionAdapter
        // Divider height is 1dp converted to pixels, drawn in a light grey between rows.
        val space = DimensionUtil.dpToPx(1)
        getView().recyclerview.addItemDecoration(
            RecycleViewDivider(
                activity,
                LinearLayoutManager.VERTICAL,
                space,
                Color.parseColor("#F8F8F8")
            )
        )
        // Called after filtering so the adapter only receives labels that passed the filter.
        mPermissionAdapter.setNewData(mAuths)
    }
}
