package com.drarorel.industry.order;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LoadingDialog;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.ReaderUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.StringUtils;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.CustomListView;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.home.adapter.ReferenceRyAdapter;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.order.orderModel.ReferenceArticalBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.sina.weibo.sdk.share.WbShareCallback;
import download.dbcontrol.FileHelper;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener,WbShareCallback {
        String RP_TEXT;
        String RP_URL;
        private LinearLayout llReference;
        public Dialog loadingDialog;
        private LinearLayout mDownloadBtn;
        private LinearLayout mDownloadFinish;
        private LinearLayout mDownloading;
        private EmptyLayout mEmptyLayout;
        private String mFileName;
        private LinearLayout mLlEpubDown;
        private String mProductCode;
        private RelativeLayout mRlReference;
        private String mTableName;
        private TextView mTxtLook;
        private TextView mTxtRefer;
        private TextView mTxtReference;
        private CustomListView referenceArticle;
        private ReferenceRyAdapter referenceRyAdapter;
        private String mTypeStr = "";
        private HttpParams params = new HttpParams();
        private HttpHeaders headers = new HttpHeaders();
        private boolean isFlagCollect = false;
        private String mTitleName = "";
        private String mAbstract = "";
        private Context mContext = this;
        private String url = "";
        private List<ReferenceArticalBean> itemBeanList = new ArrayList<>();
        private int count = 0;
        private int readFlag = 0;
        private boolean isRead = true;
        
        /**
         * 初始化文献数据
         */
        private void initReferenceData() {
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
                        // Count is sent as a string; a missing or non-numeric value makes parseInt
                        // throw NumberFormatException, which the JSONException catch below does
                        // not handle, so the callback would fail instead of quietly showing
                        // nothing.
                        int count = Integer.parseInt(json_CJFD.optString("Count"));
                        // Zero references leaves both the single-line view and the list hidden, so
                        // the reference section stays invisible.
                        if (count==0){
                            return;
                        }
                        try {
                            mRlReference.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With exactly one reference, "Item" holds a single object rather than an
                        // array, so this branch reads it with getJSONObject; any other count above
                        // one expects a JSONArray.
                        if (count == 1) {
                            try {
                                mTxtReference.setVisibility(View.VISIBLE);
                                JSONObject json_Item = json_CJFD.getJSONObject("Item");
                                JSONObject json_title = json_Item.getJSONObject("TI_CN");
                                String TI_CN = json_title.optString("Value");
                                JSONObject json_table = json_Item.getJSONObject("TABLE");
                                String TABLENAME = json_table.optString("Value");
                                // Only the first four characters of the table name pick the
                                // database letter, e.g. "CJFDLAST2019" gives "CJFD" and then "J";
                                // a value shorter than four characters throws here and the catch
                                // below abandons this reference.
                                String productid = getProductId(TABLENAME.substring(0,4));
                                String ss = json_Item.optString("AU_CN_Count");
                                String AU_CN = "";
                                // AU_CN follows the same rule as Item: a count of 1 means a single
                                // object, a larger count means an array, and 0 leaves the author
                                // blank.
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
                                        // The authors are joined through List.toString() with its
                                        // brackets cut off, so ["A","B"] shows as "A, B".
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
                                if ((Integer.parseInt(json_Item.optString("isHasLink")) == 1)) {
                                    productCode = json_Item.optString("ProductCode");
                                    tablename = json_Item.optString("TableName");
                                    down_times = json_Item.optString("DOWN_TIMES");
                                    date = json_Item.optString("DATE");
                                    cdr = json_Item.optString("CDR");
                                    JSONObject json_fliname = json_Item.getJSONObject("FN");
                                    filename = json_fliname.optString("Value");
                                }
                                // The line is formatted as "[1]authors title[letter]", and the
                                // span below colours only the leading "[1]".
                                mTxtReference.setText("[1]"+AU_CN+" "+TI_CN+"["+ productid +"]");
                                ForegroundColorSpan
                                        red = new ForegroundColorSpan(mContext.getResources().getColor(R
                                                .color.txt_state));
                                SpannableStringBuilder ssb = new SpannableStringBuilder(mTxtReference
                                        .getText().toString());
                                // The span ends just after the first "]", which is the closing
                                // bracket of "[1]"; 33 is SPAN_EXCLUSIVE_INCLUSIVE.
                                ssb.setSpan(red,0,mTxtReference.getText().toString().indexOf("]") + 1,33);
                                mTxtReference.setText(ssb);
                                // The values are copied into effectively final locals so the
                                // anonymous click listener can capture them.
                                String finalTableName = tablename;
                                String finalTispryo = productCode;
                                String finalValueFn = filename;
                                // Clicking a reference opens a new instance of this same activity
                                // for the referenced article, so users can follow references
                                // through a chain of screens.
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
                                // The list is cleared before it is refilled so a repeat request
                                // does not add the references twice.
                                itemBeanList.clear();
                                // Each item is read the same way as the single-item branch above;
                                // an exception in any one item leaves the loop through the outer
                                // catch, so later items are dropped and the adapter is not set.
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
                                // The adapter is created only when at least one item was parsed;
                                // otherwise the list stays without an adapter.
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
        private LinearLayout downloadFinishEpub, downloadingEpub;
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    // Back is blocked while an open started from txt_look is in progress, because
                    // isRead is cleared there.
                    if (isRead==true) {
                        finish();
                    } else {
                        UIUtils.showToast("原文正在打开请稍后...");
                    }
                    break;
                
                case R.id.cannot_download:
                    //未登录跳登录框
                    if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
                        startActivity(new Intent(this, ShowLoginDialogActivity.class));
                        return;
                    }
                    break;
                
                // count records which format is being fetched (0 for caj, 1 for epub), and
                // readFlag 0 marks a download rather than online reading, which sets it to 1.
                case R.id.download_btn://caj下载
                    //未登录跳登录框
                    if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
                        startActivity(new Intent(this, ShowLoginDialogActivity.class));
                        return;
                    }
                    // Both storage permissions must already be granted; nothing is requested here,
                    // and if either is missing a dialog is shown instead.
                    if (ContextCompat.checkSelfPermission(OrderArticleContentActivity.this,
                            Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission
                            (OrderArticleContentActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        count = 0;
                        readFlag = 0;
                        // The button is swapped for the in-progress view before the request
                        // starts.
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.VISIBLE);
                        mDownloadFinish.setVisibility(View.GONE);
                        verifyAndDownFile("caj下载");
                    } else {
                        showCancelDialog(mContext);
                    }
                    break;
                
                case R.id.download_finish:
                    // The path must be built the same way the download stored the file: default
                    // folder plus the title with characters filtered, plus the extension.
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
                    // CRFD items share a reference link; every other type shares a detail link
                    // that also carries the type in lybd.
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
                        // count 1 selects the epub format for the same download routine the caj
                        // button uses.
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
                    Intent intent = new Intent(mContext,OrderLinkActivity.class);
                    intent.putExtra("type","link");
                    intent.putExtra("content",RP_URL);
                    startActivity(intent);
                    break;
                
                case R.id.txt_look:
                    // For CXCG the full text is opened through the caj download, and isRead blocks
                    // repeated taps and the back button until it is set to true again.
                    if (mTypeStr.equals("CXCG")){
                        //未登录跳登录框
                        if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
                            startActivity(new Intent(this, ShowLoginDialogActivity.class));
                            return;
                        }
                        if (isRead == true) {
                            isRead = false;
                            mEmptyLayout.setBackgroundResource(0);
                            // This switches the empty layout to a loading state while the file is
                            // fetched; the meaning of 2 belongs to EmptyLayout.
                            mEmptyLayout.setErrorType(2);
                            mTxtLook.setText("请稍后...");
                            verifyAndDownFile("caj下载");
                        }
                    }else {
                        // Other types show the stored text in OrderLinkActivity instead of
                        // downloading anything.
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
                    // The loading dialog is kept in a public field so other code can dismiss it
                    // once the file opens.
                    loadingDialog = LoadingDialog.createLoadingDialog(mContext, "正在加载中...");
                    loadingDialog.show();
                    // readFlag 1 marks this caj fetch for online reading rather than a saved
                    // download.
                    readFlag = 1;
                    verifyAndDownFile("caj下载");
                    break;
                
                default:
                    break;
            }
        }
        
}
