/*
 * Lets the user pick a second-level industry inside a category passed in by the starting intent,
 * then switches the app to that industry. onCreate builds an Authorization header once and
 * requests the industries for the category code. The JSON reply fills valueBeanList, which backs
 * the grid, and every later lookup by position reads that list. Tapping a cell opens a confirm
 * dialog. Confirming requests the industry's products; on a non-empty reply the choice and a
 * filtered list of product codes are saved to KeepSharedPreferences, an event is posted, a result
 * is set, and both this screen and MainActivity are closed.
 */
package com.drarorel.industry.mine.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarorel.industry.MainActivity;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.utils.decoration.BitmapCircleTransformation;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.home.bean.ProductDataBean;
import com.drarorel.industry.login.bean.IndustrySecondBean;
import com.drarorel.industry.login.bean.IndustrySecondImageBean;
import com.drarorel.industry.mine.adapter.IndustrySecondRyAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondIndustryActivity extends ActionBarActivity {

    /**
     * Set at field initialisation to this activity; it is used by the adapter and by every
     * KeepSharedPreferences call, including those inside network callbacks.
     */
    private Context mContext = SecondIndustryActivity.this;

    /**
     * Category code from the intent, sent as the "code" parameter of the second-level industry
     * request.
     */
    private String ClassifyCode;
    private GridView gridSecondIndustry;
    /**
     * One parameter set shared by both requests, so each request clears it before adding its own
     * keys. The product request therefore sends only industryCode.
     */
    private HttpParams params = new HttpParams();
    /**
     * Filled once in onCreate and reused unchanged by both requests.
     */
    private HttpHeaders headers = new HttpHeaders();
    private IndustrySecondRyAdapter mAdapter;
    /**
     * Parsed industries in server order; grid position i, the adapter's selection and the dialog
     * all refer to element i of this list.
     */
    private List<IndustrySecondBean> valueBeanList = new ArrayList<>();
    private List<IndustrySecondImageBean> imageSecondList = new ArrayList<>();
    private List<ProductDataBean> productDataBeanList = new ArrayList<>();
    /**
     * codeList, typeList and nameList are parallel: each accepted product adds one entry to all
     * three at the same index.
     */
    private List<String> codeList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private List<Integer> idList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private IndustrySecondBean industrySecondBean;
    private EmptyLayout emptySecond;
    private AlertDialog dialog;
    /**
     * Category name from the intent, saved as "firstIndustryName" only after a successful switch.
     */
    private String ClassifyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_industry);
        Intent intent = getIntent();
        ClassifyCode = intent.getStringExtra("ClassifyCode");
        ClassifyName = intent.getStringExtra("ClassifyName");
        // The header holds only Authorization. With no stored userId it is signed with the default
        // key id and public key; otherwise the login token and the user's own keys are used.
        headers.clear();
        if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
            headers.put("Authorization","Custom " + AuthorizationUtils.getAuthorization(null,AuthorizationUtils.privateKeyId,RsaHelper.publicKey));
        } else {
            headers.put("Authorization","Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(),UIUtils.getPrivateKeyId(),UIUtils.getPublicKey()));
        }
        // emptySecond is assigned only in initView, so that method must already have run. State 2
        // is shown until the request below ends, which sets 4 on success or 1 on failure.
        emptySecond.setErrorType(2);
        getSecondIndustryData();
    }

    /**
     * 获取二级行业信息
     */
    private void getSecondIndustryData() {
        // Clearing drops any keys left by getProductData, because the same params object serves
        // both requests.
        params.clear();
        params.put("code",ClassifyCode);
        params.put("isHttps",true);
        OkGo.<String>get(Constants.URL_GET_SECOND_INDUSTRY)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("========二级行业信息获取成功>>>>>>>>>>>" + s);
                        // Clearing first means a repeated load replaces the grid contents instead
                        // of appending to them.
                        valueBeanList.clear();
                        JSONArray arrayResult = null;
                        try {
                            // The body must be a JSON array of objects. optString gives "" for a
                            // missing key, so a bean never holds null from an absent field. If
                            // parsing fails partway, the objects read before the failure stay in
                            // the list and are still shown.
                            arrayResult = new JSONArray(s);
                            for (int i = 0; i < arrayResult.length(); i++) {
                                JSONObject objectOne = arrayResult.getJSONObject(i);
                                IndustrySecondBean industrySecondBean = new IndustrySecondBean();
                                industrySecondBean.setHomePageUri(objectOne.optString("HomePageUri"));
                                industrySecondBean.setProductCode(objectOne.optString("ProductCode"));
                                industrySecondBean.setProductName(objectOne.optString("ProductName"));
                                industrySecondBean.setProductImageUri(objectOne.optString("ProductImageUri"));
                                valueBeanList.add(industrySecondBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(valueBeanList !=null){
                            try {
                                // The empty layout is set to state 4 even when the array had no
                                // entries, so an empty reply gives an empty grid rather than the
                                // error state.
                                emptySecond.setErrorType(4);
                                mAdapter = new IndustrySecondRyAdapter(mContext,valueBeanList);
                                gridSecondIndustry.setAdapter(mAdapter);
                                // Marks the cell whose name equals the stored industry name as
                                // selected. If several names match, the last one wins; if none
                                // match, nothing is preselected. Any exception here, including one
                                // from adapter setup, is only printed.
                                for (int i = 0; i < valueBeanList.size(); i++) {
                                    if(UIUtils.getIndustryName().equals(valueBeanList.get(i).getProductName())){
                                        mAdapter.setDefSelect(i);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure the grid keeps whatever it had, and the empty layout switches
                        // to state 1 along with the toast.
                        LogUtils.e("========二级行业信息获取失败>>>>>>>>>>>" + e.toString()+" "+response);
                        UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        emptySecond.setErrorType(1);
                    }
                });
    }

    @Override
    protected void setListener() { }

    @Override
    protected void initViews() {
        initView();
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setOnLeftClickListener(this);
        setTitle("当前行业");
    }

    @Override
    protected void initContent() {
        // A tap first moves the highlight to the tapped cell, then asks for confirmation.
        // Cancelling the dialog does not restore the earlier highlight.
        gridSecondIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setDefSelect(position);
                showExitDialog(position);
            }
        });
    }

    @Override
    protected void parseMsg(Message msg) {

    }

    private void initView() {
        gridSecondIndustry = findViewById(R.id.grid_second_industry);
        emptySecond = findViewById(R.id.empty_second);
    }

    private void showExitDialog(final int position) {
        // The dialog is shown before its window content is replaced. AlertDialog installs its own
        // layout while showing, so setting the content earlier would be overwritten. A
        // ColorDrawable with no colour is transparent, so only the custom layout is visible.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.item_dialog_induetry);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the custom content interact with the input method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtSubmit = dialog.getWindow().findViewById(R.id.txt_dialog_submit);
        TextView txtCancel = dialog.getWindow().findViewById(R.id.txt_dialog_cancle);
        TextView txtIndustry = dialog.getWindow().findViewById(R.id.txt_industry);

        ImageView imgIndustry = dialog.getWindow().findViewById(R.id.img_dialog_industry);
        final LinearLayout linear_dialog = dialog.getWindow().findViewById(R.id.linear_dialog);
        final ImageView img_load = dialog.getWindow().findViewById(R.id.img_load);
        // The img_load view's background must be an AnimationDrawable, or this cast throws.
        final AnimationDrawable mLoadDrawable = (AnimationDrawable) img_load.getBackground();
        // An empty image URI loads the local picture directly. Otherwise the remote image loads
        // with that same picture as a placeholder, and both paths apply
        // BitmapCircleTransformation.
        if(TextUtils.isEmpty(valueBeanList.get(position).getProductImageUri())){
            Glide.with(this)
                    .load(R.mipmap.select_jpg_temporary)
                    .transform(new BitmapCircleTransformation(this))
                    .into(imgIndustry);
        }else{
            Glide.with(this)
                    .load(valueBeanList.get(position).getProductImageUri())
                    .placeholder(R.mipmap.select_jpg_temporary)
                    .transform(new BitmapCircleTransformation(this))
                    .into(imgIndustry);
        }
        txtIndustry.setText(valueBeanList.get(position).getProductName());

        dialog.getWindow().findViewById(R.id.txt_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; no request is made and nothing is saved.
                dialog.cancel();
            }
        });
        dialog.getWindow().findViewById(R.id.txt_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are hidden while the request runs, so confirm cannot be pressed
                // twice. getProductData receives these views so its callbacks can stop the
                // animation and, on error, bring the buttons back.
                linear_dialog.setVisibility(View.GONE);
                img_load.setVisibility(View.VISIBLE);
                if (!mLoadDrawable.isRunning()) {
                    mLoadDrawable.start();
                }
                getProductData(position,linear_dialog,img_load,mLoadDrawable);
            }
        });
    }

    /**
     * 获取产品信息
     */
    private void getProductData(final int position, final LinearLayout linear_dialog, final ImageView img_load, final AnimationDrawable mLoadDrawable) {
        // Only industryCode is sent. Clearing removes the "code" and "isHttps" keys left by the
        // industry request.
        params.clear();
        params.put("industryCode",valueBeanList.get(position).getProductCode());
        OkGo.<String>get(Constants.URL_GET_PRODUCT_DATA)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The loading image is hidden first on every success path, before the body
                        // is checked.
                        img_load.setVisibility(View.GONE);
                        if (mLoadDrawable.isRunning()) {
                            mLoadDrawable.stop();
                        }
                        LogUtils.e("==========获取产品信息成功>>>>>>>>>" + s);
                        // An empty body or an empty array closes the dialog without saving
                        // anything, so the current industry stays in force.
                        if (TextUtils.isEmpty(s)) {
                            UIUtils.showToast("产品信息返回失败");
                            dialog.cancel();
                            return;
                        }
                        JSONArray array = null;
                        try {
                            array = new JSONArray(s);
                            if(array.length() == 0){
                                UIUtils.showToast("产品信息返回失败");
                                dialog.cancel();
                                return;
                            }
                            UIUtils.showToast("切换成功");
                            // The chosen industry is saved before the product list is parsed. Both
                            // Code_Industry and Id_Industry receive the product code. Appending ""
                            // makes a null image URI stored as the text "null".
                            KeepSharedPreferences.getInstance(mContext).Save("Code_Industry", valueBeanList.get(position).getProductCode());
                            KeepSharedPreferences.getInstance(mContext).Save("Id_Industry", valueBeanList.get(position).getProductCode());
                            KeepSharedPreferences.getInstance(mContext).Save("HomePageUri_Industry", valueBeanList.get(position).getHomePageUri());
                            KeepSharedPreferences.getInstance(mContext).Save("Name_Industry",valueBeanList.get(position).getProductName());
                            KeepSharedPreferences.getInstance(mContext).Save("imageData_Second",valueBeanList.get(position).getProductImageUri()+"");
                            // The event is posted before codeProducts and typeProducts are saved
                            // below.
                            EventBus.getDefault().post("chang_industry");

                            // productDataBeanList is never cleared here, so entries from any
                            // earlier call in this activity are kept and filtered again along with
                            // the new ones.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.optJSONObject(i);
                                ProductDataBean mBean = new ProductDataBean();
                                mBean.setDBName(o.optString("DBName"));
                                mBean.setProductCode(o.optString("ProductCode"));
                                mBean.setOldProductCode(o.optString("oldProductCode"));
                                mBean.setBaseInfo(o.optString("BaseInfo"));
                                productDataBeanList.add(mBean);
                            }
                            codeList.clear();
                            nameList.clear();
                            typeList.clear();
                            // 只保留有基础信息的期刊、会议、报纸、年鉴、图书
                            for (int i = 0; i < productDataBeanList.size(); i++) {
                                if(productDataBeanList.get(i).getDBName().equals("期刊")){
                                    if (!TextUtils.isEmpty(productDataBeanList.get(i).getBaseInfo().toString())) {
                                        codeList.add(productDataBeanList.get(i).getProductCode());
                                        nameList.add(productDataBeanList.get(i).getDBName());
                                        typeList.add(productDataBeanList.get(i).getOldProductCode());
                                    }
                                }else if(productDataBeanList.get(i).getDBName().equals("中国会议")||productDataBeanList.get(i).getDBName().equals("国内会议")){
                                    if (!TextUtils.isEmpty(productDataBeanList.get(i).getBaseInfo().toString())) {
                                        codeList.add(productDataBeanList.get(i).getProductCode());
                                        nameList.add(productDataBeanList.get(i).getDBName());
                                        typeList.add(productDataBeanList.get(i).getOldProductCode());
                                    }
                                }else if(productDataBeanList.get(i).getDBName().equals("国际会议")) {
                                    if (!TextUtils.isEmpty(productDataBeanList.get(i).getBaseInfo().toString())) {
                                        codeList.add(productDataBeanList.get(i).getProductCode());
                                        nameList.add(productDataBeanList.get(i).getDBName());
                                        typeList.add(productDataBeanList.get(i).getOldProductCode());
                                    }
                                }else if(productDataBeanList.get(i).getDBName().equals("报纸")){
                                    if (!TextUtils.isEmpty(productDataBeanList.get(i).getBaseInfo().toString())) {
                                        codeList.add(productDataBeanList.get(i).getProductCode());
                                        nameList.add(productDataBeanList.get(i).getDBName());
                                        typeList.add(productDataBeanList.get(i).getOldProductCode());
                                    }
                                }else if(productDataBeanList.get(i).getDBName().equals("年鉴")){
                                    if (!TextUtils.isEmpty(productDataBeanList.get(i).getBaseInfo().toString())) {
                                        codeList.add(productDataBeanList.get(i).getProductCode());
                                        nameList.add(productDataBeanList.get(i).getDBName());
                                        typeList.add(productDataBeanList.get(i).getOldProductCode());
                                    }
                                }else if(productDataBeanList.get(i).getDBName().equals("图书")){
                                    if (!TextUtils.isEmpty(productDataBeanList.get(i).getBaseInfo().toString())) {
                                        codeList.add(productDataBeanList.get(i).getProductCode());
                                        nameList.add(productDataBeanList.get(i).getDBName());
                                        typeList.add(productDataBeanList.get(i).getOldProductCode());
                                    }
                                }
                            }
                            LogUtils.e("============codeList>>>>>>>>>>>>>" + codeList.size() + "   " + typeList.toString());
                            // The lists are stored through List.toString, so the saved text has
                            // the form "[A, B]" with ", " between items, and "[]" when nothing
                            // passed the filter.
                            KeepSharedPreferences.getInstance(mContext).Save("codeProducts", codeList.toString());
                            KeepSharedPreferences.getInstance(mContext).Save("typeProducts", typeList.toString());
                            KeepSharedPreferences.getInstance(mContext).Save("isFirst", 1);
                            KeepSharedPreferences.getInstance(mContext).Save("firstIndustryName",ClassifyName);
                            Intent intent = new Intent();
                            intent.putExtra("backString", valueBeanList.get(position).getProductName());
                            intent.putExtra("flag","0");
                            // flag "0" marks a completed switch, with the new industry name in
                            // backString. Both back paths send flag "1" with the same result code.
                            setResult(0, intent);
                            dialog.cancel();

                            // "closeMain" is saved before MainActivity is finished. If
                            // MainActivity.instance is null or finishing throws, the exception is
                            // only printed and this screen still closes.
                            KeepSharedPreferences.getInstance(mContext).Save("closeMain", "close");
                            try {
                                MainActivity.instance.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("==========获取产品信息失败>>>>>>>>>" + e.toString() + "  " + response);
                        // On failure the loading animation stops and the buttons return, so the
                        // user can confirm again or cancel. No preference has been written at this
                        // point.
                        img_load.setVisibility(View.GONE);
                        if (mLoadDrawable.isRunning()) {
                            mLoadDrawable.stop();
                        }
                        linear_dialog.setVisibility(View.VISIBLE);
                        UIUtils.showToast("切换失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the action bar's left button is handled; it reports flag "1" (no switch) and closes
        // the screen.
        int id = v.getId();
        switch (id) {
            case R.id.actionbar_layout_left:
                Intent intent = new Intent();
                intent.putExtra("flag", "1");
                setResult(0, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, not only back, sets the flag "1" result before the default handling
        // runs. The default handling is what closes the screen on back.
        Intent intent = new Intent();
        intent.putExtra("flag", "1");
        setResult(0, intent);
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
