/*
 * Binds the rows of the shop list used for grabbing red packets. Each row shows a logo, a banner
 * image, a name, a like count, optional ad text, and either a grab count or a countdown to the
 * next opening. Grab clicks, like clicks and countdown ends go to the ShopActionListener supplied
 * by the owner. Banner and logo clicks open an H5 page or the shop detail screen directly. The
 * Context must be an Activity, because it is cast for the screen width and for starting the detail
 * screen.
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
 * Description 抢红包商铺列表Adapter
 */
public class ShopListAdapter extends BaseAdapter {

    private List<ShopInfoBean> shops;

    private Context context;

    /**
     * Receives row positions rather than shop objects; the owner looks the shop up in its own
     * list.
     */
    private ShopActionListener listener;


    public ShopListAdapter(Context context, List<ShopInfoBean> list, ShopActionListener listener) {
        this.context = context;
        this.shops = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {

        return shops == null ? 0 : shops.size();
    }

    @Override
    public Object getItem(int i) {
        return shops.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_rob_shop_item_view, null);
            holder.shopIconView = (ImageView) view.findViewById(R.id.iv_home_wzred_shop_icon);
            holder.bigImageView = (ImageView) view.findViewById(R.id.iv_home_wzred_big_img);
            holder.shopNameView = (TextView) view.findViewById(R.id.tv_home_wzred_shop_name);
            holder.goodNumView = (TextView) view.findViewById(R.id.tv_good_num);
            holder.goodIconView = (ImageView) view.findViewById(R.id.iv_good_num);

            holder.shopContentView = (TextView) view.findViewById(R.id.tv_home_wzred_shop_content);

            holder.canGetLayout = (LinearLayout) view.findViewById(R.id.ll_home_wzred_can_get_layout);
            holder.canGetNumView = (TextView) view.findViewById(R.id.tv_home_wzred_num);

            holder.downtimeLayout = (LinearLayout) view.findViewById(R.id.ll_home_wzred_downtime_layout);
            holder.countdownView = (CountdownView) view.findViewById(R.id.dv_downtimer);

            holder.dayLayout = (LinearLayout) view.findViewById(R.id.ll_time_day);
            holder.dayTextView = (TextView) view.findViewById(R.id.tv_time_day);
            holder.robButton = (TextView) view.findViewById(R.id.tv_rob_red);

            // The banner is sized once per inflated row: width is the screen width minus dp_20,
            // and height is width / 1.78, truncated. For example, a 1080 px screen with dp_20 at
            // 40 px gives a width of 1040 and a height of 584 (1040 / 1.78 = 584.3).
            int width = (int) (ScreenUtil.getScreenWidth((Activity) context) - context.getResources().getDimension(R.dimen.dp_20));
            int height = (int) (width / 1.78);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            // Only a left margin of dp_10 is applied; the other three margins are 0.
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.dp_10), 0, 0, 0);
            holder.bigImageView.setLayoutParams(layoutParams);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ShopInfoBean shop = shops.get(position);

        // Each bind starts a new load for the row's logo and banner, so a recycled row is switched
        // to the current shop's images.
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(holder.shopIconView, shop.getShoplogo());

        ImageLoader.loadOptions(R.drawable.iv_shop_no_data_bg).display(holder.bigImageView, shop.getShopimg());

        holder.shopNameView.setText(shop.getShopname());
        // Concatenating with "" turns the count into a String, so it is never passed to the
        // setText overload that takes a resource id.
        holder.goodNumView.setText("" + shop.getGood_num());


        holder.shopContentView.setText(shop.getShop_adv_text());
        // Ad text that is null or empty hides the view completely, so no blank line is left.
        holder.shopContentView.setVisibility(TextUtils.isEmpty(shop.getShop_adv_text()) ? View.GONE : View.VISIBLE);


        // Only state "1" shows the selected like icon with a red count. Any other value, null
        // included, shows the grey version.
        if ("1".equals(shop.getState())) {
            holder.goodIconView.setImageResource(R.drawable.iv_good_select_icon);
            holder.goodNumView.setTextColor(ContextCompat.getColor(context, R.color.red_font_normal));
        } else {
            holder.goodIconView.setImageResource(R.drawable.iv_good_icon);
            holder.goodNumView.setTextColor(ContextCompat.getColor(context, R.color.gray_font_normal));
        }


        // countdowntime holds seconds since the epoch as a string. It is multiplied by 1000 below
        // to compare with currentTimeMillis. An empty value or "0" means the shop can be grabbed
        // now.
        if (!TextUtils.isEmpty(shop.getCountdowntime()) && !"0".equals(shop.getCountdowntime())) {
            holder.downtimeLayout.setVisibility(View.VISIBLE);
            holder.canGetLayout.setVisibility(View.GONE);
            holder.robButton.setBackgroundResource(R.drawable.shape_gray_round_border);
            long currentTime = System.currentTimeMillis();
            // Once the string passes the check above, it must be numeric, because Long.valueOf
            // throws on other text.
            long due_time = Long.valueOf(shop.getCountdowntime()) * 1000;
            // Whole days left, truncated. For example, 100,000 s ahead gives 100,000,000 ms / 1000
            // / 86400 = 1, so the day count is shown. At 50,000 s ahead the result is 0, and the
            // countdown view runs for 50,000,000 ms instead.
            int day = (int) ((due_time - currentTime) / 1000 / (60 * 60 * 24));
            if (day > 0) {
                holder.dayLayout.setVisibility(View.VISIBLE);
                holder.countdownView.setVisibility(View.GONE);
                holder.dayTextView.setText("" + day);
            } else {
                holder.dayLayout.setVisibility(View.GONE);
                holder.countdownView.setVisibility(View.VISIBLE);

                // The end listener is set before start. When the timer ends, only the owner's
                // onCountdownEnd is called; the row itself changes nothing.
                holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        listener.onCountdownEnd();
                    }
                });
                holder.countdownView.start(due_time - currentTime);
            }
        } else {
            holder.canGetLayout.setVisibility(View.VISIBLE);
            holder.downtimeLayout.setVisibility(View.GONE);
            // The grab count is shown exactly as getGrab_num returns it; the same value gates the
            // grab click below.
            holder.canGetNumView.setText(shop.getGrab_num());
            holder.robButton.setBackgroundResource(R.drawable.shape_red_round_border);
        }


        // All click listeners are replaced on every bind, so a recycled row acts on its current
        // position and shop rather than its old ones.
        holder.robButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored unless grab_num parses to more than 0. This holds in
                // countdown mode too, where the button is still clickable. grab_num must be an
                // integer string, because Integer.valueOf throws otherwise.
                if (Integer.valueOf(shop.getGrab_num()) > 0) {
                    listener.onRobClick(position);
                }
            }
        });

        holder.goodIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoodClick(position);
            }
        });
        holder.bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开H5
                if(!TextUtils.isEmpty(shop.getShop_adv_picurl())){
                    H5Navigator.getInstance().openProcotol(context, "广告详情",shop.getShop_adv_picurl());
                }
            }
        });
        holder.shopIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开商铺详情界面
                RedInfo info = new RedInfo();
                info.setShopid(shop.getShopid());
                info.setShoplogo(shop.getShoplogo());
                info.setShopimg(shop.getShopimg());
                info.setShopname(shop.getShopname());
                info.setShopaddr(shop.getShopaddr());
                info.setGood_num(shop.getGood_num());
                info.setShoptel(shop.getShoptel());
                ShopNavigator.getInstance().startShopDetail((Activity)context,info);
            }
        });

        return view;
    }

    private class ViewHolder {
        private ImageView shopIconView;
        private TextView shopNameView;
        private ImageView bigImageView;
        private TextView goodNumView;
        private TextView shopContentView;
        private ImageView goodIconView;
        private LinearLayout canGetLayout;
        private TextView canGetNumView;
        private LinearLayout downtimeLayout;
        private CountdownView countdownView;
        private LinearLayout dayLayout;
        private TextView dayTextView;
        private TextView robButton;
    }

    /**
     * Implemented by the adapter's owner. The positions index into the list passed to the
     * constructor.
     */
    public interface ShopActionListener {
        void onRobClick(int position);

        void onGoodClick(int position);

        void onCountdownEnd();
    }

}
