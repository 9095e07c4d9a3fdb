/*
 * Lets the user pick a nearby point of interest and returns it to the caller as an activity
 * result. On start it reads the last stored latitude and longitude from SPUtil and runs an AMap
 * POI search around them; typing a keyword and pressing search runs it again. Alongside this it
 * requests location permission and takes one low-power location fix, which is written back to
 * SPUtil for later reads rather than into the lat and lon fields. Search results replace the list
 * contents, and tapping a row sets RESULT_OK with that PoiItem and finishes.
 */
package com.app.ganggoubao.ui.circle

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.widget.HeadItemView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.circle_map_activity.*

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

import org.jetbrains.anko.sdk25.coroutines.onClick

class CircleMapActivity : BaseActivity(),PoiSearch.OnPoiSearchListener {
    private var poiResult: PoiResult?=null
    private var index: Int = 0
    var poi= ArrayList<PoiItem>()
    private var query: PoiSearch.Query?=null
    private var lat: String = ""
    var lon: String = ""
    private var searchType: String = ""
    /**
     * Query text for the next search; the search action sets it and each arrived result clears it.
     */
    private var keyword: String = ""
    //高德地图
    private var mLocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null


    /**
     * Each row shows the city name joined directly to the title, with no separator.
     */
    private val mAdapter =
        object : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.circle_map_item, ArrayList<PoiItem>()) {
            override fun convert(helper: BaseViewHolder?, item: PoiItem?) {
                helper?.setText(com.baidu.ocr.ui.R.id.title, item?.cityName+item?.title)
            }

        }
    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
        TODO("not implemented")
    }

    /**
     * keyword is cleared first, so a later searchPoi without new input searches with an empty
     * keyword; a null result leaves the current list in place.
     */
    override fun onPoiSearched(result: PoiResult?, p1: Int) {
        keyword=""
        if (result == null) return
        mAdapter.replaceData(result.pois)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Coordinates are read only here; a fix obtained later in this session does not change them,
     * so with nothing stored, searchPoi returns at once now and on every keyword search.
     */
    override fun initData() {
        lon = SPUtil.getString(this, "lon")
        lat= SPUtil.getString(this, "lat")
        searchPoi()
    }

    override fun initView() {
        (HeadItemView.getLeftBtn() as ImageView).setImageResource(R.drawable.back_hei)
        HeadItemView.getRigthBtn().setVisibility(View.GONE)
        HeadItemView.getLeftBtn().onClick {finish() }
        getLoacation()
        maprecyclerview.adapter=mAdapter
        maprecyclerview.layoutManager=LinearLayoutManager(this)
        maprecyclerview.addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        mAdapter.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // The chosen PoiItem goes back under the extra key PoiItem, with RESULT_OK.
                setResult(Activity.RESULT_OK, Intent().putExtra("PoiItem",mAdapter.data[i]))
                finish()
            }

        })
        setSearch()

    }

    private fun setSearch() {
        HeadItemView.getAddress().setVisibility(View.GONE)
        HeadItemView.getSsBtn().setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action starts a search; returning false leaves the event
                // unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v.text.toString()
                    KeyboardUtils.hideKeyboard(this@CircleMapActivity,HeadItemView.getSsBtn())
                    searchPoi()
                }
                return false
            }
        })
    }

    private fun searchPoi() {
        if (lat.isEmpty() || lon.isEmpty()) return
        // Empty type and city arguments add no filter beyond the bound set below; each page holds
        // at most 20 results.
        query = PoiSearch.Query(keyword, "", "")
        query?.pageSize=20
        val mPoiSearch = PoiSearch(this, query)
        // The bound is a circle with a radius of 10000 metres around the stored point; for
        // example, lat "31.2" and lon "121.4" become the centre LatLonPoint(31.2, 121.4).
        val bound= PoiSearch.SearchBound(LatLonPoint(lat.toDouble(), lon.toDouble()),10000)
        mPoiSearch.bound=bound
        mPoiSearch.setOnPoiSearchListener(this)
        mPoiSearch.searchPOIAsyn()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

    }

    /**
     * The location client is stopped and destroyed before super.onDestroy, and the field is set to
     * null so any later ?. call on it does nothing.
     */
    override fun onDestroy() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }

    /**
     * The client and its options (a single fix, battery-saving mode, mock locations allowed) are
     * set up before the permission check, so the callback only has to start it.
     */
    private fun getLoacation() {
        mLocationClient = AMapLocationClient(this)
        //设置定位回调监听
        mLocationClient!!.setLocationListener(myLocationListener)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为低功耗模式
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        //只定位一次
        mLocationOption!!.setOnceLocation(true)
        //允许模拟位置
        mLocationOption!!.setMockEnable(true)
        //给定位客户端对象设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)

        Gota.Builder(this)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {

                    override fun onRequestBack(requestCode: Int, response: GotaResponse) {
                        // Location starts whenever the permission check calls back; the response
                        // is not inspected.
                        mLocationClient?.startLocation()
                    }
                })
                .check()
    }

    private val myLocationListener=object:AMapLocationListener{
        override fun onLocationChanged(location: AMapLocation?) {
            if (location != null) {
                // An error code of 0 marks a valid fix; only then are the coordinates stored as
                // strings under lat and lon.
                if (location.getErrorCode() == 0) {

                    LatLng(location.getLatitude(), location.getLongitude())
                    SPUtil.put(this@CircleMapActivity, "lat", location.getLatitude().toString() + "")
                    SPUtil.put(this@CircleMapActivity, "lon", location.getLongitude().toString() + "")
                } else {
                    //定位失败
                    Log.d("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo())
                }
            }
        }

    }
    /**
     * The layout supplies maprecyclerview, which is reached through the synthetic import.
     */
    override fun getLayoutRes():Int=R.layout.circle_map_activity
}
