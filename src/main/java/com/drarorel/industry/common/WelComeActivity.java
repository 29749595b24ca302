/*
 * Shows a three-page swipe guide with a row of dot indicators, plus dialogs for an agreement, a
 * permission notice and a runtime permission request. onCreate inflates the three pages into
 * pageViews and builds one dot per page. It installs an adapter that hands those same View objects
 * to the ViewPager, and a listener that recolors the dots. Accepting the agreement posts an
 * AppApplication event. If any of five permissions is still missing, the inform dialog opens. Its
 * confirm button requests the permissions through PermissionGen with request code 100, whose
 * result arrives at the annotated success and fail methods. EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.drarorel.industry.common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.EdgeEffectCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.ui.SelfActivity;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.login.SelectIndustryActivity;
import com.drarorel.industry.login.UserAgreementActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The four overrides below are empty, so all setup for this screen happens in onCreate.
 */
public class WelComeActivity extends SelfActivity {
    // 底部小点图片
    private ImageView imageView;
    // 装点点的ImageView数组
    private ImageView[] imageViews;
    // 左右滑动容器
    private ViewPager viewPager;
    int pos = 0;

    // 要分页显示的View
    private ArrayList<View> pageViews;
    // 翻页提示点
    private ViewGroup viewPictures, viewPoints;
    private RelativeLayout RelImg;
    private Context mContext = this;
    Boolean misScrolled = false;
    /**
     * Static and shared by the agreement and inform dialogs, so it always refers to whichever was
     * created last. Listeners read it at click time rather than capturing their own dialog.
     */
    private static AlertDialog dialog;

    @Override
    protected void initViews() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected void parseMsg(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // Registration here is paired with unregister in onDestroy. It needs the @Subscribe method
        // onMessageEvent, because EventBus rejects a subscriber class with none.
        EventBus.getDefault().register(this);
        // 创建一个集合, 装要显示的View
        pageViews = new ArrayList<View>();
        // 将要分页显示的View装入数组中
        pageViews.add(inflater.inflate(R.layout.viewpager01, null));
        pageViews.add(inflater.inflate(R.layout.viewpager02, null));
        pageViews.add(inflater.inflate(R.layout.viewpager03, null));

        // Sized from pageViews, so there is always exactly one dot per page (three here), and
        // onPageSelected can index both with the same position.
        imageViews = new ImageView[pageViews.size()];
        // The container is inflated with no parent and later becomes the content view itself, so
        // the guide pager, dot row and RelImg all live in this one tree.
        viewPictures = (ViewGroup) inflater.inflate(R.layout.viewpagers, null);
        viewPager = (ViewPager) viewPictures.findViewById(R.id.guidePagers);
        viewPoints = (ViewGroup) viewPictures.findViewById(R.id.viewPoints);
        RelImg = (RelativeLayout) viewPictures.findViewById(R.id.RelImg);
        // 设置容器上的点点
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(this);
            // Each dot is a size_30 square with size_10 horizontal padding on both sides; only the
            // first starts blue to match the initial page 0.
            imageView.setLayoutParams(new LayoutParams((int) getResources().getDimension(R.dimen.size_30), (int) getResources().getDimension(R.dimen.size_30)));
            imageView.setPadding((int) getResources().getDimension(R.dimen.size_10), 0, (int) getResources().getDimension(R.dimen.size_10), 0);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.wel_dot_blue));
            } else {
                imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.wel_dot_white));
            }
            viewPoints.addView(imageViews[i]);
        }

        // 反射获取ViewPager左右边缘效果
        try {
            Field leftFliedEdge;
            Field rightFliedEdge;
            // Reads the ViewPager's private edge-effect fields by reflection. A missing field or a
            // value that is not an EdgeEffectCompat throws, is caught and printed, and leftEdge
            // and rightEdge then stay null.
            leftFliedEdge = viewPager.getClass().getDeclaredField("mLeftEdge");
            rightFliedEdge = viewPager.getClass().getDeclaredField("mRightEdge");
            if (leftFliedEdge != null && rightFliedEdge != null) {
                leftFliedEdge.setAccessible(true);
                rightFliedEdge.setAccessible(true);
                leftEdge = (EdgeEffectCompat) leftFliedEdge.get(viewPager);
                rightEdge = (EdgeEffectCompat) rightFliedEdge.get(viewPager);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The content view is set before the adapter, so the pager is attached when its pages are
        // first created.
        setContentView(viewPictures);
        // 创建ViewPager适配器
        viewPager.setAdapter(new NavigationPageAdapter());
        viewPager.setOnPageChangeListener(new NavigationPageChangeListener());

    }

    /*
     * 启动
     */
    public void startbutton(View v) {
        Intent intent = new Intent(WelComeActivity.this, SelectIndustryActivity.class);
        WelComeActivity.this.startActivity(intent);
        // Finishing means Back from SelectIndustryActivity does not return to the guide.
        WelComeActivity.this.finish();
    }

    /**
     * 首次启动用户隐私协议
     */
    private void showAgreementDialog() {
        dialog = new AlertDialog.Builder(mContext).create();
        // As in Main_SelectActivity, show() comes first so the custom layout replaces the
        // AlertDialog's own content.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.dialog_agreement);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(false);

        TextView txtAgree = (TextView) dialog.getWindow().findViewById(R.id.txt_agree);
        TextView txtDisagree = (TextView) dialog.getWindow().findViewById(R.id.txt_disagree);
        TextView txtAgreement = (TextView) dialog.getWindow().findViewById(R.id.txt_agreement);

        txtAgree.setClickable(true);
        txtAgree.setText(getClickableSpan());
        txtAgree.setMovementMethod(LinkMovementMethod.getInstance());
        txtAgree.setHighlightColor(getResources().getColor(android.R.color.transparent));

        txtDisagree.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // After cancel, the process is ended with no further callbacks.
                dialog.cancel();

                System.exit(0);
            }
        });

        txtAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel runs before showInformDialog reassigns the shared static field, so this
                // closes the agreement dialog and not the new one.
                dialog.cancel();

                EventBus.getDefault().post(new AppApplication(""));
                // 权限都已授予时不再提示
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // With all five permissions granted, nothing further is shown after the dialog
                    // closes.
                    return;
                } else {
                    showInformDialog();
                }
            }
        });
    }


    // 指引页面Adapter
    class NavigationPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        // 初始化一个条目
        public Object instantiateItem(View v, int position) {
            ((ViewPager) v).addView(pageViews.get(position)); // 将数组中对应下标的值添加到PageView容器中
            // The page View itself is the key object, which is what lets isViewFromObject use a
            // plain identity comparison.
            return pageViews.get(position); // 返回该条目对应的View
        }

        // 销毁一个条目
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1)); // 将PageView容器中对应的项移除掉
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            // isViewFromObject()根据instantiateItem()的返回值来判断View和条目对应
            return arg0 == arg1;
        }
    }

    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;

    // 指引页面改监听器
    class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {


        // 当有新的条目被选中时
        public void onPageSelected(int arg0) {
            // Every dot is first set blue, then each non-current one is reset white. For example,
            // selecting page 2 leaves dots 0 and 1 white and dot 2 blue.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.wel_dot_blue));
                // 非当前页显示白色点
                if (arg0 != i) {
                    imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.wel_dot_white));
                }
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppApplication event) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 11, if any one of the five permissions is still not granted, the inform
        // dialog is shown again. When all are granted, nothing happens.
        if (requestCode == 11) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showInformDialog();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering releases the bus's reference to this activity after it is destroyed.
        EventBus.getDefault().unregister(this); //注销经常被忽略
    }

    /**
     * SPAN_EXCLUSIVE_EXCLUSIVE –前面不包括，后面不包括，即不能从前面或后面插入字符
     * SPAN_EXCLUSIVE_INCLUSIVE –前面不包括，后面包括，即能从前面插入，不能从后面插入
     * SPAN_INCLUSIVE_INCLUSIVE –前面包括，后面包括，即能从前面插入字符
     * SPAN_INCLUSIVE_EXCLUSIVE –前面包括，后面不包括，即能从后面插入字符（如果从后面删除范围内的字符，效果会消失）
     */
    private SpannableString getClickableSpan() {
        // Offsets 35–49 and 120–134 must match the text of R.string.txt_agreement, as in
        // Main_SelectActivity.
        SpannableString spanStr = new SpannableString(getResources().getString(R.string.txt_agreement));
        // The color span and the clickable span are separate objects over the same range, so each
        // range is blue even though updateDrawState only removes the underline.
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_blue_color)),
                35, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtClickableSpan(spanStr, 35, 49);

        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_blue_color)),
                120, 134, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtClickableSpan(spanStr, 120, 134);
        return spanStr;
    }

    private void txtClickableSpan(SpannableString spanStr, int start, int just) {
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // The range picks the document type. (35, 49) sends "useProtocol", and any other
                // range, here (120, 134), sends "privacyPolicy".
                if (start == 35 && just == 49) {
                    intent.putExtra("type", "useProtocol");
                } else {
                    intent.putExtra("type", "privacyPolicy");
                }
                intent.setClass(mContext, UserAgreementActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link color from super but drops the default link underline.
                ds.setUnderlineText(false);
            }
        }, start, just, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /*
     * 动态获取权限
     */
    private void checkPermission() {
        // Request code 100 must match the @PermissionSuccess and @PermissionFail annotations
        // below, or PermissionGen will not find those callbacks.
        PermissionGen.with(WelComeActivity.this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA)
                .request();
    }

    // 回调是否有权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to PermissionGen, which calls the method annotated for the
        // request code and outcome.
        PermissionGen.onRequestPermissionsResult(WelComeActivity.this,
                requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void getPermissionOk() {
        // Both outcomes only log; neither changes what the screen shows.
        LogUtils.e("===========PermissionSuccess>>>>>>>>>>>>");
    }

    @PermissionFail(requestCode = 100)
    public void getPermissionFail() {
        LogUtils.e("===========PermissionFail>>>>>>>>>>>>");
    }

    /**
     * 拒绝获取权限提示弹窗框
     */
    public void showInformDialog() {
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.dialog_inform);
        // Not cancelable, so only the submit or cancel view closes it.
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtCancle = (TextView) dialog.getWindow().findViewById(R.id.dialog_cancle);
        TextView txtSubmit = (TextView) dialog.getWindow().findViewById(R.id.dialog_submit);
        txtSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("===========isShowAgreement>>>>>>>>>" + UIUtils.isShowAgreement());
                // The permission request is made only while UIUtils.isShowAgreement() returns
                // true.
                if (UIUtils.isShowAgreement()) { //第一次进入应用显示阅读协议，点击确定同意权利与协议
                    checkPermission();
                }
                // Saved as false whether or not the request was made in this click.
                KeepSharedPreferences.getInstance(mContext).Save("isShowAgreement", false);
                dialog.cancel();
            }
        });
        txtCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, with no preference written and no permission
                // request.
                dialog.cancel();
            }
        });
    }
}
