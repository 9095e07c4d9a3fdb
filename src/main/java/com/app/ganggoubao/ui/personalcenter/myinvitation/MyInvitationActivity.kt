/*
 * Shows the user's invitation list and total amount, with pull-to-refresh and load-more paging.
 * The activity asks the presenter for a page and passes a refresh state, which comes back
 * unchanged in DownSuccessData or DownDefeat. That state decides whether the results replace or
 * extend the adapter's rows, and which refresh indicator is stopped. mPage is the shared page
 * cursor: a refresh resets it to 1, and each successful response moves it on by one.
 */
package com.app.ganggoubao.ui.personalcenter.myinvitation

import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.InvitationBean
import com.app.ganggoubao.ui.share.ShareActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyInvitationActivity : MVPBaseActivity<MyInvitationContract.View, MyInvitationPresenter>(), MyInvitationContract.View {

    /**
     * Starts empty; all rows arrive through DownSuccessData.
     */
    private val mAdapter: MyInvitationAdapter = MyInvitationAdapter(R.layout.my_invitation_item, ArrayList())

    /**
     * Next page to request. A failure leaves it unchanged, so the next load-more asks for the same
     * page again.
     */
    private var mPage = 1;

    override fun getLayoutRes(): Int {
        return R.layout.my_invitation_activity
    }

    override fun DownSuccessData(refreshState: Int, data: InvitationBean?) {
        // The total is set for both refresh states; a null bean sets the text to null.
        findViewById<TextView>(R.id.money).text = data?.invitation_total
        if (refreshState == DOWN_REFRESH) {
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            // On refresh, a null list keeps the current rows instead of clearing them.
            data?.list?.let { mAdapter.replaceData(it) }
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()

            // On load-more, a null list adds nothing, but the indicator is still stopped and the
            // page still moves on.
            val list = data?.list ?: ArrayList()
            mAdapter.addData(list)
        }
        // Moves on even when the page came back empty. For example, after page 1 loads, mPage
        // becomes 2 for the next load-more.
        mPage++
    }

    /**
     * Only stops the matching indicator; rows and mPage are left as they were.
     */
    override fun DownDefeat(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
        }
    }

    override fun initData() {
        // Loads page 1 with refresh state 3. The callbacks treat it as a refresh only if 3 equals
        // DOWN_REFRESH.
        mPresenter?.getinvitationdata(mPage, 3)
    }

    override fun initView() {
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = "我的邀请"

        val faq: TextView = findViewById(R.id.toolbar_rigth)
        faq.text = "邀请规则"
        faq.onClick {
            getHtml("邀请规则")
        }
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadmoreListener {
            mPresenter?.getinvitationdata(mPage, LOAD_REFRESH)
        }

        findViewById<SmartRefreshLayout>(R.id.refresh)
                .setOnRefreshListener {
                    // Reset before the request so that a refresh always fetches page 1; after
                    // success, mPage is left at 2.
                    mPage = 1
                    mPresenter?.getinvitationdata(mPage, DOWN_REFRESH)
                }


        findViewById<TextView>(R.id.yqhy).onClick {
            val intent = Intent(this@MyInvitationActivity, ShareActivity::class.java)
            intent.putExtra("mType", "3")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A negative request code means no result comes back, so this only launches
                // ShareActivity with type "3".
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
    }
}
