/*
 * Lists HomeMenuBean entries as project rows from home_project_item, putting each entry's name in
 * the title and making the whole container clickable. It shares the list passed in by reference,
 * so the caller's changes show only after a notify call.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ganggoubao.R;
import com.app.ganggoubao.model.HomeMenuBean;

import java.util.List;

public class ProjectRecyclerAdapter extends RecyclerView.Adapter<ProjectRecyclerAdapter.BusinessIteHolder> {
    private Context mContext;

    private List<HomeMenuBean> mDatas;
    private final LayoutInflater mLayoutInflater;


    public ProjectRecyclerAdapter(Context context, List<HomeMenuBean> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(context);

    }


    @Override
    public BusinessIteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BusinessIteHolder holder = new BusinessIteHolder(mLayoutInflater.inflate(R.layout.home_project_item,null));
        return holder;
    }


    @Override
    public void onBindViewHolder(BusinessIteHolder holder, int position) {
        holder.title.setText(mDatas.get(position).getName());
        // The tap target is the row's container, not just the title, and the listener keeps the
        // position from this bind.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMenuBean bean = mDatas.get(position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 1, so ids do not tell rows apart.
        return 1;
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so a null list would throw here.
        return mDatas.size();
    }

    class BusinessIteHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView title;
        private TextView price;

        public BusinessIteHolder(View view) {
            super(view);
            // The container, title and price views are found once per holder and reused on each
            // rebind.
            container = (LinearLayout) view.findViewById(R.id.container);
            title = (TextView) view.findViewById(com.ttylc.lobby1.R.id.tv_title);
            price = (TextView) view.findViewById(R.id.tv_addr);

        }
    }
}
