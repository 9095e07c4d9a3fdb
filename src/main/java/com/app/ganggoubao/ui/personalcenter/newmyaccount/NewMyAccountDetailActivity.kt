/*
 * Shows a paged list of account records with pull-to-refresh and load-more. Pages come from the
 * presenter's getAccountaData. The result callbacks decide whether to replace or append items and
 * which refresh indicator to stop. mPage holds the next page to request and advances only on
 * success.
 */
package com.app.ganggoubao.ui.personalcenter.newmyaccount

import android.os.Build
import android.support.v7.widget.LinearLayoutManager

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.Account
import com.app.ganggoubao.module.apibean.AccountItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.new_my_account_detail_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 财务详情
 *
 */
class NewMyAccountDetailActivity : MVPBaseActivity<NewMyAccountDetailContract.View, NewMyAccountDetailPresenter>(), NewMyAccountDetailContract.View {
    /**
     * Holds the next page to request. It is reset to 1 on pull-to-refresh and incremented after
     * each successful load, so after page 1 loads it becomes 2 and load-more asks for page 2.
     */
    private var mPage = 1
    /**
     * Binds each AccountItem's remark, create_time and change_money to the matching text views of
     * my_account_item.
     */
    private val mAdapter = object : BaseQuickAdapter<AccountItem, BaseViewHolder>(R.layout.my_account_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: AccountItem?) {

            helper?.setText(R.id.remark, item?.remark)

            helper?.setText(R.id.create_time, item?.create_time)
            helper?.setText(R.id.change_money, item?.change_money)

        }
    }

    override fun onDownSuccessData(refreshState: Int, data: Account) {
        // A pull-down refresh replaces the whole list and stops the refresh header. Any other
        // state appends the items and stops load-more.
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            // If a refresh returns a null list, the items already shown stay in place.
            data.list?.let {
                mAdapter.replaceData(it)
            }
        } else {
            refresh.finishLoadmore()
            mAdapter.addData(data.list ?: ArrayList())
        }

        // The page advances even when the returned list is empty or null.
        mPage++
    }

    /**
     * On failure mPage is left unchanged, so the next attempt requests the same page again.
     */
    override fun onDownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
        } else {
            refresh.finishLoadmore()
        }
    }

    override fun initData() {
        mPresenter?.getAccountaData(mPage, 3)
    }

    override fun initView() {
        val color = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) R.color.color_b39c9c9c else android.R.color.transparent
        immersionBar
                .statusBarColor(color)     //状态栏颜色，不写默认透明色
                .statusBarAlpha(0.2f)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init()

        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter

        BackBtn.onClick {
            finish()
        }
        refresh.setOnLoadmoreListener {
            mPresenter?.getAccountaData(mPage, LOAD_REFRESH)
        }
        refresh.setOnRefreshListener {
            // The page is reset before the request, so the refresh fetches page 1 and the success
            // callback replaces the list.
            mPage = 1
            mPresenter?.getAccountaData(mPage, DOWN_REFRESH)
        }
    }

    override fun getLayoutRes(): Int = R.layout.new_my_account_detail_activity

}
