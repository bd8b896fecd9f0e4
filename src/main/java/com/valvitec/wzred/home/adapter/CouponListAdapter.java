/*
 * Binds a list of coupon beans to list rows, inflating one row layout per coupon and reusing rows
 * through a ViewHolder kept in each row's tag. getView fills six text fields from the bean. The
 * two amounts go through MoneyUtils, the validity joins the start and end times formatted by
 * DateUtils, and the status code picks one of three labels.
 */
package com.valvitec.wzred.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvitec.wzframe.date.DateUtils;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.bean.CouponInfoBean;

import java.util.List;

/**
 * Rows of the user's shop cash coupons: amount, minimum spend, title, shop, validity and status.
 */
public class CouponListAdapter extends BaseAdapter {

    private Context context;
    private List<CouponInfoBean> coupons;

    public CouponListAdapter(Context context, List<CouponInfoBean> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled one is offered, and its six views are looked up
        // once and kept in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_coupon_list_item, null);
            holder.money = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            holder.useMoney = (TextView) convertView.findViewById(R.id.tv_coupon_use_money);
            holder.title = (TextView) convertView.findViewById(R.id.tv_coupon_title);
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_coupon_shop_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            holder.status = (TextView) convertView.findViewById(R.id.tv_coupon_status);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was set as its tag when it was inflated, so
            // no lookups repeat.
            holder = (ViewHolder) convertView.getTag();
        }
        CouponInfoBean coupon = coupons.get(position);
        // Amounts are in fen.
        holder.money.setText("￥" + MoneyUtils.formatMoney(coupon.getCash_coupon_money()));
        holder.useMoney.setText("满" + MoneyUtils.formatMoney(coupon.getCash_coupon_use_money()) + "元可用");
        holder.title.setText(coupon.getCash_coupon_title());
        holder.shopName.setText(coupon.getShop_name());
        // Both times use DateUtils style 2 and are joined start first, then end.
        holder.time.setText(DateUtils.formatTime(coupon.getStart_time(), 2) + " 至 "
                + DateUtils.formatTime(coupon.getEnd_time(), 2));
        // Status "1" unused, "2" used, anything else expired.
        if ("1".equals(coupon.getStatus())) {
            holder.status.setText("未使用");
        } else if ("2".equals(coupon.getStatus())) {
            holder.status.setText("已使用");
        } else {
            holder.status.setText("已过期");
        }
        // The same view comes back whether it was new or recycled, now showing this position's
        // coupon.
        return convertView;
    }

    private class ViewHolder {
        private TextView money, useMoney, title, shopName, time, status;
    }
}
