/*
 * Collects an enterprise service request: the user picks a province, then a city, then a district
 * through cascading pickers, chooses a service type, types a request and submits it. The presenter
 * answers area requests through onOneData, onTwoData and onThreeData, which open the pickers, and
 * answers the service-name request through getServiceNameSuccess. Each pick stores an id in the
 * shared fields, clears the ids of the levels below it, and requests the next level. checked reads
 * those fields before handing everything to the presenter, and a successful commit moves on to the
 * service list.
 */
package com.app.ganggoubao.ui.service.enterprise

import android.content.Intent
import android.os.Build
import android.widget.Toast

import com.airsaid.pickerviewlibrary.OptionsPickerView
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.model.ServiceName
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.ui.business.cityunite.CityRegister
import com.app.ganggoubao.ui.personalcenter.valueservice.ValueServiceListActivity

import com.google.gson.Gson

import kotlinx.android.synthetic.main.service_enterprise.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class EnterpriseActivity : MVPBaseActivity<EnterpriseContract.View, EnterprisePresenter>(), EnterpriseContract.View {
    /**
     * Appends to server without clearing it first, so a second callback would add every name
     * again.
     */
    override fun getServiceNameSuccess(attributeBean: AttributeBean) {
        server.addAll(attributeBean.list)
    }

    /**
     * The form is finished after the list screen starts, so Back does not return to the submitted
     * form.
     */
    override fun onCommitSucceed(msg: String) {
        var intent = Intent(this, ValueServiceListActivity::class.java)
        // request code -1 behaves like a plain start without a result
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
        finish()
    }

    var proviceId = 0
    /**
     * cityId and quyuId use -1 as "not chosen", and checked treats any value of 0 or less as
     * unset.
     */
    var cityId = -1
    var quyuId = -1
    var server: MutableList<ServiceName> = ArrayList()

    /**
     * The picker shows names in the same order as data.areas, so options1 indexes both the name
     * list and the id list.
     */
    override fun onOneData(data: AreaBean) {
        var provices = ArrayList(data.areas.map { it.areaname })
        ShowOptionsPickerView1(provices, "请选择省份").setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                provice.setText(ArrayList(data.areas.map { it.areaname })[options1])
                proviceId = ArrayList(data.areas.map { it.areaid })[options1]
                // Clearing the lower ids keeps a city or district from an earlier province from
                // being submitted with a new province.
                cityId = -1
                quyuId = -1
                // Loading level 2 right after the pick makes the city picker open through
                // onTwoData without a separate tap.
                mPresenter?.getAreas(proviceId.toString(), 2)
            }

        })
    }

    override fun onTwoData(data: AreaBean) {
        var cities = ArrayList(data.areas.map { it.areaname })
        ShowOptionsPickerView1(cities, "请选择城市").setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                city.setText(ArrayList(data.areas.map { it.areaname })[options1])
                cityId = ArrayList(data.areas.map { it.areaid })[options1]
                // A new city clears the district and loads level 3, which opens the district
                // picker.
                quyuId = -1
                mPresenter?.getAreas(cityId.toString(), 3)
            }

        })
    }

    override fun onThreeData(data: AreaBean) {
        var quyu = ArrayList(data.areas.map { it.areaname })
        ShowOptionsPickerView1(quyu, "请选择区域").setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                area.setText(ArrayList(data.areas.map { it.areaname })[options1])
                quyuId = ArrayList(data.areas.map { it.areaid })[options1]
            }

        })
    }

    override fun getLayoutRes() = R.layout.service_enterprise

    override fun initData() {
        mPresenter?.getServiceName(1)
    }

    override fun initView() {
        immersionBar.keyboardEnable(true).init()
        setonclick()
        toolbar_title.text = "企业服务"
    }

    var typeId = 0

    private fun setonclick() {
        provice.onClick {
            // Parent id "0" with level 1 starts the cascade at the top level.
            mPresenter?.getAreas("0", 1)
        }
        city.onClick {
            // Cities are only requested once a province id above 0 exists.
            if (proviceId <= 0) {
                Toast.makeText(this@EnterpriseActivity, "请选择省份", Toast.LENGTH_SHORT).show()
            } else {
                mPresenter?.getAreas(proviceId.toString(), 2)
            }
        }
        area.onClick {
            // There is no check here, so with no city chosen the request goes out with "-1".
            mPresenter?.getAreas(cityId.toString(), 3)
        }
        banner.onClick {
            val intent = Intent(this@EnterpriseActivity, CityRegister::class.java)
            intent.putExtra("id", 1)
            intent.putExtra("param", "server_enterprice")
            // The loaded service list is passed on as a JSON string, so CityRegister receives
            // whatever has loaded by the time of the tap.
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

    private fun checked() {
        // quyuId is only positive after the full province, city and district chain. For example,
        // if a province and city are picked but no district, quyuId stays -1, the first toast
        // shows and nothing is sent.
        if (quyuId <= 0) {
            Toast.makeText(this, "请选择省份、城市、区域", Toast.LENGTH_SHORT).show()
            return
        }
        if (typeId <= 0) {
            Toast.makeText(this, "请选择服务类型", Toast.LENGTH_SHORT).show()
            return
        }
        // An input of only spaces passes, because only the length is checked.
        if (tv_input.text.toString().length == 0) {
            Toast.makeText(this, "请输入申请内容", Toast.LENGTH_SHORT).show()
            return
        }
        mPresenter?.getServerItem(proviceId.toString(), cityId.toString(), quyuId.toString(), typeId, tv_input.text.toString())
    }

    fun showSelectStatus() {
        // If server has not loaded yet, the picker opens with no options. service_id is read at
        // the same index as the name that was shown.
        var type = ArrayList(server.map { it.service_name })
        ShowOptionsPickerView1(type, "选择服务项目").setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                serverType.setText(ArrayList(server.map { it.service_name })[options1])
                typeId = ArrayList(server.map { it.service_id })[options1]
            }
        })
    }

    override fun onCommitFaild(msg: String) {
        // Shows the failure message as received, and the form stays filled for another try.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

}
