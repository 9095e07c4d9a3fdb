/*
 * Shows one project's offer details and its progress list, both fetched with the project id passed
 * in through the fragment arguments. Once the view exists, it sets up a non-scrolling list bound
 * to a shared adapter and then starts two independent requests on the io scheduler. Their results
 * come back on the main thread. The offer result is written straight into text views found in the
 * fragment's view, while the progress result replaces the adapter's data.
 */
package com.app.ganggoubao.ui.personal.manageorder.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.app.ganggoubao.R
import com.app.ganggoubao.base.BaseFragment
import com.app.ganggoubao.module.apibean.ProjectOffer
import com.app.ganggoubao.module.apibean.ProjectSpeedBean
import com.app.ganggoubao.module.apibean.RequestgetProject
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.cooperation_fragment.*
import java.util.ArrayList

class CooperationFragment : BaseFragment() {
    /**
     * initData needs this to be non-null, so the fragment must be built through newInstance.
     */
    private val mProjectId by lazy { arguments?.getString("project_id") }
    /**
     * Created along with the fragment, before any view exists; initView attaches it and the
     * progress request later fills it.
     */
    private var mAdapter = CooperationAdapter(
        this,
        R.layout.cooperation_item,
        ArrayList()
    )

    override fun getLayoutRes(): Int {
        return R.layout.cooperation_fragment
    }

    companion object {
        fun newInstance(project_id: String): CooperationFragment {
            val fragment = CooperationFragment()
            val args = Bundle()
            args.putString("project_id", project_id)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {
        NetWorkFactory.get().projectOffer(
            body = BaseRequestBean(
                data = RequestgetProject(mProjectId!!)
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ProjectOffer>() {

                override fun doOnNoData(msg: String) {

                }

                override fun doOnNext(data: ProjectOffer?, msg: String) {
                    // The response can arrive after the fragment's view is gone, so a null view
                    // skips the whole update.
                    if (view == null) return
                    view!!.findViewById<TextView>(R.id.store_name).setText(data?.store_name)
                    view!!.findViewById<TextView>(R.id.contact_phone).setText(data?.contact_phone)
                    view!!.findViewById<TextView>(R.id.distance).setText(data?.distance)
                    view!!.findViewById<TextView>(R.id.unit_name).setText(data?.unit_name + "：")
                    // Quantity and unit are joined with no space between them, so 12 and "m" show
                    // as 12m.
                    view!!.findViewById<TextView>(R.id.quantity)
                        .setText(data?.quantity.toString() + data?.unit)
                    view!!.findViewById<TextView>(R.id.unit_price).setText(data?.unit_price + "元")
                    view!!.findViewById<TextView>(R.id.offer_amount)
                        .setText(data?.offer_amount + "元")
                    view!!.findViewById<TextView>(R.id.offer_bail).setText(data?.offer_bail + "元")

                }
            })


        // Sent right after the offer request without waiting for it, so the two parts of the
        // screen can fill in either order.
        NetWorkFactory.get().projectSpeed(
            body = BaseRequestBean(
                data = RequestgetProject(mProjectId!!)
            )
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ProjectSpeedBean>() {


                override fun doOnNoData(msg: String) {

                }

                override fun doOnNext(data: ProjectSpeedBean?, msg: String) {
                    // A missing list leaves the current rows in place, while an empty list clears
                    // them.
                    data?.list?.let {
                        mAdapter.replaceData(it)
                    }
                }
            })
    }

    private fun initView() {
        // Vertical scrolling is switched off in the layout manager, so this list never scrolls by
        // itself.
        recyclerview.layoutManager =

            object :LinearLayoutManager(context){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        recyclerview.adapter = mAdapter
    }

}
