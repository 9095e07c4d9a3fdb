/*
 * Collects a delivery address and sends it to AddressAddPresenter to be saved, either as a new
 * address or as an edit of one passed in the intent. The area is chosen as a three-level chain:
 * each pick stores an id and asks the presenter for the next level, using that id as the parent.
 * The presenter returns each level through the matching onAreas callback. Save reads the ids held
 * in the fields. After a successful save, an AddressAddEvent is posted on EventBus and the screen
 * closes.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.address.add

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.AddressAddEvent
import com.app.ganggoubao.module.apibean.AddressItem
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.RequestAddress
import com.app.ganggoubao.utils.ToastUtils
import com.ttylc.lobby1.R

import kotlinx.android.synthetic.main.activity_add_address.*

import org.greenrobot.eventbus.EventBus

/**
 * Intent extra key; when it is present, initData opens the screen in edit mode.
 */
const val ADDRESS_ITEM = "address_item"

/**
 * Opens the screen in edit mode; the AddressItem travels as a Serializable extra and is read back
 * in initData.
 */
fun startAddressAddActivity(context: Context, address: AddressItem) {
    val intent: Intent = Intent(context, AddressAddActivity::class.java)
    intent.putExtra(ADDRESS_ITEM, address)
    context.startActivity(intent)
}

/**
 * Opens the screen in add mode; with no extra, the id and area fields keep their initial values.
 */
fun startAddressAddActivity(context: Context) {
    val intent: Intent = Intent(context, AddressAddActivity::class.java)
    context.startActivity(intent)
}

/**
 *  编辑收货地址Activity
 */
class AddressAddActivity : MVPBaseActivity<AddressAddContract.View, AddressAddPresenter>(), View.OnClickListener, AddressAddContract.View {

    /**
     * Province, city and district ids come from the edited address or from the pickers, and save
     * sends them unchanged.
     */
    var proviceId: Int = 0
    var cityId: Int = -1
    var quyuId: Int = -1

    /**
     * Id of the address being edited; it goes into RequestAddress so the save targets that record.
     */
    var address_id: String = ""

    override fun initView() {
        val title: TextView = findViewById(R.id.toolbar_title)
        title.text = "添加收货地址"
    }

    override fun initData() {
        tv_areas.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        // The form is filled only when the extra is present, so an edit shows the stored values
        // and ids.
        if (intent != null && intent.getSerializableExtra(ADDRESS_ITEM) != null) {
            val address = intent.getSerializableExtra(ADDRESS_ITEM) as AddressItem
            address_id = address.address_id
            et_name.setText(address.name, TextView.BufferType.EDITABLE)
            et_phone.setText(address.phone, TextView.BufferType.EDITABLE)
            et_address.setText(address.address, TextView.BufferType.EDITABLE)
            // Only an is_default of "1" checks the box.
            cb_default.isChecked = TextUtils.equals(address.is_default, "1")
            // The stored area is shown with spaces between parts, unlike the picker chain, which
            // appends names directly.
            tv_areas.setText("${address.province} ${address.city} ${address.district}")

            proviceId = address.province_id
            cityId = address.city_id
            quyuId = address.district_id
        }
    }

    override fun getLayoutRes(): Int {
        return com.app.ganggoubao.R.layout.activity_add_address
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_areas -> {
                // Starts the chain at the top: parent "0" and type 1, so the result arrives in
                // onAreasOneData.
                mPresenter?.getAreas("0", 1)
            }
            R.id.tv_save -> {

                val name: String = et_name.text.toString()
                val phone: String = et_phone.text.toString()
                val address: String = et_address.text.toString()
                // The default flag is sent as the same "1"/"0" string that initData reads back.
                val isDefault: String = if (cb_default.isChecked) "1" else "0"

                // Checks stop at the first empty field, so only one message is shown.
                if (verifyEmpty(name, "请输入收货人")) return
                if (verifyEmpty(phone, "请输入联系电话")) return
                if (verifyEmpty(address, "请输入详细地址")) return

                // Only the length is checked; for example, a 10-digit number is rejected here.
                if (phone.length != 11) {
                    Toast.makeText(App.sContext, "请输入正确的手机格式", Toast.LENGTH_SHORT).show()
                    return
                }

                // Uses the ids as last set by initData or by the pickers.
                val request = RequestAddress(address_id, name, phone, proviceId, cityId,
                        quyuId, address, isDefault)
                mPresenter?.saveAddress(request)

            }
        }
    }

    /**
     * Returns true after showing msg, so the caller can return on the same line.
     */
    fun verifyEmpty(data: String, msg: String): Boolean {
        if (TextUtils.isEmpty(data)) {
            ToastUtils.showToast(msg)
            return true
        }
        return false
    }

    /**
     * On failure with an empty msg, nothing is shown and the screen stays open.
     */
    override fun onSave(status: Boolean, msg: String) {
        if (status) {
            EventBus.getDefault().post(AddressAddEvent())
            finish()
        } else {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onAreasOneData(data: AreaBean) {

        // Names keep the order of data.areas, so the picked index options1 finds the same area's
        // id below.
        val datas: ArrayList<String> = data.areas.map {
            it.areaname
        } as ArrayList<String>

        // The province pick replaces the text instead of appending, so a new pick restarts the
        // displayed chain.
        ShowOptionsPickerView1(datas, "请选择省份").setOnOptionsSelectListener { options1, option2, options3 ->
            tv_areas.text = data.areas.map {
                it.areaname
            } [options1]

            // Picking a province replaces the text and resets the chain from level 2. cityId and
            // quyuId go back to -1 until they are picked again.
            cityId = -1
            quyuId = -1
            proviceId = data.areas.map {
                it.areaid
            } [options1]
            // Requests level 2, with the province id as the parent.
            mPresenter?.getAreas(proviceId.toString(), 2)
        }

    }

    override fun onAreasTwoData(data: AreaBean) {
        //二级城市
        val datas: ArrayList<String> = data.areas.map {
            it.areaname
        } as ArrayList<String>

        // The city name is appended with no separator; for example, "A" then "B" shows "AB".
        ShowOptionsPickerView1(datas, "请选择城市").setOnOptionsSelectListener { options1, option2, options3 ->
            tv_areas.text = "${tv_areas.text}${
            data.areas.map {
                it.areaname
            } [options1]}"

            // The district is cleared because a new city invalidates it.
            quyuId = -1
            cityId = data.areas.map {
                it.areaid
            } [options1]

            // Requests level 3, with the city id as the parent.
            mPresenter?.getAreas(cityId.toString(), 3)

        }
    }

    override fun onAreasThreeData(data: AreaBean) {
        //三级区域

        val datas: ArrayList<String> = data.areas.map {
            it.areaname
        } as ArrayList<String>

        // This is the last level, so no further request is made; the district name is appended and
        // its id is stored.
        ShowOptionsPickerView1(datas, "请选择区域").setOnOptionsSelectListener { options1, option2, options3 ->
            tv_areas.text = "${tv_areas.text}${
            data.areas.map {
                it.areaname
            } [options1]}"

            quyuId = data.areas.map {
                it.areaid
            } [options1]
        }
    }

}
