/*
 * Binds red-packet records, one row per user, showing the user's avatar, nickname and a steal
 * button whose text, colour, background and padding depend on the record's checked flag. A tap on
 * the button of an unchecked record reports the row position to the OnStealClickListener. The
 * adapter itself never changes a record's checked flag. Recycled rows are restyled in full on
 * every bind.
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
import com.valvitec.wzred.R;
import com.valvitec.wzred.shops.bean.ShopRedRecordInfo;

import java.util.List;

/**
 * 店铺红包记录列表适配器
 */
public class ShopRedRecordAdapter extends BaseAdapter {

    private Context context;
    private List<ShopRedRecordInfo> records;
    /**
     * Receives the row position of each steal tap on a record that is not yet checked.
     */
    private OnStealClickListener listener;

    public ShopRedRecordAdapter(Context context, List<ShopRedRecordInfo> records,OnStealClickListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return records==null?0:records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_steal_red_list_item_view, null);
            holder.userIconView = (ImageView) convertView.findViewById(R.id.iv_shop_user_icon);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_shop_user_name);
            holder.stealView = (TextView) convertView.findViewById(R.id.tv_steal_red);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is final so that the click listener created below can read this bind's record.
        final ShopRedRecordInfo record = records.get(position);
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img,1).display(holder.userIconView,record.getUser_logo());
        holder.nickView.setText(record.getNick_name());
        // Checked rows lose the bordered background. setPadding takes pixels, so the 15 here is
        // raw pixels, unlike the density-scaled padding in the other branch.
        if (record.isChecked()) {
            //已经偷过
            holder.stealView.setText("已偷");
            holder.stealView.setTextColor(ContextCompat.getColor(context,R.color.gray_font_6_normal));
            holder.stealView.setBackgroundResource(0);
            holder.stealView.setPadding(0,0,15,0);
        } else {
            holder.stealView.setText("偷TA");
            holder.stealView.setTextColor(ContextCompat.getColor(context,R.color.red));
            holder.stealView.setBackgroundResource(R.drawable.iv_red_border_round_bg);
            // The layout's padding (12dp, 5dp), which a recycled checked row has replaced.
            float dp = context.getResources().getDisplayMetrics().density;
            // On a screen with density 2.0 this gives 24, 10, 24 and 10 pixels.
            holder.stealView.setPadding((int) (12 * dp), (int) (5 * dp), (int) (12 * dp), (int) (5 * dp));
        }
        // A new listener is set on each bind, so a recycled button reports this row's position and
        // not the position it was first built for.
        holder.stealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked flag is read at tap time, so a record marked checked after binding
                // ignores taps even before the row is redrawn.
                if (!record.isChecked()) {
                    listener.onStealClick(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Callback for steal taps. The int is the adapter position, which is an index into the records
     * list.
     */
    public interface OnStealClickListener {

        void onStealClick(int position);
    }

    private class ViewHolder {

        ImageView userIconView;
        TextView nickView;
        TextView stealView;
    }
}
