package com.drarorel.industry.order;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.drarorel.industry.AppApplication;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.bean.DataBean;
import com.drarorel.industry.common.sqlite.LocalDataKeeper;
import com.drarorel.industry.common.sqlite.LocalSQLInfo;
import com.drarorel.industry.common.utils.DataUtils;
import com.drarorel.industry.common.utils.JsonUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.home.adapter.DetailsRyAdapter;
import com.drarorel.industry.home.bean.DetalisListBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sina.weibo.sdk.share.WbShareCallback;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article detail screen that records the view in browsing history and fills three related-article
 * lists (relate, resemble, refer), each backed by its own adapter, bean list and layout.
 */
public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener, WbShareCallback {

    private RelativeLayout mRlSimilar;
    private RelativeLayout mRlReference;
    private RelativeLayout rl_resemble;
    private TextView mTxtRelate;

    private DetailsRyAdapter mDetailsReferAdapter;
    private DetailsRyAdapter mDetailsResembleAdapter;
    private DetailsRyAdapter mDetailsRyAdapter;
    private String mFileName;
    private String mProductCode;
    private String mTableName;
    private String mDiscNo = "";
    private String mTypeStr = "";

    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();
    private DetalisListBean mDetailListBean;
    private DetalisListBean mDetailReferBean;
    private List<DetalisListBean.ContextBean.ComponentBean.ArticleSetBean> mArticleSet = new ArrayList<>();
    private List<DetalisListBean.ContextBean.ComponentBean.ArticleSetBean> mArticleResemble = new ArrayList<>();
    private List<DetalisListBean.ContextBean.ComponentBean.ArticleSetBean> mArticleRefer = new ArrayList<>();
    private String mAuthorName = "";
    private String mLyAddress = "";
    private String mTitleName = "";
    private String mDownLoadCounts = "0";
    private String mAddressCode = "";
    private String mPeriod = "";
    private String mResourceType = "";
    private String mPubTime = "";
    private String mYear = "";
    private String mUseCode = "0";
    private Context mContext = this;
    private String authorCode = "";

    private List<DataBean> dataBeanList = new ArrayList<>();
    private List<DataBean> dataBeanResembleList = new ArrayList<>();
    private List<DataBean> dataBeanReferList = new ArrayList<>();

    private void tellBackBrousing() {  //存入本地和上传浏览记录
        if (!TextUtils.isEmpty(mTitleName)) {
            // A null userId routes the record to the local database; a user with an id has it sent
            // to the server instead, so each view is stored in only one place.
            if (SelfSharedPreferences.getInstance(OrderArticleContentActivity.this).Read("userId") == null) {
                LocalDataKeeper localDataKeeper = new LocalDataKeeper(mContext);
                Date date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Integer.valueOf throws NumberFormatException if mUseCode or mDownLoadCounts is
                // empty or not numeric; both default to "0".
                LocalSQLInfo localSQLInfo = new LocalSQLInfo(UIUtils.getIndustryCode(), mProductCode,
                        mFileName, mTableName, mDiscNo, mTitleName, mAuthorName, authorCode, mLyAddress,
                        mAddressCode, mYear, mPeriod, Integer.valueOf(mUseCode), Integer.valueOf(mDownLoadCounts),
                        mPubTime, mResourceType, simpleDateFormat.format(date), UIUtils.getUserId() + "", "FOOT");
                localDataKeeper.saveLocalInfo(localSQLInfo);
                // Listeners of the "brousingSucess" event are notified right after the local save,
                // while in the server branch they are notified only when the reply reports
                // success.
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
                                    // Status must be the string "true"; a missing key gives ""
                                    // from optString, so no event is posted.
                                    if (states.equals("true")) {
                                        EventBus.getDefault().post("brousingSucess");
                                    }
                                } catch (JSONException e) {
                                    // A non-JSON reply is only logged; no event is posted and
                                    // nothing is retried.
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
     * Builds the upload body as a one-item list; the same formatted timestamp is used for the
     * record and for the request envelope.
     */
    private String requestJson() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<LocalSQLInfo> localSQLInfoList = new ArrayList<>();

        // Unlike the local record, this one omits the user id and the "FOOT" marker.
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
        String mUrl = "";
        // params is one shared field reused by every list request; it is cleared first so keys
        // from an earlier request, such as relateType, do not leak into this one.
        params.clear();
        params.put("tablename", mTableName);
        params.put("filename", mFileName);
        params.put("productCode", mProductCode);
        params.put("start", "1");
        params.put("pagesize", "10");
        params.put("industryCode", UIUtils.getIndustryCode());
        // Only SNAD and CXCG pick a URL; for any other type mUrl stays empty and the GET is issued
        // with an empty URL.
        if (mTypeStr.equals("SNAD")) {
            mUrl = Constants.URL_RELATE_ARTICLE;
            // SNAD asks the relate endpoint with relateType 32, while the main list for SNAD uses
            // 31 on the same endpoint.
            params.put("relateType", "32");
        } else if (mTypeStr.equals("CXCG")) {
            mUrl = Constants.URL_SAME_ARTICLE;
        }

        ((GetRequest) OkGo.get(mUrl).headers(headers)
                .params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("获取成功其他单位科技成果列表======>>>>" + s);
                // The body is parsed only when it starts with the exact Component envelope prefix;
                // any other body, including an error payload or different key order or whitespace,
                // is silently dropped and the section keeps its current visibility.
                if (!s.startsWith("{\"Context\":{\"Component\"")) {
                    return;
                }
                mDetailReferBean = AppApplication.getGson().fromJson(s, DetalisListBean.class);
                if (mDetailReferBean != null) {
                    // getContext() is dereferenced without a null check, so a reply lacking
                    // Context throws here.
                    if (mDetailReferBean.getContext().getComponent() != null) {
                        if (mDetailReferBean.getContext().getComponent().getProductId() != null) {
                            String productId = mDetailReferBean.getContext().getComponent().getProductId();
                            mDetailsReferAdapter.setProjectId(getProductId(productId));
                        }
                        // A null article set hides the reference section; an empty list still
                        // shows it with no rows.
                        mArticleRefer = mDetailReferBean.getContext().getComponent().getArticleSet();
                        if (mArticleRefer != null) {
                            // The bean list is cleared before refilling so a repeated load
                            // replaces rows rather than appending them.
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
        // Types for which isSimilar is false hide the resemble section and send no request.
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

        mDetailListBean = AppApplication.getGson().fromJson(s, DetalisListBean.class);
        if (mDetailListBean != null) {
            // Unlike the reference list, a missing component or article set leaves rl_resemble
            // untouched rather than hiding it.
            if (mDetailListBean.getContext().getComponent() != null) {
                if (mDetailListBean.getContext().getComponent().getProductId() != null) {
                    String productId = mDetailListBean.getContext().getComponent().getProductId();
                    mDetailsResembleAdapter.setProjectId(getProductId(productId));
                }
                mArticleResemble = mDetailListBean.getContext().getComponent().getArticleSet();
                if (mArticleResemble != null) {
                    // The section is made visible only once data arrives, so it stays in whatever
                    // state the layout set until then.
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
        params.clear();
        params.put("tablename", mTableName);
        params.put("filename", mFileName);
        params.put("productCode", mProductCode);
        params.put("start", "1");
        params.put("pagesize", "10");
        params.put("industryCode", UIUtils.getIndustryCode());
        // Each type maps to a relateType code and a section title: SCPD 11, CYFD 21, SNAD 31, SCSF
        // 41, SCHF 42, CXCG 51. Any other type sends no relateType and leaves the title unchanged.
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
        // Shares mDetailListBean with getResembleArticle, so whichever reply arrives last
        // overwrites the field.
        mDetailListBean = AppApplication.getGson().fromJson(s, DetalisListBean.class);
        if (mDetailListBean != null) {
            if (mDetailListBean.getContext().getComponent() != null) {
                if (mDetailListBean.getContext().getComponent().getProductId() != null) {
                    String productId = mDetailListBean.getContext().getComponent().getProductId();
                    mDetailsRyAdapter.setProjectId(getProductId(productId));
                }
                mArticleSet = mDetailListBean.getContext().getComponent().getArticleSet();
                if (mArticleSet != null) {
                    // mRlSimilar is shown only when an article set is present; it is never hidden
                    // here.
                    mRlSimilar.setVisibility(View.VISIBLE);
                    dataBeanList.clear();
                    dataBeanList.addAll(DataUtils.getContentList(mArticleSet));
                    mDetailsRyAdapter.setType(mTypeStr);
                    mDetailsRyAdapter.reloadRecyclerView(mArticleSet, true);
                }
            }
        }
    }
}
