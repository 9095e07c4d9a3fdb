/*
 * Shows a row of service icons from HomeMenuBean entries, one per item in the list passed to the
 * constructor, each using the entry's image resource. A tap opens one of six service screens
 * picked by the row's adapter position, from enterprise at 0 to AI at 5, while positions 6 and
 * above do nothing.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.ganggoubao.R;
import com.app.ganggoubao.model.HomeMenuBean;
import com.app.ganggoubao.ui.service.ai.AiActivity;
import com.app.ganggoubao.ui.service.bank.BankActivity;
import com.app.ganggoubao.ui.service.enterprise.EnterpriseActivity;
import com.app.ganggoubao.ui.service.industry.IndustryActivity;
import com.app.ganggoubao.ui.service.insurance.InsuranceActivity;
import com.app.ganggoubao.ui.service.logistics.LogisticsActivity;

import java.util.List;

public class ServerRecyclerAdapter extends RecyclerView.Adapter<ServerRecyclerAdapter.BusinessIteHolder> {
    private Context mContext;
    private List<HomeMenuBean> mDatas;
    private final LayoutInflater mLayoutInflater;


    public ServerRecyclerAdapter(Context context, List<HomeMenuBean> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        mLayoutInflater = LayoutInflater.from(context);

    }


    @Override
    public BusinessIteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BusinessIteHolder holder = new BusinessIteHolder(mLayoutInflater.inflate(R.layout.home_server_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(BusinessIteHolder holder, int position) {
        holder.iv.setImageResource(mDatas.get(position).getImage());
        // The lambda keeps the position of this bind. The bean it reads is not passed to the
        // opened screen, which gets a plain explicit intent with no extras.
        holder.iv.setOnClickListener(v -> {
            HomeMenuBean bean = mDatas.get(position);
            // Targets depend on position alone, so reordering or inserting entries changes which
            // screen each icon opens.
            switch (position){
                case 0://企业服务
                    mContext.startActivity(new Intent(mContext, EnterpriseActivity.class));
                    break;
                case 1://银行服务
                    mContext.startActivity(new Intent(mContext, BankActivity.class));
                    break;
                case 2://保险服务
                    mContext.startActivity(new Intent(mContext, InsuranceActivity.class));
                    break;
                case 3://物流服务
                    mContext.startActivity(new Intent(mContext, LogisticsActivity.class));
                    break;
                case 4://工业互联网服务
                    mContext.startActivity(new Intent(mContext, IndustryActivity.class));
                    break;
                case 5://AI 人工智能服务
                    mContext.startActivity(new Intent(mContext, AiActivity.class));
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the list size, so an empty list shows no icons.
        return mDatas.size();
    }

    class BusinessIteHolder extends RecyclerView.ViewHolder {
        private ImageView iv;

        public BusinessIteHolder(View view) {
            super(view);
            // The icon view is looked up once per holder and reused on each bind.
            iv = (ImageView) view.findViewById(com.ttylc.lobby1.R.id.iv);
        }
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 1, so ids do not tell rows apart.
        return 1;
    }
}
