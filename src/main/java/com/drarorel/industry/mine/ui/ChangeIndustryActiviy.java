/*
 * Shows the user's current industry (names and a circular image) and a grid of first-level
 * industries fetched from the server, and lets the user pick one to drill into a second-level
 * screen. getIndustryData builds the shared Authorization header, fills the header views and
 * installs the grid click handler. It then calls getFirstIndustryData, whose callback parses the
 * response into industryBeanList and binds a new adapter. A tapped item opens
 * SecondIndustryActivity for a result, and a returned flag of "0" runs getIndustryData again to
 * refresh everything. The EmptyLayout shows type 2 while loading, 4 after a good list, and 1 with
 * a retry button after a failure.
 */
package com.drarorel.industry.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.utils.decoration.BitmapCircleTransformation;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.login.bean.IndustryImageBean;
import com.drarorel.industry.login.bean.IndustryProductBean;
import com.drarorel.industry.mine.adapter.IndustryRyAdapter;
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

public class ChangeIndustryActiviy extends ActionBarActivity {
    /**
     * Static handle to the latest created instance, assigned in onCreate.
     */
    public static ChangeIndustryActiviy instance;
    private ImageView imgTitleSecond,imgSetIndustry;
    private TextView txtTitleSecond,txtSetIndustry,txtFirstTitle;
    private GridView listIndustry;
    private HttpParams params = new HttpParams();
    /**
     * Shared by every request on this screen. getIndustryData rebuilds it, so requests sent
     * afterwards carry its Authorization value.
     */
    private HttpHeaders headers = new HttpHeaders();
    /**
     * Backs the grid adapter and is indexed by the tapped position in the click handler, so its
     * order must match what the grid shows.
     */
    private List<IndustryProductBean> industryBeanList = new ArrayList<>();
    private List<IndustryImageBean> imageList = new ArrayList<>();
    private IndustryProductBean industryProductBean;
    private IndustryRyAdapter mAdapter;
    private EmptyLayout emptyExchange;
    /**
     * Kept so dialogs can be shown from inside the network callbacks, where this refers to the
     * callback object.
     */
    private Context mContext = this;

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
        setContentView(R.layout.activity_industry_change);
        // Views are found before getIndustryData runs, since it writes text and images into them
        // straight away.
        initView();
        instance = this;
        getIndustryData();
    }

    private void initView(){
        imgSetIndustry = findViewById(R.id.img_set_industry);
        txtSetIndustry = findViewById(R.id.txt_set_industry);
        imgTitleSecond = findViewById(R.id.img_title_second);
        txtTitleSecond = findViewById(R.id.txt_title_second);
        txtFirstTitle = findViewById(R.id.txt_first_title);
        listIndustry = findViewById(R.id.list_industry);
        emptyExchange = findViewById(R.id.empty_exchange);

    }

    private void getIndustryData(){
        // Starts from empty headers so a refresh after an industry switch carries only the newly
        // built Authorization value.
        headers.clear();
        // Without a stored userId, the header is built with a null token and the fixed key id and
        // public key. Otherwise it uses the saved login token, key id and public key, and both
        // forms get the "Custom " prefix.
        if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));

        }
        txtTitleSecond.setText(UIUtils.getIndustryName());
        txtFirstTitle.setText(UIUtils.getFirstIndustryName());
        // The stored second-level image is compared with the literal text "null", and in that case
        // a bundled image is shown instead. Both paths use the same placeholder and circular crop.
        if (!UIUtils.getSecondImageData().equals("null")){
            Glide.with(this)
                    .load(UIUtils.getSecondImageData())
                    .placeholder(R.mipmap.cup)
                    .transform(new BitmapCircleTransformation(this))
                    .into(imgTitleSecond);
        }else {
            Glide.with(this)
                    .load(R.mipmap.select_jpg_temporary)
                    .placeholder(R.mipmap.cup)
                    .transform(new BitmapCircleTransformation(this))
                    .into(imgTitleSecond);
        }
        // Only installs the grid click listener; calling it again on refresh replaces the earlier
        // listener.
        initRyData();
        // Shows the loading state before the request, and the callbacks then replace it with 4 or
        // 1.
        emptyExchange.setErrorType(2);
        getFirstIndustryData();
    }

    /**
     * Sends mode=P and proportion=100 with the shared headers, appends each returned BinaryData
     * and ClassifyCode pair to imageList without clearing it, then loads the industry list. On
     * failure it shows the retry view, whose button calls this method again.
     */
    private void getIndustryImage(){
        params.clear();
        params.put("mode", "P");
        params.put("proportion", 100);
        OkGo.<String>get(Constants.URL_FIRST_INDUSTRY_IMAGE)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=============一级图片获取成功>>>>>>>>>>>"+s);
                        try {
                            JSONArray firstArray = new JSONArray(s);
                            for (int i = 0;i<firstArray.length();i++){
                                JSONObject firstJsonObject = firstArray.getJSONObject(i);
                                IndustryImageBean productBean = new IndustryImageBean();
                                productBean.setBinaryData(firstJsonObject.optString("BinaryData"));
                                productBean.setClassifyCode(firstJsonObject.optString("ClassifyCode"));
                                imageList.add(productBean);
                            }
                            getFirstIndustryData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=============一级图片获取失败>>>>>>>>>>>"+e.toString()+" "+response);
                        emptyExchange.setErrorType(1);
                        emptyExchange.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                emptyExchange.setErrorType(2);
                                getIndustryImage();
                            }
                        });
                    }
                });
    }

    private void initRyData(){
        listIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ChangeIndustryActiviy.this,SecondIndustryActivity.class);
                // Passes the code and name of the tapped entry, using position i as a direct index
                // into industryBeanList.
                intent.putExtra("ClassifyCode",""+industryBeanList.get(i).getClsCode());
                intent.putExtra("ClassifyName",industryBeanList.get(i).getClsName());
                // Request code 0 is what onActivityResult checks before reacting to the result.
                startActivityForResult(intent,0);
            }
        });
    }

    @Override
    protected void initViews() {
        setActionBarVisible(true);//显示actionBar
        setLeftVisibility(View.VISIBLE);//显示左边的Text
        setLeftImageResource(R.mipmap.back);//返回键左边的Layout显示，显示返回图标
        setOnLeftClickListener(this);
        setTitle("行业切换");
    }

    private void getFirstIndustryData(){
        OkGo.<String>get(Constants.URL_GET_FIRST_INDUSTRY)
                .headers(headers)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("========行业库获取成功>>>>>>>>>"+s);
                        // The body counts as the industry list only if its raw text starts with
                        // [{"ClsCode". An empty array "[]" or any other JSON shape falls to the
                        // else branch, which shows the retry view and a toast.
                        if(s.startsWith("[{\"ClsCode\"")) {
                            try{
                                emptyExchange.setErrorType(4);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            try {
                                // Cleared before refilling so a reload does not append a second
                                // copy of the list.
                                industryBeanList.clear();
                                JSONArray array = new JSONArray(s);
                                for(int i = 0; i < array.length(); i++){
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    IndustryProductBean productBean = new IndustryProductBean();
                                    // ClsCode uses optString and becomes an empty string if
                                    // absent. A missing ClsName or ClsImageUri makes getString
                                    // throw, ending the loop with only the entries parsed so far
                                    // kept in the list.
                                    productBean.setClsCode(jsonObject.optString("ClsCode"));
                                    productBean.setClsName(jsonObject.getString("ClsName"));
                                    productBean.setClsImageUri(jsonObject.getString("ClsImageUri"));
                                    industryBeanList.add(productBean);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (industryBeanList != null){

                                try{
                                    // A new adapter is made over the same list on each successful
                                    // load.
                                    mAdapter = new IndustryRyAdapter(ChangeIndustryActiviy.this,industryBeanList);
                                    listIndustry.setAdapter(mAdapter);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }



                        }else{
                            try{
                                emptyExchange.setErrorType(1);
                                emptyExchange.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        emptyExchange.setErrorType(2);
                                        getFirstIndustryData();
                                    }
                                });
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);


                        }
                    }

                    @Override
                    public void onError(Call call, Response errResponse, Exception e) {
                        super.onError(call, errResponse, e);
                        LogUtils.e("========行业库获取失败>>>>>>>>>"+e.toString()+"  "+errResponse);
                        // A null response means no HTTP reply arrived at all. This path shows the
                        // toast and retry view and returns early, so the status checks below never
                        // see a null response.
                        if (errResponse==null) {

                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            if (emptyExchange != null) {
                                emptyExchange.setErrorType(1);
                            }
                            try{
                                emptyExchange.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        emptyExchange.setErrorType(2);
                                        getFirstIndustryData();
                                    }
                                });
                            }catch (Exception e1){
                                e1.printStackTrace();
                            }
                            return;
                        }

                        // Status 637 shows the sign-in-again dialog, and the ten codes listed next
                        // show the industry-login dialog with no retry wired. Any other status
                        // falls back to the toast and retry view.
                        if (errResponse.code()==637){
                            DialogUtils.showDialog(mContext,getResources().getString(R.string.login_again));
                        }else if (errResponse.code()==612||errResponse.code()==640||errResponse.code()==642||errResponse.code()==616||errResponse.code()==902||errResponse.code()==613||errResponse.code()==636||errResponse.code()==647||errResponse.code()==908||errResponse.code()==905){
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));

                        } else{
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            if (emptyExchange != null) {
                                emptyExchange.setErrorType(1);
                            }
                            emptyExchange.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    emptyExchange.setErrorType(2);
                                    getFirstIndustryData();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            // Only request 0 with a "flag" extra equal to "0" triggers a reload. Other flags, or a
            // result returned without an intent, leave the screen as it is.
            if (requestCode == 0 && data.hasExtra("flag")){
                // The try also covers a flag extra that is not a String, where getStringExtra
                // returns null and equals would throw.
                try{
                    if (data.getStringExtra("flag").equals("0")){//切换
                        getIndustryData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the action-bar back area is handled, and it closes the screen.
        if (i == R.id.actionbar_layout_left) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
