/*
 * Shows a map of nearby stores and orders, finds the user's position and opens a detail popup when
 * a marker is tapped. initView sets up the map, a one-shot location fix, the RxBus place
 * subscription and marker-tap routing. initData wires each camera stop to a reverse-geocode
 * lookup, whose result decides from the zoom band and any change of city or province whether to
 * call storesMap and with what radius. The list that arrives in OnSuccesData is redrawn as markers
 * tagged "type##id", and a tap on one leads to onOrderProjectData or OnInfoData, which fill
 * VipPop. initView must run before initData, since initData uses mAMap.
 */
package com.app.ganggoubao.ui.personal.home.newmap

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.Toast
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.UiSettings
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.RxSubinfo3
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.module.apibean.Contact
import com.app.ganggoubao.module.apibean.GetOffer
import com.app.ganggoubao.module.apibean.GetProject
import com.app.ganggoubao.module.apibean.MapBean
import com.app.ganggoubao.module.apibean.RequestConfirmOffer
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.apibean.StoreDetails
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.base.HttpBaseBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.business.businessorderdetails.BusinessOrderDetailsActivity
import com.app.ganggoubao.ui.business.fragment.QuoteInfoActivity
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.widget.MemberTipDialog
import com.app.ganggoubao.widget.OrderContactDialog
import com.app.ganggoubao.widget.OrderQuoteDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.custom_info_window2.view.*
import kotlinx.android.synthetic.main.new_mapview_fragment.*
import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Implements the contract's view callbacks; each one turns a result into markers, a popup, a toast
 * or a new screen.
 */
class NewMapActivity : MVPBaseActivity<NewMapContract.View, NewMapPresenter>(), NewMapContract.View {



    /**
     * Assigned from MapView.map in initView; it is the same object as MapView.map used elsewhere
     * in this class.
     */
    private lateinit var mAMap: AMap//地图层
    /**
     * Holds a zoom band from getZoomLevel (1 to 4), not the raw zoom; stays 0 until the first
     * camera stop.
     */
    var currentZoomLevel: Int = 0//当前地图缩放级别
    /**
     * Camera target saved in onCameraChangeFinish and read by the reverse-geocode listener as the
     * centre of each storesMap query.
     */
    lateinit var latLng: LatLng
    //定位需要的声明
    private var mLocationClient: AMapLocationClient? = null//定位发起端
    private var mLocationOption: AMapLocationClientOption? = null//定位参数
    private var mPlaceSubscription: Disposable? = null//地点总线订阅，重新订阅前与页面销毁时释放
    /**
     * Set only by a successful location fix; it is the origin for the popup distances.
     */
    var Dw: LatLng? = null//当前位置点
    /**
     * Bumped by each OnSuccesData. The marker thread keeps its own copy and adds a marker only
     * while the copies still match. Example: list one runs as generation 1; when list two arrives
     * it becomes 2, and any pending adds from list one are dropped.
     */
    private var markerGeneration = 0

    /**
     * Fills the popup with the order and its distance in metres, cut to an integer (1234.7 becomes
     * "1234"). All three click handlers are bound again on every call, so they always act on the
     * latest data.
     */
    override fun onOrderProjectData(data: GetProject) {
        var lat2 = LatLng(data.base.lat.toDouble(), data.base.lng.toDouble())
        var mark = AMapUtils.calculateLineDistance(Dw, lat2)//计算距离

        VipPop.setTypeAndText(null, data, mark.toInt().toString())
        VipPop.setShow(true)
        (VipPop.findViewById(R.id.ll_relation) as LinearLayout).onClick {
            VipPop.setShow(false)

            // Contact button: asks the server for the project's contact. Status 1 with a mobile
            // opens the dialer pre-filled but does not place the call. Status 1 without a mobile
            // does nothing. Any other non-null result shows OrderContactDialog.
            var id: String = data.base.project_id.toString()
            var baseObserver: BaseObserver<Contact> = object : BaseObserver<Contact>() {
                override fun doOnNoData(msg: String) {}

                override fun doOnNext(data: Contact?, msg: String) {
                    if (data != null && data!!.status == 1) {
                        if (data!!.mobile != null) {
                            this@NewMapActivity.startActivity(Intent().setAction("android.intent.action.DIAL").setData(Uri.parse(
                                    "tel:" + data!!.mobile!!)))
                        }
                    } else {
                        data?.let { OrderContactDialog(this@NewMapActivity, it, id).show() }
                    }
                }
            }
            NetWorkFactory.get().getProjectContact(body = BaseRequestBean(data = RequestgetProject(id))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver)

        }
        (VipPop.findViewById(R.id.ll_op) as LinearLayout).onClick {
            VipPop.setShow(false)

            // Quote button: checks whether the project can be quoted. A non-empty offer_id other
            // than "0" goes on to offer, "0" shows a toast, and an empty id does nothing.
            var observable = object : BaseObserver<GetOffer>() {
                override fun doOnNoData(msg: String) {}

                override fun doOnNext(data1: GetOffer?, msg: String) {
                    if (data1 != null && !TextUtils.isEmpty(data1!!.offer_id) && !TextUtils.equals(data1!!.offer_id, "0"))
                        offer(Integer.parseInt(data1!!.offer_id))
                    else if (TextUtils.equals(data1?.offer_id, "0"))
                        Toast.makeText(App.sContext, "无法报价", Toast.LENGTH_SHORT).show()
                }

                override fun isShowMsg(): Boolean {
                    return false
                }

                // Codes 100 and 90 open OrderQuoteDialog with that code. Any other non-200 code
                // shows the server's message if it has one.
                override fun onNext(t: HttpBaseBean<out GetOffer>) {
                    super.onNext(t)
                    if (t.code == 100 || t.code == 90) {
                        OrderQuoteDialog(this@NewMapActivity, t.code).show()
                    } else if (t.code != 200) {
                        if (!TextUtils.isEmpty(t.msg)) {
                            Toast.makeText(App.sContext, t.msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            NetWorkFactory.get().checkProjectOffer(body = BaseRequestBean(data = RequestgetProject(data.base.project_id.toString()))).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(observable)

        }
        // Tapping the popup body opens the order details. A negative request code means no result
        // comes back to this activity.
        VipPop.onClick {
            VipPop.setShow(false)
            val id = data.base.project_id.toString()
            val intent = Intent(this@NewMapActivity, BusinessOrderDetailsActivity::class.java)
            intent.putExtra("project_id", id)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

    }

    /**
     * Confirms the offer, then opens QuoteInfoActivity. The deadline is integer-divided by 1000
     * ("90000" gives 90), and the quantity is joined to the unit (5 and "t" give "5t").
     */
    fun offer(offer_id: Int) {
        var loginObservable = NetWorkFactory.get().offer(body = BaseRequestBean(data = RequestConfirmOffer(offer_id)))
        var loginObserver: BaseObserver<GetOffer> = object : BaseObserver<GetOffer>() {
            override fun doOnNoData(msg: String) {}

            override fun doOnNext(data1: GetOffer?, msg: String) {
                // The !! operators throw if offer_id, unit_name or quantity comes back null, and
                // parseInt throws on a non-numeric deadline.
                QuoteInfoActivity.launch(this@NewMapActivity, data1?.offer_id!!,
                        Integer.parseInt(data1?.deadline) / 1000,
                        data1?.unit_name!!,
                        "${data1?.quantity}${data1?.unit}",
                        data1?.quantity!!
                )
            }
        }

        loginObservable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(loginObserver)
    }

    /**
     * Popup for a store, built like onOrderProjectData. The contact button asks for the store
     * owner's contact by user_id. The other button cancels or adds the collection depending on
     * is_collection.
     */
    override fun OnInfoData(data: StoreDetails) {
        var lat2 = LatLng(data.lat.toDouble(), data.lng.toDouble())
        var mark = AMapUtils.calculateLineDistance(Dw, lat2)//计算距离

        VipPop.setTypeAndText(data, null, mark.toInt().toString())
        VipPop.setShow(true)
        (VipPop.findViewById(R.id.ll_relation) as LinearLayout).onClick {
            VipPop.setShow(false)
            if (data != null && !TextUtils.isEmpty(data.user_id.toString()))
                mPresenter?.contact(data.user_id.toString())
        }
        (VipPop.findViewById(R.id.ll_op) as LinearLayout).onClick {
            VipPop.setShow(false)
            if (data.is_collection == 1) {
                mPresenter?.cancelCollection(data.store_id.toString())
            } else {
                mPresenter?.collection(data.store_id.toString())
            }
        }
        // The body opens the company details with the store id and name. The IsNotMap flag is
        // passed as true.
        VipPop.onClick {
            VipPop.setShow(false)
            val intent = Intent(this@NewMapActivity, CompanyDetailsActivity::class.java)
            intent.putExtra("store_id", data.store_id.toString())
            intent.putExtra("IsNotMap", true)
            intent.putExtra("store_name", data.store_name)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
    }

    override fun onCollectionCancel() {
 Toast.makeText(App.sContext, "取消收藏成功", Toast.LENGTH_SHORT).show()
    }

    override fun onCollectionSuccess() {
        Toast.makeText(App.sContext, "收藏成功", Toast.LENGTH_SHORT).show()
    }

    override fun getLayoutRes(): Int {
        return R.layout.new_mapview_fragment
    }

    /**
     * A non-empty mobile opens the dialer, and a failure to start it, such as no dialer app, shows
     * a toast. An empty mobile shows the membership tip dialog instead.
     */
    override fun onContactMobile(data: ContactData) {
        if (!TextUtils.isEmpty(data.mobile)) {
            try {
                var intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + data.mobile)
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(App.sContext, "无法拨打电话", Toast.LENGTH_SHORT).show()
            }
        } else {
            MemberTipDialog(this, data).show()
        }
    }

    /**
     * Removes every marker, then redraws the user's own marker from the saved "lat"/"lon" strings
     * and builds the list markers on a background thread.
     */
    override fun OnSuccesData(maplist: MutableList<MapBean>) {

        mAMap.clear()

        // Records the area and band that this list belongs to. The geocode listener compares
        // against these so it does not reload the same city or province.
        lastCityName = currentCityName
        lastProviceName = currentProviceName
        lastZoomLevel = currentZoomLevel

        val marke = MarkerOptions()
        // If no position has been saved yet, or it does not parse, the exception is swallowed and
        // no own-position marker is drawn.
        try {
            val share = LatLng.CREATOR
            val decodeParseDouble = SPUtil.getString(this, "lat").toDouble()
            val decodeParseDouble1 = SPUtil.getString(this, "lon").toDouble()
            marke.position(LatLng(decodeParseDouble, decodeParseDouble1))
            marke.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.dwmarker)))
            // This marker has no snippet, so the marker click listener ignores taps on it.
            MapView.map.addMarker(marke).showInfoWindow()

        } catch (e: Exception) {

        }


        val generation = ++markerGeneration
        // The views are inflated and turned into bitmaps off the UI thread; only addMarker is
        // posted back to it.
        Thread {
            for (i in 0 until maplist.size) {
                var view = LayoutInflater.from(getViewContext()).inflate(R.layout.custom_info_window2, null)
                var markerOptions = MarkerOptions()
                var isAdd = false
                // Type -1 gets the order icon. Type 1 gets an icon by level 1, 2 or 3. Any other
                // type or level leaves isAdd false, and that entry gets no marker.
                when (maplist[i].type) {
                    -1 -> {
                        view.mapIcon.setImageResource(R.mipmap.icon_ditu_order)
                        isAdd = true
                    }
                    1 -> {
                        when (maplist[i].level) {
                            1 -> {
                                view.mapIcon.setImageResource(R.mipmap.icon_ditu_putong)
                                isAdd = true
                            }

                            2 -> {
                                view.mapIcon.setImageResource(R.mipmap.icon_ditu_gaoji)
                                isAdd = true
                            }
                            3 -> {
                                view.mapIcon.setImageResource(R.mipmap.icon_ditu_zuanshi)
                                isAdd = true
                            }
                        }
                    }
                }
                if (isAdd) {
                    // The snippet carries the routing key for the click listener, e.g. type -1 and
                    // id 57 give "-1##57".
                    markerOptions.snippet(maplist[i].type.toString() + "##" + maplist[i].store_id.toString())
                    markerOptions.position(LatLng(maplist[i].lat.toDouble(), maplist[i].lng.toDouble())).icon(BitmapDescriptorFactory.fromView(view))
                    // Skipped once a newer OnSuccesData has bumped markerGeneration.
                    com.pawegio.kandroid.runOnUiThread { if (generation == markerGeneration) mAMap.addMarker(markerOptions) }
                }
            }
        }.start()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must receive the saved state here before its map is used in initView; the
        // other lifecycle calls are forwarded below.
        MapView.onCreate(savedInstanceState)

    }


    /**
     * Also re-run by the dinwei button. That is why it first disposes the earlier bus subscription
     * and destroys the earlier location client, clears the markers and asks for a new one-shot
     * fix.
     */
    override fun initView() {
        iv_back.onClick { finish() }//返回按钮返回
        mAMap = MapView.map

        // Search turns on search mode, keeps the key and moves the camera to a fixed point at zoom
        // 5. The move ends in onCameraChangeFinish, whose geocode result sends a radius-3000 query
        // with the key. Returning false lets the editor's default handling go on.
        edit_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(this, edit_search)
                search = true;
                mSearchKey = edit_search.text.toString()
                val latLng = LatLng(34.532277, 108.827381);
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 5f));
            }
            false
        }
        // Leaves search mode and clears the key. No query is sent until the next camera stop.
        iv_delete.onClick {
            search = false;
            edit_search.setText("")
            mSearchKey = ""
            KeyboardUtils.hideKeyboard(this@NewMapActivity, edit_search)
        }
        dinwei.onClick {
            initView()
        }

        // A posted RxSubinfo3 moves the camera to its point at zoom 13, then queries a 3000 radius
        // with the current search type and key. The subscription from an earlier initView is
        // released first, so each event queries once.
        mPlaceSubscription?.dispose()
        mPlaceSubscription = RxBus.get().subscribe(RxSubinfo3::class.java, Consumer<Any> {

            val subinfo: RxSubinfo3 = it as RxSubinfo3
            val latLng = LatLng(it.lat.toDouble(), it.lon.toDouble())
            //移动到地图
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))
            //地图搜索

            mPresenter?.storesMap(subinfo.lat, subinfo.lon, "3000", mSearchType, mSearchKey)
        })

        // Drops the markers of the previous run when initView is called again.
        mAMap.clear()
        //设置一些amap的属性
        val settings: UiSettings = mAMap.uiSettings
        settings.setZoomControlsEnabled(false)
        //初始化定位

        mLocationClient?.onDestroy()
        // A fresh client each run; the old one is destroyed just before, so reruns do not leave
        // one running.
        mLocationClient = AMapLocationClient(this)
        mLocationClient?.setLocationListener { location ->

            if (null != location) {
                // Error code 0 is a fix. The camera moves to it at zoom 13, which starts a geocode
                // query through the camera listener. The coordinates are saved as strings for
                // OnSuccesData's own-position marker and kept in Dw for distances.
                if (location.errorCode == 0) {
                    var lat2 = LatLng(location.latitude, location.longitude)
                    MapView.map.moveCamera(CameraUpdateFactory.newLatLngZoom(lat2, 13f));
                    SPUtil.put(this, "lat", location.latitude.toString())
                    SPUtil.put(this, "lon", location.longitude.toString())
                    Dw = LatLng(location.latitude, location.longitude)
                } else {
                    Log.d("AmapError", "location Error, ErrCode:" + location.errorCode +
                            ", errInfo:" + location.errorInfo)
                }
            }
        }

        //初始化AMapLocationClientOption对象

        mLocationOption = AMapLocationClientOption()
        // Battery-saving mode, one fix per startLocation, and mock positions are accepted.
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        mLocationOption?.isOnceLocation = true//不论是高精度还是低功耗都只定位一次
        mLocationOption?.isMockEnable = true//模拟位置
        mLocationClient?.setLocationOption(mLocationOption)
        // Zoom 13 falls in the 11..20 band, so the first camera stop is treated as CITY_LEVEL.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(13f))
        // The listener ignores the permission response and starts location in every case it is
        // called.
        Gota.Builder(this)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .requestId(1)
                .setListener({ requestCode: Int, response: GotaResponse -> mLocationClient?.startLocation() })
                .check()

        mAMap.setOnMapClickListener {
            // 0 is View.VISIBLE, so a tap on the map hides an open popup.
            if (VipPop.getVisibility() == 0)
                VipPop.setShow(false)
        }
        // Splits the snippet written in OnSuccesData. "-1" asks for the project and "1" asks for
        // the store. Returning true marks the tap as handled, so the map's default marker reaction
        // does not run.
        mAMap.setOnMarkerClickListener {
            if (it.snippet != null) {
                var split = it.snippet.split("##")
                if (split.size > 1) {
                    var pos = split[0]

                    if (TextUtils.equals(pos, "-1"))
                    {
                        mPresenter?.getProject(split[1])
                    } else if (TextUtils.equals(pos, "1")) {

                        mPresenter?.storeInfo(split[1])
                    }
                }
            }
            true
        }
    }

    /**
     * While true, every camera stop queries with the search key whatever the zoom band.
     */
    var search: Boolean = false
    /**
     * Passed unchanged to every storesMap call; nothing in this class changes it.
     */
    var mSearchType = "2"
    var mSearchKey = ""

    /**
     * Band values returned by getZoomLevel and matched in the geocode listener.
     */
    var CITY_LEVEL = 1
    var PROVICE_LEVEL = 2
    var COUNTRY = 3
    var CENTER = 4
    /**
     * Updated in OnSuccesData. lastZoomLevel starts at -1, so the first band comparison always
     * differs.
     */
    var lastCityName = ""
    var lastProviceName = ""
    var lastZoomLevel = -1
    var currentCityName = ""
    var currentProviceName = ""

    private var geocodeSearch: GeocodeSearch? = null//逆地理编码类

    /**
     * Reverse geocoding turns each camera stop into a city and province, and those decide whether
     * the marker list is reloaded.
     */
    override fun initData() {
        //逆地理编码初始化
        geocodeSearch = GeocodeSearch(this)
        geocodeSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, p1: Int) {

                // Search mode queries a 3000 radius around the camera target every time.
                if (search) {
                    mPresenter?.storesMap(latLng.latitude.toString(), latLng.longitude.toString(), "3000", mSearchType, mSearchKey)
                } else {
                    // Browsing queries carry no key, so it is cleared before the address checks.
                    mSearchKey = ""
                    // A lookup that returns no address sends no query.
                    currentCityName = regeocodeResult?.regeocodeAddress?.city ?: return
                    currentProviceName = regeocodeResult?.regeocodeAddress?.province ?: return

                    // Example: zoom 12.4 gives CITY_LEVEL. If the last list was also city band in
                    // the same city, nothing is sent; panning into another city sends radius 100.
                    // The province band sends 500 when the band or province changes. COUNTRY sends
                    // 3000 only on a band change, and CENTER sends nothing.
                    when (currentZoomLevel) {
                        CITY_LEVEL -> if (lastZoomLevel != currentZoomLevel || lastCityName != currentCityName) {
                            mPresenter?.storesMap(latLng.latitude.toString(), latLng.longitude.toString(), "100", mSearchType, mSearchKey)

                        }
                        PROVICE_LEVEL -> if (lastZoomLevel != currentZoomLevel || lastProviceName != currentProviceName) {
                            mPresenter?.storesMap(latLng.latitude.toString(), latLng.longitude.toString(), "500", mSearchType, mSearchKey)

                        }

                        COUNTRY -> if (lastZoomLevel != currentZoomLevel) {
                            mPresenter?.storesMap(latLng.latitude.toString(), latLng.longitude.toString(), "3000", mSearchType, mSearchKey)

                        }

                        CENTER -> if ((lastZoomLevel != currentZoomLevel)) {

                        }

                    }
                }


            }

            override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
            }
        })

        //地图滑动监听器
        mAMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                if (cameraPosition != null) {
                    val target = cameraPosition.target
                    if (target != null) {
                        // 将当前位置传入地理编码类进行查询
                        val query = RegeocodeQuery(LatLonPoint(target.latitude, target.longitude), 500f, GeocodeSearch.AMAP)
                        geocodeSearch?.getFromLocationAsyn(query)
                        // The band is stored so the geocode listener can compare it with
                        // lastZoomLevel.
                        currentZoomLevel = getZoomLevel(cameraPosition.zoom)
                        latLng = target
                    }
                }

            }

            override fun onCameraChange(p0: CameraPosition?) {
            }

        })


    }


    /**
     * Forwards the activity lifecycle to the MapView.
     */
    override fun onResume() {
        super.onResume()
        MapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        MapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        MapView.onSaveInstanceState(outState)
    }

    /**
     * Besides the map, releases the location client and the bus subscription that initView
     * created.
     */
    override fun onDestroy() {
        super.onDestroy()
        MapView?.onDestroy()
        mLocationClient?.onDestroy()
        mPlaceSubscription?.dispose()

    }

    /**
     * Truncates the zoom before matching: 10.9 becomes 10 and gives PROVICE_LEVEL. Both 4.5 and 21
     * give CENTER.
     */
    fun getZoomLevel(zoom: Float): Int {
        when (zoom.toInt()) {
            in 11..20 -> {
                return CITY_LEVEL

            }
            in 7..10 -> {
                return PROVICE_LEVEL
            }
            in 5..6 -> {
                return COUNTRY
            }
            else -> {
                return CENTER
            }
        }
    }


}
