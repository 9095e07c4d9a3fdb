/*
 * Collects an application form for a regional agency or a service partnership, using cascading
 * province, city and district pickers fed by the area endpoint. The "param" extra sets the title
 * and decides whether a service item is required. The "server" and "id" extras trigger loading the
 * list shown by the service picker. Each pick stores a name in its text view and a numeric id in a
 * field, and picking a province or city at once requests the next level. On commit, checked
 * validates the fields in order and posts to either adserviceApply or allianceApply, opening
 * MainActivity on success.
 */
package com.app.ganggoubao.ui.business.cityunite

import android.content.Intent
import android.view.View
import android.widget.Toast

import com.airsaid.pickerviewlibrary.OptionsPickerView
import com.app.ganggoubao.MainActivity
import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.model.ServiceName
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.RequestAlliance
import com.app.ganggoubao.module.apibean.RequestAlliance2
import com.app.ganggoubao.module.apibean.RequestArea
import com.app.ganggoubao.module.apibean.RequestServiceName
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.city_register_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class CityRegister : BaseActivity() {
    /**
     * Area ids start unset (0 or -1) and are reset to -1 when a parent level changes; checked
     * treats any value at or below 0 as not chosen.
     */
    private var provinceid = 0
    private var serverType = 0
    /**
     * True unless the param is "city_unite"; it decides both whether serverType must be positive
     * and which endpoint receives the form.
     */
    private var isServer = true
    private var cityid = -1
    private var districtid = -1
    private var proviceName = ""
    private var cityName = ""
    private var service_item=1
    private var districtName = ""
    /**
     * Filled asynchronously by getServiceName, so showSelectStatus lists only what has arrived,
     * and before the response it shows an empty picker.
     */
    var server = mutableListOf<ServiceName>()

    override fun initData() {
        // Without a "server" string extra no service list is loaded; otherwise the "id" extra,
        // defaulting to 1, selects which list to fetch.
        if (intent.getStringExtra("server") == null) return
        getServiceName(intent.getIntExtra("id", 1))
    }

    private fun getServiceName(id:Int) {
        NetWorkFactory.get().serviceName(
            body = BaseRequestBean(
                data = RequestServiceName(id.toString())
            )
        ).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : BaseObserver<AttributeBean>() {
            override fun doOnNext(data: AttributeBean?, msg: String) {
                if (data != null) {
                    // Items are appended rather than replacing the list, so each call adds to any
                    // already present.
                    server.addAll(data.list)
                }
            }

            override fun doOnNoData(msg: String) {
            }
        })
    }

    override fun initView() {
        val intent = intent
        val type = intent.getStringExtra("param")
       switchType(type)
        setonclick()
    }
    private fun switchType(type:String){
        // A param that matches none of these branches keeps the layout's title, with isServer true
        // and service_item 1.
        when (type) {
            "city_unite" -> {
                toolbar_title.text = "区域代理申请"
                isServer = false
                (tv_serverType.parent as View).visibility = View.GONE
            }
            "server_insurance" -> {
                toolbar_title.text = "保险服务加盟申请"
                service_item=1
            }
            "server_ai" -> {
                toolbar_title.text = "建筑智能服务加盟申请"
                service_item=3
            }
            "server_industry"->{
                toolbar_title.text = "产业园服务加盟申请"
                service_item=2
            }

            "server_bank"->{
                toolbar_title.text = "金融服务加盟申请"
                service_item=4
            }
            "server_logistics"->{
                toolbar_title.text = "物流服务加盟申请"
                service_item=6
            }
            "server_enterprice"->{
                toolbar_title.text = "企业服务加盟申请"
                service_item=5
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.city_register_activity
    }

    private fun setonclick() {
        // The province level is requested with parent id "0"; the city and district requests use
        // whatever id the previous picker stored, read at click time.
        provice.onClick {
            getArea("0", 1)
        }
        city.onClick {
            getArea(provinceid.toString(), 2)
        }
        area.onClick {
            getArea(cityid.toString(), 3)
        }
        tv_serverType.onClick {
            showSelectStatus()
        }
        commit.onClick {
            checked()
        }
    }


    /**
     * Builds the province picker from the response; the listener below is the only place
     * provinceid becomes positive.
     */
    fun onOneData(data: AreaBean) {
        val options1Items = data.areas.map { it.areaname }

        val pickerView = ShowOptionsPickerView1(
            ArrayList(options1Items), "请选择省份"
        )
        pickerView.setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                // Clearing all three ids first means a new province invalidates any earlier city
                // and district picks until they are chosen again.
                provinceid = -1
                cityid = -1
                districtid = -1
                provice.text = data.areas.map { it.areaname }[options1]
                // Label and id are taken at the same index of one list, so picking index 2 stores
                // the third area's name together with its own id.
                provinceid = data.areas.map { it.areaid }[options1].toInt()
                // Chains straight to the city picker for the chosen province, without another tap.
                getArea(provinceid.toString(), 2)
            }
        })
    }

    fun onTwoData(data: AreaBean) {
        val options1Items = data.areas.map { it.areaname }
        val pickerView =
            ShowOptionsPickerView1(
                ArrayList(options1Items),
                "请选择城市"
            )
        pickerView.setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                // Only the district is invalidated here; the province stays valid.
                districtid = -1
                city.text = data.areas.map { it.areaname }[options1]
                cityid = data.areas.map { it.areaid }[options1].toInt()
                getArea(cityid.toString(), 3)
            }
        })
    }

    /**
     * The last level: a pick stores districtid and requests nothing further.
     */
    fun onThreeData(data: AreaBean) {
        val options1Items = data.areas.map { it.areaname }
        val pickerView =
            ShowOptionsPickerView1(
                ArrayList(options1Items),
                "请选择区域"
            )
        pickerView.setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                area.text = data.areas.map { it.areaname }[options1]
                districtid = data.areas.map { it.areaid }[options1].toInt()
            }
        })
    }
// 服务项目  1  保险服务 2  产业园服务 3  建筑智能服务 4  金融服务 5  企业服务 6  物流服务

    fun showSelectStatus() {
        val pickerView = ShowOptionsPickerView1(
           ArrayList( server.map {
                it.service_name
            }),"选择服务项目"
        )
        pickerView.setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                tv_serverType.text = server.map { it.service_name }[options1]
                // options1 indexes the same server list that built the labels, so the shown name
                // and serverType come from one entry.
                serverType=server.map { it.service_id }[options1].toInt()

            }
        })
    }
    fun getArea(parentId:String,type:Int) {
        NetWorkFactory.get().area(
            BaseRequestBean(
                data = RequestArea(parentId)
            )
        ).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : BaseObserver<AreaBean>() {
            override fun doOnNext(data: AreaBean?, msg: String) {
                if (data != null) {
                    // Types 1, 2 and 3 open the province, city and district pickers; any other
                    // type, or a null body, opens nothing.
                    when (type) {
                        1 -> onOneData(data)
                        2 -> onTwoData(data)
                        3 -> onThreeData(data)
                    }
                }
            }

            // A no-data response shows nothing, so the picker simply does not open.
            override fun doOnNoData(msg: String) {

            }
        })
    }

    private fun checked() {
        // Checks run in form order and stop at the first failure with a toast, so each tap shows
        // at most one message.
        val name = name.text.toString()
        if (name.length == 0) {
            Toast.makeText(App.sContext, "请输入公司名称", Toast.LENGTH_SHORT).show()
            return
        }
        val nickname = nickname.text.toString()
        if (nickname.length == 0) {
            Toast.makeText(App.sContext, "请输入您的姓名", Toast.LENGTH_SHORT).show()
            return
        }
         val phoneNum = phone.text.toString()
        // The trim applies only to this check; the raw text is what gets submitted, so surrounding
        // spaces pass validation but are still sent.
        if (!checkPhoneNum(phoneNum.trim())) {
            Toast.makeText(App.sContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
            return
        }

        // Example: after only a province is picked, provinceid is positive but cityid is -1, so
        // this check passes and the city check below stops submission.
        if (provinceid <= 0) {
            Toast.makeText(App.sContext, "请选择省份", Toast.LENGTH_SHORT).show()
            return
        }
        if (cityid <= 0) {
            Toast.makeText(App.sContext, "请选择城市", Toast.LENGTH_SHORT).show()
            return
        }
        if (districtid <= 0) {
            Toast.makeText(App.sContext, "请选择区域", Toast.LENGTH_SHORT).show()
            return
        }
        // Regional agency forms, with isServer false, skip this check because they carry no
        // service item.
        if (isServer && serverType <= 0) {
            Toast.makeText(App.sContext, "请选择服务项目", Toast.LENGTH_SHORT).show()
            return
        }
        val reMarke = remake.text.toString()
        if (reMarke.length == 0) {
            Toast.makeText(App.sContext, "请输入备注", Toast.LENGTH_SHORT).show()
            return
        }
        // Only the "city_unite" param clears isServer. Every other or unknown param submits
        // through adserviceServer with the picked serverType.
        if(isServer){
            adserviceServer()
        }else{
            allianceServer()
        }


    }

    /**
     * For example, "13812345678" matches as prefix 138 plus 8 digits, while a bare "12345678"
     * does not match.
     */
    fun checkPhoneNum(num: String): Boolean {
        // mobile number: carrier prefix followed by 8 digits
        val p = Pattern
            .compile("^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-8])|(14[5-9])|(166)|(19[8,9]))\\d{8}\$")
        // matches requires the whole string to fit, so 12 digits or a trailing letter fail;
        // "17912345678" also fails because the 17 prefix allows only 0 to 8 as its third digit.
        val m = p.matcher(num)
        return m.matches()
    }

    /**
     * Sends the displayed province, city and district names rather than their ids, plus the
     * numeric serverType.
     */
    private fun adserviceServer() {
        NetWorkFactory.get().adserviceApply(
            body = BaseRequestBean(
                data = RequestAlliance(
                    name.text.toString(),
                    nickname.text.toString(),
                    phone.text.toString(),
                    provice.text.toString(),
                    city.text.toString(),
                    area.text.toString(), serverType,remake.text.toString()

                )
            )
        ).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                Toast.makeText(this@CityRegister, msg, Toast.LENGTH_SHORT).show()
                // On success the form is closed and MainActivity is opened, so going back does not
                // return to this form.
                finish()
                startActivity(Intent(this@CityRegister, MainActivity::class.java))
            }
            override fun doOnNoData(msg: String) {
                // A no-data response shows the server's message and leaves the form open for
                // another attempt.
                Toast.makeText(this@CityRegister, msg, Toast.LENGTH_SHORT).show()
            }
        })
    }
    /**
     * Same flow as adserviceServer, but the body carries no service item and is posted to
     * allianceApply.
     */
    private fun allianceServer() {
        NetWorkFactory.get().allianceApply(
            body = BaseRequestBean(
                data = RequestAlliance2(
                    name.text.toString(),
                    nickname.text.toString(),
                    phone.text.toString(),
                    provice.text.toString(),
                    city.text.toString(),
                    area.text.toString(),remake.text.toString()

                )
            )
        ).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : BaseObserver<Any>() {
            override fun doOnNext(data: Any?, msg: String) {
                Toast.makeText(this@CityRegister, msg, Toast.LENGTH_SHORT).show()
                finish()
                startActivity(Intent(this@CityRegister, MainActivity::class.java))
            }
            override fun doOnNoData(msg: String) {
                Toast.makeText(this@CityRegister, msg, Toast.LENGTH_SHORT).show()
            }
        })
    }


}
