/*
 * Shows the user's profile and lets the user replace the avatar. The email comes from the
 * launching intent, the account name from UIUtils, and the avatar is decoded from a stored Base64
 * string. Tapping the head row opens a bottom popup whose entries start the camera (request 1) or
 * the gallery picker (request 0). onActivityResult sends the image either to the system crop
 * screen (request 2) or, on MIUI, straight to getCropImg, which decodes, compresses, saves, shows
 * and uploads it with the Authorization header built in onCreate. The fields file, mFile and
 * uritempFile carry state between these steps, so each must be set before the step that reads it.
 */
package com.drarorel.industry.mine.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.CommonUtils;
import com.drarorel.industry.common.utils.LimitEditText;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.Rom;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.utils.decoration.BitmapCircleTransformation;
import com.drarorel.industry.mine.bean.AvaterBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;
import okhttp3.Response;

import org.bouncycastle.util.encoders.Base64;

public class MineEditActivity extends ActionBarActivity {

    private Context mContext = MineEditActivity.this;
    private RelativeLayout rlHead, rlName, rlEmail;
    private LinearLayout llEdit, linear_pop_top;
    private ImageView imgLoad;
    private TextView takephoto, chosephoto, tv_cancel, txtName, txtEmail;
    private RelativeLayout ri_pic;
    private PopupWindow popupWindow;
    /**
     * Reused for two things: during the camera path it holds the DCIM directory, and after
     * getCropImg it holds the saved, compressed avatar that is uploaded.
     */
    private File file; // 修改获取头像
    /**
     * Target file the camera writes to; onActivityResult reads it back for request 1, so it must
     * still be set when the camera returns.
     */
    private File mFile;
    /**
     * Image URI that getCropImg decodes: the crop output chosen in cropImg, or on MIUI the camera
     * file or the picked gallery URI.
     */
    private Uri uritempFile;
    private AvaterBean avaterBean;
    private HttpParams params = new HttpParams();
    /**
     * Filled once in onCreate and attached to the avatar upload request.
     */
    private HttpHeaders headers = new HttpHeaders();
    private AlertDialog dialog;
    /**
     * Permission prompt created by showCancelDialog; getPermissionOk cancels it, so that dialog
     * must exist before the permission result arrives.
     */
    private AlertDialog mDialog;
    private String mEmail;

    @Override
    protected void initViews() {
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setOnLeftClickListener(this);
        setTitle("编辑资料");

    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit);
        initView();
        // Cleared first so the header holds a single Authorization value, built from the stored
        // login token, private key id and public key.
        headers.clear();
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        // Must be read before initHeadImg, which puts it into txtEmail.
        mEmail = getIntent().getStringExtra("Email");
        initHeadImg();
    }

    private void initView() {
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        imgLoad = (ImageView) findViewById(R.id.img_load);
        rlName = (RelativeLayout) findViewById(R.id.rl_name);
        txtName = (TextView) findViewById(R.id.txt_name);
        rlEmail = (RelativeLayout) findViewById(R.id.rl_email);
        txtEmail = (TextView) findViewById(R.id.txt_email);
        llEdit = (LinearLayout) findViewById(R.id.ll_edit);

        rlHead.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
    }

    /***
     * 个人头像更新显示
     */
    private void initHeadImg() {
        txtEmail.setText(mEmail);
        txtName.setText(UIUtils.getAccount());
        //Base64转化为字节数组后加载
        if (!TextUtils.isEmpty(UIUtils.getAvaterData())) {
            // The stored avatar is Base64 text; it is decoded into raw image bytes for Glide. The
            // small head image shows until the load completes, and both branches crop the result
            // to a circle.
            byte[] avatar = Base64.decode(UIUtils.getAvaterData());
            Glide.with(mContext)
                    .load(avatar)
                    .placeholder(R.mipmap.head_small)
                    .transform(new BitmapCircleTransformation(mContext))
                    .into(imgLoad);
        } else {
            // With no stored avatar, the default head image is shown, still circle-cropped so both
            // cases look the same.
            Glide.with(mContext)
                    .load(R.mipmap.head_small)
                    .transform(new BitmapCircleTransformation(mContext))
                    .into(imgLoad);
        }
    }

    @Override
    protected void parseMsg(Message msg) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.actionbar_layout_left:
                finish();

                break;

            // Tapping the popup's top area dismisses it, the same as cancel.
            case R.id.linear_pop_top:
                popupWindow.dismiss();
                break;

            case R.id.rl_head: // 弹出修改头像菜单
                // A new popup view is inflated on every tap, and initViews(View) wires its entries
                // back to this onClick. The empty BitmapDrawable background together with
                // outside-touchable lets a tap outside the popup dismiss it.
                View popView = UIUtils.inflate(R.layout.popup_pic_cut_menu);
                initViews(popView);
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAtLocation(llEdit, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.rl_industry: // 跳转到关联产业
                Intent intentIndustry = new Intent(MineEditActivity.this, ChangeIndustryActiviy.class);
                startActivity(intentIndustry);

                break;

            case R.id.tv_cancel:
                // 取消
                popupWindow.dismiss();
                break;

            case R.id.tv_mobile_get_pic:
                popupWindow.dismiss();
                // 选择图片
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 0);

                break;

            case R.id.tv_take_photo:
                // Without camera permission the popup stays open and the explanation dialog is
                // shown instead; once permission is granted, the user has to tap take-photo again.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showCancelDialog(mContext);
                } else {
                    popupWindow.dismiss();
                    /***
                     * 判断SD卡是否插入
                     */
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File dir = new File(file, "Camera");
                        if (!dir.exists()) {
                            boolean mkdirs = dir.exists();
                            if (!mkdirs) {
                                dir.mkdirs();
                            }
                        }
                        // Named by the current millisecond time so each shot gets a new file;
                        // mFile is kept for onActivityResult request 1.
                        mFile = new File(dir, System.currentTimeMillis() + ".jpg");
                        // A file URI is passed as EXTRA_OUTPUT so the camera writes the image
                        // there; request 1 then reads mFile rather than anything in the returned
                        // intent.
                        Uri uri = Uri.fromFile(mFile);
                        // 调用系统相机
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定拍照结果的保存位置
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intentCamera, 1);
                    } else {
                        Toast.makeText(MineEditActivity.this, "没有外置内存卡",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }

    }

    /**
     * Binds the popup's views to this activity's onClick; it runs for every new popup because each
     * tap on the head row inflates fresh views.
     */
    private void initViews(View view) {
        takephoto = (TextView) view.findViewById(R.id.tv_take_photo);
        chosephoto = (TextView) view.findViewById(R.id.tv_mobile_get_pic);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        ri_pic = (RelativeLayout) view.findViewById(R.id.ri_pic);
        linear_pop_top = (LinearLayout) view.findViewById(R.id.linear_pop_top);

        takephoto.setOnClickListener(this);
        chosephoto.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ri_pic.setOnClickListener(this);
        linear_pop_top.setOnClickListener(this);
    }

    /***
     * 收藏加入订单成功之后提示，
     */
    private void showOrderDialog() {
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.dialog_order_article);
        // 清除FLAG_ALT_FOCUSABLE_IM，使输入框可以弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtOrder = (TextView) dialog.getWindow().findViewById(R.id.txt_order);
        final LimitEditText editOrderDesc = (LimitEditText) dialog.getWindow().findViewById(R.id.edit_name);
        TextView txtAdd = (TextView) dialog.getWindow().findViewById(R.id.txt_add);
        ImageView imgClose = (ImageView) dialog.getWindow().findViewById(R.id.img_close);
        ImageView imgLoad = (ImageView) dialog.getWindow().findViewById(R.id.img_load);
        AnimationDrawable animationDrawable = (AnimationDrawable) imgLoad.getBackground();

        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Asks for storage and camera permissions together under request code 100; PermissionGen
     * routes the outcome to the methods annotated with code 100.
     */
    private void checkPermission() {
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to PermissionGen is what invokes getPermissionOk or
        // getPermissionFail; without this call neither would run.
        PermissionGen.onRequestPermissionsResult(MineEditActivity.this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void getPermissionOk() {
        /***
         * 权限申请成功
         */
        LogUtils.e("===========PermissionSuccess>>>>>>>>>>>>");
        // Only closes the prompt; the photo is not taken automatically.
        mDialog.cancel();
    }

    @PermissionFail(requestCode = 100)
    public void getPermissionFail() {
        /***
         * 权限失败
         */
        LogUtils.e("===========PermissionFail>>>>>>>>>>>>");
        // 权限申请失败，跳转到系统设置页面
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /***
     * 弹出提示框，用于申请SD卡读写及相机权限
     *
     * @param context
     */
    public void showCancelDialog(Context context) {
        // Builds the explanation dialog anew each time. show() comes before the window's content
        // is replaced, because the dialog sets up its own layout when first shown. Submit calls
        // checkPermission, while cancel only closes the dialog.
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        mDialog.getWindow().setContentView(R.layout.dialog_cancle);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtTips = (TextView) mDialog.getWindow().findViewById(R.id.txt_tips);
        txtTips.setText(getString(R.string.apply_head));
        final TextView txtCancel = (TextView) mDialog.getWindow().findViewById(R.id.dialog_cancle);
        final TextView txtSubmit = (TextView) mDialog.getWindow().findViewById((R.id.dialog_submit));

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 申请权限
                checkPermission();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled camera, gallery or crop screens return another result code and are ignored, so
        // the avatar stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Crop finished: cropImg already pointed uritempFile at the crop output, so the
                // returned intent is only checked for null.
                case 2:
                    if (data != null) {
                        getCropImg();
                    }
                    break;
                // Camera finished, with the image in mFile. On MIUI the crop step is skipped and
                // the photo itself is decoded; elsewhere it goes to the crop screen first.
                case 1:
                    if (Rom.isMiui()) {
                        uritempFile = Uri.fromFile(mFile);
                        getCropImg();
                    } else {
                        cropImg(Uri.fromFile(mFile));
                    }

                    break;

                // Gallery pick: the chosen image's URI comes back in data, and MIUI again skips
                // cropping.
                case 0:
                    Uri orginUri = data.getData();
                    if (Rom.isMiui()) {
                        uritempFile = orginUri;
                        getCropImg();
                    } else {
                        cropImg(orginUri);
                    }

                    break;
            }

        }
    }

    /***
     * 通过系统截图获取
     *
     * @param orginUri
     */
    public void cropImg(Uri orginUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(orginUri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

// aspectX,aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);

        // outputX outputY 是裁剪图片宽高
        uritempFile = Uri.fromFile(new File(getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);  //面部识别
        startActivityForResult(intent, 2);
    }

    /***
     * 读取裁剪后的图片，压缩保存后显示并上传
     */
    private void getCropImg() {
        // Called directly from onActivityResult, so decoding, compressing and saving all run on
        // the UI thread before the upload is queued.
        Bitmap bit = null;
        try {
            bit = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // compressImage shrinks the JPEG encoding, then saveImg writes the decoded result at
        // quality 100 into a new timestamped file, which becomes the upload payload.
        file = saveImg(compressImage(bit));
        LogUtils.e("=========file_img>>>>>>>>>>" + file.toString());
        // The saved file is shown at once, before the server replies, so the preview changes even
        // if the upload later fails.
        Glide.with(mContext).load(Uri.parse("file://" + file.getPath()))
                .transform(new BitmapCircleTransformation(mContext))
                .into(imgLoad);

        // userId travels in the query string, while the image is sent as the multipart part named
        // file together with the shared Authorization header.
        String url_up_avater = Constants.URL_UP_AVATER + "?userId=" + UIUtils.getUserId();
        LogUtils.e("========url_up_avater>>>>>>>>>>>>" + url_up_avater);
        // 上传个人头像
        PostRequest postRequest = (PostRequest) OkGo.<String>post(url_up_avater) // 上传个人头像
                .isMultipart(true)
                .headers(headers)
                .params("file", file);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("===============头像上传成功>>>>>>>>>>>" + s);
                UIUtils.showToast("头像上传成功");
                // Sets result code 0 with an empty intent for the launching screen; the activity
                // itself stays open.
                Intent intent = new Intent();
                setResult(0, intent);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // response can be null when no reply arrived, in which case it is logged as null.
                LogUtils.e("===============头像上传失败>>>>>>>>>>>" + e.toString() + " " + response);
                UIUtils.showToast("头像上传失败");
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
            }
        });
    }

    /***
     * 对上传的头像进行压缩处理
     */

    private Bitmap compressImage(Bitmap bitmap) {
        // This first encode at quality 100 only measures the size that the loop condition tests.
        // For example, a bitmap that encodes to 350 KB is re-encoded at 100, 90, 80 and so on,
        // until one pass yields at most 100 KB by the integer KB count.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)

        int options = 100;
        // The first pass inside the loop re-encodes at quality 100 again, so a second round of
        // compression only happens from the next pass. Integer division means anything under 101
        // KB passes. If the size never drops to 100 KB, the loop stops after encoding at
        // quality 0.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        // The bytes are decoded back into a Bitmap, so the caller gets pixels that carry the
        // quality loss, not the JPEG bytes.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bimp = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bimp;
    }

    /***
     * 存储图片到本地
     *
     * @param bm
     * @return
     */
    public File saveImg(Bitmap bm) {
        /**
         * 获取缓存目录
         */
        File dir;
        // Uses the external cache when CommonUtils reports the card usable, and the app's internal
        // files dir otherwise.
        if (CommonUtils.sdCardOk()) {
            dir = getExternalCacheDir(); // 外部存储的缓存目录
        } else {
            dir = getFilesDir(); // 存储在本地设备上
        }

        if (!dir.exists()) {
            boolean mkdirs = dir.exists();
            if (!mkdirs) {
                dir.mkdirs();
            }
        }

        // Named by the millisecond timestamp, so each call creates a new file.
        File saveFile = new File(dir.toString(), System.currentTimeMillis() + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile);

            // Written at quality 100, re-encoding the pixels that compressImage already
            // compressed.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            // Any failure while opening or writing returns null; the finally block still closes
            // the stream.
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return saveFile;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
