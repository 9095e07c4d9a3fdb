/*
 * Lists stores for a project with pull-to-refresh and load-more paging, lets the user tick at most
 * one, and sends an invitation for the ticked store. serviceStores answers through onDownSuccess
 * or omDownDefeat with the refresh state it was given, and the activity then replaces or appends
 * rows and advances mPage. invitationOffer answers through onSuccessData, which closes the screen.
 */
package com.app.ganggoubao.ui.personal.manageorder.invitationoffer

import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.InvitationStoresBean
import com.app.ganggoubao.module.apibean.InvitationStoresItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.invitation_offer_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class InvitationOfferActivity :
    MVPBaseActivity<InvitationOfferContract.View, InvitationOfferPresenter>(),InvitationOfferContract.View {
    /**
     * Next page to request. It starts at 1, goes back to 1 on pull-to-refresh, and rises only
     * after a successful load: initData loads page 1, success makes it 2, so the first load-more
     * asks for page 2.
     */
    private var mPage = 1
    private var mStoreId=""
    private val mProjectId by lazy {
        intent.getStringExtra("project_id")
    }
    private val mAdapter =object :BaseQuickAdapter<InvitationStoresItem,BaseViewHolder>(R.layout.invitation_top_item, ArrayList<InvitationStoresItem>()){
        override fun convert(helper: BaseViewHolder?, item: InvitationStoresItem?) {
            helper?.setText(com.ttylc.lobby1.R.id.tv_content,item?.store_name)
            helper?.addOnClickListener(R.id.xzBtn)
            val xzBtnView = helper?.getView<ImageView>(R.id.xzBtn)
            // Unchecked rows show qbxz1; checked rows, and a null item, show qbxz.
            if(item!=null && !item.ischeck){
                xzBtnView?.setImageResource(R.drawable.qbxz1)
            }else {
                xzBtnView?.setImageResource(R.drawable.qbxz)
            }
        }
    }

    override fun onSuccessData() {
        Toast.makeText(App.sContext, "邀请成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onDownSuccess(refreshState: Int, data: InvitationStoresBean?) {
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            // On refresh a null list keeps the current rows, while load-more appends an empty
            // list.
            data?.list?.let {
                mAdapter.replaceData(it)
            }
        } else {
            refresh.finishLoadmore()
            mAdapter.addData(data?.list ?: ArrayList())
        }
        mPage++
    }

    /**
     * mPage is left unchanged, so the next load-more asks for the same page again.
     */
    override fun omDownDefeat(refreshState: Int) {
        Toast.makeText(App.sContext, "暂无符合商家", Toast.LENGTH_SHORT).show()
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
        } else {
            refresh.finishLoadmore()
        }
    }

    override fun getLayoutRes(): Int {
     return R.layout.invitation_offer_activity
    }

    override fun initData() {
        mPresenter?.serviceStores(1,DOWN_REFRESH,mProjectId)

    }

    override fun initView() {
        toolbar_title.text="邀请报价"
        recyclerview.layoutManager= LinearLayoutManager(this)
        recyclerview.adapter=mAdapter
        refresh.setOnLoadmoreListener {
            mPresenter?.serviceStores(mPage,LOAD_REFRESH,mProjectId)
        }
        refresh.setOnRefreshListener {
            mPage = 1
            mPresenter?.serviceStores(mPage,DOWN_REFRESH,mProjectId)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.xzBtn->{
                    // Toggles the tapped row and clears all others, so at most one row is checked;
                    // tapping the checked row again unchecks it.
                    for(index in 0 until mAdapter.data.size){
                        if(position==index){
                            mAdapter.data[position].ischeck=!mAdapter.data[position].ischeck
                        }else{
                            mAdapter.data[index].ischeck=false
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }

        }
        yqBtn.onClick {
            // Stays 0 when no row is checked; because only one row can be checked, at most one row
            // sets it.
            var  store_id = 0
            mAdapter.data.filter {
                it.ischeck
            }.forEach {
                store_id=it.store_id
            }
            mPresenter?.invitationOffer(mProjectId,store_id)
        }
    }

}
