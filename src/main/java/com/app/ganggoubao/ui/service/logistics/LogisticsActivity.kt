/*
 * Shows a logistics service request form where the user chooses a province, city and district
 * through cascading pickers, picks a service type and enters request text, then submits through
 * the presenter. Area lists arrive through onOneData, onTwoData and onThreeData, which answer
 * getAreas levels 1, 2 and 3. Choosing an area stores its id, resets the ids below it, and
 * requests the next level, so the pickers open in sequence. The service types load once in
 * initData and feed both the type picker and the banner screen; a successful submit opens the
 * service list screen and closes this one.
 */
package com.app.ganggoubao.ui.service.logistics

import android.content.Intent
import android.os.Build
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.AttributeBean
import com.app.ganggoubao.model.ServiceName
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.ui.business.cityunite.CityRegister
import com.app.ganggoubao.ui.personalcenter.valueservice.ValueServiceListActivity
import com.app.ganggoubao.widget.AreaView

import com.google.gson.Gson

import org.jetbrains.anko.sdk25.coroutines.onClick

class LogisticsActivity: MVPBaseActivity<LogisticsContract.View,LogisticsPresenter>(),LogisticsContract.View{

    /**
     * proviceId and typeId use 0 for "none chosen", while cityId and quyuId use -1; checked()
     * tests each id against 0.
     */
    var proviceId = 0
    var cityId = -1
    var quyuId = -1
    var typeId = 0
    /**
     * Filled only by getServiceNameSuccess; showSelectStatus indexes into it, and the banner click
     * serializes it to JSON.
     */
    var server = mutableListOf<ServiceName>()


    /**
     * Appends rather than replaces, so a second callback would list every service twice.
     */
    override fun getServiceNameSuccess(attributeBean: AttributeBean) {
        server.addAll(attributeBean.list)
    }

    override fun onCommitSucceed(msg:String) {
        val intent = Intent(this@LogisticsActivity, ValueServiceListActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            // A negative request code means onActivityResult is never called for this launch.
            startActivityForResult(intent,-1, null)
        }else{
            startActivityForResult(intent, -1)
        }
        finish()

    }

    /**
     * Level-1 result. Picking a province clears the city and district ids to -1 and at once asks
     * for level 2 with the province id, which brings up the city picker.
     */
    override fun onOneData(data: AreaBean) {
        val sdf = ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>,"请选择省份")
        sdf.setOnOptionsSelectListener { options1, option2, options3 ->
            findViewById<AreaView>(R.id.provice).setText(data.areas.map { it.areaname }[options1])
            proviceId = data.areas.map { it.areaid }[options1].toInt()
            cityId = -1
            quyuId = -1
            mPresenter?.getAreas(proviceId.toString(), 2)
        }
    }

    /**
     * Level-2 result. The same pattern applies, but only the district is cleared, and level 3 is
     * requested with the city id.
     */
    override fun onTwoData(data: AreaBean) {
        val sdf = ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>,"请选择城市")
        sdf.setOnOptionsSelectListener { options1, option2, options3 ->
            findViewById<AreaView>(R.id.city).setText(data.areas.map { it.areaname }[options1])
            cityId = data.areas.map { it.areaid }[options1].toInt()
            quyuId = -1
            mPresenter?.getAreas(cityId.toString(), 3)
        }
    }

    /**
     * Last level, so nothing further is requested.
     */
    override fun onThreeData(data: AreaBean) {
        val sdf = ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>,"请选择区域")
        sdf.setOnOptionsSelectListener { options1, option2, options3 ->
            findViewById<AreaView>(R.id.area).setText(data.areas.map { it.areaname }[options1])
            quyuId = data.areas.map { it.areaid }[options1].toInt()
        }
    }

    override fun initData() {
        //服务类型
        mPresenter?.getServiceName(4)
    }

    override fun initView() {
        setonclick()
        findViewById<TextView>(R.id.toolbar_title).setText("物流服务")
    }

    /**
     * Each area view sends its parent id. Tapping city before any province sends "0", the same
     * parent id used for provinces, and tapping district before any city sends "-1".
     */
    private fun setonclick(){
        findViewById<AreaView>(R.id.provice).onClick {
            mPresenter?.getAreas("0", 1)
        }

        findViewById<AreaView>(R.id.city).onClick {
            mPresenter?.getAreas(proviceId.toString(), 2)
        }

        findViewById<AreaView>(R.id.area).onClick {
            mPresenter?.getAreas(cityId.toString(), 3)
        }

        findViewById<ImageView>(R.id.banner).onClick {
            val intent = Intent(this@LogisticsActivity, CityRegister::class.java)
            intent.apply {
                putExtra("server", Gson().toJson(server))
                putExtra("param","server_logistics")
                // 4 matches the service-type id requested in initData.
                putExtra("id", 4)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                startActivityForResult(intent,-1, null)
            }else{
                startActivityForResult(intent, -1)
            }
        }

        findViewById<TextView>(R.id.tv_commite).onClick {
            checked()
        }

        findViewById<AreaView>(R.id.serverType).onClick {
            showSelectStatus()
        }
    }

    /**
     * The picker index maps straight into server, so entry 2 selected gives the name and
     * service_id of server[2].
     */
    fun showSelectStatus() {//选择服务项目
         val sdf = ShowOptionsPickerView1(server.map { it.service_name } as ArrayList<String>,"选择服务项目")
        sdf.setOnOptionsSelectListener { options1, option2, options3 ->
            findViewById<AreaView>(R.id.serverType).setText(server.map { it.service_name }[options1])
            typeId = server.map { it.service_id }[options1].toInt()

        }
    }

    /**
     * Checks run in order, and only the first failure shows a message. The text check tests only
     * for zero length, so text made only of spaces passes.
     */
    private fun checked(){
       // quyuId starts at -1 and is set only by the area picker and cleared on a new province or city;
       // proviceId is checked too, since the city picker can open before a province is chosen.
       if (quyuId <= 0 || proviceId <= 0){
            Toast.makeText(this, "请选择省份、城市、区域", Toast.LENGTH_SHORT).show()
       } else if (typeId <= 0){
            Toast.makeText(this, "请选择服务类型", Toast.LENGTH_SHORT).show()
        } else if (findViewById<EditText>(R.id.tv_input).text.toString().length == 0){
           Toast.makeText(this, "请输入申请内容", Toast.LENGTH_SHORT).show()
        } else{
           // The area ids go out as strings, while typeId is passed as an Int.
           mPresenter?.getServerItem(proviceId.toString(), cityId.toString(), quyuId.toString(),
                              typeId,findViewById<EditText>(R.id.tv_input).text.toString())
        }

    }

    override fun onCommitFaild(msg:String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun getLayoutRes() = R.layout.service_logistics

}
