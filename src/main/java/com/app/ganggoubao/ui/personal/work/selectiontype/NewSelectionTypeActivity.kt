/*
 * A right-aligned side panel lists the service categories fetched for parent_id as collapsible
 * headers, with their child options laid out in a three-column grid. Tapping a header flips its
 * arrow and shows or hides the children that share its position index. Tapping a child toggles
 * whether it is checked. Finish joins the ids of the checked children into one string. It posts
 * that string through RxBus and EventBus, returns it as the "Id_Str" extra and closes the
 * activity.
 */
package com.app.ganggoubao.ui.personal.work.selectiontype

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.app.commonlibs.utils.RxBena
import com.app.commonlibs.utils.RxBus
import com.app.ganggoubao.R
import com.app.ganggoubao.model.SelTypeModel
import com.app.ganggoubao.model.SelectType
import com.app.ganggoubao.module.apibean.RequestParentid
import com.app.ganggoubao.module.apibean.ServicesBean
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.utils.log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.barlibrary.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk25.coroutines.onClick

class NewSelectionTypeActivity : Activity() {
    /**
     * Filled once from the network reply, in display order: each header is followed by its own
     * children. It is then handed to the adapter.
     */
    private val arrayListOf = arrayListOf<SelTypeModel>()
    /**
     * Falls back to "2" when the extra is missing. The finish button calls toInt on it, so the
     * value is expected to be numeric.
     */
    val parent_id :String by lazy { intent.getStringExtra("parent_id") ?: "2" }
    /**
     * The first layout is for child items and the second is for section headers. The adapter
     * starts empty until replaceData fills it.
     */
    private var mAdapter = object :BaseSectionQuickAdapter<SelTypeModel, BaseViewHolder>(R.layout.select_type_recyclerview_item, R.layout.select_type_item, arrayListOf<SelTypeModel>()){
        override fun convert(helper: BaseViewHolder?, item: SelTypeModel?) {
            val tv = helper?.getView<TextView>(R.id.tv_content)
            log(this,"XXXXXXXXX"+item?.t?.content)
            tv?.text = item?.t?.content
            helper?.addOnClickListener(R.id.tv_content)
            // Visibility follows isshow, which header taps flip for every child of that section.
            if (item!=null&&item.t!=null&&item!!.t!!.isshow)tv?.visibility = View.VISIBLE
            else tv?.visibility = View.GONE
            // Unchecked children get the grey background with dark text. Checked children get
            // btn_bg with white text, and so does an item whose t is null.
            if (item!=null&&item!!.t!=null&&!item!!.t!!.ischeck) {
                tv?.setBackgroundResource(R.drawable.btn_bg_hui)
                tv?.setTextColor(resources?.getColor(R.color.color_333333)!!)
            } else {
                tv?.setBackgroundResource(R.drawable.btn_bg)
                tv?.setTextColor(resources?.getColor(R.color.color_white)!!)
            }
        }

        override fun convertHead(helper: BaseViewHolder?, item: SelTypeModel?) {
            helper?.addOnClickListener(R.id.top_type_layout)
            helper?.setText(R.id.tv_title, item?.header)
            val imageview = helper?.getView<ImageView>(R.id.image_type)

            // The arrow icon reflects mIscheck, which each header tap flips.
            if(item!=null&&item.mIscheck == true)
            {
                imageview?.setImageResource(R.drawable.gengduo1)
            }else
            {
                imageview?.setImageResource(R.drawable.gengduo)
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.selection_type_activity)
        initView()
        initData()


    }

    fun initView() {
        // Dark status bar icons exist only from Android M, so older versions get a tinted bar to
        // keep the dark font readable.
        val color = if(Build.VERSION.SDK_INT <Build.VERSION_CODES.M)R.color.color_b39c9c9c else android.R.color.transparent
        ImmersionBar.with(this).
                statusBarColor(color).
                statusBarAlpha(0.5f).
                statusBarDarkFont(true).
                keyboardEnable(true).
                fitsSystemWindows(true).
                init()
        val lp = window.attributes
        // The division happens before the multiplication, for example 1080 / 5 = 216 and 216 * 4 =
        // 864 pixels.
        lp.width = windowManager.defaultDisplay.width/5*4 //设置宽度
        lp.gravity= Gravity.RIGHT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        //添加一些分组
        val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview.layoutManager = GridLayoutManager(this,3)
        recyclerview.adapter = mAdapter
        val observable = NetWorkFactory.get().services2(BaseRequestBean(data = RequestParentid(parent_id)))
        val observer = object : BaseObserver<ServicesBean>() {
            override fun doOnNext(data: ServicesBean?, msg: String) {
                if(data !=null)
                {

                    log(this,"size"+data!!.list!!.size)


                    // The header stores the parent index as mPosition, and each child's SelectType
                    // carries the same index. For example, parents with 3 and 2 children produce
                    // H0, c, c, c, H1, c, c.
                    for(position in 0..(data!!.list!!.size-1))
                    {
                        arrayListOf.add(SelTypeModel(true,data!!.list!!.get(position).service_name, position,false))
                        for(i in 0..(data!!.list!!.get(position).child.size-1))
                        {
                            arrayListOf.add(SelTypeModel(SelectType(data!!.list!!.get(position).child.get(i).service_id.toString(),data!!.list!!.get(position).child.get(i).service_name,position,false,false)))
                        }
                    }
                    //更新数据
                    mAdapter.replaceData(arrayListOf)


                }

            }

            // With no data the grid simply stays empty.
            override fun doOnNoData(msg: String) {

            }
        }


        observable.subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer)





        // Only the view ids registered through addOnClickListener in convert and convertHead reach
        // this listener.
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when(view.id)
                {
                    R.id.top_type_layout->{
                        // This flips the header's expanded flag. The loop then flips isshow on
                        // every item whose t.position matches the header's mPosition, and headers
                        // are skipped because their t is null.
                        if(mAdapter!!.getItem(i) as SelTypeModel?!=null )(mAdapter!!.getItem(i) as SelTypeModel)!!.mIscheck = ((mAdapter!!.getItem(i) as SelTypeModel)!!.mIscheck == false)
                        for(model in mAdapter.data)
                        {
                            if(model?.t?.position == (mAdapter!!.getItem(i) as SelTypeModel?)?.mPosition && model!=null && model!!.t!=null )model.t!!.isshow = !model.t!!.isshow
                        }
                        mAdapter!!.notifyDataSetChanged()
                    }
                    R.id.tv_content->{
                        // This toggles only the tapped child. The full refresh lets convert
                        // restyle it.
                        if(mAdapter!!.getItem(i) as SelTypeModel?!=null && (mAdapter!!.getItem(i) as SelTypeModel)!!.t!=null )(mAdapter!!.getItem(i) as SelTypeModel)!!.t!!.ischeck = !((mAdapter!!.getItem(i) as SelTypeModel)!!.t!!.ischeck)
                        mAdapter!!.notifyDataSetChanged()
                    }
                }


            }
        })

        val finishBtn = findViewById<TextView>(R.id.finishBtn)
        finishBtn.onClick {
            val Id_List = ArrayList<String>()
            // Headers and unchecked children are dropped, and the checked ids keep their list
            // order.
            for(model in mAdapter.data.filter { it!=null && !it.isHeader }.filter { it?.t?.ischeck ?: false })
                Id_List.add(model.t!!.id)
            // For example, ["12","15"] prints as "[12, 15]" and becomes "12, 15", so the separator
            // is a comma followed by a space.
            val Id_Str = Id_List.toString().replace("[","").replace("]","")
            //发送
            RxBus.get().post(RxBena(parent_id.toInt(),Id_Str))
            EventBus.getDefault().post(RxBena(parent_id.toInt(),Id_Str))
            var intent = Intent()
            intent.putExtra("Id_Str",Id_Str)
            // Result code 0 equals RESULT_CANCELED, so a caller must read the Id_Str extra rather
            // than test for RESULT_OK.
            setResult(0,intent)
            finish()
        }

    }
    fun initData() {
    }
    /**
     * This runs on every pause, not only on finish, so leaving for another screen is also
     * unanimated.
     */
    override fun onPause() {
        super.onPause()
        // 去掉Activity关闭时的切换动画
        overridePendingTransition(0, 0);
    }
}
