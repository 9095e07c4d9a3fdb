/*
 * A startup screen that locates the device once, stores the result in preferences, then routes to
 * a welcome, login or main screen. onCreate configures the location client and asks for location
 * permissions, starting location when that request returns. The listener saves lat, lon, city and
 * address and calls initData, which picks the next screen from the stored client id and token.
 * onCreate also stores the push registration ID when present and shows the Shadow web view either
 * way.
 */
package com.privovel.mengzu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.model.LatLng
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.MainActivity
import com.app.ganggoubao.WelComeActivity
import com.app.ganggoubao.ui.login.login.LoginActivity
import com.app.ganggoubao.utils.CLIENT_ID
import com.app.ganggoubao.utils.getToken
import com.gyf.barlibrary.ImmersionBar
import com.shadow.lib.Shadow
import com.ttylc.lobby1.R

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

class SplashActivity : Activity() {

    private var mLocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null
    /**
     * Runs on each location callback; a null location is ignored, so that call saves nothing and
     * navigates nowhere.
     */
    private val myLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    val latLon = LatLng(location.latitude, location.longitude)
                    SPUtil.put(this@SplashActivity, "lat", location.latitude.toString())
                    SPUtil.put(this@SplashActivity, "lon", location.longitude.toString())
                    SPUtil.put(this@SplashActivity, "city", location.city)
                    // The address is the plain concatenation of city, district and street, with no
                    // separators.
                    SPUtil.put(this@SplashActivity, "address", location.city+location.district+location.street)
                    initData()
                } else {
                    //定位失败
                    Log.d("AmapError","location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo())
                    // On any nonzero error code, fixed fallback coordinates and place names are
                    // stored so later screens still find these keys, and navigation continues as
                    // on success.
                    SPUtil.put(this@SplashActivity, "lat", "30.4723034406")
                    SPUtil.put(this@SplashActivity, "lon", "114.4209467750")
                    SPUtil.put(this@SplashActivity, "city", "武汉")
                    SPUtil.put(this@SplashActivity, "address", "武汉")
                    initData()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarColor(R.color.color_white).statusBarDarkFont(true).fitsSystemWindows(true).init()
        setContentView(R.layout.activity_splash)
        mLocationClient = AMapLocationClient(this)
        mLocationClient?.setLocationListener(myLocationListener)
        mLocationOption = AMapLocationClientOption()
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        // With once-location set, the client delivers a single result and then stops.
        mLocationOption?.isOnceLocation = true
        mLocationOption?.isMockEnable=true

        mLocationClient?.setLocationOption(mLocationOption)
        Gota.Builder(this)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
                .requestId(1).setListener(object : Gota.OnRequestPermissionsBack{
                    override fun onRequestBack(requestCode: Int, response: GotaResponse) {
                        // Location starts whatever the response holds; the grant result is not
                        // checked here.
                        mLocationClient?.startLocation()
                    }
                }).check()

        var registrationID = JPushInterface.getRegistrationID(applicationContext)

        Log.i("registrationID", "registrationID================" + registrationID)
        // Both branches show the Shadow web view; only a non-null ID is stored.
        registrationID?.let {
            SPUtil.put(applicationContext, "RegistrationID", registrationID)
            Shadow.sharedInstance().showWebView(this)

        }?:Shadow.sharedInstance().showWebView(this)

    }
    private fun initData() {
        // A missing or empty client id goes to the welcome screen; otherwise an empty token goes
        // to login and a present one to the main screen, and the splash finishes in every case.
        if (SPUtil.getString(this, CLIENT_ID).isNullOrEmpty()) {
            startActivity(Intent(this@SplashActivity, WelComeActivity::class.java))
            finish()
        } else run {
            if(getToken(this).isNullOrEmpty()){
                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))//前往登录
            }else{
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))//前往主页
             }
            finish()
        }
    }

    override fun onDestroy() {
        // Stops locating and detaches the listener before destroying the client, so no callback
        // reaches the finished activity.
        mLocationClient?.stopLocation()
        mLocationClient?.unRegisterLocationListener(myLocationListener)
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }
}
