/*
 * Lists per-record detail entries, each row showing a logo, a name, a formatted time, a money
 * string and a type name. getView inflates a row when nothing can be recycled, caches its views in
 * a holder on the row's tag, and then fills every field from the record at that position. A null
 * list gives a count of zero.
 */
package com.valvitec.wzred.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzframe.date.DateUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.bean.RedTypeDetailBean;

import java.util.List;

public class RedTypeDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference from the constructor; changes made to it show after a refresh.
     */
    private List<RedTypeDetailBean> beanList;

    public RedTypeDetailAdapter(Context context, List<RedTypeDetailBean> beanList) {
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
        // Position doubles as the id, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedTypeDetailViewHolder viewHolder = null;
        // The holder pattern saves a findViewById pass on every recycled row, but it also means
        // each view must be reset on every bind.
        if (convertView == null) {
            viewHolder = new RedTypeDetailViewHolder();
            // This layout reuses view ids that also appear in the grab layout. findViewById
            // searches only inside the view just inflated, so the shared names never clash.
            convertView = View.inflate(context, R.layout.adapter_red_type_detail_list_item_view, null);
            viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.iv_grab_user_icon);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_grab_user_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_grab_time);
            viewHolder.redMoney = (TextView) convertView.findViewById(R.id.tv_grab_red_money);
            viewHolder.redType = (TextView) convertView.findViewById(R.id.tv_red_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RedTypeDetailViewHolder) convertView.getTag();
        }
        RedTypeDetailBean bean = beanList.get(position);
        //头像
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(viewHolder.userIcon, bean.getLogo());
        viewHolder.userName.setText(bean.getName());
        viewHolder.time.setText(DateUtils.formatTime(bean.getCreatetime(), 1));
        // The money value is set exactly as the bean holds it, with no MoneyUtils formatting and
        // no unit suffix.
        viewHolder.redMoney.setText(bean.getMoney());
        viewHolder.redType.setText(bean.getType_name());
        return convertView;
    }


    /**
     * Caches the five child views of a detail row.
     */
    private class RedTypeDetailViewHolder {
        private ImageView userIcon;
        private TextView userName;
        private TextView time;
        private TextView redMoney;
        private TextView redType;
    }

}
