/*
 * Shows one summary row per RedTypeBean, with an icon picked from local drawables by the record's
 * type code, the formatted total amount and the type name. No remote images are loaded here. Row
 * views are inflated once and then recycled through a holder kept in the row's tag, and a null
 * list counts as empty.
 */
package com.valvitec.wzred.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.bean.RedTypeBean;

import java.util.List;

public class RedTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Referenced, not copied; the adapter reads the caller's list directly.
     */
    private List<RedTypeBean> beanList;

    public RedTypeAdapter(Context context, List<RedTypeBean> beanList) {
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
        // Returns the position itself as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedTypeViewHolder viewHolder = null;
        // Only new rows are inflated and searched for their child views. Recycled rows get their
        // holder back through getTag.
        if (convertView == null) {
            viewHolder = new RedTypeViewHolder();
            convertView = View.inflate(context, R.layout.adapter_home_red_type_view, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_home_red_type_icon);
            viewHolder.redMoney = (TextView) convertView.findViewById(R.id.tv_home_red_money);
            viewHolder.redType = (TextView) convertView.findViewById(R.id.tv_home_red_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RedTypeViewHolder) convertView.getTag();
        }
        RedTypeBean bean = beanList.get(position);
        //根据类型设置不同的图标
        switch (bean.getType()) {
            // A switch on a String matches with equals, so only the exact codes "1", "2" and "3"
            // pick an icon. Any other code matches no case and leaves the ImageView's current
            // drawable as it is.
            case "1":
                viewHolder.icon.setImageResource(R.drawable.iv_home_get_red_icon);//领到的
                break;
            case "2":
                viewHolder.icon.setImageResource(R.drawable.iv_home_rob_red_icon);//抢到的
                break;
            case "3":
                viewHolder.icon.setImageResource(R.drawable.iv_home_steal_red_icon);//偷到的
                break;
        }
        // The total is formatted by MoneyUtils but shown without a currency suffix, and the type
        // label comes straight from type_name.
        viewHolder.redMoney.setText(MoneyUtils.formatMoney(bean.getTotal_money()));
        viewHolder.redType.setText(bean.getType_name());
        return convertView;
    }

    /**
     * Holds the icon and the two text views of a summary row.
     */
    private class RedTypeViewHolder {
        private ImageView icon;
        private TextView redMoney;
        private TextView redType;
    }

}
