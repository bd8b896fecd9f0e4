/*
 * Shows the red packet records for a shop. Each row has a user avatar, a nickname, and a sentence
 * built from the record's type text and amount, with only the amount coloured red. Rows are
 * recycled through a ViewHolder kept in the view tag, and every bind sets all three views again.
 */
package com.valvitec.wzred.shops.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.shops.bean.ShopRedRecordInfo;

import java.util.List;

/**
 * Description 商铺红包记录Adapter
 */
public class ShopRecordAdapter extends BaseAdapter {
    private int selectedPosition = 0;

    private List<ShopRedRecordInfo> records;

    private Context context;

    public ShopRecordAdapter(Context context, List<ShopRedRecordInfo> list) {
        this.context = context;
        this.records = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The layout is inflated and its views looked up only for a new row; recycled rows
            // reuse the holder from the tag.
            view = View.inflate(context, R.layout.adapter_shop_detail_record_item_view, null);
            holder.userIconView = (ImageView) view.findViewById(R.id.iv_shop_user_icon);
            holder.userNameView = (TextView) view.findViewById(R.id.tv_shop_user_name);
            holder.redTextView = (TextView) view.findViewById(R.id.tv_shop_user_get_red);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ShopRedRecordInfo record = records.get(position);

        // The avatar load starts on every bind, so a recycled row switches to the current user's
        // picture.
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(holder.userIconView, record.getUser_logo());
        holder.userNameView.setText(record.getNick_name());

        String money = MoneyUtils.formatMoney(record.getRed_money());
        String strType = record.getStrType();
        // The sentence is the type text, then the formatted amount, then the fixed suffix "元现金红包".
        String content = strType + money + "元现金红包";
        SpannableString spannableString = new SpannableString(content);
        // indexOf returns the first place the amount text appears, and the span covers exactly
        // money.length() characters from there. For example, a 2-character type text with money
        // "1.50" colours indices 2 to 6.
        int index = content.indexOf(money);
        // The span is built fresh on every bind, so a recycled row never keeps the previous row's
        // colouring.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), index, index + money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.redTextView.setText(spannableString);

        return view;
    }

    private class ViewHolder {
        ImageView userIconView;
        TextView userNameView;
        TextView redTextView;
    }

}
