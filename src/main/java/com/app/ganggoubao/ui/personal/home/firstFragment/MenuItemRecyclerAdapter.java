/*
 * Shows one page of a paged grid of home menu entries: the constructor receives the full list, a
 * page index and a page size, and every position is shifted by index times page size into the full
 * list. Each cell shows the entry's name and image, and tapping the image opens a screen chosen by
 * the entry's index in the full list, passing a parent_id extra to most of them.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ganggoubao.R;
import com.app.ganggoubao.model.HomeMenuBean;
import com.app.ganggoubao.ui.personal.manageorder.neworderdetails.NewCheckDetailsActivity;
import com.app.ganggoubao.ui.personal.releaseorder.inquiryorder.InquiryOrderActivity;
import com.app.ganggoubao.ui.personal.releaseorder.inspect.InspectActivity;
import com.app.ganggoubao.ui.personal.releaseorder.install.InstallActivity;
import com.app.ganggoubao.ui.personal.releaseorder.manufacturing.ManufacturingActivity;
import com.app.ganggoubao.ui.personal.releaseorder.supply.SupplyActivity;

import java.util.List;

public class MenuItemRecyclerAdapter extends RecyclerView.Adapter<MenuItemRecyclerAdapter.MenuIteHolder> {

        private Context mContext;
        private List<HomeMenuBean> mDatas;
        /**
         * beans and mDatas refer to the same list passed to the constructor; binding reads through
         * beans, while the count uses mDatas.
         */
        private List<HomeMenuBean> beans;
        private int mPageSize;
        private int mIndex;
        private final LayoutInflater mLayoutInflater;

        public MenuItemRecyclerAdapter(Context context, List<HomeMenuBean> datas, int index, int pagesize) {
                this.mContext = context;
                this.beans = datas;
                this.mPageSize = pagesize;
                this.mDatas = datas;
                this.mIndex = index;
                mLayoutInflater = LayoutInflater.from(mContext);
        }


        @Override
        public MenuIteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                MenuIteHolder holder = new MenuIteHolder(mLayoutInflater.inflate(R.layout.home_menu_item, null));

                return holder;
        }


        @Override
        public void onBindViewHolder(MenuIteHolder holder, final int position) {
                // Maps the page-local position to the full list; for example, page size 8, page
                // index 1 and position 2 give entry 10.
                final int pos = position + mIndex * mPageSize;

                holder.textView.setText(beans.get(pos).getName());
                holder.imageView.setImageResource(beans.get(pos).getImage());
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                HomeMenuBean bean = beans.get(pos);
                                // Targets are keyed by the global index, not the page position:
                                // index 0 opens the check details screen with no extras, 1 to 5
                                // open a screen with a fixed parent_id, and any other index does
                                // nothing.
                                switch (pos){
                                        case 0:
                                                Intent intent = new Intent(mContext, NewCheckDetailsActivity.class);
                                                mContext.startActivity(intent);

                                                break;
                                         //制造商
                                        case 1:

                                            startActivity(ManufacturingActivity.class, "24");
                                                break;
                                        //代安装
                                        case 2:

                                            startActivity(InstallActivity.class, "25");
                                                break;
                                        //货源供应商
                                        case 3:

                                                startActivity(SupplyActivity.class, "26");
                                                break;
                                        //采购
                                        case 4:

                                                startActivity(InquiryOrderActivity.class, "27");

                                                break;
                                        //质检
                                        case 5:

                                                startActivity(InspectActivity.class, "28");
                                                break;
                                }
                        }
                });

        }

        /**
         * 启动界面
         */
        private void startActivity(Class<?> classz, String param) {
                // Builds an explicit intent for the given screen and stores param under the
                // parent_id key before starting it from the adapter's context.
                Intent intent = new Intent(mContext, classz);
                intent.putExtra("parent_id", param);
                mContext.startActivity(intent);

        }

        @Override
        public int getItemCount() {

                // A page is full when more entries lie beyond it; otherwise it holds the
                // remainder. With 13 entries and page size 8, page 0 shows 8 and page 1 shows 13 -
                // 8 = 5.
                return mDatas.size() > (mIndex + 1) * mPageSize ? mPageSize : (mDatas.size() - mIndex * mPageSize);
        }

        @Override
        public long getItemId(int position) {
                // Ids are the global indexes, so they stay distinct across pages.
                return position + mIndex * mPageSize;
        }

        class MenuIteHolder extends RecyclerView.ViewHolder {
                private ImageView imageView;
                private TextView textView;

                public MenuIteHolder(View view) {
                        super(view);

                        imageView = (ImageView) view.findViewById(R.id.iv_menu);
                        textView = (TextView) view.findViewById(R.id.tv_menu);
                        // Each cell is forced to full width and a height of 300 pixels, replacing
                        // the layout params from inflation.
                        view.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                300
                        ));
                }
        }
}
