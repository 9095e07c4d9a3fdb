/*
 * Lets the user pick a province, city and district, choose a service item and type a request, then
 * sends them through the presenter. Region picking is a chain: a tap calls getAreas with a parent
 * id and level 1–3, and the matching onOneData/onTwoData/onThreeData callback shows a picker. Each
 * pick stores its id and requests the next level. Service names load once in initData into server.
 * After the commit succeeds, the screen opens the service list and closes itself.
 */
package com.app.ganggoubao.ui.service.industry

import android.content.Intent
import android.os.Build
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.model.ServiceName
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.ui.business.cityunite.CityRegister
import com.app.ganggoubao.ui.personalcenter.valueservice.ValueServiceListActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.service_industry.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

/**
 * 产业服务
 */
class IndustryActivity : MVPBaseActivity<IndustryContract.View, IndustryPresenter>(), IndustryContract.View {
    /**
     * 0 (or -1 for city and district) means nothing is chosen yet; checked treats any value of 0
     * or below as unset.
     */
    var proviceId = 0
    var typeId = 0//项目类型
    var cityId = -1
    var quyuId = -1

    override fun onOneData(data: AreaBean) {
        // The picked index also reads areaid, because both lists come from data.areas in the same
        // order.
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择省份").setOnOptionsSelectListener { options1, option2, options3 ->
            provice.text = data.areas.map { it.areaname }[options1]
            proviceId=data.areas.map { it.areaid }[options1]
            // Clearing city and district means a district picked under an earlier province can't
            // pass checked.
            cityId = -1
            quyuId = -1
            mPresenter?.getAreas(proviceId.toString(), 2)
        }
    }

    override fun onTwoData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择城市").setOnOptionsSelectListener { options1, option2, options3 ->
            city.text = data.areas.map { it.areaname }[options1]
            cityId=data.areas.map { it.areaid }[options1]
            // Picking a new city clears only the district; the province stays.
            quyuId = -1
            mPresenter?.getAreas(cityId.toString(), 3)
        }

    }

    override fun onThreeData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择区域").setOnOptionsSelectListener { options1, option2, options3 ->
            area.text = data.areas.map { it.areaname }[options1]
            quyuId=data.areas.map { it.areaid }[options1]
        }
    }

    /**
     * Filled by getServiceNameSuccess; each success appends its list. It feeds the service picker
     * and the JSON extra sent to CityRegister.
     */
    var server: MutableList<ServiceName> = mutableListOf()

    override fun initData() {
        // Category 5 is the same id passed as the "id" extra to CityRegister.
        mPresenter?.getServiceName(5)
    }

    override fun getServiceNameSuccess(attributeBean: AttributeBean) {
        server.addAll(attributeBean.list)
    }

    override fun initView() {
        setonclick()
        toolbar_title.text = "产业服务"
    }

    private fun setonclick() {
        //省份
        provice.onClick {
            // Parent "0" with level 1 asks for the top-level province list.
            mPresenter?.getAreas("0", 1)
        }
        city.onClick {
            if (proviceId <= 0) toast("请选择省份") else mPresenter?.getAreas(proviceId.toString(), 2)
        }
        area.onClick {
            mPresenter?.getAreas(cityId.toString(), 3)
        }
        banner.onClick {
            val intent = Intent(this@IndustryActivity, CityRegister::class.java)
            intent.putExtra("server", Gson().toJson(server))
            intent.putExtra("id", 5)
            intent.putExtra("param", "server_industry")
            // The three-argument overload with an options Bundle needs API 16 (JELLY_BEAN).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        tv_commite.onClick { checked() }
        serverType.onClick { showSelectStatus() }
    }

    fun showSelectStatus() {
        ShowOptionsPickerView1(server.map { it.service_name } as ArrayList<String>, "选择服务项目").setOnOptionsSelectListener { options1, option2, options3 ->
            serverType.text = server.map { it.service_name }[options1]
            typeId = server.map { it.service_id }[options1]
        }
    }

    private fun checked() {
        // Checking only the district is enough: each higher pick resets it to -1, so a positive
        // quyuId means the whole chain was picked in order.
        if (quyuId <= 0) {
            toast("请选择省份、城市、区域")
            return
        }
        if (typeId <= 0) {
            toast("请选择服务类型")
            return
        }

        // Empty text is rejected, but whitespace-only text still passes.
        if (tv_input.text.toString().length == 0) {
            toast("请输入申请内容")
            return
        }

        //省份、城市、区域、项目类型、申请内容
        mPresenter?.getServerItem(proviceId.toString(), cityId.toString(), quyuId.toString(), typeId, tv_input.text.toString())
    }

    override fun onCommitSucceed(msg: String) {
        val intent = Intent(this, ValueServiceListActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
        // Finishing removes the form, so Back from the list does not return to it.
        finish()
    }

    override fun onCommitFaild(msg: String) {
        toast(msg)
    }
    override fun getLayoutRes(): Int = R.layout.service_industry
}
