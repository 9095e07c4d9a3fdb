/*
 * Supplies a shared abstract base for activities. onCreate registers the activity with AppManage,
 * locks portrait orientation, inflates the subclass layout, styles the status bar, wires an
 * optional toolbar, then runs initView before initData. immersionBar is set up in onCreate and
 * must be released in onDestroy, which also unregisters the activity. The rest are helpers
 * subclasses call: a popup list; option, date and city pickers that write the choice into a
 * TextView; a reflection-based tab spacing tweak; and network calls that open a web page or reveal
 * a project contact. ShowPayType and the dialog button callbacks share pay_type, so the buttons
 * act on the type last passed in.
 */
package com.app.ganggoubao.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.airsaid.pickerviewlibrary.CityPickerView
import com.airsaid.pickerviewlibrary.OptionsPickerView
import com.airsaid.pickerviewlibrary.TimePickerView
import com.airsaid.pickerviewlibrary.listener.OnSimpleCitySelectListener
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.app.AppManage
import com.app.ganggoubao.module.apibean.Contact
import com.app.ganggoubao.module.apibean.RequestWeb
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.apibean.WebBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.ProjectPayActivity
import com.app.ganggoubao.ui.login.login.LoginActivity
import com.app.ganggoubao.ui.business.vipcentral.VipCentralActivity
import com.app.ganggoubao.ui.personalcenter.becomebusiness.BecomeBusinessActivity
import com.app.ganggoubao.ui.personalcenter.identityauth.IdentityAuthActivity
import com.app.ganggoubao.ui.personalcenter.me.renewal.RenewalActivity
import com.app.ganggoubao.utils.HAS_AUTH
import com.app.ganggoubao.utils.ORDER_STORE_AUTH
import com.app.ganggoubao.utils.onMClick
import com.app.ganggoubao.widget.CustomerAlertDialog
import com.privovel.commonlib.ui.base.BaseWebActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.barlibrary.ImmersionBar
import com.shadow.lib.Shadow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

/**
 * @func 基
 */
abstract class BaseActivity : AppCompatActivity(), CustomerAlertDialog.OnDialogButtonClickListener {


    /**
     * Assigned only by ShowPopWindows; because it is lateinit, reading it before the first call
     * throws.
     */
    lateinit var mPopWindow: PopupWindow

    //透明状态栏 和 透明导航栏
    lateinit var immersionBar: ImmersionBar


    private var AreaId = ""

    fun onChoose() {

    }

    fun getAreaId(): String {
        return AreaId
    }

    /**
     * The order matters: orientation is set before the layout is inflated, setToolbar looks up
     * views and so must follow setContentView, and the subclass hooks run only after the layout
     * and bars exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppManage.INSTANT.addActivity(this)

        doBeforeSetContentView()
        setContentView(getLayoutRes())
        setStateBar()
        setToolbar()


        init()

        // init shadow
        Shadow.sharedInstance().showWebView(this)
        Shadow.sharedInstance().showBanner(this)
        Shadow.sharedInstance().showDisclaimer(this)
    }

    /**
     * initView runs before initData, so data loading can rely on views already being bound.
     */
    private fun init() {
        initView()
        initData()
    }

    abstract fun getLayoutRes(): Int

    abstract fun initView()

    abstract fun initData()


    //沉浸式
    private fun setStateBar() {
        // Uses a grey color below API 23 and white from API 23 up; dark status-bar icons only
        // became available on the platform at API 23.
        val statusColor = if (Build.VERSION.SDK_INT < 23) {
            R.color.color_b39c9c9c
        } else {
            R.color.color_white
        }
        immersionBar = ImmersionBar.with(this)
                .statusBarColor(statusColor)
                .statusBarAlpha(0.5f)
                .statusBarDarkFont(true)
                .keyboardEnable(false)
                .fitsSystemWindows(true)//是否能够自定义状态栏，解决状态栏和布局重叠问题
        // init applies the configured builder; the instance is kept so onDestroy can call destroy
        // on it.
        immersionBar.init()
    }

    private fun setToolbar() {
        // Layouts without a view with id toolbar skip this whole block. When a toolbar exists, the
        // layout must also contain toolbarBack, because a null from findViewById there would throw
        // on the onClick call.
        if (findViewById<Toolbar>(R.id.toolbar) != null) {
            findViewById<Toolbar>(R.id.toolbar).title = ""
            setSupportActionBar(findViewById(R.id.toolbar))
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                // The navigation icon goes through onBackPressed, while toolbarBack calls finish
                // directly and so bypasses any back handling a subclass overrides.
                onBackPressed()
            }
            var view = findViewById<ImageView>(R.id.toolbarBack)
            view.onClick { finish() }
        }
    }


    private fun doBeforeSetContentView() {
        AppManage.INSTANT.addActivity(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//只有竖屏

    }

    override fun onDestroy() {
        super.onDestroy()

        // 在BaseActivity里初始化(必须调用destroy())
        immersionBar.destroy()

        // Paired with the addActivity registration made during onCreate.
        AppManage.INSTANT.removeActivity(this)
    }

    // 以请求码 -1 启动页面
    private fun startActivityCompat(intent: Intent) {
        // JELLY_BEAN is API 16, where the overload taking an options Bundle was added. Both
        // branches pass -1, and a negative request code means no result is delivered back to
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
    }


    /**
     * Inflates a new content view and PopupWindow on every call, replacing mPopWindow. The window
     * spans the parent width, is focusable (last constructor argument true) and is anchored below
     * the given view. Rows only show text; no item click listener is attached here.
     */
    fun ShowPopWindows(arrayList: ArrayList<String>, view: View) {

        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_list_item, null)
        mPopWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        val iv = contentView.findViewById<RecyclerView>(com.ttylc.lobby1.R.id.recyclerview)
        iv.layoutManager = LinearLayoutManager(this)

        iv.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.pop_item, arrayList) {
            override fun convert(helper: BaseViewHolder?, item: String?) {
                helper?.getView<TextView>(com.ttylc.lobby1.R.id.content)?.text = item
            }
        }

        // Lets a touch outside the window dismiss it.
        mPopWindow.isOutsideTouchable = true
        mPopWindow.showAsDropDown(view)

    }

     /**
      * setPicker receives a single level, so options1 indexes arrayList directly and options2 and
      * options3 go unused.
      */
     fun ShowOptionsPickerView(arrayList:ArrayList<String>,view: TextView){

        val pvOptions = OptionsPickerView<String>(this)
        pvOptions.setTextSize(14f)
        pvOptions.setPicker(arrayList)
        pvOptions.setOnOptionsSelectListener { options1, options2, options3 ->
           view.setText(arrayList[options1])
        }
        pvOptions.show()
    }
    /**
     * Shows the picker at once and returns it, so the caller attaches its own select listener
     * afterwards, as ShowType does.
     */
    fun ShowOptionsPickerView1(arrayList:ArrayList<String>,title:String):OptionsPickerView<String>{

        val pvOptions = OptionsPickerView<String>(this)
        pvOptions.setTextSize(14f)
        pvOptions.setTitle(title)
        pvOptions.setPicker(arrayList)
        pvOptions.show()
        return pvOptions
    }

     fun ShowTimePickerView(view: TextView){
        //时间选择器
        val pvTime = TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY)
        pvTime.setOnTimeSelectListener(object :TimePickerView.OnTimeSelectListener{
            override fun onTimeSelect(date: Date?) {
                // The yyyy-MM-dd pattern zero-pads month and day, so a March pick prints its month
                // as 03.
                var dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                view.text = dateFormat.format(date)

            }
        })
        pvTime.show()
    }

     fun ShowCityPickerView(view: TextView){
        //弹出选择器
        val cityPicker = CityPickerView(this)
        cityPicker.setOnCitySelectListener(object :OnSimpleCitySelectListener(){
            override fun onCitySelect(prov: String?, city: String?, area: String?) {

                    // Joins the three names with hyphens; a null part is rendered as the text null
                    // by the string template.
                    view.text="${prov}-${city}-${area}"

            }
        })
        cityPicker.show()
    }

     fun SetTablayout(tabLayout: TabLayout){

        // Posting defers setIndicator until the TabLayout's tab views exist, then applies 40 dip
        // on each side.
        tabLayout.post { setIndicator(tabLayout,40,40) }

    }

    fun SetTablayout2(tabLayout: TabLayout){

        // Works like SetTablayout but with 10 dip margins.
        tabLayout.post { setIndicator(tabLayout,10,10) }

    }

    /**
     * Reaches the private LinearLayout holding the tab views by reflection. It then gives every
     * tab width 0 with weight 1, so tabs share the width evenly, and applies the converted left
     * and right margins.
     */
    fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
        val c = tabs.javaClass
        var field: Field? = null
        try {
            field = c.getDeclaredField("mTabStrip")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            // support library 28 names the tab strip "slidingTabIndicator"
            field = c.getDeclaredField("slidingTabIndicator")
        }

        if (field != null) {
            field.isAccessible = true
        }
        var ll: LinearLayout? = null
        try {
            // A failed access leaves ll null, and ll!! below then throws.
            ll = field!!.get(tabs) as LinearLayout?
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }


        // applyDimension converts dip to pixels using the system display metrics; at density 3.0,
        // 40 dip becomes 120 px after toInt truncation.
        val left = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        leftDip.toFloat(), Resources.getSystem()
                        .getDisplayMetrics()).toInt()
        val right = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        rightDip.toFloat(), Resources.getSystem()
                        .getDisplayMetrics()).toInt()

        val count = ll!!.childCount
        for (i in 0 until count) {
            val child = ll.getChildAt(i)
            // Padding is cleared so that only the margins set the spacing between tabs.
            child.setPadding(0, 0, 0, 0)
            val params = LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            params.leftMargin = left
            params.rightMargin = right
            child.layoutParams = params
            child.invalidate()
        }
    }


    /**
     * Runs the request for name on an IO thread and handles the result on the main thread, calling
     * BaseWebActivity.start with name and the returned url, or an empty string when url is null.
     * doOnNoData is empty, so a no-data response shows nothing.
     */
    fun getHtml(name:String){
        NetWorkFactory.get().web(body = BaseRequestBean(data = RequestWeb(name = name)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<WebBean>(){
                    override fun doOnNext(data: WebBean?, msg: String) {
                        BaseWebActivity.start(this@BaseActivity,name,data?.url?:"")
                    }

                    override fun doOnNoData(msg: String) {

                    }
                })
    }

    /**
     * When the contact status is 1, it reveals layout, hides btn, fills in the real name and
     * mobile, and makes tview dial that number. Otherwise it toasts the returned msg and, if
     * actives is non-empty, offers their names in a picker; the picked entry's active code decides
     * the next screen.
     */
    fun ShowType(project_id:String,tview:TextView,layout:View,name:TextView,btn:TextView){
        NetWorkFactory.get().getProjectContact(body = BaseRequestBean(data = RequestgetProject(project_id = project_id)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Contact>(){
                    override fun doOnNext(data: Contact?, msg: String) {
                        if(data!=null&&1 == data.status){
                            layout.visibility = View.VISIBLE
                            btn.visibility = View.GONE
                            name?.text = data?.real_name
                            tview?.text = data?.mobile
                            tview.onMClick {
                                if (data?.mobile!=null) {
                                    val intent = Intent()
                                    intent.action = Intent.ACTION_DIAL
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // does not place the call.
                                    val data = Uri.parse("tel:${data?.mobile ?: ""}")
                                    intent.data = data
                                    startActivity(intent)
                                }
                            }
                        }else{ Toast.makeText(App.SContext,"${data?.msg}",Toast.LENGTH_SHORT).show()
                            // The elvis operator binds before the comparison, giving (size ?: 0) >
                            // 0, so a null list counts as empty.
                            if (data?.actives?.size?:0>0) {
                                val pickerView = ShowOptionsPickerView1(ArrayList(data?.actives!!.map { n -> n.name}),"请选择")
                                pickerView.setOnOptionsSelectListener { options1, options2, options3 ->
                                    when((ArrayList(data?.actives!!.map { n -> n.active})[options1])){
                                        // Code 0 opens login and then asks AppManage to finish
                                        // every registered activity.
                                        0 ->{
                                            startActivityCompat(Intent(this@BaseActivity, LoginActivity::class.java))
                                            AppManage.INSTANT.finishAllActivity()
                                        }
                                        // Code 1 opens the pay screen, passing the project id and
                                        // the chosen entry's name as pay_text.
                                        1 -> {
                                            val intent = Intent(this@BaseActivity, ProjectPayActivity::class.java)
                                            intent.putExtra("project_id", project_id)
                                            intent.putExtra("pay_title", "获取联系方式支付")
                                            intent.putExtra("pay_text", ArrayList(data?.actives!!.map { n -> n.name})[options1])
                                            startActivityCompat(intent)
                                        }
                                        2 -> {
                                            // Code 2 opens renewal only when both HAS_AUTH and
                                            // ORDER_STORE_AUTH are 100, toasts when
                                            // ORDER_STORE_AUTH is 10, and otherwise does nothing.
                                            if (HAS_AUTH == 100) {//认证只能看到项目
                                                if (ORDER_STORE_AUTH == 100) {
                                                   startActivityCompat(Intent(this@BaseActivity, RenewalActivity::class.java))
                                                } else if (ORDER_STORE_AUTH == 10) {//待审核
                                                    Toast.makeText(App.SContext,"商家正在审核",Toast.LENGTH_SHORT).show()
                                                }
                                            }

                                        }
                                        // Code 3 opens renewal for authenticated stores, the
                                        // business form for other authenticated users, and
                                        // identity auth for everyone else.
                                        3 -> {
                                            if (HAS_AUTH == 100) {//认证只能看到项目
                                                if (ORDER_STORE_AUTH == 100) {
                                                   startActivityCompat(Intent(this@BaseActivity, RenewalActivity::class.java))
                                                } else {
                                                    startActivityCompat(Intent(this@BaseActivity, BecomeBusinessActivity::class.java))//认证成商家
                                                }
                                            } else {
                                                startActivityCompat(Intent(this@BaseActivity, IdentityAuthActivity::class.java))//认证成个人
                                            }
                                        }
                                    }
                                }

                            }
                        }

                    }

                    override fun doOnNoData(msg: String) {

                    }
                })
    }


    /**
     * Set by ShowPayType and read by the dialog callbacks below, since the dialog receives this
     * activity as its listener.
     */
    private var pay_type = ""
    fun ShowPayType(type:String){
        pay_type = type
        var title = ""
        var ls = ""
        var rs = ""
        // Type 3 and any unlisted value only change the dialog text; the button handlers react
        // only to -30, -40 and -50.
        when(pay_type){
            "3"->{
                title = "查看次数频繁"
                ls = "确定"
                rs = "取消"
            }
            "-30" -> {
                title = "您的会员已过期"
                ls = "会员续费"
                rs = "支付18.8/次"

            }
            "-40"->{
                title = "您是普通用户"
                ls = "成为商家"
                rs = "支付18.8/次"
            }
            "-50"->{
                title = "您是普通会员"
                ls = "升级会员"
                rs = "8.8/次"
            }
            else ->{
                title = "您是普通用户"
                ls = "成为会员"
                rs = "支付18.8/次"
            }
        }
        // Passes this as the listener, so the button taps arrive at onDialogLeftButtonClick and
        // onDialogRightButtonClick.
        CustomerAlertDialog(this,title,ls,rs,this).show()
    }

    /**
     * Types -50 and -30 both open VipCentralActivity, and -40 opens BecomeBusinessActivity with
     * type 1; any other type does nothing.
     */
    override fun onDialogLeftButtonClick() {
        when(pay_type){
            "-50"-> startActivityCompat(Intent(this, VipCentralActivity::class.java))
            "-40"-> {
                val intent = Intent(this, BecomeBusinessActivity::class.java)
                intent.putExtra("type", "1")
                startActivityCompat(intent)
            }
            "-30"-> startActivityCompat(Intent(this, VipCentralActivity::class.java))
        }
    }

    /**
     * Only shows a toast for the three handled types; any other type does nothing.
     */
    override fun onDialogRightButtonClick() {
        when(pay_type){
            "-50"->toast("支付8.8")
            "-40"-> toast("支付18.8")
            "-30"-> toast("支付18.8")
        }
    }


}
