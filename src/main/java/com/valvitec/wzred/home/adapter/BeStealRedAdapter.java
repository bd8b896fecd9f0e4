/*
 * Feeds a list view with one row per BeStealRedInfo record, showing an avatar, nickname, formatted
 * creation time, the amount as a deduction, and a shop name. getView inflates a row only when no
 * recycled view is offered, stores its child views in a holder set as the row's tag, and rebinds
 * that holder with the record at the given position. A null list counts as empty in getCount.
 */
package com.valvitec.wzred.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzframe.date.DateUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.bean.BeStealRedInfo;

import java.util.List;

public class BeStealRedAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference and never copied, so changes the caller makes to this list show up once
     * the adapter is refreshed.
     */
    private List<BeStealRedInfo> beanList;

    public BeStealRedAdapter(Context context, List<BeStealRedInfo> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        return beanList == null ? 0 : beanList.size();

    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay tied to a record if items are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BeStealRedViewHolder viewHolder = null;
        // Only a new row pays for inflation and findViewById. A recycled row reuses the holder
        // from its tag, so every view below has to be set on each call, or it would keep the
        // previous record's values.
        if (convertView == null) {
            viewHolder = new BeStealRedViewHolder();
            convertView = View.inflate(context, R.layout.adapter_home_be_stealred_item_view, null);
            viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.iv_home_steal_user_icon);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_home_user_name);
            viewHolder.recordTime = (TextView) convertView.findViewById(R.id.tv_home_record_time);
            viewHolder.redMoney = (TextView) convertView.findViewById(R.id.tv_home_red_money);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.tv_home_shop_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BeStealRedViewHolder) convertView.getTag();
        }
        // All five views are rewritten for this position. The amount is whatever
        // MoneyUtils.formatMoney returns, with a leading "-" and a trailing 元.
        BeStealRedInfo info = beanList.get(position);
        //加载头像
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(viewHolder.userIcon, info.getUser_logo());
        //姓名
        viewHolder.userName.setText(info.getNick_name());
        //时间
        viewHolder.recordTime.setText(DateUtils.formatTime(info.getCreatetime(), 1));
        //被偷的红包金额
        viewHolder.redMoney.setText("-" + MoneyUtils.formatMoney(info.getRed_money()) + "元");
        //店铺名称
        viewHolder.shopName.setText(info.getShopname());

        return convertView;
    }


    /**
     * Caches the row's child views so that rebinding avoids repeated findViewById lookups.
     */
    private class BeStealRedViewHolder {
        private ImageView userIcon;
        private TextView userName;
        private TextView recordTime;
        private TextView redMoney;
        private TextView shopName;
    }


}
