/*
 * Shows each recharge option from a GetRechargeR product list as one row with its price, formatted
 * by MoneyUtils and followed by 元. Rows reuse a holder kept in the view's tag, so a recycled view
 * skips inflation and lookup.
 */
package com.valvitec.wzred.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.wallet.protocol.GetRechargeR;

import java.util.List;

public class RechargeAdapter extends BaseAdapter {
    private Context context;
    private List<GetRechargeR.RechargeInfo> rechargeInfos;

    public RechargeAdapter(Context context, List<GetRechargeR.RechargeInfo> rechargeInfos) {
        this.context = context;
        this.rechargeInfos = rechargeInfos;
    }

    @Override
    public int getCount() {
        // A null list means no rows, which is what a response without product_list produces.
        return rechargeInfos == null ? 0 : rechargeInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return rechargeInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_get_recharge_itme, null);
            holder.priceView = (TextView) view.findViewById(R.id.tv_recharge_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GetRechargeR.RechargeInfo info = rechargeInfos.get(i);
        // price arrives as a String; the label is its formatMoney result with 元 appended directly,
        // no space between.
        holder.priceView.setText(MoneyUtils.formatMoney(info.price) + "元");
        return view;
    }

    private class ViewHolder {
        /**
         * Only the price view is held; the option's description and id are not shown in the row.
         */
        TextView priceView;
    }

}
