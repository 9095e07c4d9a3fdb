/*
 * Binds a list of HomeMenuBean entries into rows inflated from the home_business_item layout, one
 * row per entry, showing each entry's name in a title view. The list is held by reference, so the
 * caller's list and this adapter share state, and changes to it must be followed by a notify call.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ganggoubao.R;
import com.app.ganggoubao.model.HomeMenuBean;

import java.util.List;

public class BusinessRecyclerAdapter extends RecyclerView.Adapter<BusinessRecyclerAdapter.BusinessIteHolder> {
    private Context mContext;

    private List<HomeMenuBean> mDatas;
    private final LayoutInflater mLayoutInflater;


    public BusinessRecyclerAdapter(Context context, List<HomeMenuBean> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(context);

    }


    @Override
    public BusinessIteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BusinessIteHolder holder = new BusinessIteHolder(mLayoutInflater.inflate(R.layout.home_business_item,null));
        return holder;
    }


    @Override
    public void onBindViewHolder(BusinessIteHolder holder, int position) {
        // The click listener reads the entry at the position captured at bind time, not the
        // holder's current adapter position.
        holder.title.setText(mDatas.get(position).getName());

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMenuBean bean = mDatas.get(position);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return mDatas.size();
    }

    class BusinessIteHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView price;

        public BusinessIteHolder(View view) {
            super(view);

            // Both views are found once per holder and reused on each rebind; only the title is
            // filled in onBindViewHolder.
            title = (TextView) view.findViewById(com.ttylc.lobby1.R.id.tv_title);
            price = (TextView) view.findViewById(R.id.tv_addr);

        }
    }
}
