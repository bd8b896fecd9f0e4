/*
 * Shows second-level category names as a single-choice list: the selected position is drawn in red
 * and the others in black. Callers move the highlight with setSelectedPosition and swap the data
 * with setCategories. Both trigger a full rebind through notifyDataSetChanged. Rows reuse the
 * layout and text view id named for big categories.
 */
package com.valvitec.wzred.shops.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.shops.bean.SmallCategory;

import java.util.List;

/**
 * 二级分类列表适配器
 */
public class SmallCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<SmallCategory> categories;
    /**
     * Starts at 0, so the first category is highlighted until the caller picks another. An index
     * outside the list highlights no row.
     */
    private int selectedPosition = 0;

    public SmallCategoryAdapter(Context context, List<SmallCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without resetting selectedPosition, so the old index stays highlighted in
     * the new data.
     */
    public void setCategories(List<SmallCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_big_category_view, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_big_category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SmallCategory category = categories.get(position);
        holder.nameView.setText(category.getSmallname());
        // Both branches set the colour because a recycled row may still carry the colour from its
        // previous position.
        if (selectedPosition == position) {
            //选中状态
            holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.red_font_normal));
        } else {
            //非选中状态
            holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.black_font_normal));
        }
        return convertView;
    }

    private class ViewHolder {

        private TextView nameView;
    }
}
