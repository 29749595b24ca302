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

public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener,WbShareCallback {

    /**
     * Log tag kept as it stands; it does not match this class name.
     */
    private static final String TAG = "CajMainActivity";
    private static final String KEY_INSTITUTION = "INSTITUTION";
    private static final String KEY_PERSONAL_ACCOUNT = "PERSONAL_ACCOUNT";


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
    private RecyclerView mSimilarArticle,recycleResemble,mRecycleArticle;
    private RelativeLayout mRlReference;
    private ImageView imgReference;
    private TextView mTxtRefer;
    private LinearLayout llReference;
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
    private String mDownProductCode;
    private CollectResponseBean collectResponseBean;
    private int collectionId;
    private DownLoadManager manager;
    private ScrollView scrollOrder;
    private AlertDialog dialog;
    private LinearLayoutManager linearLayoutManager1;
    private DetalisListBean mDetailListBean;
    private DetalisListBean mDetailReferBean;
    private DetailsContentBean mDetailsContentBean;

    /**
     * START_READER_ACTIVITY and OPEN_FAILED are distinct message codes; OPEN_FAILED and
     * SELECTFILE_RESULT_CODE share the value 2 but belong to different channels.
     */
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
    private AlertDialog mDialog;


    private ReferenceRyAdapter referenceRyAdapter;

    /**
     * 请求协议头对象
     */
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();
    private String mRequestJson;


    private List<DetalisListBean.ContextBean.ComponentBean.ArticleSetBean> mArticleSet = new ArrayList<>();
    private List<DetalisListBean.ContextBean.ComponentBean.ArticleSetBean> mArticleResemble = new ArrayList<>();
    private List<DetalisListBean.ContextBean.ComponentBean.ArticleSetBean> mArticleRefer = new ArrayList<>();
    /**
     * Ten background images used for the article header.
     */
    int[] mImages = new int[]{R.mipmap.detail_background_image1, R.mipmap.detail_background_image2, R.mipmap.detail_background_image3,
            R.mipmap.detail_background_image4, R.mipmap.detail_background_image5, R.mipmap.detail_background_image6,
            R.mipmap.detail_background_image7, R.mipmap.detail_background_image8, R.mipmap.detail_background_image9, R.mipmap.detail_background_image10};

    private boolean isFlagCollect = false;
    /**
     * Text fields start as empty strings and the counts as "0", so views can show them before
     * details arrive without null checks.
     */
    private String mAuthorName = "", mLyAddress = "", mTitleName = "", mAbstract = "", mDownLoadCounts = "0", mAddressCode = "",
            mClcCode = "", mPageCode = "", mPeriod = "", mWlymPage = "", mResourceType = "",
            mPubTime = "", mIssue = "", mYear = "", mUseCode = "0";

    private Context mContext = this;

    private String url ="";
    private String yearValue = "";
    private String openData = "";

    private List<ReferenceArticalBean> itemBeanList = new ArrayList<>();
    private String authorCode = "";

    private List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.DownloadFieldInfosBean> downloadFieldInfos = new ArrayList<>();

    private int count = 0;
    private int readFlag = 0;


    private List<DataBean> dataBeanList = new ArrayList<>();
    private List<DataBean> dataBeanResembleList = new ArrayList<>();
    private List<DataBean> dataBeanReferList = new ArrayList<>();

    private boolean isRead = true;

    String province="";//机构省份
    String CLS_1="";//一级分类号
    String CLS_2="";//二级分类号
    String CLS_3="";//三级分类号

    private List<InstitutionUserBean> instituList = new ArrayList<>();
    private List<String> listAgoAffiliate = new ArrayList<>();
    private List<String> listAgoAccount = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_article_content_view);
        // Registered here, so the activity must unregister from EventBus when destroyed to avoid
        // being kept alive.
        EventBus.getDefault().register(this);
        initView();
        initArticleData();
        // The instance is created and not stored.
        new MyShareFile();
    }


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
            // All list setup is wrapped in one try block, so a failure in one list stops setup of
            // the ones after it but does not crash the screen.
            mSimilarArticle.setHasFixedSize(true);
            mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mSimilarArticle.setLayoutManager(mLinearLayoutManager);

            // Nested scrolling is off because these lists sit inside the ScrollView, which then
            // scrolls them as one page.
            mSimilarArticle.setNestedScrollingEnabled(false);
            mDetailsRyAdapter = new DetailsRyAdapter(this, mArticleSet);
            mSimilarArticle.setAdapter(mDetailsRyAdapter);
            // This local shadows the linearLayoutManager1 field, so the field is never assigned
            // here.
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
            linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            recycleResemble.setHasFixedSize(true);
            recycleResemble.setLayoutManager(linearLayoutManager1);

            recycleResemble.setNestedScrollingEnabled(false);
            mDetailsResembleAdapter = new DetailsRyAdapter(this, mArticleResemble);
            recycleResemble.setAdapter(mDetailsResembleAdapter);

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

    private void initArticleData() {
        initImgBg();
        initListener();
        ReaderUtils.getInstence(this).initReader();
        Intent intent = getIntent();
        mTableName = intent.getStringExtra("tablename");
        mFileName = intent.getStringExtra("filename");
        mProductCode = intent.getStringExtra("productCode");
        // The server has no separate detail record under the "EKRCAPJ" product code, so it is
        // remapped to "EKRCJFD" before the request JSON is built; comparison is case-insensitive.
        // A missing "productCode" extra makes this line throw, since toUpperCase is called on
        // null.
        if (mProductCode.toUpperCase(Locale.ROOT).equals("EKRCAPJ")) {
            mProductCode = "EKRCJFD";
        }
        industryCode = intent.getStringExtra("industryCode");
        //不同的子库提示文字不同
        showTips();
        // Headers must be ready before requestDetails, which sends them; initHeaders also starts
        // the collection check for logged-in users.
        initHeaders();

        // 2: loading state
        mEmptyLayout.setErrorType(2);
        // The request body must be built after the intent extras are read and the product code is
        // remapped, because it copies mProductCode, mTableName and mFileName at this moment.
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
        // The tip is shown only when an industry code was passed and differs from the current one,
        // that is, when the article belongs to another sub-library.
        if (!TextUtils.isEmpty(industryCode)) {
            if (!industryCode.equals(UIUtils.getIndustryCode()))
                DialogUtils.showTips(mContext, getString(R.string.dialog_tips));
        }
    }

    private void initHeaders() {
        // Headers are rebuilt from scratch each call, so a stale Authorization from an earlier
        // login state is never mixed with the new one.
        headers.clear();
        //添加公共的头信息
        if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
            // With no stored userId the request is signed without a token, using the shared
            // private key id and RSA public key, so anonymous users can still load the article.
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(),UIUtils.getPublicKey()));
            /**
             * 检查是否有 WRITE_EXTERNAL_STORAGE 和 READ_EXTERNAL_STORAGE 权限
             */
            boolean granted = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (granted) {

                // The download service is started only when both storage permissions are already
                // granted; nothing here requests them, so without them no download manager is set
                // up and manager stays null.
                startService(new Intent(this, DownLoadService.class));
                // The download manager is fetched 50 ms after startService, in the handler,
                // because the service is created asynchronously and
                // DownLoadService.getDownLoadManager() is not ready in the same call.
                handler.sendEmptyMessageDelayed(1, 50);
            }
            // The collection check runs only for a logged-in user, because it sends the account
            // name and needs the user's token in the Authorization header built just above.
            checkCollection();
        }
    }

    private void checkCollection() {
        params.clear();
        // Clears the shared params first, because the same HttpParams instance is reused across
        // requests and old keys would otherwise be sent again.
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
                            // Only the literal string "true" in Status marks the item as
                            // collected; a missing field, any other value or unparsable JSON
                            // leaves the collect icon and isFlagCollect as they were or set to not
                            // collected.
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

        // LinkedHashMap keeps the keys in insertion order, so the JSON fields appear in the order
        // the server request expects; the top-level fields are sent empty and only DNode carries
        // the article identity.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("StateID", "");
        // The key "Platfrom" is spelled as the server reads it; changing it alters the request.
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
     * Each message, whatever its what, fetches the download manager from the service and enables
     * breakpoint resume and a listener for all tasks; it is posted once after the service starts.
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
}
