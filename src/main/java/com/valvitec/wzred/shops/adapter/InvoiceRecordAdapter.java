/*
 * Shows invoice records as rows of order id, creation time, amount and status text, all read from
 * InvoiceRecordBean getters. A new row is inflated once and its four text views are kept in a
 * ViewHolder stored in the view tag. Recycled rows reuse that holder and are only rebound with the
 * record at their new position.
 */
package com.valvitec.wzred.shops.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvitec.wzframe.date.DateUtils;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.bean.InvoiceRecordBean;

import java.util.List;

/**
 * Description 开票记录Adapter
 */
public class InvoiceRecordAdapter extends BaseAdapter {
    private int selectedPosition = 0;

    private List<InvoiceRecordBean> records;

    private Context context;

    public InvoiceRecordAdapter(Context context, List<InvoiceRecordBean> list) {
        this.context = context;
        this.records = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached before any records arrive.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id; ids are not tied to a particular record.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // findViewById runs only for a freshly inflated row. A recycled row gets its holder back
        // from the tag set below.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_invoice_list_item, null);
            holder.orderCodeView = (TextView) view.findViewById(R.id.tv_invoice_order_code);
            holder.sendDateView = (TextView) view.findViewById(R.id.tv_invoice_send_date);
            holder.moneyView = (TextView) view.findViewById(R.id.tv_invoice_money);
            holder.statusView = (TextView) view.findViewById(R.id.tv_invoice_order_status);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every text view is set on each bind, so a recycled row never keeps text from the record
        // it showed before.
        InvoiceRecordBean record = records.get(position);

        holder.orderCodeView.setText(record.getOrder_id());
        // The 1 chooses a DateUtils format. Amounts have "元" appended after MoneyUtils formats
        // them.
        holder.sendDateView.setText(DateUtils.formatTime(record.getCreatetime(),1));
        holder.moneyView.setText(MoneyUtils.formatMoney(record.getInvoice_money()) + "元");
        // The status is shown exactly as getStrStatus returns it; no mapping is done here.
        holder.statusView.setText(record.getStrStatus());

        return view;
    }

    private class ViewHolder {
        TextView orderCodeView;
        TextView sendDateView;
        TextView moneyView;
        TextView statusView;
    }

}
