/*
 * Shows the result of opening a red packet in a centred dialog: an advert image, either an amount
 * or a status message, note text, and a horizontal row of user avatars. The constructor inflates
 * the layout, sizes the window to the screen width minus a margin and the image to 1.25 times that
 * width. setData then uses a type code and the GetRedR response to choose what is visible.
 * showWithSound shows the dialog and plays a cash sound. The avatar adapter reads the same
 * userLogos list that setData fills, and a tap on the detail area is forwarded only after setData
 * has set type 2 with if_grab "1".
 */
package com.valvitec.wzred.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valvitec.image.ImageLoader;
import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.protocol.GetRedR;

import java.util.ArrayList;
import java.util.List;

public class GrabRedDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView shopImage;        //商家背景图
    private LinearLayout redMoneyLayout;//红包金额区域
    private TextView redMoneyText;      //红包金额
    private TextView statusText;        //抢光、已被偷
    private TextView notesText;         //说明文字
    private Button actionButton;        //处理按钮
    private RelativeLayout detailLayout;//点击事件区域
    private ImageView arrowImage;
    private RecyclerView recyclerView;  //指定用户领取信息
    private UserIconAdapter userAdapter;
    private View.OnClickListener clickListener;
    /**
     * Chooses the branch in setData: 1 shows the amount and avatars, 2 shows the grab result, and
     * any other value is handled as a get result. It is 0 until setData runs.
     */
    private int type;
    private GetRedR redInfo;
    /**
     * Shared between setData, which appends to it, and UserIconAdapter, which reads its size and
     * items, so both must use this same list instance.
     */
    private List<GetRedR.UserLogo> userLogos = new ArrayList<>();//领取用户的头像数据

    /**
     * @param clickListener 点击跳转到详情页事件
     */
    public GrabRedDialog(Context context, int themeResId,View.OnClickListener clickListener) {
        super(context, themeResId);
        this.context = context;
        this.clickListener = clickListener;
        initViews();
    }

    /*初始化控件*/
    private void initViews(){

        // Inflated with a null root because the view becomes the dialog's content view, so no
        // parent layout params apply at inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_red_view,null);
        shopImage = (ImageView) view.findViewById(R.id.iv_shop_big_img);
        redMoneyLayout = (LinearLayout) view.findViewById(R.id.ll_red_money_layout);
        redMoneyText = (TextView) view.findViewById(R.id.tv_red_money);
        statusText = (TextView) view.findViewById(R.id.tv_get_red_status);
        actionButton = (Button) view.findViewById(R.id.btn_get_red);
        detailLayout = (RelativeLayout) view.findViewById(R.id.rl_to_detail_layout);
        notesText = (TextView) view.findViewById(R.id.tv_get_red_notes);
        arrowImage = (ImageView) view.findViewById(R.id.iv_right_arraw);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        userAdapter = new UserIconAdapter();
        recyclerView.setAdapter(userAdapter);
        /*点击事件*/
        actionButton.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        setContentView(view);
        // Touches outside the window do not dismiss the dialog; it closes through the action
        // button or the default cancel behaviour.
        setCanceledOnTouchOutside(false);

        /*动态设置控件宽高*/
        int width = ScreenUtil.getScreenWidth((Activity) context);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog width is the screen width minus the dp_50 dimension in pixels. For example, a
        // 1080 px screen with dp_50 resolving to 150 px gives 930 px.
        int trueWidth = (int) (width - context.getResources().getDimension(R.dimen.dp_50));
        lp.width = trueWidth;
        window.setAttributes(lp);
        // The image height is 1.25 times the dialog width, so 930 px wide gives (int) 1162.5 =
        // 1162 px high, a fixed 4:5 shape whatever the screen.
        LinearLayout.LayoutParams shopimgLP = new LinearLayout.LayoutParams(lp.width, (int) (lp.width * 1.25));
        shopImage.setLayoutParams(shopimgLP);
    }

    /*播放音效*/
    private void playCashSound(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new MediaPlayer is created on every call and released when the sound ends.
                MediaPlayer player = MediaPlayer.create(context, R.raw.cash);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
            }
        });
    }

    /**
     * The dialog is shown first, then the sound starts, so the sound is heard only once the dialog
     * is requested on screen.
     */
    public void showWithSound(){
        show();
        playCashSound();
    }

    /*抢红包后设置数据*/
    public void setData(int type, GetRedR redInfo){
        this.type = type;
        this.redInfo = redInfo;
        // Shows a placeholder drawable until the advert loads or fails, and AdvertImageListener
        // fades the image in on success.
        ImageLoader.loadOptions(R.drawable.iv_dialog_red_nodata_bg).display(shopImage,redInfo.getAdvpic_url(),new AdvertImageListener());

        notesText.setText(redInfo.getNotes());//说明文字
        // Each branch makes only some views visible, so the layout must start with the amount
        // area, status text, arrow and avatar list hidden for the unused ones to stay out of
        // sight.
        if (this.type == 1){
            redMoneyLayout.setVisibility(View.VISIBLE);
            redMoneyText.setText(MoneyUtils.formatMoney(redInfo.getMoney()));
            // The avatar row is shown only when the response carries at least one entry; a null or
            // empty list leaves it hidden.
            if (this.redInfo.getDatainfo() != null && this.redInfo.getDatainfo().size() != 0){//领取者不为空
                recyclerView.setVisibility(View.VISIBLE);
                // Entries are appended to the shared list, and notifyDataSetChanged then makes the
                // adapter rebind every row from it.
                userLogos.addAll(this.redInfo.getDatainfo());
                userAdapter.notifyDataSetChanged();
            }
        }else if (this.type == 2){
            // In the grab case "1" means an amount was won, which also shows the arrow hinting at
            // the detail tap; any other value shows 已抢光 and relabels the button 知道了.
            if ("1".equals(redInfo.getIf_grab())){
                redMoneyLayout.setVisibility(View.VISIBLE);
                redMoneyText.setText(MoneyUtils.formatMoney(redInfo.getGrab_money()));
                arrowImage.setVisibility(View.VISIBLE);
            }else {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("已抢光");
                actionButton.setText("知道了");
            }
        }else {
            // In the other case "1" shows the amount; any other value, null included, shows 已被偷
            // instead.
            if ("1".equals(redInfo.getIf_get())){
                redMoneyLayout.setVisibility(View.VISIBLE);
                redMoneyText.setText(MoneyUtils.formatMoney(redInfo.getMoney()));
            }else {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("已被偷");
                actionButton.setText("知道了");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this listener, so they are told apart by view id.
        int id = v.getId();
        switch (id){
            case R.id.btn_get_red://知道了
                dismiss();
                break;
            case R.id.rl_to_detail_layout://进入详情
                // The detail area forwards to the caller's listener only for a successful grab
                // (type 2 and if_grab "1"), matching the only case in setData that shows the
                // arrow.
                if (type == 2 && "1".equals(redInfo.getIf_grab())){
                    clickListener.onClick(v);
                }
                break;
        }
    }

    /*加载广告效果*/
    class AdvertImageListener extends SimpleImageLoadingListener{
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            if (loadedImage != null){
                // Fades the ImageView in over 500 ms; the cast holds because the loader is always
                // given shopImage.
                FadeInBitmapDisplayer.animate((ImageView) view, 500);
            }
        }
    }

    /*用户头像适配器*/
    class UserIconAdapter extends RecyclerView.Adapter<UserIconAdapter.UserIconHolder>{

        @Override
        public int getItemCount() {
            return userLogos.size();
        }

        @Override
        public UserIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(UserIconHolder holder, int position) {
            bindHolder(holder,position);
        }

        class UserIconHolder extends RecyclerView.ViewHolder{

            ImageView iconView;

            public UserIconHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            }
        }

        public UserIconHolder createHolder(ViewGroup parent, int viewType){
            return new UserIconHolder(LayoutInflater.from(context).inflate(R.layout.adapter_user_icon_item, parent, false));
        }

        public void bindHolder(UserIconHolder holder, int position){
            // Loads each user's avatar with a default placeholder drawable shown until, or instead
            // of, the downloaded image.
            ImageLoader.loadOptions(R.drawable.iv_icon_default_img,1).display(holder.iconView,userLogos.get(position).getUser_logo());
        }
    }
}
