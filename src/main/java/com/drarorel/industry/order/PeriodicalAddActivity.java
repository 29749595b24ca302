/*
 * Screen for browsing the publications available to the current industry and subscribing to or
 * unsubscribing from each one. On creation it builds the letter filter, parses the stored product
 * codes and types into parallel lists, picks the product codes to query from the launching extra
 * or from the type picker, and loads page one. Pull-to-refresh, push-to-load-more, the search
 * field, the type picker and the letter row all change the shared query fields and call
 * requestPeriodicalList again. Each row's subscription state comes from a SharedPreferences entry
 * keyed by industry code plus base ID plus type code. The subscribe and cancel calls write that
 * entry, and the result from the cover screen reads it again. Login and logout events arriving
 * over EventBus rebuild the Authorization header and reload everything.
 */
package com.drarorel.industry.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.BaseActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LimitEditText;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.CustomListView;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.SuperSwipeRefreshLayout;
import com.drarorel.industry.home.adapter.TypeOrderAdapter;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.order.horizontalList.HorizontalListViewAdapter;
import com.drarorel.industry.order.horizontalList.HorizontalListViewInfo;
import com.drarorel.industry.order.horizontalList.XHorizontalListView;
import com.drarorel.industry.order.orderModel.OrderPeriodicalChildBean;
import com.drarorel.industry.order.orderModel.PublicationUserIdBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*添加订阅刊物*/
public class PeriodicalAddActivity extends BaseActivity implements View.OnClickListener {
    private LimitEditText mEtSearch;
    private Button mBtnClearSearchText = null;
    private RelativeLayout back;
    private TextView txtSpinner;
    private RelativeLayout mLayoutClearSearchText = null;
    private ListView listViewSearch;
    private LinearLayout llType;
    private TypeOrderAdapter typeOrderAdapter;
    /**
     * Horizontal letter row; it is looked up in initHorizonList, not in initView.
     */
    private XHorizontalListView hListView;//期刊/会议开头首字母
    private LinearLayout horizon_rl;
    private HorizontalListViewAdapter hListViewAdapter;
    /**
     * Letter filter entries shown by hListViewAdapter: index 0 is 全部 and indexes 1 to 26 are A to
     * Z. The selection loops in this class set ischick on the one entry whose name matches and
     * clear it on all others, so exactly one entry is highlighted.
     */
    private List<HorizontalListViewInfo> lists = new ArrayList<>();
    private int selePosition = 0;//类型下拉框 默认选择项
    /**
     * Type label passed in by the launching screen. It stays empty when there was no extras
     * bundle, and initAddData tests for that to decide whether to preselect 全部.
     */
    private String parentName = "";
    private EmptyLayout emptyPeriod;
    private SuperSwipeRefreshLayout swipeRefresh;
    private CustomListView magazine_listView;
    private PeriodicalAllAdapter periodicalAllAdapter;
    /**
     * Shared by the list request and by the subscribe and cancel requests. Each of them clears it
     * before filling it, so it only holds the parameters of the most recently built call.
     */
    private HttpParams params = new HttpParams();
    /**
     * Holds only the Authorization header. It is rebuilt on each initAddData run and reused by all
     * three requests until the next login or logout event.
     */
    private HttpHeaders headers = new HttpHeaders();
    /**
     * One-based page index for the list request. Every new filter, search or refresh resets it to
     * 1, and only load-more increments it.
     */
    private int page = 1;

    //订阅接口
    private OrderPeriodicalChildBean orderPeriodicalChildBean;
    /**
     * Rows shown by PeriodicalAllAdapter, replaced on page 1 and appended to on later pages.
     * Adapter positions and click positions index straight into this list.
     */
    private List<OrderPeriodicalChildBean.ContextBean.ComponentBean.PublicationListBean> publicationList = new ArrayList<>();
    private PublicationUserIdBean publicationUserIdBean;

    /**
     * proCodeList and proType are parallel lists: entry j of each comes from the same position in
     * the stored code and type strings. A row's type code is found by locating its product code in
     * proCodeList and reading proType at that index.
     */
    private ArrayList<String> proCodeList = new ArrayList<>();
    /**
     * Labels for the type picker. Index 0 is 全部 and the rest follow proType, except that a CPFD
     * and IPFD pair collapses to a single 会议 label. After that removal the indexes no longer line
     * up with proType.
     */
    private ArrayList<String> proCodeName = new ArrayList<>();
    private ArrayList<String> proType = new ArrayList<>();
    /**
     * Comma-separated product codes sent as the proCode parameter; which codes it holds depends on
     * the chosen type.
     */
    private String proCodeStr = "";
    /**
     * The literal string "null" means no letter filter. requestPeriodicalList leaves out the
     * initial parameter for it, for 全部, and whenever isPaper is set.
     */
    private String initial = "null";//字母
    /**
     * Uses the same "null" sentinel as initial; the keyword parameter is sent only when the value
     * differs from it.
     */
    private String keyword = "null";//关键字搜索
    private String type = "";
    /**
     * Set for the 报纸 and 年鉴 types, which hide the letter row and ignore letter taps.
     */
    private boolean isPaper = false;

    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_periodical_add);

        // Registered here and unregistered in onDestroy, so login and logout events reach onEvent
        // only during the activity's lifetime.
        EventBus.getDefault().register(this);

        // Call order matters. initHorizonList must run before initAddData, because the 报纸 branch
        // there reads hListViewAdapter. initAddData must run before initListener, because
        // initAddData is where magazine_listView is looked up.
        initView();
        initEdit();
        initHorizonList();
        initAddData();
        initListener();
        // Only installs the pull and push listeners; the first list request is already issued at
        // the end of initAddData.
        requestRefresh();
    }

    /**
     * Looks up the fixed views and shows the loading state before any request is made.
     */
    private void initView() {
        emptyPeriod = (EmptyLayout) findViewById(R.id.empty_period);
        emptyPeriod.setErrorType(EmptyLayout.NETWORK_LOADING);

        mEtSearch = (LimitEditText) findViewById(R.id.et_search);
        mBtnClearSearchText = (Button) findViewById(R.id.clear_search_text);
        mLayoutClearSearchText = (RelativeLayout) findViewById(R.id.layout_clear_search_text);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        txtSpinner = (TextView) findViewById(R.id.txt_spinner);
        txtSpinner.setOnClickListener(this);
        listViewSearch = (ListView) findViewById(R.id.list_view_search);
        llType = (LinearLayout) findViewById(R.id.ll_type);

        horizon_rl = (LinearLayout) findViewById(R.id.horizon_rl);//首字母选择

        swipeRefresh = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
    }

    private void initEdit() {
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Shows the clear button only while there is text.
                if (mEtSearch.getText().length() > 0) {
                    mLayoutClearSearchText.setVisibility(View.VISIBLE);
                } else {
                    mLayoutClearSearchText.setVisibility(View.GONE);
                }
                // Only stores the keyword. Typing never sends a request by itself; the list
                // reloads only on the send or Enter action below. Empty text is stored as the
                // "null" sentinel.
                keyword = mEtSearch.getText().toString();
                if (keyword.equals("")) {
                    keyword = "null";
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Any editor action hides the type picker, including actions that are not handled
                // below.
                if (llType.getVisibility() == View.VISIBLE) {
                    llType.setVisibility(View.GONE);
                }
                // Handles the send action or a hardware Enter key. For a key event the request is
                // made only on ACTION_UP, but true is returned for both down and up, so one Enter
                // press issues exactly one request.
                if (i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        //关闭软键盘
                        closeSoft();
                        // A new search always starts again from the first page and keeps the
                        // current type and letter.
                        page = 1;

                        emptyPeriod.setErrorType(EmptyLayout.NETWORK_LOADING);
                        requestPeriodicalList();
                    }

                    return true;
                }

                return false;
            }
        });

        mBtnClearSearchText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, which resets keyword to "null". No
                // request is made until the next search action.
                mEtSearch.setText("");
                mLayoutClearSearchText.setVisibility(View.GONE);
            }
        });
    }

    private void initListener() {
        //类型选择
        listViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes proCodeName, not proType. Each branch below therefore identifies the
                // type by its label text and then scans proType for the wanted type code.
                typeOrderAdapter.setDefSelect(i);
                txtSpinner.setText(proCodeName.get(i));
                llType.setVisibility(View.GONE);

                //关闭软键盘
                closeSoft();
                page = 1;
                proCodeStr = "";
                // For 全部 every stored code is joined: codes [a, b, c] give "a,b,c," and the
                // trailing comma is cut to "a,b,c". With no codes the string stays empty,
                // substring(0, -1) throws, and the catch leaves proCodeStr empty.
                if (i == 0) {
                    for (int j = 0; j < proCodeList.size(); j++) {
                        String code = proCodeList.get(j);
                        proCodeStr += code + ",";
                    }
                    try {
                        proCodeStr = proCodeStr.substring(0, proCodeStr.length() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isPaper = false;
                    horizon_rl.setVisibility(View.VISIBLE);//首字母选择
                } else if (proCodeName.get(i).equals("期刊")) {
                    // Scans every entry, so if a type code appears more than once, the code at the
                    // last matching index is used.
                    for (int j = 0; j < proType.size(); j++) {
                        if (proType.get(j).equals("CJFD")) {
                            proCodeStr = proCodeList.get(j);
                        }
                    }
                    horizon_rl.setVisibility(View.VISIBLE);//首字母选择
                    isPaper = false;
                } else if (proCodeName.get(i).equals("会议")) {
                    // Meetings can map to two types. If both are found the result is "p1,p2"; if
                    // only CPFD is found it is "p1"; otherwise it is procode2, which is the IPFD
                    // code or an empty string when neither type exists.
                    String procode1 = "", procode2 = "";
                    int temp1 = 0, temp2 = 0;
                    for (int j = 0; j < proType.size(); j++) {
                        if (proType.get(j).equals("CPFD")) {
                            procode1 = proCodeList.get(j);
                            temp1 = 1;
                        }
                        if (proType.get(j).equals("IPFD")) {
                            procode2 = proCodeList.get(j);
                            temp2 = 1;
                        }
                    }
                    if (temp1 != 0 && temp2 != 0) {
                        proCodeStr = procode1 + "," + procode2;
                    } else if (temp1 != 0 && temp2 == 0) {
                        proCodeStr = procode1;
                    } else {
                        proCodeStr = procode2;
                    }

                    horizon_rl.setVisibility(View.VISIBLE);//首字母选择
                    isPaper = false;
                } else if (proCodeName.get(i).equals("报纸")) {
                    for (int j = 0; j < proType.size(); j++) {
                        if (proType.get(j).equals("CCND")) {
                            proCodeStr = proCodeList.get(j);
                        }
                    }
                    isPaper = true;

                    // Lists of this type are not filtered by letter. The row is hidden and the
                    // selection is reset to entry 0, 全部, so switching back to a lettered type
                    // later starts unfiltered.
                    horizon_rl.setVisibility(View.GONE);//首字母选择
                    //设置第一位
                    HorizontalListViewInfo info = (HorizontalListViewInfo) hListViewAdapter.getItem(0);
                    initial = info.getName();
                    //开始切换第一位的背景颜色
                    for (int k = 0; k < lists.size(); k++) {
                        if (lists.get(k).getName().equals(info.getName())) {
                            lists.get(k).setIschick(true);
                        } else {
                            lists.get(k).setIschick(false);
                        }
                    }
                    //动态更新listview的视图列表
                    hListViewAdapter.notifyDataSetChanged();
                } else if (proCodeName.get(i).equals("图书")) {
                    for (int j = 0; j < proType.size(); j++) {
                        if (proType.get(j).equals("CMBB")) {
                            proCodeStr = proCodeList.get(j);
                        }
                    }

                    horizon_rl.setVisibility(View.VISIBLE);//首字母选择
                    isPaper = false;
                } else if (proCodeName.get(i).equals("年鉴")) {
                    for (int j = 0; j < proType.size(); j++) {
                        if (proType.get(j).equals("CYFD")) {
                            proCodeStr = proCodeList.get(j);
                        }
                    }

                    isPaper = true;

                    // Same letter reset as the 报纸 branch above.
                    horizon_rl.setVisibility(View.GONE);//首字母选择
                    //设置第一位
                    HorizontalListViewInfo info = (HorizontalListViewInfo) hListViewAdapter.getItem(0);
                    initial = info.getName();
                    //开始切换第一位的背景颜色
                    for (int k = 0; k < lists.size(); k++) {
                        if (lists.get(k).getName().equals(info.getName())) {
                            lists.get(k).setIschick(true);
                        } else {
                            lists.get(k).setIschick(false);
                        }
                    }
                    //动态更新listview的视图列表
                    hListViewAdapter.notifyDataSetChanged();
                }

                // Every choice in the picker reloads page 1 with the current keyword; the
                // previously chosen letter is sent again only for lettered types.
                emptyPeriod.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestPeriodicalList();
            }
        });
        //进入期刊封面界面
        magazine_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A row tap also closes an open type picker.
                if (llType.getVisibility() == View.VISIBLE) {
                    llType.setVisibility(View.GONE);
                }
                //点击item跳转到期刊封面界面
                //判断是期刊还是报纸还是年鉴
                String type = "";
                // Finds the row's type code by its product code. It stays empty when the code is
                // not in proCodeList, and in that case no cover url is put.
                for (int j = 0; j < proCodeList.size(); j++) {
                    if (publicationList.get(i).getProcuctCode().equals(proCodeList.get(j))) {
                        type = proType.get(j);
                    }
                }

                Intent intent = new Intent();
                intent.setClass(PeriodicalAddActivity.this, PeriodicalCoverActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("proCode", publicationList.get(i).getProcuctCode());
                bundle.putString("type", type);
                bundle.putString("pubName", publicationList.get(i).getPubName());
                //根据类型获取对应的image路径
                if (type.equals("CJFD")) {//期刊
                    // The cover url follows the same pattern per type as the list thumbnails in
                    // PeriodicalAllAdapter. Meeting covers sit in a folder named after the first
                    // four characters of the base ID, so shorter IDs get no url. 年鉴 rows get no
                    // url here.
                    bundle.putString("url", Constants.URL_COMMON_PIC + type + "/small/" + publicationList.get(i).getBaseID() + ".jpg");
                } else if (type.equals("CPFD") || type.equals("IPFD")) {
                    if (publicationList.get(i).getBaseID().length() >= 4) {
                        bundle.putString("url", "http://covers.publisher.example/CPFD/small/" + publicationList.get(i).getBaseID().substring(0, 4) + "/" + publicationList.get(i).getBaseID() + ".jpg");
                    }
                } else if (type.equals("CCND")) {//报纸
                    bundle.putString("url", Constants.URL_COMMON_PIC + type + "/" + publicationList.get(i).getBaseID() + ".jpg");
                } else if (type.equals("CMBB")) {//图书
                    bundle.putString("url", Constants.URL_BOOK_PIC + type + "/FM/Small/" + publicationList.get(i).getBaseID() + ".jpg");
                }
                // base ID plus type code is the same suffix used for the subscription key in
                // SharedPreferences. The cover screen sends it back as "jump" under request code
                // 1.
                bundle.putString("code", publicationList.get(i).getBaseID() + type);
                bundle.putString("from", "Add");
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void initHorizonList() {
        // Fills 27 entries, with 全部 preselected followed by A to Z, and binds them to the
        // horizontal row.
        lists.clear();
        lists.add(new HorizontalListViewInfo("全部", true));
        lists.add(new HorizontalListViewInfo("A", false));
        lists.add(new HorizontalListViewInfo("B", false));
        lists.add(new HorizontalListViewInfo("C", false));
        lists.add(new HorizontalListViewInfo("D", false));
        lists.add(new HorizontalListViewInfo("E", false));
        lists.add(new HorizontalListViewInfo("F", false));
        lists.add(new HorizontalListViewInfo("G", false));
        lists.add(new HorizontalListViewInfo("H", false));
        lists.add(new HorizontalListViewInfo("I", false));
        lists.add(new HorizontalListViewInfo("J", false));
        lists.add(new HorizontalListViewInfo("K", false));
        lists.add(new HorizontalListViewInfo("L", false));
        lists.add(new HorizontalListViewInfo("M", false));
        lists.add(new HorizontalListViewInfo("N", false));
        lists.add(new HorizontalListViewInfo("O", false));
        lists.add(new HorizontalListViewInfo("P", false));
        lists.add(new HorizontalListViewInfo("Q", false));
        lists.add(new HorizontalListViewInfo("R", false));
        lists.add(new HorizontalListViewInfo("S", false));
        lists.add(new HorizontalListViewInfo("T", false));
        lists.add(new HorizontalListViewInfo("U", false));
        lists.add(new HorizontalListViewInfo("V", false));
        lists.add(new HorizontalListViewInfo("W", false));
        lists.add(new HorizontalListViewInfo("X", false));
        lists.add(new HorizontalListViewInfo("Y", false));
        lists.add(new HorizontalListViewInfo("Z", false));

        hListView = (XHorizontalListView) findViewById(R.id.horizon_listview);
        hListViewAdapter = new HorizontalListViewAdapter(getApplicationContext(), lists);
        hListView.setAdapter(hListViewAdapter);

        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //关闭软键盘
                closeSoft();
                page = 1;
                // Taps are ignored while a 报纸 or 年鉴 type is chosen.
                if (!isPaper) {
                    HorizontalListViewInfo info = (HorizontalListViewInfo) hListViewAdapter.getItem(position);
                    initial = info.getName();

                    //点击首字母后清空列表重新请求
                    publicationList.clear();
                    // The current rows are cleared at once so that results for the previous letter
                    // are not shown while the new page 1 loads.
                    periodicalAllAdapter.notifyDataSetChanged();

                    LogUtils.e("=============requestPeriodicalList======hListView");

                    emptyPeriod.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestPeriodicalList();

                    //开始切换背景颜色
                    for (int i = 0; i < lists.size(); i++) {
                        // Names are unique, so exactly the tapped entry ends up highlighted.
                        if (lists.get(i).getName().equals(info.getName())) {
                            lists.get(i).setIschick(true);
                        } else {
                            lists.get(i).setIschick(false);
                        }
                    }
                    //动态更新listview的视图列表
                    hListViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /*登录成功/失败回调 重新请求保存的是否已订阅的状态*/
    private void initAddData() {
        // Without a saved userId the header is signed with a null login token and the built-in key
        // pair; otherwise it uses the stored login token and keys.
        headers.clear();
        if (SelfSharedPreferences.getInstance(AppApplication.getContext()).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            //根据保存的是否登陆的某个状态参数来判断用户是否登陆
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }

        // Cleared first because this method runs again on login and logout events.
        proCodeList.clear();
        proType.clear();
        proCodeName.clear();
        //因为保存的产品代码有[]号，所以先去除[]号然后分割为数组，最后再转为集合
        String substring = UIUtils.getCodeProducts().substring(1, UIUtils.getCodeProducts().length() - 1);
        // Example: a stored value "[a, b, c]" becomes "a, b, c", splits into "a", " b" and " c",
        // and is trimmed to [a, b, c]. The types string is parsed the same way, and both strings
        // must list their entries in the same order for the index pairing to hold.
        String[] s = substring.split(",");
        List<String> strs = new ArrayList<>(Arrays.asList(s));

        for (int i = 0; i < strs.size(); i++) {
            proCodeList.add(strs.get(i).trim());
        }

        String substring2 = UIUtils.getTypeProducts().substring(1, UIUtils.getTypeProducts().length() - 1);
        String[] s2 = substring2.split(",");
        List<String> strs2 = new ArrayList<>(Arrays.asList(s2));

        for (int i = 0; i < strs2.size(); i++) {
            proType.add(strs2.get(i).trim());
        }

        //集合转换为集合(转为中文)并为spinner的小项赋值
        proCodeName.add("全部");
        // Label i+1 is the name for proType entry i, because label 0 is 全部.
        for (int i = 0; i < proType.size(); i++) {
            proCodeName.add(parentName(proType.get(i)));
        }
        //删除spinner里面的重复项
        for (int i = 0; i < proType.size(); i++) {
            // When both CPFD and IPFD exist, the label at CPFD's index plus one is removed so that
            // 会议 appears once. Example: types [CJFD, CPFD, IPFD] give labels [全部, 期刊, 会议, 会议];
            // CPFD is at index 1, so label 2 is removed, leaving [全部, 期刊, 会议].
            if (proType.get(i).equals("CPFD")) {
                for (int j = 0; j < proType.size(); j++) {
                    if (proType.get(j).equals("IPFD")) {
                        proCodeName.remove(i + 1);
                    }
                }
            }
        }

        LogUtils.e("============proCodeList>>>>>>>>>>>" + proCodeList.toString() + "    " + proType.toString() + "   " + proCodeName.toString());

        //从上个界面获取传来的类型进行判断
        Bundle bundle = getIntent().getExtras();
        // No extras means the screen opened without a preset type, so every product code is
        // queried. With extras, parentName selects the same code set as the matching picker branch
        // in initListener.
        if (bundle == null) {
            selePosition = 0;//默认等于第一位
            proCodeStr = "";
            // Joined and trimmed exactly as in the 全部 branch of the picker.
            for (int j = 0; j < proCodeList.size(); j++) {
                String code = proCodeList.get(j);
                proCodeStr += code + ",";
            }
            try {
                proCodeStr = proCodeStr.substring(0, proCodeStr.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            parentName = bundle.getString("parentName");//父级名称
            // Only these five labels choose codes. Any other label keeps the previous proCodeStr,
            // which is empty on first creation.
            if (parentName.equals("期刊")) {
                for (int i = 0; i < proType.size(); i++) {
                    if (proType.get(i).equals("CJFD")) {
                        proCodeStr = proCodeList.get(i);
                    }
                }
                horizon_rl.setVisibility(View.VISIBLE);//首字母选择
                isPaper = false;
            } else if (parentName.equals("会议")) {
                String procode1 = "", procode2 = "";
                int temp1 = 0, temp2 = 0;
                for (int i = 0; i < proType.size(); i++) {
                    if (proType.get(i).equals("CPFD")) {
                        procode1 = proCodeList.get(i);
                        temp1 = 1;
                    }
                    if (proType.get(i).equals("IPFD")) {
                        procode2 = proCodeList.get(i);
                        temp2 = 1;
                    }
                }
                if (temp1 != 0 && temp2 != 0) {
                    proCodeStr = procode1 + "," + procode2;
                } else if (temp1 != 0 && temp2 == 0) {
                    proCodeStr = procode1;
                } else {
                    proCodeStr = procode2;
                }

                horizon_rl.setVisibility(View.VISIBLE);//首字母选择
                isPaper = false;
            } else if (parentName.equals("报纸")) {
                for (int i = 0; i < proType.size(); i++) {
                    if (proType.get(i).equals("CCND")) {
                        proCodeStr = proCodeList.get(i);
                    }
                }
                isPaper = true;

                horizon_rl.setVisibility(View.GONE);//首字母选择
                //设置第一位
                HorizontalListViewInfo info = (HorizontalListViewInfo) hListViewAdapter.getItem(0);
                // Resets the letter selection to 全部 for the same reason as in the picker's 报纸
                // branch.
                initial = info.getName();
                //开始切换第一位的背景颜色
                for (int k = 0; k < lists.size(); k++) {
                    if (lists.get(k).getName().equals(info.getName())) {
                        lists.get(k).setIschick(true);
                    } else {
                        lists.get(k).setIschick(false);
                    }
                }
                //动态更新listview的视图列表
                hListViewAdapter.notifyDataSetChanged();
            } else if (parentName.equals("图书")) {
                for (int i = 0; i < proType.size(); i++) {
                    if (proType.get(i).equals("CMBB")) {
                        proCodeStr = proCodeList.get(i);
                    }
                }

                horizon_rl.setVisibility(View.VISIBLE);//首字母选择
                isPaper = false;
            } else if (parentName.equals("年鉴")) {
                for (int i = 0; i < proType.size(); i++) {
                    if (proType.get(i).equals("CYFD")) {
                        proCodeStr = proCodeList.get(i);
                    }
                }

                // Hides the letter row like 报纸 but does not reset the selected letter;
                // requestPeriodicalList still drops initial because isPaper is set.
                horizon_rl.setVisibility(View.GONE);//首字母选择
                isPaper = true;
            }
        }
        // A new adapter is made on every run, so a login event rebuilds the picker from the
        // freshly parsed labels.
        typeOrderAdapter = new TypeOrderAdapter(this, proCodeName);
        listViewSearch.setAdapter(typeOrderAdapter);
        //是否是从别的界面过来的
        if (parentName.equals("")) {
            // An empty parentName means no preset type. Otherwise the picker highlights the label
            // equal to parentName, with the last match winning, and the spinner text shows
            // parentName even if no label matched.
            typeOrderAdapter.setDefSelect(0);
            txtSpinner.setText("全部");
        } else {
            for (int i = 0; i < proCodeName.size(); i++) {
                if (proCodeName.get(i).equals(parentName)) {
                    typeOrderAdapter.setDefSelect(i);
                }
            }
            txtSpinner.setText(parentName);
        }

        periodicalAllAdapter = new PeriodicalAllAdapter(this);
        // Looked up here rather than in initView, which is why initListener has to run after this
        // method.
        magazine_listView = (CustomListView) findViewById(R.id.magazine_list);
        magazine_listView.setDivider(null);
        magazine_listView.setAdapter(periodicalAllAdapter);
        // Issues the first load on creation and the reload after each login or logout event.
        requestPeriodicalList();
    }
    /*获取数据*/
    private void requestPeriodicalList() {
        // Rebuilt from the current fields on every call, so a retry or load-more uses whatever
        // type, letter, keyword and page are set at that moment.
        params.clear();
        params.put("industryCode", UIUtils.getIndustryCode());
        params.put("proCode", proCodeStr);
        if (!keyword.equals("null")) {
            params.put("keyword", keyword);
        }

        // Example: with a lettered type and initial "B" the request carries initial=B; with 全部,
        // "null" or isPaper set, no initial parameter is sent.
        if (!isPaper && !initial.equals("null") && !initial.equals("全部")) {
            params.put("initial", initial);//首字母
        }

        params.put("pageIndex", page);//页数
        // Ten rows per page; load-more asks for page + 1 with the same filters.
        params.put("pageSize", 10);//每页数量
        OkGo.get(Constants.URL_ORDER_PERIODICAL_ALL)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("获取刊物行业全部数据======>>>>" + s);
                        // A body that does not start with this envelope prefix is handled like a
                        // failure: the error state is shown, with a tap that retries the same
                        // page.
                        if (s.startsWith("{\"Context\":{\"Component\"")) {
                            getPeriodicalList(s);
                        } else {
                            if (emptyPeriod != null) {
                                emptyPeriod.setErrorType(EmptyLayout.NETWORK_ERROR);
                                emptyPeriod.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        emptyPeriod.setErrorType(EmptyLayout.NETWORK_LOADING);
                                        requestPeriodicalList();
                                    }
                                });
                            }
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("获取刊物行业全部数据失败======>>>>" + e.toString() + "---" + response);
                        if (response != null) {
                            int errorCode = response.code();
                            // Status 637 shows the log-in-again dialog. The listed statuses show
                            // the industry login dialog instead of the retry state. Any other
                            // status shows the failure toast and the retry state.
                            if (errorCode == 637) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                            } else if (errorCode == 612 || errorCode == 640 || errorCode == 642 || errorCode == 616
                                    || errorCode == 902 || errorCode == 613 || errorCode == 636 || errorCode == 647
                                    || errorCode == 908 || errorCode == 905) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                            } else {
                                UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                                if (emptyPeriod != null) {
                                    emptyPeriod.setErrorType(EmptyLayout.NETWORK_ERROR);
                                    emptyPeriod.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            emptyPeriod.setErrorType(EmptyLayout.NETWORK_LOADING);
                                            requestPeriodicalList();
                                        }
                                    });
                                }
                            }
                        } else {
                            // A null response means no HTTP status came back. The retry here first
                            // checks connectivity and opens the system settings with request code
                            // 110 when offline.
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            if (emptyPeriod != null) {
                                emptyPeriod.setErrorType(EmptyLayout.NETWORK_ERROR);
                                emptyPeriod.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (EmptyLayout.isConnectivity(mContext)) {
                                            emptyPeriod.setErrorType(EmptyLayout.NETWORK_LOADING);
                                            requestPeriodicalList();
                                        } else {
                                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                            startActivityForResult(intent, 110);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    //获取数据之后的一些逻辑方法
    private void getPeriodicalList(String s) {
        // Parses with the application's shared Gson instance; the body has already passed the
        // prefix check in requestPeriodicalList.
        orderPeriodicalChildBean = AppApplication.getGson().fromJson(s, OrderPeriodicalChildBean.class);
        if (orderPeriodicalChildBean != null) {
            OrderPeriodicalChildBean.ContextBean.ComponentBean component = orderPeriodicalChildBean.getContext().getComponent();
            if (component != null) {
                List<OrderPeriodicalChildBean.ContextBean.ComponentBean.PublicationListBean> list = component.getPublicationList();
                if (list != null) {
                    // A non-null list hides the status layout before the code decides between
                    // showing rows and showing the no-data state.
                    emptyPeriod.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    //添加数据到数据源
                    if (page == 1) {
                        // On page 1 a non-empty result replaces the rows. An empty first page
                        // shows the no-data state and ends the pull-to-refresh spinner.
                        if (list.size() > 0) {
                            publicationList.clear();
                            publicationList.addAll(list);
                        } else {
                            emptyPeriod.setNoDataContent("暂无刊物列表信息");
                            emptyPeriod.setErrorType(EmptyLayout.NODATA);
                        }
                        swipeRefresh.setRefreshing(false);
                    } else {
                        // Later pages append. An empty page shows a "no more" toast and ends the
                        // load-more spinner.
                        if (list.size() > 0) {
                            publicationList.addAll(list);
                        } else {
                            UIUtils.showToast("没有更多了");
                        }
                        swipeRefresh.setLoadMore(false);
                    }
                } else {
                    emptyPeriod.setNoDataContent("暂无刊物列表信息");
                    emptyPeriod.setErrorType(EmptyLayout.NODATA);
                }

                //根据获取的类型和id来判断是否订阅了
                for (int i = 0; i < publicationList.size(); i++) {
                    // The subscription flag is recomputed for every row, old and new, because an
                    // order may have changed since the earlier pages were loaded.
                    String type = "";
                    for (int j = 0; j < proCodeList.size(); j++) {
                        if (publicationList.get(i).getProcuctCode().equals(proCodeList.get(j))) {
                            type = proType.get(j);
                            // Stores the type code on the row so that the subscribe and cancel
                            // buttons can build the same base-ID-plus-type code.
                            publicationList.get(i).setType(type);
                        }
                    }
                    String baseId = publicationList.get(i).getBaseID();
                    String key = baseId + type;
                    LogUtils.e("========getIndustryCode112>>>>>>>>>>"+UIUtils.getIndustryCode() + key);
                    // A row counts as subscribed only when the entry under industry code plus base
                    // ID plus type code exists and is not empty. buttonOrderClick writes this
                    // entry and buttonCancelOrderClick blanks it.
                    if (SelfSharedPreferences.getInstance(this).Read(UIUtils.getIndustryCode() + key) != null
                            && !SelfSharedPreferences.getInstance(this).Read(UIUtils.getIndustryCode() + key).equals("")) {
                        publicationList.get(i).setOrder(true);//已订阅
                    } else {
                        publicationList.get(i).setOrder(false);//取消订阅
                    }
                }
                periodicalAllAdapter.notifyDataSetChanged();
            } else {
                // A missing component is treated like an empty page: no-data on page 1, otherwise
                // the "no more" toast.
                if (page == 1) {
                    if (emptyPeriod != null) {
                        emptyPeriod.setNoDataContent("暂无刊物列表信息");
                        emptyPeriod.setErrorType(EmptyLayout.NODATA);
                    }
                    swipeRefresh.setRefreshing(false);
                } else {
                    UIUtils.showToast("没有更多了");
                    swipeRefresh.setLoadMore(false);
                }
            }
        }
    }

    private void requestRefresh() {
        // Pull-down always reloads page 1 and push-up loads the next page; both keep the current
        // filters.
        swipeRefresh.setTargetScrollWithLayout(true);
        swipeRefresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestPeriodicalList();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swipeRefresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.e("========>>>>>>>>>>走了获取订阅刊物行业全部数据加载更多");
                // page is incremented before the request, so the response handler sees page above
                // 1 and appends.
                page++;
                requestPeriodicalList();
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // back closes the keyboard and finishes; the type label toggles the picker list.
        switch (v.getId()) {
            case R.id.back://返回上一个界面
                //关闭软键盘
                closeSoft();
                finish();
                break;
            case R.id.txt_spinner://类型选择
                if (llType.getVisibility() == View.GONE) {
                    llType.setVisibility(View.VISIBLE);
                } else {
                    llType.setVisibility(View.GONE);
                }
                break;
        }
    }

    /*关闭软键盘*/
    private void closeSoft() {
        // Hides the keyboard using the search field's window token, whichever view currently has
        // focus.
        InputMethodManager imm = (InputMethodManager) this
                .mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
    }

    /*订阅*/
    private void buttonOrderClick(String code, String name,String proname, final int position ,String nub) {
        // Nothing is sent without connectivity; only a toast is shown.
        boolean mNetWorkState = EmptyLayout.isConnectivity(this);
        if (mNetWorkState) {
            // code is base ID plus type code. The same string, prefixed with the industry code,
            // becomes the SharedPreferences key written on success.
            params.clear();
            params.put("UserId", UIUtils.getUserId());
            params.put("Code", code);
            params.put("Name", name);
            params.put("Type", proname);
            params.put("IndustryProductCode", UIUtils.getIndustryCode());
            params.put("Nub", nub);
            // Order is always sent as 0 from this screen.
            params.put("Order", 0);

            OkGo.post(Constants.URL_ORDER_PERIODICAL)
                    .headers(headers)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e("订阅成功返回的数据======>>>>" + s);
                            //订阅成功
                            UIUtils.showToast("订阅成功");
                            publicationUserIdBean = AppApplication.getGson().fromJson(s, PublicationUserIdBean.class);
                            // position is the list index captured when the row was bound, so the
                            // row flipped here is whichever one sits at that index when the
                            // response arrives.
                            publicationList.get(position).setOrder(true);

                            // Stores the server-returned value as an Integer.
                            // buttonCancelOrderClick later sends this stored value as
                            // PublicationUserIds, and a non-empty entry is what marks the row as
                            // subscribed.
                            SelfSharedPreferences.getInstance(AppApplication.getContext()).Save(UIUtils.getIndustryCode() + code, Integer.valueOf(publicationUserIdBean.getValue()));

                            // The redraw swaps the row's subscribe button for the cancel button.
                            periodicalAllAdapter.notifyDataSetChanged();

                            //发送订阅变更通知
                            EventBus.getDefault().post("200");

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            LogUtils.e("订阅成功返回的数据失败======>>>>" + e.toString() + "---" + response);
                            if (response != null) {

                                int errorCode = response.code();
                                // Same status handling as the list request, except that failures
                                // show a toast instead of the retry state.
                                if (errorCode == 637) {
                                    DialogUtils.showDialog(PeriodicalAddActivity.this, getResources().getString(R.string.login_again));
                                } else if (errorCode == 612 || errorCode == 640 || errorCode == 642 || errorCode == 616
                                        || errorCode == 902 || errorCode == 613 || errorCode == 636 || errorCode == 647
                                        || errorCode == 908 || errorCode == 905) {
                                    DialogUtils.showDialog(PeriodicalAddActivity.this, getResources().getString(R.string.login_industry));
                                } else {
                                    Toast.makeText(PeriodicalAddActivity.this, "订阅失败", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(PeriodicalAddActivity.this, "订阅失败", Toast.LENGTH_LONG).show();
                            }
                        }


                    });
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_LONG).show();
        }
    }

    /*取消订阅*/
    private void buttonCancelOrderClick(String code, final int position) {
        boolean mNetWorkState = EmptyLayout.isConnectivity(this);
        if (mNetWorkState) {
            params.clear();
            // Needs the entry that buttonOrderClick saved. The cancel button is only visible when
            // that entry is non-empty, and toString turns the stored Integer into the id string
            // that is sent.
            params.put("PublicationUserIds", SelfSharedPreferences.getInstance(this).Read(UIUtils.getIndustryCode() + code).toString());
            OkGo.post(Constants.URL_CANCAL_ORDER_PERIODICAL)
                    .headers(headers)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Marks the row at the captured position as no longer subscribed.
                            publicationList.get(position).setOrder(false);

                            // Blanks the entry rather than removing it; getPeriodicalList and
                            // onActivityResult both treat an empty value as not subscribed.
                            SelfSharedPreferences.getInstance(AppApplication.getContext()).Save(UIUtils.getIndustryCode() + code, "");
                            //保存

                            periodicalAllAdapter.notifyDataSetChanged();


                            // Posts the same change notice as a successful subscribe so that other
                            // screens refresh.
                            Toast.makeText(PeriodicalAddActivity.this, "取消成功", Toast.LENGTH_LONG).show();
                            //发送订阅变更通知
                            EventBus.getDefault().post("200");

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            LogUtils.e("取消订阅成功返回的数据失败======>>>>" + e.toString() + "---" + response);
                            if (response != null) {

                                int errorCode = response.code();
                                // Status handling matches buttonOrderClick, with the cancel-failed
                                // toast for other statuses.
                                if (errorCode == 637) {
                                    DialogUtils.showDialog(PeriodicalAddActivity.this, getResources().getString(R.string.login_again));
                                } else if (errorCode == 612 || errorCode == 640 || errorCode == 642 || errorCode == 616
                                        || errorCode == 902 || errorCode == 613 || errorCode == 636 || errorCode == 647
                                        || errorCode == 908) {
                                    DialogUtils.showDialog(PeriodicalAddActivity.this, getResources().getString(R.string.login_industry));
                                } else {
                                    Toast.makeText(PeriodicalAddActivity.this, "取消失败", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(PeriodicalAddActivity.this, "取消失败", Toast.LENGTH_LONG).show();
                            }
                        }


                    });
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a "jump" extra is handled; other results, including the
        // settings screen opened with code 110, change nothing here.
        if (data != null) {
            switch (requestCode) {
                case 1://反回的期刊
                    if (data.hasExtra("jump")) {
                        for (int i = 0; i < publicationList.size(); i++) {
                            String type = "";
                            for (int j = 0; j < proCodeList.size(); j++) {
                                if (publicationList.get(i).getProcuctCode().equals(proCodeList.get(j))) {
                                    type = proType.get(j);
                                }
                            }
                            // "jump" carries base ID plus type code, the same form as the code
                            // extra sent to the cover screen. Only the matching row is refreshed
                            // from SharedPreferences, so a change made there shows here without a
                            // new request.
                            if ((publicationList.get(i).getBaseID() + type).equals(data.getStringExtra("jump"))) {
                                if (SelfSharedPreferences.getInstance(this).Read(UIUtils.getIndustryCode() + data.getStringExtra("jump")) != null
                                        && !SelfSharedPreferences.getInstance(this).Read(UIUtils.getIndustryCode() + data.getStringExtra("jump")).equals("")) {
                                    publicationList.get(i).setOrder(true);
                                } else {
                                    publicationList.get(i).setOrder(false);
                                }
                            }
                        }
                        // Redraws every row even though only matching rows can have changed.
                        periodicalAllAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }

    /**
     * Runs on the main thread because initAddData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String str) {
        // Login and logout both rerun initAddData, which rebuilds the header, the labels and the
        // adapters and requests page 1 again. The "200" change notice that this class posts itself
        // falls through to the default branch and is ignored.
        switch (str) {
            case "login":
                //登录回调
                initAddData();
                break;
            case "login_out"://退出登录回调
                initAddData();
                break;
            default:
                break;
        }
    }

    /*转为中文*/
    private String parentName(String s) {
        // Maps a type code to the Chinese label shown in the picker. Several codes share 会议, and
        // any unlisted code gives 其他.
        String parentName;
        if (s.equals("CJFD")) {
            parentName = "期刊";
        } else if (s.equals("CDFD")) {
            parentName = "博士论文";
        } else if (s.equals("CMFD")) {
            parentName = "硕士论文";
        } else if (s.equals("CPFD") || s.equals("IPFD") || s.equals("CIPD")) {
            parentName = "会议";
        } else if (s.equals("CCND")) {
            parentName = "报纸";
        } else if (s.equals("CYFD")) {
            parentName = "年鉴";
        } else if (s.equals("SNAD")) {
            parentName = "科技成果";
        } else if (s.equals("SCPD")) {
            parentName = "中国专利";
        } else if (s.equals("SOPD")) {
            parentName = "海外专利";
        } else if (s.equals("SCSF")) {
            parentName = "国家标准";
        } else if (s.equals("SCHF")) {
            parentName = "行业标准";
        } else if (s.equals("SCSD")) {
            parentName = "中国标准";
        } else if (s.equals("SOSD")) {
            parentName = "国外标准";
        } else if (s.equals("CLKC")) {
            parentName = "法律法规";
        } else if (s.equals("CRFD")) {
            parentName = "工具书";
        } else if (s.equals("NEWS")) {
            parentName = "新闻动态";
        } else if (s.equals("WWJD")) {
            parentName = "外文期刊";
        } else if (s.equals("CPRO")) {
            parentName = "科研项目";
        } else if (s.equals("CEXP")) {
            parentName = "专家";
        }else if (s.equals("CMBB")) {
            parentName = "图书";
        } else {
            parentName = "其他";
        }
        return parentName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters in step with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Caches the row views so that recycled rows skip the findViewById calls.
     */
    public static class ViewHolderMagazine {
        RelativeLayout button, button2;
        TextView textView, downloadTimes, inFactor;
        ImageView img_periodical, img_paper;
        TextView title_english;
    }

    /**
     * Draws publicationList directly. Callers must call notifyDataSetChanged after every change to
     * that list.
     */
    private class PeriodicalAllAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PeriodicalAllAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the shared field on every call, so the count always follows the current list.
            return publicationList.size();
        }

        @Override
        public OrderPeriodicalChildBean.ContextBean.ComponentBean.PublicationListBean getItem(int i) {
            return publicationList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolderMagazine holder;
            // Inflates only when no recycled view is given; otherwise the holder comes back from
            // the view's tag.
            if (view == null) {
                holder = new ViewHolderMagazine();
                view = inflater.inflate(R.layout.order_periodical_add_item, null);
                holder.textView = (TextView) view.findViewById(R.id.title);
                holder.button = (RelativeLayout) view.findViewById(R.id.btn_order);
                holder.button2 = (RelativeLayout) view.findViewById(R.id.btn_order2);
                holder.img_periodical = (ImageView) view.findViewById(R.id.img_periodical);
                holder.img_paper = (ImageView) view.findViewById(R.id.img_paper);
                holder.downloadTimes = (TextView) view.findViewById(R.id.oeder_num);
                holder.inFactor = (TextView) view.findViewById(R.id.influence_num);
                holder.title_english = (TextView) view.findViewById(R.id.title_english);
                view.setTag(holder);
            } else {
                holder = (ViewHolderMagazine) view.getTag();
            }

            // An empty name, impact factor or download count falls back to a fixed placeholder
            // text or zero.
            if (!publicationList.get(position).getPubName().equals("")) {
                holder.textView.setText(publicationList.get(position).getPubName());
            } else {
                holder.textView.setText("刊物暂无名称");
            }

            if (publicationList.get(position).getInFactor().equals("")) {
                holder.inFactor.setText("0.000");
            } else {
                holder.inFactor.setText(publicationList.get(position).getInFactor());
            }

            if (publicationList.get(position).getDownloadTimes().equals("")) {
                holder.downloadTimes.setText("0");
            } else {
                holder.downloadTimes.setText(publicationList.get(position).getDownloadTimes());
            }
            holder.title_english.setText(publicationList.get(position).getPubEname());

            // Finds the type the same way as getPeriodicalList, with the last matching product
            // code winning.
            String type = "";
            for (int j = 0; j < proCodeList.size(); j++) {
                if (publicationList.get(position).getProcuctCode().equals(proCodeList.get(j))) {
                    type = proType.get(j);
                }
            }
            LogUtils.e("=========publicationList>>>>>>>>>" + publicationList.get(position).getBaseID());
            // Only the 报纸 type uses the wide paper image view; every other handled type uses the
            // periodical view. The 报纸 and 年鉴 loads set no placeholder.
            if (type.equals("CJFD")) {
                holder.img_paper.setVisibility(View.GONE);
                holder.img_periodical.setVisibility(View.VISIBLE);

                Glide.with(PeriodicalAddActivity.this)
                        .load(Constants.URL_COMMON_PIC + type + "/small/" + publicationList.get(position).getBaseID() + ".jpg")
                        .placeholder(R.mipmap.details_of_the_journal_book_none_)
                        .into(holder.img_periodical);
            } else if (type.equals("CPFD") || type.equals("IPFD")) {
                holder.img_paper.setVisibility(View.GONE);
                holder.img_periodical.setVisibility(View.VISIBLE);
                // Meeting covers are loaded only when the base ID has at least four characters,
                // since the folder name is its first four characters.
                if (publicationList.get(position).getBaseID().length() >= 4) {
                    Glide.with(PeriodicalAddActivity.this)
                            .load("http://covers.publisher.example/CPFD/small/" + publicationList.get(position).getBaseID().substring(0, 4) + "/" + publicationList.get(position).getBaseID() + ".jpg")
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .into(holder.img_periodical);
                }
            } else if (type.equals("CCND")) {
                holder.img_paper.setVisibility(View.VISIBLE);
                holder.img_periodical.setVisibility(View.GONE);
                Glide.with(PeriodicalAddActivity.this)
                        .load(Constants.URL_COMMON_PIC + type + "/" + publicationList.get(position).getBaseID() + ".jpg")
                        .into(holder.img_paper);
            } else if (type.equals("CYFD")) {
                holder.img_paper.setVisibility(View.GONE);
                holder.img_periodical.setVisibility(View.VISIBLE);
                // 年鉴 covers are named by the row's number instead of its base ID.
                Glide.with(PeriodicalAddActivity.this)
                        .load(Constants.URL_COMMON_PIC + type + "/" + publicationList.get(position).getNumber() + ".jpg")
                        .into(holder.img_periodical);
            } else if (type.equals("CMBB")) {
                holder.img_paper.setVisibility(View.GONE);
                holder.img_periodical.setVisibility(View.VISIBLE);
                Glide.with(PeriodicalAddActivity.this)
                        .load(Constants.URL_BOOK_PIC + type + "/FM/Small/" + publicationList.get(position).getBaseID() + ".jpg")
                        .placeholder(R.mipmap.details_of_the_journal_book_none_)
                        .into(holder.img_periodical);
            }

            // Listeners are set again on every bind, so a recycled view always acts on the row it
            // now shows.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A null userId is treated as not logged in: the login dialog activity opens
                    // and no request is sent.
                    if (SelfSharedPreferences.getInstance(AppApplication.getContext()).Read("userId") == null) {//未登录
                        Intent intent = new Intent(AppApplication.getContext(), ShowLoginDialogActivity.class);
                        startActivity(intent);
                    } else {
                        //调用添加订阅接口
                        buttonOrderClick(publicationList.get(position).getBaseID() + publicationList.get(position).getType(), publicationList.get(position).getPubName(), publicationList.get(position).getType(), position,publicationList.get(position).getNumber());
                    }
                }
            });

            // Cancelling sends no login check of its own; the button only shows for rows already
            // marked as subscribed.
            holder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //直接调取消订阅接口
                    buttonCancelOrderClick(publicationList.get(position).getBaseID() + publicationList.get(position).getType(), position);
                }
            });

            // Exactly one of the two buttons is visible, chosen by the row's subscription flag.
            if (publicationList.get(position).isOrder()) {
                holder.button.setVisibility(View.GONE);
                holder.button2.setVisibility(View.VISIBLE);
            } else {
                holder.button.setVisibility(View.VISIBLE);
                holder.button2.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
