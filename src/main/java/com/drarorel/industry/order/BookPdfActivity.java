/*
 * Downloads a book's page range as a PDF file from the server and shows it in a PDF viewer, with a
 * status layout for the loading, failure and retry states. onCreate builds the Authorization
 * header first. initView then reads the intent extras, and initData sends the request, so the
 * header and the extras are in place before the download starts. The params and headers fields are
 * reused by every request. initData clears and refills params each time it runs, including when
 * the retry path calls it again.
 */
package com.drarorel.industry.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class BookPdfActivity extends AppCompatActivity implements View.OnClickListener {
    private PDFView pdfView;
    private RelativeLayout back, rlCollect;
    private ImageView imgCollect;
    private EmptyLayout emptyPdf;
    private String page_start, page_end, fileName, title;
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();
    private Context mContext = BookPdfActivity.this;
    private TextView detailsTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        // A missing stored userId selects the guest header, built from a null token and the app's
        // fixed key id and public key. A signed-in user gets one built from the login token and
        // that user's own key id and public key. Either value is prefixed with "Custom ".
        if (SelfSharedPreferences.getInstance(BookPdfActivity.this).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }
        initView();
        initData();
    }

    private void initView() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        back = (RelativeLayout) findViewById(R.id.back);
        rlCollect = (RelativeLayout) findViewById(R.id.rl_collect);
        imgCollect = (ImageView) findViewById(R.id.img_collect);
        emptyPdf = (EmptyLayout) findViewById(R.id.empty_pdf);
        detailsTitle = (TextView) findViewById(R.id.details_title);
        back.setOnClickListener(this);

        // Status type 2 is shown while the download runs. The request callbacks later switch it to
        // 4, 1 or 3.
        emptyPdf.setErrorType(2);

        // Extras are read as plain strings with no checks. A missing page extra becomes the text
        // "null" when string concatenation joins it into the page parameter.
        Intent intent = getIntent();
        page_start = intent.getStringExtra("page_start");
        page_end = intent.getStringExtra("page_end");
        fileName = intent.getStringExtra("fileName");
        title = intent.getStringExtra("title");
        detailsTitle.setText(title);
    }

    private void initData() {
        // Clearing first keeps a retry from adding duplicate values to the reused params field.
        params.clear();
        params.put("resourceType", "CMBB");
        params.put("fileName", fileName);
        // The range is sent as start and end joined by a hyphen. For example, page_start "3" and
        // page_end "10" give "3-10".
        params.put("page", page_start + "-" + page_end);
        params.put("userId", UIUtils.getUserId());
        params.put("industryProductCode", UIUtils.getIndustryCode());

        // The GET writes the response body to a file and passes that File to onSuccess.
        OkGo.<File>get(Constants.URL_DOWNLOAD_PDF)
                .headers(headers).params(params)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        emptyPdf.setErrorType(4);
                        LogUtils.e("=============图书阅读>>>>>>>>>>>>>" + file.toString());
                        // Renders the downloaded file from its first page (index 0), scrolling
                        // vertically, with double-tap enabled, no password and no scroll handle.
                        pdfView.fromFile(file)
                                .enableSwipe(true) // allows to block changing pages using swipe
                                .swipeHorizontal(false)
                                .enableDoubletap(true)
                                .defaultPage(0)
                                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                                .password(null)
                                .scrollHandle(null)
                                .load();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A null response means no HTTP reply arrived, and only this branch sets
                        // up a retry. The txt_set_net link puts the layout back to type 2 and runs
                        // initData again, which rebuilds params and reuses the same headers.
                        if (response == null) {
                            emptyPdf.setErrorType(1);
                            LogUtils.e("===========pdf错误>>>>>>>>" + e.toString());
                            emptyPdf.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    emptyPdf.setErrorType(2);
                                    initData();
                                }
                            });
                        } else {
                            // When a reply did arrive, status code 661 shows type 3 and every
                            // other code shows type 1. No retry link is set up in this branch.
                            if (response.code() == 661) {
                                emptyPdf.setErrorType(3);
                            } else {
                                emptyPdf.setErrorType(1);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view that registers this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
