/*
 * Shows a two-column grid of fixed service entries through ServerRecyclerAdapter, each entry a
 * HomeMenuBean with a label and a drawable. initView computes a logo cell size from the screen
 * width, and ServicesServerAdapter reads it when binding. initData fills the entries, sets up the
 * grid with white dividers and registers ServicesItemClickListener on serverAdapter.
 */
package com.app.ganggoubao.ui.personal.home.services

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.HomeMenuBean
import com.app.ganggoubao.module.apibean.HomeStore
import com.app.ganggoubao.ui.personal.home.firstFragment.ServerRecyclerAdapter
import com.app.ganggoubao.widget.RecycleViewDivider
import kotlinx.android.synthetic.main.activity_services.*

class ServicesActivity : MVPBaseActivity<ServicesContract.View, ServicesPresenter>(), ServicesContract.View {
    private var server = ArrayList<HomeMenuBean>()
    // Public so that ServicesServerAdapter and ServicesItemClickListener can reach it; it starts
    // with an empty store list.
    val serverAdapter = ServicesServerAdapter(this, R.layout.home_project_item, ArrayList<HomeStore>())

    // Logo cell size in pixels; both stay 0 until initView runs.
    var itemWidth: Int = 0
    var itemHeight: Int = 0

    override fun getLayoutRes(): Int = R.layout.activity_services

    override fun initView() {
        toolbar_title.text = "增值服务"
        val wm = windowManager
        val width = wm.defaultDisplay.width
        val dp2px = (56 * resources.displayMetrics.density).toInt() //将56dp转为px
        // Example: a 1080px screen at density 3 gives dp2px 168, so itemWidth = (1080 - 168) / 3 =
        // 304 and itemHeight = 304 * 94 / 188 = 152, a 2:1 box.
        itemWidth = (width - dp2px) / 3
        itemHeight = itemWidth * 94 / 188
    }

    override fun initData() {
        server.add(HomeMenuBean("图纸设计", R.drawable.qiye))
        server.add(HomeMenuBean("加工制造", R.drawable.jinrong))
        server.add(HomeMenuBean("施工安装", R.drawable.baoxian))
        server.add(HomeMenuBean("材料采购", R.drawable.wuliu))
        server.add(HomeMenuBean("工程承包", R.drawable.chanye))
        server.add(HomeMenuBean("工程检测", R.drawable.zhineng))

        serverRecyclerview.layoutManager = GridLayoutManager(viewContext, 2)
        // Dividers are added in both orientations so that cells are separated along rows and
        // columns.
        serverRecyclerview.addItemDecoration(RecycleViewDivider(this, RecyclerView.VERTICAL, R.drawable.recycler_item_decoration_white))
        serverRecyclerview.addItemDecoration(RecycleViewDivider(this, RecyclerView.HORIZONTAL, R.drawable.recycler_item_decoration_white))
        serverRecyclerview.adapter = ServerRecyclerAdapter(viewContext, server)

        serverAdapter.setOnItemClickListener(ServicesItemClickListener(this))
    }
}
