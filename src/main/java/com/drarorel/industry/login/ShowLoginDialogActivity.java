/*
 * Shows login and registration choices, three social icons and a close control as one screen.
 * Login and register each start their own activity and then finish this one, so Back from those
 * screens does not come back here. Close simply finishes this screen. All six views share the
 * activity as their click listener.
 */
package com.drarorel.industry.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.industry.R;

public class ShowLoginDialogActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView txtLogin;//登录
    private TextView txtRegister;//注册
    private ImageView imgWinxin;//微信
    private ImageView imgQq;//qq
    private ImageView imgWeibo;//微博
    private ImageView imgClose;//关闭
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_login);
        // findViewById searches the layout inflated by setContentView, so initView must come after
        // it. initListener uses the fields initView fills, so it comes last.
        initView();
        initListener();
    }

    private void initView(){
        txtLogin = (TextView) findViewById(R.id.txt_login);
        txtRegister = (TextView) findViewById(R.id.txt_register);
        imgWinxin = (ImageView) findViewById(R.id.img_winxin);
        imgQq = (ImageView) findViewById(R.id.img_qq);
        imgWeibo = (ImageView) findViewById(R.id.img_weibo);
        imgClose = (ImageView) findViewById(R.id.img_close);
    }

    private void initListener(){
        txtLogin.setOnClickListener(this);
        txtRegister.setOnClickListener(this);
        imgWinxin.setOnClickListener(this);
        imgQq.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; an id not listed falls through with no effect.
        switch (v.getId()){
            case R.id.txt_login : //登录界面
                Intent intent = new Intent(ShowLoginDialogActivity.this,UserLoginActivity.class);
                startActivity(intent);
                // finish() runs after startActivity, so the new screen replaces this one on the
                // back stack.
                finish();
                break;
            case R.id.txt_register : //注册界面
                Intent intent1 = new Intent(ShowLoginDialogActivity.this,UserRegisterActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.img_winxin : //微信登录
                break;
            case R.id.img_qq : //qq登录
                break;
            case R.id.img_weibo : //微博登录
                break;
            case R.id.img_close : //关闭
                 // Finishing returns to whatever screen started this one.
                 finish();
                 break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
