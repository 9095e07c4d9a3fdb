/*
 * Shows a news list in two layouts chosen by each item's type: type 1 inflates the image-only row
 * and type 2 the image-and-text row, both registered in the constructor. convert then fills the
 * row's views with a fixed drawable and, for non-image rows, a fixed text.
 */
package com.app.ganggoubao.ui.business.newsinfo;

import android.widget.ImageView;
import android.widget.TextView;

import com.app.ganggoubao.R;
import com.app.ganggoubao.model.NewsInfoModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<NewsInfoModel, BaseViewHolder> {
    public MultipleItemQuickAdapter(List<NewsInfoModel> data) {
        super(data);
        addItemType(1, R.layout.news_info_image);
        addItemType(2, R.layout.news_info_iamge_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsInfoModel item) {
        // Any type other than 1 falls to the default branch, which expects the views of the
        // image-and-text layout.
        switch (item.getType()) {
            case 1:
                ImageView iv = helper.getView(R.id.iv_news);
                iv.setImageResource(R.drawable.identity_fan);
                break;
            default:
                ImageView iv_icon = helper.getView(R.id.iv_icon);
                iv_icon.setImageResource(R.drawable.identity_fan);
                TextView contentTv = helper.getView(com.ttylc.lobby1.R.id.content);
                contentTv.setText("城市合伙计划，就是由示例平台在全国各地区授权当地企业家组建一批独家区域代理，汇聚一批实力企业家，打");
                break;
        }
    }
}
