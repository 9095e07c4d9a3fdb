/*
 * Lists HomeMenuBean entries as order rows inflated from home_order_item, one per entry in the
 * list passed to the constructor, writing each entry's name into the title view. The list is kept
 * by reference, so it is shared with the caller.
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

public class OrderRecyclerAdapter extends RecyclerView.Adapter<OrderRecyclerAdapter.OrderIteHolder> {
    private Context mContext;

    private List<HomeMenuBean> mDatas;
    private final LayoutInflater mLayoutInflater;


    public OrderRecyclerAdapter(Context context, List<HomeMenuBean> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(context);

    }


    @Override
    public OrderIteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OrderIteHolder holder = new OrderIteHolder(mLayoutInflater.inflate(R.layout.home_order_item,null));
        return holder;
    }


    @Override
    public void onBindViewHolder(OrderIteHolder holder, int position) {
        holder.title.setText(mDatas.get(position).getName());
        // The listener captures the bind-time position and reads the entry there when the title is
        // tapped.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMenuBean bean = mDatas.get(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // There is no getItemId override, so item ids fall back to RecyclerView's default.
        return mDatas.size();
    }

    class OrderIteHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView price;

        public OrderIteHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(com.ttylc.lobby1.R.id.tv_title);
            // Both views come from the inflated row; only the title is filled in onBindViewHolder.
            price = (TextView) view.findViewById(com.ttylc.lobby1.R.id.tv_price);
        }
    }
}
