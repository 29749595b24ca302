/*
 * Tests the article detail screen end to end through the Flow helpers. Each test launches
 * OrderArticleContentActivity with table, product code and file name extras and waits for the
 * empty layout to hide. It then clicks views by their id names and checks texts, started intents,
 * drawables, toasts and the download manager's tasks. Logging in goes through the real login
 * screen, and the login counts as done once a userId is stored. The static helpers are also used
 * by this file's book chapter test, and most waits are Flow.until calls with timeouts that fail
 * the assertion when they run out.
 */
package com.drarorel.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.sqlite.LocalDataKeeper;
import com.drarorel.industry.common.sqlite.LocalSQLInfo;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.login.UserLoginActivity;
import com.drarorel.industry.order.BookPdfActivity;
import com.drarorel.industry.order.OrderArticleContentActivity;
import com.drarorel.industry.order.OrderLinkActivity;
import com.drarorel.industry.order.PeriodicalCoverActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import download.DownLoadService;

/** The article detail screen, its lists, favourites, downloads, reading, sharing and history. */
public class ArticleTest extends AppCase {

    @Before
    public void device() throws Exception {
        // JUnit runs AppCase's @Before first, so the singletons are already dropped when this
        // device state is set up.
        LaunchTest.returningUser();
        Flow.storage();
    }

    /** Opens the article the way the app's lists do, and waits for its details. */
    static OrderArticleContentActivity open(String table, String product, String file) {
        OrderArticleContentActivity a = Flow.launch(OrderArticleContentActivity.class, new Intent()
                .putExtra("tablename", table).putExtra("productCode", product).putExtra("filename", file));
        EmptyLayout empty = a.findViewById(R.id.empty_layout);
        // The details count as loaded when the empty layout is no longer shown. The test fails if
        // that takes more than 5000 ms.
        assertTrue(Flow.until(() -> !empty.isShown(), 5000));
        return a;
    }

    /** Logs in through the app's login screen. */
    static void login(String user, String password) {
        Flow.launch(UserLoginActivity.class, new Intent());
        ((TextView) Flow.view("edit_login_user")).setText(user);
        ((TextView) Flow.view("edit_login_password")).setText(password);
        Flow.click("txt_login_button");
        // The login is complete only when "userId" can be read from SelfSharedPreferences. The
        // check fetches the instance again on each poll.
        assertTrue(Flow.until(() -> SelfSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).Read("userId") != null, 5000));
    }

    static boolean shown(String id) {
        View v = Flow.view(id);
        // Returns false, instead of throwing, when Flow.view finds no view with that id name.
        return v != null && v.isShown();
    }

    static String text(String id) {
        return ((TextView) Flow.view(id)).getText().toString();
    }

    static boolean startedLast(Class<?> cls) {
        // Only the most recent entry in Flow.started is checked. The result is false when nothing
        // has been started.
        return !Flow.started.isEmpty()
                && Flow.started.get(Flow.started.size() - 1).getComponent().getClassName().equals(cls.getName());
    }

    /** The row a person taps in that list. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // Builds and binds a new holder rather than using one laid out by the RecyclerView. The
        // click listeners set during binding are still attached to the returned view.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void journalArticleShowsFieldsListsAndOpensReference() {
        OrderArticleContentActivity a = open("CJFDLAST2020", "JXZZ_QK", "JXGC202001003");
        assertEquals("五轴数控机床几何误差补偿方法研究", text("title"));
        assertEquals("作者：王建国;李晓明", text("author"));
        assertEquals("机构：示例工业大学机械工程学院", text("institution"));
        RecyclerView similar = a.findViewById(R.id.recycleResemble), related = a.findViewById(R.id.similar_article);
        // Both lists fill in asynchronously, so the test waits until the similar list has 3 items
        // and the related list has 4.
        assertTrue(Flow.until(() -> similar.getAdapter().getItemCount() == 3 && related.getAdapter().getItemCount() == 4, 5000));
        assertTrue(Flow.texts().toString(), Flow.texts().contains("陈立;赵倩 基于振动信号的刀具磨损在线监测[J]."));
        assertTrue(Flow.until(() -> a.findViewById(R.id.reference_article).isShown(), 5000));
        ((ListView) a.findViewById(R.id.reference_article)).getAdapter().getView(1, null, null).performClick();
        Flow.settle(300);
        assertTrue(Flow.current != a);
        // The reference opens a new article screen, which the file name extra of its intent
        // identifies.
        assertEquals("JXZZ2019HY0007", Flow.current.getIntent().getStringExtra("filename"));
        assertTrue(Flow.until(() -> "金属增材制造残余应力控制综述".equals(text("title")), 5000));

        // When an article has a single reference, the link is the txt_reference view and not the
        // list.
        OrderArticleContentActivity one = open("CJFDLAST2016", "XNY_QK", "TYNX201601001"); // a single reference
        assertTrue(Flow.until(() -> one.findViewById(R.id.txt_reference).isShown(), 5000));
        one.findViewById(R.id.txt_reference).performClick();
        Flow.settle(300);
        assertEquals("TYNX202102002", Flow.current.getIntent().getStringExtra("filename"));
    }

    @Test
    public void favouriteFollowsServerAndNeedsLogin() {
        open("CJFDLAST2020", "JXZZ_QK", "JXGC202001003");
        Flow.click("rl_collect");
        // While logged out, the favourite button only starts the login dialog.
        assertTrue(startedLast(ShowLoginDialogActivity.class));

        login("guest_reader", "Reader5678");
        OrderArticleContentActivity a = open("CJFDLAST2020", "JXZZ_QK", "JXGC202001003");
        ImageView star = a.findViewById(R.id.img_collect);
        // The star's state is read as the resource id its drawable came from. The test compares
        // "before" and "after" values and does not use fixed ids.
        int before = shadowOf(star.getDrawable()).getCreatedFromResId();
        Flow.click("rl_collect");
        assertTrue(Flow.until(() -> shadowOf(star.getDrawable()).getCreatedFromResId() != before, 5000));
        int after = shadowOf(star.getDrawable()).getCreatedFromResId();
        // Opening a new screen for the same article checks that the favourite state comes back
        // from the server and not from the previous activity.
        ImageView again = open("CJFDLAST2020", "JXZZ_QK", "JXGC202001003").findViewById(R.id.img_collect);
        assertTrue(Flow.until(() -> shadowOf(again.getDrawable()).getCreatedFromResId() == after, 5000));
        Flow.click("rl_collect");
        // A second click undoes the favourite, and the star goes back to its first drawable.
        assertTrue(Flow.until(() -> shadowOf(again.getDrawable()).getCreatedFromResId() == before, 5000));
    }

    @Test
    public void downloadCajAndEpubThenOpenInReader() {
        open("CJFDLAST2020", "JXZZ_QK", "JXGC202001003");
        Flow.click("download_btn");
        assertTrue(startedLast(ShowLoginDialogActivity.class));

        login("demo_user", "Demo1234");
        open("CJFDLAST2020", "JXZZ_QK", "JXGC202001003");
        Flow.click("download_btn");
        // Downloads take longer than page loads, so this wait allows 8000 ms.
        assertTrue(Flow.until(() -> shown("download_finish"), 8000));
        Flow.click("ll_epub_down");
        assertTrue(Flow.until(() -> shown("download_finish_epub"), 8000));
        String title = "五轴数控机床几何误差补偿方法研究"; // saved, finished and listed under the title
        assertEquals(-1, DownLoadService.getDownLoadManager().getAttachmentState(title + ".caj", title, null));
        assertEquals(-1, DownLoadService.getDownLoadManager().getAttachmentState(title + ".epub", title, null));
        // Exactly two tasks exist, the .caj and the .epub. So the second download was added next
        // to the first and did not replace it.
        assertEquals(2, DownLoadService.getDownLoadManager().getAllTask().size());
        Flow.click("download_finish");
        // Clicking a finished download opens the file in the reader activity.
        assertTrue(Flow.until(() -> Flow.current instanceof PageRender, 5000));
    }

    @Test
    public void readOnlineOpensServerDocumentInReader() {
        login("demo_user", "Demo1234");
        open("CJFDLAST2022", "DLGY_QK", "DLXT202202008");
        Flow.click("txt_read_online");
        assertTrue(Flow.until(() -> Flow.current instanceof PageRender, 8000));
    }

    @Test
    public void shareReportAndViewItsTextAndLink() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registers a package with this name in the shadow package manager before the screen
        // opens. Any check for that package made while sharing will find it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        OrderArticleContentActivity a = open("RPGWLAST2022", "DLGY_GW", "DLGW2022000031");
        assertEquals("关于加快新型储能发展的指导意见", text("txt_police_title"));
        assertEquals("文种：指导意见", text("txt_time_ness"));

        Flow.click("rl_share");
        // Picks the third item of the most recent dialog. The next activity started on the
        // application is expected to be the ACTION_SEND intent.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("关于加快新型储能发展的指导意见\n")
                && shared.contains("filename=DLGW2022000031") && shared.contains("tablename=RPGWLAST2022"));

        Flow.click("txt_look");
        assertTrue(Flow.current instanceof OrderLinkActivity);
        assertTrue(Flow.texts().contains("一、总体要求。到2025年实现新型储能从商业化初期向规模化发展转变。"));
        // Makes Flow.current the article screen again, so the next click finds txt_link there and
        // not on OrderLinkActivity.
        Flow.current = a;
        Flow.click("txt_link");
        // The expected link is built from Flow.api(), so it matches whatever base address that
        // call returns.
        assertEquals(Flow.api() + "/h5page/report/DLGW2022000031", Flow.current.getIntent().getStringExtra("content"));
    }

    /** Opens the book's chapter from its cover's catalog and waits for its pages. */
    static void chapter(int position) {
        Bundle b = new Bundle();
        b.putString("proCode", "JXZZ_TS");
        b.putString("type", "CMBB");
        b.putString("pubName", "机械制造工艺学");
        b.putString("code", "JXZZTS2018001CMBB");
        b.putString("from", "Add");
        PeriodicalCoverActivity cover = Flow.launch(PeriodicalCoverActivity.class, new Intent().putExtras(b));
        RecyclerView catalog = cover.findViewById(R.id.ry_article);
        // The cover's catalog loads asynchronously and has three rows, for positions 0 to 2.
        assertTrue(Flow.until(() -> catalog.getAdapter().getItemCount() == 3, 5000));
        row(catalog, position).performClick();
        assertTrue(Flow.until(() -> Flow.current instanceof BookPdfActivity, 5000));
        EmptyLayout empty = Flow.current.findViewById(R.id.empty_pdf);
        // The chapter's pages have loaded once the PDF screen's empty layout is hidden.
        assertTrue(Flow.until(() -> !empty.isShown(), 5000));
    }

    @Test
    public void bookChapterPreviewOpensAsPdf() {
        chapter(0); // the first chapter is a free preview: no login
        assertEquals("第一章 工艺规程", text("details_title"));
        login("demo_user", "Demo1234");
        // The third chapter is opened only after logging in.
        chapter(2);
        assertEquals("第三章 装配工艺", text("details_title"));
    }

    @Test
    public void browsingIsRecordedLocallyThenOnServer() throws Exception {
        open("CJFDLAST2020", "JXZZ_QK", "JXGC202001003");
        // Before any login, the visit is stored locally as a no-user "FOOT" entry for JXZZ. Taking
        // index 0 assumes it is the only entry or the first one.
        LocalSQLInfo foot = new LocalDataKeeper(RuntimeEnvironment.getApplication()).getNoUserLocalInfo("FOOT", "JXZZ").get(0);
        assertEquals("JXGC202001003", foot.getFileName());

        login("guest_reader", "Reader5678");
        open("CLKLLAST2021", "DLGY_ZC", "DLZC2021000015");
        String list = "";
        // The upload to the server is asynchronous. So the test reads the footprint endpoint over
        // HTTP every 100 ms for up to 5000 ms, until the file name appears.
        for (long end = System.currentTimeMillis() + 5000; !list.contains("DLZC2021000015") && System.currentTimeMillis() < end; Flow.settle(100)) {
            try (InputStream in = new URL(Constants.URL_GET_MYFOOTPRINT + "?userName=guest_reader&industryCode=JXZZ&pageSize=50").openStream()) {
                list = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(list, list.contains("DLZC2021000015"));
    }

    // ------------------------------------------------------------ faults and error paths

    @Test
    public void policyShowsPublishDateAndDownloadWithoutRightResets() {
        login("demo_user", "Demo1234");
        open("CLKLLAST2021", "DLGY_ZC", "DLZC2021000015");
        assertEquals("发布日期：2021-07-26", text("txt_police_the_date"));
        assertEquals("发布机关：示例能源主管部门", text("txt_police_office"));
        Flow.click("download_btn");
        // The server refuses the download, and the refusal appears as a toast.
        assertTrue(Flow.until(() -> "您没有下载权限".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(shown("download_btn"));
        // After the refusal the screen goes back to the download button and does not show the
        // downloading state.
        assertTrue(!shown("downloading"));
    }

    @Test
    public void withdrawnArticleShowsRecallAndStandardWithoutFullTextCannotDownload() {
        open("CJFDLAST2014", "XNY_QK", "TYNX201403003");
        // A withdrawn article shows the recall row and hides both the download and online-read
        // actions.
        assertTrue(shown("ll_recall"));
        assertTrue(!shown("download_btn") && !shown("txt_read_online"));
        open("SCHFLAST2019", "DLGY_BZ", "DLHB2019000042");
        // A standard without full text shows the cannot-download view in place of the download
        // button.
        assertTrue(shown("cannot_download"));
        assertTrue(!shown("download_btn") && !shown("ll_recall"));
    }

    @Test
    public void userWithoutInstitutionGetsTheLinkDialog() {
        login("guest_reader", "Reader5678");
        open("CJFDLAST2020", "JXZZ_QK", "JXGC202001003");
        Flow.click("ll_epub_down");
        // Without a linked institution, the EPUB download opens a dialog instead of starting.
        assertTrue(Flow.until(() -> Flow.dialog() != null, 5000));
        assertEquals("您暂未关联机构，去关联", text("txt_instruction"));
        assertTrue(shown("ll_epub_down"));
    }

    @Test
    public void storagePermissionIsAskedThenDownloadWorks() {
        // Denies storage permissions before the screen opens, so the activity has to request them
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        login("demo_user", "Demo1234");
        OrderArticleContentActivity a = Flow.launch(OrderArticleContentActivity.class, new Intent()
                .putExtra("tablename", "CJFDLAST2019").putExtra("productCode", "JXZZ_QK").putExtra("filename", "JXGC201905011"));
        // Takes the permission screen's intent off the application's started-activity queue.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the system's permission screen
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Sends the result back by hand with request code 100. Both results are 0, which is
        // PackageManager.PERMISSION_GRANTED.
        a.onRequestPermissionsResult(100, asked, new int[]{0, 0});
        assertTrue(Flow.until(() -> shown("download_btn"), 5000));
        Flow.click("download_btn");
        assertTrue(Flow.until(() -> shown("download_finish"), 8000));
    }

    @Test
    public void recordsWithoutOrgDateOrReportTextHideThoseRowsAndStillDownload() {
        login("demo_user", "Demo1234");
        open("SNADLAST2020", "DLGY_CG", "DLCG2020000123");
        assertEquals("变电站巡检机器人研制", text("txt_police_title"));
        // A record without a publishing organisation hides that row, and the download still works.
        assertTrue(!shown("txt_police_office"));
        Flow.click("download_btn");
        assertTrue(Flow.until(() -> shown("download_finish"), 8000));

        open("RPHXLAST2022", "DLGY_HX", "DLHX2022000007");
        assertEquals("电力行业运行简况", text("txt_police_title"));
        // A report without text hides both the view-text and link actions.
        assertTrue(!shown("txt_look") && !shown("txt_link"));
    }
}
