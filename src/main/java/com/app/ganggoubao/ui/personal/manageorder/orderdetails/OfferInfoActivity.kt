/*
 * Shows the paged list of offers for one project, whose id and countdown value come from intent
 * extras, and lets the user open a store's details or confirm cooperation with a store. initView
 * sets up the countdown, loads page 1, connects pull-to-refresh and load-more to getOfferInfo, and
 * routes clicks on each item's two buttons. getOfferInfo hands each response to DownSuccess or
 * DownDefeat, which close the matching refresh animation and then replace or append the adapter's
 * data. mPage is shared state: it advances only after a successful load and goes back to 1 on a
 * pull-down refresh.
 */
package com.app.ganggoubao.ui.personal.manageorder.orderdetails

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.app.ganggoubao.R
import com.app.ganggoubao.app.App
import com.app.ganggoubao.base.BaseActivity
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.ProjectOffersBean
import com.app.ganggoubao.module.apibean.ProjectOffersItem
import com.app.ganggoubao.module.apibean.RequestConfirmOffer
import com.app.ganggoubao.module.apibean.RequestProjectOffers
import com.app.ganggoubao.module.base.BaseObserver
import com.app.ganggoubao.module.base.BaseRequestBean
import com.app.ganggoubao.module.http.NetWorkFactory
import com.app.ganggoubao.ui.personal.home.companydetails.CompanyDetailsActivity
import com.app.ganggoubao.widget.CountDownView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.sdk25.coroutines.onClick

class OfferInfoActivity : BaseActivity( ) {
    /**
     * Left empty; all setup runs in initView.
     */
    override fun initData( ) {

    }

    /**
     * The next page to request. It starts at 1 and only DownSuccess increments it, so a failed
     * load leaves it unchanged.
     */
    private var mPage = 1
    /**
     * Read from the "project_id" extra on first use, then passed unchanged to every getOfferInfo
     * call.
     */
    private val mProjectId by lazy {
        intent.getStringExtra( "project_id" )
    }
    /**
     * The "time" extra as a string. "0" hides both the countdown and every confirm button; any
     * other value is parsed as an Int for the countdown.
     */
    internal val mTime by lazy {
        intent.getStringExtra( "time" )
    }
    /**
     * Each row adds its unit to the value, so a distance of 3.2 shows as "3.2KM" and prices end in
     * 元. A null field shows as the text "null".
     */
    private var mAdapter = object : BaseQuickAdapter< ProjectOffersItem, BaseViewHolder >( R.layout.offer_item, ArrayList< ProjectOffersItem >( ) ) {
        override fun convert ( helper : BaseViewHolder?, item : ProjectOffersItem? ) {
            helper?.setText( R.id.store_name, item?.store_name )
            helper?.setText( R.id.distance, "${item?.distance}KM" )
            helper?.setText( R.id.unit_name, "${item?.unit_name}：" )
            helper?.setText( R.id.quantity, "${item?.quantity}${item?.unit}" )
            helper?.setText( R.id.unit_price, "${item?.unit_price}元" )
            helper?.setText( R.id.offer_amount, "${item?.offer_amount}元" )
            var btn = helper?.getView< TextView >( R.id.qdhzBtn )
            if ( mTime == "0" && btn != null ) {
                btn.visibility = View.GONE
            }

            // Registering both ids here is what makes the item child click listener in initView
            // fire for these buttons.
            helper?.addOnClickListener( R.id.qdhzBtn )
            helper?.addOnClickListener( R.id.ckxxBtn )
        }
    }

    override fun getLayoutRes( ) : Int = R.layout.offer_info_activity

    override fun initView( ) {
        findViewById< TextView >( R.id.toolbar_title ).text = "报价信息"
        // With "0" the countdown is hidden, but setTime1 below still runs, with 0. mTime must be a
        // numeric string, or toInt throws.
        if ( mTime == "0" ) {
            findViewById< CountDownView >( R.id.check_time ).visibility = View.GONE
        }
        findViewById< CountDownView >( R.id.check_time ).setTime1( mTime.toInt( ) )
        // The response is observed on the main thread, so its callback runs after initView
        // returns, by which time the adapter below is attached.
        getOfferInfo( mPage, DOWN_REFRESH, mProjectId )

        // The list itself never scrolls vertically because canScrollVertically returns false.
        findViewById< RecyclerView >( R.id.recyclerview ).layoutManager = object : LinearLayoutManager( this ) {
            override fun canScrollVertically( ) : Boolean {
                return false
            }
        }
        findViewById< RecyclerView >( R.id.recyclerview ).adapter = mAdapter

        findViewById< SmartRefreshLayout >( R.id.refresh ).setOnLoadmoreListener ( object : OnLoadmoreListener {
            override fun onLoadmore ( refreshlayout : RefreshLayout ) {
                // Asks for the current mPage without resetting it, so the result is appended after
                // the rows already shown.
                getOfferInfo( mPage, LOAD_REFRESH, mProjectId )
            }
        } )
        findViewById< SmartRefreshLayout >( R.id.refresh ).setOnRefreshListener ( object : OnRefreshListener {
            override fun onRefresh ( refreshlayout : RefreshLayout ) {
                // The reset comes before the request so that page 1 replaces the list, and
                // DownSuccess then moves mPage to 2.
                mPage = 1
                getOfferInfo( mPage, DOWN_REFRESH, mProjectId )
            }
        } )
        mAdapter.setOnItemChildClickListener ( object : BaseQuickAdapter.OnItemChildClickListener {
            // i is the clicked row's position, used to index mAdapter.data for that row's store
            // and offer.
            override fun onItemChildClick ( adapter: BaseQuickAdapter< Any, BaseViewHolder >, view: View, i: Int ) {
                when ( view.id ) {
                    R.id.ckxxBtn -> {
                        val intent = Intent( this@OfferInfoActivity, CompanyDetailsActivity::class.java )
                        intent.putExtra( "store_id", mAdapter.data[ i ].store_id.toString( ) )
                        intent.putExtra( "IsNotMap", true )
                        intent.putExtra( "store_name", mAdapter.data[ i ].store_name )
                        // A negative request code makes startActivityForResult act like
                        // startActivity, so no result comes back to this screen.
                        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                            startActivityForResult( intent, -1, null )
                        } else {
                            startActivityForResult( intent, -1 )
                        }
                    }
                    R.id.qdhzBtn -> {
                        // Builds a confirmation dialog that names the row's store, using a custom
                        // layout with its own confirm and cancel buttons.
                        val rootView = LayoutInflater.from( this@OfferInfoActivity ).inflate( R.layout.dialog_title_hint_layout, null )
                        val mydialog = AlertDialog.Builder( this@OfferInfoActivity, R.style.Theme_Transparent ).setView( rootView ).show( )
                        val content_tv = rootView.findViewById< TextView >( R.id.content_tv )
                        val qdBtn = rootView.findViewById< TextView >( R.id.qdBtn )
                        val qxbtn = rootView.findViewById< TextView >( R.id.qxbtn )
                        content_tv.text = "确认与" + mAdapter.data[ i ].store_name + "合作"
                        // The dialog is dismissed first, then the row's offer_id is posted. On
                        // success the server message is shown and the activity finishes.
                        qdBtn.onClick {
                            mydialog.dismiss( )
                            NetWorkFactory.get(). confirmOffer( body = BaseRequestBean( data = RequestConfirmOffer( mAdapter.data[ i ].offer_id ) ) )
                                    .subscribeOn( Schedulers.io( ) )
                                    .unsubscribeOn( Schedulers.io( ) )
                                    .observeOn( AndroidSchedulers.mainThread( ) )
                                    .subscribe( object : BaseObserver< Any? >( ) {
                                        override fun doOnNext ( data : Any?, msg : String ) {
                                            Toast.makeText( App.sContext, msg, Toast.LENGTH_SHORT ).show( )
                                            finish( )
                                        }
                                        // A no-data reply is ignored, so the screen stays open and
                                        // the user can try again.
                                        override fun doOnNoData ( msg : String ) {

                                        }
                                    } )
                        }
                        qxbtn.onClick {
                            mydialog.dismiss( )
                        }
                    }
                }
            }
        } )
    }

    /**
     * Posts the project id and page number. A null bean or an empty list is handled like a no-data
     * reply: DownDefeat runs and a "no offers" toast is shown.
     */
    fun getOfferInfo ( page : Int, refreshState : Int, project_id : String ) {
        NetWorkFactory.get( ).projectOffers( body = BaseRequestBean( data = RequestProjectOffers( project_id, page ) ) )
                .subscribeOn( Schedulers.io( ) )
                .unsubscribeOn( Schedulers.io( ) )
                .observeOn( AndroidSchedulers.mainThread( ) )
                .subscribe( object : BaseObserver< ProjectOffersBean? >( ) {
                    override fun doOnNext ( data : ProjectOffersBean?, msg : String ) {
                        if ( data == null || data.list.isNullOrEmpty( ) ) {
                            DownDefeat( refreshState )
                            Toast.makeText( App.sContext, "暂无报价", Toast.LENGTH_SHORT ).show( )
                        } else {
                            DownSuccess( refreshState, data )
                        }
                    }
                    override fun doOnNoData ( msg : String ) {
                        DownDefeat( refreshState )
                        Toast.makeText( App.sContext, msg, Toast.LENGTH_SHORT ).show( )
                    }
                } )
    }

    /**
     * DOWN_REFRESH replaces the rows; any other state appends them, treating a null list as empty.
     * Either way mPage goes up, so after page 1 loads, the next load-more asks for page 2.
     */
    fun DownSuccess ( refreshState : Int, data : ProjectOffersBean? ) {
        if ( refreshState == DOWN_REFRESH ) {
            findViewById< SmartRefreshLayout >( R.id.refresh ).finishRefresh( )
            data?.list?.let {
                mAdapter.replaceData( it )
            }
        } else {
            findViewById< SmartRefreshLayout >( R.id.refresh ).finishLoadmore( )
            mAdapter.addData( data?.list ?: ArrayList< ProjectOffersItem >( ) )
        }
        mPage ++
    }

    /**
     * After a failed pull-down the list is cleared. After a failed load-more the shown rows stay,
     * and because mPage is unchanged the next load-more asks for the same page again.
     */
    fun DownDefeat ( refreshState : Int ) {
        if ( refreshState == DOWN_REFRESH ) {
            findViewById< SmartRefreshLayout >( R.id.refresh ).finishRefresh( )
            mAdapter.replaceData( ArrayList< ProjectOffersItem >( ) )
        } else {
            findViewById< SmartRefreshLayout >( R.id.refresh ).finishLoadmore( )
        }
    }
}
