/*
 * Binds a list of BillDto records into bill rows. Each bound holder receives its position and
 * record, then setData fills the title, date, an amount-or-status text and the payment platform.
 * Title and platform go through nullToEmpty, while the date is set as it is. Only one view type is
 * used.
 */
package com.ui.adapter.trade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.util3.StringUtil;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.BillDto;

import java.util.List;

public class BillsAdapter extends RecyclerViewAdapter {

    public BillsAdapter(List mList) {
        super(mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bill, parent, false);
        return new ChargeViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder mHolder = (BaseRecyclerViewHolder) holder;
        mHolder.position = position;
        mHolder.data = mList.get(position);
        mHolder.setData();
    }


    @Override
    public int getItemType(int position) {
        return 0;
    }

    public class ChargeViewHolder extends BaseRecyclerViewHolder {


        public TextView titleView;

        public TextView dateView;

        public TextView moneyView;

        public TextView payMethodView;

        /**
         * Views are looked up once per holder here and reused each time a recycled row is rebound
         * to another bill.
         */
        public ChargeViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            dateView = (TextView) view.findViewById(R.id.tv_date);
            moneyView = (TextView) view.findViewById(R.id.tv_money);
            payMethodView = (TextView) view.findViewById(R.id.tv_pay_method);
        }

        @Override
        public void setData() {
            BillDto data = (BillDto) this.data;
            titleView.setText(StringUtil.nullToEmpty(data.title));
            dateView.setText(data.date);
            // State picks the amount text: state 2 and any unknown state show the coin value,
            // while states 1, 3, 4 and 5 show a fixed status label instead, so a bill in state 3
            // never shows its amount.
            switch (data.state) {
                case 1:
                    // 待支付
                    moneyView.setText("待支付");
                    break;
                case 2:
                    moneyView.setText(data.coin);
                    break;
                case 3:
                    // 已取消
                    moneyView.setText("已取消");
                    break;
                case 4:
                    // 已关闭
                    moneyView.setText("已关闭");
                    break;
                case 5:
                    // 已退款
                    moneyView.setText("已退款");
                    break;
                // An unrecognised state, for example 0 or 6, falls back to the coin value just
                // like state 2.
                default:
                    moneyView.setText(data.coin);
            }
            payMethodView.setText(StringUtil.nullToEmpty(data.platform));
        }

    }

}
