/*
 * Lists prize records, each row showing an image, a name, a formatted creation time and a status
 * label. The label's look depends on the status code. Each getView call reuses a recycled row's
 * cached holder when one is offered, or inflates a new row and caches its views, and then rewrites
 * every view for the record at that position. A null list counts as empty.
 */
package com.valvitec.wzred.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzframe.date.DateUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.bean.PrizeBean;

import java.util.List;

public class PrizeRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored by reference and read on every getCount and getView call.
     */
    private List<PrizeBean> beanList;

    public PrizeRecordAdapter(Context context, List<PrizeBean> beanList) {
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
        // Ids are plain positions and do not follow a record if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrizeRecordViewHolder viewHolder = null;
        // Inflation and view lookup happen once per new row. Recycled rows reuse the holder in
        // their tag.
        if (convertView == null) {
            viewHolder = new PrizeRecordViewHolder();
            convertView = View.inflate(context, R.layout.adapter_prize_record_list_item_view, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_prize_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_prize_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_prize_time);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tv_prize_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PrizeRecordViewHolder) convertView.getTag();
        }
        // The status text comes from status_notes, while the styling below is chosen from the
        // separate status code.
        PrizeBean bean = beanList.get(position);
        //图标
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(viewHolder.icon, bean.getImg_url());
        viewHolder.name.setText(bean.getName());
        viewHolder.time.setText(DateUtils.formatTime(bean.getCreatetime(), 1));
        viewHolder.status.setText(bean.getStatus_notes());
        // Status "1" and "2" both get the red bordered background with red text. Any other value,
        // including null, clears the background with resource 0 and uses gray text. Every branch
        // sets both background and color, so a recycled row never keeps the previous record's
        // styling.
        if ("1".equals(bean.getStatus())) {
            viewHolder.status.setBackgroundResource(R.drawable.iv_red_square_border);
            // ContextCompat resolves the color resource in a way that works on every API level.
            viewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.red_font_normal));
        } else if ("2".equals(bean.getStatus())) {
            viewHolder.status.setBackgroundResource(R.drawable.iv_red_square_border);
            viewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.red_font_normal));
        } else {
            viewHolder.status.setBackgroundResource(0);
            viewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.gray_font_normal));
        }
        viewHolder.status.setText(bean.getStatus_notes());


        return convertView;
    }


    /**
     * Caches the four child views of a prize row.
     */
    private class PrizeRecordViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView time;
        private TextView status;
    }
}
