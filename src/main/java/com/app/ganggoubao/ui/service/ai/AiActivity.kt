/*
 * Collects a province, city and district through cascading pickers, plus a service type and free
 * text, then submits an application through the presenter. Area lists come back from the presenter
 * through onOneData, onTwoData and onThreeData. Each of these opens a picker whose choice stores
 * an id, and the first two levels then request the next level. The chosen ids sit in fields that
 * the pickers, the click handlers and checked() all share. Service names are requested in initData
 * and feed both the service picker and the banner's extras.
 */
package com.app.ganggoubao.ui.service.ai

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

import kotlinx.android.synthetic.main.service_ai.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

class AiActivity : MVPBaseActivity<AiContract.View, AiPresenter>(), AiContract.View {


    /**
     * An id of 0 or -1 means nothing is chosen yet, because every check uses <= 0.
     */
    var proviceId = 0
    var cityId = -1
    var quyuId= -1
    var typeId = 0
    var server: MutableList<ServiceName> = mutableListOf()






    /**
     * The picker index selects from the same areas list for both the name and the id. Choosing a
     * province clears the city and district ids and texts, so an old pick from another province
     * cannot be submitted, and then fetches level 2 for that province.
     */
    override fun onOneData(data: AreaBean) {

        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择省份").run {
            setOnOptionsSelectListener { options1: Int, option2: Int, options3: Int ->
                  provice.setText(data.areas.map { it.areaname }[options1])
                proviceId = data.areas.map { it.areaid }[options1]
                  cityId = -1
                  quyuId = -1
                  city.setText("")
                  area.setText("")
                  mPresenter?.getAreas(proviceId.toString(),2)

            }
        }

    }

    /**
     * Choosing a city resets only the district id and then fetches level 3 under that city.
     */
    override fun onTwoData(data: AreaBean) {

        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择城市").run {
            setOnOptionsSelectListener { options1: Int, option2: Int, options3: Int ->
                  city.setText(data.areas.map { it.areaname }[options1])
                  cityId = data.areas.map { it.areaid }[options1]
                  quyuId = -1
                  mPresenter?.getAreas(cityId.toString(),3)

            }
        }
    }


    override fun onThreeData(data: AreaBean) {

        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择区域").run {
            setOnOptionsSelectListener { options1: Int, option2: Int, options3: Int ->
                  area.setText(data.areas.map { it.areaname }[options1])
                  quyuId = data.areas.map { it.areaid }[options1]

            }
        }
    }

    override fun initData() {
        // The argument 6 matches the service id that the banner passes on as "id".
        mPresenter?.getServiceName(6)  //获取服务标签
    }

    override fun initView() {
        setonclick()
        toolbar_title.text = "建筑智能服务"
        tv_commite.onClick {    //申请按钮
           checked()
        }
        serverType.onClick {
            showSelectStatus()
        }
    }


    private fun setonclick() {


        provice.onClick {   //点击省份
            mPresenter?.getAreas("0",1)

        }
        city.onClick {
            if (proviceId <= 0) {
                toast("请选择省份")
                return@onClick
            }
            mPresenter?.getAreas(proviceId.toString(),2)
        }
        area.onClick {
            mPresenter?.getAreas(cityId.toString(),3)
        }
        banner.onClick {

            var intent =
                Intent(this@AiActivity, CityRegister::class.java).apply {
                    putExtra("id", 6) //服务id
                    putExtra("server", Gson().toJson(server)) //服务列表
                    putExtra("param", "server_ai")
                }

            // Both branches use request code -1, and a negative code means no result comes back,
            // so this behaves like a plain start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }

        }
    }


    fun showSelectStatus() {
        // If getServiceNameSuccess has not arrived yet, server is empty and the picker shows no
        // items.
        ShowOptionsPickerView1(server.map { it.service_name } as ArrayList<String>, "选择服务项目").run {
            setOnOptionsSelectListener { options1: Int, option2: Int, options3: Int ->
                serverType.setText(server.map { it.service_name }[options1])
                typeId = server.map { it.service_id }[options1]

            }
        }
    }

    private fun checked() {       //提交申请
        // quyuId is positive only after a district is picked. Picking a province or a city resets
        // it, so a positive value implies the province and city were chosen before it.
        if (quyuId<=0) {
            toast("请选择省份、城市、区域")
            return
        }
        if (typeId<=0) {
            toast("请选择服务类型")
            return
        }
        if (tv_input.text.toString().length==0) {
            toast("请输入申请内容")
            return
        }
        mPresenter?.getServerItem(proviceId.toString(),cityId.toString(),quyuId.toString(),typeId,tv_input.text.toString())

    }

    override fun getServiceNameSuccess(attributeBean: AttributeBean) {
        // This appends rather than replaces, so each success adds its list to the existing
        // entries.
        server.addAll(attributeBean.list)

    }

    override fun onCommitFaild(msg: String) {
        // 提交申请失败
        toast(msg)
    }

    override fun onCommitSucceed(msg: String) {
        // 提交申请成功
        val intent = Intent(                //跳转
                this,
                ValueServiceListActivity::class.java
            )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
        // Finishing here means that going back from the list skips the already submitted form.
        finish()
    }





    override fun getLayoutRes(): Int = R.layout.service_ai



}
