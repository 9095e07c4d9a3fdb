/*
 * Shows a three-column grid of at most six stores returned by the home service call, and sends
 * taps to a store's details, the city registration screen or the full store list. initData reads
 * the saved coordinates and starts the request. initView attaches the grid to mAdapter. The
 * request callback later replaces the adapter's data. mAdapter is built when the activity object
 * is created, so it exists before either hook uses it.
 */
package com.app.ganggoubao.ui.business.cityunite

import android.content.Intent
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.widget.ImageView
import android.widget.Toast

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.module.apibean.HomeStore
import com.app.ganggoubao.module.apibean.HomeStoreList
import com.app.ganggoubao.module.apibean.RequestHomeServiceStores
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.app.ganggoubao.ui.personal.homestore.HomeStoreActivity
import com.app.ganggoubao.utils.setUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.collections.slice

import kotlinx.android.synthetic.main.city_circle_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class CityUniteActivity : BaseActivity() {
    override fun initData() {
        lng = SPUtil.getString(this, "lon")
        lat = SPUtil.getString(this, "lat")
        getUnite()
    }

    override fun initView() {
        toolbar_title.text = "区域代理"
        setItemClick()
        // Three columns, so the six-item cap fills at most two rows.
        recyclerview.layoutManager = GridLayoutManager(this,3)
        recyclerview.adapter = mAdapter
    }

    private fun setItemClick() {
        // The position i indexes mAdapter.data, which holds the trimmed list, so the extras always
        // describe the cell that was tapped.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(this, CompanyDetailsActivity::class.java)
            intent.putExtra("store_id", (mAdapter.data.get(i))?.store_id.toString())
            intent.putExtra("IsNotMap", true)
            intent.putExtra("store_name", (mAdapter.data.get(i))?.store_name)
            // request code -1 starts the activity without expecting a result
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        // The register button and the banner open the same CityRegister screen with the same
        // "city_unite" param.
        register.onClick {
            val intent = Intent(this@CityUniteActivity, CityRegister::class.java)
            intent.putExtra("param", "city_unite")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        // Opens the full store list with no extras.
        more.onClick {
            val intent = Intent(this@CityUniteActivity, HomeStoreActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        banner.onClick {
            val intent = Intent(this@CityUniteActivity, CityRegister::class.java)
            intent.putExtra("param", "city_unite")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

    }

    var lng = ""
    var lat = ""
    fun getUnite() {
        // All request fields are constants. The call runs on the IO scheduler and its result is
        // handled on the main thread, because the callback updates the adapter and may show a
        // Toast.
        NetWorkFactory.get().homeService(body = BaseRequestBean(data = RequestHomeServiceStores(
                1,
                "",
                "1",
                "",
                "2",
                "",
                10
        )))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<HomeStoreList>() {
                    override fun doOnNext(data: HomeStoreList?, msg: String) {
                        val list = data?.list
                        if (list != null && list.isNotEmpty()) {
                            // show at most six stores
                            if (list.size > 6) {
                                // The range 0..5 includes both ends, so slice keeps indices 0 to
                                // 5. A list of 10 stores, for example, becomes its first six.
                                mAdapter.replaceData(list.slice(0..5))
                            } else {
                                mAdapter.replaceData(list)
                            }
                            mAdapter.notifyDataSetChanged()
                        } else {
                            // A null or empty list leaves the grid's earlier contents in place and
                            // only shows the server message.
                            Toast.makeText(this@CityUniteActivity, msg, Toast.LENGTH_SHORT).show()
                        }

                    }

                    // An empty override, so a no-data response changes nothing and shows no
                    // message.
                    override fun doOnNoData(msg: String) {

                    }

                })
    }


    /**
     * Starts with an empty list, so the grid stays blank until getUnite returns stores. Each cell
     * is inflated from home_project_item.
     */
    val mAdapter: BaseQuickAdapter<HomeStore, BaseViewHolder> = object : BaseQuickAdapter<HomeStore, BaseViewHolder>(R.layout.home_project_item, arrayListOf()) {
        override fun convert(helper: BaseViewHolder?, item: HomeStore) {
            // If the holder or the logo view is null, the cell keeps whatever image it had before.
            // Otherwise setUrl loads item.logo into it.
            helper?.getView<ImageView>(R.id.iv_logo)?.let {
                setUrl(it, item.logo)
            }
            helper?.setText(R.id.tv_title, item.store_name)
        }

    }

    /**
     * This layout supplies the toolbar_title, recyclerview, register, more and banner views that
     * the synthetic import exposes.
     */
    override fun getLayoutRes(): Int {
        return R.layout.city_circle_activity
    }



}
