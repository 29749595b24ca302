/*
 * Lets the user pick an industry in two steps and then opens the main screen. On creation it
 * builds an Authorization header, measures the status bar and screen, and requests the first-level
 * industry list into listSelectIndustry. Tapping a first-level row stores its name, fetches that
 * industry's second-level entries into listSecondIndustry, and slides the first list off the top;
 * tapping rl_select_img slides it back. Tapping a second-level row opens a confirm dialog;
 * confirming saves the choice to KeepSharedPreferences, fetches product data for that code, stores
 * the filtered product codes and types, and starts MainActivity. Every request sends the shared
 * headers and reuses one params object, and the mLoadDrawable spinner is started and stopped
 * around each request.
 */
package com.drarorel.industry.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.drarorel.industry.MainActivity;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.utils.decoration.BitmapCircleTransformation;
import com.drarorel.industry.home.bean.ProductDataBean;
import com.drarorel.industry.login.adapter.SelectIndustryRyAdapter;
import com.drarorel.industry.login.adapter.SelectSecondIndustryRyAdapter;
import com.drarorel.industry.login.bean.IndustryImageBean;
import com.drarorel.industry.login.bean.IndustryProductBean;
import com.drarorel.industry.login.bean.IndustrySecondBean;
import com.drarorel.industry.login.bean.IndustrySecondImageBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectIndustryActivity extends ActionBarActivity {
    /**
     * The activity itself, used as the Context for adapters, Glide loads and
     * KeepSharedPreferences.
     */
    private Context mContext = this;
    /**
     * Query parameters shared by every request; each request method clears it before adding its
     * own keys.
     */
    private HttpParams params = new HttpParams();
    /**
     * Carries the Authorization header built once in onCreate and attached to every request.
     */
    private HttpHeaders headers = new HttpHeaders();
    private ListView listSelectIndustry;
    private ListView listSecondIndustry;
    private SelectIndustryRyAdapter mSelectAdapter;
    private SelectSecondIndustryRyAdapter mSecondAdapter;

    /**
     * First-level entries parsed in getIndustryData; a click position in listSelectIndustry
     * indexes straight into this list.
     */
    private List<IndustryProductBean> industryBeanList = new ArrayList<>();
    /**
     * Second-level entries of the last tapped first-level industry; listSecondIndustry positions,
     * showExitDialog and getProductData all index into it by position.
     */
    private List<IndustrySecondBean> valueBeanList = new ArrayList<>();

    private LinearLayoutManager layoutManager, layoutManager1;
    private AlertDialog dialog;


    /**
     * Frame animation read from imgLoad's background in getIndustryData; the other methods start
     * and stop it and expect it to be assigned there first.
     */
    private AnimationDrawable mLoadDrawable;
    private ImageView imgLoad;
    private LinearLayout llLoad;
    /**
     * Time in ms of the last back press that showed the exit hint; it is 0 before the first press,
     * so that press always shows the hint.
     */
    private long mExitTime;

    /**
     * codeList, typeList and nameList are parallel lists filled in getProductData, with one
     * element per kept product row at the same index in each.
     */
    private List<String> codeList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private List<Integer> idList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();

    /**
     * Top edge of the visible display frame, used as the status bar height in the slide offset of
     * secondAnimation.
     */
    private int statusBarHeight;
    /**
     * Screen size in pixels; height is the distance the first-level list slides up and back.
     */
    private int width, height;
    private RelativeLayout rlSelectIndustry, rlSelectImg;
    private ImageView imgSelectIndustry;
    private TextView txtSelectIndustry;

    private List<IndustryImageBean> imageList = new ArrayList<>();
    private List<IndustrySecondImageBean> imageSecondList = new ArrayList<>();
    /**
     * Product rows parsed in getProductData; they are appended to, and then filtered into the
     * parallel lists above.
     */
    private List<ProductDataBean> productDataBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_industry);
        //设置请求头
        headers.clear();
        // The header value is "Custom " followed by the token AuthorizationUtils builds from the
        // key id and RSA public key; it is set once here and reused by all requests.
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));

        // The top of the window's visible frame lies below the status bar, so its value stands in
        // for the status bar height.
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        statusBarHeight = outRect.top;

        WindowManager wm = this.getWindowManager();
        // Default display size in pixels, read through the older getWidth and getHeight calls.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        // These calls use list views and imgLoad bound by initView, so that binding must already
        // have happened through initViews. The first request is sent before the first list gets
        // its click listener, which is harmless because rows only appear once the response
        // arrives.
        initFirstRyView();
        getIndustryData();
        initFirstListner();
    }

    /**
     * 顶部导航栏自适应
     */
    private void smoothSwitchScreen() {
        // Pads the content root by the platform's status_bar_height dimension so content starts
        // below the bar even though the flags below let the window draw behind it.
        ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the dimension does not exist, and getDimensionPixelSize
        // then throws Resources.NotFoundException.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = getResources().getDimensionPixelSize(id);
        mContentView.setPadding(0, statusBarHeight, 0, 0);
        //内容布局延伸到整个屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Handler hook from the base class; this screen does not use messages.
     */
    @Override
    protected void parseMsg(Message msg) {

    }

    @Override
    protected void initViews() {
        // Views are bound before the action bar is hidden; this screen draws its own header in
        // rl_select_industry.
        initView();
        setActionBarVisible(false);
    }

    /**
     * Required by the base class; this screen loads its content from onCreate instead.
     */
    @Override
    protected void initContent() {

    }

    @Override
    protected void setListener() {
        // Routes these clicks to onClick, which handles only rl_select_img. The onError handlers
        // later replace llLoad's listener, so its clicks then bypass onClick.
        rlSelectIndustry.setOnClickListener(this);
        rlSelectImg.setOnClickListener(this);
        llLoad.setOnClickListener(this);

    }

    private void initView() {
        listSelectIndustry = (ListView) findViewById(R.id.list_select_industry);
        imgLoad = (ImageView) findViewById(R.id.img_load);
        llLoad = (LinearLayout) findViewById(R.id.ll_load);
        rlSelectIndustry = (RelativeLayout) findViewById(R.id.rl_select_industry);
        rlSelectImg = (RelativeLayout) findViewById(R.id.rl_select_img);
        imgSelectIndustry = (ImageView) findViewById(R.id.img_select_industry);
        txtSelectIndustry = (TextView) findViewById(R.id.txt_select_industry);
        listSecondIndustry = (ListView) findViewById(R.id.list_second_industry);
    }

    /**
     * Requests first-level images with mode P and proportion 100, appends each BinaryData and
     * ClassifyCode pair to imageList, then loads the industry list. imageList is never cleared
     * here, so each successful call adds to it.
     */
    private void getFirstIndustryImage () {
        params.clear();
        params.put("mode", "P");
        params.put("proportion", 100);
        OkGo.<String>get(Constants.URL_FIRST_INDUSTRY_IMAGE)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=============一级图片获取成功>>>>>>>>>>>" + s);
                        JSONArray textArray = null;
                        try {
                            // A malformed body goes to the catch, which only prints the trace, so
                            // getIndustryData is not reached in that case.
                            textArray = new JSONArray(s);
                            for (int i = 0; i < textArray.length(); i++) {
                                JSONObject json = textArray.getJSONObject(i);
                                IndustryImageBean bean = new IndustryImageBean();
                                bean.setBinaryData(json.optString("BinaryData"));
                                bean.setClassifyCode(json.optString("ClassifyCode"));
                                imageList.add(bean);
                            }
                            getIndustryData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure shows the failure toast, hides the spinner and reveals the
                        // llLoad retry panel. Tapping the panel restarts the spinner and calls
                        // getIndustryData.
                        LogUtils.e("=============一级图片获取失败>>>>>>>>>>>" + e.toString() + " " + response);
                        UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        imgLoad.setVisibility(View.GONE);
                        if (mLoadDrawable.isRunning()) {
                            mLoadDrawable.stop();
                        }
                        if (llLoad.getVisibility() == View.GONE) {
                            llLoad.setVisibility(View.VISIBLE);
                        }
                        llLoad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                llLoad.setVisibility(View.GONE);
                                imgLoad.setVisibility(View.VISIBLE);
                                if (!mLoadDrawable.isRunning()) {
                                    mLoadDrawable.start();
                                }
                                getIndustryData();
                            }
                        });
                    }
                });
    }

    private void getIndustryData() {
        // Reads the spinner from imgLoad's background on every call; the cast needs that
        // background to be an AnimationDrawable and otherwise throws ClassCastException.
        mLoadDrawable = (AnimationDrawable) imgLoad.getBackground();
        imgLoad.setVisibility(View.VISIBLE);
        if (!mLoadDrawable.isRunning()) {
            mLoadDrawable.start();
        }
        LogUtils.e("=========SelectIndustry URL_GET_FIRST_INDUSTRY>>>>>>>>>>>>" + Constants.URL_GET_FIRST_INDUSTRY);
        // Sends only the headers; params are not attached to this request.
        OkGo.<String>get(Constants.URL_GET_FIRST_INDUSTRY)
                .headers(headers)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("========行业库获取成功>>>>>>>>>" + s);
                        JSONArray textArray = null;
                        try {
                            // Clearing before parsing keeps retries from duplicating rows.
                            industryBeanList.clear();
                            textArray = new JSONArray(s);
                            for (int i = 0; i < textArray.length(); i++) {
                                JSONObject json = textArray.getJSONObject(i);
                                IndustryProductBean bean = new IndustryProductBean();
                                // optString yields "" for a missing ClsCode, but getString throws
                                // JSONException for a missing ClsName or ClsImageUri. That
                                // exception ends the parse with the list already cleared and the
                                // spinner still running.
                                bean.setClsCode(json.optString("ClsCode"));
                                bean.setClsName(json.getString("ClsName"));
                                bean.setClsImageUri(json.getString("ClsImageUri"));
                                industryBeanList.add(bean);
                            }
                            // industryBeanList is a final-assigned field and is never null here,
                            // so this branch runs on every parse that completes, including an
                            // empty array that leaves an empty list.
                            if (industryBeanList != null) {
                                imgLoad.setVisibility(View.GONE);
                                if (mLoadDrawable.isRunning()) {
                                    mLoadDrawable.stop();
                                }
                                // A new adapter is built on each success, replacing whatever
                                // listSelectIndustry showed before.
                                mSelectAdapter = new SelectIndustryRyAdapter(mContext, industryBeanList);
                                listSelectIndustry.setAdapter(mSelectAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure shows the failure toast, hides the spinner and reveals the
                        // llLoad retry panel.
                        LogUtils.e("========行业库获取失败>>>>>>>>>" + e.toString() + "  " + response);
                        UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        imgLoad.setVisibility(View.GONE);
                        if (mLoadDrawable.isRunning()) {
                            mLoadDrawable.stop();
                        }
                        if (llLoad.getVisibility() == View.GONE) {
                            llLoad.setVisibility(View.VISIBLE);
                        }
                        // Replaces the listener set in setListener, so from now on tapping llLoad
                        // retries getIndustryData instead of going through onClick.
                        llLoad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                llLoad.setVisibility(View.GONE);
                                imgLoad.setVisibility(View.VISIBLE);
                                if (!mLoadDrawable.isRunning()) {
                                    mLoadDrawable.start();
                                }
                                getIndustryData();
                            }
                        });
                    }
                });
    }

    private void initFirstRyView() {
        // Relies on listSecondIndustry already being bound; a row tap opens the confirm dialog for
        // that row's index into valueBeanList.
        listSecondIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showExitDialog(position);
            }
        });
    }

    private void showExitDialog(int position) {
        // A new dialog is created on each tap, and the field always points to the latest one so
        // the button handlers can cancel it.
        dialog = new AlertDialog.Builder(SelectIndustryActivity.this).create();
        // The dialog is shown before its window content is replaced, so the custom layout below
        // takes the place of the default AlertDialog layout.
        dialog.show();
        // A default ColorDrawable has color 0, so the window background is transparent and only
        // the custom layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.item_dialog_induetry);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtSubmit = dialog.getWindow().findViewById(R.id.txt_dialog_submit);
        TextView txtCancle = dialog.getWindow().findViewById(R.id.txt_dialog_cancle);
        TextView txtNotice = dialog.getWindow().findViewById(R.id.txt_change);
        txtNotice.setText("是否选择该行业?");
        ImageView imgSelect = dialog.getWindow().findViewById(R.id.img_dialog_industry);
        // getProductImageUri comes from optString in getSecondIndustryData, which gives "" for a
        // missing key rather than null, so this check passes for those entries as well.
        if (valueBeanList.get(position).getProductImageUri() != null) {
            Glide.with(mContext).load(valueBeanList.get(position).getProductImageUri())
                    .placeholder(R.mipmap.select_jpg_temporary)
                    .transform(new BitmapCircleTransformation(mContext))
                    .into(imgSelect);
        }
        TextView txtName = dialog.getWindow().findViewById(R.id.txt_industry);
        txtName.setText(valueBeanList.get(position).getProductName());
        dialog.getWindow().findViewById(R.id.txt_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Confirming closes the dialog, shows the spinner, saves the chosen entry and then
        // requests its product data. Cancelling only closes the dialog.
        dialog.getWindow().findViewById(R.id.txt_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                imgLoad.setVisibility(View.VISIBLE);
                if (!mLoadDrawable.isRunning()) {
                    mLoadDrawable.start();
                }
                // Code_Industry and Id_Industry both receive the ProductCode, so both keys hold
                // the same value.
                KeepSharedPreferences.getInstance(mContext).Save("Code_Industry", valueBeanList.get(position).getProductCode());
                KeepSharedPreferences.getInstance(mContext).Save("Id_Industry", valueBeanList.get(position).getProductCode());
                KeepSharedPreferences.getInstance(mContext).Save("HomePageUri_Industry", valueBeanList.get(position).getHomePageUri());
                KeepSharedPreferences.getInstance(mContext).Save("Name_Industry", valueBeanList.get(position).getProductName());
                // Concatenating "" turns a null URI into the string "null" before it is stored.
                KeepSharedPreferences.getInstance(mContext).Save("imageData_Second", valueBeanList.get(position).getProductImageUri() + "");
                LogUtils.e("==========imageData_Second   1>>>>>>>>>" + UIUtils.getSecondImageData());
                LogUtils.e("==========imageData_Second   2>>>>>>>>>" + valueBeanList.get(position).getProductImageUri());
                getProductData(position);
            }
        });
    }

    private void getProductData(int position) {
        // Clears the shared params so keys from an earlier request, such as code or isHttps, are
        // not sent with industryCode.
        params.clear();
        params.put("industryCode", valueBeanList.get(position).getProductCode());
        OkGo.<String>get(Constants.URL_GET_PRODUCT_DATA)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("==========获取产品信息成功>>>>>>>>>" + s);
                        // The spinner is stopped before parsing, so it also stops when the body is
                        // empty or malformed.
                        imgLoad.setVisibility(View.GONE);
                        if (mLoadDrawable.isRunning()) {
                            mLoadDrawable.stop();
                        }
                        JSONArray textArray = null;
                        try {
                            textArray = new JSONArray(s);
                            // An empty array returns here with nothing saved and no navigation, so
                            // the user stays on this screen with the selection already stored.
                            if (textArray.length() == 0) {
                                return;
                            }
                            for (int i = 0; i < textArray.length(); i++) {
                                // optJSONObject returns null for an element that is not an object;
                                // the optString calls then read each field as "" when a key is
                                // missing.
                                JSONObject json = textArray.optJSONObject(i);
                                ProductDataBean bean = new ProductDataBean();
                                bean.setDBName(json.optString("DBName"));
                                bean.setProductCode(json.optString("ProductCode"));
                                bean.setOldProductCode(json.optString("oldProductCode"));
                                bean.setBaseInfo(json.optString("BaseInfo"));
                                // Rows are appended to productDataBeanList, and the filter below
                                // reads the whole list rather than only this response's rows.
                                productDataBeanList.add(bean);
                            }
                            // Only the output lists are reset, so each run of the filter below
                            // rebuilds them from productDataBeanList.
                            codeList.clear();
                            nameList.clear();
                            typeList.clear();
                            // Keeps a row only if DBName is one of the six listed categories and
                            // BaseInfo is non-empty, adding ProductCode, DBName and oldProductCode
                            // at the same index. For rows {期刊, BaseInfo "x"} and {报纸, BaseInfo
                            // ""}, only the first is kept. Any other DBName is dropped.
                            for (int i = 0; i < productDataBeanList.size(); i++) {
                                if (productDataBeanList.get(i).getDBName().equals("期刊")) {
                                    if (!productDataBeanList.get(i).getBaseInfo().equals("")) {
                                        codeList.add(productDataBeanList.get(i).getProductCode());
                                        nameList.add(productDataBeanList.get(i).getDBName());
                                        typeList.add(productDataBeanList.get(i).getOldProductCode());
                                    }
                                } else if (productDataBeanList.get(i).getDBName().equals("中国会议") ||
                                        productDataBeanList.get(i).getDBName().equals("国内会议")) {
                                    if (!productDataBeanList.get(i).getBaseInfo().equals("")) {
                                        codeList.add(productDataBeanList.get(i).getProductCode());
                                        nameList.add(productDataBeanList.get(i).getDBName());
                                        typeList.add(productDataBeanList.get(i).getOldProductCode());
                                    }
                                } else if (productDataBeanList.get(i).getDBName().equals("国际会议")) {
                                    if (!productDataBeanList.get(i).getBaseInfo().equals("")) {
                                        codeList.add(productDataBeanList.get(i).getProductCode());
                                        nameList.add(productDataBeanList.get(i).getDBName());
                                        typeList.add(productDataBeanList.get(i).getOldProductCode());
                                    }

                                } else if (productDataBeanList.get(i).getDBName().equals("报纸")) {
                                    if (!productDataBeanList.get(i).getBaseInfo().equals("")) {
                                        codeList.add(productDataBeanList.get(i).getProductCode());
                                        nameList.add(productDataBeanList.get(i).getDBName());
                                        typeList.add(productDataBeanList.get(i).getOldProductCode());
                                    }
                                } else if (productDataBeanList.get(i).getDBName().equals("年鉴")) {
                                    if (!productDataBeanList.get(i).getBaseInfo().equals("")) {
                                        codeList.add(productDataBeanList.get(i).getProductCode());
                                        nameList.add(productDataBeanList.get(i).getDBName());
                                        typeList.add(productDataBeanList.get(i).getOldProductCode());
                                    }
                                } else if (productDataBeanList.get(i).getDBName().equals("图书")) {
                                    if (!productDataBeanList.get(i).getBaseInfo().equals("")) {
                                        codeList.add(productDataBeanList.get(i).getProductCode());
                                        nameList.add(productDataBeanList.get(i).getDBName());
                                        typeList.add(productDataBeanList.get(i).getOldProductCode());
                                    }
                                }
                            }
                            LogUtils.e("============codeList>>>>>>>>>>>>>" + codeList.toString() + "   " + typeList.toString());
                            // List.toString stores a bracketed, comma-separated form such as "[a,
                            // b]", which is the format readers of codeProducts and typeProducts
                            // receive.
                            KeepSharedPreferences.getInstance(mContext).Save("codeProducts", codeList.toString());
                            KeepSharedPreferences.getInstance(mContext).Save("typeProducts", typeList.toString());
                            // Stores isFirst as 1 once the product codes are saved; it is stored
                            // only on this success path.
                            KeepSharedPreferences.getInstance(SelectIndustryActivity.this).Save("isFirst", 1);
                            Intent intent = new Intent(SelectIndustryActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Finishing this activity keeps back from MainActivity from returning
                            // to the industry picker.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("==========获取产品信息失败>>>>>>>>>" + e.toString() + "  " + response);
                        imgLoad.setVisibility(View.GONE);
                        if (mLoadDrawable.isRunning()) {
                            mLoadDrawable.stop();
                        }
                    }
                });
    }

    private void initFirstListner() {
        // A first-level row tap saves its ClsName as firstIndustryName, shows the spinner and
        // requests that industry's second level. The animation runs only after that request
        // succeeds.
        listSelectIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeepSharedPreferences.getInstance(mContext).Save("firstIndustryName", industryBeanList.get(position).getClsName());
                LogUtils.e("=============firstIndustryName>>>>>>>>>>>" + UIUtils.getFirstIndustryName());
                imgLoad.setVisibility(View.VISIBLE);
                if (!mLoadDrawable.isRunning()) {
                    mLoadDrawable.start();
                }
                LogUtils.e("=============classifyCode>>>>>>>>>>>" + industryBeanList.get(position).getClsCode());
                getSecondIndustryData(position);
            }
        });
    }

    private void secondAnimation(final int position) {
        // TranslateAnimation takes fromX, toX, fromY, toY, so the list moves only vertically, from
        // statusBarHeight + 51 down to -height. With a 72 px bar and a 1920 px screen it goes from
        // y 123 to y -1920 over 800 ms, ending above the screen.
        TranslateAnimation animation = new TranslateAnimation(0, 0, statusBarHeight + 51, -height);
        animation.setDuration(800);
        // fillAfter keeps the list drawn at its end position. A view animation changes only where
        // the list is drawn, not its layout bounds.
        animation.setFillAfter(true);
        listSelectIndustry.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The header with the chosen name and image appears as the slide starts.
                rlSelectIndustry.setVisibility(View.VISIBLE);
                txtSelectIndustry.setText(industryBeanList.get(position).getClsName());
                String img = industryBeanList.get(position).getClsImageUri();
                // ClsImageUri comes from getString, so it is never null here; an empty value still
                // reaches Glide.
                if (img != null) {
                    Glide.with(mContext).load(img)
                            .transform(new BitmapCircleTransformation(mContext))
                            .into(imgSelectIndustry);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second-level list is shown only once the slide has finished.
                listSecondIndustry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void getSecondIndustryData(final int position) {
        // Resets the shared params and sends the chosen ClsCode as code along with isHttps set to
        // true.
        params.clear();
        params.put("code", industryBeanList.get(position).getClsCode());
        params.put("isHttps", true);
        OkGo.<String>get(Constants.URL_GET_SECOND_INDUSTRY)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("========二级行业信息获取成功>>>>>>>>>>>" + s);
                        JSONArray textArray = null;
                        try {
                            // Cleared before parsing so the list holds only the newly tapped
                            // industry's entries; the dialog positions refer to this content.
                            valueBeanList.clear();
                            textArray = new JSONArray(s);
                            for (int i = 0; i < textArray.length(); i++) {
                                JSONObject json = textArray.getJSONObject(i);
                                IndustrySecondBean bean = new IndustrySecondBean();
                                bean.setHomePageUri(json.optString("HomePageUri"));
                                bean.setProductCode(json.optString("ProductCode"));
                                bean.setProductName(json.optString("ProductName"));
                                bean.setProductImageUri(json.optString("ProductImageUri"));
                                valueBeanList.add(bean);
                            }
                            // valueBeanList is never null, so every parse that completes sets the
                            // adapter and starts the slide, even when the array is empty.
                            if (valueBeanList != null) {
                                imgLoad.setVisibility(View.GONE);
                                if (mLoadDrawable.isRunning()) {
                                    mLoadDrawable.stop();
                                }
                                mSecondAdapter = new SelectSecondIndustryRyAdapter(mContext, valueBeanList);
                                listSecondIndustry.setAdapter(mSecondAdapter);
                                // The slide runs only after the adapter is set, so the second list
                                // has its rows when onAnimationEnd makes it visible.
                                secondAnimation(position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Second-level failure shows the same toast and retry panel as the first
                        // level, but tapping the panel calls getIndustryData, so a retry reloads
                        // the first-level list.
                        LogUtils.e("========二级行业信息获取失败>>>>>>>>>>>" + e.toString() + " " + response);
                        UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        imgLoad.setVisibility(View.GONE);
                        if (mLoadDrawable.isRunning()) {
                            mLoadDrawable.stop();
                        }
                        if (llLoad.getVisibility() == View.GONE) {
                            llLoad.setVisibility(View.VISIBLE);
                        }
                        llLoad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                llLoad.setVisibility(View.GONE);
                                imgLoad.setVisibility(View.VISIBLE);
                                if (!mLoadDrawable.isRunning()) {
                                    mLoadDrawable.start();
                                }
                                getIndustryData();
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The base class receives every click first; this override handles only rl_select_img.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_select_img:
                // Slides the first-level list from -height back to 0, its laid-out position,
                // reversing secondAnimation's move above the screen.
                TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
                animation.setDuration(800);
                animation.setFillAfter(true);
                listSelectIndustry.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The second-level list is hidden at the start of the slide, and the
                        // header at the end.
                        listSecondIndustry.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlSelectIndustry.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled as a two-press exit within 2000 ms. With a press at 10000 ms the hint
        // shows and 10000 is stored; a press at 11500 has a gap of 1500, which is at most 2000, so
        // the process exits. A press at 12500 instead would show the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "呀~再按一次返回键就退出啦", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
                // Returning true consumes the first press, so the activity is not closed by it.
                return true;
            } else {
                // System.exit ends the whole process rather than just this activity, and the
                // return below is never reached on this path.
                System.exit(0);
            }
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Adds nothing to the base class teardown.
        super.onDestroy();
    }
}
