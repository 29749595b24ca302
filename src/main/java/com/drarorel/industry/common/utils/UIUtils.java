/*
 * Static helpers for the app's screens. They reach everything through the application context from
 * AppApplication: toasts, inflated layouts, resources, dip/px conversion, stored user and industry
 * values, network checks, relative day labels and names for document-type codes. Most getters call
 * Read on SelfSharedPreferences or KeepSharedPreferences under a fixed key. The String getters
 * wrap the result in String.valueOf, so a missing key comes back as the text "null", not a null
 * reference. The int and boolean getters test for null first and fall back to 0 or true.
 */
package com.drarorel.industry.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.drarorel.industry.AppApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：视图工具类
 */
public class UIUtils {

    public static final String KEY_DOWN = "DOWN";
    public static final String KEY_FOOT = "FOOT";
    public static final String KEY_SEARCH = "SEARCH";
    public static final String KEY_THEME = "THEME";
    public static final String KEY_PERIODICAL = "PERIODICAL";

    public static final String WeiBO_Auth = "https://api.weibo.com/oauth2/default.html";
    public static final String WeiBo_AppID = "YOUR_WEIBO_APP_ID";
    public static final String WeiBO_AppSecret = "YOUR_WEIBO_APP_SECRET";
    public static final String WeiBo_UserInfo_URL = "https://api.weibo.com/2/users/show.json?access_token=";
    public static final int SiNa_RequestCode = 32973;

    public static final String WX_AppID = "YOUR_WX_APP_ID";
    public static final String WX_AppSecret = "YOUR_WX_APP_SECRET";
    public static final String WX_Scope = "snsapi_userinfo";
    public static final String WX_State = "wechat_sdk_demo_test";

    public static final String QQ_AppID = "YOUR_QQ_APP_ID";
    public static final String QQ_AppSecret = "YOUR_QQ_APP_SECRET";
    public static final int QQ_RequestCode = 11101;

    /**
     * timeFormat formats both instants with this day-resolution pattern and parses the eight
     * digits as an int, so two instants on the same calendar day give equal numbers.
     */
    public static final String FORMAT_DATE_TIME = "yyyyMMdd";
    /**
     * Pattern used by timeFormat only when the target is more than two day-numbers away from the
     * current one.
     */
    public static final String FORMAT_MONTH_DAY = "MM-dd";

    /**
     * getNetworkState returns one of these three codes; it checks WIFI before mobile, so a device
     * with both connections reports WIFI.
     */
    public static final int NETWORN_NONE = 0;                                   //无网络
    public static final int NETWORN_WIFI = 1;                                   //WIFI
    public static final int NETWORN_MOBILE = 2;                                 //移动网络

    /**
     * 微信主页面 type
     */
    public static final int THUMB_SIZE = 150;
    public static final int TYPE_WeChat = 0; // 普通好友
    public static final int TYPE_WeChat_Circle = 1; //朋友圈

    /**
     * 获取上下文
     */
    public static Context getContext() {
        // Every other helper in this class goes through this call, so they all need AppApplication
        // to be running and able to hand out its context.
        return AppApplication.getContext();
    }

    /**
     * 获取Resources
     */
    public static Resources getResources() {
        return getContext().getResources();
    }


    /**
     * 判断字符串是否为空
     */
    public static boolean isEmptyStr(String str) {
        // True only for null or a zero-length string; a string of spaces counts as non-empty.
        return !(str != null && str.length() > 0);
    }

    /**
     * 吐司
     */
    public static void showToast(String msg) {
        // Uses the application context rather than an Activity, so it needs no screen reference
        // and can be called from any helper.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 吐司(自定义)
     */
    public static void showCommonToast(int resid) {
        ToastCommom toastCommom = ToastCommom.createToastConfig();
        // Only the resource id is supplied; the three middle arguments are passed as null.
        toastCommom.ToastShow(UIUtils.getContext(), null, null, null, resid);
    }

    /**
     * 吐司(居中)
     */
    public static void showCenterToast(String msg) {
        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        // CENTER gravity with zero x and y offsets places the toast in the middle of the screen
        // instead of at the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 将布局 转成View对象
     */
    public static View inflate(int resId) {
        // With a null root, layout parameters on the layout's top element are not applied to any
        // parent, so the caller must add the returned view to a container itself.
        return View.inflate(getContext(), resId, null);
    }

    /**
     * 获取字符串
     */
    public static String getString(int resId) {
        return getResources().getString(resId);
    }


    /**
     * 获取图片
     */
    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    /**
     * 获取文字数组
     */
    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    /**
     * dip 转  px
     */
    public static int dip2px(int dip) {
        float density = getResources().getDisplayMetrics().density;
        // Adding .5 before the int cast rounds to the nearest pixel for non-negative input, e.g. 3
        // dip at density 1.5 gives 4.5 + .5 = 5.0, so 5; plain truncation would give 4.
        return (int) (dip * density + .5);
    }

    /**
     * px 转 dip
     */
    public static int px2dip(int px) {
        float density = getResources().getDisplayMetrics().density;
        // Same rounding in the other direction, e.g. 10 px at density 3.0 gives 3.33 + .5 = 3.83,
        // truncated to 3.
        return (int) (px / density + .5);
    }

    /**
     * 获取用户的Id
     */
    public static int getUserId() {
        // The key is read twice, once for the null test and once for the value. A missing key
        // yields 0, and a stored value that is not an Integer makes the cast throw
        // ClassCastException.
        if (SelfSharedPreferences.getInstance(getContext()).Read("userId") != null) {
            return (int) SelfSharedPreferences.getInstance(getContext()).Read("userId");
        }
        return 0;
    }

    /**
     * 第三方登录合并--获取用户的Id
     */
    public static int getOldUserId() {
        // Same rule as getUserId, under a separate key for the id that is kept when a third-party
        // login is merged.
        if (SelfSharedPreferences.getInstance(getContext()).Read("oldUserId") != null) {
            return (int) SelfSharedPreferences.getInstance(getContext()).Read("oldUserId");
        }
        return 0;
    }

    /**
     * 获取行业页面的行业Id
     */
    public static String getIndustryId() {
        // The industry values come from KeepSharedPreferences, while the per-user values further
        // down come from SelfSharedPreferences. When the key is absent, callers get the string
        // "null", so they must test for that text rather than for null.
        return String.valueOf((KeepSharedPreferences.getInstance(getContext()).Read("Id_Industry")));
    }

    /**
     * 获取行业页面的行业Code
     */
    public static String getIndustryCode() {
        return String.valueOf((KeepSharedPreferences.getInstance(getContext()).Read("Code_Industry")));
    }

    /**
     * 获取行业页面的行业Name
     */
    public static String getIndustryName() {
        return String.valueOf((KeepSharedPreferences.getInstance(getContext()).Read("Name_Industry")));
    }

    /**
     * 获取首页行业详情页面的行业Name
     */
    public static String getFirstIndustryName() {
        return String.valueOf((KeepSharedPreferences.getInstance(getContext()).Read("firstIndustryName")));
    }

    /**
     * 获取二级分类的图片
     */
    public static String getSecondImageData() {
        return String.valueOf((KeepSharedPreferences.getInstance(getContext()).Read("imageData_Second")));
    }

    /**
     * 获取行业页面的行业HomePageUri
     */
    public static String getIndustryHomePageUri() {
        return String.valueOf((KeepSharedPreferences.getInstance(getContext()).Read("HomePageUri_Industry")));
    }

    /**
     * 获取产品团购的code标识
     */
    public static String getCodeProducts() {
        return String.valueOf((KeepSharedPreferences.getInstance(getContext()).Read("codeProducts")));
    }

    /**
     * 获取产品团购的type标识
     */
    public static String getTypeProducts() {
        return String.valueOf((KeepSharedPreferences.getInstance(getContext()).Read("typeProducts")));
    }

    /**
     * 获取产品团购的id标识
     */
    public static String getIdProducts() {
        // Unlike the code and type of the same product, this id is read from
        // SelfSharedPreferences.
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("idProducts")));
    }

    /**
     * 获取登录标识
     */
    public static String getLoginToken() {
        // As with every String getter here, an unset token comes back as the four-character text
        // "null", so an emptiness check with isEmptyStr will not catch it.
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("loginToken")));
    }

    /**
     * 获取私钥标识
     */
    public static String getPrivateKeyId() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("privateKeyId")));
    }

    /**
     * 获取公钥标识
     */
    public static String getPublicKey() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("publicKey")));
    }

    /**
     * 获取收藏过得标识列表
     */
    public static String getCollectList() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("collectList")));
    }

    /**
     * 获取收藏过得期刊集合
     */
    public static String getPeriodicalList() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("periodicalList")));
    }

    /**
     * 获取收藏的专题集合
     */
    public static String getThemeList() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("themeList")));
    }

    /**
     * 获取账号标识
     */
    public static String getAccount() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("Account")));
    }

    /**
     * 获取本人所有专题的名称集合
     */
    public static String getThemeNameSelfList() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("themeNameSelfList")));
    }

    /**
     * 获取当前账户的关联信息
     */
    public static String getCurrentAssociated() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("CurrentAssociated")));
    }

    /**
     * 获取登录邮箱信息
     */
    public static String getEmail() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("Email")));
    }

    /**
     * 获取用户的头像标识
     */
    public static String getAvaterData() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("AvaterData")));
    }

    /**
     * 获取下载数量
     */
    public static int getDownCounts() {
        // A missing count reads as 0; a stored value must be an Integer for the cast to work.
        if (SelfSharedPreferences.getInstance(getContext()).Read("downCounts") != null) {
            return (int) SelfSharedPreferences.getInstance(getContext()).Read("downCounts");
        }
        return 0;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        // Read from KeepSharedPreferences; 0 when no version code has been stored yet.
        if (KeepSharedPreferences.getInstance(getContext()).Read("versionCode") != null) {
            return (int) KeepSharedPreferences.getInstance(getContext()).Read("versionCode");
        }
        return 0;
    }

    /**
     * 获取WebToken标识
     */
    public static String getWebToken() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("token")));
    }

    /**
     * 获取第三方用户的id
     */
    public static String getThirdUserId() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("thirdUserId")));
    }

    /**
     * 获取第三方用户的名称
     */
    public static String getThirdName() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("thirdName")));
    }

    /**
     * 获取QQ openID
     */
    public static String getOpenID_QQ() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("openID_QQ")));
    }

    /**
     * 获取微信 unionId
     */
    public static String getUnionId() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("unionId")));
    }

    /**
     * 获取用户的权限
     */
    public static String getIdenId() {
        return String.valueOf((SelfSharedPreferences.getInstance(getContext()).Read("IdenId")));
    }

    /**
     * 获取是否显示协议内容
     */
    public static boolean isShowAgreement() {
        // Defaults to true, so the agreement keeps showing until a false has been stored. The
        // stored value must be a Boolean, or the cast throws ClassCastException.
        if (KeepSharedPreferences.getInstance(getContext()).Read("isShowAgreement") != null) {
            return (boolean) KeepSharedPreferences.getInstance(getContext()).Read("isShowAgreement");
        }
        return true;
    }

    /**
     * Labels targetTime relative to curTime by calendar day in the default time zone: the same day
     * gives 今天, a day-number one lower gives 昨天, two lower gives 前天, and anything else gives the
     * target's month-day text. If either formatted string cannot be parsed as an int, the result
     * is 未知.
     */
    public static String timeFormat(long curTime, long targetTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE_TIME);
            Date date_cur = new Date(curTime);
            // targetTime is taken in seconds and scaled to milliseconds, whereas curTime is used
            // as milliseconds already; callers must pass the two in these different units.
            Date date_target = new Date(targetTime * 1000);
            // Parsing the yyyyMMdd text to an int turns the day comparison into plain integer
            // equality and subtraction.
            int cur = Integer.parseInt(format.format(date_cur));
            int target = Integer.parseInt(format.format(date_target));
            if (cur == target) {
                return "今天";
            }
            // Subtracting day-numbers of the same month gives the day gap directly, e.g. formatted
            // values ending in 15 and 14 differ by 1 and yield 昨天.
            int dt = cur - target;
            if (dt == 1) {
                return "昨天";
            } else if (dt == 2) {
                return "前天";
            }
            // A new formatter is needed because the first one is fixed to the yyyyMMdd pattern.
            format = new SimpleDateFormat(FORMAT_MONTH_DAY);
            return format.format(date_target);
        } catch (NumberFormatException nfe) {
            return "未知";
        }
    }


    /**
     * 网络连接判断
     */
    public static int getNetworkState(Context context) {
        // Looks up the WIFI and mobile network infos separately instead of the active network, so
        // a connection of either kind is seen even when it is not the active one.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Wifi
        NetworkInfo info_wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo can return null when the device has no such network type; the null state
        // then fails both comparisons below.
        State state_wifi = info_wifi == null ? null : info_wifi.getState();

        // 3G
        NetworkInfo info_mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        State state_mobile = info_mobile == null ? null : info_mobile.getState();

        // CONNECTING counts the same as CONNECTED, so a link still coming up already reports as
        // available.
        if (State.CONNECTED == state_wifi || State.CONNECTING == state_wifi) {
            return NETWORN_WIFI;
        }

        if (State.CONNECTED == state_mobile || State.CONNECTING == state_mobile) {
            return NETWORN_MOBILE;
        }
        return NETWORN_NONE;

    }


    /**
     * 判断网络是否可用
     *
     * @param context Context对象
     */
    public static boolean getNetState(Context context) {
        // Checks only the active network; no active network means false, and an active one reports
        // isAvailable, which does not by itself mean data can flow yet.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        } else {
            return false;
        }
    }

    /*-----------------------------文献类型---------------------------------------*/
    public static String parentName(String parentId) {
        // Maps a literal, case-sensitive code to its display name; any code not listed gives 其他. A
        // null parentId throws NullPointerException, because equals is called on it. Several codes
        // share one name: CLKC and RPFG both give 法律法规, SCSF and RPGB both give 国家标准, and RPKS,
        // RPKL and CPRO all give 科研项目.
        String parentName;
        if (parentId.equals("CJFD")) {
            parentName = "期刊";
        } else if (parentId.equals("CDFD")) {
            parentName = "博士论文";
        } else if (parentId.equals("CMFD")) {
            parentName = "硕士论文";
        } else if (parentId.equals("CPFD")) {
            parentName = "中国会议";
        } else if (parentId.equals("IPFD")) {
            parentName = "国际会议";
        } else if (parentId.equals("CIPD")) {
            parentName = "会议";
        } else if (parentId.equals("CCND")) {
            parentName = "报纸";
        } else if (parentId.equals("CYFD")) {
            parentName = "年鉴";
        } else if (parentId.equals("SNAD")) {
            parentName = "科技成果";
        } else if (parentId.equals("SCPD")) {
            parentName = "中国专利";
        } else if (parentId.equals("SOPD")) {
            parentName = "海外专利";
        } else if (parentId.equals("SCSF")) {
            parentName = "国家标准";
        } else if (parentId.equals("SCHF")) {
            parentName = "行业标准";
        } else if (parentId.equals("SCSD")) {
            parentName = "中国标准";
        } else if (parentId.equals("SOSD")) {
            parentName = "国外标准";
        } else if (parentId.equals("CLKC")) {
            parentName = "法律法规";
        } else if (parentId.equals("CLKL")) {
            parentName = "政策法规";
        } else if (parentId.equals("CRFD")) {
            parentName = "工具书";
        } else if (parentId.equals("RPFG")) {
            parentName = "法律法规";
        } else if (parentId.equals("RPGW")) {
            parentName = "政府文件";
        } else if (parentId.equals("RPGH")) {
            parentName = "政府规划";
        } else if (parentId.equals("RPHX")) {
            parentName = "新闻动态";
        } else if (parentId.equals("RPZJ")) {
            parentName = "政策解读";
        } else if (parentId.equals("RPLY")) {
            parentName = "名人言论";
        } else if (parentId.equals("RPZG")) {
            parentName = "政府采购";
        } else if (parentId.equals("RPZB")) {
            parentName = "企业招标";
        } else if (parentId.equals("RPGB")) {
            parentName = "国家标准";
        } else if (parentId.equals("RPHB")) {
            parentName = "行业标准";
        } else if (parentId.equals("RPQB")) {
            parentName = "企业标准";
        } else if (parentId.equals("RPOB")) {
            parentName = "国际标准";
        } else if (parentId.equals("RPTB")) {
            parentName = "他国标准";
        } else if (parentId.equals("RPXH")) {
            parentName = "学术会议";
        } else if (parentId.equals("RPHH")) {
            parentName = "行业会议";
        } else if (parentId.equals("RPWK")) {
            parentName = "外文科技报告";
        } else if (parentId.equals("RPZK")) {
            parentName = "中文科技报告";
        } else if (parentId.equals("RPCM")) {
            parentName = "产品目录";
        } else if (parentId.equals("RPKS") || parentId.equals("RPKL")) {
            parentName = "科研项目";
        } else if (parentId.equals("RPGF")) {
            parentName = "国际法规";
        } else if (parentId.equals("RPYF")) {
            parentName = "一带一路国家法规";
        } else if (parentId.equals("RPQC")) {
            parentName = "企业信息";
        } else if (parentId.equals("RPQY")) {
            parentName = "上市企业公告";
        } else if (parentId.equals("RPYQ")) {
            parentName = "开放仪器设备";
        } else if (parentId.equals("RPSY")) {
            parentName = "共享实验室";
        } else if (parentId.equals("RPYB")) {
            parentName = "研究报告";
        } else if (parentId.equals("WWJD")) {
            parentName = "外文期刊";
        } else if (parentId.equals("CPRO")) {
            parentName = "科研项目";
        } else if (parentId.equals("CEXP")) {
            parentName = "专家";
        } else if (parentId.equals("CMBB")) {
            parentName = "图书";
        } else {
            parentName = "其他";
        }
        return parentName;
    }

}
