package com.drarorel.industry.order;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.bean.DataBean;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.home.adapter.DetailsRyAdapter;
import com.drarorel.industry.home.bean.DetailsContentBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.sina.weibo.sdk.share.WbShareCallback;
import download.DownLoadManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Detail screen for one result. The layout depends on the product type id returned by the details
 * request, and it is also the target when a related, recommended or similar item is opened.
 */
public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener, WbShareCallback {

    private DetailsContentBean mDetailsContentBean;
    /**
     * Starts out empty and is replaced with the article's download field list once a details
     * response carries an article.
     */
    private List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.DownloadFieldInfosBean> downloadFieldInfos = new ArrayList<>();

    /**
     * Product type id from the last response. It starts as "" so the equals checks below never run
     * on null before a response arrives.
     */
    private String     mTypeStr = "";
    /**
     * One instance is reused across requests. requestDetails clears it before every send so a
     * retry does not carry stale keys.
     */
    private HttpParams params   = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();
    private EmptyLayout mEmptyLayout;                       // 无网络,服务器的各种状态提示
    public  View        view_shadow;                        // 阴影
    private LinearLayout llBottom;                          // 底部按钮
    private ScrollView scrollOrder;
    private ImageView   mImgBack;
    private LinearLayout ll_recall;
    private LinearLayout mCannotDownload;
    private LinearLayout mDownloading;
    private LinearLayout mDownloadFinish;
    private LinearLayout downloadFinishEpub;
    private LinearLayout mDownloadBtn;
    private LinearLayout      mShareBtn;
    private RelativeLayout    mRlBack;
    private RelativeLayout    mRlCollect;
    private RelativeLayout    mRlShare;

    private LinearLayout mRlPoliceSummary;
    private RelativeLayout    mRlEpub;
    private RelativeLayout    mRlSummary;
    private RelativeLayout    mRlReference;
    private LinearLayout      mLlContent;
    private LinearLayout      mLlPolice;
    private LinearLayout      mLlCase;
    private TextView          mTxtLook;
    private TextView          mTxtLink;
    private TextView          mTxtRefer;

    private LinearLayout mLlEpubDown;
    private RecyclerView        mRecycleArticle;
    private TextView            txtReadOnline;  /*在线阅读*/
    private DownLoadManager manager;
    private WebView         mWebViewDetail;     // WebView加载(超文本类型成果)

    private String mTableName;
    private String mDownProductCode;

    private DetailsRyAdapter mDetailsRyAdapter;
    private DetailsRyAdapter mDetailsResembleAdapter;
    private DetailsRyAdapter mDetailsReferAdapter;
    private List<DataBean> dataBeanList          = new ArrayList<>();
    private List<DataBean> dataBeanResembleList  = new ArrayList<>();
    private List<DataBean> dataBeanReferList     = new ArrayList<>();

    private String mRequestJson;
    private Context mContext = this;

    /**
     * 随机设置背景图片
     */
    private void initImgBg() {
        // Every pass loads a random entry into the same mImgBack, so only the last pick is seen.
        // An empty mImages makes the loop run zero times and loads nothing.
        Random random = new Random();
        for (int i = 0; i < mImages.length; i++) {
            Glide.with(this).load(mImages[random.nextInt(mImages.length)]).into(mImgBack);
        }
    }

    /**
     * 监听
     */
    private void initListener(){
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
                // The three item listeners send the same three extras, tablename, filename and
                // productCode, and open a new instance of this activity. The index i must stay
                // valid for the list backing that adapter, or get(i) throws.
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
        // Clearing first matters because retries from the error layout call this method again with
        // the same params object.
        params.clear();
        params.put("IndustryCode", UIUtils.getIndustryCode());
        params.put("SearchStateJson", mRequestJson);
        LogUtils.e("=========OrderArticle params>>>>>>>>>>>>" + params.toString());

        OkGo.post(Constants.URL_NAV_DETAILS)
               .headers(headers)
               .params(params)
               .execute(new StringCallback() {
                   @Override
                   public void onSuccess(String s, Call call, Response response) {
                       LogUtils.e("获取成功详情======>>>>" + s);
                       // Only a body that starts exactly with this JSON prefix is parsed. Any
                       // other body, such as an error page, other JSON or a reordered key, is
                       // handled as a failure: the network error state is shown with a retry
                       // button and the method returns.
                       if (s.startsWith("{\"Context\":{\"Component\"")) {
                           // The result is assigned only on this branch. On any later failure the
                           // previous bean, if there was one, stays in mDetailsContentBean.
                           mDetailsContentBean = AppApplication.getGson().fromJson(s, DetailsContentBean.class);
                       } else {
                           if (mEmptyLayout != null) {
                               mEmptyLayout.setErrorType(1);
                               // The retry listener switches to state 2 before it requests again.
                               // In the error layout, 1 is the state used for network errors, 4
                               // for content shown and 6 for no data.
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

                       // A null bean after parsing leaves the screen in whatever state it was in.
                       // No empty state is set on this path.
                       if (mDetailsContentBean != null) {
                           if (mDetailsContentBean.getContext().getComponent() != null) {
                               // mTypeStr is used both in isDown and in the type switch below. If
                               // getProductId returns null, the equals calls further down throw a
                               // NullPointerException.
                               mTypeStr = mDetailsContentBean.getContext().getComponent().getProductId();//  成果类型ID
                               mDownProductCode = mDetailsContentBean.getContext().getComponent().getProductCode();//  下载接口中ProductCode
                               // 相似成果、推荐阅读、关联成果
                               initResembleData();
                               initListViewData();
                               initReferenceData();
                               // 判断是否可以下载
                               if (isDown(mTypeStr)) {
                                   // Each visibility block is wrapped in try/catch, so a missing
                                   // view only logs a stack trace and does not stop the rest of
                                   // the response handling.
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

                               // Without an article the screen moves to state 6. The type specific
                               // content and the status check are skipped, but the related lists
                               // above have already been started.
                               if (mDetailsContentBean.getContext().getComponent().getArticle() != null) {

                                   downloadFieldInfos = mDetailsContentBean.getContext().getComponent().getArticle().getDownloadFieldInfos();
                                   if (mEmptyLayout != null) {
                                       // State 4 is set before the content getters run. If the
                                       // branch below then throws, the empty layout is already
                                       // hidden.
                                       mEmptyLayout.setErrorType(4);
                                   }
                                   // Exact type ids choose which container is shown. CLKC uses the
                                   // case layout with the normal summary. The other listed types
                                   // use the policy layout and policy summary. Types not listed
                                   // fall through to the plain article layout.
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
                                           // Only CXCG changes the read button text. The other
                                           // branches leave whatever text the button already has.
                                           mTxtLook.setText("原文阅读");
                                           mLlCase.setVisibility(View.GONE);
                                           mLlContent.setVisibility(View.GONE);
                                           mLlPolice.setVisibility(View.VISIBLE);
                                           mRlSummary.setVisibility(View.GONE);
                                           mRlPoliceSummary.setVisibility(View.VISIBLE);
                                           // 创　　新　　成　　果
                                           getInnovationContent();
                                           // CXCG and SNAD show the reference area and call
                                           // initAchieveList. They differ only in the heading
                                           // text.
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


                                   // This check runs after the type switch on purpose, so a voided
                                   // article overrides whatever download or read buttons were set
                                   // above. It assumes fieldInfos is not null and that both the
                                   // name and the value of each entry are not null.
                                   List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> fieldInfos =
                                           mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
                                   // 处理作废成果,LIT_STATUS ==2 时文章已作废,将入口隐藏
                                   for (int i = 0; i < fieldInfos.size(); i++) {
                                       // Every entry named LIT_STATUS is checked. Any one of them
                                       // with the value "2" hides all download and read entry
                                       // points, shows the recall notice and hides the EPUB row.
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
                       super.onError(call, response, e);

                       LogUtils.e("获取失败详情======>>>>" + e.toString() + "---" + response);


                       // With no table name the screen goes straight to state 6. Unlike the other
                       // calls here, this one is not guarded against mEmptyLayout being null.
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
                                               Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
                                               // Request code 110 goes with the settings screen
                                               // that is opened when there is no connectivity.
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
}
