/*
 * Shows a four-column grid of job names and saves the one the user taps. initData asks the
 * presenter for the list, which comes back through onJobData into the adapter. A tap sends that
 * item's string to the presenter's setJob. Once the save succeeds, onSetJob opens MainActivity.
 */
package com.app.ganggoubao.ui.job

import android.content.Intent
import android.os.Build
import android.support.v7.widget.GridLayoutManager

import com.app.ganggoubao.MainActivity
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.JobData
import kotlinx.android.synthetic.main.activity_job.*

class JobActivity : MVPBaseActivity<JobContract.View, JobPresenter>(), JobContract.View {
    // Starts with an empty list; onJobData replaces it with the list from the server.
    private val jobAdapter: JobAdapter = JobAdapter(R.layout.item_job, java.util.ArrayList())


    override fun initView() {
        immersionBar.statusBarColor(R.color.color_fc8b11).init()
        // The grid has four spans per row, scrolls vertically and is not reversed.
        val layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = jobAdapter
    }

    override fun initData() {
        mPresenter?.jobList()
        // The adapter's items are plain job-name strings, so the cast to String matches what it
        // holds.
        jobAdapter.setOnItemClickListener { adapter, view, position ->

            mPresenter?.setJob(adapter.getItem(position) as String)

        }
    }

    override fun getLayoutRes() = R.layout.activity_job

    override fun onJobData(data: JobData?) {
        jobAdapter.setNewData(data?.list)
    }

    override fun onSetJob() {
        val intent = Intent(this, MainActivity::class.java)
        // The overload that takes a Bundle exists only from API 16, which is why the version is
        // checked. A negative request code means no result is sent back here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
    }
}
