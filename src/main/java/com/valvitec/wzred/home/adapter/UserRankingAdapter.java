/*
 * Renders a ranking list of users, one row per UserRankingBean in list order. Each row shows a
 * rank number, an avatar, a nickname and an amount whose label depends on the redType given at
 * construction. The first three rows get red bold rank text. Rows are recycled through a holder
 * stored in the view tag, and a null list counts as empty.
 */
package com.valvitec.wzred.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.bean.UserRankingBean;

import java.util.List;

public class UserRankingAdapter extends BaseAdapter {

    private Context context;
    private List<UserRankingBean> beanList;
    /**
     * Picks the label before each amount: 1 and 2 each get their own label, and every other value
     * falls to a third.
     */
    private int redType;//1领到、2偷到、其他抢到
    private int pendingIndex = 0;

    public UserRankingAdapter(Context context, List<UserRankingBean> beanList, int redType) {
        this.context = context;
        this.beanList = beanList;
        this.redType = redType;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so ranks follow whatever order the caller keeps it in.
        return beanList == null ? 0 : beanList.size();

    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserRankingViewHolder viewHolder = null;
        if (convertView == null) {
            // A new row is inflated and its four views are cached. A recycled row reads them back
            // from getTag.
            viewHolder = new UserRankingViewHolder();
            convertView = View.inflate(context, R.layout.adapter_user_ranking_item_view, null);
            viewHolder.rank = (TextView) convertView.findViewById(R.id.tv_shop_ranking);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_shop_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            viewHolder.redMoney = (TextView) convertView.findViewById(R.id.tv_shop_red_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserRankingViewHolder) convertView.getTag();
        }
        UserRankingBean bean = beanList.get(position);
        // Positions 0 to 2 get red, fake bold text through the paint, and the rest get black,
        // non-bold text. Both branches set color and boldness, because a recycled top-three row
        // would otherwise stay red and bold.
        if (position<3){
            viewHolder.rank.setTextColor(ContextCompat.getColor(context,R.color.red_font_normal));
            viewHolder.rank.getPaint().setFakeBoldText(true);
        }else {
            viewHolder.rank.setTextColor(ContextCompat.getColor(context,R.color.black_font_normal));
            viewHolder.rank.getPaint().setFakeBoldText(false);
        }
        // The rank comes from the position, not the bean. For example, position 0 shows "NO.1" and
        // position 9 shows "NO.10", so the list must already be in ranking order.
        viewHolder.rank.setText("NO." + (position + 1));
        // For an empty or null logo the default drawable is set right away. The loader call that
        // follows also uses the same default as its placeholder.
        if (TextUtils.isEmpty(bean.getUser_logo())) {
            viewHolder.icon.setImageResource(R.drawable.iv_icon_default_img);
        }
        //用户头像
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(viewHolder.icon, bean.getUser_logo());
        viewHolder.name.setText(bean.getNick_name());
        // For example, redType 2 gives the second label, and redType 5 falls through to the third.
        String label = redType == 1 ? "领到红包"
                : redType == 2 ? "偷到红包" : "抢到红包";
        viewHolder.redMoney.setText(label + MoneyUtils.formatMoney(bean.getRed_money()) + "元");
        return convertView;
    }


    /**
     * Caches the rank, avatar, name and amount views of a ranking row.
     */
    private class UserRankingViewHolder {
        TextView rank;
        ImageView icon;
        TextView name;
        TextView redMoney;
    }
}
