/*
 * Shows a red packet dialog whose open button plays a card-flip effect before finishing. A tap on
 * the open area shrinks the visible image to zero width, swaps it for the other image and grows
 * that one back, then calls the finish listener and dismisses. The close button dismisses at once
 * without calling the listener. Touches outside the dialog do not close it.
 */
package com.valvitec.wzred.mainui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvitec.wzred.R;

/**
 * 红包弹出框
 */

public class RedPacketDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    private ImageView firstOpenImage,secondOpenImage;
    private FrameLayout openButton;
    /**
     * Called with a null view when the flip finishes, so it must be non-null and must not use its
     * argument.
     */
    private View.OnClickListener finishListener;

    //翻转用的缩放动画
    private ScaleAnimation hideAnim = new ScaleAnimation(1.0f,0f,1.0f,1.0f,Animation.RELATIVE_TO_PARENT,0.5f,Animation.RELATIVE_TO_PARENT,0.5f);
    /**
     * Both animations scale only the x axis around the horizontal middle of the parent: hide goes
     * from full width to zero, show from zero to full.
     */
    private ScaleAnimation showAnim = new ScaleAnimation(0.0f,1.0f,1.0f,1.0f,Animation.RELATIVE_TO_PARENT,0.5f,Animation.RELATIVE_TO_PARENT,0.5f);

    public RedPacketDialog(Context context, int themeResId, View.OnClickListener finishListener) {
        super(context, themeResId);
        this.context = context;
        this.finishListener = finishListener;
        initViews();
    }

    private void showFirstImage(){
        firstOpenImage.setVisibility(View.VISIBLE);
        secondOpenImage.setVisibility(View.GONE);
    }

    private void showSecondImage(){
        firstOpenImage.setVisibility(View.GONE);
        secondOpenImage.setVisibility(View.VISIBLE);
    }

    private void initViews(){
        // Inflated without a parent, then set as the dialog content below.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_register_red_view,null);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_red_close);
        openButton = (FrameLayout) rootView.findViewById(R.id.fl_open);
        firstOpenImage = (ImageView) rootView.findViewById(R.id.iv_red_open1);
        secondOpenImage = (ImageView) rootView.findViewById(R.id.iv_red_open2);

        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);

        //默认只显示第一张图片
        showFirstImage();

        // Each half lasts 500 ms, so a full flip takes about one second.
        hideAnim.setDuration(500);
        showAnim.setDuration(500);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Whichever image just shrank is hidden and the other one grows in, so the flip
                // works from either image.
                if(firstOpenImage.getVisibility() == View.VISIBLE){
                    // Clears the finished animation from the image before it is hidden.
                    firstOpenImage.setAnimation(null);
                    showSecondImage();
                    secondOpenImage.startAnimation(showAnim);
                }else{
                    secondOpenImage.setAnimation(null);
                    showFirstImage();
                    firstOpenImage.startAnimation(showAnim);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flip ends here: the listener runs first, then the dialog closes.
                finishListener.onClick(null);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same as show(), with no extra setup.
     */
    public void showDialog(){
        show();
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initViews send clicks here.
        switch (v.getId()){
            case R.id.iv_red_close:
                dismiss();
                break;
            case R.id.fl_open:
                //点击红包，执行翻转动画
                if(firstOpenImage.getVisibility() == View.VISIBLE){
                    firstOpenImage.startAnimation(hideAnim);
                }else{
                    secondOpenImage.startAnimation(hideAnim);
                }
                break;
        }
    }
}
