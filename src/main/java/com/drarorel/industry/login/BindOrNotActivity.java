/*
 * Lets the user choose between binding to an existing account, which opens ThirdBindUserActivity,
 * and registering a new one, which opens UserRegisterActivity, or going back. The activity
 * registers itself with the default EventBus in onCreate and unregisters in onDestroy. While
 * registered, it closes itself whenever the String "login" is posted on that bus.
 */
package com.drarorel.industry.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.industry.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 第三方登录验证是绑定到已有账户还是注册新账户
 */

public class BindOrNotActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_bind_jump;//判断用户名是否绑定
    private RelativeLayout rlBack;
    private TextView txt_bind_user;//绑定用户
    private TextView txt_register;//注册用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_or_not);
        // Registration happens before the views are set up and is paired with the unregister in
        // onDestroy; onEvent is the @Subscribe method EventBus requires on a registered object.
        EventBus.getDefault().register(this);
        initView();
        // initListener dereferences the fields that initView fills, so it has to run second.
        initListener();
    }

    private void initView(){
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        txt_bind_user = (TextView) findViewById(R.id.txt_bind_user);
        ll_bind_jump = (LinearLayout) findViewById(R.id.ll_bind_jump);
        txt_register = (TextView) findViewById(R.id.txt_register);
    }

    private void initListener(){
        rlBack.setOnClickListener(this);
        txt_bind_user.setOnClickListener(this);
        ll_bind_jump.setOnClickListener(this);
        txt_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views and dispatches by id.
        switch (v.getId()){
            case R.id.rlBack://返回
                finish();
                break;
            case R.id.ll_bind_jump://已绑定用户名登录
                break;

            case R.id.txt_bind_user://绑定用户名
                // This screen is not finished after launching; it stays on the back stack until
                // the user goes back or a "login" event arrives.
                Intent intent = new Intent(BindOrNotActivity.this, ThirdBindUserActivity.class);
                startActivity(intent);
                break;

            case R.id.txt_register://注册新用户
                Intent intent1 = new Intent(BindOrNotActivity.this, UserRegisterActivity.class);
                startActivity(intent1);
                break;
        }
    }

    //EventBus消息传递
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String o) {
        // Every String posted on the default bus arrives here on the main thread, and only the
        // exact text "login" has an effect.
        if(o.equals("login")){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling into this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
