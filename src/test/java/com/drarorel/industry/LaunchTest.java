/*
 * Checks what happens from launch up to the main screen. The steps are the consent dialog on
 * Main_SelectActivity, the splash routing in StartActivity, the three-page guide and the two-level
 * industry choice. The tests seed KeepSharedPreferences through returningUser to pick a route,
 * then drive the screens with Flow. Where the industry list depends on the server, the server is
 * stopped and restarted on the same port to reach the retry path.
 */
package com.drarorel.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarorel.industry.common.Main_SelectActivity;
import com.drarorel.industry.common.StartActivity;
import com.drarorel.industry.common.WelComeActivity;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.login.SelectIndustryActivity;
import com.drarorel.industry.login.UserAgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** Consent, splash routing, guide and the choice of industry, from the launcher. */
public class LaunchTest extends AppCase {

    /**
     * Fetched fresh each time from the application, so values written by the app and read by the
     * test go through the same store.
     */
    private static KeepSharedPreferences keep() {
        return KeepSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A user who has chosen an industry on this version before. */
    static void returningUser() {
        keep().Save("isFirst", 1);
        keep().Save("versionCode", BuildConfig.VERSION_CODE);
        keep().Save("Code_Industry", "JXZZ");
        keep().Save("Name_Industry", "机械制造");
        keep().Save("codeProducts", "[JXZZ_QK, JXZZ_HY, JXZZ_BZ, JXZZ_TS]");
        keep().Save("typeProducts", "[CJFD, CPFD, CCND, CMBB]");
    }

    @Test
    public void firstRunAgreementLinksAndAgree() {
        Flow.launch(Main_SelectActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(Flow.dialog());
        TextView text = (TextView) Flow.view("txt_agree");
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // getSpans does not guarantee the order of the links, so the start offset of one span
        // decides which link is taken as first.
        boolean inOrder = spanned.getSpanStart(links[0]) == 35;
        links[inOrder ? 0 : 1].onClick(text);
        // getNextStartedActivity consumes the intent, so the next call sees only the second link's
        // intent.
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        links[inOrder ? 1 : 0].onClick(text);
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("useProtocol", first.getStringExtra("type"));
        assertEquals("privacyPolicy", second.getStringExtra("type"));

        // Agreeing leads to StartActivity; click's settle follows that start.
        Flow.click("txt_agreement");
        assertEquals(StartActivity.class, Flow.current.getClass());
    }

    @Test
    public void disagreeEndsTheApp() {
        Flow.launch(Main_SelectActivity.class, new Intent(Intent.ACTION_MAIN));
        // The disagree tap must end the process with status 0, which exitStatus catches instead of
        // letting the JVM exit.
        assertEquals(Integer.valueOf(0), Flow.exitStatus(() -> Flow.view("txt_disagree").performClick()));
    }

    @Test
    public void secondLaunchOfSameVersionGoesStraightToSplash() {
        returningUser();
        Flow.launch(Main_SelectActivity.class, new Intent(Intent.ACTION_MAIN));
        // Without the consent dialog, the settle alone follows the start of the splash.
        Flow.settle(100);
        assertNull(Flow.dialog());
        assertEquals(StartActivity.class, Flow.current.getClass());
    }

    @Test
    public void splashRoutesToGuideOnFirstRun() {
        Flow.launch(StartActivity.class, new Intent());
        // settle(1000) advances 1100 ms, and the splash is still showing then. The further
        // settle(3500) brings the total to 4700 ms, by which time the guide has opened.
        Flow.settle(1000);
        assertEquals(StartActivity.class, Flow.current.getClass());
        Flow.settle(3500);
        assertEquals(WelComeActivity.class, Flow.current.getClass());
    }

    @Test
    public void backDuringSplashOpensNothing() {
        // Built directly rather than through launch, so current is set by hand and the controller
        // can drive pause, stop and destroy.
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class, new Intent()).setup();
        Flow.current = splash.get();
        Flow.settle(1000);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Flow.settle(4000);
        // Nothing must have been started, not even after the splash delay has passed.
        assertTrue(Flow.started.isEmpty());
    }

    @Test
    public void splashForwardsDeepLinkToMain() {
        returningUser();
        Flow.launch(StartActivity.class, new Intent().putExtra("Name", "article")
                .putExtra("tablename", "CJFD2020").putExtra("productCode", "JXZZ_QK")
                .putExtra("filename", "JXXB202001001"));
        // Long enough for the splash to forward. The first recorded intent must be MainActivity,
        // carrying the link's extras unchanged.
        Flow.settle(4500);
        Intent main = Flow.started.get(0);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("article", main.getStringExtra("Name"));
        assertEquals("JXXB202001001", main.getStringExtra("filename"));
        assertEquals("JXZZ_QK", main.getStringExtra("productCode"));
    }

    @Test
    public void guideHasThreePagesAndLastOpensIndustryChoice() {
        Flow.launch(WelComeActivity.class, new Intent());
        ViewPager pager = (ViewPager) Flow.view("guidePagers");
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps straight to the last page, where the start button lives.
        pager.setCurrentItem(2);
        Flow.click("txt_start_use");
        assertEquals(SelectIndustryActivity.class, Flow.current.getClass());
    }

    @Test
    public void chooseIndustryFromServerSavesItAndOpensMain() {
        Flow.launch(SelectIndustryActivity.class, new Intent());
        ListView first = (ListView) Flow.view("list_select_industry");
        // The first-level list is filled from the server with two entries. Choosing one reveals
        // the second-level list.
        assertTrue(Flow.until(() -> first.getAdapter() != null && first.getAdapter().getCount() == 2, 5000));
        // The row view is built through the adapter with no recycled view, so the click carries a
        // real row.
        first.performItemClick(first.getAdapter().getView(0, null, first), 0, 0);
        ListView second = (ListView) Flow.view("list_second_industry");
        assertTrue(Flow.until(() -> second.getVisibility() == View.VISIBLE, 5000));
        assertEquals(2, second.getAdapter().getCount());
        second.performItemClick(second.getAdapter().getView(0, null, second), 0, 0);
        // Choosing a second-level entry asks for confirmation in a dialog before anything is
        // saved.
        assertNotNull(Flow.dialog());
        Flow.click("txt_dialog_submit");
        assertTrue(Flow.until(() -> Flow.current instanceof MainActivity, 5000));
        // After confirming, the chosen industry and its product codes and types are stored, and
        // isFirst is 1.
        assertEquals("JXZZ", keep().Read("Code_Industry"));
        assertEquals("[JXZZ_QK, JXZZ_HY, JXZZ_BZ, JXZZ_TS]", keep().Read("codeProducts"));
        assertEquals("[CJFD, CPFD, CCND, CMBB]", keep().Read("typeProducts"));
        assertEquals(1, keep().Read("isFirst"));
    }

    @Test
    public void industryListRetriesWhenServerDoesNotAnswer() throws Exception {
        int port = Flow.server.port();
        // With the server down, the industry request fails and the ll_load retry view must appear.
        Flow.server.stop();
        try {
            Flow.launch(SelectIndustryActivity.class, new Intent());
            View retry = Flow.view("ll_load");
            assertTrue(Flow.until(() -> retry.getVisibility() == View.VISIBLE, 5000));
        } finally {
            // Restarted on the same port in finally, so the app's saved address works again and
            // later tests still have a server.
            Flow.server = stubserver.Server.start(port);
        }
        // The retry tap must load the two first-level entries.
        Flow.click("ll_load");
        ListView first = (ListView) Flow.view("list_select_industry");
        assertTrue(Flow.until(() -> first.getAdapter() != null && first.getAdapter().getCount() == 2, 5000));
    }
}
