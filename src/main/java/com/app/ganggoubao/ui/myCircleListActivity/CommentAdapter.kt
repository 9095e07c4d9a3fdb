/*
 * Shows each Comment as one line of text, "name : content", with only the name part tinted in the
 * comment color. The base adapter calls convert once for each row it binds, passing that row's
 * holder and Comment.
 */
package com.app.ganggoubao.ui.myCircleListActivity

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.app.ganggoubao.R
import com.app.ganggoubao.module.apibean.Comment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The layout id and the initial list go straight to the base adapter. The hosting screen creates
 * an empty adapter and fills it later through replaceData.
 */
class CommentAdapter(layoutResId: Int, data: List<Comment>?) :
        BaseQuickAdapter<Comment, BaseViewHolder>(layoutResId, data) {
    @SuppressLint("ResourceAsColor")
    override fun convert(helper: BaseViewHolder?, item: Comment) {
        // The name falls back to the mobile number. When both are empty, the row's text is
        // cleared.
        if(item.nick_name.isNullOrEmpty()){
            // A mobile number that is present stands in for the missing nick name. It is formatted
            // the same way as in the nick name branch.
            if(!item.mobile.isNullOrEmpty()){
                val builder = SpannableStringBuilder()
                //这里我们新建一个字符串
                builder.append(item.mobile + " : ")

                builder.append(item.content)
                //创建一个新的颜色span对象colorSpan
                val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.comment))
                //将用户名部分设置为评论颜色
                builder.setSpan(
                    colorSpan, 0, item.mobile.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                helper?.setText(R.id.tv_item_moment_content, builder)

            }else{
                // Rows are recycled, so the text is set explicitly here. Otherwise a reused view
                // would keep the previous comment's text.
                helper?.setText(R.id.tv_item_moment_content, "")
            }
        }else{
            val builder = SpannableStringBuilder()
            //这里我们新建一个字符串
            builder.append(item.nick_name + " : ")

            builder.append(item.content)
            //创建一个新的颜色span对象colorSpan
            val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.comment))
            //将用户名部分设置为评论颜色
            builder.setSpan(
                colorSpan, 0, item.nick_name.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            helper?.setText(R.id.tv_item_moment_content, builder)
        }
    }
}
