/*
 * Runs the insurance service request form: the user picks a province, city and district from
 * cascaded pickers, picks a service item, types the request text and submits it through the
 * presenter. Picking a province asks the presenter for level 2 areas under it, and picking a city
 * asks for level 3, so the lists follow one another. initData fills server, which feeds both the
 * service picker and the banner's intent. When the commit succeeds, the activity opens the value
 * service list and closes itself.
 */
package com.app.ganggoubao.ui.service.insurance

import android.content.Intent
import android.os.Build
import android.widget.Toast
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.model.ServiceName
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.ui.business.cityunite.CityRegister
import com.app.ganggoubao.ui.personalcenter.valueservice.ValueServiceListActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.service_insurance.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class InsuranceActivity : MVPBaseActivity<InsuranceContract.View, InsurancePresenter>(), InsuranceContract.View {
    override fun onCommitFaild(msg: String) {
      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
    /**
     * proviceId starts at 0 and the city and district ids at -1. Only a pick sets an id above
     * zero, so the checks below can tell whether a choice was made.
     */
    var proviceId = 0;         //省份id
    var cityId = -1             //城市id
    var quyuId = -1           //区域id
    var server = mutableListOf<ServiceName>()
    var typeId = 0 //类型id
    override fun getLayoutRes()=R.layout.service_insurance
    override fun getServiceNameSuccess(attributeBean: AttributeBean) {
        // Items are appended, so each success callback adds to what earlier calls loaded.
        server.addAll(attributeBean.list)
    }

    override fun onCommitSucceed(msg: String) {
        val intent = Intent(this, ValueServiceListActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A negative request code means no result comes back, so this acts like a plain start.
            // finish() then removes the form from the back stack.
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
        finish()
    }

    override fun onOneData(data: AreaBean) {
        // The picker shows names in the same order as data.areas, so index p0 selects both the
        // shown name and its id.
        ShowOptionsPickerView1(ArrayList(data.areas.map { it.areaname }), "请选择省份").setOnOptionsSelectListener { p0, p1, p2 ->
            provice.setText(data.areas.map { it.areaname }[p0])
            proviceId = data.areas[p0].areaid.toInt()
            // Choosing a new province clears the city and district, so an old district cannot be
            // submitted with a new province.
            cityId = -1
            quyuId = -1
            mPresenter?.getAreas(proviceId.toString(), 2)
        }

    }

    override fun onTwoData(data: AreaBean) {
        ShowOptionsPickerView1(ArrayList(data.areas.map { it.areaname }), "请选择城市").setOnOptionsSelectListener { p0, p1, p2 ->
            city.setText(data.areas.map { it.areaname }[p0])
            cityId = data.areas[p0].areaid.toInt()
            // A new city clears only the district.
            quyuId = -1
            mPresenter?.getAreas(cityId.toString(), 3)
        }
    }

    override fun onThreeData(data: AreaBean) {
        ShowOptionsPickerView1(ArrayList(data.areas.map { it.areaname }), "请选择区域").setOnOptionsSelectListener { p0, p1, p2 ->
            area.setText(data.areas.map { it.areaname }[p0])
            quyuId = data.areas[p0].areaid.toInt()
        }
    }

    override fun initData() {
        mPresenter?.getServiceName(3)
    }

    override fun initView() {
        setonclick()
        toolbar_title.text = "保险服务"
    }

    private fun setonclick() {
        provice.onClick {
            mPresenter?.getAreas("0", 1)
        }
        city.onClick {
            // The city picker does nothing until a province has been chosen.
            if (proviceId <= 0) return@onClick
            mPresenter?.getAreas(proviceId.toString(), 2)
        }
        area.onClick {
            mPresenter?.getAreas(cityId.toString(), 3)
        }
        banner.onClick {
            val intent = Intent(this@InsuranceActivity, CityRegister::class.java)
            intent.putExtra("param", "server_insurance")
            intent.putExtra("id", 3)
            // The service list goes as a JSON string; if it has not loaded yet, it is sent as
            // "[]".
            intent.putExtra("server", Gson().toJson(server))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        tv_commite.onClick {
            checked()
        }
        serverType.onClick {
            showSelectStatus()
        }
    }

    fun showSelectStatus() {
        ShowOptionsPickerView1(ArrayList(server.map { it.service_name }), "选择服务项目").setOnOptionsSelectListener { p0, p1, p2 ->
            serverType.setText(server.map { it.service_name }[p0])
            // The id is kept as an Int; checked() treats a value of 0 or less as no choice.
            typeId = server[p0].service_id.toInt()
        }
    }

    private fun checked() {
        // The checks run in order (district, then type, then text), and only the first failing one
        // shows its toast. For example, after a new province pick, quyuId is -1 and this check
        // stops the submit.
        if (quyuId<= 0)
            {Toast.makeText(this, "请选择省份、城市、区域", Toast.LENGTH_SHORT).show()
                return
            }
        if (typeId<=0)
        {Toast.makeText(this, "请选择服务类型", Toast.LENGTH_SHORT).show()
            return
        }
        if (tv_input.text.toString().length==0)
        {Toast.makeText(this, "请输入申请内容", Toast.LENGTH_SHORT).show()
            return
        }
        // The area ids are sent as strings, while typeId stays an Int.
        mPresenter?.getServerItem(proviceId.toString(), cityId.toString(), quyuId.toString(), typeId, tv_input.text.toString())
    }
}
