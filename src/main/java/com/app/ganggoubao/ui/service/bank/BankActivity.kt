/*
 * Screen for filing a financial-service application. The user picks a province, city and district
 * through cascading pickers, picks a service type from a list loaded at start, types the request
 * text, and the presenter submits it. Presenter callbacks open each picker. Each choice stores an
 * id in this activity's fields and requests the next level's areas. checked() reads those fields
 * before submitting.
 */
package com.app.ganggoubao.ui.service.bank

import android.content.Intent
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.model.ServiceName
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.ui.business.cityunite.CityRegister
import com.app.ganggoubao.ui.personalcenter.valueservice.ValueServiceListActivity
import com.google.gson.Gson

import kotlinx.android.synthetic.main.service_bank.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class BankActivity : MVPBaseActivity<BankContract.View, BankPresenter>(), BankContract.View {
    /**
     * Filled only by getServiceNameSuccess, so the service picker has no entries until that
     * response arrives.
     */
    var server: MutableList<ServiceName> = ArrayList()

    var proviceId: Int = 0
    /**
     * A value of -1 means no choice has been made. Picking a higher level resets the lower ids
     * back to -1.
     */
    var cityId: Int = -1
    var quyuId: Int = -1
    var typeId: Int = 0

    override fun getLayoutRes(): Int = R.layout.service_bank

    override fun initView() {
        setonclick()
        toolbar_title.text = "金融服务"
    }

    override fun initData() {
        // Loads the service types for category 2, the same id passed to CityRegister from the
        // banner.
        mPresenter?.getServiceName(2)
    }

    override fun getServiceNameSuccess(attributeBean: AttributeBean) {
        server.addAll(attributeBean.list)
    }

    private fun setonclick() {
        provice.onClick {
            // Level 1 (provinces) is requested with parent "0".
            mPresenter?.getAreas("0", 1)
        }

        city.onClick {
            if (proviceId > 0) mPresenter?.getAreas(proviceId.toString(), 2)
        }

        area.onClick {
            // Unlike the city click, this has no guard, so with no city chosen it requests areas
            // for parent "-1".
            mPresenter?.getAreas(cityId.toString(), 3)
        }

        banner.onClick {
            startActivityForResult(Intent(this@BankActivity, CityRegister::class.java)
                    .putExtra("server", Gson().toJson(server))
                    .putExtra("id", 2)
                    .putExtra("param", "server_bank"), -1)
        }

        tv_commite.onClick {
            checked()
        }

        serverType.onClick {
            showSelectStatus()
        }
    }

    override fun onCommitSucceed(msg: String) {
        startActivityForResult(Intent(this, ValueServiceListActivity::class.java), -1)
        // The form closes after opening the list, so Back skips it.
        finish()
    }

    override fun onCommitFaild(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showSelectStatus() {
        ShowOptionsPickerView1(ArrayList(server.map {
            it.service_name
        }), "选择服务项目").setOnOptionsSelectListener { options1, _, _ ->
            serverType.setText(ArrayList(server.map { it.service_name })[options1])
            // Names and ids are mapped from the same list in the same order, so options1 indexes
            // both. For example, picking entry 1 takes service_id[1].
            typeId = ArrayList(server.map { it.service_id })[options1].toInt()
        }
    }

    private fun checked() {
        // Checking only the district is enough, because choosing a province or city resets the
        // lower ids. A positive district id therefore implies the whole chain was chosen.
        if (quyuId <= 0) {
            Toast.makeText(this, "请选择省份、城市、区域", Toast.LENGTH_SHORT).show()
            return
        }
        if (typeId <= 0) {
            Toast.makeText(this, "请选择服务类型", Toast.LENGTH_SHORT).show()
            return
        }
        val content = tv_input
        if (content.text.toString().isEmpty()) {
            Toast.makeText(this, "请输入申请内容", Toast.LENGTH_SHORT).show()
            return
        }
        mPresenter?.getServerItem(proviceId.toString(), cityId.toString(), quyuId.toString(), typeId, content.text.toString())
    }

    override fun onOneData(data: AreaBean) {
        ShowOptionsPickerView1(ArrayList(data.areas.map {
            it.areaname
        }), "请选择省份").setOnOptionsSelectListener { options1, _, _ ->
            provice.setText(ArrayList(data.areas.map { it.areaname })[options1])
            // Choosing a province clears the city and district, then opens the city picker right
            // away.
            proviceId = ArrayList(data.areas.map { it.areaid })[options1].toInt()
            city.setText("")
            cityId = -1
            area.setText("")
            quyuId = -1
            mPresenter?.getAreas(proviceId.toString(), 2)
        }
    }

    override fun onTwoData(data: AreaBean) {
        ShowOptionsPickerView1(ArrayList(data.areas.map {
            it.areaname
        }), "请选择城市").setOnOptionsSelectListener { options1, _, _ ->
            city.setText(ArrayList(data.areas.map { it.areaname })[options1])
            // Choosing a city clears only the district, then opens the district picker.
            cityId = ArrayList(data.areas.map { it.areaid })[options1].toInt()
            area.setText("")
            quyuId = -1
            mPresenter?.getAreas(cityId.toString(), 3)
        }
    }

    override fun onThreeData(data: AreaBean) {
        ShowOptionsPickerView1(ArrayList(data.areas.map {
            it.areaname
        }), "请选择区域").setOnOptionsSelectListener { options1, _, _ ->
            area.setText(ArrayList(data.areas.map { it.areaname })[options1])
            quyuId = ArrayList(data.areas.map { it.areaid })[options1].toInt()
        }
    }
}
