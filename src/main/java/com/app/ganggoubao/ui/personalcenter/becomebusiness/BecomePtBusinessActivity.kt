/*
 * Lets the user pick service categories from a grouped, three-column grid and passes the chosen
 * ids on to AuthenticationActivity. initData fetches the service tree and flattens it into
 * arrayListOf as one header row per group followed by that group's child rows, and mAdapter draws
 * both kinds with a selected or unselected style. A click on a child toggles that child, and a
 * click on a header toggles the header and copies its state to every child whose position matches.
 * The confirm button reads checked children back from mAdapter.data, so selection state lives only
 * in the model objects.
 */
package com.app.ganggoubao.ui.personalcenter.becomebusiness

import android.content.Intent
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.model.InquiryModel
import com.app.ganggoubao.model.InquiryModel1
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.ServicesBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.personalcenter.authentication.AuthenticationActivity
import com.app.ganggoubao.utils.log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.become_pt_business_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class BecomePtBusinessActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.become_pt_business_activity


    private val mAdapter = object : BaseSectionQuickAdapter<InquiryModel, BaseViewHolder>(R.layout.inquiry_item_bottom, R.layout.inquiry_item_top, ArrayList()) {

        override fun convertHead(helper: BaseViewHolder?, item: InquiryModel?) {
            helper?.setText(R.id.title, item?.header)
            helper?.getView<ImageView>(R.id.image)?.visibility = View.GONE
            // Only an explicit false shows the unselected icon, so a null mIscheck is drawn as
            // selected.
            if (item?.mIscheck == false) {
                helper?.getView<ImageView>(R.id.imageView)?.setImageResource(R.drawable.qbxz1)
            } else {
                helper?.getView<ImageView>(R.id.imageView)?.setImageResource(R.drawable.qbxz)
            }
            // Header clicks are routed to the item-child listener set up in initView, which
            // handles top_layout.
            helper?.addOnClickListener(com.ttylc.lobby1.R.id.top_layout)
        }

        override fun convert(helper: BaseViewHolder?, item: InquiryModel?) {
            helper?.setText(com.ttylc.lobby1.R.id.content , item?.t?.content)
            // As with headers, a null ischeck falls to the else branch and is drawn in the
            // selected style.
            if (item?.t?.ischeck == false) {
                helper?.getView<TextView>(com.ttylc.lobby1.R.id.content )?.setBackgroundResource(R.drawable.biaoqian1)
                helper?.getView<TextView>(com.ttylc.lobby1.R.id.content )?.setTextColor(resources.getColor(R.color.color_154_154_154))
            } else {
                helper?.getView<TextView>(com.ttylc.lobby1.R.id.content )?.setBackgroundResource(R.drawable.biaoqian2)
                helper?.getView<TextView>(com.ttylc.lobby1.R.id.content )?.setTextColor(resources.getColor(R.color.color_white))

            }
            helper?.addOnClickListener(R.id.bottom_layout)
        }
    }

    override fun initData() {
        // Requests the services under parent id "2" on the io scheduler and delivers the result on
        // the main thread, so the adapter can be updated inside doOnNext.
        NetWorkFactory.get().services2(BaseRequestBean(data = RequestParentid("2")))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ServicesBean>() {
            override fun doOnNext(data: ServicesBean?, msg: String) {
                if (data != null) {
                    log("size" + (data.list?.size ?: 0))
                   val  size= data.list?.size?:0
                    (0 until size ).map {
                        // The header keeps its group index, and each child is built with the same
                        // index so a header click can find its children. For example, groups with
                        // 3 and 1 children give six rows: H0, c, c, c, H1, c.
                        arrayListOf.add(InquiryModel(true, data.list!![it].service_name, it, false))
                        (0 until  data.list!![it].child.size ).map {i->
                            arrayListOf.add(InquiryModel(InquiryModel1(data.list!![it].child[i].service_id.toString(),data.list!![it].child[i].service_name, it)))
                        }
                    }

                    // replaceData swaps in the whole flattened list, headers and children
                    // together.
                    mAdapter.replaceData(arrayListOf)
                }
            }

            override fun doOnNoData(msg: String) {


            }
        })
    }
    private val arrayListOf = ArrayList<InquiryModel>()
    override fun initView() {
        toolbar_title.text = "工程配套企业"
        sm.text = "工程配套企业注册说明:"
        nr.text = "单个账户可提交多个工程配套企业，审核通过后展示在地图与工程配套中。"
        // Vertical scrolling is turned off, so the grid does not scroll on its own.
        recyclerview.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically() = false
        }
        recyclerview.adapter = mAdapter
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                when (view?.id) {
                    R.id.bottom_layout -> {
                        // Flips a single child's state; a null ischeck counts as false and becomes
                        // true.
                        mAdapter.getItem(position)?.t?.ischeck = !(mAdapter.getItem(position)?.t?.ischeck?:false)
                        mAdapter.notifyDataSetChanged()
                    }
                    com.ttylc.lobby1.R.id.top_layout -> {
                        // The comparison with false acts as the toggle: false becomes true, while
                        // true or null becomes false.
                        mAdapter.getItem(position)?.mIscheck = mAdapter.getItem(position)?.mIscheck == false
                        mAdapter.data.forEach{
                            // Every child whose position equals this header's mPosition takes the
                            // header's new state, so selecting a group selects all of its
                            // services.
                            if (it?.t?.position==mAdapter.getItem(position)?.mPosition)  it?.t?.ischeck= mAdapter.getItem(position)?.mIscheck?:false
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }


            }

        })
        Btn_ok.onClick {
            // Null items count as headers and are dropped, and only checked children contribute
            // their areaid.
            val areaIds = mAdapter.data.filterNot { it?.isHeader?:true }.filter{ it?.t?.ischeck?:false}.map { it?.t?.areaid }
            // List toString joins the ids with ", ", so ids 3 and 7 give "3, 7". No selection
            // gives "[]", which becomes empty and triggers the toast below.
            val ids = areaIds.toString().replace("[","").replace("]","")
            if (ids.isNullOrEmpty()) {
                Toast.makeText(App.sContext, "请选择服务类型", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val intent = Intent(this@BecomePtBusinessActivity, AuthenticationActivity::class.java)
            // Type "2" and the comma-separated service ids are the extras passed to
            // AuthenticationActivity.
            intent.putExtra("type", "2")
            intent.putExtra("service", ids)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The overload that takes an options Bundle needs API 16, hence the version check.
                // A negative request code means no result is returned to this activity.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
            log("map="+areaIds)

        }



    }



}
