/*
 * Shows the account-management screen with three rows and routes each tap to another screen,
 * passing a "type" extra that tells the target what to show. The phone and password rows both open
 * JumpWebActivity, with "changePhoneNumber" or "changePassword". The cancel-account row opens
 * UserAgreementActivity with "deleteAccount".
 */
package com.drarorel.industry.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarorel.industry.R;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.login.UserAgreementActivity;

public class AccountManagementActivity extends ActionBarActivity {
    /**
     * Set to the most recently created instance in onCreate, giving other code a static handle to
     * this screen.
     */
    public static AccountManagementActivity instance;
    private RelativeLayout ll_changePassword, ll_Phone, ll_cancelAccount;

    @Override
    protected void initViews() {
        // Binds the row views first, because setListener dereferences them and would fail on null
        // fields if they were not yet found.
        initView();
        setActionBarVisible(true);//显示actionBar
        setLeftVisibility(View.VISIBLE);//显示左边的Text
        setLeftImageResource(R.mipmap.back);//返回键左边的Layout显示，显示返回图标
        setOnLeftClickListener(this);
        setTitle("账号管理");
    }

    @Override
    protected void setListener() {
        ll_changePassword.setOnClickListener(this);
        ll_Phone.setOnClickListener(this);
        ll_cancelAccount.setOnClickListener(this);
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
        setContentView(R.layout.activity_account_management);
        instance = this;

    }

    private void initView() {
        ll_changePassword = findViewById(R.id.ll_changePassword);
        ll_Phone = findViewById(R.id.ll_Phone);
        ll_cancelAccount = findViewById(R.id.ll_cancelAccount);
    }

    @Override
    public void onClick(View v) {
        // Lets the base activity handle the click before the routing below.
        super.onClick(v);
        Intent intent ;
        switch (v.getId()){
            // The action-bar back area just closes this screen.
            case R.id.actionbar_layout_left:
                finish();
                break;
            case R.id.ll_Phone:
                intent= new Intent(AccountManagementActivity.this, JumpWebActivity.class);
                intent.putExtra("type","changePhoneNumber");
                startActivity(intent);
                break;
            case R.id.ll_changePassword:
                intent= new Intent(AccountManagementActivity.this, JumpWebActivity.class);
                intent.putExtra("type","changePassword");
                startActivity(intent);
                break;
            // Account deletion goes through the agreement screen rather than JumpWebActivity, with
            // its own type value.
            case R.id.ll_cancelAccount:
                intent= new Intent(AccountManagementActivity.this, UserAgreementActivity.class);
                intent.putExtra("type","deleteAccount");
                startActivity(intent);
                break;


        }
    }
}
