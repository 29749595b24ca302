/*
 * Shows the signed-in user's subscriptions as one list row per resource category, filled from a
 * single OData request. On start and on EventBus string events, getParent turns the product's type
 * codes into ordered parent names. initPeridicalData then builds the Authorization header, and
 * requestChild fetches every subscribed item. getChild places each item under the parent whose
 * parentName matches its type and hands the rows to PeriodicalOrderAdapter. The shared fields set
 * a call order: getParent must fill parentList and initPeridicalData must fill headers before
 * requestChild runs, because pull-to-refresh and the retry buttons call requestChild alone.
 */
package com.drarorel.industry.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.CustomListView;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.RefreshSwipeLayout;
import com.drarorel.industry.order.orderModel.PeriodicalOrderBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus so that login, logout and order events posted elsewhere can rebuild this
 * list. Nearly all of its state sits in fields that several methods read and write in turn.
 */
public class PeriodicalFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; initView looks up every child view from it, so it must
     * be assigned before initView runs.
     */
    private View view;
    private TextView txtDefaultNoLogin, txtDefaultContent;
    private CustomListView magazineListView;
    private RefreshSwipeLayout swipeRefresh;
    private LinearLayout llNoLogin;
    /**
     * Parent category names in display order, one list row each. getParent rebuilds it, and
     * getChild reads it to decide which row each item belongs to.
     */
    private List<String> parentList = new ArrayList<>();

    /**
     * Holds the most recently parsed response; childValue is taken from it.
     */
    private PeriodicalOrderBean orderPeriodicalOrderChildBean;
    private PeriodicalOrderAdapter periodicalOrderAdapter;
    /**
     * Trimmed type codes parsed from UIUtils.getTypeProducts. They stay index-aligned with
     * parentList until getParent removes the CPFD entry.
     */
    private ArrayList<String> proType = new ArrayList<String>();// 字符数组
    /**
     * Set by getParent when the product has no codes; initPeridical then skips the data load and
     * leaves the no-data layout showing.
     */
    private boolean IsNoOrder = false;
    private EmptyLayout emptyPeriod;
    /**
     * Reused across requests: initPeridicalData clears and refills it, and requestChild sends
     * whatever it holds. A pull refresh or a retry therefore reuses the last header that was
     * built.
     */
    private HttpHeaders headers = new HttpHeaders();
    /**
     * Query parameters, cleared and rebuilt on every requestChild call so that repeated requests
     * don't accumulate values.
     */
    private HttpParams params = new HttpParams();
    /**
     * Flat list of all items from the last successful response, before they are grouped by parent.
     */
    private List<PeriodicalOrderBean.ValueBean> childValue = new ArrayList<>();
    /**
     * Adapter data: one PeriodicalOrderBean per parent name, each holding its sorted items.
     * getChild refills it in parentList order, so a list position equals a parentList index.
     */
    private List<PeriodicalOrderBean> periodicalOrderList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroyView; onCreateView registers again
        // when a view is rebuilt without a new onCreate.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.order_periodical_fragment, null);
        // initView must run before onActivityCreated and before any event arrives, because
        // initPeridical and onEvent both touch the views it looks up.
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so every view and the adapter exist when the login check
        // and the first load begin.
        initPeridical();
    }

    private void initView() {
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        magazineListView = view.findViewById(R.id.magazine_list);
        emptyPeriod = view.findViewById(R.id.empty_period);
        llNoLogin = view.findViewById(R.id.ll_no_login);
        txtDefaultNoLogin = view.findViewById(R.id.txt_default_noLogin);
        txtDefaultContent = view.findViewById(R.id.txt_default_content);
        //设置适配器
        periodicalOrderAdapter = new PeriodicalOrderAdapter(getContext());
        magazineListView.setDivider(null);
        // The adapter reads periodicalOrderList directly, so the list stays empty until getChild
        // fills it and calls notifyDataSetChanged.
        magazineListView.setAdapter(periodicalOrderAdapter);
        magazineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes periodicalOrderList directly, which matches the adapter's rows
                // because getCount and getItem use the same list. A row with no items opens the
                // add screen for that category; any other row hands its items to the list screen.
                if (periodicalOrderList.get(position).getValue().size() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), PeriodicalAddActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("parentName", periodicalOrderList.get(position).getName().toString());
                    intent.putExtras(bundle);
                    // This is started on the host activity, so the result with request code 0 goes
                    // to the activity's onActivityResult, not this fragment's.
                    getActivity().startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), PeriodicalMoreActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("parentName", periodicalOrderList.get(position).getName().toString());
                    // The cast holds because each row's value is the ArrayList built in getChild
                    // and returned by orderSortByList, and ArrayList is Serializable.
                    bundle.putSerializable("childMapList", (Serializable) periodicalOrderList.get(position).getValue());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    private void initPeridical() {//判断是否登陆成功
        // A missing userId in SelfSharedPreferences means no one is signed in. In that case the
        // no-login panel is shown, the list is hidden, and nothing is requested.
        if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
            // The visibility checks mean the text is set only when the panel was hidden, so
            // repeated calls change nothing more.
            if (llNoLogin.getVisibility() == View.GONE) {
                llNoLogin.setVisibility(View.VISIBLE);
                txtDefaultNoLogin.setText("您还未订阅过刊物");
                txtDefaultContent.setVisibility(View.GONE);
            }
            if (swipeRefresh.getVisibility() == View.VISIBLE) {
                swipeRefresh.setVisibility(View.GONE);
            }
        } else {
            // getParent must run first: it sets IsNoOrder and fills parentList, and getChild needs
            // parentList to group the response.
            getParent();
            if(!IsNoOrder) {//该产品是否已开通对应服务
                initPeridicalData();
            }
            // Refresh listeners are installed even when IsNoOrder is true, so a pull still calls
            // requestChild.
            requestRefresh();
        }
    }

    //加载列表
    private void initPeridicalData() {
        // Shows the list area and hides the no-login panel before the request, so a user who has
        // just signed in sees the list's loading state.
        if (llNoLogin.getVisibility() == View.VISIBLE) {
            llNoLogin.setVisibility(View.GONE);
        }
        if (swipeRefresh.getVisibility() == View.GONE) {
            swipeRefresh.setVisibility(View.VISIBLE);
        }
        // The header is rebuilt on every load, so a login or logout between loads changes the
        // credentials sent.
        headers.clear();
        // Without a userId the header is signed with AuthorizationUtils.privateKeyId and
        // RsaHelper.publicKey and a null token. With a userId it uses the stored login token, key
        // id and public key.
        if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }
        // Error type 2 is the same state the retry handlers set before requesting again; getChild
        // moves it to type 4 once a response parses.
        emptyPeriod.setErrorType(2);
        requestChild();
    }


    // 获取子数据
    public void requestChild() {
        // Clears the shared params first, so each call sends exactly these three parameters.
        params.clear();
        // $orderby and $filter are OData query options: items come back ordered by Id descending
        // and limited to the current industry product code. For a code X the filter reads
        // IndustryProductCode eq  'X'.
        params.put("$orderby", "Id desc");
        params.put("userId", UIUtils.getUserId());
        params.put("$filter", "IndustryProductCode eq  '" + UIUtils.getIndustryCode() + "'");
        // Sends whatever headers initPeridicalData last built; refresh and retry call this method
        // directly and rely on that.
        OkGo.get(Constants.URL_ORDER_PERIODICAL_CHILD)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("获取订阅刊物子级数据======>>>>" + s);
                        //能获取到值说明订阅有数据，判断数据解析
                        boolean isLogin = s.startsWith("{\"@odata.context\":");
                        if (isLogin) {
                            getChild(s);
                        } else {//数据请求失败
                            // Stops the spinner so that a failed pull-to-refresh doesn't keep
                            // spinning.
                            swipeRefresh.setRefreshing(false);
                            try {
                                if (emptyPeriod != null) {
                                    emptyPeriod.setErrorType(1);
                                    // Each failure replaces the retry button's listener, so only
                                    // the latest handler is active. A tap resets the layout to
                                    // type 2 and requests again with the same headers and filter.
                                    emptyPeriod.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            emptyPeriod.setErrorType(2);//刷新。。
                                            requestChild();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("获取订阅刊物父级数据失败======>>>>" + e.toString() + "---" + response);
                        // The spinner is stopped on every error path before the response is
                        // inspected.
                        swipeRefresh.setRefreshing(false);
                        // A null response means no HTTP reply arrived, so there is no status code
                        // to sort and the generic retry is shown at once.
                        if (response == null) {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            if (emptyPeriod != null) {
                                emptyPeriod.setErrorType(1);
                                emptyPeriod.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        emptyPeriod.setErrorType(2);//刷新。。
                                        requestChild();
                                    }
                                });
                            }
                        } else {
                            // Status codes from the server are sorted into three groups. 637 shows
                            // the login_again dialog. The listed set shows the login_industry
                            // dialog. Every other code shows the generic retry layout. A screen left
                            // while the request ran shows nothing.
                            if (!isAdded()) {
                                return;
                            }
                            if (response.code() == 637) {
                                DialogUtils.showDialog(getActivity(), getResources().getString(R.string.login_again));
                            } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908 || response.code() == 905) {
                                DialogUtils.showDialog(getActivity(), getResources().getString(R.string.login_industry));
                            } else {
                                UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                                if (emptyPeriod != null) {
                                    emptyPeriod.setErrorType(1);
                                    emptyPeriod.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // On this path a retry checks connectivity first. With
                                            // a connection it requests again; without one it opens
                                            // the system settings screen with request code 0x6e,
                                            // which is delivered to this fragment's
                                            // onActivityResult.
                                            if (EmptyLayout.isConnectivity(getContext())) {
                                                emptyPeriod.setErrorType(2);//刷新。。
                                                requestChild();
                                            } else {
                                                // Settings.ACTION_SETTINGS opens the device's main
                                                // settings screen rather than a network-specific
                                                // one.
                                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                                startActivityForResult(intent, 0x6e);
                                            }

                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }

    private void getChild(String s) {
        // Gson maps the whole response, including its value array, onto PeriodicalOrderBean. A
        // null result skips the update and leaves the spinner and the list as they were.
        orderPeriodicalOrderChildBean = AppApplication.getGson().fromJson(s, PeriodicalOrderBean.class);
        if (orderPeriodicalOrderChildBean != null) {
            // childValue is replaced as a whole, so items from an earlier response never carry
            // over into this grouping.
            childValue = orderPeriodicalOrderChildBean.getValue();
            // Error type 4 is set as soon as the response parses, before any rows are built.
            emptyPeriod.setErrorType(4);
            List<String> childList = new ArrayList<>();
            childList.clear();
            periodicalOrderList.clear();
            // For each parent name, every item whose type maps to that name through parentName is
            // added, keeping response order until sorting. Example: parents [期刊, 会议] with item
            // types [CJFD, CPFD, CJFD] give 期刊 two items and 会议 one. Items whose name isn't in
            // parentList appear in no row, and an empty parentList yields no rows at all.
            for (int i = 0; i < parentList.size(); i++) {
                PeriodicalOrderBean periodicalOrderBean = new PeriodicalOrderBean();
                periodicalOrderBean.setName(parentList.get(i));
                List<PeriodicalOrderBean.ValueBean> valueBeanList = new ArrayList<>();
                for (int j = 0; j < childValue.size(); j++) {
                    if (parentList.get(i).equals(parentName(childValue.get(j).getType()))) {
                        // Each matched item's id is saved under the key industry code plus item
                        // code, so it can be looked up by code later. A second item with the same
                        // code overwrites the earlier id.
                        SelfSharedPreferences.getInstance(getContext()).Save(UIUtils.getIndustryCode() + childValue.get(j).getCode(), Integer.valueOf(childValue.get(j).getId()));
                        childList.add(UIUtils.getIndustryCode() + childValue.get(j).getCode());
                        valueBeanList.add(childValue.get(j));
                    }
                }
                // Each row's own list is sorted before it is stored, so every row is ordered
                // independently.
                periodicalOrderBean.setValue(orderSortByList(valueBeanList));
                periodicalOrderList.add(periodicalOrderBean);
            }
            // The collected keys are saved as List.toString, for example [P1A, P1B] for the keys
            // P1A and P1B, replacing the previous value. Items that matched no parent are left out
            // of it.
            SelfSharedPreferences.getInstance(getContext()).Save("periodicalList", childList.toString());
            // Notifying only after the whole list has been rebuilt keeps the adapter from drawing
            // a half-filled list.
            periodicalOrderAdapter.notifyDataSetChanged();
            // This stops the pull-to-refresh spinner; the failure paths stop it too.
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * 按照order排序
     */

    private List<PeriodicalOrderBean.ValueBean> orderSortByList(List<PeriodicalOrderBean.ValueBean> list) {
        // Sorts in place, ascending by getOrder through its compareTo, and returns the same list
        // object. Collections.sort is stable, so items with equal order keep the response's
        // Id-descending order.
        Collections.sort(list, new Comparator<PeriodicalOrderBean.ValueBean>() {
                    @Override
                    public int compare(PeriodicalOrderBean.ValueBean object1, PeriodicalOrderBean.ValueBean object2) {// 实现接口中的方法
                        return object1.getOrder().compareTo(object2.getOrder());
                    }
                }
        );
        return list;
    }

    /**
     * Runs on the main thread, so the view updates below can be made directly. Only the four
     * strings tested here have any effect; any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // "200" reloads the items with the current parents and a freshly built header, without
        // rebuilding parentList.
        if (event.equals("200")) {
            initPeridicalData();
        } else if (event.equals("login")) {
            // "login" rebuilds the parents, reloads and reinstalls the refresh listeners. Unlike
            // initPeridical, it calls initPeridicalData even when getParent has set IsNoOrder.
            getParent();
            initPeridicalData();
            requestRefresh();
        } else if (event.equals("login_out")) {
            // "login_out" switches to the no-login panel only once the stored userId is actually
            // gone. It also hides the empty layout, which initPeridical does not do.
            if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
                if (llNoLogin.getVisibility() == View.GONE) {
                    llNoLogin.setVisibility(View.VISIBLE);
                    txtDefaultNoLogin.setText("您还未订阅过期刊");
                    txtDefaultContent.setVisibility(View.GONE);
                }
                if (swipeRefresh.getVisibility() == View.VISIBLE) {
                    swipeRefresh.setVisibility(View.GONE);
                }
                if (emptyPeriod.getVisibility() == View.VISIBLE) {
                    emptyPeriod.setVisibility(View.GONE);
                }
            }
        } else if (event.equals("click_order")) {
            // "click_order" rebuilds the parents and reloads, but leaves the refresh listeners as
            // they are.
            getParent();
            initPeridicalData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registration, so no EventBus string events reach this fragment after its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    //刷新机制
    private void requestRefresh() {
        // Each call replaces both listeners, so calling this again after a login installs fresh
        // ones instead of adding more.
        swipeRefresh.setTargetScrollWithLayout(true);
        swipeRefresh.setOnPullRefreshListener(new RefreshSwipeLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh only reruns requestChild; it doesn't rebuild parentList or the
                // header.
                requestChild();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swipeRefresh.setOnPushLoadMoreListener(new RefreshSwipeLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // All items arrive in one response, so a load-more ends immediately without
                // sending a request.
                swipeRefresh.setLoadMore(false);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });
    }


    /**
     * Binds one row per PeriodicalOrderBean, reading the fragment's periodicalOrderList directly
     * rather than keeping its own copy.
     */
    private class PeriodicalOrderAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public PeriodicalOrderAdapter(Context mContext) {
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // The row count follows periodicalOrderList, which getChild clears and refills before
            // notifying.
            return periodicalOrderList.size();
        }

        @Override
        public PeriodicalOrderBean getItem(int position) {
            return periodicalOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows have no stable ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Views are inflated once per new row and cached in a ViewHolder stored as the tag.
            // Recycled rows take the holder back from getTag, so every image slot must be set
            // again below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_periodical_fragment, null);
                holder.title = convertView.findViewById(R.id.title);
                holder.num = convertView.findViewById(R.id.num);
                holder.ll_background = convertView.findViewById(R.id.ll_background);
                holder.img_1 = convertView.findViewById(R.id.img_1);
                holder.img_2 = convertView.findViewById(R.id.img_2);
                holder.img_3 = convertView.findViewById(R.id.img_3);
                holder.img_4 = convertView.findViewById(R.id.img_4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The item list is read on every bind; its size picks the image branch below.
            final PeriodicalOrderBean periodicalOrder = getItem(position);
            // The count text is the number of items under this parent, for example 已订阅：3 for three
            // items.
            holder.num.setText("已订阅：" + periodicalOrder.getValue().size());
            // The row's name picks the background and the image URL pattern. Images fill from the
            // right: item 0 goes into img_4, item 1 into img_3 and so on, with periodical_bg in
            // the unused slots. With no items img_4 shows add_bg, and beyond four items only the
            // first four are shown. Names other than the five tested here get only the count text.
            if (periodicalOrder.getName().equals("期刊")) {
                holder.ll_background.setBackgroundResource(R.mipmap.journal_background);
                if (periodicalOrder.getValue().size() == 0) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_3);
                    Glide.with(getContext()).load(R.mipmap.add_bg).into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 1) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_3);
                    // 期刊 cover URL: the common picture base, the item's type, /small/, the first
                    // four characters of its code, then .jpg. Type CJFD with code ABCD2021 gives
                    // base + CJFD/small/ABCD.jpg.
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(0).getType() + "/small/" + periodicalOrder.getValue().get(0).getCode().substring(0, 4) + ".jpg")
                            .placeholder(R.mipmap.periodical_bg).into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 2) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(1).getType() + "/small/" + periodicalOrder.getValue().get(1).getCode().substring(0, 4) + ".jpg")
                            .placeholder(R.mipmap.periodical_bg).into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(0).getType() + "/small/" + periodicalOrder.getValue().get(0).getCode().substring(0, 4) + ".jpg")
                            .placeholder(R.mipmap.periodical_bg).into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 3) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(2).getType() + "/small/" + periodicalOrder.getValue().get(2).getCode().substring(0, 4) + ".jpg")
                            .placeholder(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(1).getType() + "/small/" + periodicalOrder.getValue().get(1).getCode().substring(0, 4) + ".jpg")
                            .placeholder(R.mipmap.periodical_bg).into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(0).getType() + "/small/" + periodicalOrder.getValue().get(0).getCode().substring(0, 4) + ".jpg")
                            .placeholder(R.mipmap.periodical_bg).into(holder.img_4);
                } else if (periodicalOrder.getValue().size() >= 4) {
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(3).getType() + "/small/" + periodicalOrder.getValue().get(3).getCode().substring(0, 4) + ".jpg")
                            .placeholder(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(2).getType() + "/small/" + periodicalOrder.getValue().get(2).getCode().substring(0, 4) + ".jpg")
                            .placeholder(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(1).getType() + "/small/" + periodicalOrder.getValue().get(1).getCode().substring(0, 4) + ".jpg")
                            .placeholder(R.mipmap.periodical_bg).into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(0).getType() + "/small/" + periodicalOrder.getValue().get(0).getCode().substring(0, 4) + ".jpg")
                            .placeholder(R.mipmap.periodical_bg).into(holder.img_4);
                }
            } else if (periodicalOrder.getName().equals("会议")) {
                holder.ll_background.setBackgroundResource(R.mipmap.conference_background);
                if (periodicalOrder.getValue().size() == 0) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_3);
                    Glide.with(getContext()).load(R.mipmap.add_bg).into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 1) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_3);
                    // 会议 covers always use the CPFD folder whatever the item's type: base +
                    // CPFD/small/ + the code's first four characters + / + its first thirteen
                    // characters + .jpg.
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + "CPFD/small/" + periodicalOrder.getValue().get(0).getCode().substring(0, 4) + "/" + periodicalOrder.getValue().get(0).getCode().substring(0, 13) + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 2) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + "CPFD/small/" + periodicalOrder.getValue().get(1).getCode().substring(0, 4) + "/" + periodicalOrder.getValue().get(1).getCode().substring(0, 13) + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + "CPFD/small/" + periodicalOrder.getValue().get(0).getCode().substring(0, 4) + "/" + periodicalOrder.getValue().get(0).getCode().substring(0, 13) + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 3) {
                    // In this branch img_2 is loaded before img_1. Each ImageView gets its own
                    // Glide request, so the order doesn't change what is shown.
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + "CPFD/small/" + periodicalOrder.getValue().get(2).getCode().substring(0, 4) + "/" + periodicalOrder.getValue().get(2).getCode().substring(0, 13) + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_2);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + "CPFD/small/" + periodicalOrder.getValue().get(1).getCode().substring(0, 4) + "/" + periodicalOrder.getValue().get(1).getCode().substring(0, 13) + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + "CPFD/small/" + periodicalOrder.getValue().get(0).getCode().substring(0, 4) + "/" + periodicalOrder.getValue().get(0).getCode().substring(0, 13) + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_4);
                } else if (periodicalOrder.getValue().size() >= 4) {
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + "CPFD/small/" + periodicalOrder.getValue().get(3).getCode().substring(0, 4) + "/" + periodicalOrder.getValue().get(3).getCode().substring(0, 13) + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_1);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + "CPFD/small/" + periodicalOrder.getValue().get(2).getCode().substring(0, 4) + "/" + periodicalOrder.getValue().get(2).getCode().substring(0, 13) + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + "CPFD/small/" + periodicalOrder.getValue().get(1).getCode().substring(0, 4) + "/" + periodicalOrder.getValue().get(1).getCode().substring(0, 13) + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + "CPFD/small/" + periodicalOrder.getValue().get(0).getCode().substring(0, 4) + "/" + periodicalOrder.getValue().get(0).getCode().substring(0, 13) + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_4);
                }
            } else if (periodicalOrder.getName().equals("报纸")) {
                holder.ll_background.setBackgroundResource(R.mipmap.newspaper_background);
                if (periodicalOrder.getValue().size() == 0) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_3);
                    Glide.with(getContext()).load(R.mipmap.add_bg).into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 1) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_3);
                    // 报纸 covers use base + type + / + the code's first four characters + .jpg,
                    // with no small folder and no placeholder.
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(0).getType() + "/" + periodicalOrder.getValue().get(0).getCode().substring(0, 4) + ".jpg")
                            .into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 2) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(1).getType() + "/" + periodicalOrder.getValue().get(1).getCode().substring(0, 4) + ".jpg")
                            .into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(0).getType() + "/" + periodicalOrder.getValue().get(0).getCode().substring(0, 4) + ".jpg")
                            .into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 3) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(2).getType() + "/" + periodicalOrder.getValue().get(2).getCode().substring(0, 4) + ".jpg")
                            .into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(1).getType() + "/" + periodicalOrder.getValue().get(1).getCode().substring(0, 4) + ".jpg")
                            .into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(0).getType() + "/" + periodicalOrder.getValue().get(0).getCode().substring(0, 4) + ".jpg")
                            .into(holder.img_4);
                } else if (periodicalOrder.getValue().size() >= 4) {
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(3).getType() + "/" + periodicalOrder.getValue().get(3).getCode().substring(0, 4) + ".jpg")
                            .into(holder.img_1);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(2).getType() + "/" + periodicalOrder.getValue().get(2).getCode().substring(0, 4) + ".jpg")
                            .into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(1).getType() + "/" + periodicalOrder.getValue().get(1).getCode().substring(0, 4) + ".jpg")
                            .into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(0).getType() + "/" + periodicalOrder.getValue().get(0).getCode().substring(0, 4) + ".jpg")
                            .into(holder.img_4);
                }
            } else if (periodicalOrder.getName().equals("年鉴")) {
                holder.ll_background.setBackgroundResource(R.mipmap.yearbooks_background);
                if (periodicalOrder.getValue().size() == 0) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_3);
                    Glide.with(getContext()).load(R.mipmap.add_bg).into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 1) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_3);
                    // 年鉴 covers use the item's getNub value instead of its code: base + type + / +
                    // nub + .jpg.
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(0).getType() + "/" + periodicalOrder.getValue().get(0).getNub() + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 2) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(1).getType() + "/" + periodicalOrder.getValue().get(1).getNub() + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(0).getType() + "/" + periodicalOrder.getValue().get(0).getNub() + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 3) {
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(2).getType() + "/" + periodicalOrder.getValue().get(2).getNub() + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(1).getType() + "/" + periodicalOrder.getValue().get(1).getNub() + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(0).getType() + "/" + periodicalOrder.getValue().get(0).getNub() + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_4);
                } else if (periodicalOrder.getValue().size() >= 4) {
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(3).getType() + "/" + periodicalOrder.getValue().get(3).getNub() + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_1);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(2).getType() + "/" + periodicalOrder.getValue().get(2).getNub() + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(1).getType() + "/" + periodicalOrder.getValue().get(1).getNub() + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_COMMON_PIC + periodicalOrder.getValue().get(0).getType() + "/" + periodicalOrder.getValue().get(0).getNub() + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_4);
                }
            } else if (periodicalOrder.getName().equals("图书")) {
                holder.ll_background.setBackgroundResource(R.mipmap.books_background);
                if (periodicalOrder.getValue().size() == 0) {//没有原数据
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_3);
                    Glide.with(getContext()).load(R.mipmap.add_bg).into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 1) {//有一个原数据
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_3);
                    // 图书 covers use the book picture base: type + /FM/Small/ + the code with every
                    // occurrence of the type removed + .jpg. Type CMBB with code CMBB0001 gives
                    // CMBB/FM/Small/0001.jpg.
                    Glide.with(getContext())
                            .load(Constants.URL_BOOK_PIC + periodicalOrder.getValue().get(0).getType() + "/FM/Small/" + periodicalOrder.getValue().get(0).getCode().replace(periodicalOrder.getValue().get(0).getType(), "") + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 2) {//有两个原数据
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_BOOK_PIC + periodicalOrder.getValue().get(1).getType() + "/FM/Small/" + periodicalOrder.getValue().get(1).getCode().replace(periodicalOrder.getValue().get(1).getType(), "") + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_BOOK_PIC + periodicalOrder.getValue().get(0).getType() + "/FM/Small/" + periodicalOrder.getValue().get(0).getCode().replace(periodicalOrder.getValue().get(0).getType(), "") + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_4);
                } else if (periodicalOrder.getValue().size() == 3) {//有三个原数据
                    Glide.with(getContext()).load(R.mipmap.periodical_bg).into(holder.img_1);
                    Glide.with(getContext())
                            .load(Constants.URL_BOOK_PIC + periodicalOrder.getValue().get(2).getType() + "/FM/Small/" + periodicalOrder.getValue().get(2).getCode().replace(periodicalOrder.getValue().get(2).getType(), "") + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_BOOK_PIC + periodicalOrder.getValue().get(1).getType() + "/FM/Small/" + periodicalOrder.getValue().get(1).getCode().replace(periodicalOrder.getValue().get(1).getType(), "") + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_BOOK_PIC + periodicalOrder.getValue().get(0).getType() + "/FM/Small/" + periodicalOrder.getValue().get(0).getCode().replace(periodicalOrder.getValue().get(0).getType(), "") + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_4);
                } else if (periodicalOrder.getValue().size() >= 4) {
                    Glide.with(getContext())
                            .load(Constants.URL_BOOK_PIC + periodicalOrder.getValue().get(3).getType() + "/FM/Small/" + periodicalOrder.getValue().get(3).getCode().replace(periodicalOrder.getValue().get(3).getType(), "") + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_1);
                    Glide.with(getContext())
                            .load(Constants.URL_BOOK_PIC + periodicalOrder.getValue().get(2).getType() + "/FM/Small/" + periodicalOrder.getValue().get(2).getCode().replace(periodicalOrder.getValue().get(2).getType(), "") + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_2);
                    Glide.with(getContext())
                            .load(Constants.URL_BOOK_PIC + periodicalOrder.getValue().get(1).getType() + "/FM/Small/" + periodicalOrder.getValue().get(1).getCode().replace(periodicalOrder.getValue().get(1).getType(), "") + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_3);
                    Glide.with(getContext())
                            .load(Constants.URL_BOOK_PIC + periodicalOrder.getValue().get(0).getType() + "/FM/Small/" + periodicalOrder.getValue().get(0).getCode().replace(periodicalOrder.getValue().get(0).getType(), "") + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_4);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches a row's views so that getView looks them up only once per inflated row.
     */
    public static class ViewHolder {
        RelativeLayout ll_background;
        TextView title, num;
        ImageView img_1, img_2, img_3, img_4;
    }


    /**
     * 去除多余的父级目录
     */
    private void getParent() {
        // Both lists are cleared first, so repeated calls rebuild the parents rather than append
        // to them.
        parentList.clear();
        proType.clear();
        // A product list that equals the literal string [] means there is nothing to show. The
        // empty layout gets type 3 with a no-data message, and IsNoOrder stops initPeridical from
        // loading.
        if (UIUtils.getCodeProducts().equals("[]")) {
            emptyPeriod.setErrorType(3);
            emptyPeriod.setNoDataContent("该产品暂无刊物信息");
            IsNoOrder = true;
        } else {
            IsNoOrder = false;
            // Otherwise the type list string loses its first and last characters and is split on
            // commas, and each part is trimmed; for example [CJFD, CCND] gives CJFD and CCND. The
            // code list is only checked for emptiness, while the names come from the type list.
            String substring = UIUtils.getTypeProducts().substring(1, UIUtils.getTypeProducts().length() - 1);
            String[] arr = substring.split(",");
            List<String> strlist = new ArrayList<>(Arrays.asList(arr));
            for (int i = 0; i < strlist.size(); i++) {
                proType.add(strlist.get(i).trim());
            }
            for (int i = 0; i < proType.size(); i++) {
                // parentList gets one name per type in the same order, so its index matches
                // proType's until a removal.
                parentList.add(parentName(proType.get(i)));
            }
            // CPFD and IPFD both map to "会议", so having both would give two identical parent rows.
            // When both are present, CPFD's own row (index i) is removed once. For example,
            // [CJFD, CPFD, IPFD] yields [期刊, 会议].
            for (int i = 0; i < proType.size(); i++) {
                if (proType.get(i).equals("CPFD")) {
                    for (int k = 0; k < proType.size(); k++) {
                        if (proType.get(k).equals("IPFD")) {
                            // The removal is by position i, which points at CPFD's name because
                            // parentList was filled in proType order. The break stops the inner
                            // search at the first IPFD, so the entry is removed only once.
                            parentList.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a type code to the display name used both as a parent row and as the grouping key in
     * getChild. CPFD, IPFD and CIPD all map to 会议. Calling it with null throws, since equals is
     * called on the argument.
     */
    private String parentName(String type) {
        String typeName;
        if (type.equals("CJFD"))
            typeName = "期刊";
        else if (type.equals("CDFD"))
            typeName = "博士论文";
        else if (type.equals("CMFD"))
            typeName = "硕士论文";
        else if (type.equals("CPFD")) {//还有会议论文
            typeName = "会议";
        } else if (type.equals("IPFD")) {//还有会议论文
            typeName = "会议";
        } else if (type.equals("CIPD")) {//还有会议论文
            typeName = "会议";
        } else if (type.equals("CCND"))
            typeName = "报纸";
        else if (type.equals("CYFD"))
            typeName = "年鉴";
        else if (type.equals("SNAD"))
            typeName = "科技成果";
        else if (type.equals("SCPD"))
            typeName = "中国专利";
        else if (type.equals("SOPD"))
            typeName = "海外专利";
        else if (type.equals("SCSF"))
            typeName = "国家标准";
        else if (type.equals("SCHF"))
            typeName = "行业标准";
        else if (type.equals("SCSD"))
            typeName = "中国标准";
        else if (type.equals("SOSD"))
            typeName = "国外标准";
        else if (type.equals("CLKC"))
            typeName = "法律法规";
        else if (type.equals("CRFD"))
            typeName = "工具书";
        else if (type.equals("NEWS"))
            typeName = "新闻动态";
        else if (type.equals("WWJD"))
            typeName = "外文期刊";
        else if (type.equals("CPRO"))
            typeName = "科研项目";
        else if (type.equals("CEXP"))
            typeName = "专家";
        else if (type.equals("CMBB"))
            typeName = "图书";

        else {
            // Any unlisted code falls through to 其他, so unknown types are still grouped under one
            // name.
            typeName = "其他";
        }
        return typeName;
    }
}
