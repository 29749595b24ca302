/*
 * Registers with EventBus in onCreate and unregisters in onDestroy, so login, logout and data
 * events reach onEvent and refresh the header even while the page is not shown. refresh is the
 * single path that fills the header. It branches on whether a userId is stored; when logged in, it
 * fires the profile request, whose callback fills the counters and then redraws the avatar from
 * the stored data. Taps on the header and counters open the matching screens, and guests are sent
 * to the login dialog wherever an account is needed.
 */
package com.drarorel.industry.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.utils.decoration.BitmapCircleTransformation;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.mine.adapter.MineRyAdapter;
import com.drarorel.industry.mine.bean.AvaterBean;
import com.drarorel.industry.mine.bean.MinePageBean;
import com.drarorel.industry.mine.ui.MineAffiliatesActivity;
import com.drarorel.industry.mine.ui.MineEditActivity;
import com.drarorel.industry.mine.ui.MineFootActivity;
import com.drarorel.industry.mine.ui.MineSetActivity;
import com.drarorel.industry.mine.ui.MineSuggestActivity;
import com.drarorel.industry.mine.ui.MineUsActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import org.bouncycastle.util.encoders.Base64;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的: profile header (avatar, account, current institution), the counters of searches,
 * footprints, collections and downloads, and the menu to the mine screens. The profile comes from
 * URL_GET_AVATER; its avatar and email are kept as "AvaterData" and "Email".
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private ImageView imgHead;
    private TextView txtName, txtInstitution, txtSearchCount, txtFootCount, txtCollectCount, txtDownCount;
    /**
     * Rebuilt on every onCreateView; its order must match the screens array in the item listener.
     */
    private List<MinePageBean> mMenuList = new ArrayList<>();
    /**
     * Params and headers are reused across requests and cleared before each one, so repeated
     * refreshes do not pile up values.
     */
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the Context for preferences, Glide and Intents.
        mContext = getActivity();
        // Registered for the whole fragment lifetime, not only while a view exists; onEvent checks
        // txtName to cover the time before a view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once here and kept in fields; refresh and the request callbacks
        // write to them.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        imgHead = view.findViewById(R.id.img_head);
        txtName = view.findViewById(R.id.txt_name);
        txtInstitution = view.findViewById(R.id.txt_institution);
        txtSearchCount = view.findViewById(R.id.txt_search_count);
        txtFootCount = view.findViewById(R.id.txt_foot_count);
        txtCollectCount = view.findViewById(R.id.txt_collect_count);
        txtDownCount = view.findViewById(R.id.txt_down_count);
        view.findViewById(R.id.rl_head).setOnClickListener(this);
        view.findViewById(R.id.ll_search_count).setOnClickListener(this);
        view.findViewById(R.id.ll_foot_count).setOnClickListener(this);
        view.findViewById(R.id.ll_collect_count).setOnClickListener(this);
        view.findViewById(R.id.ll_down_count).setOnClickListener(this);

        // Cleared first because onCreateView can run again when the view is recreated, while the
        // list is a field that keeps its items.
        mMenuList.clear();
        // The icon is passed as its resource id in text form.
        mMenuList.add(new MinePageBean(String.valueOf(R.mipmap.mine_affiliate), "关联机构"));
        mMenuList.add(new MinePageBean(String.valueOf(R.mipmap.mine_suggest), "意见反馈"));
        mMenuList.add(new MinePageBean(String.valueOf(R.mipmap.mine_us), "关于我们"));
        mMenuList.add(new MinePageBean(String.valueOf(R.mipmap.mine_set), "设置"));
        RecyclerView ryMine = view.findViewById(R.id.ry_mine);
        ryMine.setLayoutManager(new LinearLayoutManager(mContext));
        MineRyAdapter adapter = new MineRyAdapter(mContext, mMenuList);
        adapter.setOnItemClickListener(new MineRyAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // Position maps to a screen by index, so this order must match mMenuList. E.g. pos
                // 2 opens MineUsActivity.
                Class<?>[] screens = {MineAffiliatesActivity.class, MineSuggestActivity.class, MineUsActivity.class, MineSetActivity.class};
                // 关联机构 needs a login; the other entries work for guests too.
                if (pos == 0 && !isLogin()) {
                    startActivity(new Intent(mContext, ShowLoginDialogActivity.class));
                } else {
                    startActivity(new Intent(mContext, screens[pos]));
                }
            }
        });
        ryMine.setAdapter(adapter);
        // Fills the new views at once; later updates come from events and activity results.
        refresh();
        return view;
    }

    private boolean isLogin() {
        // Login state is judged only by whether a userId is stored.
        return SelfSharedPreferences.getInstance(mContext).Read("userId") != null;
    }

    /**
     * Logged out: placeholder header and zero counters. Logged in: reload the profile.
     */
    private void refresh() {
        // The download counter comes from UIUtils and is shown in both states.
        txtDownCount.setText(String.valueOf(UIUtils.getDownCounts()));
        if (!isLogin()) {
            txtName.setText("登录/注册");
            txtInstitution.setText("");
            txtSearchCount.setText("0");
            txtFootCount.setText("0");
            txtCollectCount.setText("0");
            // Still draws the avatar from whatever is stored, falling back to the default head.
            showHead();
            return;
        }
        // The account name is shown at once, before the request answers.
        txtName.setText(UIUtils.getAccount());
        // Header and params are rebuilt on each call, so a new token or user takes effect.
        headers.clear();
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        params.clear();
        params.put("userId", UIUtils.getUserId());
        params.put("userName", UIUtils.getAccount());
        // Asynchronous: until it answers, the counters and institution keep their previous values.
        OkGo.<String>get(Constants.URL_GET_AVATER)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("==========获取用户信息成功>>>>>>>>>>" + s);
                        // A logout can arrive while the request runs.
                        if (!isLogin() || !isAdded()) {
                            return;
                        }
                        AvaterBean bean = AppApplication.getGson().fromJson(s, AvaterBean.class);
                        // Null fields are stored as empty strings; the save must come before
                        // showHead, which reads the stored avatar back.
                        SelfSharedPreferences.getInstance(mContext).Save("AvaterData", bean.getAvaterData() == null ? "" : bean.getAvaterData());
                        SelfSharedPreferences.getInstance(mContext).Save("Email", bean.getEmail() == null ? "" : bean.getEmail());
                        txtInstitution.setText(bean.getCurrentInstitution());
                        txtSearchCount.setText(String.valueOf(bean.getSearchCount()));
                        // The footprint counter shows the page-view count.
                        txtFootCount.setText(String.valueOf(bean.getPageviews()));
                        txtCollectCount.setText(String.valueOf(bean.getCollectionCount()));
                        showHead();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("==========获取用户信息失败>>>>>>>>>>" + e.toString() + "  " + response);
                        // On failure only the avatar is redrawn from what was stored before; the
                        // counters keep their old values.
                        if (isAdded()) {
                            showHead();
                        }
                    }
                });
    }

    /**
     * The stored avatar is Base64; it is decoded to bytes for Glide, as MineEditActivity does.
     */
    private void showHead() {
        // A missing or empty stored avatar falls back to the bundled head image; both branches
        // crop to a circle.
        if (!TextUtils.isEmpty(UIUtils.getAvaterData())) {
            Glide.with(mContext)
                    .load(Base64.decode(UIUtils.getAvaterData()))
                    .placeholder(R.mipmap.head_small)
                    .transform(new BitmapCircleTransformation(mContext))
                    .into(imgHead);
        } else {
            // Also goes through Glide so the default head gets the same circular crop.
            Glide.with(mContext).load(R.mipmap.head_small)
                    .transform(new BitmapCircleTransformation(mContext))
                    .into(imgHead);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                // Guests tapping the header go to the login dialog instead of the edit screen.
                if (!isLogin()) {
                    startActivity(new Intent(mContext, ShowLoginDialogActivity.class));
                    break;
                }
                Intent edit = new Intent(mContext, MineEditActivity.class);
                // The stored email goes along so the edit screen has it without a request.
                edit.putExtra("Email", UIUtils.getEmail());
                // Request code 0 is the one onActivityResult matches.
                startActivityForResult(edit, 0);
                break;
            case R.id.ll_search_count:
                startFoot("search");
                break;
            case R.id.ll_foot_count:
                startFoot("foot");
                break;
            case R.id.ll_collect_count:
                startFoot("collect");
                break;
            case R.id.ll_down_count:
                // The download list opens in any login state, like the download counter shown to
                // guests.
                startActivity(new Intent(mContext, SearchDownActivity.class));
                break;
        }
    }

    /**
     * One screen serves three lists, chosen by the type extra: search, foot or collect.
     */
    private void startFoot(String type) {
        Intent intent = new Intent(mContext, MineFootActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MineEditActivity answers 0 after an avatar upload.
        if (requestCode == 0 && resultCode == 0) {
            // resultCode 0 equals RESULT_CANCELED, so leaving the edit screen with back also
            // reloads the profile.
            refresh();
        }
    }

    /**
     * Delivered on the main thread, so refresh may touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String str) {
        // txtName is null until onCreateView, so events that arrive before the view exists are
        // ignored, as are all strings not listed here.
        if (txtName != null && (str.equals("login") || str.equals("login_out") || str.equals("affiliate")
                || str.equals("brousingSucess") || str.equals("cancle") || str.equals("download_refresh"))) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
