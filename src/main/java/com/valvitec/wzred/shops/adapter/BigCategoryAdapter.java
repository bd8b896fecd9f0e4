/*
 * Lists the big shop categories as single text rows and shows one selected position in red, with
 * all others in black. Callers move the selection or swap the list through the two setters, and
 * both redraw the list. getView reuses recycled rows through a ViewHolder kept in the view tag.
 */
package com.valvitec.wzred.shops.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.shops.bean.BigCategory;

import java.util.List;

/**
 * Description 商户大类别Adapter
 */
public class BigCategoryAdapter extends BaseAdapter {
    /**
     * Defaults to 0, so the first row is highlighted until a caller sets another position. The
     * value is not checked against the list size; an out-of-range position highlights no row.
     */
    private int selectedPosition = 0;

    private List<BigCategory> categories;

    private Context context;

    public BigCategoryAdapter(Context context, List<BigCategory> list) {
        this.context = context;
        this.categories = list;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws the visible rows so the old highlight is cleared and the new one applied.
        notifyDataSetChanged();
    }

    public void setCategories(List<BigCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list view shows no rows instead of failing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids do not stay attached to a category when the list
        // is replaced.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The layout is inflated and the text view looked up only for a new row; recycled rows
        // reuse the stored holder.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_big_category_view, null);
            holder.categoryName = (TextView) view.findViewById(R.id.tv_big_category_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BigCategory category = categories.get(position);
        holder.categoryName.setText(category.getBigname());

        // The colour is set in both branches because a recycled row may still carry the previous
        // row's colour.
        if (selectedPosition == position) {
            holder.categoryName.setTextColor(ContextCompat.getColor(context, R.color.red_font_normal));
        } else {
            holder.categoryName.setTextColor(ContextCompat.getColor(context, R.color.black_font_normal));
        }
        return view;
    }

    private class ViewHolder {
        private TextView categoryName;
    }

}
