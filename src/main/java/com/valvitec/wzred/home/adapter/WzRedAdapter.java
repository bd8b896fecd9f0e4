/*
 * Builds feed rows for shop red packets, each with a shop logo, a large ad image sized from the
 * screen width, a like count with its selected state, optional ad text, and a claim area. When
 * packets are available, the claim area shows how many remain and an active button; otherwise it
 * shows a day count or a running countdown with a gray button. Claim, like and countdown-end
 * events go to a WzRedActionListener supplied by the owner, while ad and logo taps open an H5 page
 * or the shop detail directly. The Context is cast to Activity, so it must be one.
 */
package com.valvitec.wzred.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.view.downtimer.CountdownView;
import com.valvitec.wzred.h5.H5Navigator;
import com.valvitec.wzred.home.bean.RedInfo;
import com.valvitec.wzred.shops.ShopNavigator;

import java.util.List;

public class WzRedAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored by reference; the owner changes it and refreshes the adapter to update rows.
     */
    private List<RedInfo> wzRedList;
    /**
     * Invoked without a null check from click and countdown callbacks, so it has to be supplied.
     */
    private WzRedActionListener listener;

    public WzRedAdapter(Context context, List<RedInfo> dataList, WzRedActionListener listener) {
        this.context = context;
        this.wzRedList = dataList;
        this.listener = listener;
    }

    /**
     * A null list gives zero rows.
     */
    @Override
    public int getCount() {
        return wzRedList == null ? 0 : wzRedList.size();
    }

    @Override
    public Object getItem(int position) {
        return wzRedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WzRedViewHolder viewHolder = null;
        // Row setup, including the ad image's size, runs only for newly inflated rows. Recycled
        // rows keep the size set here, which is the same for every row.
        if (convertView == null) {
            viewHolder = new WzRedViewHolder();
            convertView = View.inflate(context, R.layout.adapter_home_wzred_item_view, null);
            viewHolder.shopIcon = (ImageView) convertView.findViewById(R.id.iv_home_wzred_shop_icon);
            viewHolder.bigImg = (ImageView) convertView.findViewById(R.id.iv_home_wzred_big_img);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.tv_home_wzred_shop_name);
            viewHolder.goodNum = (TextView) convertView.findViewById(R.id.tv_good_num);
            viewHolder.goodIcon = (ImageView) convertView.findViewById(R.id.iv_good_num);
            viewHolder.shopContent = (TextView) convertView.findViewById(R.id.tv_home_wzred_shop_content);
            viewHolder.canGetLayout = (LinearLayout) convertView.findViewById(R.id.ll_home_wzred_can_get_layout);
            viewHolder.num = (TextView) convertView.findViewById(R.id.tv_home_wzred_num);
            viewHolder.downtimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_home_wzred_downtime_layout);
            viewHolder.countdown = (CountdownView) convertView.findViewById(R.id.dv_downtimer);
            viewHolder.timeDayLayout = (LinearLayout) convertView.findViewById(R.id.ll_time_day);
            viewHolder.timeDay = (TextView) convertView.findViewById(R.id.tv_time_day);
            viewHolder.getButton = (TextView) convertView.findViewById(R.id.tv_home_wzred_get);
            //动态计算高度
            int width = (int) (ScreenUtil.getScreenWidth((Activity) context) - context.getResources().getDimension(R.dimen.dp_20));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width / 1.77));
            params.setMargins((int) context.getResources().getDimension(R.dimen.dp_10), 0, 0, 0);
            viewHolder.bigImg.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WzRedViewHolder) convertView.getTag();
        }
        // Declared final so the anonymous click listeners below can capture it. The listeners are
        // replaced on every bind, so a recycled row always acts on its current record.
        final RedInfo redInfo = wzRedList.get(position);
        //小图标
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(viewHolder.shopIcon, redInfo.getShoplogo());
        //大图标
        ImageLoader.loadOptions(R.drawable.iv_shop_no_data_bg).display(viewHolder.bigImg, redInfo.getShopimg());
        viewHolder.shopName.setText(redInfo.getShopname());
        viewHolder.goodNum.setText(redInfo.getGood_num() + "");
        viewHolder.shopContent.setText(redInfo.getShop_adv_text());
        // The ad text view is hidden when the text is null or empty, so the empty line takes no
        // space.
        viewHolder.shopContent.setVisibility(TextUtils.isEmpty(redInfo.getShop_adv_text()) ? View.GONE : View.VISIBLE);
        // State "1" shows the selected like icon with a red count. Any other state, including
        // null, shows the plain icon with a gray count.
        if ("1".equals(redInfo.getState())) {
            viewHolder.goodIcon.setImageResource(R.drawable.iv_good_select_icon);
            viewHolder.goodNum.setTextColor(ContextCompat.getColor(context, R.color.red_font_normal));
        } else {
            viewHolder.goodIcon.setImageResource(R.drawable.iv_good_icon);
            viewHolder.goodNum.setTextColor(ContextCompat.getColor(context, R.color.gray_font_normal));
        }
        //是否可以领取
        if (!TextUtils.isEmpty(redInfo.getAvailablenum()) && Integer.valueOf(redInfo.getAvailablenum()) > 0) {
            // The emptiness check short-circuits, so Integer.valueOf only parses non-empty text. A
            // positive count shows the available number with a red button, and both layouts are
            // toggled so a recycled row does not show them both.
            viewHolder.canGetLayout.setVisibility(View.VISIBLE);
            viewHolder.downtimeLayout.setVisibility(View.GONE);
            viewHolder.num.setText(redInfo.getAvailablenum());
            viewHolder.getButton.setBackgroundResource(R.drawable.shape_red_round_border);
        } else {
            // No packets are available, so the countdown area replaces the count and the button
            // turns gray.
            viewHolder.downtimeLayout.setVisibility(View.VISIBLE);
            viewHolder.canGetLayout.setVisibility(View.GONE);
            viewHolder.getButton.setBackgroundResource(R.drawable.shape_gray_round_border);
            //倒计时
            long nowTime = System.currentTimeMillis();//当前时间
            // countdowntime is parsed as seconds and multiplied by 1000, which puts it on the same
            // millisecond scale as System.currentTimeMillis.
            long countdownTime = Long.valueOf(redInfo.getCountdowntime()) * 1000;//倒计时时间
            // Integer division truncates to whole days. For example, 2.5 days ahead is 216,000,000
            // ms, and dividing by 86,400,000 gives 2, while 20 hours ahead gives 0.
            int residueDay = (int) ((countdownTime - nowTime) / (1000 * 60 * 60 * 24));
            if (residueDay > 0) {  //如果剩余天数大于0，显示剩余多少天
                // With at least one full day left, only the day count is shown and the
                // CountdownView is hidden.
                viewHolder.timeDayLayout.setVisibility(View.VISIBLE);
                viewHolder.countdown.setVisibility(View.GONE);
                viewHolder.timeDay.setText(residueDay + "");
            } else {
                // With less than a full day left, the day layout is hidden and the CountdownView
                // runs.
                viewHolder.timeDayLayout.setVisibility(View.GONE);
                viewHolder.countdown.setVisibility(View.VISIBLE);
                //检测红包倒计时是否结束
                viewHolder.countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                       //倒计时结束
                        listener.onCountdownEnd();
                    }
                });
                // The end listener is attached before start. When the timer finishes, the owner
                // gets onCountdownEnd, which carries no position.
                viewHolder.countdown.start(countdownTime - nowTime);//设置剩余时间就是倒计时
            }
        }
        //领取按钮点击
        viewHolder.getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim tap repeats the availability test, so tapping the gray button does
                // nothing, and onGetClick receives the adapter position only when packets remain.
                if (!TextUtils.isEmpty(redInfo.getAvailablenum()) && Integer.valueOf(redInfo.getAvailablenum()) > 0) {
                    listener.onGetClick(position);
                }
            }
        });
        //点赞
        viewHolder.goodIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every like tap is forwarded whatever the current state is; the listener decides
                // what happens.
                listener.onGoodClick(position);
            }
        });
        //广告大图
        viewHolder.bigImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad image opens an H5 page with a fixed title, but only when shop_adv_picurl
                // is non-empty. Otherwise the tap is ignored.
                if (!TextUtils.isEmpty(redInfo.getShop_adv_picurl())) {
                    H5Navigator.getInstance().openProcotol(context,"广告详情",redInfo.getShop_adv_picurl());
                }
            }
        });
        //进入店铺详情
        viewHolder.shopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the shop logo opens the shop detail for this record, which needs the
                // Context to be an Activity.
                ShopNavigator.getInstance().startShopDetail((Activity) context,redInfo);
            }
        });
        return convertView;
    }


    /**
     * Caches all thirteen child views of a feed row, so rebinding needs no lookups.
     */
    private class WzRedViewHolder {
        private ImageView shopIcon;
        private TextView shopName;
        private TextView shopContent;
        private ImageView bigImg;
        private TextView goodNum;
        private ImageView goodIcon;
        private LinearLayout canGetLayout;
        private TextView num;
        private LinearLayout downtimeLayout;
        private CountdownView countdown;
        private LinearLayout timeDayLayout;
        private TextView timeDay;
        private TextView getButton;
    }


    /**
     * Implemented by the adapter's owner. The positions it receives index this adapter's list, so
     * they can be passed to getItem.
     */
    public interface WzRedActionListener {

        public void onGetClick(int position);
        public void onGoodClick(int position);
        public void onCountdownEnd();
    }
}
