/*
 * Shows the detail screen for one record, named by the tablename, filename and productCode intent
 * extras. It posts a search-state JSON to the details endpoint, picks a layout from the returned
 * product ID and fills labelled views from the record's name/value field list. Similar, related
 * and reference lists load in their own requests, and each field parser ends by recording the
 * visit. Collect, share, download and read-online actions go through a server permission check
 * before a task is queued or the reader opens. The shared params and headers objects, the count
 * and readFlag selectors and EventBus string messages tie these steps together.
 */
package com.drarorel.industry.order;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.drarorel.industry.R;
import com.drarorel.industry.collection.bean.CollectResponseBean;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.bean.DataBean;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.ReaderUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.CustomListView;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.home.adapter.DetailsRyAdapter;
import com.drarorel.industry.home.adapter.ReferenceRyAdapter;
import com.drarorel.industry.home.bean.DetailsContentBean;
import com.drarorel.industry.home.bean.DetalisListBean;
import com.drarorel.industry.mine.bean.InstitutionUserBean;
import com.drarorel.industry.order.orderModel.ReferenceArticalBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.sina.weibo.sdk.share.WbShareCallback;
import download.DownLoadManager;
import download.DownLoadService;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Toast;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.android.component.screenshot.ScreenShot;
import com.drarorel.industry.AppApplication;
import com.drarorel.industry.common.sqlite.LocalDataKeeper;
import com.drarorel.industry.common.sqlite.LocalSQLInfo;
import com.drarorel.industry.common.utils.DataUtils;
import com.drarorel.industry.common.utils.JsonUtils;
import com.drarorel.industry.common.utils.LoadingDialog;
import com.drarorel.industry.common.utils.NetworkUtils;
import com.drarorel.industry.common.utils.SiNaUtils;
import com.drarorel.industry.common.utils.StringUtils;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.mine.ui.MineAffiliatesActivity;
import com.drarorel.industry.order.orderModel.VerifyDownPermissionBean;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sina.weibo.sdk.common.UiError;
import download.DownLoadListener;
import download.TaskInfo;
import download.dbcontrol.FileHelper;
import download.dbcontrol.bean.SQLDownLoadInfo;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Implementing View.OnClickListener sends every clickable view through the single onClick switch,
 * and WbShareCallback sends share results to the onComplete, onError and onCancel toasts. The
 * EventBus registration made in onCreate is undone in onDestroy; between the two, onEvent receives
 * the download and login messages, including the recheck messages this class posts to itself.
 */
public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener,WbShareCallback {

    private static final String TAG = "CajMainActivity";
    private static final String KEY_INSTITUTION = "INSTITUTION";
    private static final String KEY_PERSONAL_ACCOUNT = "PERSONAL_ACCOUNT";


    /**
     * The RP_ fields are set only by getRPContent, from the AU_CN, BH_NO, TEXT, R_STAUS and URL
     * fields, and stay null for every other record type. Each use therefore either passes through
     * TextUtils.isEmpty or is reached only from views that RP records make visible. RP_TEXT and
     * RP_URL are also the content handed to OrderLinkActivity by the txt_look and txt_link clicks.
     */
    String RP_AU ; 
    String RP_BH_NO ; 
    String RP_TEXT; 
    String RP_STAUS; 
    String RP_URL;
    private RelativeLayout rlTitle;
    private RelativeLayout mRlBack;
    private TextView mDetailsTitle;
    private RelativeLayout mRlCollect;
    private ImageView mImgCollect;
    private RelativeLayout mRlShare;
    private WebView mWebViewDetail;
    private EmptyLayout mEmptyLayout;
    private ImageView mImgBack;
    private RelativeLayout mRlSummary;
    private TextView mTitleView;
    private TextView mEnglishTitle;
    private TextView mAuthor;
    private LinearLayout mLlTime;
    private TextView mTxtAf;
    private TextView mPublishTime;
    private TextView mNum;
    private TextView mTxtUse;
    private LinearLayout mRlPoliceSummary;
    private TextView mPoliceTitle;
    private TextView mPoliceOffice;
    private TextView mPoliceTheDate;
    private TextView mPoliceMaterialDate;
    private TextView mPoliceSrc;
    private TextView mPoliceDown;
    private TextView mPoliceCite;
    private TextView mTxtDown;
    private TextView mTxtCite;
    private ImageView imgDetail;
    private LinearLayout mLlContent;
    private TextView mInstitution;
    private TextView mTxtAbstract;
    private TextView mKnow;
    private TextView mClass;
    private TextView mPageNum;
    private LinearLayout mLlCase;
    private TextView mCaseIns;
    private TextView mCaseReason;
    private TextView mCaseDefendant;
    private TextView mCaseProsecutor;
    private TextView mCaseField;
    private TextView mCaseKey;
    private TextView mCasePage;
    private TextView mCaseClc;
    private LinearLayout mLlPolice;
    private TextView mMessageNumber;
    private TextView mPotencyLevel;
    private TextView mTimeNess;
    private TextView mTextSnapshot;
    private TextView mTextKey;
    private TextView mTextPage;
    private TextView mTextClc;
    private TextView mEnClc;
    private TextView mPageClc;
    private RelativeLayout mRlSimilar;
    private RelativeLayout rl_resemble;
    private ImageView imgSimiliar;
    private TextView mTxtRelate;
    /**
     * Three vertical lists share one DetailsRyAdapter type. mSimilarArticle receives the
     * relate-type list from getSameArticle, recycleResemble the similar-record list from
     * getResembleArticle, and mRecycleArticle the achievement list from initAchieveList, which
     * only CXCG and SNAD records request.
     */
    private RecyclerView mSimilarArticle,recycleResemble,mRecycleArticle;
    private RelativeLayout mRlReference;
    private ImageView imgReference;
    private TextView mTxtRefer;
    private LinearLayout llReference;
    /**
     * Receives the reference list when the response holds more than one item. A single reference
     * is instead written into mTxtReference as one coloured, clickable line.
     */
    private CustomListView referenceArticle;
    private TextView mTxtReference;
    private LinearLayout llBottom;
    private RelativeLayout mRlEpub;
    private LinearLayout mLlEpubDown;
    private TextView txtCollect;
    private RelativeLayout mRlDown;
    private LinearLayout mDownloadBtn;
    private LinearLayout mShareBtn;
    private ImageView shareImg;
    private TextView txtShare;
    private LinearLayout mDownloading;
    private LinearLayout mDownloadFinish;
    public View view_shadow;//下载进度条灰色背景遮罩层
    private LinearLayout mCannotDownload;
    private LinearLayout ll_recall;
    private TextView mTxtLook;
    private TextView mTxtLink;
    private LinearLayout downloadingEpub;
    private LinearLayout downloadFinishEpub;
    private LinearLayout cannotDownloadEpub;
    private TextView txtReadOnline;
    /**
     * Product code returned inside the detail response's component, sent as ProductCode to the
     * permission check. It can differ from mProductCode, which comes from the intent (after the
     * EKRCAPJ mapping) and is what the download and read URLs carry as industryProductCode.
     */
    private String mDownProductCode;
    private CollectResponseBean collectResponseBean;
    private int collectionId;
    /**
     * Taken from DownLoadService inside handler, which runs only after the service was started for
     * a logged-in user who holds both storage permissions. Until then it is null, which is why
     * every field parser tests it before asking for a task's attachment state.
     */
    private DownLoadManager manager;
    private ScrollView scrollOrder;
    /**
     * Holds whichever of showInstitutionDialog or showRelativeDialog opened last, so the buttons
     * inside each dialog cancel that same instance.
     */
    private AlertDialog dialog;
    private LinearLayoutManager linearLayoutManager1;
    /**
     * Both list parsers, getResembleArticle and getSameArticle, overwrite mDetailListBean, so it
     * ends up holding whichever of those two responses arrived last. mDetailReferBean holds the
     * achievement list, and mDetailsContentBean the record itself, which every field parser reads.
     */
    private DetalisListBean mDetailListBean;
    private DetalisListBean mDetailReferBean;
    private DetailsContentBean mDetailsContentBean;

    private static final int START_READER_ACTIVITY = 1;

    /**
     * 开打失败
     */
    private static final int OPEN_FAILED = 2;

    /**
     * 选择文件结果码
     */
    private static final int SELECTFILE_RESULT_CODE = 2;

    /**
     * 请求的产品代码，表名，文件名
     */
    private String mProductCode, mTableName, mFileName, mDiscNo = "", mTypeStr = "";


    /**
     * 网络加载对话框
     */
    public Dialog loadingDialog;
    /**
     * Storage-permission prompt built by showCancelDialog. getPermissionOk cancels it once access
     * is granted, which is why it is kept in a field rather than a local.
     */
    private AlertDialog mDialog;


    /**
     * Starts bound to the empty itemBeanList. initReferenceData replaces it with a new instance
     * each time it parses more than one reference.
     */
    private ReferenceRyAdapter referenceRyAdapter;

    /**
     * 请求协议头对象
     */
    private HttpParams params = new HttpParams();
    /**
     * One header set reused by every request in this class. initHeaders clears it and writes a
     * single Authorization entry, so a login or logout has to call initHeaders again before later
     * requests carry the new credentials. The params object above is shared the same way: each
     * request method clears it and then puts only its own keys.
     */
    private HttpHeaders headers = new HttpHeaders();
    /**
     * Built once in initArticleData by requestDetailsJson. Every retry of requestDetails,
     * including the one after returning from the settings screen, sends this same string.
     */
    private String mRequestJson;


    /**
     * Initial backing lists for the three DetailsRyAdapter instances. The response handlers later
     * point these fields at the lists parsed from each response and pass those lists to
     * reloadRecyclerView, so the adapters receive new data through that call, not through the list
     * objects they were built with.
     */
    private List<DetalisListBean.ContextBean.ComponentBean.ArticleSetBean> mArticleSet = new ArrayList<>();
    private List<DetalisListBean.ContextBean.ComponentBean.ArticleSetBean> mArticleResemble = new ArrayList<>();
    private List<DetalisListBean.ContextBean.ComponentBean.ArticleSetBean> mArticleRefer = new ArrayList<>();
    /**
     * Ten background drawables. initImgBg picks among them at random for mImgBack, so the header
     * backdrop varies between openings of this screen.
     */
    int[] mImages = new int[]{R.mipmap.detail_background_image1, R.mipmap.detail_background_image2, R.mipmap.detail_background_image3,
            R.mipmap.detail_background_image4, R.mipmap.detail_background_image5, R.mipmap.detail_background_image6,
            R.mipmap.detail_background_image7, R.mipmap.detail_background_image8, R.mipmap.detail_background_image9, R.mipmap.detail_background_image10};

    /**
     * Whether the record is in the user's collection, as last reported by checkCollection,
     * addCollect or deleteCollection. The rl_collect click reads it to choose between removing and
     * adding, so it has to stay in step with the icon those methods set.
     */
    private boolean isFlagCollect = false;
    /**
     * Record values captured by the field parsers and reused later by tellBackBrousing,
     * requestJson, the download task and the share dialog. mDownLoadCounts and mUseCode start as
     * "0", and every parser replaces an empty count with "0", because both strings go through
     * Integer.valueOf when the browsing record is built. mAbstract also serves as the share
     * description.
     */
    private String mAuthorName = "", mLyAddress = "", mTitleName = "", mAbstract = "", mDownLoadCounts = "0", mAddressCode = "",
            mClcCode = "", mPageCode = "", mPeriod = "", mWlymPage = "", mResourceType = "",
            mPubTime = "", mIssue = "", mYear = "", mUseCode = "0";

    /**
     * The activity itself, kept under a Context name so the anonymous callbacks below can reach it
     * without qualifying this.
     */
    private Context mContext = this;

    /**
     * Local path of the downloaded file last opened from download_finish or download_finish_epub.
     * MyShareFile shares the file at this path.
     */
    private String url ="";
    /**
     * Second choice for the date passed to manager.addTask, used when mPubTime is empty.
     */
    private String yearValue = "";
    private String openData = "";

    /**
     * References parsed when the response lists more than one item. initReferenceData clears it
     * before each parse and hands it to a new ReferenceRyAdapter.
     */
    private List<ReferenceArticalBean> itemBeanList = new ArrayList<>();
    /**
     * Raw AUC field value, with no trimming or line-break removal, copied into the browsing
     * record.
     */
    private String authorCode = "";

    /**
     * The article's download field list from the detail response. verifyAndDownFile sends it
     * unchanged as DownloadFieldInfos.
     */
    private List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.DownloadFieldInfosBean> downloadFieldInfos = new ArrayList<>();

    /**
     * Which file format the current download concerns: 0 for the .caj button and 1 for the .epub
     * button. Only those two clicks set it. verifyAndDownFile, downloadCaj, showRelativeDialog and
     * onEvent read it to pick which row of buttons to reset or update, so a message arriving for
     * one format updates only the row last clicked.
     */
    private int count = 0;
    /**
     * Set to 1 by a read-online click, so a granted permission opens the online reader URL instead
     * of queueing a download. The two download clicks reset it to 0, and otherwise it keeps its
     * last value.
     */
    private int readFlag = 0;


    /**
     * Parallel to the adapters' article lists. Each is filled from the same articleSet through
     * DataUtils.getContentList, and the item click listeners index these by adapter position to
     * find the table name, file name and product code of the clicked entry.
     */
    private List<DataBean> dataBeanList = new ArrayList<>();
    private List<DataBean> dataBeanResembleList = new ArrayList<>();
    private List<DataBean> dataBeanReferList = new ArrayList<>();

    /**
     * False while the original of a CXCG record is being fetched. The back button and the back key
     * are refused with a toast until a success or failure path sets it back to true.
     */
    private boolean isRead = true;

    String province="";//机构省份
    String CLS_1="";//一级分类号
    String CLS_2="";//二级分类号
    String CLS_3="";//三级分类号

    /**
     * Filled by getUserInstitution. Institutions that are not currently associated are copied into
     * the two parallel name and account lists below, index for index.
     */
    private List<InstitutionUserBean> instituList = new ArrayList<>();
    private List<String> listAgoAffiliate = new ArrayList<>();
    private List<String> listAgoAccount = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before initArticleData, because the initListener call inside it
        // attaches listeners to the adapters that initView creates. onDestroy undoes the EventBus
        // registration made here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_article_content_view);
        EventBus.getDefault().register(this);
        initView();
        initArticleData();
        new MyShareFile();
    }


    /**
     * Binds every view of order_article_content_view and wires the three RecyclerViews and the
     * reference list to their adapters. Each RecyclerView gets its own vertical
     * LinearLayoutManager, because a layout manager can be attached to only one RecyclerView at a
     * time.
     */
    private void initView() {
        rlTitle = findViewById(R.id.rl_title);
        mRlBack = findViewById(R.id.back);
        mDetailsTitle = findViewById(R.id.details_title);
        mRlCollect = findViewById(R.id.rl_collect);
        mImgCollect = findViewById(R.id.img_collect);
        mRlShare = findViewById(R.id.rl_share);
        scrollOrder= findViewById(R.id.scroll_order);//订阅专属的ScrollView
        mImgBack = findViewById(R.id.img_back);
        mRlSummary = findViewById(R.id.rl_summary);
        mTitleView = findViewById(R.id.title);
        mEnglishTitle = findViewById(R.id.english_title);
        mAuthor = findViewById(R.id.author);
        mLlTime = findViewById(R.id.ll_time);
        mTxtAf = findViewById(R.id.txt_af);
        mPublishTime = findViewById(R.id.publish_time);
        mNum = findViewById(R.id.num);
        mTxtUse = findViewById(R.id.txt_use);
        mRlPoliceSummary = findViewById(R.id.ll_police_summary);
        mPoliceTitle = findViewById(R.id.txt_police_title);
        mPoliceOffice = findViewById(R.id.txt_police_office);
        mPoliceTheDate = findViewById(R.id.txt_police_the_date);
        mPoliceMaterialDate = findViewById(R.id.txt_police_materal_date);
        mPoliceSrc = findViewById(R.id.txt_police_src);
        mPoliceDown = findViewById(R.id.txt_police_down);
        mPoliceCite = findViewById(R.id.txt_police_clite);
        mTxtDown = findViewById(R.id.txt_down);
        mTxtCite = findViewById(R.id.txt_cite);
        imgDetail = findViewById(R.id.img_detail);
        mLlContent = findViewById(R.id.ll_content);
        mInstitution = findViewById(R.id.institution);
        mTxtAbstract = findViewById(R.id.txt_abstract);
        mKnow = findViewById(R.id.txt_know);
        mClass = findViewById(R.id.txt_class);
        mPageNum = findViewById(R.id.txt_page_num);
        mLlCase = findViewById(R.id.ll_case);
        mCaseIns = findViewById(R.id.txt_case_ins);
        mCaseReason = findViewById(R.id.txt_case_reason);
        mCaseDefendant = findViewById(R.id.txt_case_defendant);
        mCaseProsecutor = findViewById(R.id.txt_case_prosecutor);
        mCaseField = findViewById(R.id.txt_case_field);
        mCaseKey = findViewById(R.id.txt_case_key);
        mCasePage = findViewById(R.id.txt_case_page);
        mCaseClc = findViewById(R.id.txt_case_clc);

        mLlPolice = findViewById(R.id.ll_police);
        mMessageNumber = findViewById(R.id.txt_message_number);
        mPotencyLevel = findViewById(R.id.txt_potency_level);
        mTimeNess = findViewById(R.id.txt_time_ness);
        mTextSnapshot = findViewById(R.id.txt_text_snapshot);
        mTextKey = findViewById(R.id.txt_text_key);
        mTextPage = findViewById(R.id.txt_text_page);
        mTextClc = findViewById(R.id.txt_text_clc);
        mEnClc = findViewById(R.id.txt_en_clc);
        mPageClc = findViewById(R.id.txt_page_clc);
        mRlSimilar = findViewById(R.id.rl_similar);
        rl_resemble = findViewById(R.id.rl_resemble);

        imgSimiliar = findViewById(R.id.img_similiar);
        mTxtRelate = findViewById(R.id.txt_relate);
        mSimilarArticle = findViewById(R.id.similar_article);
        recycleResemble =findViewById(R.id.recycleResemble);

        mRlReference = findViewById(R.id.rl_reference);
        imgReference = findViewById(R.id.img_reference);
        mTxtRefer = findViewById(R.id.txt_refer);
        llReference = findViewById(R.id.ll_reference);
        referenceArticle = findViewById(R.id.reference_article);
        mTxtReference = findViewById(R.id.txt_reference);
        mRecycleArticle = findViewById(R.id.recycle_article);
        llBottom = findViewById(R.id.ll_bottom);
        mRlEpub = findViewById(R.id.rl_epub);
        mLlEpubDown = findViewById(R.id.ll_epub_down);
        txtCollect = findViewById(R.id.txt_collect);
        mRlDown = findViewById(R.id.rl_down);
        mDownloadBtn = findViewById(R.id.download_btn);
        mShareBtn = findViewById(R.id.share_btn);
        shareImg = findViewById(R.id.share_img);
        txtShare = findViewById(R.id.txt_share);
        mDownloading = findViewById(R.id.downloading);
        mDownloadFinish = findViewById(R.id.download_finish);
        mCannotDownload = findViewById(R.id.cannot_download);
        ll_recall = findViewById(R.id.ll_recall);
        mTxtLook = findViewById(R.id.txt_look);
        mTxtLink = findViewById(R.id.txt_link);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mWebViewDetail = findViewById(R.id.web_view_detail);
        downloadingEpub = findViewById(R.id.downloading_epub);
        downloadFinishEpub = findViewById(R.id.download_finish_epub);
        cannotDownloadEpub = findViewById(R.id.cannot_download_epub);
        txtReadOnline = findViewById(R.id.txt_read_online);
        view_shadow = findViewById(R.id.view_shadow);
        try {
            // Nested scrolling is turned off on each RecyclerView so the enclosing scroll_order
            // ScrollView handles scrolling and the lists move with the page. setHasFixedSize
            // declares that adapter content changes do not change the view's own size.
            mSimilarArticle.setHasFixedSize(true);
            mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mSimilarArticle.setLayoutManager(mLinearLayoutManager);

            mSimilarArticle.setNestedScrollingEnabled(false);
            mDetailsRyAdapter = new DetailsRyAdapter(this, mArticleSet);
            mSimilarArticle.setAdapter(mDetailsRyAdapter);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
            linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            recycleResemble.setHasFixedSize(true);
            recycleResemble.setLayoutManager(linearLayoutManager1);

            recycleResemble.setNestedScrollingEnabled(false);
            mDetailsResembleAdapter = new DetailsRyAdapter(this, mArticleResemble);
            recycleResemble.setAdapter(mDetailsResembleAdapter);

            // The reference list adapter starts with the empty itemBeanList. initReferenceData
            // swaps in a fresh adapter once several references have been parsed.
            referenceRyAdapter = new ReferenceRyAdapter(this, itemBeanList);
            referenceArticle.setAdapter(referenceRyAdapter);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
            linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            mRecycleArticle.setHasFixedSize(true);
            mRecycleArticle.setLayoutManager(linearLayoutManager2);
            mRecycleArticle.setNestedScrollingEnabled(false);
            mDetailsReferAdapter = new DetailsRyAdapter(this, mArticleRefer);
            mRecycleArticle.setAdapter(mDetailsReferAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private LinearLayoutManager mLinearLayoutManager;
    private DetailsRyAdapter mDetailsRyAdapter;
    private DetailsRyAdapter mDetailsResembleAdapter;
    private DetailsRyAdapter mDetailsReferAdapter;
    private String industryCode;

    /**
     * Reads the record identity from the launching intent, prepares the headers and the request
     * body, puts the empty layout into its loading state and sends the detail request. initImgBg
     * and initListener come first because they need only the views. initHeaders has to come before
     * requestDetails because every request is sent with the headers it fills.
     */
    private void initArticleData() {
        initImgBg();
        initListener();
        ReaderUtils.getInstence(this).initReader();
        Intent intent = getIntent();
        mTableName = intent.getStringExtra("tablename");
        mFileName = intent.getStringExtra("filename");
        mProductCode = intent.getStringExtra("productCode");
        // The comparison is case-insensitive through the Locale.ROOT upper-casing, so "ekrcapj"
        // also becomes "EKRCJFD"; any other code passes through unchanged.
        if (mProductCode.toUpperCase(Locale.ROOT).equals("EKRCAPJ")) {
            mProductCode = "EKRCJFD";
        }
        // The industryCode extra is optional. The list and reference clicks on this screen start a
        // new instance without it, so showTips does nothing for those.
        industryCode = intent.getStringExtra("industryCode");
        //不同的子库提示文字不同
        showTips();
        initHeaders();

        // 2: loading state
        mEmptyLayout.setErrorType(2);
        // Built only after the intent extras are read, because the JSON embeds mProductCode,
        // mTableName and mFileName. Retries reuse this string rather than rebuilding it.
        mRequestJson = requestDetailsJson();
        LogUtils.e("==========>>>>>>>mRequestJson" + mRequestJson);
        try {
            requestDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不同的子库提示文字不同
     */
    private void showTips() {
        // A tip dialog appears only when the caller passed an industry code that differs from the
        // user's current one. An absent or empty code shows nothing.
        if (!TextUtils.isEmpty(industryCode)) {
            if (!industryCode.equals(UIUtils.getIndustryCode()))
                DialogUtils.showTips(mContext, getString(R.string.dialog_tips));
        }
    }

    /**
     * Rebuilds the Authorization header as "Custom " followed by
     * AuthorizationUtils.getAuthorization. Without a stored userId it is built from a null token,
     * the built-in privateKeyId and RsaHelper.publicKey. With a userId it uses the login token and
     * the user's own key id and public key, and then also readies the download service and
     * refreshes the collect state, two steps that anonymous users skip.
     */
    private void initHeaders() {
        headers.clear();
        //添加公共的头信息
        if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(),UIUtils.getPublicKey()));
            /**
             * 检查是否有 WRITE_EXTERNAL_STORAGE 和 READ_EXTERNAL_STORAGE 权限
             */
            boolean granted = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (granted) {

                // The download service is started once both storage permissions are granted;
                // otherwise they are requested and getPermissionOk sets the manager up.
                startService(new Intent(this, DownLoadService.class));
                // The message content is ignored: handler treats any message as the cue to fetch
                // the manager, 50 ms after the service start was requested.
                handler.sendEmptyMessageDelayed(1, 50);
            } else {
                checkPermission();
            }
            // Runs whether or not storage permission was granted, so the collect icon reflects the
            // server state for every logged-in user.
            checkCollection();
        }
    }

    /**
     * Asks the server whether mFileName is collected by the current account in the current
     * industry. A Status equal to the string "true" marks it collected; any other Status,
     * including a missing one, shows the normal icon. A body that is not JSON leaves both the icon
     * and isFlagCollect as they were.
     */
    private void checkCollection() {
        params.clear();
        params.put("fileName", mFileName, new boolean[0]);
        params.put("userName", UIUtils.getAccount(), new boolean[0]);
        params.put("industryCode", UIUtils.getIndustryCode(), new boolean[0]);

        OkGo.post(Constants.CHECK_COLLECT)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=======判断收藏>>>>>>" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("Status").equals("true")) {

                                mImgCollect.setImageResource(R.mipmap.detail_collection_selected);
                                isFlagCollect = true;
                            } else {
                                mImgCollect.setImageResource(R.mipmap.detail_collection_normal);
                                isFlagCollect = false;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=======判断收藏>>>>>>" + e.toString() + "  " + response);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 创建请求详情内容的json
     */
    public String requestDetailsJson() {

        // LinkedHashMap keeps insertion order, so the JSON keys come out in the order they are
        // put. With mProductCode "P", mTableName "T" and mFileName "F" the result is
        // {"StateID":"","Platfrom":"","QueryTime":"","Account":"","ClientToken":"","DNode":{"ProductCode":"P","Tablename":"T","Filename":"F"}}.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("StateID", "");
        map.put("Platfrom", "");
        map.put("QueryTime", "");
        map.put("Account", "");
        map.put("ClientToken", "");

        Map<String, Object> mapDNode = new LinkedHashMap<>();
        mapDNode.put("ProductCode", mProductCode);
        mapDNode.put("Tablename", mTableName);
        mapDNode.put("Filename", mFileName);
        map.put("DNode",mapDNode);
        return new Gson().toJson(map);
    }

    /**
     * Created while the activity is constructed on the main thread, so it handles its messages
     * there. Any message, whatever its what value, fetches the manager from DownLoadService, turns
     * on breakpoint resume and installs DownloadManagerListener. Both initHeaders and
     * getPermissionOk send message 1 after starting the service, so this can run more than once,
     * and each run applies the same settings again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            manager = DownLoadService.getDownLoadManager();
            //设置单个下载支持,开启断点续传
            manager.setSupportBreakpoint(true);
            //设置监听器
            manager.setAllTaskListener(new DownloadManagerListener());
        }

    };

    /**
     * 随机设置背景图片
     */
    private void initImgBg() {
        // Each pass starts a new Glide load into mImgBack from a freshly chosen random index. A
        // later request on the same target replaces the earlier one, so the image shown is the one
        // from the last pick.
        Random random = new Random();
        for (int i = 0; i < mImages.length; i++) {
            Glide.with(this).load(mImages[random.nextInt(mImages.length)]).into(mImgBack);
        }
    }

    /**
     * 监听
     */
    private void initListener(){
        // Routes every clickable view to onClick. The three item listeners read the parallel
        // DataBean lists by position and open another instance of this activity for the clicked
        // record, passing only tablename, filename and productCode.
        mRlBack.setOnClickListener(this);
        mDownloadBtn.setOnClickListener(this);
        mDownloadFinish.setOnClickListener(this);
        mRlCollect.setOnClickListener(this);
        mRlShare.setOnClickListener(this);
        mCannotDownload.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mTxtLook.setOnClickListener(this);
        mTxtLink.setOnClickListener(this);
        mLlEpubDown.setOnClickListener(this);
        downloadFinishEpub.setOnClickListener(this);
        txtReadOnline.setOnClickListener(this);

        // 关联成果
        mDetailsReferAdapter.setOnItemClickListener(new DetailsRyAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int i) {
                // The clicked position indexes dataBeanReferList, which initAchieveList refills
                // together with the adapter's list, so the two stay the same length.
                Intent intent = new Intent();
                intent.putExtra("tablename", dataBeanReferList.get(i).getStrTN());
                intent.putExtra("filename", dataBeanReferList.get(i).getStrFN());
                intent.putExtra("productCode", dataBeanReferList.get(i).getStrPC());
                intent.setClass(OrderArticleContentActivity.this, OrderArticleContentActivity.class);
                startActivity(intent);
            }
        });

        // 推荐阅读
        mDetailsRyAdapter.setOnItemClickListener(new DetailsRyAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int i) {
                Intent intent = new Intent();
                intent.putExtra("tablename", dataBeanList.get(i).getStrTN());
                intent.putExtra("filename", dataBeanList.get(i).getStrFN());
                intent.putExtra("productCode", dataBeanList.get(i).getStrPC());
                intent.setClass(OrderArticleContentActivity.this, OrderArticleContentActivity.class);
                startActivity(intent);
            }
        });

        // 相似成果
        mDetailsResembleAdapter.setOnItemClickListener(new DetailsRyAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int i) {
                Intent intent = new Intent();
                intent.putExtra("tablename", dataBeanResembleList.get(i).getStrTN());
                intent.putExtra("filename", dataBeanResembleList.get(i).getStrFN());
                intent.putExtra("productCode", dataBeanResembleList.get(i).getStrPC());
                intent.setClass(OrderArticleContentActivity.this, OrderArticleContentActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 请求详情数据
     */
    private void requestDetails() {
        // Sends the search-state JSON with the current industry code and decides the page layout
        // from the answer. The retry handlers call it again, and so does onActivityResult after
        // the settings screen, each time with the same mRequestJson.
        params.clear();
        params.put("IndustryCode", UIUtils.getIndustryCode());
        params.put("SearchStateJson", mRequestJson);
        LogUtils.e("=========OrderArticle params>>>>>>>>>>>>" + params.toString());

        // The success path below dispatches on mTypeStr; the failure path sorts errors by HTTP
        // code. Both run on the callback OkGo delivers, and both touch views directly.
        OkGo.post(Constants.URL_NAV_DETAILS)
               .headers(headers)
               .params(params)
               .execute(new StringCallback() {
                   @Override
                   public void onSuccess(String s, Call call, Response response) {
                       LogUtils.e("获取成功详情======>>>>" + s);
                       // Only a body beginning exactly with {"Context":{"Component" is parsed. Any
                       // other body, including the same object with a space after the first brace,
                       // shows error type 1, whose txt_set_net click returns to loading (type 2)
                       // and calls this method again.
                       if (s.startsWith("{\"Context\":{\"Component\"")) {
                           mDetailsContentBean = AppApplication.getGson().fromJson(s, DetailsContentBean.class);
                       } else {
                           if (mEmptyLayout != null) {
                               mEmptyLayout.setErrorType(1);
                               mEmptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       mEmptyLayout.setErrorType(2);
                                       requestDetails();
                                   }
                               });
                           }
                           UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                           return;
                       }

                       if (mDetailsContentBean != null) {
                           if (mDetailsContentBean.getContext().getComponent() != null) {
                               // mTypeStr drives everything that follows: which related lists
                               // load, whether download is offered, which field parser runs, which
                               // captions the RP views get, and the lybd parameter of the share
                               // address.
                               mTypeStr = mDetailsContentBean.getContext().getComponent().getProductId();//  成果类型ID
                               mDownProductCode = mDetailsContentBean.getContext().getComponent().getProductCode();//  下载接口中ProductCode
                               // 相似成果、推荐阅读、关联成果
                               initResembleData();
                               // These three requests each clear and refill the shared params
                               // before sending. initResembleData and initReferenceData return
                               // early for types their lists do not cover, while initListViewData
                               // always sends.
                               initListViewData();
                               initReferenceData();
                               // 判断是否可以下载
                               if (isDown(mTypeStr)) {
                                   try {
                                       // 可以下载  下载记录   下载中
                                       mCannotDownload.setVisibility(View.GONE);
                                       mDownloading.setVisibility(View.GONE);
                                       mDownloadFinish.setVisibility(View.GONE);
                                       mDownloadBtn.setVisibility(View.VISIBLE);
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               } else {
                                   try {
                                       // 在线阅读   不可下载  下载记录   下载中
                                       txtReadOnline.setVisibility(View.GONE);
                                       mCannotDownload.setVisibility(View.VISIBLE);
                                       mDownloading.setVisibility(View.GONE);
                                       mDownloadFinish.setVisibility(View.GONE);
                                       mDownloadBtn.setVisibility(View.GONE);
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }

                               if (mDetailsContentBean.getContext().getComponent().getArticle() != null) {

                                   // Captured before the parsers run, so a later download click
                                   // can send it to the permission check.
                                   downloadFieldInfos = mDetailsContentBean.getContext().getComponent().getArticle().getDownloadFieldInfos();
                                   if (mEmptyLayout != null) {
                                       // Type 4 is also the state that verifyAndDownFile and
                                       // downloadCXCG restore after an original-reading attempt
                                       // replaces the layout with the loading state, type 2.
                                       mEmptyLayout.setErrorType(4);
                                   }
                                   // The branches are tested in this order and only the first
                                   // match runs. CLKC shows the general summary header over the
                                   // case block. Most other types use the policy-style summary and
                                   // block, filled with captions that depend on the type.
                                   // Unmatched types fall through to the general article layout at
                                   // the end.
                                   if (mTypeStr.equals("CLKC")) {
                                       try {
                                           mLlCase.setVisibility(View.VISIBLE);
                                           mLlContent.setVisibility(View.GONE);
                                           mLlPolice.setVisibility(View.GONE);
                                           mRlSummary.setVisibility(View.VISIBLE);
                                           mRlPoliceSummary.setVisibility(View.GONE);
                                           //   案　　例　　库
                                           getCaseContent();
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }

                                   } else if (mTypeStr.equals("CLKL")) {
                                       try {
                                           mLlCase.setVisibility(View.GONE);
                                           mLlContent.setVisibility(View.GONE);
                                           mLlPolice.setVisibility(View.VISIBLE);
                                           mRlSummary.setVisibility(View.GONE);
                                           mRlPoliceSummary.setVisibility(View.VISIBLE);
                                           //   政　　策　　库
                                           getPoliceContent();
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }

                                   } else if (mTypeStr.equals("SCPD") || mTypeStr.equals("SOPD")) {
                                       try {
                                           mLlCase.setVisibility(View.GONE);
                                           mLlContent.setVisibility(View.GONE);
                                           mLlPolice.setVisibility(View.VISIBLE);
                                           mRlSummary.setVisibility(View.GONE);
                                           mRlPoliceSummary.setVisibility(View.VISIBLE);
                                           //　专　　利
                                           getPatentContent();
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }

                                   } else if (mTypeStr.equals("CYFD")) {
                                       try {
                                           mLlCase.setVisibility(View.GONE);
                                           mLlContent.setVisibility(View.GONE);
                                           mLlPolice.setVisibility(View.VISIBLE);
                                           mRlSummary.setVisibility(View.GONE);
                                           mRlPoliceSummary.setVisibility(View.VISIBLE);
                                           //  年　　鉴
                                           getYearBookContent();
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }

                                   } else if (mTypeStr.equals("CXCG")) {
                                       try {
                                           // CXCG and SNAD also show the reference area under a
                                           // new heading and fill mRecycleArticle through
                                           // initAchieveList, because initReferenceData skips both
                                           // types. The txt_look caption is set here, before
                                           // getInnovationContent makes the view visible.
                                           mTxtLook.setText("原文阅读");
                                           mLlCase.setVisibility(View.GONE);
                                           mLlContent.setVisibility(View.GONE);
                                           mLlPolice.setVisibility(View.VISIBLE);
                                           mRlSummary.setVisibility(View.GONE);
                                           mRlPoliceSummary.setVisibility(View.VISIBLE);
                                           // 创　　新　　成　　果
                                           getInnovationContent();
                                           mRlReference.setVisibility(View.VISIBLE);
                                           mRecycleArticle.setVisibility(View.VISIBLE);
                                           mTxtRefer.setText("相似成果");
                                           initAchieveList();
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }

                                   } else if (mTypeStr.equals("SNAD")) {
                                       try {
                                           mLlCase.setVisibility(View.GONE);
                                           mLlContent.setVisibility(View.GONE);
                                           mLlPolice.setVisibility(View.VISIBLE);
                                           mRlSummary.setVisibility(View.GONE);
                                           mRlPoliceSummary.setVisibility(View.VISIBLE);
                                           // 成　　果　　项　　目
                                           getAchieveContent();
                                           mRlReference.setVisibility(View.VISIBLE);
                                           mRecycleArticle.setVisibility(View.VISIBLE);
                                           mTxtRefer.setText("完成单位其他成果");
                                           initAchieveList();
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }

                                   } else if (mTypeStr.equals("SCSF") || mTypeStr.equals("SCHF")
                                              || mTypeStr.equals("SCSD") || mTypeStr.equals("SOSD")) {
                                       try {
                                           mLlCase.setVisibility(View.GONE);
                                           mLlContent.setVisibility(View.GONE);
                                           mLlPolice.setVisibility(View.VISIBLE);
                                           mRlSummary.setVisibility(View.GONE);
                                           mRlPoliceSummary.setVisibility(View.VISIBLE);
                                           // 标　　准　　库
                                           getCriterionContent();
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }

                                   } else if (mTypeStr.startsWith("RP")) {
                                       try {
                                           mLlCase.setVisibility(View.GONE);
                                           mLlContent.setVisibility(View.GONE);
                                           mLlPolice.setVisibility(View.VISIBLE);
                                           mRlSummary.setVisibility(View.GONE);
                                           mRlPoliceSummary.setVisibility(View.VISIBLE);
                                           // 研　　报
                                           getRPContent();
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }

                                   } else if (mTypeStr.equals("CRFD")) {
                                       // CRFD hides the bottom bar, the scrolling content and the
                                       // shadow so the WebView fills the page. getWebContent also
                                       // writes the record's name into the title bar.
                                       try {
                                           // 超文本需求单独适配
                                           llBottom.setVisibility(View.GONE);
                                           scrollOrder.setVisibility(View.GONE);
                                           view_shadow.setVisibility(View.GONE);
                                           mWebViewDetail.setVisibility(View.VISIBLE);
                                           // 超文本类型成果
                                           getWebContent();
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }

                                   } else {
                                       try {
                                           mLlCase.setVisibility(View.GONE);
                                           mLlContent.setVisibility(View.VISIBLE);
                                           mLlPolice.setVisibility(View.GONE);
                                           mRlSummary.setVisibility(View.VISIBLE);
                                           mRlPoliceSummary.setVisibility(View.GONE);
                                           // 普　　文　　库
                                           getArticleData();
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }


                                   // This check runs after the type branch, so a LIT_STATUS of "2"
                                   // overrides whatever download and read entries the branch
                                   // showed, including the EPUB row, and shows ll_recall in their
                                   // place. Any other value leaves the branch's choices as they
                                   // are.
                                   List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> fieldInfos =
                                           mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
                                   // 处理作废成果,LIT_STATUS ==2 时文章已作废,将入口隐藏
                                   for (int i = 0; i < fieldInfos.size(); i++) {
                                       if ((fieldInfos.get(i).getName()).equals("LIT_STATUS")) {
                                           if (fieldInfos.get(i).getValue().equals("2")) {
                                               txtReadOnline.setVisibility(View.GONE);
                                               mCannotDownload.setVisibility(View.GONE);
                                               mDownloading.setVisibility(View.GONE);
                                               mDownloadFinish.setVisibility(View.GONE);
                                               mDownloadBtn.setVisibility(View.GONE);
                                               ll_recall.setVisibility(View.VISIBLE);
                                               mRlEpub.setVisibility(View.GONE);
                                           }
                                       }
                                   }
                               } else {
                                   // With no article, or no component at all, the layout goes to
                                   // type 6, the same state used when a request fails and
                                   // mTableName is empty.
                                   if (mEmptyLayout != null) {
                                       mEmptyLayout.setErrorType(6);
                                   }
                               }
                           } else {
                               if (mEmptyLayout != null) {
                                   mEmptyLayout.setErrorType(6);
                               }
                           }
                       }
                   }

                   @Override
                   public void onError(Call call, Response response, Exception e) {
                       // Failures are sorted by cause. An empty mTableName shows type 6 straight
                       // away. No response means no HTTP reply was received: a generic failure
                       // toast plus a retry that checks connectivity first. Code 637 asks for a
                       // new login, the listed codes show the industry-login dialog, and anything
                       // else shows the plain retry state.
                       super.onError(call, response, e);

                       LogUtils.e("获取失败详情======>>>>" + e.toString() + "---" + response);


                       if (TextUtils.isEmpty(mTableName)) {
                           mEmptyLayout.setErrorType(6);
                       } else {
                           if (response == null) {
                               UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                               if (mEmptyLayout != null) {//网络
                                   mEmptyLayout.setErrorType(1);
                                   mEmptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           if (EmptyLayout.isConnectivity(mContext)) {
                                               mEmptyLayout.setErrorType(2);
                                               requestDetails();
                                           } else {
                                               // Request code 110 is matched in onActivityResult,
                                               // which puts the page back into loading and calls
                                               // requestDetails when the user returns from the
                                               // settings screen, whatever the result code.
                                               Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
                                               startActivityForResult(mIntent, 110);
                                           }
                                       }
                                   });
                               }
                           } else if (response.code() == 637) {//重新登录
                               DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                           } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616
                                      || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647|| response.code() == 908) {//登录
                               DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                           } else {   //其他错误
                               UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                               if (mEmptyLayout != null) {
                                   mEmptyLayout.setErrorType(1);
                                   mEmptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           mEmptyLayout.setErrorType(2);
                                           requestDetails();
                                       }
                                   });
                               }
                           }
                       }
                   }
               });
    }

    /**
     * 普通文献（期刊、博硕、会议、报纸等）详情
     */
    private void getArticleData() {
        // Walks the field list once and matches each name through an else-if chain, so each field
        // sets at most one value. Text shown to the user has carriage returns and line feeds
        // removed, and null becomes an empty string. AUC, SRC, WLYM, CDR and LYDB are stored raw,
        // null included.
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> mList = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < mList.size(); i++) {
            String name = mList.get(i).getName();
            // A value such as "Line one\r\nLine two" becomes "Line oneLine two": the breaks are
            // removed, not turned into spaces.
            String value = mList.get(i).getValue() == null ? "" : mList.get(i).getValue().replace("\r", "").replace("\n", "");
            if (name.equals("TI_CN")) {
                mTitleName = value;
                mTitleView.setText(value);
                // Only for a logged-in user whose manager is ready: attachment state -1 for the
                // title's .caj or .epub task switches that format to its finished row, so
                // reopening a downloaded record offers to open the file instead of downloading it
                // again.
                if (SelfSharedPreferences.getInstance(this).Read("userId") != null && manager != null) {
                    if (manager.getAttachmentState(mTitleName + ".caj", mTitleName, null) == -1) {
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.VISIBLE);
                        mCannotDownload.setVisibility(View.GONE);
                    }
                    if (manager.getAttachmentState(mTitleName + ".epub", mTitleName, null) == -1) {
                        mLlEpubDown.setVisibility(View.GONE);
                        downloadingEpub.setVisibility(View.GONE);
                        cannotDownloadEpub.setVisibility(View.GONE);
                        downloadFinishEpub.setVisibility(View.VISIBLE);
                    }
                }
            } else if (name.equals("TI_EN")) {
                mEnglishTitle.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                mEnglishTitle.setText(value);
            } else if (name.equals("AU_CN")) {
                mAuthorName = value;
                mAuthor.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                // Each labelled line is HTML with the caption in grey #999999 and the value after
                // it in the default colour. The value goes through Html.fromHtml as well, so any
                // markup inside it is rendered rather than shown as text.
                mAuthor.setText(Html.fromHtml("<font color='#999999'>作者：</font>" + value));
            } else if (name.equals("AUC")) {
                authorCode = mList.get(i).getValue();
            } else if (name.equals("ORG")) {
                mIssue = value;
                mLyAddress = value;
                mInstitution.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                mInstitution.setText(Html.fromHtml("<font color='#999999'>机构：</font>" + value));
            } else if (name.equals("SRC")) {
                mAddressCode = mList.get(i).getValue();
                mTxtAf.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                mTxtAf.setText(Html.fromHtml("<font color='#999999'>来源：</font>" + value));
            } else if (name.equals("PUBLISH_DATE")) {
                mPubTime = value;
                mPublishTime.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                mPublishTime.setText(Html.fromHtml("<font color='#999999'>发表时间：</font>" + value));
            } else if (name.equals("DOWN_TIMES")) {
                // An empty count is both shown and stored as "0", and the stored string later
                // passes through Integer.valueOf in tellBackBrousing. CITING_TIMES below follows
                // the same rule.
                mDownLoadCounts = TextUtils.isEmpty(value) ? "0" : value;
                mNum.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mDownLoadCounts));
            } else if (name.equals("CITING_TIMES")) {
                mUseCode = TextUtils.isEmpty(value) ? "0" : value;
                mTxtUse.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
            } else if (name.equals("ABSTRACT_CN")) {
                mAbstract = value;
                mTxtAbstract.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                mTxtAbstract.setText(Html.fromHtml("<font color='#999999'>摘要：</font>" + value));
            } else if (name.equals("KEYWORD_CN")) {
                mKnow.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                mKnow.setText(Html.fromHtml("<font color='#999999'>关键词：</font>" + value));
            } else if (name.equals("ZTCLS")) {
                mClcCode = value;
                mClass.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                mClass.setText(Html.fromHtml("<font color='#999999'>分类号：</font>" + value));
            } else if (name.equals("PAGE")) {
                mPageCode = value;
                // A page value of "" or "-1" hides the line; a value such as "12" shows the
                // caption followed by 12.
                mPageNum.setVisibility(value.equals("") || value.equals("-1") ? View.GONE : View.VISIBLE);
                mPageNum.setText(Html.fromHtml("<font color='#999999'>页数：</font>" + value));
            } else if (name.equals("YEAR") && !value.equals("")) {
                yearValue = value;
                mYear = value;
            } else if (name.equals("ISSUE") && !value.equals("")) {
                mPeriod = value;
            } else if (name.equals("WLYM")) {
                mWlymPage = mList.get(i).getValue();
            } else if (name.equals("CDR")) {
                mDiscNo = mList.get(i).getValue();
            } else if (name.equals("LYDB")) {
                mResourceType = mList.get(i).getValue();
            }
        }
        // 可下载的普通文献同时提供EPUB下载
        mRlEpub.setVisibility(isDown(mTypeStr) ? View.VISIBLE : View.GONE);
        // Runs after the loop so the browsing record carries every value the loop collected. Every
        // field parser ends the same way.
        tellBackBrousing();
    }

    /*
    创新成果详情
     */
    private void getInnovationContent() {
        // CXCG records are read rather than downloaded: the download row and the read-online link
        // are hidden, and txt_look, captioned by the caller, becomes the entry to the original.
        // Each name is tested by its own if statement instead of an else-if chain, so the order of
        // fields in the list does not matter here.
        mRlDown.setVisibility(View.GONE);
        txtReadOnline.setVisibility(View.GONE);
        mTxtLook.setVisibility(View.VISIBLE);
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> fieldInfos = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < fieldInfos.size(); i++) {
            if (fieldInfos.get(i).getName().equals("TI_CN")) {
                mTitleName = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                try {
                    mPoliceTitle.setText(fieldInfos.get(i).getValue().replace("\r", "").replace("\n", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (SelfSharedPreferences.getInstance(this).Read("userId") != null && manager != null && manager.getAttachmentState((mTitleName + ".caj"), mTitleName, null) == -1) {
                    mDownloadBtn.setVisibility(View.GONE);
                    mDownloading.setVisibility(View.GONE);
                    mDownloadFinish.setVisibility(View.VISIBLE);
                    mCannotDownload.setVisibility(View.GONE);
                }
            }
            if (fieldInfos.get(i).getName().equals("AU_CN")) {
                mAuthorName = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                try {
                    mPoliceOffice.setText(Html.fromHtml("<font color='#999999'>主要创作人：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("CYCZR")) {
                try {
                    mPoliceTheDate.setText(Html.fromHtml("<font color='#999999'>参与创作人：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("CXFXMC")) {//创新方向
                try {
                    mPoliceMaterialDate.setText(Html.fromHtml("<font color='#999999'>创新方向：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("HYFLMC")) {//行业分类
                mAddressCode = fieldInfos.get(i).getValue();
                try {
                    mPoliceSrc.setText(Html.fromHtml("<font color='#999999'>行业分类：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A non-empty PUBLISH_DATE fills yearValue, mYear and mPubTime with the same full
            // string, so the browsing record's year slot receives the whole publish date, and the
            // date becomes the first choice for the download task.
            if (fieldInfos.get(i).getName().equals("PUBLISH_DATE")) {
                if (!fieldInfos.get(i).getValue().equals("")) {
                    yearValue = fieldInfos.get(i).getValue();
                    mYear = fieldInfos.get(i).getValue();
                    mPubTime = fieldInfos.get(i).getValue();
                }
                try {
                    mMessageNumber.setText(Html.fromHtml("<font color='#999999'>评选时间：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("AUC")) {
                authorCode = fieldInfos.get(i).getValue();
            }
            if (fieldInfos.get(i).getName().equals("GRADE")) {//评级
                try {
                    mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>评级：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("DWJJ")) {//单位简介
                mAbstract = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                try {
                    mTimeNess.setText(Html.fromHtml("<font color='#999999'>单位简介：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("CITING_TIMES")) {
                if (TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    // setValue writes "0" back into the field bean itself, so mDetailsContentBean
                    // holds the default from then on as well.
                    fieldInfos.get(i).setValue("0");
                }
                mUseCode = fieldInfos.get(i).getValue();
                mTxtCite.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
            }
            if (fieldInfos.get(i).getName().equals("DOWN_TIMES")) {
                if (TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    fieldInfos.get(i).setValue("0");
                }
                mDownLoadCounts = fieldInfos.get(i).getValue();
                mTxtDown.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mDownLoadCounts));
            }
            if (fieldInfos.get(i).getName().equals("ORG")) {
                mIssue = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                mLyAddress = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
            }
            if (fieldInfos.get(i).getName().equals("WLYM")) {
                mWlymPage = fieldInfos.get(i).getValue();
            }
            if (fieldInfos.get(i).getName().equals("CGBJ")) {//成果背景
                try {
                    mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>成果背景：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("NHZY")) {//内涵和做法
                try {
                    mTextKey.setText(Html.fromHtml("<font color='#999999'>内涵和做法：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("CGXG")) { //成果效果
                mTextPage.setVisibility(View.VISIBLE);
                try {
                    mTextPage.setText(Html.fromHtml("<font color='#999999'>效果：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("ISSUE")) {
                if (!fieldInfos.get(i).getValue().equals("")) {
                    mPeriod = fieldInfos.get(i).getValue();
                }
            }
            if (fieldInfos.get(i).getName().equals("CDR")) {
                mDiscNo = fieldInfos.get(i).getValue();
            }
            if (fieldInfos.get(i).getName().equals("LYDB")) {//资源类型
                mResourceType = fieldInfos.get(i).getValue();
            }
        }
        tellBackBrousing();
    }

    /**
     * 获取行业成果相关
     */

    private void getRPContent() {
        // Collects every field first and only afterwards decides what to show, because the
        // captions depend on the full product ID: the same TextViews are reused with different
        // captions for each RP subtype. An RP subtype not named below falls to the last branch,
        // which shows author and publish date.
        mRlDown.setVisibility(View.GONE);
        txtReadOnline.setVisibility(View.GONE);
        mTxtLook.setVisibility(View.VISIBLE);
        mTxtLink.setVisibility(View.VISIBLE);
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> list = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals("TI_CN")) {
                mTitleName = list.get(i).getValue().replace("\r", "").replace("\n", "");
                try {
                    mPoliceTitle.setText(list.get(i).getValue().replace("\r", "").replace("\n", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (list.get(i).getName().equals("PUBLISH_DATE")) {
                mPubTime = list.get(i).getValue();
            }

            if (list.get(i).getName().equals("SRC")) {
                mAddressCode = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("CITING_TIMES")) {
                if (TextUtils.isEmpty(list.get(i).getValue())) {
                    list.get(i).setValue("0");
                }
                mUseCode = list.get(i).getValue();
                mTxtCite.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
            }
            if (list.get(i).getName().equals("DOWN_TIMES")) {
                if (TextUtils.isEmpty(list.get(i).getValue())) {
                    list.get(i).setValue("0");
                }
                mDownLoadCounts = list.get(i).getValue();
                mTxtDown.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mDownLoadCounts));
            }
            if (list.get(i).getName().equals("ORG")) {
                mIssue = list.get(i).getValue().replace("\r", "").replace("\n", "");
                mLyAddress = list.get(i).getValue().replace("\r", "").replace("\n", "");
            }

            if (list.get(i).getName().equals("WLYM")) {
                mWlymPage = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("SNAPSHOT")) {
                mAbstract = list.get(i).getValue().replace("\r", "").replace("\n", "");
            }
            if (list.get(i).getName().equals("YEAR")) {
                if (!list.get(i).getValue().equals("")) {
                    yearValue = list.get(i).getValue();
                    mYear = list.get(i).getValue();
                }

            }
            if (list.get(i).getName().equals("ISSUE")) {
                if (!list.get(i).getValue().equals("")) {
                    mPeriod = list.get(i).getValue();
                }
            }
            if (list.get(i).getName().equals("CDR")) {
                mDiscNo = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("LYDB")) {
                mResourceType = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("PROVINCE")) {
                province = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("CLS_1")) {
                CLS_1 = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("CLS_2")) {
                CLS_2 = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("CLS_3")) {
                CLS_3 = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("URL")) {
                RP_URL = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("AU_CN")) {
                RP_AU = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("TEXT")) {
                RP_TEXT = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("BH_NO")) {
                RP_BH_NO = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("R_STAUS")) {
                RP_STAUS = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("AUC")) {
                authorCode = list.get(i).getValue();
            }
        }

        try {
            // RP records show neither download nor citation counts, even though the loop above
            // reads them; both counts still go into mDownLoadCounts and mUseCode for the browsing
            // record.
            mTxtDown.setVisibility(View.GONE);
            mTxtCite.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // txt_look and txt_link were made visible at the top. Each is hidden again when there is
        // no text or address to open in OrderLinkActivity.
        if (TextUtils.isEmpty(RP_TEXT)) {
            mTxtLook.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(RP_URL)) {
            mTxtLink.setVisibility(View.GONE);
        }
        // For RPZG the lines, top to bottom, are: the purchasing unit from ORG, the publish date,
        // the notice type from CLS_1, the province, the purchased item from CLS_2, the level from
        // CLS_3 and a text snapshot. Each line is hidden when its value is empty.
        if (mTypeStr.equals("RPZG")) {
            if (!TextUtils.isEmpty(mIssue)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>采购单位：</font>" + mIssue));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPubTime)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(CLS_1)) {
                mTimeNess.setVisibility(View.VISIBLE);
                mTimeNess.setText(Html.fromHtml("<font color='#999999'>公告类型：</font>" + CLS_1));
            } else {
                mTimeNess.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(province)) {
                mTextSnapshot.setVisibility(View.VISIBLE);
                mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>省份：</font>" + province));
            } else {
                mTextSnapshot.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(CLS_2)) {
                mTextKey.setVisibility(View.VISIBLE);
                mTextKey.setText(Html.fromHtml("<font color='#999999'>采购品目：</font>" + CLS_2));
            } else {
                mTextKey.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(CLS_3)) {
                mTextPage.setVisibility(View.VISIBLE);
                mTextPage.setText(Html.fromHtml("<font color='#999999'>标讯级别：</font>" + CLS_3));
            } else {
                mTextPage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mAbstract)) {
                mTextClc.setVisibility(View.VISIBLE);
                mTextClc.setText(Html.fromHtml("<font color='#999999'>正文快照：</font>" + mAbstract));
            } else {
                mTextClc.setVisibility(View.GONE);
            }

        } else if (mTypeStr.equals("RPGW")) {

            // RPGW reuses the first four lines for the issuing body from ORG, the publish date,
            // the document kind from CLS_1 and the text snapshot; the views after them keep
            // whatever visibility the layout gave them.
            if (!TextUtils.isEmpty(mIssue)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>发布机关：</font>" + mIssue));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPubTime)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(CLS_1)) {
                mTimeNess.setVisibility(View.VISIBLE);
                mTimeNess.setText(Html.fromHtml("<font color='#999999'>文种：</font>" + CLS_1));
            } else {
                mTimeNess.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mAbstract)) {
                mTextSnapshot.setVisibility(View.VISIBLE);
                mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>正文快照：</font>" + mAbstract));
            } else {
                mTextSnapshot.setVisibility(View.GONE);
            }
        } else if (mTypeStr.equals("RPHX")) {
            // RPHX puts the SRC source first, then the publish date and the snapshot. RPZJ shows
            // only the date, and RPZB the date and the snapshot under the abstract caption.
            if (!TextUtils.isEmpty(mAddressCode)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>来源：</font>" + mAddressCode));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPubTime)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mAbstract)) {
                mTimeNess.setVisibility(View.VISIBLE);
                mTimeNess.setText(Html.fromHtml("<font color='#999999'>正文快照：</font>" + mAbstract));
            } else {
                mTimeNess.setVisibility(View.GONE);
            }
        } else if (mTypeStr.equals("RPZJ")) {
            if (!TextUtils.isEmpty(mPubTime)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }
        } else if (mTypeStr.equals("RPZB")) {
            if (!TextUtils.isEmpty(mPubTime)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mAbstract)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>摘要：</font>" + mAbstract));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }
        } else if (mTypeStr.equals("RPQB")) {
            // RPQB shows the standard number from BH_NO, the issuing unit from ORG, the publish
            // date and the standard status from R_STAUS, again hiding each line whose value is
            // empty.
            if (!TextUtils.isEmpty(RP_BH_NO)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>标准号：</font>" + RP_BH_NO));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mIssue)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布单位：</font>" + mIssue));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPubTime)) {
                mTimeNess.setVisibility(View.VISIBLE);
                mTimeNess.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mTimeNess.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(RP_STAUS)) {
                mTextSnapshot.setVisibility(View.VISIBLE);
                mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>标准状态：</font>" + RP_STAUS));
            } else {
                mTextSnapshot.setVisibility(View.GONE);
            }

        } else if (mTypeStr.equals("RPLY")) {
            // RPLY shows the speaker from AU_CN and the date; RPHH shows the date and then the SRC
            // source.
            if (!TextUtils.isEmpty(RP_AU)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>讲话人：</font>" + RP_AU));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPubTime)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }
        } else if (mTypeStr.equals("RPHH")) {
            if (!TextUtils.isEmpty(mPubTime)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mAddressCode)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>来源：</font>" + mAddressCode));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }
        } else {
            // The fallback for any other RP subtype shows the AU_CN author and the publish date.
            if (!TextUtils.isEmpty(RP_AU)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>作者：</font>" + RP_AU));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPubTime)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }
        }
        tellBackBrousing();
    }

    /**
     * Handles the four standard types. Every name is tested independently on each pass, so where
     * two names drive the same views the order of fields in the list decides the outcome. Each
     * access re-reads the field through the full getter chain from mDetailsContentBean.
     */
    private void getCriterionContent() {
        for (int i = 0; i < mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().size(); i++) {
            // IS_FULLTEXT "1" offers the download button and anything else shows cannot-download,
            // whatever isDown chose earlier. Since TI_CN can also set the finished row, the later
            // of the two in the list wins: an IS_FULLTEXT of "1" listed after TI_CN turns a
            // finished row back into a download button.
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("IS_FULLTEXT")) {
                if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getValue().equals("1")) {
                    try {
                        mCannotDownload.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//显示无法下载
                    try {
                        mCannotDownload.setVisibility(View.VISIBLE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("TI_CN")) {//文献名称
                mTitleName = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue().replace("\r", "").replace("\n", "");
                mPoliceTitle.setText(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue().replace("\r", "").replace("\n", ""));
                // The same finished-state lookup as the other parsers: task key title plus ".caj",
                // checked only for a logged-in user once manager exists.
                if (SelfSharedPreferences.getInstance(OrderArticleContentActivity.this).Read("userId") != null && manager != null) {
                    int state = manager.getAttachmentState(mTitleName + ".caj", mTitleName, null);
                    if (state == -1) {//下载完成
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.VISIBLE);
                        mCannotDownload.setVisibility(View.GONE);
                    }
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("TI_EN")) {//英文名
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mPoliceOffice.setVisibility(View.VISIBLE);
                    mPoliceOffice.setText(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", ""));
                } else {
                    mPoliceOffice.setVisibility(View.GONE);
                }
            }
            // The standard number is shown and also stored in mLyAddress, the value the browsing
            // record and download list entry carry in that slot.
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("REQUEST_NO")) {//标准号
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mPoliceTheDate.setVisibility(View.VISIBLE);
                    mLyAddress = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "");
                    mPoliceTheDate.setText(Html.fromHtml("<font color='#999999'>标准号：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));

                } else {
                    mPoliceTheDate.setVisibility(View.GONE);
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("AU_CN")) {//起草人
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mPoliceSrc.setVisibility(View.VISIBLE);
                    mAuthorName = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "");
                    mPoliceSrc.setText(Html.fromHtml("<font color='#999999'>起草人：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceSrc.setVisibility(View.GONE);
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("SRC")) {
                mAddressCode = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue();
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("CITING_TIMES")) {//被引
                if (TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).setValue("0");
                }
                mUseCode = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getValue();
                mTxtCite.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("DOWN_TIMES")) {//下载
                if (TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).setValue("0");
                }
                mDownLoadCounts = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getValue();
                mTxtDown.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mDownLoadCounts));
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("R_STAUS")) {//标准状态
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mMessageNumber.setVisibility(View.VISIBLE);
                    mMessageNumber.setText(Html.fromHtml("<font color='#999999'>标准状态：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mMessageNumber.setVisibility(View.GONE);
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("WLYM")) {
                mWlymPage = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue();
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("PUBLISH_DATE")) {//发布日期
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mPotencyLevel.setVisibility(View.VISIBLE);
                    mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPotencyLevel.setVisibility(View.GONE);
                }
            }
            //实施日期
            if ((mTypeStr.equals("SCSF") || mTypeStr.equals("SCHF"))) {
                // Only SCSF and SCHF use DATE_IMPL, and only SCSD and SOSD use PUBLICATIONCYCLE
                // just below. Both fill mTimeNess under the same implementation-date caption and
                // both become mPubTime, the first choice for the download task date.
                if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("DATE_IMPL")) {
                    if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue())) {
                        mTimeNess.setVisibility(View.VISIBLE);
                        mPubTime = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue();
                        mTimeNess.setText(Html.fromHtml("<font color='#999999'>实施日期：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "")));
                    } else {
                        mTimeNess.setVisibility(View.GONE);
                    }
                }
            }
            //发布周期，显示在实施日期一栏
            if ((mTypeStr.equals("SCSD") || mTypeStr.equals("SOSD"))) {
                if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("PUBLICATIONCYCLE")) {
                    if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue())) {
                        mTimeNess.setVisibility(View.VISIBLE);
                        mPubTime = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue();
                        mTimeNess.setText(Html.fromHtml("<font color='#999999'>实施日期：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "")));
                    } else {
                        mTimeNess.setVisibility(View.GONE);
                    }
                }
            }
            // SCSF takes the issuing department from ORG_RELEASE and the other three types take it
            // from ORG; either way it becomes mIssue.
            if (mTypeStr.equals("SCSF")) {
                if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("ORG_RELEASE")) {//发布部门
                    if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue())) {
                        mTextSnapshot.setVisibility(View.VISIBLE);
                        mIssue = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "");
                        mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>发布部门：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "")));
                    } else {
                        mTextSnapshot.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("ORG")) {//发布部门
                    if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue())) {
                        mTextSnapshot.setVisibility(View.VISIBLE);
                        mIssue = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "");
                        mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>发布部门：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "")));
                    } else {
                        mTextSnapshot.setVisibility(View.GONE);
                    }
                }
            }
            // Unlike the other parsers, YEAR is stored here even when empty, so an empty YEAR
            // later in the list clears a value set earlier.
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("YEAR")) {//年

                yearValue = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue();
                mYear = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getValue();
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("ORG_SHOW")) {//起草单位
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mTextKey.setVisibility(View.VISIBLE);
                    mTextKey.setText(Html.fromHtml("<font color='#999999'>起草单位：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mTextKey.setVisibility(View.GONE);
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("ABSTRACT_CN")) {//中文摘要
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    // mAbstract keeps the caption as a prefix, for example "摘要：" followed by the
                    // text, because it is also the share description. An empty abstract leaves
                    // both mAbstract and the line unchanged.
                    mAbstract = "摘要：" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "");
                    try {
                        mTextPage.setVisibility(View.VISIBLE);
                        mTextPage.setText(Html.fromHtml("<font color='#999999'>摘要：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("CLS_CN")) {//中国标准分类号
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mTextClc.setVisibility(View.VISIBLE);
                    mTextClc.setText(Html.fromHtml("<font color='#999999'>中国标准分类号：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mTextClc.setVisibility(View.GONE);
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("CLS_EN")) {//国际标准分类号
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mEnClc.setVisibility(View.VISIBLE);
                    mEnClc.setText(Html.fromHtml("<font color='#999999'>国际标准分类号：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mEnClc.setVisibility(View.GONE);
                }
            }
            // The page count is cleaned of three exact suffix spellings in turn; for example
            // "36P;A4" shows as "36", and "20p:A4" as "20".
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("PAGE")) {//总页数
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mPageClc.setVisibility(View.VISIBLE);
                    mPageClc.setText(Html.fromHtml("<font color='#999999'>总页数：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "").replace("p:A4", "").replace("P.;A4", "").replace("P;A4", "")));
                } else {
                    mPageClc.setVisibility(View.GONE);
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("ISSUE")) {//期
                // An empty ISSUE keeps the previous mPeriod; only a non-empty value replaces it.
                if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getValue().equals("")) {
                } else {
                    mPeriod = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue();
                }
            }

            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("CDR")) {
                mDiscNo = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue();
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("LYDB")) {
                mResourceType = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue();
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("AUC")) {
                authorCode = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue();
            }
        }
        tellBackBrousing();
    }

    //成果相关内容：读取字段列表，填充详情视图和下载状态
    private void getAchieveContent(){
        // Fills the SNAD layout: the first completing unit from ORG, the completers from AU_CN,
        // then the classification numbers, category, research period, entry year and summary, each
        // hidden when empty. DATE_IMPL becomes mPubTime and so the first choice for the download
        // date.
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> list = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i =0;i<list.size();i++){
            if (list.get(i).getName().equals("TI_CN")){
                mTitleName = list.get(i).getValue().replace("\r", "").replace("\n", "");
                mPoliceTitle.setText(list.get(i).getValue().replace("\r", "").replace("\n", ""));
                if (SelfSharedPreferences.getInstance(this).Read("userId") != null && manager != null
                        && manager.getAttachmentState(mTitleName + ".caj", mTitleName, null) == -1) {
                    mDownloadBtn.setVisibility(View.GONE);
                    mDownloading.setVisibility(View.GONE);
                    mDownloadFinish.setVisibility(View.VISIBLE);
                    mCannotDownload.setVisibility(View.GONE);
                }
            }

            if (list.get(i).getName().equals("AUC")){
                authorCode = list.get(i).getValue();
            }

            if (list.get(i).getName().equals("ORG")){
                mIssue = list.get(i).getValue().replace("\r", "").replace("\n", "");
                mLyAddress = list.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mPoliceOffice.setVisibility(View.VISIBLE);
                    mPoliceOffice.setText(Html.fromHtml("<font color='#999999'>第一完成单位：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else {
                    mPoliceOffice.setVisibility(View.GONE);
                }
            }
            if (list.get(i).getName().equals("AU_CN")){
                mAuthorName = list.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mPoliceTheDate.setVisibility(View.VISIBLE);
                    mPoliceTheDate.setText(Html.fromHtml("<font color='#999999'>成果完成人：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else {
                    mPoliceTheDate.setVisibility(View.GONE);
                }
            }
            if (list.get(i).getName().equals("SRC")) {
                mAddressCode = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("DATE_IMPL")){
                mPubTime = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("CITING_TIMES")) {
                if (TextUtils.isEmpty(list.get(i).getValue())){
                    list.get(i).setValue("0");
                }
                mUseCode = list.get(i).getValue();
                mTxtCite.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
            }
            if (list.get(i).getName().equals("DOWN_TIMES")) {
                if (TextUtils.isEmpty(list.get(i).getValue())){
                    list.get(i).setValue("0");
                }
                mDownLoadCounts = list.get(i).getValue();
                mTxtDown.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mDownLoadCounts));
            }
            if (list.get(i).getName().equals("ZTCLS")) {
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mMessageNumber.setVisibility(View.VISIBLE);
                    mMessageNumber.setText(Html.fromHtml("<font color='#999999'>中图分类号：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));

                }else {
                    mMessageNumber.setVisibility(View.GONE);
                }
            }
            if (list.get(i).getName().equals("WLYM")) {
                mWlymPage = list.get(i).getValue();
            }

            if (list.get(i).getName().equals("EXT_CLS")) {
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mPotencyLevel.setVisibility(View.VISIBLE);
                    mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>学科分类号：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));

                }else {
                    mPotencyLevel.setVisibility(View.GONE);
                }
            }
            if (list.get(i).getName().equals("S_CODE")) {
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mTimeNess.setVisibility(View.VISIBLE);
                    mTimeNess.setText(Html.fromHtml("<font color='#999999'>成果类别：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));

                }else {
                    mTimeNess.setVisibility(View.GONE);
                }
            }
            if (list.get(i).getName().equals("DATE_SE")) {
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mTextSnapshot.setVisibility(View.VISIBLE);
                    mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>研究起止时间：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));

                }else {
                    mTextSnapshot.setVisibility(View.GONE);
                }
            }
            if (list.get(i).getName().equals("YEAR")) {
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mTextKey.setVisibility(View.VISIBLE);
                    mTextKey.setText(Html.fromHtml("<font color='#999999'>成果入库时间：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else {
                    mTextKey.setVisibility(View.GONE);
                }
                yearValue = list.get(i).getValue();
                mYear = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("ABSTRACT_CN")) {
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mTextPage.setVisibility(View.VISIBLE);
                    mTextPage.setText(Html.fromHtml("<font color='#999999'>成果简介：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else {
                    mTextPage.setVisibility(View.GONE);
                }
                mAbstract = "成果简介：" + list.get(i).getValue().replace("\r", "").replace("\n", "");
            }
            // mTextClc is hidden on every pass of the loop; no field in this parser shows it.
            mTextClc.setVisibility(View.GONE);
            if (list.get(i).getName().equals("ISSUE")) {
                if (!list.get(i).getValue().equals("")){
                    mPeriod = list.get(i).getValue();
                }
            }
            if (list.get(i).getName().equals("CDR")) {
                mDiscNo = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("LYDB")) {
                mResourceType = list.get(i).getValue();
            }
        }
        tellBackBrousing();
    }

    /**
     * A non-empty YEAR sets yearValue, mYear and mPubTime together, so the yearbook year serves as
     * both the download date and the browsing year. ABSTRACT_CN is stored with the body-text
     * caption as mAbstract even when empty, giving just the caption.
     */
    private void getYearBookContent() {
        // Fill the views and values from the yearbook article's field list
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> mlist = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getName().equals("TI_CN")) {
                mTitleName=mlist.get(i).getValue().replace("\r", "").replace("\n", "");
                mPoliceTitle.setText(mlist.get(i).getValue().replace("\r", "").replace("\n", ""));
                if(SelfSharedPreferences.getInstance(this).Read("userId")!=null&& manager != null && manager.getAttachmentState(mTitleName+".caj", mTitleName,null)==-1){
                    mDownloadBtn.setVisibility(View.GONE);
                    mDownloading.setVisibility(View.GONE);
                    mDownloadFinish.setVisibility(View.VISIBLE);
                    mCannotDownload.setVisibility(View.GONE);
                }
            }
            if (mlist.get(i).getName().equals("YEAR")) {
                if(!TextUtils.isEmpty(mlist.get(i).getValue())) {
                    mPoliceOffice.setVisibility(View.VISIBLE);
                    yearValue=mlist.get(i).getValue();
                    mYear=mlist.get(i).getValue();
                    mPubTime=mlist.get(i).getValue();
                    mPoliceOffice.setText(Html.fromHtml("<font color='#999999'>年鉴年份：</font>" + mlist.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else{
                    mPoliceOffice.setVisibility(View.GONE);
                }
            }
            if (mlist.get(i).getName().equals("PART")) {
                if(!TextUtils.isEmpty(mlist.get(i).getValue())) {
                    mPoliceTheDate.setVisibility(View.VISIBLE);
                    mPoliceTheDate.setText(Html.fromHtml("<font color='#999999'>目录：</font>" + mlist.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else{
                    mPoliceTheDate.setVisibility(View.GONE);
                }
            }

            if (mlist.get(i).getName().equals("LAN")) {
                if(!TextUtils.isEmpty(mlist.get(i).getValue())) {
                    mPoliceMaterialDate.setVisibility(View.VISIBLE);
                    mPoliceMaterialDate.setText(Html.fromHtml("<font color='#999999'>语种：</font>" + mlist.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else{
                    mPoliceMaterialDate.setVisibility(View.GONE);
                }
            }
            if (mlist.get(i).getName().equals("AU_CN")) {
                mAuthorName = mlist.get(i).getValue().replace("\r", "").replace("\n", "");
                if(!TextUtils.isEmpty(mlist.get(i).getValue())) {
                    mMessageNumber.setVisibility(View.VISIBLE);
                    mMessageNumber.setText(Html.fromHtml("<font color='#999999'>责任说明：</font>" + mlist.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else{
                    mMessageNumber.setVisibility(View.GONE);
                }
            }
            if (mlist.get(i).getName().equals("AUC")) {
                authorCode = mlist.get(i).getValue();
            }

            if (mlist.get(i).getName().equals("ORG_CHIEF")) {
                if(!TextUtils.isEmpty(mlist.get(i).getValue())) {
                    mPotencyLevel.setVisibility(View.VISIBLE);
                    mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>主编单位：</font>" + mlist.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else{
                    mPotencyLevel.setVisibility(View.GONE);
                }
            }
            if (mlist.get(i).getName().equals("CITING_TIMES")) {
                if(TextUtils.isEmpty(mlist.get(i).getValue())){
                    mlist.get(i).setValue("0");
                }
                mUseCode=mlist.get(i).getValue();
                mTxtCite.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
            }
            if (mlist.get(i).getName().equals("DOWN_TIMES")) {
                if(TextUtils.isEmpty(mlist.get(i).getValue())){
                    mlist.get(i).setValue("0");
                }
                mDownLoadCounts=mlist.get(i).getValue();
                mTxtDown.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mDownLoadCounts));
            }
            if (mlist.get(i).getName().equals("SRC")) {
                mAddressCode =mlist.get(i).getValue();
            }
            if (mlist.get(i).getName().equals("ORG")) {
                mIssue=mlist.get(i).getValue().replace("\r", "").replace("\n", "");
                mLyAddress=mlist.get(i).getValue().replace("\r", "").replace("\n", "");
            }
            if (mlist.get(i).getName().equals("WLYM")) {
                mWlymPage =mlist.get(i).getValue();
            }
            if (mlist.get(i).getName().equals("ABSTRACT_CN")) {
                mAbstract = "正文内容：" + mlist.get(i).getValue().replace("\r", "").replace("\n", "");
                if(!TextUtils.isEmpty(mlist.get(i).getValue())) {
                    mTextSnapshot.setVisibility(View.VISIBLE);
                    mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>正文内容：</font>" + mlist.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else{
                    mTextSnapshot.setVisibility(View.GONE);
                }
            }
            if (mlist.get(i).getName().equals("ISSUE")) {
                if (!mlist.get(i).getValue().equals("")) {
                    mPeriod = mlist.get(i).getValue();
                }
            }
            if (mlist.get(i).getName().equals("CDR")) {
                mDiscNo =mlist.get(i).getValue();
            }
            if (mlist.get(i).getName().equals("LYDB")) {
                mResourceType =mlist.get(i).getValue();
            }
        }
        tellBackBrousing();
    }

    //处理专利详情
    private void getPatentContent() {
        new ForegroundColorSpan(getResources().getColor(R.color.txt_state));
        // Lays out SCPD and SOPD patents in the policy-style block: application number,
        // publication number, applicant, inventor, application date, publication date, agency and
        // agent. REQUEST_AU becomes mLyAddress and REQUEST_DATE becomes mPubTime, the first choice
        // for the download date.
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> fieldInfos =
                mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < fieldInfos.size(); i++) {
            //大标题
            if (fieldInfos.get(i).getName().equals("TI_CN")) {
                mTitleName = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                mPoliceTitle.setText(fieldInfos.get(i).getValue().replace("\r", "").replace("\n", ""));
                if (SelfSharedPreferences.getInstance(this).Read("userId") != null && manager != null) {
                    int attachmentState = manager.getAttachmentState(mTitleName + ".caj", mTitleName,null);
                    if (attachmentState == -1) {
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.VISIBLE);
                        mCannotDownload.setVisibility(View.GONE);
                    }
                }
            }
            //申请号
            if (fieldInfos.get(i).getName().equals("REQUEST_NO")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceOffice.setVisibility(View.VISIBLE);
                    mPoliceOffice.setText(Html.fromHtml("<font color='#999999'>"+"申请号："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceOffice.setVisibility(View.GONE);
                }
            }

            //公开号
            if (fieldInfos.get(i).getName().equals("TI_SCPD")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceTheDate.setVisibility(View.VISIBLE);
                    mPoliceTheDate.setText(Html.fromHtml("<font color='#999999'>"+"公开号："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceTheDate.setVisibility(View.GONE);
                }
            }

            //申请人
            if (fieldInfos.get(i).getName().equals("REQUEST_AU")) {
                mLyAddress = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceMaterialDate.setVisibility(View.VISIBLE);
                    mPoliceMaterialDate.setText(Html.fromHtml("<font color='#999999'>"+"申请人："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceMaterialDate.setVisibility(View.GONE);
                }
            }
            //发明人
            if (fieldInfos.get(i).getName().equals("AU_CN")) {
                mAuthorName = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceSrc.setVisibility(View.VISIBLE);
                    mPoliceSrc.setText(Html.fromHtml("<font color='#999999'>"+"发明人："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceSrc.setVisibility(View.GONE);
                }
            }
            //作者code
            if (fieldInfos.get(i).getName().equals("AUC")) {
                authorCode = fieldInfos.get(i).getValue();
            }
            //申请日
            if (fieldInfos.get(i).getName().equals("REQUEST_DATE")) {
                mPubTime = fieldInfos.get(i).getValue();
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceDown.setVisibility(View.VISIBLE);
                    mPoliceDown.setText(Html.fromHtml("<font color='#999999'>"+"申请日："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceDown.setVisibility(View.GONE);
                }
            }

            //公开日
            if (fieldInfos.get(i).getName().equals("OPEN_DATE")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceCite.setVisibility(View.VISIBLE);
                    mPoliceCite.setText(Html.fromHtml("<font color='#999999'>"+"公开日："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceCite.setVisibility(View.GONE);
                }
            }
            //被引
            if (fieldInfos.get(i).getName().equals("CITING_TIMES")) {
                if (TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    fieldInfos.get(i).setValue("0");
                }
                mUseCode = fieldInfos.get(i).getValue();
                mTxtCite.setText(Html.fromHtml("<font color='#999999'>"+"被引："+"</font>" + mUseCode));
            }
            //下载
            if (fieldInfos.get(i).getName().equals("DOWN_TIMES")) {
                if (TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    fieldInfos.get(i).setValue("0");
                }
                mDownLoadCounts = fieldInfos.get(i).getValue();
                mTxtDown.setText(Html.fromHtml("<font color='#999999'>"+"下载："+"</font>" + mDownLoadCounts));
            }
            //专利代理机构
            if (fieldInfos.get(i).getName().equals("SRC")) {
                mAddressCode = fieldInfos.get(i).getValue();
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mMessageNumber.setVisibility(View.VISIBLE);
                    mMessageNumber.setText(Html.fromHtml("<font color='#999999'>"+"专利代理机构："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mMessageNumber.setVisibility(View.GONE);
                }
            }
            if (fieldInfos.get(i).getName().equals("ORG")) {
                mIssue = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
            }
            //页数
            if (fieldInfos.get(i).getName().equals("WLYM")) {
                mWlymPage = fieldInfos.get(i).getValue();
            }
            //代理人
            if (fieldInfos.get(i).getName().equals("AGENT")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPotencyLevel.setVisibility(View.VISIBLE);
                    mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>"+"代理人："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPotencyLevel.setVisibility(View.GONE);
                }
            }
            //摘要
            mTimeNess.setVisibility(View.GONE);
            if (fieldInfos.get(i).getName().equals("ABSTRACT_CN")) {
                mAbstract = "摘要："+fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mTextSnapshot.setVisibility(View.VISIBLE);
                    // Self-closing img tags in the abstract are replaced with a space before
                    // display, so "a<img src='x'/>b" shows as "a b"; tags written without the
                    // closing slash are left for Html.fromHtml.
                    mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>"+"摘要："+"</font>" + fieldInfos.get(i).getValue().replaceAll("<img[^>]*/>", " ").replace("\r", "").replace("\n", "")));
                } else {
                    mTextSnapshot.setVisibility(View.GONE);
                }
            }

            //关键词
            mTextKey.setVisibility(View.GONE);
            if (fieldInfos.get(i).getName().equals("YEAR") && !fieldInfos.get(i).getValue().equals("")) {
                yearValue = fieldInfos.get(i).getValue();
                mYear = fieldInfos.get(i).getValue();
            }

            //期
            if (fieldInfos.get(i).getName().equals("ISSUE") && !fieldInfos.get(i).getValue().equals("")) {
                mPeriod = fieldInfos.get(i).getValue();
            }

            //数据库
            if (fieldInfos.get(i).getName().equals("CDR")) {
                mDiscNo = fieldInfos.get(i).getValue();
            }
            //源数据库
            if (fieldInfos.get(i).getName().equals("LYDB")) {
                mResourceType = fieldInfos.get(i).getValue();
            }
        }
        //此方法为埋点
        tellBackBrousing();
    }

    /**
     * Used only for CRFD. TM_NAME goes to the title bar and to mTitleName; TM_SW is the HTML body,
     * shown in the WebView, and its first 50 characters with tags removed become mAbstract for
     * sharing and the browsing record.
     */
    private void getWebContent(){
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> fieldInfos =
                mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < fieldInfos.size(); i++) {
            //大标题
            if (fieldInfos.get(i).getName().equals("TM_NAME")) {
                mTitleName = fieldInfos.get(i).getValue();
                try {
                    mDetailsTitle.setText(fieldInfos.get(i).getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //作者code
            if (fieldInfos.get(i).getName().equals("AUC")) {
                authorCode = fieldInfos.get(i).getValue();
            }
            //内容
            if (fieldInfos.get(i).getName().equals("TM_SW")) {
                String tmsw= fieldInfos.get(i).getValue();
                // A longer body is cut to characters 0 through 49 before tag stripping, so a tag
                // cut at position 50 has no closing ">" and stays in mAbstract. A body of 50
                // characters or fewer is used whole.
                if(tmsw.length()>50){
                    String customer = tmsw.substring( 0, 50);
                    mAbstract =delHTMLTag(customer);
                }else{
                    String customer = tmsw;
                    mAbstract =delHTMLTag(customer);
                }

                // These settings are applied each time a TM_SW field appears. Wide viewport and
                // overview mode scale the page to the screen width, zoom gestures work with the
                // on-screen controls hidden, and text is set to the largest size. loadData then
                // takes the HTML string itself; with a null encoding it is treated as plain data,
                // not base64.
                WebSettings mWebSettingsDetail = mWebViewDetail.getSettings();
                mWebSettingsDetail.setJavaScriptEnabled(true);
                mWebSettingsDetail.setDomStorageEnabled(true);
                mWebSettingsDetail.setJavaScriptCanOpenWindowsAutomatically(true);
                mWebSettingsDetail.setAllowFileAccess(true);
                mWebSettingsDetail.setCacheMode(WebSettings.LOAD_DEFAULT);
                mWebSettingsDetail.setAppCacheEnabled(true);
                mWebSettingsDetail.setDatabaseEnabled(true);
                mWebSettingsDetail.setDefaultTextEncodingName("UTF-8");
                mWebSettingsDetail.setUseWideViewPort(true);
                mWebSettingsDetail.setLoadWithOverviewMode(true);
                mWebSettingsDetail.setGeolocationEnabled(true);
                //支持缩放
                mWebSettingsDetail.setSupportZoom(true);
                mWebSettingsDetail.setBuiltInZoomControls(true);
                //隐藏原生的缩放控件
                mWebSettingsDetail.setDisplayZoomControls(false);
                mWebSettingsDetail.setTextSize(WebSettings.TextSize.LARGEST);
                // 加载正文内容
                mWebViewDetail.loadData(tmsw,"text/html; charset=UTF-8", null);

            }
        }
        tellBackBrousing();
    }
    /**
     * Removes script and style blocks together with their contents, then every remaining tag, and
     * trims the result. "<style>p{}</style><p>Hi <b>there</b></p>" becomes "<p>Hi
     * <b>there</b></p>" and then "Hi there". Stripping all tags first would leave the script and
     * style text behind. The lazy quantifiers stop at the first closing tag, and matching ignores
     * case.
     */
    public static String delHTMLTag(String htmlStr){

        // 定义script的正则表达式

        String regEx_script="<script[^>]*?>[\\s\\S]*?<\\/script>";

        // 定义style的正则表达式

        String regEx_style="<style[^>]*?>[\\s\\S]*?<\\/style>";

        // 定义HTML标签的正则表达式

        String regEx_html="<[^>]+>";

        // [\s\S] matches any character including line breaks, so a script block spread over
        // several lines is removed as one match.
        Pattern p_script=Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE);

        Matcher m_script=p_script.matcher(htmlStr);

        htmlStr=m_script.replaceAll("");

        Pattern p_style=Pattern.compile(regEx_style,Pattern.CASE_INSENSITIVE);

        Matcher m_style=p_style.matcher(htmlStr);

        htmlStr=m_style.replaceAll("");

        Pattern p_html=Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);

        Matcher m_html=p_html.matcher(htmlStr);

        htmlStr=m_html.replaceAll("");

        htmlStr=htmlStr.trim();

        // 返回文本字符串

        return htmlStr;
    }

    //政策详情
    private void getPoliceContent() {

        new ForegroundColorSpan(getResources().getColor(R.color.txt_state));

        // Fills the CLKL policy layout: issuing body, publish date, source, implementation date,
        // document number, validity level, timeliness, snapshot, keywords, pages and class number.
        // DATE_IMPL, not PUBLISH_DATE, becomes mPubTime.
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> fieldInfos = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < fieldInfos.size(); i++) {
            if (fieldInfos.get(i).getName().equals("TI_CN")) {
                mTitleName = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                mPoliceTitle.setText(fieldInfos.get(i).getValue().replace("\r", "").replace("\n", ""));
                if (SelfSharedPreferences.getInstance(this).Read("userId") != null && manager != null) {
                    int state = manager.getAttachmentState(mTitleName + ".caj", mTitleName, null);
                    if (state == -1) {
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.VISIBLE);
                        mCannotDownload.setVisibility(View.GONE);
                    }
                }
            }

            if (fieldInfos.get(i).getName().equals("AUC")) {
                authorCode = fieldInfos.get(i).getValue();
            }

            if (fieldInfos.get(i).getName().equals("ORG")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceOffice.setVisibility(View.VISIBLE);
                    mPoliceOffice.setText(Html.fromHtml("<font color='#999999'>发布机关：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceOffice.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("PUBLISH_DATE")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceTheDate.setVisibility(View.VISIBLE);
                    mPoliceTheDate.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceTheDate.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("SRC")) {
                mAddressCode = fieldInfos.get(i).getValue();
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceSrc.setVisibility(View.VISIBLE);
                    mPoliceSrc.setText(Html.fromHtml("<font color='#999999'>来源：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceSrc.setVisibility(View.GONE);
                }
            }
            if (fieldInfos.get(i).getName().equals("DATE_IMPL")) {
                mPubTime = fieldInfos.get(i).getValue();
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceMaterialDate.setVisibility(View.VISIBLE);
                    mPoliceMaterialDate.setText(Html.fromHtml("<font color='#999999'>实施日期：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceMaterialDate.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("CITING_TIMES")) {
                if (TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    fieldInfos.get(i).setValue("0");
                }
                mUseCode = fieldInfos.get(i).getValue();
                try {
                    mPoliceCite.setVisibility(View.VISIBLE);
                    mPoliceCite.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The shared download and citation counters are hidden on every pass; for policies
            // both counts appear in mPoliceDown and mPoliceCite instead.
            mTxtDown.setVisibility(View.GONE);
            mTxtCite.setVisibility(View.GONE);
            if (fieldInfos.get(i).getName().equals("DOWN_TIMES")) {
                if (TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    fieldInfos.get(i).setValue("0");
                }
                mDownLoadCounts = fieldInfos.get(i).getValue();
                try {
                    mPoliceDown.setVisibility(View.VISIBLE);
                    mPoliceDown.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (fieldInfos.get(i).getName().equals("FWZH")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mMessageNumber.setVisibility(View.VISIBLE);
                    mMessageNumber.setText(Html.fromHtml("<font color='#999999'>发文字号：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mMessageNumber.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("ORG")) {
                mIssue = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                mLyAddress = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
            }

            if (fieldInfos.get(i).getName().equals("WLYM")) {
                mWlymPage = fieldInfos.get(i).getValue();
            }

            if (fieldInfos.get(i).getName().equals("XLJB")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPotencyLevel.setVisibility(View.VISIBLE);
                    mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>效力级别：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPotencyLevel.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("SXX")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mTimeNess.setVisibility(View.VISIBLE);
                    mTimeNess.setText(Html.fromHtml("<font color='#999999'>时效性：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mTimeNess.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("SNAPSHOT")) {
                mAbstract = "正文快照：" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mTextSnapshot.setVisibility(View.VISIBLE);
                    mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>正文快照：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mTextSnapshot.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("KEYWORD_CN")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mTextKey.setVisibility(View.VISIBLE);
                    mTextKey.setText(Html.fromHtml("<font color='#999999'>关键词：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mTextKey.setVisibility(View.GONE);
                }
            }

            // Pages and class number are only ever made visible here, never hidden, so those lines
            // keep the layout's visibility when the value is empty or "-1".
            if (fieldInfos.get(i).getName().equals("PAGE")) {
                mPageCode = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!mPageCode.equals("") && !mPageCode.equals("-1")) {
                    try {
                        mTextPage.setVisibility(View.VISIBLE);
                        mTextPage.setText(Html.fromHtml("<font color='#999999'>页数：</font>" + mPageCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (fieldInfos.get(i).getName().equals("ZTCLS")) {
                mClcCode = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!mClcCode.equals("")) {
                    try {
                        mTextClc.setVisibility(View.VISIBLE);
                        mTextClc.setText(Html.fromHtml("<font color='#999999'>分类号：</font>" + mClcCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (fieldInfos.get(i).getName().equals("YEAR")) {
                if (!(fieldInfos.get(i).getValue().equals(""))) {
                    yearValue = fieldInfos.get(i).getValue();
                    mYear = fieldInfos.get(i).getValue();
                }
            }

            if (fieldInfos.get(i).getName().equals("ISSUE")) {
                if (!(fieldInfos.get(i).getValue().equals(""))) {
                    mPeriod = fieldInfos.get(i).getValue();
                }
            }

            if (fieldInfos.get(i).getName().equals("CDR")) {
                mDiscNo = fieldInfos.get(i).getValue();
            }

            if (fieldInfos.get(i).getName().equals("LYDB")) {
                mResourceType = fieldInfos.get(i).getValue();
            }

        }
        tellBackBrousing();
    }

    /**
     * 案例部分的数据
     */
    private void getCaseContent() {
        ForegroundColorSpan foreCurrent = new ForegroundColorSpan(getResources().getColor(R.color.txt_state));
        // Fills the CLKC case layout under the general header: the trial court in mAuthor, the
        // judgment date in mPublishTime, prosecutor, parties, field, keywords, pages and class
        // number. KEYWORD_CN is read twice, once as the cause of action and once as keywords, and
        // becomes mAbstract.
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> mList = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < mList.size(); i++) {

            //获得标题
            if (mList.get(i).getName().equals("TI_CN")) {
                mTitleName = mList.get(i).getValue().replace("\r", "").replace("\n", "");
                mTitleView.setText(mList.get(i).getValue().replace("\r", "").replace("\n", ""));

                if (SelfSharedPreferences.getInstance(this).Read("userId") != null && manager != null){
                    int temp = manager.getAttachmentState(mTitleName + ".caj", mTitleName,null);
                    if (temp == -1) {
                        //已经完成的
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.VISIBLE);
                        mCannotDownload.setVisibility(View.GONE);
                    }
                }
            }

            // The time row of the general header is hidden on every pass, since case dates appear
            // in mPublishTime instead.
            mLlTime.setVisibility(View.GONE);
            //审理法院
            if (mList.get(i).getName().equals("SLFY")) {
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mAuthor.setVisibility(View.VISIBLE);
                    mAuthor.setText(Html.fromHtml("<font color='#999999'>审理法院：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mAuthor.setVisibility(View.GONE);
                }
            }

            //被引量
            if (mList.get(i).getName().equals("CITING_TIMES")) {
                if (TextUtils.isEmpty(mList.get(i).getValue())) {
                    mList.get(i).setValue("0");
                }
                mUseCode = mList.get(i).getValue();
                try {
                    mTxtUse.setVisibility(View.VISIBLE);
                    mTxtUse.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(mList.get(i).getName().equals("AUC")){
                authorCode = mList.get(i).getValue();
            }
            //下载量
            if (mList.get(i).getName().equals("DOWN_TIMES")) {
                if (TextUtils.isEmpty(mList.get(i).getValue())) {
                    DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean para = mList.get(i);
                    para.setValue("0");
                }
                mDownLoadCounts = mList.get(i).getValue();
                try {
                    mNum.setVisibility(View.VISIBLE);
                    mNum.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //时间
            if (mList.get(i).getName().equals("CPRQ")) {
                mPubTime = mList.get(i).getValue();
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mPublishTime.setVisibility(View.VISIBLE);
                    mPublishTime.setText(Html.fromHtml("<font color='#999999'>裁判日期：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPublishTime.setVisibility(View.GONE);
                }
            }
            if (mList.get(i).getName().equals("WLYM")) {
                mWlymPage = mList.get(i).getValue();
            }

            //检察机关
            if (mList.get(i).getName().equals("JCJG")) {
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mCaseIns.setVisibility(View.VISIBLE);
                    mCaseIns.setText(Html.fromHtml("<font color='#999999'>检察机关：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mCaseIns.setVisibility(View.GONE);
                }
            }
            //案由
            if (mList.get(i).getName().equals("KEYWORD_CN")) {
                mAbstract = mList.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mCaseReason.setVisibility(View.VISIBLE);
                    mCaseReason.setText(Html.fromHtml("<font color='#999999'>案由：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mCaseReason.setVisibility(View.GONE);
                }
            }

            //被告
            if (mList.get(i).getName().equals("BGJG")) {
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mCaseDefendant.setVisibility(View.VISIBLE);
                    mCaseDefendant.setText(Html.fromHtml("<font color='#999999'>被告：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mCaseDefendant.setVisibility(View.GONE);
                }
            }

            //原告
            if (mList.get(i).getName().equals("YGJG")) {
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mCaseProsecutor.setVisibility(View.VISIBLE);
                    mCaseProsecutor.setText(Html.fromHtml("<font color='#999999'>原告：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mCaseProsecutor.setVisibility(View.GONE);
                }
            }

            //领域
            if (mList.get(i).getName().equals("KEY_UNLAW")) {
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mCaseField.setVisibility(View.VISIBLE);
                    mCaseField.setText(Html.fromHtml("<font color='#999999'>涉及领域：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mCaseField.setVisibility(View.GONE);
                }
            }

            //关键词
            if (mList.get(i).getName().equals("KEYWORD_CN")) {
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mCaseKey.setVisibility(View.VISIBLE);
                    mCaseKey.setText(Html.fromHtml("<font color='#999999'>关键词：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mCaseKey.setVisibility(View.GONE);
                }
            }

            //页码
            if (mList.get(i).getName().equals("PAGE")) {
                mPageCode = mList.get(i).getValue();
                if (mPageCode.equals("") || mPageCode.equals("-1")) {
                } else {
                    try {
                        mCasePage.setVisibility(View.VISIBLE);
                        mCasePage.setText(Html.fromHtml("<font color='#999999'>页数：</font>" + mPageCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //分类号
            if (mList.get(i).getName().equals("ZTCLS")) {
                mClcCode = mList.get(i).getValue();
                if (mClcCode.equals("")) {
                } else {
                    try {
                        mCaseClc.setVisibility(View.VISIBLE);
                        mCaseClc.setText(Html.fromHtml("<font color='#999999'>分类号：</font>" + mClcCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            //年份
            if (mList.get(i).getName().equals("YEAR")) {
                if (!((mList.get(i).getValue()).equals(""))) {
                    yearValue = mList.get(i).getValue();
                    mYear = mList.get(i).getValue();
                }
            }
            //期数
            if (mList.get(i).getName().equals("ISSUE")) {
                if (!((mList.get(i).getValue()).equals(""))) {
                    mPeriod = mList.get(i).getValue();
                }
            }

            //来源地址
            if (mList.get(i).getName().equals("ORG")) {
                mIssue = mList.get(i).getValue().replace("\r", "").replace("\n", "");
                mLyAddress = mList.get(i).getValue().replace("\r", "").replace("\n", "");
            }
            //光盘号
            if (mList.get(i).getName().equals("CDR")) {
                mDiscNo = mList.get(i).getValue();
            }

            //来源
            if (mList.get(i).getName().equals("LYDB")) {
                mResourceType = mList.get(i).getValue();
            }
        }
        tellBackBrousing();
    }

    /**
     * Records the visit only when a title was found. Anonymous users get a local row tagged "FOOT"
     * with the user id and the current time, and "brousingSucess" is posted at once. Logged-in
     * users upload the same values through requestJson, and the event is posted only when the
     * server's Status is "true".
     */
    private void tellBackBrousing() {  //存入本地和上传浏览记录
        if (!TextUtils.isEmpty(mTitleName)) {
            if (SelfSharedPreferences.getInstance(OrderArticleContentActivity.this).Read("userId") == null) {
                LocalDataKeeper localDataKeeper = new LocalDataKeeper(mContext);
                Date date = new Date();
                // The yyyy-MM-dd HH:mm:ss pattern gives 24-hour device-local time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                LocalSQLInfo localSQLInfo = new LocalSQLInfo(UIUtils.getIndustryCode(), mProductCode,
                        mFileName, mTableName, mDiscNo, mTitleName, mAuthorName, authorCode, mLyAddress,
                        mAddressCode, mYear, mPeriod, Integer.valueOf(mUseCode), Integer.valueOf(mDownLoadCounts),
                        mPubTime, mResourceType, simpleDateFormat.format(date), UIUtils.getUserId() + "", "FOOT");
                localDataKeeper.saveLocalInfo(localSQLInfo);
                EventBus.getDefault().post("brousingSucess");
            } else {
                //上传服务器
                ((PostRequest) OkGo.post(Constants.URL_TELL_BROWSING_HISTORY)
                        .headers(headers).upJson(requestJson()))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e("=======告知后台浏览成功>>>>>>>>" + s);
                                try {
                                    JSONObject obj = new JSONObject(s);
                                    String states = obj.optString("Status");
                                    if (states.equals("true")) {
                                        EventBus.getDefault().post("brousingSucess");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LogUtils.e("=======告知后台浏览失败>>>>>>>>" + e.toString() + " " + response);
                            }
                        });
            }
        }
    }

    /**
     * Wraps one LocalSQLInfo for the current record in the common request envelope with the
     * account and a timestamp. The same body serves the browsing upload, addToMyDownLoad and
     * addCollect; it uses the shorter constructor, without the user id and tag that the local row
     * carries.
     */
    private String requestJson() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<LocalSQLInfo> localSQLInfoList = new ArrayList<>();

        LocalSQLInfo localSQLInfo = new LocalSQLInfo(UIUtils.getIndustryCode(), mProductCode,
                mFileName, mTableName, mDiscNo, mTitleName, mAuthorName, authorCode, mLyAddress,
                mAddressCode, mYear, mPeriod, Integer.valueOf(mUseCode), Integer.valueOf(mDownLoadCounts),
                mPubTime, mResourceType, simpleDateFormat.format(date));

        localSQLInfoList.add(localSQLInfo);
        return JsonUtils.requestCommonJson(UIUtils.getAccount(), simpleDateFormat.format(date), localSQLInfoList);
    }

    /**
     * 获取其他单位成果列表数据
     */
    private void initAchieveList() {
        // Only the CXCG and SNAD branches call this. SNAD asks the relate endpoint with relateType
        // "32", and CXCG asks the similar-record endpoint. A response with no component or no
        // article set hides the reference area; a non-matching body or an error leaves it as the
        // caller showed it.
        String mUrl = "";
        params.clear();
        params.put("tablename", mTableName);
        params.put("filename", mFileName);
        params.put("productCode", mProductCode);
        params.put("start", "1");
        params.put("pagesize", "10");
        params.put("industryCode", UIUtils.getIndustryCode());
        if (mTypeStr.equals("SNAD")) {
            mUrl = Constants.URL_RELATE_ARTICLE;
            params.put("relateType", "32");
        } else if (mTypeStr.equals("CXCG")) {
            mUrl = Constants.URL_SAME_ARTICLE;
        }

        ((GetRequest) OkGo.get(mUrl).headers(headers)
                .params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("获取成功其他单位科技成果列表======>>>>" + s);
                if (!s.startsWith("{\"Context\":{\"Component\"")) {
                    return;
                }
                mDetailReferBean = AppApplication.getGson().fromJson(s, DetalisListBean.class);
                if (mDetailReferBean != null) {
                    if (mDetailReferBean.getContext().getComponent() != null) {
                        if (mDetailReferBean.getContext().getComponent().getProductId() != null) {
                            String productId = mDetailReferBean.getContext().getComponent().getProductId();
                            // The adapter receives the one-letter code from getProductId, so
                            // "SNAD" becomes "Z" and an unlisted ID becomes "".
                            mDetailsReferAdapter.setProjectId(getProductId(productId));
                        }
                        mArticleRefer = mDetailReferBean.getContext().getComponent().getArticleSet();
                        if (mArticleRefer != null) {
                            dataBeanReferList.clear();
                            dataBeanReferList.addAll(DataUtils.getContentList(mArticleRefer));
                            mDetailsReferAdapter.setType(mTypeStr);
                            mDetailsReferAdapter.reloadRecyclerView(mArticleRefer, true);
                        } else {
                            mRlReference.setVisibility(View.GONE);
                        }
                    } else {
                        mRlReference.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("获取失败其他单位科技成果列表======>>>>" + e.toString() + "---" + response);
            }
        });
    }

    /**
     * 获取相似文献数据
     */
    private void initResembleData() {
        // Requests up to ten similar records, starting at 1, for the types isSimilar accepts. For
        // any other type the similar area is hidden and no request is sent.
        if (!isSimilar(mTypeStr)) {
            rl_resemble.setVisibility(View.GONE);
            return;
        }
        params.clear();
        params.put("tablename", mTableName);
        params.put("filename", mFileName);
        params.put("productCode", mProductCode);
        params.put("start", "1");
        params.put("pagesize", "10");
        params.put("industryCode", UIUtils.getIndustryCode());

        ((GetRequest) OkGo.get(Constants.URL_SAME_ARTICLE).headers(headers)
                .params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("获取成功相似文献列表======>>>>" + s);
                if (!s.startsWith("{\"Context\":{\"Component\"")) {
                    return;
                }
                getResembleArticle(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("获取失败相似文献列表======>>>>" + e.toString() + "---" + response);
            }
        });
    }

    /**
     * 解析相似文献的json数据
     */
    private void getResembleArticle(String s) {

        // Parses the similar list into the resemble adapter and its parallel DataBean list, then
        // shows the area. A null article set leaves the area's visibility unchanged.
        mDetailListBean = AppApplication.getGson().fromJson(s, DetalisListBean.class);
        if (mDetailListBean != null) {
            if (mDetailListBean.getContext().getComponent() != null) {
                if (mDetailListBean.getContext().getComponent().getProductId() != null) {
                    String productId = mDetailListBean.getContext().getComponent().getProductId();
                    mDetailsResembleAdapter.setProjectId(getProductId(productId));
                }
                mArticleResemble = mDetailListBean.getContext().getComponent().getArticleSet();
                if (mArticleResemble != null) {
                    rl_resemble.setVisibility(View.VISIBLE);
                    dataBeanResembleList.clear();
                    dataBeanResembleList.addAll(DataUtils.getContentList(mArticleResemble));
                    mDetailsResembleAdapter.setType(mTypeStr);
                    mDetailsResembleAdapter.reloadRecyclerView(mArticleResemble, true);
                }
            }
        }

    }

    /**
     * 根据参数判断获取不同列表数据
     */
    private void initListViewData() {
        // Always requests the relate endpoint. Six types add a relateType and a heading for the
        // list: SCPD "11", CYFD "21", SNAD "31", SCSF "41", SCHF "42" and CXCG "51". Any other
        // type sends no relateType and keeps the heading from the layout.
        params.clear();
        params.put("tablename", mTableName);
        params.put("filename", mFileName);
        params.put("productCode", mProductCode);
        params.put("start", "1");
        params.put("pagesize", "10");
        params.put("industryCode", UIUtils.getIndustryCode());
        if (mTypeStr.equals("SCPD")) {
            params.put("relateType", "11");
            mTxtRelate.setText("发明人发表文献");
        } else if (mTypeStr.equals("CYFD")) {
            params.put("relateType", "21");
            mTxtRelate.setText("同栏目文献");
        } else if (mTypeStr.equals("SNAD")) {
            params.put("relateType", "31");
            mTxtRelate.setText("成果完成人其他成果");
        } else if (mTypeStr.equals("SCSF")) {
            params.put("relateType", "41");
            mTxtRelate.setText("起草人其他标准");
        } else if (mTypeStr.equals("SCHF")) {
            params.put("relateType", "42");
            mTxtRelate.setText("国外相关标准");
        } else if (mTypeStr.equals("CXCG")) {
            params.put("relateType", "51");
            mTxtRelate.setText("相似文献");
        }

        ((GetRequest) OkGo.get(Constants.URL_RELATE_ARTICLE).headers(headers)
                .params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("获取成功其他文献列表======>>>>" + s);
                if (!s.startsWith("{\"Context\":{\"Component\"")) {
                    return;
                }
                getSameArticle(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("获取失败其他文献列表======>>>>" + e.toString() + "---" + response);
            }
        });
    }

    /**
     * 解析其他文献的json数据
     */
    private void getSameArticle(String s) {
        // Same parsing as getResembleArticle, but for mDetailsRyAdapter, dataBeanList and the
        // mRlSimilar area.
        mDetailListBean = AppApplication.getGson().fromJson(s, DetalisListBean.class);
        if (mDetailListBean != null) {
            if (mDetailListBean.getContext().getComponent() != null) {
                if (mDetailListBean.getContext().getComponent().getProductId() != null) {
                    String productId = mDetailListBean.getContext().getComponent().getProductId();
                    mDetailsRyAdapter.setProjectId(getProductId(productId));
                }
                mArticleSet = mDetailListBean.getContext().getComponent().getArticleSet();
                if (mArticleSet != null) {
                    mRlSimilar.setVisibility(View.VISIBLE);
                    dataBeanList.clear();
                    dataBeanList.addAll(DataUtils.getContentList(mArticleSet));
                    mDetailsRyAdapter.setType(mTypeStr);
                    mDetailsRyAdapter.reloadRecyclerView(mArticleSet, true);
                }
            }
        }
    }

        /**
         * 初始化文献数据
         */
        private void initReferenceData() {
            // Only the types in isReference get a reference list. The response nests the
            // references under Context.Component.XDoc.Data.REFERENCE.CJFD, where Count gives their
            // number and decides the shape of Item: one object for a single reference, an array
            // otherwise.
            if (!isReference(mTypeStr)) {
                return;
            }
            mTxtRefer.setText("参考文献");
            params.clear();
            params.put("tablename",mTableName);
            params.put("filename",mFileName);
            params.put("productCode",mProductCode);
            params.put("industryCode", UIUtils.getIndustryCode());
            params.put("start","1");
            params.put("pagesize","10");
            
            OkGo.get(Constants.URL_REFERENCE_ARTICAL).headers(headers).params(params).execute(new
                    StringCallback() {
                @Override
                public void onSuccess(String response,
                                      Call call,
                                      Response response2) {
                    LogUtils.e("==========参考文献获取成功>>>>>>>>>>>>"+response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject json_Context = jsonObject.getJSONObject("Context");
                        JSONObject json_Component = json_Context.getJSONObject("Component");
                        JSONObject json_XDoc = json_Component.getJSONObject("XDoc");
                        JSONObject json_Data = json_XDoc.getJSONObject("Data");
                        JSONObject json_REFERENCE = json_Data.getJSONObject("REFERENCE");
                        JSONObject json_CJFD = json_REFERENCE.getJSONObject("CJFD");
                        // This local count hides the field of the same name inside this callback;
                        // the caj/epub selector is not changed here.
                        int count = Integer.parseInt(json_CJFD.optString("Count"));
                        // With no references nothing is parsed and the reference area stays as it
                        // was.
                        if (count==0){
                            return;
                        }
                        try {
                            mRlReference.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (count == 1) {
                            try {
                                mTxtReference.setVisibility(View.VISIBLE);
                                JSONObject json_Item = json_CJFD.getJSONObject("Item");
                                JSONObject json_title = json_Item.getJSONObject("TI_CN");
                                String TI_CN = json_title.optString("Value");
                                JSONObject json_table = json_Item.getJSONObject("TABLE");
                                String TABLENAME = json_table.optString("Value");
                                // The first four characters of the table name choose the product
                                // letter, so "CJFDTEST" gives "CJFD" and then "J". A table name
                                // shorter than four characters throws, and this branch's catch
                                // ends the parse.
                                String productid = getProductId(TABLENAME.substring(0,4));
                                String ss = json_Item.optString("AU_CN_Count");
                                String AU_CN = "";
                                // AU_CN follows the same rule as Item: a count of 1 is one object,
                                // more is an array. The array values are joined through
                                // List.toString with its brackets cut off, so ["A","B"] becomes
                                // "[A, B]" and then "A, B"; a count of 0 leaves the author empty.
                                if (Integer.parseInt(ss) != 0) {
                                    if (Integer.parseInt(ss) == 1) {
                                        JSONObject json_au = json_Item.getJSONObject("AU_CN");
                                        AU_CN = json_au.optString("Value");
                                    } else {
                                        JSONArray array_AU_CN = json_Item.getJSONArray("AU_CN");
                                        List<String> listAU_CN = new ArrayList<>();
                                        for (int j = 0; j < array_AU_CN.length(); j++) {
                                            JSONObject json_ATE_CN = array_AU_CN.getJSONObject(j);
                                            listAU_CN.add(json_ATE_CN.optString("Value"));
                                        }
                                        LogUtils.e("==========listAU_CN>>>>>>>>>>>"+listAU_CN.toString());
                                        AU_CN = listAU_CN.toString().substring(1,listAU_CN.toString()
                                                .length() - 1);
                                    }
                                }
                                // These stay empty strings unless isHasLink is "1", in which case
                                // they are read from the item and the FN object. down_times, date
                                // and cdr are read but not used in this single-item branch.
                                String productCode = "";
                                String tablename = "";
                                String down_times = "";
                                String date = "";
                                String cdr = "";
                                String filename = "";
                                //能否链出
                                if ((Integer.parseInt(json_Item.optString("isHasLink")) == 1)) {
                                    productCode = json_Item.optString("ProductCode");
                                    tablename = json_Item.optString("TableName");
                                    down_times = json_Item.optString("DOWN_TIMES");
                                    date = json_Item.optString("DATE");
                                    cdr = json_Item.optString("CDR");
                                    JSONObject json_fliname = json_Item.getJSONObject("FN");
                                    filename = json_fliname.optString("Value");
                                }
                                // With author "A", title "T" and letter "J" the text is "[1]A
                                // T[J]". The span colours from 0 up to and including the first
                                // "]", which is "[1]". Flag 33 is
                                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                                mTxtReference.setText("[1]"+AU_CN+" "+TI_CN+"["+ productid +"]");
                                ForegroundColorSpan
                                        red = new ForegroundColorSpan(mContext.getResources().getColor(R
                                                .color.txt_state));
                                SpannableStringBuilder ssb = new SpannableStringBuilder(mTxtReference
                                        .getText().toString());
                                ssb.setSpan(red,0,mTxtReference.getText().toString().indexOf("]") + 1,33);
                                mTxtReference.setText(ssb);
                                // Copied into effectively final locals so the click listener can
                                // capture them; without a link they are empty strings.
                                String finalTableName = tablename;
                                String finalTispryo = productCode;
                                String finalValueFn = filename;
                                mTxtReference.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        try {
                                            intent.putExtra("tablename",finalTableName);
                                            intent.putExtra("filename",finalValueFn);
                                            intent.putExtra("productCode",finalTispryo);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        intent.setClass(OrderArticleContentActivity.this,
                                                OrderArticleContentActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                llReference.setVisibility(View.VISIBLE);
                                JSONArray json_item = json_CJFD.getJSONArray("Item");
                                // Cleared first so a repeat of this request does not append to an
                                // earlier list.
                                itemBeanList.clear();
                                for (int i = 0; i < json_item.length(); i++) {
                                    JSONObject reference = json_item.getJSONObject(i);
                                    ReferenceArticalBean articalBean = new ReferenceArticalBean();
                                    JSONObject json_title = reference.getJSONObject("TI_CN");
                                    String TI_CN = json_title.optString("Value");
                                    JSONObject json_table = reference.getJSONObject("TABLE");
                                    String TABLENAME = json_table.optString("Value");
                                    String productid = getProductId(TABLENAME.substring(0,4));
                                    String ss = reference.optString("AU_CN_Count");
                                    String AU_CN = "";
                                    if (Integer.parseInt(ss) != 0) {
                                        if (Integer.parseInt(ss) == 1) {
                                            JSONObject json_au = reference.getJSONObject("AU_CN");
                                            AU_CN = json_au.optString("Value");
                                        } else {
                                            JSONArray array_AU_CN = reference.getJSONArray("AU_CN");
                                            List<String> listAU_CN = new ArrayList<>();
                                            for (int j = 0; j < array_AU_CN.length(); j++) {
                                                JSONObject json_ATE_CN = array_AU_CN.getJSONObject(j);
                                                listAU_CN.add(json_ATE_CN.optString("Value"));
                                            }
                                            AU_CN = listAU_CN.toString().substring(1,listAU_CN.toString()
                                                    .length() - 1);
                                        }
                                    }
                                    String productCode = "";
                                    String tablename = "";
                                    String down_times = "";
                                    String date = "";
                                    String cdr = "";
                                    String filename = "";
                                    //能否链出
                                    if ((Integer.parseInt(reference.optString("isHasLink")) == 1)) {
                                        productCode = reference.optString("ProductCode");
                                        tablename = reference.optString("TableName");
                                        down_times = reference.optString("DOWN_TIMES");
                                        date = reference.optString("DATE");
                                        cdr = reference.optString("CDR");
                                        JSONObject json_fliname = reference.getJSONObject("FN");
                                        filename = json_fliname.optString("Value");
                                    }
                                    articalBean.setTitle(TI_CN);
                                    articalBean.setAuthor(AU_CN);
                                    articalBean.setProductId(productid);
                                    articalBean.setProductCode(productCode);
                                    articalBean.setTablename(tablename);
                                    articalBean.setDown_times(down_times);
                                    articalBean.setDate(date);
                                    articalBean.setCdr(cdr);
                                    articalBean.setFilename(filename);
                                    itemBeanList.add(articalBean);
                                }
                                LogUtils.e("==========="
                                        +
                                        "====itemBeanList>>>>>>>>>>>>>"+itemBeanList
                                        .toString());
                                // A new adapter is built each time rather than updating the old
                                // one; when the list is empty the previous adapter stays.
                                if (itemBeanList.size() != 0) {
                                    try {
                                        referenceRyAdapter = new ReferenceRyAdapter(OrderArticleContentActivity
                                                .this,itemBeanList);
                                        referenceArticle.setAdapter(referenceRyAdapter);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                
                @Override
                public void onError(Call call,Response response,Exception e) {
                    super.onError(call,response,e);
                    LogUtils.e(
                            "==========参考文献获取失败>>>>>>>>>>>>"+e.toString()+"   "+response);
                }
            });
        }
        //获取产品库名称
        public String getProductId(String productname) {
            // Maps a four-letter product or table prefix to a one-letter type code. Only all-upper
            // or all-lower spellings match, so "cjfd" and "CJFD" both give "J" while "Cjfd" gives
            // "". An unlisted code such as "CLKC" also gives "".
            String product = "";
            if (productname.equals("CJFD") || productname.equals("CRFD") ||
                    productname.equals("cjfd") || productname.equals("crfd")) {
                product = "J";
            } else if (productname.equals("CDFD") || productname.equals("CMFD") ||
                    productname.equals("cdfd") || productname.equals("cmfd")) {
                product = "D";
            } else if (productname.equals("CPFD") || productname.equals("IPFD") ||
                    productname.equals("cpfd") || productname.equals("ipfd")) {
                product = "A";
            } else if (productname.equals("CCND") || productname.equals("ccnd")) {
                product = "N";
            } else if (productname.equals("CLKL") || productname.equals("clkl")) {
                product = "L";
            } else if (productname.equals("CYFD") || productname.equals("SNAD") ||
                    productname.equals("cyfd") || productname.equals("snad")
                    || productname.equals("CXCG") || productname.equals("cxcg")) {
                product = "Z";
            } else if (productname.equals("SCPD") || productname.equals("SOPD") ||
                    productname.equals("scpd") || productname.equals("sopd")) {
                product = "P";
            } else if (productname.equals("SCSF") || productname.equals("SCHF") ||
                    productname.equals("SCSD") || productname.equals("SOSD") ||
                    productname.equals("scsf") || productname.equals("schf") ||
                    productname.equals("scsd") || productname.equals("sosd")) {
                product = "S";
            }
            return product;
        }
        @Override
        public void onClick(View v) {
            // Login is checked separately in each action that needs it; those actions return
            // early, opening the login dialog activity, when no userId is stored.
            switch (v.getId()) {
                case R.id.back:
                    // While isRead is false an original is still being fetched, and leaving is
                    // refused with a toast, the same rule onKeyDown applies to the back key.
                    if (isRead==true) {
                        finish();
                    } else {
                        UIUtils.showToast("原文正在打开请稍后...");
                    }
                    break;
                
                // For logged-in users this click does nothing; it only sends anonymous users to
                // the login dialog.
                case R.id.cannot_download:
                    //未登录跳登录框
                    if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
                        startActivity(new Intent(this, ShowLoginDialogActivity.class));
                        return;
                    }
                    break;
                
                case R.id.download_btn://caj下载
                    //未登录跳登录框
                    if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
                        startActivity(new Intent(this, ShowLoginDialogActivity.class));
                        return;
                    }
                    // Both storage permissions are required. Without them showCancelDialog
                    // explains the need and can request them, and the download click has to be
                    // repeated once they are granted.
                    if (ContextCompat.checkSelfPermission(OrderArticleContentActivity.this,
                            Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission
                            (OrderArticleContentActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        // count 0 marks a .caj download and readFlag 0 a download rather than
                        // online reading. The buttons switch to downloading before the permission
                        // check answers, and its failure paths switch them back.
                        count = 0;
                        readFlag = 0;
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.VISIBLE);
                        mDownloadFinish.setVisibility(View.GONE);
                        verifyAndDownFile("caj下载");
                    } else {
                        showCancelDialog(mContext);
                    }
                    break;
                
                case R.id.download_finish:
                    // Opens the default download folder plus the filtered "<title>.caj" name in
                    // the reader. The path stays in url, which MyShareFile later shares.
                    url = FileHelper.getFileDefaultPath(mContext) + "/" + FileHelper.filterIDChars(mTitleName + ".caj");
                    ReaderUtils.getInstence(this).openFile(url, mTitleName, null);
                    break;
                
                case R.id.download_finish_epub:
                    url = FileHelper.getFileDefaultPath(mContext) + "/" + FileHelper.filterIDChars(mTitleName + ".epub");
                    ReaderUtils.getInstence(this).openFile(url, mTitleName, null);
                    break;
                
                case R.id.rl_collect:
                    //未登录跳登录框
                    if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
                        startActivity(new Intent(this, ShowLoginDialogActivity.class));
                        return;
                    }
                    if (isFlagCollect) {
                        deleteCollection();
                    } else {
                        addCollect();
                    }
                    break;
                
                case R.id.rl_share:
                case R.id.share_btn:
                    // CRFD records share a reference-page address built from the table, file,
                    // product and industry codes; other records share a detail address that also
                    // carries the product ID as lybd, passed through getUTF8XMLString. The title,
                    // mAbstract and the app logo complete the share.
                    DialogUtils.showSharePlatForm(this,
                            mTypeStr.equals("CRFD")
                                    ? "http://share.service.example/share/Literature/Reference?tablename=" + mTableName + "&filename=" + mFileName +
                                    "&productCode=" + mProductCode + "&industryCode=" + UIUtils.getIndustryCode()
                                    : "http://share.service.example/share/Literature/Detail" + "?industryCode=" + UIUtils.getIndustryCode()
                                    + "&tablename=" + mTableName + "&filename=" + mFileName + "&productCode=" + mProductCode + "&lybd=" + StringUtils
                                    .getUTF8XMLString(mTypeStr)
                            , mTitleName
                            ,mAbstract
                            ,R.mipmap.logo180
                            ,"");
                    break;
                
                case R.id.ll_epub_down://epub下载
                    //未登录跳登录框
                    if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
                        startActivity(new Intent(this, ShowLoginDialogActivity.class));
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(OrderArticleContentActivity.this,
                            Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission
                            (OrderArticleContentActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        // count 1 selects the .epub format; the rest mirrors the .caj click,
                        // including the permission requirement.
                        count = 1;
                        readFlag = 0;
                        mLlEpubDown.setVisibility(View.GONE);
                        downloadingEpub.setVisibility(View.VISIBLE);
                        downloadFinishEpub.setVisibility(View.GONE);
                        verifyAndDownFile("epub下载");
                    } else {
                        showCancelDialog(mContext);
                    }
                    break;
                
                case R.id.txt_link:
                    // Passes RP_URL to OrderLinkActivity as "link" content. The button is visible
                    // only when getRPContent found a non-empty URL.
                    Intent intent = new Intent(mContext,OrderLinkActivity.class);
                    intent.putExtra("type","link");
                    intent.putExtra("content",RP_URL);
                    startActivity(intent);
                    break;
                
                case R.id.txt_look:
                    // For CXCG the original is read through the permission check, with isRead
                    // guarding against a second tap while the first is pending; the empty layout
                    // becomes a loading state with its background removed. Other types open the
                    // stored RP_TEXT in OrderLinkActivity.
                    if (mTypeStr.equals("CXCG")){
                        //未登录跳登录框
                        if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
                            startActivity(new Intent(this, ShowLoginDialogActivity.class));
                            return;
                        }
                        if (isRead == true) {
                            isRead = false;
                            mEmptyLayout.setBackgroundResource(0);
                            mEmptyLayout.setErrorType(2);
                            mTxtLook.setText("请稍后...");
                            verifyAndDownFile("caj下载");
                        }
                    }else {
                        Intent intent2 = new Intent(mContext, OrderLinkActivity.class);
                        intent2.putExtra("type", "look");
                        intent2.putExtra("content", RP_TEXT);
                        startActivity(intent2);
                    }
                    
                    break;
                
                case R.id.txt_read_online:
                    //未登录跳登录框
                    if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
                        startActivity(new Intent(this, ShowLoginDialogActivity.class));
                        return;
                    }
                    // readFlag 1 makes a granted check open the online reader, and this dialog is
                    // passed to that reader call; the refusal and error paths dismiss it
                    // themselves. count keeps its last value.
                    loadingDialog = LoadingDialog.createLoadingDialog(mContext, "正在加载中...");
                    loadingDialog.show();
                    readFlag = 1;
                    verifyAndDownFile("caj下载");
                    break;
                
                default:
                    break;
            }
        }

    /**
     * Asks the server whether this user may take the file, sending the record identity, year,
     * download field list, title and a type label ("caj下载" or "epub下载"). What happens on success
     * depends on three selectors: a CXCG type fetches the original for reading, readFlag 1 opens
     * the online reader, and otherwise downloadCaj queues the format chosen by count.
     */
    private void verifyAndDownFile(String type) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("UserId", UIUtils.getUserId());
        param.put("ProductCode", mDownProductCode);
        param.put("TableName", mTableName);
        param.put("FileName", mFileName);
        param.put("YEAR", mYear);
        param.put("DownloadFieldInfos", downloadFieldInfos);
        param.put("TitleName", mTitleName);
        param.put("DownloadType", type);

        LogUtils.e("==========传参>>>>>>>>>>>" + new Gson().toJson(param));
        OkGo.<String>post(Constants.URL_VERIFY_PERMISSION)
                .headers(headers)
                .upJson(new Gson().toJson(param))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("===========获取验证权限成功>>>>>>>>>>>>>>" + s);
                        VerifyDownPermissionBean bean = AppApplication.getGson().fromJson(s, VerifyDownPermissionBean.class);
                        // Only a parsed true permission and a live connection go on; with
                        // permission but no connection, only a toast is shown.
                        if (bean.isHasDownloadPermission()) {
                            if (EmptyLayout.isConnectivity(mContext)) {
                                if (mTypeStr.equals("CXCG")) {
                                    downloadCXCG();
                                } else {
                                    if (readFlag == 1) {
                                        String read_url;
                                        // Records on the CAPJ_PUB disc use the separate CAPJ
                                        // online-reading endpoint. Both URLs carry the same query:
                                        // resource type, disc number, file name, fileType caj,
                                        // user id, industry product code and page.
                                        if (mDiscNo.equals("CAPJ_PUB")) {
                                            read_url = Constants.URL_ReadOnlineForCAPJArticle + "?"
                                                    + "resourceType=" + StringUtils.getUTF8XMLString(mTypeStr) + "&discNo=" + mDiscNo + "&fileName=" + mFileName
                                                    + "&fileType=" + "caj" + "&userId=" + UIUtils.getUserId() + "&industryProductCode=" + mProductCode + "&page=" + mWlymPage;
                                        } else {
                                            read_url = Constants.URL_ReadOnlineArticle + "?"
                                                    + "resourceType=" + StringUtils.getUTF8XMLString(mTypeStr) + "&discNo=" + mDiscNo + "&fileName=" + mFileName
                                                    + "&fileType=" + "caj" + "&userId=" + UIUtils.getUserId() + "&industryProductCode=" + mProductCode + "&page=" + mWlymPage;
                                        }
                                        ReaderUtils.getInstence(OrderArticleContentActivity.this).openFile(read_url, mTitleName, loadingDialog);
                                    } else {
                                        downloadCaj();
                                    }
                                }
                            } else {
                                Toast.makeText(OrderArticleContentActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A refusal undoes what the click set up: the loading dialog for
                            // online reading, the isRead guard, the loading layout, and the
                            // downloading row of the format in count.
                            if (readFlag == 1) {
                                loadingDialog.dismiss();
                            }
                            isRead = true;
                            mEmptyLayout.setErrorType(4);
                            if (mTypeStr.equals("CXCG")) {
                                mTxtLook.setText("原文阅读");
                                UIUtils.showToast("您没有阅读权限");
                            } else {
                                UIUtils.showToast("您没有下载权限");
                                if (count == 0) {
                                    mDownloadBtn.setVisibility(View.VISIBLE);
                                    mDownloading.setVisibility(View.GONE);
                                } else {
                                    mLlEpubDown.setVisibility(View.VISIBLE);
                                    downloadingEpub.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        //获取权限失败
                        LogUtils.e("===========获取验证权限失败>>>>>>>>>>>>>>" + e.toString() + "   " + response);
                        // The same rollback runs first, then the HTTP code picks the message. 637
                        // asks for a new login; the listed codes show the industry-login dialog;
                        // 662 reports a missing reading or download right depending on the action;
                        // 664, 665, 668 and 689 have their own toasts; 690 reports a timeout; 900
                        // opens the institution dialog. No response shows the generic failure
                        // toast.
                        if (readFlag == 1) {
                            loadingDialog.dismiss();
                        }
                        isRead = true;
                        mEmptyLayout.setErrorType(4);
                        if (mTypeStr.equals("CXCG")) {
                            mTxtLook.setText("原文阅读");
                        } else {
                            if (count == 0) {
                                mDownloadBtn.setVisibility(View.VISIBLE);
                                mDownloading.setVisibility(View.GONE);
                                mDownloadFinish.setVisibility(View.GONE);
                            } else {
                                mLlEpubDown.setVisibility(View.VISIBLE);
                                downloadingEpub.setVisibility(View.GONE);
                                downloadFinishEpub.setVisibility(View.GONE);
                            }
                        }
                        if (response == null) {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            return;
                        }
                        if (response.code() == 637) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                        } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616
                                || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647
                                || response.code() == 908 || response.code() == 905 || response.code() == 639) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                        } else if (response.code() == 662) {
                            if (mTypeStr.equals("CXCG")) {
                                UIUtils.showToast("您没有阅读权限");
                            } else if (readFlag == 1) {
                                UIUtils.showToast("您没有阅读权限");
                            } else {
                                UIUtils.showToast("您没有下载权限");
                            }
                        } else if (response.code() == 664) {
                            UIUtils.showToast("并发量已满，请稍后尝试");
                        } else if (response.code() == 665) {
                            UIUtils.showToast("您的IP地址不在许可范围之内！");
                        } else if (response.code() == 668) {
                            UIUtils.showToast("账户余额不足");
                        } else if (response.code() == 689) {
                            UIUtils.showToast("对不起，您的操作太过频繁！");
                        } else if (response.code() == 690) {
                            if (readFlag == 1) {
                                UIUtils.showToast("权限验证超时");
                            } else {
                                UIUtils.showToast("权限验证超时，请删除重新下载");
                            }
                        } else if (response.code() == 900) {
                            showRelativeDialog("INSTITUTION");
                        } else {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        }
                    }
                });
    }

    /**
     * Fetches the CXCG original as a file with the same query the other downloads use and opens it
     * in the reader directly, without the download manager. Both outcomes clear the isRead guard,
     * restore layout type 4 and the original-reading caption; failures show a timeout toast when
     * there was no response and a cannot-read toast otherwise.
     */
    private void downloadCXCG() {
        OkGo.<File>get(Constants.URL_DOWNLOAD + "?"
                + "resourceType=" + StringUtils.getUTF8XMLString(mTypeStr) + "&discNo=" + mDiscNo + "&fileName=" + mFileName
                + "&fileType=" + "caj" + "&userId=" + UIUtils.getUserId() + "&industryProductCode=" + mProductCode + "&page=" + mWlymPage)
                .headers(headers)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        mEmptyLayout.setErrorType(4);
                        isRead = true;
                        mTxtLook.setText("原文阅读");
                        ReaderUtils.getInstence(OrderArticleContentActivity.this).openFile(file.getPath(), "", null);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        isRead = true;
                        mEmptyLayout.setErrorType(4);
                        mTxtLook.setText("原文阅读");
                        if (response == null) {
                            UIUtils.showToast("请求超时");
                        } else if (response.code() == 661) {
                            UIUtils.showToast("暂不能阅读");
                        } else {
                            UIUtils.showToast("暂不能阅读");
                        }
                    }
                });
    }
    private void downloadCaj() {
        // The Wi-Fi check only warns; the download goes ahead on any network.
        if (!NetworkUtils.isWiFiConnected(mContext)) {
            UIUtils.showToast("您现在在非WiFi网络环境下下载");
        }
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setFileName(mTitleView.getText().toString());
        taskInfo.setTaskID(mTitleView.getText().toString());
        taskInfo.setOnDownloading(true);
        taskInfo.setFinished(false);
        try {
            // count picks the format: 0 queues "<title>.caj" with fileType caj, and 1 queues
            // "<title>.epub" with fileType epub. That task key is what getAttachmentState,
            // deleteTask and DownloadManagerListener later look up, so it has to stay the title
            // plus the extension.
            if (count == 0) {
                String url = Constants.URL_DOWNLOAD + "?"
                        + "resourceType=" + StringUtils.getUTF8XMLString(mTypeStr) + "&discNo=" + mDiscNo + "&fileName=" + mFileName + "&fileType=" + "caj" + "&userId=" + UIUtils.getUserId()
                        + "&industryProductCode=" + mProductCode + "&page=" + mWlymPage;
                // The date passed to the task is the first non-empty of mPubTime, yearValue and
                // openData, in that order, else an empty date.
                if (!mPubTime.equals("")) {
                    manager.addTask(mTitleName + ".caj", url, mTitleName, mAuthorName, mDownLoadCounts, mPubTime);
                } else if (!yearValue.equals("")) {
                    manager.addTask(mTitleName + ".caj", url, mTitleName, mAuthorName, mDownLoadCounts, yearValue);
                } else {
                    manager.addTask(mTitleName + ".caj", url, mTitleName, mAuthorName, mDownLoadCounts, openData);
                }
            } else {
                String url = Constants.URL_DOWNLOAD + "?"
                        + "resourceType=" + StringUtils.getUTF8XMLString(mTypeStr) + "&discNo=" + mDiscNo + "&fileName=" + mFileName + "&fileType=" + "epub" + "&userId=" + UIUtils.getUserId()
                        + "&industryProductCode=" + mProductCode + "&page=" + mWlymPage;
                if (!mPubTime.equals("")) {
                    manager.addTask(mTitleName + ".epub", url, mTitleName, mAuthorName, mDownLoadCounts, mPubTime);
                } else if (!yearValue.equals("")) {
                    manager.addTask(mTitleName + ".epub", url, mTitleName, mAuthorName, mDownLoadCounts, yearValue);
                } else {
                    manager.addTask(mTitleName + ".epub", url, mTitleName, mAuthorName, mDownLoadCounts, openData);
                }
            }
            // After queueing, the record is added to the server-side download list and
            // "download_refresh" is posted; this class's onEvent has no branch for that message.
            addToMyDownLoad();
            EventBus.getDefault().post("download_refresh");
        } catch (Exception e) {
            // Any exception while building or queueing the task, including a manager that was
            // never set, restores the current format's download button and asks the user to go
            // back and retry.
            LogUtils.e("=====downloadCaj>>>>>>>" + e.toString());
            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
            }
            UIUtils.showToast("返回上一页面重试");
        }
    }

    /**
     * 添加至我的下载
     */
    private void addToMyDownLoad() {
        // Reports the queued download to the server with the requestJson body. The Status in the
        // reply changes nothing. Only login-related error codes reach the user, and no response is
        // ignored silently.
        OkGo.<String>post(Constants.URL_ADD_MYDOWNLOAD)
                .headers(headers)
                .upJson(requestJson())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=========添加下载成功>>>>>>>>" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("Status").equals("true")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=========添加下载失败>>>>>>>>" + e.toString() + "  " + response);
                        if (response == null) {
                            return;
                        }
                        if (response.code() == 637) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                        } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616
                                || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647
                                || response.code() == 908 || response.code() == 905) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                        }
                    }
                });
    }

    /**
     * 获取用户关联机构列表
     */
    private void getUserInstitution() {
        // Loads the user's linked institutions. The one marked IsCurrentAssociated has its account
        // saved under "CurrentAssociated"; the rest go into listAgoAffiliate and listAgoAccount in
        // the same order. A body of exactly "[]" means none and opens the prompt to link one.
        params.clear();
        params.put("userId", UIUtils.getUserId());
        OkGo.<String>get(Constants.URL_INSTITUTION_USER_RELATE)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=============获取关联机构成功>>>>>>>>>>>>>>" + s);
                        // Only the literal "[]" counts as empty; a body such as "[ ]" goes to the
                        // parser and leaves both lists empty.
                        if (!s.equals("[]")) {
                            try {
                                instituList.clear();
                                JSONArray jsonArray = new JSONArray(s);
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    InstitutionUserBean bean = new InstitutionUserBean();
                                    bean.setAccount(jsonObject.optString("Account"));
                                    bean.setId(jsonObject.optInt("Id"));
                                    bean.setIsCurrentAssociated(jsonObject.optBoolean("IsCurrentAssociated"));
                                    bean.setName(jsonObject.optString("Name"));
                                    instituList.add(bean);
                                }
                                listAgoAffiliate.clear();
                                listAgoAccount.clear();
                                for (int i = 0; i < instituList.size(); i++) {
                                    if (instituList.get(i).isIsCurrentAssociated()) {
                                        SelfSharedPreferences.getInstance(mContext).Save("CurrentAssociated", instituList.get(i).getAccount());
                                    } else {
                                        listAgoAffiliate.add(instituList.get(i).getName());
                                        listAgoAccount.add(instituList.get(i).getAccount());
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showRelativeDialog("INSTITUTION");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=============获取关联机构失败>>>>>>>>>>>>>>" + e.toString() + "    " + response);
                        if (response == null) {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            return;
                        }
                        if (response.code() == 637) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                        } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616
                                || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647
                                || response.code() == 908) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                        } else {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        }
                    }
                });
    }

    private void showInstitutionDialog() {
        // Shows dialog_ip with a message that the institution lacks download rights for this
        // industry; its button and its close icon both just cancel the dialog.
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());//消除边框
        dialog.getWindow().setContentView(R.layout.dialog_ip);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtAdd = dialog.getWindow().findViewById(R.id.txt_add);
        TextView txtInstruction = dialog.getWindow().findViewById(R.id.txt_instruction);
        txtInstruction.setText("该机构没有此行业的下载权限");
        txtAdd.setText("切换行业");
        ImageView img_close = dialog.getWindow().findViewById(R.id.img_close);
        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Reuses dialog_ip for two prompts. "INSTITUTION" offers to open MineAffiliatesActivity to
     * link an institution. Any other type confirms a download, restoring the loading or
     * downloading UI for the current action and starting it without a new permission check. Either
     * button cancels the dialog after acting.
     */
    private void showRelativeDialog(final String type) {
        dialog = new AlertDialog.Builder(mContext).create();
        //点击外部可以退出
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        //自定义界面
        dialog.getWindow().setContentView(R.layout.dialog_ip);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft keyboard;
        // the ColorDrawable above removes the default frame.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtContent = dialog.getWindow().findViewById(R.id.txt_add);
        TextView txtInstruction = dialog.getWindow().findViewById(R.id.txt_instruction);
        if (type.equals("INSTITUTION")) {
            txtInstruction.setText("您暂未关联机构，去关联");
            txtContent.setText("确定");
        } else {
            txtInstruction.setText("您账户余额充足，可以下载");
            txtContent.setText("确定下载");
        }
        ImageView mClose = dialog.getWindow().findViewById(R.id.img_close);
        txtContent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type.equals("INSTITUTION")) {//去关联
                    Intent intent = new Intent(mContext, MineAffiliatesActivity.class);
                    startActivity(intent);
                } else {
                    // CXCG goes straight to the file fetch, while other types set the downloading
                    // row of the format in count before queueing through downloadCaj.
                    if (mTypeStr.equals("CXCG")) {
                        isRead = false;
                        mEmptyLayout.setBackgroundResource(0);
                        mEmptyLayout.setErrorType(2);
                        mTxtLook.setText("请稍后...");
                        downloadCXCG();
                    } else {
                        if (count == 0) {
                            mDownloadBtn.setVisibility(View.GONE);
                            mDownloading.setVisibility(View.VISIBLE);
                            mDownloadFinish.setVisibility(View.GONE);
                            mCannotDownload.setVisibility(View.GONE);
                        } else { //epub
                            mLlEpubDown.setVisibility(View.GONE);
                            downloadingEpub.setVisibility(View.VISIBLE);
                            cannotDownloadEpub.setVisibility(View.GONE);
                            downloadFinishEpub.setVisibility(View.GONE);
                        }
                        downloadCaj();
                    }
                }
                dialog.cancel();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * 添加收藏
     */
    private void addCollect() {
        // Posts the requestJson record to the collect endpoint. Only a Status of "true" marks the
        // record collected, switches the icon and posts "cancle", which this class's onEvent does
        // not handle. Code 637 and the listed login codes show dialogs; any other failure shows
        // the failure toast.
        LogUtils.e("=============requestCommonJson>>>>>>>>>>>" + requestJson());
        OkGo.post(Constants.URL_ADD_COLLECT)
                .headers(headers)
                .upJson(requestJson())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=========收藏成功>>>>>>>>" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String strJson = jsonObject.optString("Status");
                            if (strJson.equals("true")) {
                                isFlagCollect = true;
                                EventBus.getDefault().post("cancle");
                                mImgCollect.setImageResource(R.mipmap.detail_collection_selected);
                                UIUtils.showToast("收藏成功");
                            } else {
                                UIUtils.showToast("收藏失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=========收藏失败>>>>>>>>" + e.toString() + "  " + response);
                        if (response == null) UIUtils.showToast("收藏失败");
                        else {
                            if (response.code() == 637) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                            } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908 || response.code() == 905) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                            } else {
                                UIUtils.showToast("收藏失败");
                            }
                        }
                    }
                });
    }

    /**
     * 收藏取消
     */
    private void deleteCollection() {
        // Removes the collection by file name, account and industry, the same keys checkCollection
        // sends, and on a "true" Status clears the flag, restores the normal icon and posts
        // "cancle". Its login code list lacks 905, which here falls through to the plain failure
        // toast.
        params.clear();
        params.put("fileName", mFileName);
        params.put("userName", UIUtils.getAccount());
        params.put("industryCode", UIUtils.getIndustryCode());
        OkGo.post(Constants.URL_DELETE_COLLECT)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=======收藏取消成功>>>>>>" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String strJson = jsonObject.optString("Status");
                            if (strJson.equals("true")) {
                                isFlagCollect = false;
                                EventBus.getDefault().post("cancle");
                                mImgCollect.setImageResource(R.mipmap.detail_collection_normal);
                                UIUtils.showToast("取消成功");
                            } else {
                                UIUtils.showToast("取消失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=======收藏取消失败>>>>>>" + e.toString() + "  " + response);
                        if (response == null) UIUtils.showToast("取消失败");
                        else {
                            if (response.code() == 637) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                            } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                            } else {
                                UIUtils.showToast("取消失败");
                            }
                        }
                    }
                });
    }

    @Override
    public void onComplete() {
        // Share results from the share SDK only produce a toast; nothing else on this screen
        // depends on them.
        UIUtils.showToast("分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        UIUtils.showToast("分享失败");
    }

    @Override
    public void onCancel() {
        UIUtils.showToast("分享取消");
    }

    /**
     * Requests both storage permissions with request code 100. PermissionGen routes the outcome to
     * the method annotated with the same code, getPermissionOk or getPermissionFail.
     */
    public void checkPermission() {
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result has to be forwarded to PermissionGen, or the annotated callbacks never run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /*
     * 申请存储卡读写操作权限
     * */
    @PermissionSuccess(requestCode = 100)
    public void getPermissionOk() {
        LogUtils.e("===========PermissionSuccess>>>>>>>>>>>>");
        // Repeats the two steps initHeaders takes when permission already exists: start
        // DownLoadService and fetch the manager 50 ms later through handler.
        startService(new Intent(this, DownLoadService.class));
        handler.sendEmptyMessageDelayed(1, 50);
        // mDialog is set only by showCancelDialog; the request from initHeaders comes without it.
        if (mDialog != null) mDialog.cancel();
    }

    @PermissionFail(requestCode = 100)
    public void getPermissionFail() {
        // A refusal sends the user to the general system settings screen rather than asking again.
        LogUtils.e("===========PermissionFail>>>>>>>>>>>>");
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    public void showCancelDialog(final Context mContext) {
        // Explains why storage access is needed. The submit button asks again and leaves the
        // dialog open until getPermissionOk cancels it; the cancel button just closes it. The
        // parameter shadows the mContext field but refers to the same activity when called from
        // onClick.
        mDialog = new AlertDialog.Builder(mContext).create();
        //点击外部可以退出
        mDialog.show();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        //自定义界面
        mDialog.getWindow().setContentView(R.layout.dialog_cancle);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtTips = mDialog.getWindow().findViewById(R.id.txt_tips);
        txtTips.setText(getString(R.string.apply_tex));
        TextView txtCancle = mDialog.getWindow().findViewById(R.id.dialog_cancle);
        TextView txtSubmit = mDialog.getWindow().findViewById(R.id.dialog_submit);

        //申请权限
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        });
        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }

    /**
     * Shuts down the reader and drops the reader helper's queued messages before unregistering
     * from EventBus; super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        //回收资源
        CAJReaderManager.Instance().shutdown(this);
        ReaderUtils.getInstence(OrderArticleContentActivity.this).handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Dispatches by request code: 0 ends a reader session, 2 opens a file chosen elsewhere,
        // 110 reloads the detail after returning from settings, and 32973 goes to SiNaUtils for
        // its authorization callback. super is called last for every code.
        if (data != null)
            LogUtils.e("=====requestCode>>>>>>" + requestCode + "   " + data.toString());
        LogUtils.e("=====requestCode>>>>>>" + requestCode);
        // The reader result is forwarded first. Only when curHandle is set is the handle closed
        // and cleared, the reader shut down and the helper's messages dropped; a result with no
        // open file is only forwarded.
        if (requestCode == 0) {
            CAJReaderManager.Instance().onReaderActivityResult(resultCode, data);
            //有打开文件才执行退出操作
            if (ReaderUtils.getInstence(this).curHandle != null) {
                ReaderUtils.getInstence(this).curHandle.isDownloadComplete();
                CAJReaderManager.Instance().close(ReaderUtils.getInstence(this).curHandle);
                ReaderUtils.getInstence(this).curHandle = null;
                CAJReaderManager.Instance().shutdown(this);
                ReaderUtils.getInstence(this).handler.removeCallbacksAndMessages(null);
            }
        } else if (requestCode == 2) {
            // -1 is Activity.RESULT_OK. The chosen path arrives in the PathName extra and is
            // ignored when null or empty.
            if (resultCode == -1) {
                String pathName = data.getStringExtra("PathName");
                if (pathName != null && pathName.length() > 0) {
                    ReaderUtils.getInstence(OrderArticleContentActivity.this).openFile(pathName, "", null);
                }
            }
        } else if (requestCode == 110) {//详情界面刷新
            mEmptyLayout.setErrorType(2);
            requestDetails();
        } else if (requestCode == 32973) {
            SiNaUtils siNaUtils = new SiNaUtils(this, true);
            siNaUtils.mWbApi.authorizeCallback(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles string messages on the main thread. Most download messages reset the buttons of the
     * format in count to idle, sometimes after a dialog, and then post "return_data_caj" or
     * "return_data_epub", which this same method receives to re-read the task state from the
     * manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // A password check during download shows the update dialog and resets the row without
        // posting a recheck.
        if (msg.equals("down_verify_password")) {
            DialogUtils.showUpdataDialog(mContext);
            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
            }
        } else if (msg.equals("file_exist")) {
            UIUtils.showToast("文件已被您加入我的下载，请去我的下载继续下载");
            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
            }
        } else if (msg.equals("socket_time_out")) {
            UIUtils.showToast("请求超时，点击再试");
            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
            }
        } else if (msg.equals("down_finishDown")) { //下载完成添加到下载列表中
            if (count == 0) {
                mDownloadBtn.setVisibility(View.GONE);
                mDownloading.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("return_data_caj");
            } else {
                mLlEpubDown.setVisibility(View.GONE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("return_data_epub");
            }
            UIUtils.showToast("下载完成并添加至下载列表");
        } else if (msg.equals("down_login_again")) {//下载失败需要重新登录
            DialogUtils.showDialog(mContext, getString(R.string.login_again));
            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
                //刷新界面
                EventBus.getDefault().post("return_data_caj");
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
                EventBus.getDefault().post("return_data_epub");
            }
        } else if (msg.equals("down_login_time_out")) {//token时间超时
            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
                EventBus.getDefault().post("return_data_caj");
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
                EventBus.getDefault().post("return_data_epub");
            }
        } else if (msg.equals("down_no_right")) {//没有权限下载
            // Unlike the other failures, the queued task is deleted here and "download_refresh" is
            // posted before the buttons are reset.
            Toast.makeText(mContext, "暂不支持下载", Toast.LENGTH_SHORT).show();
            // The failed task is removed under the key it was queued with.
            manager.deleteTask(mTitleName + (count == 0 ? ".caj" : ".epub"));
            EventBus.getDefault().post("download_refresh");

            if (count == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
                //刷新界面
                EventBus.getDefault().post("return_data_caj");
            } else {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
                EventBus.getDefault().post("return_data_epub");
            }
        } else if (msg.equals("login")) {
            initHeaders();
        } else if (msg.equals("login_out")) {
            initHeaders();
        } else if (msg.equals("return_data_caj")) {
            // State -1 shows the open row and 0 the download button. State 1 shows cannot-download
            // for table names containing "TEMP" and otherwise follows isDown. Any other state
            // leaves the buttons unchanged.
            int download_status = manager.getAttachmentState(mTitleName + ".caj", mTitleName, null);
            if (download_status == -1) {
                mDownloadBtn.setVisibility(View.GONE);
                mDownloading.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.VISIBLE);
            } else if (download_status == 0) {
                mDownloadBtn.setVisibility(View.VISIBLE);
                mDownloading.setVisibility(View.GONE);
                mDownloadFinish.setVisibility(View.GONE);
                mCannotDownload.setVisibility(View.GONE);
            } else if (download_status == 1) {
                if (mTableName != null && mTypeStr != null) {
                    //多种下载类型的权限判断
                    if (mTableName.contains("TEMP")) {//不能下载
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mCannotDownload.setVisibility(View.VISIBLE);
                        mDownloadFinish.setVisibility(View.GONE);
                    } else {
                        if (isDown(mTypeStr)) { //可以下载
                            mDownloadBtn.setVisibility(View.VISIBLE);
                            mDownloading.setVisibility(View.GONE);
                            mDownloadFinish.setVisibility(View.GONE);
                            mCannotDownload.setVisibility(View.GONE);
                        } else { //不允许下载
                            mDownloadBtn.setVisibility(View.GONE);
                            mDownloading.setVisibility(View.GONE);
                            mCannotDownload.setVisibility(View.VISIBLE);
                            mDownloadFinish.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (msg.equals("return_data_epub")) {
            // The same decision for the .epub task, applied to the EPUB row.
            int download_status_pdf = manager.getAttachmentState(mTitleName + ".epub", mTitleName, null);
            if (download_status_pdf == -1) {
                mLlEpubDown.setVisibility(View.GONE);
                downloadingEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.VISIBLE);
            } else if (download_status_pdf == 0) {
                mLlEpubDown.setVisibility(View.VISIBLE);
                downloadingEpub.setVisibility(View.GONE);
                downloadFinishEpub.setVisibility(View.GONE);
                cannotDownloadEpub.setVisibility(View.GONE);
            } else if (download_status_pdf == 1) {
                if (mTableName != null && mTypeStr != null) {
                    //多种下载类型的权限判断
                    if (mTableName.contains("TEMP")) {//不能下载
                        mLlEpubDown.setVisibility(View.GONE);
                        downloadingEpub.setVisibility(View.GONE);
                        downloadFinishEpub.setVisibility(View.GONE);
                        cannotDownloadEpub.setVisibility(View.VISIBLE);
                    } else {
                        if (isDown(mTypeStr)) { //可以下载
                            mLlEpubDown.setVisibility(View.VISIBLE);
                            downloadingEpub.setVisibility(View.GONE);
                            downloadFinishEpub.setVisibility(View.GONE);
                            cannotDownloadEpub.setVisibility(View.GONE);
                        } else { //不允许下载
                            mLlEpubDown.setVisibility(View.GONE);
                            downloadingEpub.setVisibility(View.GONE);
                            downloadFinishEpub.setVisibility(View.GONE);
                            cannotDownloadEpub.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * The product IDs whose records offer a download button: 14 codes, matched exactly and
     * case-sensitively. For standards, getCriterionContent can override the result from
     * IS_FULLTEXT.
     */
    private boolean isDown(String typeStr) {
        return typeStr.equals("CJFD") || typeStr.equals("CDMD") || typeStr.equals("CDFD")
                || typeStr.equals("CMFD") || typeStr.equals("CIPD") || typeStr.equals("CPFD")
                || typeStr.equals("IPFD") || typeStr.equals("CCND") || typeStr.equals("CYFD")
                || typeStr.equals("SCHF") || typeStr.equals("SCPD") || typeStr.equals("SNAD")
                || typeStr.equals("CLKL") || typeStr.equals("CLKC");
    }

    /**
     * The five types that get a reference list from initReferenceData; each of them is also in
     * isDown and isSimilar.
     */
    private boolean isReference(String typeStr) {
        return typeStr.equals("CJFD") || typeStr.equals("CDFD") || typeStr.equals("CMFD")
                || typeStr.equals("CPFD") || typeStr.equals("IPFD");

    }

    /**
     * The types for which initResembleData requests similar records. SOPD, SCSF and CXCG are in
     * this list although isDown does not offer them a download.
     */
    private boolean isSimilar(String typeStr) {
        return typeStr.equals("CJFD") || typeStr.equals("CDFD") || typeStr.equals("CMFD")
                || typeStr.equals("CPFD") || typeStr.equals("IPFD") || typeStr.equals("CCND")
                || typeStr.equals("CYFD") || typeStr.equals("CLKL") || typeStr.equals("SNAD")
                || typeStr.equals("SCPD") || typeStr.equals("SOPD") || typeStr.equals("CLKC")
                || typeStr.equals("SCSF") || typeStr.equals("SCHF") || typeStr.equals("CXCG");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it finishes the screen only when isRead is true and
        // otherwise shows a toast. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRead) {
                finish();
            } else {
                UIUtils.showToast("原文正在打开请稍后...");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //订单文章详情分享
    class MyShareFile extends ShareListener {
        /**
         * Share handler built on ShareListener. Text shares are declined by returning false. File
         * shares for the listed targets send the file at url and still return false. Notes go to
         * an ACTION_SEND text chooser, and images are first saved to the cache directory. Every
         * canShare check allows sharing.
         */
        @Override
        public boolean share(Activity activity, View view, String text, String extra) {
            return false;
        }

        @Override
        public boolean share(Activity activity, View view, File file, String s) {
            // getShareTo comes from ShareListener. A target other than the six listed does
            // nothing.
            SHARE_TO share_to = getShareTo();
            switch (share_to) {
                case AUTO:
                case WECHAT:
                case MOMENTS:
                case QQ:
                case QQSPACE:
                case WEIBO:
                    DialogUtils.shareFile(mContext, new File(url));
                    break;
            }
            return false;
        }

        @Override
        public boolean share(Activity activity, View view, Object o, String s) {
            // The object is cast to NoteObject, so only note objects may reach this overload; its
            // description becomes the shared text.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ((NoteObject) o).getDesc());
            activity.startActivity(Intent.createChooser(intent, "分享笔记"));
            return true;
        }

        @Override
        public boolean share(Activity activity, View view, Bitmap bitmap, String s) {
            // A fixed file name in the cache directory is reused for every image share, and the
            // image is shared only when saving succeeds.
            File png = new File(activity.getCacheDir(), "share.png");
            if (!ScreenShot.savePicture(bitmap, png)) {
                return false;
            }
            DialogUtils.shareFile(activity, png);
            return true;
        }

        @Override
        public boolean canShareNote(String s) {
            return true;
        }

        @Override
        public boolean canShareFile(String s) {
            return true;
        }

        @Override
        public boolean canShareImage(String s) {
            return true;
        }

        @Override
        public boolean canShare(String s) {
            return true;
        }
    }

    //下载监听
    private class DownloadManagerListener implements DownLoadListener {

        /**
         * Receives manager callbacks for every task, not just this record's. Only onSuccess
         * changes the screen, and only for this record's .caj task, so an .epub task finishing
         * does not change the buttons through this listener.
         */
        @Override
        public void onStart(SQLDownLoadInfo disposeInfo) {
        }

        @Override
        public void onProgress(SQLDownLoadInfo disposeInfo, boolean isFinished) {
            // Logs the total size and the downloaded size of the task on each progress report; the
            // UI is not updated here.
            LogUtils.e("=============getFileSize>>>>>>>>>>>>>>" + disposeInfo.getFileSize() + "---------" + disposeInfo.getDownloadSize());
        }

        @Override
        public void onStop(SQLDownLoadInfo disposeInfo, boolean isStopped) {

        }

        @Override
        public void onSuccess(SQLDownLoadInfo disposeInfo) {
            try {
                // Only this article's CAJ task updates this screen; finishing downloads for other
                // articles are ignored.
                if ((mTitleName + ".caj").equals(disposeInfo.getTaskID())) {
                    // 下载成功，显示下载完成状态
                    mDownloadBtn.setVisibility(View.GONE);
                    mDownloading.setVisibility(View.GONE);
                    mDownloadFinish.setVisibility(View.VISIBLE);
                    mCannotDownload.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SQLDownLoadInfo disposeInfo) {

        }
    }
}
