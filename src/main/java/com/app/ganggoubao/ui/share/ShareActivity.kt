/*
 * Shows a share panel anchored to the bottom of the screen, whose four buttons pass a fetched link
 * to the one-key share library for one chosen platform. onCreate attaches the button listeners and
 * starts one network request, chosen from the intent extras. It then styles the status bar and
 * resizes the window. The request's success callback fills the shared fields logourl, content,
 * title and url on the main thread, and showShare reads them when a button is tapped. Each button
 * finishes the activity once a share has started.
 */
package com.app.ganggoubao.ui.share

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.OnekeyShareTheme
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.app.ganggoubao.R
import com.app.ganggoubao.module.apibean.RequestBean
import com.app.ganggoubao.module.apibean.RequestGoodsId
import com.app.ganggoubao.module.apibean.RequestShare
import com.app.ganggoubao.module.apibean.share
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.gyf.barlibrary.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class ShareActivity : Activity() {
    lateinit var immersionBar: ImmersionBar
    var iconUrl = "https://www.share-app.example/static/site/images/qrcode.png"//分享的logo地址
    val registerText = "中国钢结构全产业链交易平台，加入云钢通，让绿色建筑席卷全球！"//注册文案
    val orderText = "查看最新订单详情，立即获取联系方式!"//订单文案
    val circleText = "工程行业的朋友圈、立即查看更多精彩内容！"
    /**
     * Used as the title by the mType branches; showShare declares a local of the same name holding
     * the app name, which hides this field there.
     */
    var shareTitle = "云钢通"// 分享标题
    /**
     * Never null because of the elvis, so a missing extra becomes empty and the mType branches are
     * tried instead.
     */
    private val mProjectId by lazy { intent.getStringExtra("project_id")?:"" }
    /**
     * Null when the extra is missing; then no branch in initData matches, no request is made and
     * the buttons stay inert.
     */
    private val mType by lazy { intent.getStringExtra("mType") }
    private val id by lazy { intent.getStringExtra("id") }
    /**
     * These four fields start empty and are written only by the request callbacks in initData;
     * showShare copies them into the share request.
     */
    var logourl: String = ""
    var content: String = ""
    var title: String = ""
    var url: String = ""
    /**
     * setStateBar must run before initHead because it assigns the lateinit immersionBar that
     * initHead reads first; swapping them would throw an uninitialized-property exception.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_activity)
        initView()
        initData()
        setStateBar()
        initHead()
    }

    private fun initHead() {
        // Re-initialises the bar set up in setStateBar, again with fitsSystemWindows off, before
        // the window is resized.
        immersionBar.fitsSystemWindows(false).init()
        val window : Window = window
        val lp : WindowManager.LayoutParams = window.attributes
        val windowManager = windowManager
        val d = windowManager.defaultDisplay
        val scale = 0.38
        // For a display 2000 pixels high, 2000 * 0.38 = 760, so the panel is 760 pixels tall and
        // full width at the bottom.
        lp.height = (d.height * scale).toInt()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT

        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }

    private fun setStateBar() {
        immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(android.R.color.transparent)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .init()

        immersionBar
            .init()
    }
    fun initView(){
        val wechat = findViewById<RadioButton>(R.id.wechat)
        wechat.onClick {
            if (url.isEmpty()) return@onClick
            showShare(this@ShareActivity,  Wechat.NAME, false)
            // The activity closes right after handing off to the share library; the other three
            // handlers repeat this guard, share and finish pattern with a different platform name.
            finish()
        }
        val wechatmoments = findViewById<RadioButton>(R.id.wechatmoments)
        wechatmoments.onClick{
            if (url.isEmpty()) return@onClick
            showShare(this@ShareActivity, WechatMoments.NAME, false)
            finish()
        }
        val qq = findViewById<RadioButton>(R.id.qq)
        qq.onClick {
            if (url.isEmpty()) return@onClick
            showShare(this@ShareActivity, QQ.NAME, false)
            finish()
        }
        val qzone = findViewById<RadioButton>(R.id.qzone)
        qzone.onClick {
            if (url.isEmpty()) return@onClick
            showShare(this@ShareActivity,QZone.NAME, false)
            finish()
        }
    }
    /**
     * 有 project_id 时分享订单，否则按 mType 请求对应的分享内容
     */
    fun initData() {
          // A non-empty project_id takes precedence over mType; this branch uses orderText as both
          // content and title, while the mType "1" branch uses shareTitle as the title.
          if (!mProjectId.isNullOrEmpty()) {
              val shareOrder = NetWorkFactory.get().shareOrder(body = BaseRequestBean(data= RequestShare(id = mProjectId)))
              // The request runs on the io scheduler and its result is delivered on the main
              // thread, so the fields are written on the same thread whose click handlers read
              // them.
              shareOrder.subscribeOn(Schedulers.io())
                  .unsubscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(object : BaseObserver<share>() {
                      override fun doOnNext(data: share?, msg: String) {
                          // A null payload returns early and leaves url empty, so the buttons keep
                          // doing nothing.
                          data?:let {
                              return
                          }

                          logourl = data?.image
                          content = orderText
                          title = orderText
                          url = data?.url
                      }

                      // A no-data response changes nothing; all fields keep their empty defaults.
                      override fun doOnNoData(msg: String) {

                        }

                  })

          }else if (mType == "0") {
            //朋友圈内容分享
            val shareOrder = NetWorkFactory.get().shareCircel(body = BaseRequestBean(data= RequestShare(id = id)))
            // Same threading and null handling as the project_id branch; only the endpoint and the
            // content text differ.
            shareOrder.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<share>() {
                    override fun doOnNext(data: share?, msg: String) {
                        data?:let {
                            return
                        }

                            logourl = data?.image
                            content = circleText
                            title = shareTitle
                            url = data?.url

                    }

                    override fun doOnNoData(msg: String) {

                    }

                })

        } else if (mType == "1") {
            //订单分享
            val shareOrder = NetWorkFactory.get().shareOrder(body = BaseRequestBean(data= RequestShare(id = id)))
            shareOrder.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<share>() {
                    override fun doOnNext(data: share?, msg: String) {
                        data?:let {
                            return
                        }

                            logourl = data?.image
                            content = orderText
                            title = shareTitle
                            url = data?.url

                    }

                    override fun doOnNoData(msg: String) {

                    }

                })

        } else if (mType == "3") {
            //注册分享
            val shareOrder = NetWorkFactory.get().share(body = BaseRequestBean(data= RequestBean()))
            // Unlike the other branches, this request sends an empty RequestBean, so the id extra
            // is not used.
            shareOrder.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<share>() {
                    override fun doOnNext(data: share?, msg: String) {
                        data?:let {
                            return
                        }

                            logourl = data?.image
                            content = registerText
                            title = shareTitle
                            url = data?.url

                    }

                    override fun doOnNoData(msg: String) {

                    }

                })
        } else if (mType == "4") {
            //商品详情分享
            val shareOrder = NetWorkFactory.get().shareGoods(body = BaseRequestBean(data= RequestGoodsId(goods_id=id)))
            shareOrder.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<share>() {
                    override fun doOnNext(data: share?, msg: String) {
                        data?:let {
                            return
                        }
                            // This response supplies img and its own title instead of image and
                            // shareTitle, while the content still uses registerText.
                            logourl = data?.img
                            content = registerText
                            title = data?.title
                            url = data?.url

                    }
                    override fun doOnNoData(msg: String) {
                    }
                })
        }


    }
    override fun onPause() {
        super.onPause()
        // Passing 0 for both animations suppresses the transition while the activity is paused,
        // for example after finish is called from a button tap.
        overridePendingTransition(0, 0)
    }

    /**
     * @param context             上下文
     * @param platformToShare     指定直接分享平台名称，一旦设置了平台名称，则九宫格不会显示
     * @param showContentEdit     是否要显示编辑页
     */
    fun showShare(
        context: Context,
        platformToShare: String?,
        showContentEdit: Boolean
    ) {
        val oks = OnekeyShare()
        // Every call site in this activity passes false, so silent is set to true and the edit
        // page is skipped.
        oks.setSilent(!showContentEdit)
        if (platformToShare != null) {
            // With a platform set, the platform grid is not shown; all four buttons pass a
            // platform name.
            oks.setPlatform(platformToShare)
        }
        val shareTitle = getString(R.string.app_name)
        oks.setTheme(OnekeyShareTheme.CLASSIC)
        oks.disableSSOWhenAuthorize() //总是使用网页分享
        oks.setTitle(shareTitle)
        oks.setSite(shareTitle)
        oks.setVenueName(shareTitle)
        oks.setVenueDescription(shareTitle)
        // These fields are read when a button is tapped. The buttons do nothing until the request
        // has filled in the share link.
        oks.setImageUrl(logourl)
        // These values come from the fields filled by initData, so they reflect whichever request
        // last completed with data.
        oks.setText(content)
        // Called after setTitle(shareTitle) above, so the fetched title is the last value given.
        oks.setTitle(title)
        // The same link is given both as the title link and as the share link.
        oks.setTitleUrl(url)
        oks.setUrl(url)
        // Success and failure each show a toast; cancelling does nothing.
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(
                platform: Platform,
                i: Int,
                hashMap: HashMap<String, Any>
            ) {
                toast("分享成功")
            }

            override fun onError(
                platform: Platform,
                i: Int,
                throwable: Throwable
            ) {
                toast("分享失败")
            }

            override fun onCancel(platform: Platform, i: Int) {}
        })
        oks.show(context)
    }


}
