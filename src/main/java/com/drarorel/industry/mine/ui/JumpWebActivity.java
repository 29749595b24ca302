/*
 * Shows a short instruction screen whose title and text depend on the "type" extra,
 * "changePassword" or "changePhoneNumber". It also shows a link text that opens
 * UserAgreementActivity with type "myAccount".
 */
package com.drarorel.industry.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.login.UserAgreementActivity;

public class JumpWebActivity extends ActionBarActivity {
    //跳转的类型（修改密码；修改手机号）
    private String type;
    private TextView txt_jump,txt_link;

    @Override
    protected void initViews() {
        setActionBarVisible(true);//显示actionBar
        setLeftVisibility(View.VISIBLE);//显示左边的Text
        setLeftImageResource(R.mipmap.back);//返回键左边的Layout显示，显示返回图标
        setOnLeftClickListener(this);

        // initView sets the title from the type extra, so the title is chosen here rather than in
        // the lines above.
        initView();
    }

    @Override
    protected void setListener() {
        // setListener uses txt_link, so it relies on initView having already found it.
        txt_link.setOnClickListener(this);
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
        setContentView(R.layout.activity_jump_web);
    }

    private void initView() {
        txt_jump = findViewById(R.id.txt_jump);
        txt_link = findViewById(R.id.txt_link);
        // Any other type value leaves the title and instruction text unset, while the link text
        // below is set in every case.
        type = getIntent().getStringExtra("type");
        if (type.equals("changePassword")) {
            setTitle(getString(R.string.changePassword));
            txt_jump.setText(getString(R.string.changePassword_link));

        } else if (type.equals("changePhoneNumber")) {
            setTitle(getString(R.string.changePhoneNumber));
            txt_jump.setText(getString(R.string.changePhoneNumber_link));

        }
        txt_link.setText(getString(R.string.myAccount_link));
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first. Then the back area closes the screen and the link
        // opens the agreement screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.actionbar_layout_left:
                finish();
                break;
            case R.id.txt_link:
                Intent intent = new Intent(JumpWebActivity.this,UserAgreementActivity.class);
                intent.putExtra("type","myAccount");

                startActivity(intent);
                break;
        }
    }

}
