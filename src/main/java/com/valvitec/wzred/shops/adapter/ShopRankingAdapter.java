/*
 * Feeds a list with shop ranking rows, each showing a rank label, the shop logo, the shop name and
 * the red-packet money the shop has sent, formatted by MoneyUtils. Rows are inflated once and
 * reused through a ViewHolder kept in the view's tag, so every bind must reset any style it sets.
 */
package com.valvitec.wzred.shops.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.shops.bean.ShopRankingBean;

import java.util.List;

/**
 * 店铺排行榜列表适配器
 */
public class ShopRankingAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stores the caller's list reference; a null list makes getCount report zero rows.
     */
    private List<ShopRankingBean> rankings;

    private int selectedPosition = 0;

    public ShopRankingAdapter(Context context, List<ShopRankingBean> rankings) {
        this.context = context;
        this.rankings = rankings;
    }

    @Override
    public int getCount() {
        return rankings == null ? 0 : rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the child views are looked up
        // once here and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_shop_ranking_item_view, null);
            holder.rankView = (TextView) convertView.findViewById(R.id.tv_shop_ranking);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_shop_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.redMoneyView = (TextView) convertView.findViewById(R.id.tv_shop_red_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopRankingBean ranking = rankings.get(position);
        // The rank comes from the position, not from the bean: position 0 shows NO.1 and position
        // 9 shows NO.10, so the list must already be in ranking order.
        holder.rankView.setText("NO."+(position+1));
        // The top three ranks get red bold text. The else branch has to reset the colour and bold
        // flag because a recycled row may have been one of the top three.
        if (position < 3) {
            holder.rankView.setTextColor(ContextCompat.getColor(context, R.color.red_font_normal));
            holder.rankView.getPaint().setFakeBoldText(true);
        } else {
            holder.rankView.setTextColor(ContextCompat.getColor(context,R.color.black_font_normal));
            holder.rankView.getPaint().setFakeBoldText(false);
        }
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(holder.iconView, ranking.getShoplogo());
        holder.nameView.setText(ranking.getShopname());
        // The text reads 发出红包, then the formatted amount, then 元.
        holder.redMoneyView.setText("发出红包" + MoneyUtils.formatMoney(ranking.getRed_money()) + "元");
        return convertView;
    }

    private class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView rankView;
        TextView redMoneyView;
    }
}
