/*
 * Links the signed-in user to an institution account. The launching intent supplies the name shown
 * at the top, a list of institution names, and a latitude and longitude. Tapping a list row copies
 * that name into txtInstitution, the user types a password, and the right bar button sends the
 * account, the RSA-encrypted password and the coordinates in one POST with the Authorization
 * header built in onCreate. The reply is turned into a toast or a dialog, chosen by the HTTP
 * status code.
 */
package com.drarorel.industry.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.CustomListView;
import com.drarorel.industry.mine.adapter.AffiliateAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.bouncycastle.crypto.InvalidCipherTextException;

public class MineRelativeActivity extends ActionBarActivity {

    private ImageView imgRelativeHead, imgClose2;
    private TextView txtRelativeName, txtAffiliateName, txtInstitution;
    private LinearLayout llPosition, linearClose2;
    private CustomListView listViewAffiliate;
    private EditText editRelativeKey;
    private AffiliateAdapter mAffiliateAdapter;
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();
    private String affiliate_name;
    /**
     * Stay 0.0 when the intent carries no coordinates, because each field's own value is passed as
     * the getDoubleExtra default.
     */
    private double mLatitude, mLongitude;
    /**
     * Replaced in onCreate by the intent's list; onItemClick indexes it by row position, so it
     * must be the same list the adapter shows.
     */
    private ArrayList<String> institutionNames = new ArrayList<>();
    private Context mContext = MineRelativeActivity.this;

    @Override
    protected void initViews() {
        // onCreate uses listViewAffiliate and txtInstitution, and setListener uses the close
        // views, so this binding has to run before them.
        initView();
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_relative);
        // Cleared first so only one Authorization value is sent; it is built once here and reused
        // for the relate request.
        headers.clear();
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        Intent intent = getIntent();
        affiliate_name = intent.getStringExtra("affiliate_name");
        institutionNames = intent.getStringArrayListExtra("institutionNames");
        mLatitude = intent.getDoubleExtra("mLatitude", mLatitude);
        mLongitude = intent.getDoubleExtra("mLongitude", mLongitude);
        // The adapter is attached only for a non-empty list; otherwise the list has no adapter and
        // no row can be tapped.
        if (institutionNames.size() != 0) {
            mAffiliateAdapter = new AffiliateAdapter(mContext, institutionNames);
            listViewAffiliate.setAdapter(mAffiliateAdapter);
        }

        listViewAffiliate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped name becomes the Account that setRelateAffiliate sends; until a row
                // is tapped, the account is whatever txtInstitution already shows.
                txtInstitution.setText(institutionNames.get(position));
            }
        });
        initBar();

    }

    @Override
    protected void parseMsg(Message msg) {

    }

    private void initBar() {
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setRightVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setOnLeftClickListener(this);
        setOnRightClickListener(this);
        setTitle("关联机构");
        setRightText("关联");

        // affiliate_name is set in onCreate before initBar runs, so the header shows the name from
        // the intent.
        txtRelativeName.setText(affiliate_name);
    }

    @Override
    protected void setListener() {
    // Both close views reach onClick, where they clear the password field.
    imgClose2.setOnClickListener(this);
    linearClose2.setOnClickListener(this);
    }


    private void initView() {
        imgRelativeHead = (ImageView) findViewById(R.id.img_relative_head);
        txtRelativeName = (TextView) findViewById(R.id.txt_relative_name);
        txtAffiliateName = (TextView) findViewById(R.id.txt_affiliate_name);
        llPosition = (LinearLayout) findViewById(R.id.ll_position);
        txtInstitution = (TextView) findViewById(R.id.txt_institution);
        listViewAffiliate = (CustomListView) findViewById(R.id.listView_affiliate);
        editRelativeKey = (EditText) findViewById(R.id.edit_relative_key);
        linearClose2 = (LinearLayout) findViewById(R.id.linear_close2);
        imgClose2 = (ImageView) findViewById(R.id.img_close2);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_layout_left:
                finish();

                break;

            case R.id.actionbar_layout_right: // 关联机构
                setRelateAffiliate();
                break;

            case R.id.img_close2:
            case R.id.linear_close2: // 清除
                // Clears only the password field; the chosen institution stays.
                editRelativeKey.setText("");
                break;

        }
        super.onClick(v);
    }

    private void setRelateAffiliate() {
        try {
            // params is a shared field, so it is cleared to drop values left from a previous
            // attempt.
            params.clear();
            params.put("UserId", UIUtils.getUserId());
            params.put("Account", txtInstitution.getText().toString()); // 账户
            // The password is RSA-encrypted with the stored public key; if encryption throws, the
            // catches below print the trace and no request is sent.
            params.put("Password", RsaHelper.encrypt(editRelativeKey.getText().toString(), UIUtils.getPublicKey())); // RSA加密后的密码
            params.put("Longitude", mLongitude);
            params.put("Latitude", mLatitude);

            PostRequest postRequest = (PostRequest) OkGo.<String>post(Constants.URL_INSTITUTION_LOCATION_RELATE)
                    .headers(headers)
                    .params(params);
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // 关联成功提示
                    LogUtils.e("========地理位置机构关联成功>>>>>>>>"+s);
                    UIUtils.showCommonToast(R.mipmap.association_prompt_success);
                    Intent intent = new Intent();
                    // Result code 0 with an empty intent is left for the caller; the screen is not
                    // closed.
                    setResult(0, intent);

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    LogUtils.e("========地理位置机构关联失败>>>>>>>>"+e.toString()+"   "+response);
                    // No response object means no reply arrived, which is shown as a timeout.
                    if (response == null) {
                        UIUtils.showToast("关联机构超时");
                        return;
                    }
                    // Status 637 opens the login_again dialog and the listed group opens the
                    // login_industry dialog. 670 and 630 each show their own toast, and any other
                    // code shows a generic failure toast.
                    if (response.code() == 637) {
                        DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                    } else if (response.code() == 612 || response.code() == 640 ||
                            response.code() == 642 || response.code() == 616 ||
                            response.code() == 902 || response.code() == 613 ||
                            response.code() == 636 || response.code() == 647 ||
                            response.code() == 908) {
                        DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                    }else if (response.code() == 670){
                        UIUtils.showToast("您已关联该机构");
                    }else if (response.code() == 630){
                        UIUtils.showToast("暂无该账户");
                    }
                    else {
                        UIUtils.showToast("关联机构失败");
                    }

                }
            });
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
