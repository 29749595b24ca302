/*
 * Hosts a two-page order screen, with periodicals on the first page and themes on the second, in a
 * ViewPager driven by a tab strip. Buttons open an add screen or a web portal. The flag field
 * records the selected tab and decides which add screen the add button opens. The web button
 * checks the stored login state and web token; without a usable token it shows a dialog that posts
 * organization credentials, saves the returned token and then opens the web screen. Some views are
 * kept in static fields, and the fragment is registered for EventBus string events from view
 * creation until the view is destroyed.
 */
package com.drarorel.industry.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.drarorel.industry.R;
import com.drarorel.industry.WebActivity;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.MyViewPager;
import com.drarorel.industry.common.utils.LimitEditText;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.home.adapter.MyFragmentAdapter;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends Fragment implements View.OnClickListener {
    /**
     * Both page fragments are created anew each time onActivityCreated runs.
     */
    PeriodicalFragment periodicalFragment;
    ThemeFragment themeFragment;
    private XTabLayout tabOrder;
    private ImageView imgOrderAdd;
    private RelativeLayout rlFinish;
    private TextView tvFinish;
    private LinearLayout llAdd, llWeb;

    /**
     * Static, so it is shared by every instance of this fragment and can be read without a
     * reference to one. Each onViewCreated overwrites it with the newest view.
     */
    public static MyViewPager viewpagerOrder;
    private List<Fragment> mList = new ArrayList<>();
    private MyFragmentAdapter myFragmentAdapter;
    /**
     * Holds 0 while the first tab is selected and 1 for the second. Only the tab listener sets it,
     * and only the add button reads it.
     */
    private int flag = 0;
    /**
     * Like viewpagerOrder, these static views are replaced each time a view is created. The
     * tv_finish click uses them to show the tabs, hide rl_finish and turn paging back on.
     */
    public static RelativeLayout rl_finish;
    private Context mContext;
    public static RelativeLayout tablayout;
    /**
     * Reused by every credential submission and cleared before it is refilled.
     */
    private HttpParams params = new HttpParams();
    /**
     * Kept as a field so that both the close button and the request callback dismiss the same
     * dialog.
     */
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        initView(view);
        // Registered here and unregistered in onDestroyView, so each registration is paired with
        // one removal. EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView(View view) {
        tabOrder = (XTabLayout) view.findViewById(R.id.tab_order);
        imgOrderAdd = (ImageView) view.findViewById(R.id.img_order_add);
        rlFinish = (RelativeLayout) view.findViewById(R.id.rl_finish);
        tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        viewpagerOrder = (MyViewPager) view.findViewById(R.id.viewpager_order);
        llAdd = (LinearLayout) view.findViewById(R.id.ll_add);
        llWeb = (LinearLayout) view.findViewById(R.id.ll_web);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        llAdd.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        llWeb.setOnClickListener(this);
        // The static views are assigned here, after initView, so they point at the current view
        // hierarchy. viewpagerOrder is looked up again here by the same id.
        tablayout = (RelativeLayout) view.findViewById(R.id.tablayout);
        rl_finish = (RelativeLayout) view.findViewById(R.id.rl_finish);
        viewpagerOrder = (MyViewPager) view.findViewById(R.id.viewpager_order);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragments are created here and appended to mList, so list order must match the order
        // of arrOrderTitle. Clearing first keeps two pages when the view is created again.
        tabOrder.setTabGravity(XTabLayout.GRAVITY_CENTER);
        String[] title = getResources().getStringArray(R.array.arrOrderTitle);
        periodicalFragment = new PeriodicalFragment();
        themeFragment = new ThemeFragment();
        mList.clear();
        mList.add(periodicalFragment);
        mList.add(themeFragment);
        myFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager(), mList, title);
        viewpagerOrder.setAdapter(myFragmentAdapter);
        tabOrder.setupWithViewPager(viewpagerOrder);
        tabOrder.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Any position other than 0 counts as the second tab, so flag and the pager page
                // follow the tab strip.
                if (tab.getPosition() == 0) {
                    flag = 0;
                    viewpagerOrder.setCurrentItem(0);
                } else {
                    flag = 1;
                    viewpagerOrder.setCurrentItem(1);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Receives String events on the main thread while the view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        message.equals("login");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                // flag picks the add screen of the selected tab: 0 opens the periodical one, and
                // any other value opens the theme one.
                if (flag == 0) {
                    Intent intent1 = new Intent(getActivity(), PeriodicalAddActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent2 = new Intent(getActivity(), ThemeAddActivity.class);
                    startActivity(intent2);
                }

                break;
            case R.id.tv_finish:
                // Restores the normal layout: the host activity's radio group and the tab bar
                // reappear, the finish bar hides, and swiping between pages is allowed again. The
                // host activity must contain a view with id radioGroup_main, or this call throws a
                // NullPointerException.
                getActivity().findViewById(R.id.radioGroup_main).setVisibility(View.VISIBLE);
                tablayout.setVisibility(View.VISIBLE);
                rl_finish.setVisibility(View.GONE);
                viewpagerOrder.setIsCanScroll(true);

                break;
            case R.id.ll_web:
                // There are three outcomes. With no stored userId, the login dialog screen opens.
                // A web token equal to the text "null" (a string, not a null reference) opens the
                // credential dialog. Any other token opens the web screen directly.
                if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
                    startActivity(new Intent(getActivity(), ShowLoginDialogActivity.class));
                } else {
                    if (UIUtils.getWebToken().equals("null")) {
                        showWebDialog();
                    } else {
                        Intent intent3 = new Intent(getActivity(), WebActivity.class);
                        startActivity(intent3);
                    }

                }

                break;
        }
    }

    private void showWebDialog() {

        dialog = new AlertDialog.Builder(mContext).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would overwrite content set earlier.
        dialog.show();
        // A ColorDrawable with no colour set is transparent, so only the custom layout's own
        // background shows.
        ColorDrawable colorDrawable = new ColorDrawable();
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.getWindow().setContentView(R.layout.dialog_web);
        // AlertDialog sets this flag when its own layout has no text fields, and the flag would
        // stop the two inputs from opening the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txt_order = (TextView) dialog.getWindow().findViewById(R.id.txt_order);
        LimitEditText edit_name = (LimitEditText) dialog.getWindow().findViewById(R.id.edit_name);
        LimitEditText edit_pass = (LimitEditText) dialog.getWindow().findViewById(R.id.edit_pass);
        TextView txt_add = (TextView) dialog.getWindow().findViewById(R.id.txt_add);
        ImageView imgClose = (ImageView) dialog.getWindow().findViewById(R.id.img_close);
        ImageView img_load = (ImageView) dialog.getWindow().findViewById(R.id.img_load);
        final AnimationDrawable animatio = (AnimationDrawable) img_load.getBackground();

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty account or password stops with a toast, and nothing is sent.
                if (TextUtils.isEmpty(edit_name.getText().toString())) {
                    UIUtils.showToast("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(edit_pass.getText().toString())) {
                    UIUtils.showToast("请输入密码");
                    return;
                }

                // Cleared first so values from an earlier attempt are not sent again.
                params.clear();
                params.put("organazationName", edit_name.getText().toString(), new boolean[0]);
                params.put("orgKey", edit_pass.getText().toString(), new boolean[0]);
                params.put("userId", UIUtils.getUserId(), new boolean[0]);
                OkGo.<String>post(Constants.URL_H5PAGE_LOGIN)
                        .params(params)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e("登录账户成功======>>>>" + s);
                                try {
                                    // The reply nests a JSON string under "ret". The outer object
                                    // is parsed, every backslash is removed from that string, and
                                    // the result is parsed again. For example, ret
                                    // {\"result\":true,\"token\":\"t\"} becomes
                                    // {"result":true,"token":"t"}.
                                    JSONObject object = new JSONObject(s);
                                    String dataStr = object.optString("ret");
                                    String res = dataStr.replace("\\", "");
                                    JSONObject jsonObject = new JSONObject(res);
                                    // A true result saves the token under "token", closes the
                                    // dialog and opens the web screen. Otherwise the server's msg
                                    // is shown as a toast, and the dialog stays open for another
                                    // try.
                                    if (jsonObject.optBoolean("result")) {
                                        SelfSharedPreferences.getInstance(mContext).Save("token", jsonObject.optString("token"));
                                        dialog.dismiss();
                                        // A screen left while the request ran opens nothing.
                                        if (isAdded()) {
                                            Intent intent = new Intent(getActivity(), WebActivity.class);
                                            startActivity(intent);
                                        }
                                    } else {
                                        UIUtils.showToast(jsonObject.optString("msg"));
                                    }

                                } catch (JSONException e) {
                                    // A reply that is not valid JSON is only logged, and the
                                    // dialog stays open with no message.
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // Only the base class handling runs here; nothing in this method
                                // closes the dialog or shows a message.
                                super.onError(call, response, e);
                            }
                        });

            }
        });

    }


}
