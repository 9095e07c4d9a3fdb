/*
 * Shows a paged, pull-to-refresh list of circle posts for the type passed in its arguments, and
 * lets the user collect, like, share, comment on or delete each post. initView builds the
 * RecyclerView adapter and starts an automatic refresh. The presenter fetches pages and reports
 * back through DownSuccess or DownDefeat, which stop the spinner and then fill or extend the
 * adapter. Row buttons go through onItemChildClick, which calls the presenter and updates the
 * row's counters locally at once. mPosition remembers the last tapped row, so text typed into the
 * shared input box is posted to that post when send is pressed.
 */
package com.app.ganggoubao.ui.myCircleListActivity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseFragment
import com.app.ganggoubao.module.DOWN_REFRESH
import com.app.ganggoubao.module.LOAD_REFRESH
import com.app.ganggoubao.module.apibean.CircleDetail
import com.app.ganggoubao.module.apibean.CircleListDetail
import com.app.ganggoubao.module.apibean.Comment
import com.app.ganggoubao.ui.circle.Moment
import com.app.ganggoubao.ui.share.ShareActivity
import com.app.ganggoubao.utils.KeyboardUtils
import com.app.ganggoubao.utils.log
import com.app.ganggoubao.widget.RecycleViewDivider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.io.File

import kotlinx.android.synthetic.main.person_circle_list_fragment.*

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.onTouch

/**
 * Acts as its own MVP view, nine-photo delegate and row child-click listener. Its views come from
 * synthetic properties of person_circle_list_fragment, so they can only be used once the view
 * exists.
 */
class MyCircleListFragment : MVPBaseFragment<MyCirlcleListFragmentContract.View, MyCircleListFragmentPresenter>(), MyCirlcleListFragmentContract.View, BGANinePhotoLayout.Delegate ,BGAOnRVItemClickListener,BGAOnItemChildClickListener {
    /**
     * mPage goes up after every successful load, so it names the next page to request. A refresh
     * sets it to 1, loads page 1 and leaves 2; the next load-more asks for page 2 and leaves 3.
     */
    override fun DownSuccess(refreshState: Int,data: CircleListDetail?) {
        // A refresh replaces the rows only when a list arrived; a null data or list keeps the old
        // rows.
        if (refreshState==DOWN_REFRESH){
            refresh.finishRefresh()
            if (data!=null){
                var datas = data.list
                if (datas != null) {
                    mAdapter.setData(datas)
                }
            }
        }else{
            refresh.finishLoadmore()
            // When nothing comes back, load-more appends an empty list, so the adapter is left as
            // it was.
            var datas = data?.list?: kotlin.collections.ArrayList<CircleDetail>()
            mAdapter.addMoreData(datas)
        }
        mPage++
    }

    /**
     * A failure only stops the spinner; mPage is not advanced, so a retry asks for the same page
     * again.
     */
    override fun DownDefeat(refreshState: Int) {
        if (refreshState==DOWN_REFRESH){
            refresh.finishRefresh()
        }else{
            refresh.finishLoadmore()
        }
    }

    override fun onItemChildClick(parent: ViewGroup?, childView: View?, position: Int) {
        when (childView?.id) {
            R.id.sc->{

                // Collect shows at once: the flag becomes "1", which disables the button on the
                // next bind, and the count goes up locally, e.g. "4" becomes "5", without waiting
                // for the presenter.
                getMPresenter()?.collect(mAdapter.getItem(position).id)
                mAdapter.getItem(position).is_collet = "1"
                mAdapter.getItem(position).collets=(mAdapter.getItem(position).collets.toInt()+1).toString()
                mAdapter.notifyItemChangedWrapper(position)
            }
            R.id.zan->{
                // Like uses the same local update as collect, but with is_like and likes.
                getMPresenter()?.like(mAdapter.getItem(position).id)
                mAdapter.getItem(position).is_like = "1"
                mAdapter.getItem(position).likes=(mAdapter.getItem(position).likes.toInt()+1).toString()
                mAdapter.notifyItemChangedWrapper(position)
            }
            R.id.share->{
                activity?.let {
                    val intent = Intent(it, ShareActivity::class.java)
                    intent.putExtra("mType", "0")
                    intent.putExtra("id", mAdapter.getItem(position).id)
                    // request code -1: no result is expected back
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        it.startActivityForResult(intent, -1, null)
                    } else {
                        it.startActivityForResult(intent, -1)
                    }
                }


            }
            R.id.btn_comment->{
                // Only opens the input box; the post it targets is taken later from mPosition,
                // which is set below.
                showInput()
            }
            // Deletion asks for confirmation first. Only the positive button calls the presenter,
            // and the list is reloaded in deletSuccess.
            R.id.delete->{ val builder: AlertDialog.Builder = AlertDialog.Builder(getContext())
                builder.setMessage("是否删除?点确定删除")
                builder.setCancelable(true)
                builder.setPositiveButton("确定")  { _, _ ->
                    getMPresenter()?.delete(mAdapter.getItem(position).id) }
                val alertDialog1: AlertDialog = builder.create()
                alertDialog1.show()

            }
        }
        // Recorded after any child tap, so addComment posts to the row tapped last, whichever of
        // its buttons was used.
        mPosition=position
    }

    /**
     * After a delete, mPage restarts and page 1 is fetched again as a refresh, which replaces all
     * rows.
     */
    override fun deletSuccess(msg: String) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show()
        mPage=1
        getMPresenter()?.getMyCircleList(mPage,DOWN_REFRESH,mType!!)
    }
    /**
     * container_comment holds the single shared input field; input gets focus before the keyboard
     * is shown for it.
     */
    private fun showInput() {
        container_comment.visibility = View.VISIBLE
        input.requestFocus()
        KeyboardUtils.showKeyboard(activity, input)
    }



    override fun Success(msg: String) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show()
    }
    var index=0
    override fun getLayoutRes(): Int {
        return R.layout.person_circle_list_fragment
    }

    /**
     * Reassigned on every bind, so it holds the comment list of the row bound most recently.
     */
    lateinit var itemRecyclerView: RecyclerView
    lateinit var mAdapter: BGARecyclerViewAdapter<CircleDetail>
    /**
     * Position of the last row whose child view was tapped; addComment uses it.
     */
    var mPosition: Int=0
    val moments = ArrayList<Moment>()
    /**
     * Next page to request: reset to 1 on refresh and after a delete, and increased in
     * DownSuccess.
     */
    private var mPage: Int=1
    /**
     * Read once from the "TYPE" argument that newInstance stores. Every list request uses it with
     * !!, so the fragment must be created with that argument.
     */
    private val mType:String? by lazy { arguments?.getString("TYPE") }



    /**
     * newInstance is how the type gets passed in. The companion's own photo delegate has an empty
     * body; rows register the fragment instance instead.
     */
    companion object : BGANinePhotoLayout.Delegate {
        fun newInstance(type: String): MyCircleListFragment {
            val fragment = MyCircleListFragment()
            fragment.arguments=Bundle().apply {
                putString("TYPE", type)
            }
            return fragment
        }
        const val RC_ADD_MOMENT = 1
        const val PRC_PHOTO_PREVIEW = 1

        override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?) {

        }
    }

    override fun onRVItemClick(parent: ViewGroup?, itemView: View?, position: Int) {
        log(this,"onRVItemClick")

    }

    /**
     * initView runs here because it uses the layout's views, which only exist after onCreateView.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    /**
     * The adapter is built before autoRefresh, whose refresh callback ends in DownSuccess writing
     * into mAdapter.
     */
    private fun initView() {
        addNetImageTestData()

        send.onClick {
            addComment()

        }
        // Load-more requests the page held in mPage and does not reset it.
        refresh.setOnLoadmoreListener {
            getMPresenter()?.getMyCircleList(mPage,LOAD_REFRESH,mType!!)

        }
        refresh.setOnRefreshListener {
            mPage=1
            getMPresenter()?.getMyCircleList(mPage,DOWN_REFRESH,mType!!)

        }
        // Fires the refresh listener above, so page 1 loads as soon as the view is ready.
        refresh.autoRefresh()
    }

    /**
     * mContext is kept for the nested comment adapters and the photo preview; the !! throws if
     * attach passes null.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext=context!!
    }

    private fun addNetImageTestData() {
        mAdapter = object : BGARecyclerViewAdapter<CircleDetail>(recyclerview, R.layout.person_circle_item_layout) {

            // Registers the row buttons so their taps reach onItemChildClick.
            override fun setItemChildListener(helper: BGAViewHolderHelper?, viewType: Int) {

                super.setItemChildListener(helper, viewType)
                helper?.setItemChildClickListener(R.id.sc)
                helper?.setItemChildClickListener(R.id.zan)
                helper?.setItemChildClickListener(R.id.btn_comment)
                helper?.setItemChildClickListener(R.id.share)
                helper?.setItemChildClickListener(R.id.delete)
            }

            override fun fillData(helper: BGAViewHolderHelper, position: Int, circleDetail: CircleDetail) {
                if (TextUtils.isEmpty(circleDetail.title)) {
                    helper.setVisibility(R.id.tv_item_moment_content, View.GONE)
                } else {
                    helper.setVisibility(R.id.tv_item_moment_content, View.VISIBLE)
                    helper.setText(R.id.tv_item_moment_content, circleDetail.title)
                }
                // Shows the mobile number when the user has no nick name.
                if (circleDetail.user.nick_name.isNullOrEmpty()){
                    helper.setText(R.id.tv_item_moment_username, circleDetail.user.mobile)
                }else{
                    helper.setText(R.id.tv_item_moment_username, circleDetail.user.nick_name)
                }

                // mType is fixed for the fragment, so for type "0" the share button is hidden in
                // every row.
                if("0" == mType){
                    helper.getTextView(R.id.share).visibility=View.GONE
                }
                // The buttons stay enabled only while their flag is "0"; after a collect or like
                // they are disabled on the next bind.
                helper.getTextView(R.id.sc).isEnabled=circleDetail.is_collet=="0"
                helper.getTextView(R.id.zan).isEnabled=circleDetail.is_like=="0"
                helper.setText(R.id.sc, circleDetail.collets)
                helper.setText(R.id.zan, circleDetail.likes)
                helper.setText(R.id.btn_comment, circleDetail.comments)
                helper.setText(com.ttylc.lobby1.R.id.address, circleDetail.address)

                // A new comment adapter is created on every bind and filled from this post's
                // commentsList.
                val  itemAdapter=object:BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_circle_comment, ArrayList<Comment>()){
                    override fun convert(helper: BaseViewHolder?, item: Comment) {
                        // Each comment reads "name : content" with the name tinted. For nick "Li"
                        // and content "ok", the text is "Li : ok" and the span covers indices 0 to
                        // 2. The mobile number is used when the nick is empty; if both are empty,
                        // no text is set.
                        if(item.nick_name.isNullOrEmpty()){
                            if(!item.mobile.isNullOrEmpty()){
                                val ss = SpannableStringBuilder()
                                ss.append("${item.mobile} : ")
                                ss.append(item.content)
                                ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.comment)), 0, item.mobile.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                helper?.setText(R.id.tv_item_moment_content,ss)
                            }

                        }else{
                            val ss = SpannableStringBuilder()
                            ss.append("${item.nick_name} : ")
                            ss.append(item.content)
                            ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.comment)), 0, item.nick_name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            helper?.setText(R.id.tv_item_moment_content,ss)
                        }


                    }

                }


                val ninePhotoLayout = helper.getView(R.id.npl_item_moment_photos) as BGANinePhotoLayout
                ninePhotoLayout.setDelegate(this@MyCircleListFragment)
                var photos= arrayListOf<String>()
                // Empty photo entries are dropped, so only non-empty strings reach the grid.
                for (i in circleDetail.photos){
                    if (i.length>0){
                        photos.add(i)
                    }
                }
                        ninePhotoLayout.setData(photos)
                itemRecyclerView = helper.getView(R.id.item_recycler) as RecyclerView
                // The comment list is hidden when the post has no comments.
                if (circleDetail.commentsList.isEmpty()) {
                    itemRecyclerView.visibility = View.GONE
                } else {
                    itemRecyclerView.visibility = View.VISIBLE
                }
                itemAdapter.replaceData(circleDetail.commentsList)
                itemRecyclerView.layoutManager = LinearLayoutManager(mContext)
                itemRecyclerView.adapter=itemAdapter
            }
        }
        recyclerview.layoutManager = LinearLayoutManager(activity)
        recyclerview.addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, R.drawable.recycler_item_decoration))
        recyclerview.adapter = mAdapter
        mAdapter.setOnItemChildClickListener(this)
        // Any touch on the list closes the comment box and throws away its text.
        recyclerview.onTouch { v, event ->
            hiddentInput()
        }

    }
    /**
     * Blank or whitespace-only text sends nothing. Otherwise the comment is sent, added to the
     * local list and counted, e.g. "2" becomes "3", so the row shows it without a reload.
     */
    private fun addComment() {
        if (input.text.toString().trim().isNotEmpty()){
            getMPresenter()?.comment(mAdapter.getItem(mPosition).id,input.text.toString().trim())
            (mAdapter.getItem(mPosition).commentsList as ArrayList).add(Comment(SPUtil.getString(mContext,"nick_name"),input.text.toString().trim(),SPUtil.getString(mContext,"nick_name"),SPUtil.getString(mContext,"mobile")))
            mAdapter.getItem(mPosition).comments=(mAdapter.getItem(mPosition).comments.toInt()+1).toString()
        }
        // The row is refreshed and the input closed even when nothing was sent.
        mAdapter.notifyItemChangedWrapper(mPosition)
        hiddentInput() }

    override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?) {
        // Opens the preview at the tapped image; the File is the directory passed to the preview
        // for saving images.
        startActivity(BGAPhotoPreviewActivity.newIntent(mContext, File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload"), models as ArrayList<String>?, position))
    }
    /**
     * Clears the text as well as hiding the box, so a reopened box starts empty.
     */
    fun hiddentInput() {
        KeyboardUtils.hideKeyboard(mContext, input)
        input.setText("")
        container_comment.visibility = View.GONE

    }

}
