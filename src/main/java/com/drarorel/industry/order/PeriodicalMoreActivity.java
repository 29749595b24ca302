/*
 * Shows the publications under one parent category in a draggable grid, where a tap either opens a
 * publication's cover page or, in edit mode, removes the entry so the removals and the remaining
 * list can be sent to the server. The grid's adapter shares childMapList, while childList holds
 * the last committed list, and its remove flags mark pending deletions. Cancelling rebuilds the
 * grid from childList, and a successful commit makes childList match the grid again. No field
 * holds the mode: it is read from whether the search icon and back arrow are visible, and
 * processPeriodical puts them back to browse mode.
 */
package com.drarorel.industry.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.JsonUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.order.adapter.PeriodicalDragAdapter;
import com.drarorel.industry.order.orderModel.PeriodicalOrderBean;
import com.drarorel.industry.order.orderView.OrderDragGridView;
import com.drarorel.industry.order.search.SearchPeriodicalActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PeriodicalMoreActivity extends AppCompatActivity implements View.OnClickListener {
    private OrderDragGridView dragGridView;
    private TextView text_title;
    private RelativeLayout back, rl_set;
    private PeriodicalDragAdapter periodicalDragAdapter;
    private String parentName = "";
    /**
     * Same list object the adapter displays, so removing from it and calling notifyDataSetChanged
     * updates the grid directly.
     */
    private List<PeriodicalOrderBean.ValueBean> childMapList = new ArrayList<>();
    /**
     * Holds the same bean objects as childMapList, so clearing remove flags here also clears them
     * on the grid's items.
     */
    private List<PeriodicalOrderBean.ValueBean> childList = new ArrayList<>();
    /**
     * The visibility of img_search and imgBack is the browse/edit mode flag checked by the click
     * and key handlers.
     */
    public static ImageView img_search, imgBack;
    public static TextView txt_finish, txtCancel;
    public static ScrollView scroll_periodical;
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();
    /**
     * proCodeList and proType are parallel lists: index i of one pairs with index i of the other.
     */
    private ArrayList<String> proCodeList = new ArrayList<>();
    private ArrayList<String> proType = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_periodical_more);
        //公用headers
        headers.clear();
        // With no stored user id, the header is signed with no login token and the default key
        // pair; otherwise the logged-in user's token and keys are used.
        if (SelfSharedPreferences.getInstance(AppApplication.getContext()).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }
        initView();
        initData();
        initListener();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        scroll_periodical = (ScrollView) findViewById(R.id.scroll_periodical);
        rl_set = (RelativeLayout) findViewById(R.id.rl_set);
        img_search = (ImageView) findViewById(R.id.img_search);
        txt_finish = (TextView) findViewById(R.id.txt_finish);
        dragGridView = (OrderDragGridView) findViewById(R.id.grid_periodical);
        back = (RelativeLayout) findViewById(R.id.back);
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtCancel = (TextView) findViewById(R.id.txt_cancel);
        back.setOnClickListener(this);
        rl_set.setOnClickListener(this);
    }

    private void initData() {
        String[] proCode;
        String[] proTypeCode;
        List<String> proCodeLst;
        List<String> proTypeLst;
        proCodeList.clear();
        proType.clear();
        // Expects a bracketed list such as "[A, B]": dropping the first and last characters gives
        // "A, B", and split plus trim yields A and B. A string shorter than two characters makes
        // substring throw.
        proCode = UIUtils.getCodeProducts().substring(1, UIUtils.getCodeProducts().length() - 1).split(",");
        proCodeLst = new ArrayList<>(Arrays.asList(proCode));
        for (int i = 0; i < proCodeLst.size(); i++) {
            proCodeList.add(proCodeLst.get(i).trim());
        }
        proTypeCode = UIUtils.getTypeProducts().substring(1, UIUtils.getTypeProducts().length() - 1).split(",");
        proTypeLst = new ArrayList<>(Arrays.asList(proTypeCode));
        for (int i = 0; i < proTypeLst.size(); i++) {
            proType.add(proTypeLst.get(i).trim());
        }
        Bundle bundle = this.getIntent().getExtras();
        // If the intent has no extras, bundle is null, the exception is caught, and parentName
        // keeps its empty default.
        try {
            parentName = bundle.getString("parentName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is required: if the extra is missing, the following addAll throws.
        childMapList = (ArrayList<PeriodicalOrderBean.ValueBean>) getIntent().getSerializableExtra("childMapList");
        childList.clear();
        // Snapshot of the list as it was opened, used to restore the grid on cancel and to find
        // which entries were removed.
        childList.addAll(childMapList);
        for (int i = 0; i < childList.size(); i++) {
            childList.get(i).setRemove(false);
        }
        text_title.setText(parentName);
        // The adapter receives childMapList itself rather than a copy, which is why later edits to
        // that list show up in the grid.
        periodicalDragAdapter = new PeriodicalDragAdapter(this, childMapList, parentName);
        dragGridView.setAdapter(periodicalDragAdapter);
    }

    private void initListener() {
        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In browse mode a tap opens the cover page. In edit mode it deletes the tapped
                // entry from the grid and flags the matching snapshot entry by code.
                if (img_search.getVisibility() == View.VISIBLE) {
                    itemClick(position);
                } else {
                    for (int i = 0; i < childList.size(); i++) {
                        for (int j = 0; j < childMapList.size(); j++) {
                            if (childList.get(i).getCode().equals(childMapList.get(position).getCode())) {
                                childList.get(i).setRemove(true);
                            }
                        }
                    }
                    // The snapshot is flagged before this removal, because afterwards position no
                    // longer refers to the tapped item.
                    childMapList.remove(position);
                    periodicalDragAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void itemClick(int position) {
        Intent intent = new Intent();
        String proCode = "";
        // Looks up the product code paired with the item's type. If several types match, the last
        // one wins, and if none match, proCode stays empty.
        for (int i = 0; i < proType.size(); i++) {
            if (childMapList.get(position).getType().equals(proType.get(i))) {
                proCode = proCodeList.get(i);
            }
        }
        intent.setClass(this, PeriodicalCoverActivity.class);
        //获取封面url
        Bundle bundle = new Bundle();
        bundle.putString("proCode", proCode);
        bundle.putString("type", childMapList.get(position).getType());
        bundle.putString("pubName", childMapList.get(position).getName());
        // The cover URL is built from the code with its type prefix stripped. For example, type
        // CJFD and code CJFDABCD give URL_COMMON_PIC + "CJFD/small/ABCD.jpg". Types other than the
        // four handled here get no url entry.
        if (childMapList.get(position).getType().equals("CJFD")) {
            bundle.putString("url", Constants.URL_COMMON_PIC + childMapList.get(position).getType() + "/small/" +
                    childMapList.get(position).getCode().replace(childMapList.get(position).getType(), "") + ".jpg");
        } else if (childMapList.get(position).getType().equals("CPFD") || childMapList.get(position).getType().equals("IPFD")) {
            // CPFD and IPFD covers sit under a folder named after the first four characters of the
            // stripped code, so the stripped code must be at least four characters long.
            bundle.putString("url", Constants.URL_COMMON_PIC + "CPFD/small/" +
                    childMapList.get(position).getCode().replace(childMapList.get(position).getType(), "").substring(0, 4) + "/" +
                    childMapList.get(position).getCode().replace(childMapList.get(position).getType(), "") + ".jpg");
        } else if (childMapList.get(position).getType().equals("CCND")) {
            bundle.putString("url", Constants.URL_COMMON_PIC + childMapList.get(position).getType() + "/" +
                    childMapList.get(position).getCode().replace(childMapList.get(position).getType(), "") + ".jpg");
        } else if (childMapList.get(position).getType().equals("CMBB")) {
            bundle.putString("url", Constants.URL_BOOK_PIC + childMapList.get(position).getType() + "/FM/Small/" +
                    childMapList.get(position).getCode().replace(childMapList.get(position).getType(), "") + ".jpg");
        }
        bundle.putString("code", childMapList.get(position).getCode());
        bundle.putString("from", "More");
        intent.putExtras(bundle);
        // Request code 0 is what onActivityResult checks to handle the cover page's "jump" result.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // In edit mode, back acts as cancel: the grid is rebuilt from the snapshot with
                // every remove flag cleared, and browse mode is restored.
                if (imgBack.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    childMapList.clear();
                    for (int i = 0; i < childList.size(); i++) {
                        childList.get(i).setRemove(false);
                    }
                    childMapList.addAll(childList);
                    processPeriodical();
                }
                break;
            case R.id.rl_set:
                // The same button opens search in browse mode and commits the edits in edit mode.
                if (img_search.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(this, SearchPeriodicalActivity.class);
                    intent.putExtra("parentName", parentName);
                    intent.putExtra("childMapList", (Serializable) childMapList);
                    intent.putStringArrayListExtra("proCodeList", proCodeList);
                    intent.putStringArrayListExtra("proType", proType);
                    startActivity(intent);
                } else {
                    finishClick();
                }
                break;
            default:
                break;
        }
    }

    private void finishClick() {
        final List<Integer> delPeriodicalCodeLst = new ArrayList<>();
        final List<String> SPcodeList = new ArrayList<>();
        // Only entries flagged during this edit are sent for deletion. Their ids go to the server,
        // and their codes are used to clear local preference entries after success.
        for (int i = 0; i < childList.size(); i++) {
            if (childList.get(i).isRemove()) {
                delPeriodicalCodeLst.add(Integer.valueOf(childList.get(i).getId()));
                SPcodeList.add(childList.get(i).getCode());
            }
        }
        if (EmptyLayout.isConnectivity(this)) {
            // The request carries both the deleted ids and the adapter's current channel list, so
            // removals and the grid's remaining entries are sent together.
            String periodicalJson = JsonUtils.requestPeriodicalJson(delPeriodicalCodeLst, periodicalDragAdapter.getChannnelLst());
            LogUtils.e("======periodicalJson>>>>>>>>>>>" + periodicalJson);
            ((PostRequest) OkGo.post(Constants.URL_UPDATE_PERIODICAL)
                    .headers(headers)
                    .upJson(periodicalJson))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            UIUtils.showToast("操作成功");
                            // After success, the snapshot becomes the grid's current contents, so
                            // a later cancel keeps these removals.
                            childList.clear();
                            childList.addAll(childMapList);
                            for (int i = 0; i < SPcodeList.size(); i++) {
                                // Writes an empty value under industry code plus publication code
                                // for each removed entry. onActivityResult treats an empty or
                                // absent value as not subscribed.
                                SelfSharedPreferences.getInstance(AppApplication.getContext()).Save(UIUtils.getIndustryCode() + SPcodeList.get(i), "");
                            }
                            // Posts "200" on the default EventBus so subscribers elsewhere can
                            // react to the change.
                            EventBus.getDefault().post("200");
                            processPeriodical();
                            // Once every entry has been removed, there is nothing left to show, so
                            // the screen closes.
                            if (childMapList.size() == 0) {
                                finish();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            LogUtils.e("取消订阅成功返回的数据失败======>>>>" + e.toString() + "---" + response);
                            // Nothing is rolled back on failure, so the screen stays in edit mode
                            // with its flags, and the user can retry or cancel.
                            Toast.makeText(PeriodicalMoreActivity.this, "操作失败", Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_LONG).show();
        }
    }

    private void processPeriodical() {
        // Resets the adapter's cancel state and the four header views to browse mode. Both the
        // commit and cancel paths finish here.
        periodicalDragAdapter.setIsCancel(false);
        periodicalDragAdapter.notifyDataSetChanged();
        img_search.setVisibility(View.VISIBLE);
        txt_finish.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        txtCancel.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0) {
                if (data.hasExtra("jump")) {
                    // When the cover page returns a code via "jump" and the stored value for that
                    // code is null or empty, the entry is dropped from the grid.
                    if ((SelfSharedPreferences.getInstance(this).Read(UIUtils.getIndustryCode() + data.getStringExtra("jump")) == null ||
                            SelfSharedPreferences.getInstance(this).Read(UIUtils.getIndustryCode() + data.getStringExtra("jump")).equals(""))) {
                        for (int i = 0; i < childMapList.size(); i++) {
                            if (childMapList.get(i).getCode().equals(data.getStringExtra("jump"))) {
                                childMapList.remove(i);
                            }
                        }
                        periodicalDragAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware back follows the same rule as the on-screen back button. In edit mode,
            // returning true consumes the key so the activity is not closed while cancelling.
            if (imgBack.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                childMapList.clear();
                for (int i = 0; i < childList.size(); i++) {
                    childList.get(i).setRemove(false);
                }
                childMapList.addAll(childList);
                processPeriodical();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
