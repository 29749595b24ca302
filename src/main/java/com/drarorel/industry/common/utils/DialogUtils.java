/*
 * Static helpers that build the app's shared dialogs and the actions behind their buttons: a login
 * prompt, a plain tip, a share-target picker, a password check sent to the server, file sharing
 * and a storage-permission explanation. The share picker sends WeChat choices to shareToWeChat
 * once isAvilible confirms the app is installed. QQ gets a direct send intent, and the remaining
 * choice goes to SiNaUtils. The password dialog hands its text to verifyPassword, which signs the
 * request and encrypts the password before posting it. Each helper needs a Context that can host a
 * dialog window, normally an Activity.
 */
package com.drarorel.industry.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

import kr.co.namee.permissiongen.PermissionGen;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 公共弹窗：登录提示、分享、机构密码验证、文件分享、提示与权限说明
 */
public class DialogUtils {

    /**
     * 登录失效（login_again）或需要机构登录（login_industry）：确定后打开登录提示
     */
    public static void showDialog(final Context context, String msg) {
        // Cancel only closes the dialog; the positive button alone launches
        // ShowLoginDialogActivity through the caller's context.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, ShowLoginDialogActivity.class));
                    }
                })
                .show();
    }

    public static void showTips(Context context, String msg) {
        // A single OK button that only dismisses.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    // 判断手机是否安装应用
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; that is the
            // only case mapped to false, and other exceptions propagate.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 分享平台选择：微信好友、微信朋友圈、QQ、微博
     */
    public static void showSharePlatForm(final Activity activity, final String shareUrl, final String title,
                                         final String description, final int thumbRes, final String thumbUrl) {
        // The item index drives the branches below: 2 is QQ, and any index that is neither a
        // WeChat constant nor 2 goes to Weibo.
        String[] platforms = {"微信好友", "微信朋友圈", "QQ", "微博"};
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(platforms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // TYPE_WeChat and TYPE_WeChat_Circle come from UIUtils and have to match
                        // the positions of the two WeChat entries in platforms.
                        if (which == UIUtils.TYPE_WeChat || which == UIUtils.TYPE_WeChat_Circle) {
                            if (isAvilible(activity, "com.tencent.mm")) {
                                shareToWeChat(activity, which, shareUrl, title, description, thumbRes);
                            } else {
                                UIUtils.showToast("未安装微信");
                            }
                        } else if (which == 2) {
                            if (isAvilible(activity, "com.tencent.mobileqq")) {
                                // QQ gets plain text only, with the title, description and link on
                                // separate lines, sent straight to its package without a chooser.
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + shareUrl);
                                intent.setPackage("com.tencent.mobileqq");
                                activity.startActivity(intent);
                            } else {
                                UIUtils.showToast("未安装QQ");
                            }
                        } else if (isAvilible(activity, "com.sina.weibo")) {
                            // Every Weibo share builds a new SiNaUtils and initialises its SDK
                            // before the web page is sent.
                            SiNaUtils siNaUtils = new SiNaUtils(activity, false);
                            siNaUtils.initSiNaSdk();
                            siNaUtils.shareWebPageToSiNa(activity, shareUrl, title, description, thumbRes, thumbUrl);
                        } else {
                            UIUtils.showToast("未安装微博");
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void shareToWeChat(Activity activity, int type, String shareUrl, String title, String description, int thumbRes) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // A thumbRes of 0 means no image, so no thumbData is attached.
        if (thumbRes != 0) {
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), thumbRes);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The resource is scaled to a THUMB_SIZE square and JPEG-compressed at quality 85 to
            // produce the thumbnail bytes.
            Bitmap.createScaledBitmap(bmp, UIUtils.THUMB_SIZE, UIUtils.THUMB_SIZE, true)
                    .compress(Bitmap.CompressFormat.JPEG, 85, output);
            msg.thumbData = output.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp suffix gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any type other than TYPE_WeChat posts to the timeline, so the choice between friends and
        // circle rests on this one comparison.
        req.scene = type == UIUtils.TYPE_WeChat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // The API is created with signature checking on; the request is handed to WeChat and no
        // result is read here.
        WXAPIFactory.createWXAPI(activity, UIUtils.WX_AppID, true).sendReq(req);
    }

    /**
     * 下载需要机构密码：输入后用 URL_VERIFY_PASSWORD 验证，成功后再点下载
     */
    public static void showUpdataDialog(Context context) {
        final EditText editPassword = new EditText(context);
        // The password variation masks characters as they are typed.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editPassword.setHint("请输入机构密码");
        new AlertDialog.Builder(context)
                .setTitle("验证机构密码")
                .setView(editPassword)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leading and trailing spaces are trimmed before verification; an empty
                        // entry is still sent.
                        verifyPassword(editPassword.getText().toString().trim());
                    }
                })
                .show();
    }

    private static void verifyPassword(String password) {
        HttpHeaders headers = new HttpHeaders();
        // The header value is the word Custom followed by the token that AuthorizationUtils builds
        // from the login token, private key id and public key.
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(),
                UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        HttpParams params = new HttpParams();
        try {
            // The empty boolean array fills the isReplace varargs, so HttpParams applies its
            // default.
            params.put("UserId", UIUtils.getUserId(), new boolean[0]);
            // The password is sent RSA-encrypted with the same public key used for the header.
            params.put("Password", RsaHelper.encrypt(password, UIUtils.getPublicKey()), new boolean[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        OkGo.post(Constants.URL_VERIFY_PASSWORD)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response body is only logged; the success toast shows whenever OkGo
                        // reports a successful call.
                        LogUtils.e("==========机构密码验证成功>>>>>>>>>" + s);
                        UIUtils.showToast("验证成功，请重新下载");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // super.onError runs first, so the library's own error handling still
                        // happens before the toast.
                        super.onError(call, response, e);
                        UIUtils.showToast("机构密码验证失败");
                    }
                });
    }

    public static void shareFile(Context context, File file) {
        // The authority is the package name plus .provider and has to match the FileProvider
        // declared for the app; getUriForFile throws IllegalArgumentException for a file outside
        // its configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content URI, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The generic octet-stream type lets any app that accepts binary shares appear in the
        // chooser.
        context.startActivity(Intent.createChooser(intent, "分享文件"));
    }

    /**
     * 存储权限说明，确定后申请读写权限（请求码 100）
     */
    public static void showCancleDialog(final Context context) {
        // show comes first because AlertDialog installs its own layout while showing; setting the
        // window content afterwards is what lets dialog_cancle replace it.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // A ColorDrawable with no colour is transparent, which removes the default dialog frame
        // behind the custom layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.dialog_cancle);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window interact with the input method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ((TextView) dialog.getWindow().findViewById(R.id.txt_tips)).setText(context.getString(R.string.apply_cancle));
        dialog.getWindow().findViewById(R.id.dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // The cast means this dialog works only when opened with an Activity as its
                // context.
                PermissionGen.with((Activity) context)
                        .addRequestCode(100)
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request();
            }
        });
        dialog.getWindow().findViewById(R.id.dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel just closes the dialog; no permission is requested.
                dialog.cancel();
            }
        });
    }
}
