/*
 * Collects a shop's icon, name, address, phone, category, large image and rate, then uploads them
 * together with the mobile number and code this screen was started with. Each row click opens an
 * edit page, the category popup or the ImageCropper picker. Their answers come back through
 * onActivityResult, which stores each value in a field and shows it. Images pass from camera (110)
 * or gallery (300) into cropImage, and the crop result (200) lands in the icon or the big image
 * according to imageType set at the click. Submit runs checkInput, sends UploadShopsRequest and
 * finishes on success, and onDestroy deletes the cropped files.
 */
package com.valvitec.wzred.shops.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.view.RoundImageView;
import com.valvitec.wzred.clipping.helper.ImageCropper;
import com.valvitec.wzred.shops.ShopNavigator;
import com.valvitec.wzred.shops.category.CategoryPopup;
import com.valvitec.wzred.shops.protocol.UploadShopsRequest;
import com.valvitec.wzred.shops.protocol.UploadShopsRequestBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述：上传店铺.
 */
public class UploadShopsActivity extends BaseActivity implements View.OnClickListener{



    private RelativeLayout shopIconLayout;
    private RelativeLayout shopNameLayout;
    private RelativeLayout shopAddrLayout;
    private RelativeLayout shopPhoneLayout;
    private RelativeLayout shopTypeLayout;
    private RelativeLayout shopBigImgLayout;
    private RelativeLayout servicePercentLayout;
    private RoundImageView shopIconImage;
    private TextView shopNameText;
    private TextView shopAddrText;
    private TextView shopPhoneText;
    private TextView shopTypeText;
    private ImageView shopBigImage;
    private TextView servicePercentText;
    private Button submitButton;
    /**
     * Kept from the last category pick and handed back to the popup when it is opened again; only
     * shopType goes into the upload.
     */
    private String typeId;
    private String shopType;

    private ImageCropper imageCropper;
    private int imageType;// 1: 头像, 2: 图片
    /**
     * Start as empty text, which checkInput rejects and which the edit pages receive as the
     * current value on first open.
     */
    private String shopName = "";
    private String shopTel = "";
    private String shopAddr = "";
    private String shopTypeName;
    /**
     * Rebuilt on every submit with exactly two entries: icon path first, then big image path.
     */
    private List<String> imagePaths;
    private String iconPath;//头像地址
    private String bigImagePath;//图片地址
    private String shopRate;//百分比
    /**
     * Parsed from the category popup's rate text and passed as the starting point to the rate
     * editor.
     */
    private double categoryRate;//百分比
    private String mobile;
    private String msgCode;
    /**
     * Besides showing the pick, setting shopTypeName unlocks the service-rate row, which refuses
     * to open while it is empty.
     */
    CategoryPopup.CategoryPickListener categoryPickListener = new CategoryPopup.CategoryPickListener() {
        @Override
        public void onCategoryPicked(String typeId, String type, String typeName, String rate) {
            UploadShopsActivity.this.typeId = typeId;
            UploadShopsActivity.this.shopType = type;
            UploadShopsActivity.this.shopTypeName = typeName;
            shopTypeText.setText(shopTypeName);
            categoryRate=Double.valueOf(rate);
        }
    };

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.activity_shops_upload_shop_view, viewGroup, false);
    }

    /**
     * The only request this screen sends is the upload, so any result is taken as success: the
     * server message is shown and the screen closes.
     */
    @Override
    public void onResultWithData(String tag, int requestId, Object responseBean) {
        super.onResultWithData(tag, requestId, responseBean);
        ToastUtil.show(((BaseResponse) responseBean).getMsg(), Toast.LENGTH_SHORT);
        finish();

    }

    /**
     * Shows the error but leaves the form filled so the user can submit again.
     */
    @Override
    public boolean onFailure(String tag, int requestId, int exceptionCode, String errorMessage) {
        ToastUtil.show(errorMessage, Toast.LENGTH_SHORT);
        return super.onFailure(tag, requestId, exceptionCode, errorMessage);
    }

    @Override
    protected void initView() {
        imagePaths = new ArrayList<String>();
        // Held only for the upload request; both stay null if the launching intent lacks the
        // extras.
        mobile = getIntent().getStringExtra("mobile");
        msgCode = getIntent().getStringExtra("msgcode");
        titleName.setText(getResources().getString(R.string.upload_shops));
        shopIconLayout = (RelativeLayout) findView(R.id.rl_shops_icon_layout);
        shopNameLayout = (RelativeLayout) findView(R.id.rl_shops_name_layout);
        shopAddrLayout = (RelativeLayout) findView(R.id.rl_shops_addr_layout);
        shopPhoneLayout = (RelativeLayout) findView(R.id.rl_shops_phone_layout);
        shopTypeLayout = (RelativeLayout) findView(R.id.rl_shops_type_layout);
        shopBigImgLayout = (RelativeLayout) findView(R.id.rl_shops_big_img_layout);
        servicePercentLayout= (RelativeLayout) findView(R.id.rl_shops_service_percent);
        shopIconImage = (RoundImageView) findView(R.id.iv_shops_icon_img);
        shopNameText = (TextView) findView(R.id.tv_shops_shopname);
        shopAddrText = (TextView) findView(R.id.tv_shops_shopaddr);
        shopPhoneText = (TextView) findView(R.id.tv_shops_phone);
        shopTypeText = (TextView) findView(R.id.tv_shops_shoptype);
        shopBigImage = (ImageView) findView(R.id.iv_shops_big_img);
        servicePercentText = (TextView) findView(R.id.tv_shops_service_percent);
        submitButton = (Button) findView(R.id.btn_shops_sub);
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        shopIconLayout.setOnClickListener(this);
        shopNameLayout.setOnClickListener(this);
        shopAddrLayout.setOnClickListener(this);
        shopPhoneLayout.setOnClickListener(this);
        shopTypeLayout.setOnClickListener(this);
        shopBigImgLayout.setOnClickListener(this);
        servicePercentLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Only RESULT_OK answers are used; a cancelled edit or picker leaves the earlier value in
     * place. Each text case number matches the third argument given to ShopNavigator for that row
     * in onClick (1 name, 2 address, 5 phone, 3 rate).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 3:

                    if (data != null) {
                        // The raw text is kept for the upload; only the shown text gets the unit
                        // suffix.
                        shopRate = data.getStringExtra("text");
                        servicePercentText.setText(shopRate + "折");
                    }
                    break;
                case 1:

                    if (data != null) {
                        shopName = data.getStringExtra("text");
                        shopNameText.setText(shopName);
                    }
                    break;
                case 2:

                    if (data != null) {
                        shopAddr = data.getStringExtra("text");
                        shopAddrText.setText(shopAddr);
                    }
                    break;
                case 5:

                    if (data != null) {
                        shopTel = data.getStringExtra("text");
                        shopPhoneText.setText("" + shopTel);
                    }
                    break;
                // The cropped file's path arrives under "imagepath", and the imageType chosen at
                // the click decides whether it becomes the icon or the big image.
                case 200:
                    // cropped image
                    if (data != null) {
                        String croppedPath = data.getStringExtra("imagepath");
                        if (imageType == 1) {
                            iconPath = croppedPath;
                            // decodeFile returns null for an unreadable file, which leaves the
                            // view without an image while iconPath is still set.
                            Bitmap iconBitmap = BitmapFactory.decodeFile(iconPath);
                            shopIconImage.setImageBitmap(iconBitmap);
                        } else {
                            bigImagePath = croppedPath;
                            Bitmap bigImageBitmap = BitmapFactory.decodeFile(bigImagePath);
                            shopBigImage.setImageBitmap(bigImageBitmap);
                        }

                    }
                    break;
                // Crops the file the camera wrote to tempPath.
                case 110:
                    // image taken with the camera
                    imageCropper.cropImage(imageCropper.tempPath, imageType);
                    break;
                // Resolves the gallery Uri to a file path through the DATA column, because the
                // cropper takes a path; a Uri with no such row or column gives no image.
                case 300:
                    // image picked from the gallery
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null) {
                        int column = cursor.getColumnIndex(proj[0]);
                        if (cursor.moveToFirst() && column != -1) {
                            String imgPath = cursor.getString(column);

                            imageCropper.cropImage(imgPath, imageType);
                        }
                        // Closed whether or not a path was found.
                        cursor.close();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both image rows share one lazily created cropper. imageType has to be set before showPicker,
     * because the crop result read in onActivityResult depends on it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shops_icon_layout: {
                imageType = 1;
                if (imageCropper == null) {
                    imageCropper = new ImageCropper(this);
                }
                imageCropper.showPicker();
            }
            break;

            case R.id.rl_shops_name_layout:
                // show edit shops name page
                ShopNavigator.getInstance().startEditShopsText(this, 1, 1, shopName);
                break;
            case R.id.rl_shops_addr_layout:
                // show edit shops address page
                ShopNavigator.getInstance().startEditShopsText(this, 2, 2, shopAddr);
                break;
            case R.id.rl_shops_phone_layout:
                // show edit shops phone page
                ShopNavigator.getInstance().startEditShopsText(this, 4, 5, shopTel);
                break;
            case R.id.rl_shops_type_layout: {
                CategoryPopup categoryPopup = new CategoryPopup(this, categoryPickListener, shopTypeLayout);
                categoryPopup.show(typeId, shopType);
            }
            break;
            case R.id.rl_shops_big_img_layout:
                imageType = 2;
                if (imageCropper == null) {
                    imageCropper = new ImageCropper(this);
                }
                imageCropper.showPicker();

                break;
            case R.id.rl_shops_service_percent:
                // The rate editor starts from categoryRate, which only exists after a category
                // pick.
                if(TextUtils.isEmpty(shopTypeName)){
                    ToastUtil.show("请选择店铺分类", Toast.LENGTH_SHORT);
                }else{
                    ShopNavigator.getInstance().startEditShopsPercent(this, 3, 3,categoryRate);
                }
                break;
            case R.id.btn_shops_sub:
                if (checkInput()) {
                    // Cleared first so repeated submits after a failure do not stack extra paths.
                    imagePaths.clear();
                    imagePaths.add(iconPath);
                    imagePaths.add(bigImagePath);
                    uploadShop();
                }
                break;
            case R.id.btn_public_title_back:
                finish();
                break;
        }
    }


    /**
     * Checks run in the order the rows appear and stop at the first gap, so only one message
     * shows. For example, with an icon set but no name, only the name message appears and false is
     * returned; true only when all seven values are non-empty.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(iconPath)) {
            ToastUtil.show("请上传店铺头像", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(shopName)) {
            ToastUtil.show("请输入店铺名称", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(shopAddr)) {
            ToastUtil.show("请输入店铺地址", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(shopTel)) {
            ToastUtil.show("请输入店铺电话", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(shopTypeName)) {
            ToastUtil.show("请选择店铺类型", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(bigImagePath)) {
            ToastUtil.show("请上传店铺图片", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(shopRate)) {
            ToastUtil.show("请设置折扣比例", Toast.LENGTH_SHORT);
        } else {
            return true;
        }
        return false;
    }

    private void uploadShop() {
        UploadShopsRequestBean params = new UploadShopsRequestBean();
        params.mobile = mobile;
        params.msgcode = msgCode;
        params.shopname = shopName;
        params.shopaddr = shopAddr;
        params.shoptype = shopType;
        params.shoprate = shopRate;
        params.shoptel = shopTel;
        // Passing this as the listener routes the result back to onResultWithData or onFailure.
        UploadShopsRequest uploadShopsRequest = new UploadShopsRequest(this, this, "uploadshops", 4, params, imagePaths);
        uploadShopsRequest.upload();
    }

    /**
     * The camera or gallery may outlive this activity; its answer needs the picked row's type and
     * the camera's file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imagetype", imageType);
        // Stores an empty path when no picker has been opened yet.
        outState.putString("temppath", imageCropper != null ? imageCropper.tempPath : "");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageType = savedInstanceState.getInt("imagetype");
        // A new cropper is built so a pending camera result (110) has an object and a tempPath to
        // crop from.
        imageCropper = new ImageCropper(this);
        imageCropper.tempPath = savedInstanceState.getString("temppath");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteTempFiles();
    }

    /**
     * "" + null gives the path "null", which normally does not exist, so nothing is deleted for an
     * image that was never picked.
     */
    private void deleteTempFiles() {
        File iconFile = new File("" + iconPath);
        if (iconFile !=null && iconFile.exists()) {
            iconFile.delete();
        }
        File bigImageFile = new File("" + bigImagePath);
        if (iconFile !=null && bigImageFile.exists()) {
            bigImageFile.delete();
        }
    }

}
