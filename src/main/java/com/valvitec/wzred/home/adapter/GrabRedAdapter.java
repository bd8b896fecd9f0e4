/*
 * Binds GrabRedBean records to list rows that show an avatar, nickname, grab time, and grabbed
 * amount with a 元 suffix. A crown marker appears only on records flagged as the biggest. Rows are
 * recycled through a view holder stored in each row's tag, and a null list counts as empty.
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
import com.valvitec.wzred.home.bean.GrabRedBean;

import java.util.List;

public class GrabRedAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so edits to the caller's list show up after the adapter is refreshed.
     */
    private List<GrabRedBean> beanList;

    public GrabRedAdapter(Context context, List<GrabRedBean> beanList) {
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
        // Uses positions as ids, so the ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GrabRedViewHolder viewHolder = null;
        // A new row inflates its layout and caches its views in a holder. A recycled row takes the
        // holder back from its tag, so each field must be reassigned below.
        if (convertView == null) {
            viewHolder = new GrabRedViewHolder();
            convertView = View.inflate(context, R.layout.adapter_grab_red_list_item_view, null);
            viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.iv_grab_user_icon);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_grab_user_name);
            viewHolder.grabTime = (TextView) convertView.findViewById(R.id.tv_grab_time);
            viewHolder.redMoney = (TextView) convertView.findViewById(R.id.tv_grab_red_money);
            viewHolder.crown = (TextView) convertView.findViewById(R.id.tv_grab_crown);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GrabRedViewHolder) convertView.getTag();
        }
        GrabRedBean bean = beanList.get(position);
        //头像
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(viewHolder.userIcon, bean.getUser_logo());
        viewHolder.userName.setText(bean.getNick_name());
        viewHolder.grabTime.setText(DateUtils.formatTime(bean.getGrab_time(), 1));
        viewHolder.redMoney.setText(MoneyUtils.formatMoney(bean.getGrab_money()) + "元");
        // The literal comes first, so a null flag goes to the else branch. Both branches set
        // visibility, which stops a recycled row that had a crown from keeping it for a record
        // that is not the biggest.
        if ("1".equals(bean.getIf_biggest())) {
            viewHolder.crown.setVisibility(View.VISIBLE);
        } else {
            viewHolder.crown.setVisibility(View.GONE);
        }


        return convertView;
    }


    /**
     * Holds the five child views found once per inflated row.
     */
    private class GrabRedViewHolder {
        private ImageView userIcon;
        private TextView userName;
        private TextView grabTime;
        private TextView redMoney;
        private TextView crown;
    }

}
