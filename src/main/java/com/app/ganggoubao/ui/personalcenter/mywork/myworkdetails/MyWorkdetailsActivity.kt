/*
 * Loads one store's details using the "store_id" extra, fills the form, and lets the user edit the
 * contact details, area and address, then send them. initData asks the presenter for the store,
 * and onSuccessData fills the views, seeds the three area ids and builds the service rows for the
 * grid. Tapping the area field asks for area lists one level at a time. onOneData, onTwoData and
 * onThreeData each show a picker, and each pick requests the next level, from province to city to
 * district. Submit sends the edit only once a district id is set, and onEditSuccess then closes
 * the screen.
 */
package com.app.ganggoubao.ui.personalcenter.mywork.myworkdetails

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.model.ClassifyModel
import com.app.ganggoubao.model.DataModel
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.widget.CommonItemView

import org.jetbrains.anko.sdk25.coroutines.onClick

class MyWorkdetailsActivity : MVPBaseActivity<MyWorkdetailsContract.View, MyWorkdetailsPresenter>(), MyWorkdetailsContract.View {
    /**
     * Set from the loaded store info in onSuccessData and sent back in setEditStore; it stays 0
     * until then.
     */
    private var store_id = 0
    /**
     * The presenter calls this after setEditStore succeeds; it shows a toast and closes the
     * activity.
     */
    override fun onEditSuccess() {
        Toast.makeText(App.sContext, "编辑完成", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Rows built in onSuccessData: one header per service, each followed by one row per child
     * service.
     */
    val arrayListOf = arrayListOf<ClassifyModel>()
    override fun onOneData(data: AreaBean) {
        // Names and ids come from the same areas list, so the picked index selects both; picking
        // option 2 takes areas[2].
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择省份").setOnOptionsSelectListener { options1, option2, _ ->
            provinceid = -1
            // A new province clears city and district, so submit stays blocked until a district is
            // picked again.
            cityid = -1
            districtid = -1
            findViewById<TextView>(R.id.area).text = data.areas.map { it.areaname }[options1]
            provinceid = data.areas.map { it.areaid }[options1]
            getMPresenter()?.getAreaData(provinceid.toString(), 2)
        }
    }

    override fun onTwoData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择城市").setOnOptionsSelectListener { options1, option2, _ ->
            findViewById<TextView>(R.id.area).text = "${findViewById<TextView>(R.id.area).text}-${data.areas.map { it.areaname }[options1]}"
            // The city name is added to the area text after a dash, so after three picks the text
            // reads province-city-district.
            cityid = data.areas.map { it.areaid }[options1]
            // Asks for level 3 with the city as parent; the reply arrives in onThreeData.
            getMPresenter()?.getAreaData(cityid.toString(), 3)
        }
    }

    override fun onThreeData(data: AreaBean) {
        ShowOptionsPickerView1(data.areas.map { it.areaname } as ArrayList<String>, "请选择区域").setOnOptionsSelectListener { options1, option2, _ ->
            findViewById<TextView>(R.id.area).text = "${findViewById<TextView>(R.id.area).text}-${data.areas.map { it.areaname }[options1]}"
            // Setting the district is what lets the submit button send the edit.
            districtid = data.areas.map { it.areaid }[options1]
        }
    }

    override fun onSuccessData(data: OrderStoreInfo) {
        findViewById<BGASortableNinePhotoLayout>(R.id.images).addLastItem(data.logo)
        findViewById<CommonItemView>(R.id.store_name).setContent(data.store_name)
        // Caps the photo layout at the number of licence images returned.
        findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).setMaxItemCount(data.license.size)
        findViewById<BGASortableNinePhotoLayout>(R.id.snpl_moment_add_photos).setData(data.license as ArrayList<String>?)
        findViewById<CommonItemView>(R.id.contact_name).setInput(data.contact_name)
        findViewById<CommonItemView>(R.id.contact_phone).setInput(data.contact_phone)
        findViewById<CommonItemView>(R.id.contact_name).setEditGravity()
        findViewById<CommonItemView>(R.id.contact_phone).setEditGravity()
        findViewById<TextView>(R.id.area).text = "${data.province_name}" + "-" + "${data.city_name}" + "-" + "${data.district_name}"
        findViewById<EditText>(R.id.address).setText(data.address)
        findViewById<CommonItemView>(R.id.web).setContent(data.web)
        findViewById<CommonItemView>(R.id.video).setContent(data.video)
        // Seeding the ids from the saved store lets the user submit without the picker when these
        // ids are not -1.
        provinceid = data.province
        districtid = data.district
        cityid = data.city
        store_id = data.store_id
        // Services A (children x, y) and B (child z) become header A, x, y, header B, z; each
        // header gets its service index.
        data.services.indices.forEach {
            arrayListOf.add(ClassifyModel(true, data.services[it].service_name, it))
            (0 until data.services[it].child.size).forEach { its ->
                arrayListOf.add(ClassifyModel(DataModel(data.services[it].service_name, data.services[it].child[its].service_name)))
            }
        }
        mAdapter.replaceData(arrayListOf)
    }

    override fun getLayoutRes(): Int
        = R.layout.basic_info_activity

    override fun initData() {
        // The reply comes back through onSuccessData.
        getMPresenter()?.getOrderStoreInfo(intent.getStringExtra("store_id"))
    }

    override fun initView() {
        findViewById<TextView>(R.id.shuliang).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_title).text = "配套商家信息"
        // A three-column grid whose vertical scrolling is turned off, so the grid does not scroll
        // on its own.
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        // Continue the province/city/district selection at the first level not chosen yet,
        // or start over from the provinces once all three are set.
        findViewById<TextView>(R.id.area).onClick {
            val mPresenter = getMPresenter()
            if (provinceid == -1) {
                mPresenter?.getAreaData("0", 1)
            } else {
                if (cityid == -1) {
                    mPresenter?.getAreaData(provinceid.toString(), 2)
                } else {
                    if (districtid == -1) {
                        mPresenter?.getAreaData(cityid.toString(), 3)
                    } else {
                        mPresenter?.getAreaData("0", 1)
                    }
                }
            }
        }
        findViewById<TextView>(R.id.TJ_Btn).onClick {
            // -1 means the area chain was not finished, so a toast is shown and nothing is sent.
            if (districtid == -1) {
                Toast.makeText(App.sContext, "城市没有选择完全", Toast.LENGTH_SHORT).show()
            } else {
                val mPresenter = getMPresenter()
                // Sends the store id, the two contact inputs, the three area ids and the address
                // text.
                mPresenter?.setEditStore(store_id, findViewById<CommonItemView>(R.id.contact_name).getInput(), findViewById<CommonItemView>(R.id.contact_phone).getInput(), provinceid, cityid, districtid, findViewById<EditText>(R.id.address).text.toString())
            }
        }
    }

    /**
     * -1 means not chosen yet; the area click handler and the submit check both test for this
     * value.
     */
    private var provinceid = -1
    private var cityid = -1
    private var districtid = -1
    /**
     * item_bottom is used for body rows and item_top for headers; the list stays empty until
     * onSuccessData replaces it.
     */
    private var mAdapter: MyWorkdetailsAdapter = MyWorkdetailsAdapter(R.layout.item_bottom, R.layout.item_top, arrayListOf())
}
