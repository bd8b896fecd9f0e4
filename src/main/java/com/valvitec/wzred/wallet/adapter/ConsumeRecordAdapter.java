/*
 * Binds a list of consumption records to list rows, one ConsumeInfo per row, showing shop logo,
 * shop name, formatted time, amount and a payment-type label. Rows are recycled through a holder
 * kept in the view's tag, so inflation and view lookups happen only when the list passes in no
 * reusable view.
 */
package com.valvitec.wzred.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzframe.date.DateUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.wallet.bean.ConsumeInfo;

import java.util.List;

public class ConsumeRecordAdapter extends BaseAdapter {

    /**
     * The adapter keeps the caller's list itself, so changes to that list appear only after
     * notifyDataSetChanged.
     */
    private List<ConsumeInfo> consumeInfos;
    private Context context;

    public ConsumeRecordAdapter(Context context, List<ConsumeInfo> consumeInfos) {
        this.context = context;
        this.consumeInfos = consumeInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data has arrived.
        return consumeInfos == null ? 0 : consumeInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return consumeInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they do not stay fixed when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_wallet_consume_record_item_view, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_wallet_record_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_wallet_consume_name);
            holder.time = (TextView) view.findViewById(R.id.tv_wallet_consume_time);
            holder.money = (TextView) view.findViewById(R.id.tv_wallet_consume_money);
            holder.payType = (TextView) view.findViewById(R.id.tv_wallet_consum_pay_type);
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder stored in its tag when it was first
            // inflated.
            holder = (ViewHolder) view.getTag();
        }
        ConsumeInfo info = consumeInfos.get(i);
        // The default image resource and the value 1 go to ImageLoader along with the shop logo
        // address for this row.
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(holder.icon, info.getShoplogo());
        holder.name.setText(info.getShopname());
        // createtime is passed to DateUtils.formatTime with style 1 as the raw string from the server.
        holder.time.setText(DateUtils.formatTime(info.getCreatetime(), 1));
        holder.money.setText(info.getMoney());
        // Only type "1" gives the offline-payment label; any other value, null included, shows the
        // online-payment label.
        holder.payType.setText("1".equals(info.getType()) ? "线下支付" : "线上支付");
        return view;
    }

    private class ViewHolder {
        private ImageView icon;
        private TextView name, time, money, payType;
    }

}
