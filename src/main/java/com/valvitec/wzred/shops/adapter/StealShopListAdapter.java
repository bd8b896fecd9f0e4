/*
 * Binds a shop feed in which users can steal red packets from shops and like them. Each row shows
 * the shop logo, name, advert text and a large image, plus a like count with an icon toggled by
 * the shop's state. It also shows either the number of packets that can be stolen now or the time
 * until more can be: a day count when at least a whole day remains, otherwise a running countdown.
 * Steal taps, like taps and countdown expiry go to OnShopActionListener. A tap on the big image
 * opens an H5 advert page, and a tap on the logo opens the shop detail screen.
 */
package com.valvitec.wzred.shops.adapter;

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
import com.valvitec.wzred.shops.bean.ShopInfoBean;

import java.util.List;

/**
 * 店铺列表适配器
 */
public class StealShopListAdapter extends BaseAdapter {

    /**
     * 店铺列表操作监听器
     */
    public interface OnShopActionListener {

        //倒计时结束监听
        void onCountdownEnd();

        //偷红包监听
        void onStealClick(int position);

        //点赞监听
        void onGoodClick(int position);

    }

    private Context context;
    private List<ShopInfoBean> shops;
    /**
     * Receives countdown expiry and steal and like taps. The steal and like calls carry the row
     * position.
     */
    private OnShopActionListener listener;

    /**
     * The context must be an Activity, because it is cast to one both for the screen width and for
     * starting the shop detail screen.
     */
    public StealShopListAdapter(Context context, List<ShopInfoBean> shops, OnShopActionListener listener) {
        this.context = context;
        this.shops = shops;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return shops==null?0:shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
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
            convertView = View.inflate(context, R.layout.adapter_steal_shop_item_view, null);
            holder.shopIconView = (ImageView) convertView.findViewById(R.id.iv_home_wzred_shop_icon);
            holder.shopNameView = (TextView) convertView.findViewById(R.id.tv_home_wzred_shop_name);
            holder.shopContentView = (TextView) convertView.findViewById(R.id.tv_home_wzred_shop_content);
            holder.bigImageView = (ImageView) convertView.findViewById(R.id.iv_home_wzred_big_img);
            holder.goodNumView = (TextView) convertView.findViewById(R.id.tv_good_num);
            holder.goodIconView = (ImageView) convertView.findViewById(R.id.iv_good_num);
            holder.canGetLayout = (LinearLayout) convertView.findViewById(R.id.ll_home_wzred_can_get_layout);
            holder.redNumView = (TextView) convertView.findViewById(R.id.tv_home_wzred_num);
            holder.downtimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_home_wzred_downtime_layout);
            holder.countdownView = (CountdownView) convertView.findViewById(R.id.dv_downtimer);
            holder.dayLayout = (LinearLayout) convertView.findViewById(R.id.ll_time_day);
            holder.dayView = (TextView) convertView.findViewById(R.id.tv_time_day);
            holder.stealButton = (TextView) convertView.findViewById(R.id.tv_steal_red);

            //动态计算高宽
            int imageWidth = (int) (ScreenUtil.getScreenWidth((Activity) context) - context.getResources().getDimension(R.dimen.dp_20));
            // The image is the screen width minus dp_20 wide and width / 1.78 high, roughly 16:9.
            // For example, a 1080 px screen with dp_20 at 60 px gives 1020 by 573.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, (int) (imageWidth / 1.78));
            // Only a left margin of dp_10 is set. This runs only when the row is inflated, because
            // the size depends on the screen alone.
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.dp_10),0,0,0);
            holder.bigImageView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopInfoBean shop = shops.get(position);
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img,1).display(holder.shopIconView,shop.getShoplogo());
        ImageLoader.loadOptions(R.drawable.iv_shop_no_data_bg).display(holder.bigImageView,shop.getShopimg());
        holder.shopNameView.setText(shop.getShopname());
        holder.goodNumView.setText(shop.getGood_num()+"");
        holder.shopContentView.setText(shop.getShop_adv_text());
        // The advert text is hidden when it is null or empty, so the row collapses instead of
        // leaving a blank line.
        holder.shopContentView.setVisibility(TextUtils.isEmpty(shop.getShop_adv_text())?View.GONE:View.VISIBLE);
        //点赞控件的值
        if ("1".equals(shop.getState())) {
            //已经点过赞
            holder.goodIconView.setImageResource(R.drawable.iv_good_select_icon);
            // A state of "1" marks a shop the user has already liked.
            holder.goodNumView.setTextColor(ContextCompat.getColor(context, R.color.red_font_normal));
        } else {
            //还未点赞
            holder.goodIconView.setImageResource(R.drawable.iv_good_icon);
            // Any state other than "1", null included, lands here, so the icon and colour are
            // reset on recycled rows.
            holder.goodNumView.setTextColor(ContextCompat.getColor(context, R.color.gray_font_normal));
        }
        //偷红包部分的值
        if (!TextUtils.isEmpty(shop.getSteal_num()) && Integer.valueOf(shop.getSteal_num())>0) {
            //可以偷红包
            holder.canGetLayout.setVisibility(View.VISIBLE);
            // A row can be stolen from when steal_num is non-empty and parses above zero. The
            // count is then shown and the countdown area is hidden.
            holder.downtimeLayout.setVisibility(View.GONE);
            holder.redNumView.setText(shop.getSteal_num());
            holder.stealButton.setBackgroundResource(R.drawable.shape_red_round_border);
        } else {
            //不可偷红包
            holder.downtimeLayout.setVisibility(View.VISIBLE);
            holder.canGetLayout.setVisibility(View.GONE);
            holder.stealButton.setBackgroundResource(R.drawable.shape_gray_round_border);
            // In this branch countdowntime is treated as an end time in seconds, scaled to
            // milliseconds and compared with the device clock.
            long currentTime = System.currentTimeMillis();
            final long endTime = Long.valueOf(shop.getCountdowntime())*1000; //秒转换为毫秒
            // Counts whole days left, truncated: 1.9 days gives 1 and 23 hours gives 0. An end
            // time already past gives zero or less, so it takes the countdown branch.
            int dayRemain = (int) ((endTime - currentTime) / (24*3600*1000));
            // With at least one whole day left, only the day count is shown and the countdown view
            // is hidden.
            if (dayRemain > 0) {
                //至少剩余1天
                holder.dayLayout.setVisibility(View.VISIBLE);
                holder.countdownView.setVisibility(View.GONE);
                holder.dayView.setText(dayRemain+"");
            } else {
                holder.dayLayout.setVisibility(View.GONE);
                holder.countdownView.setVisibility(View.VISIBLE);
                // The end listener is set again on each bind because the view may be recycled. It
                // only notifies the listener, which handles any refresh.
                holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView countdownView) {
                        listener.onCountdownEnd();
                    }
                });
                // Starts with the remaining milliseconds; for example, an end time 90 seconds away
                // starts at 90000.
                holder.countdownView.start(endTime-currentTime);
            }
        }
        //按钮点击监听
        holder.stealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStealClick(position);
            }
        });
        // As with the steal button, the like listener is recreated on each bind so a recycled row
        // reports its current position.
        holder.goodIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoodClick(position);
            }
        });
        holder.bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The H5 advert page opens only when the shop has an advert URL. Otherwise the tap
                // does nothing.
                if (!TextUtils.isEmpty(shop.getShop_adv_picurl())) {
                    H5Navigator.getInstance().openProcotol(context,"广告详情",shop.getShop_adv_picurl());
                }
            }
        });
        holder.shopIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入店铺详情界面
                RedInfo redInfo = new RedInfo();
                // Copies the fields the detail screen needs from the ShopInfoBean into a RedInfo,
                // which is the type startShopDetail takes.
                redInfo.setShopid(shop.getShopid());
                redInfo.setShoplogo(shop.getShoplogo());
                redInfo.setShopimg(shop.getShopimg());
                redInfo.setShopname(shop.getShopname());
                redInfo.setShopaddr(shop.getShopaddr());
                redInfo.setGood_num(shop.getGood_num());
                redInfo.setShoptel(shop.getShoptel());
                ShopNavigator.getInstance().startShopDetail((Activity) context,redInfo);
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one row, found once at inflation and kept in the row's tag.
     */
    private class ViewHolder {
        private ImageView shopIconView; //店铺图标
        private TextView shopNameView; //店铺名称
        private TextView shopContentView; //店铺内容
        private ImageView bigImageView; //大图

        private TextView goodNumView; //赞数
        private ImageView goodIconView;//点赞图标

        private LinearLayout canGetLayout; //可偷红包时的布局
        private TextView redNumView; //红包个数
        private LinearLayout downtimeLayout; //倒计时布局
        private CountdownView countdownView; //倒计时
        private LinearLayout dayLayout; //显示天数的布局
        private TextView dayView; //显示天数
        private TextView stealButton; //偷红包按钮
    }
}
