/*
 * Drives the app from its launcher into MainActivity and checks what the main screen does:
 * switching tabs, offering an update when the stub server reports a newer version, routing
 * custom-scheme deep links to the article and publication screens, walking the H5 web history on
 * Back before the exit prompt, and showing a notice when the network drops. Every test goes
 * through openMain, which clears MainActivity.instance and waits for this launch to set it again,
 * so each check runs on a newly created main screen. shownTab and back are the shared helpers that
 * read the visible fragment and press Back on whatever activity Flow.current holds.
 */
package com.drarorel.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.drarorel.industry.collection.CollectionFragment;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.Main_SelectActivity;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.home.HomeFragment;
import com.drarorel.industry.mine.MineFragment;
import com.drarorel.industry.order.OrderArticleContentActivity;
import com.drarorel.industry.order.OrderFragment;
import com.drarorel.industry.order.PeriodicalCoverActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;


/** The main screen's tabs, update check, deep links, back key and network notice. */
public class MainScreenTest extends AppCase {

    /** From the launcher on a returning user, following the app to MainActivity. */
    private static MainActivity openMain(Uri link) {
        // Puts the stored state into LaunchTest's returning-user setup before launching, so the
        // launcher follows that path toward MainActivity.
        LaunchTest.returningUser();
        // Points the saved home page at the stub server's JXZZ page, so the home web view loads
        // from the same server the rest of the test talks to.
        KeepSharedPreferences.getInstance(RuntimeEnvironment.getApplication())
                .Save("HomePageUri_Industry", Flow.api() + "/h5page/home/JXZZ");
        // Cleared before launching so the wait below can only succeed on the instance this launch
        // creates, not one left by an earlier test or an earlier openMain call in the same test.
        MainActivity.instance = null;
        // With no link the launch intent is a plain ACTION_MAIN; with a link it is ACTION_VIEW
        // carrying the Uri, which is how the deep-link tests reach the routing code.
        Flow.launch(Main_SelectActivity.class, new Intent(link == null ? Intent.ACTION_MAIN : Intent.ACTION_VIEW, link));
        assertTrue(Flow.until(() -> MainActivity.instance != null, 6000));
        return MainActivity.instance;
    }

    /** The tab fragment shown in the main container. */
    private static Fragment shownTab(MainActivity main) {
        // Several fragments can be attached at once; only the one in layout_container that is
        // currently visible counts as the shown tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.layout_container && f.isVisible()) {
                return f;
            }
        }
        // Null when no visible fragment sits in the container, which makes any instanceof
        // assertion on the result fail.
        return null;
    }

    private static void back() {
        // Sends only ACTION_DOWN to the current activity; the settle afterwards gives posted work,
        // such as web navigation or a toast, time to run.
        Flow.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Flow.settle(100);
    }

    @Test
    public void eachTabShowsItsScreenAndCollectionsLeadBackHome() throws Exception {
        // Signs in and sets up storage before opening, so the collections tab has a signed-in user
        // to load for.
        Flow.signIn();
        Flow.storage();
        MainActivity main = openMain(null);
        assertTrue(shownTab(main) instanceof HomeFragment);
        Flow.click("rb_order");
        assertTrue(shownTab(main) instanceof OrderFragment);
        Flow.click("rb_collect");
        Fragment collections = shownTab(main);
        assertTrue(collections instanceof CollectionFragment);
        // Clicks the rb_collect view inside the collections fragment's own layout, which is a
        // different view from the bottom-bar button that Flow.click found by the same id.
        collections.getView().findViewById(R.id.rb_collect).performClick();
        assertTrue(Flow.until(() -> Flow.texts().contains("去收藏"), 5000));
        // Tapping the default-content text must switch back to the home tab and also check
        // rb_first in the bottom bar, as the next two assertions require.
        Flow.click("txt_default_content");
        assertTrue(shownTab(main) instanceof HomeFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_first)).isChecked());
        Flow.click("rb_mine");
        assertTrue(shownTab(main) instanceof MineFragment);
    }

    @Test
    public void newerVersionOffersUpdateAndUnsignedPackageIsRefused() throws Exception {
        openMain(null);
        // With the stub server at its default version, no dialog may appear within 2000 ms; this
        // is the baseline for the next launch.
        assertFalse(Flow.until(() -> Flow.dialog() != null, 2000));
        Flow.server.appVersion("industry_2.3.6");
        // The finally puts the server's version back, so a failing assertion cannot leave later
        // tests seeing an update offer.
        try {
            openMain(null);
            assertTrue(Flow.until(() -> Flow.dialog() != null, 5000));
        } finally {
            Flow.server.appVersion("industry_2.3.5");
        }
        // Storage permissions are granted before tapping txt_add, so the download path is taken
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Flow.click("txt_add");
        // The test expects the dialog to close, no 236.apk to remain in download, and the app to
        // stay on MainActivity, so a refused package is not kept.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/236.apk");
        assertTrue(Flow.until(() -> Flow.dialog() == null, 5000));
        assertFalse(apk.exists());
        assertTrue(Flow.current instanceof MainActivity);
    }

    @Test
    public void articleLinkOpensDetailAndJournalLinkOpensItsPage() {
        // Article links carry Tablename and Filename, and the assertions trace them straight into
        // the detail screen's extras: Filename=JXXB202001001 becomes filename JXXB202001001.
        openMain(Uri.parse("industry://open?Name=article&Tablename=CJFD2020&ProductCode=JXZZ_QK&Filename=JXXB202001001"));
        assertTrue(Flow.until(() -> Flow.current instanceof OrderArticleContentActivity, 5000));
        assertEquals("JXXB202001001", Flow.current.getIntent().getStringExtra("filename"));
        assertEquals("CJFD2020", Flow.current.getIntent().getStringExtra("tablename"));

        // For a journal the extras are derived: code is BaseId followed by Type (JXXB + CJFD gives
        // JXXBCJFD), proCode is JXZZ_QK, and the cover url is URL_COMMON_PIC + Type + /small/ +
        // BaseId + .jpg.
        openMain(Uri.parse("industry://open?Name=pub&BaseId=JXXB&Type=CJFD&PubName=机械工程学报"));
        assertTrue(Flow.until(() -> Flow.current instanceof PeriodicalCoverActivity, 5000));
        Intent cover = Flow.current.getIntent();
        assertEquals("JXZZ_QK", cover.getStringExtra("proCode"));
        assertEquals("JXXBCJFD", cover.getStringExtra("code"));
        assertEquals(Constants.URL_COMMON_PIC + "CJFD/small/JXXB.jpg", cover.getStringExtra("url"));
    }

    @Test
    public void conferenceAndBookLinksTakeTheirCodesFromSavedLists() {
        // A CPFD link gets proCode JXZZ_HY, and its cover path puts an extra XJZZ folder before
        // the file name, unlike the journal path above.
        openMain(Uri.parse("industry://open?Name=pub&BaseId=XJZZ201910001&Type=CPFD&PubName=x"));
        assertTrue(Flow.until(() -> Flow.current instanceof PeriodicalCoverActivity, 5000));
        assertEquals("JXZZ_HY", Flow.current.getIntent().getStringExtra("proCode"));
        assertEquals(Constants.URL_COMMON_PIC + "CPFD/small/XJZZ/XJZZ201910001.jpg", Flow.current.getIntent().getStringExtra("url"));

        // A CMBB link gets proCode JXZZ_TS.
        openMain(Uri.parse("industry://open?Name=pub&BaseId=JXZZTS2018001&Type=CMBB&PubName=机械制造工艺学"));
        assertTrue(Flow.until(() -> Flow.current instanceof PeriodicalCoverActivity, 5000));
        assertEquals("JXZZ_TS", Flow.current.getIntent().getStringExtra("proCode"));
    }

    @Test
    public void backGoesThroughH5HistoryFirst() {
        MainActivity main = openMain(null);
        // A one-element array lets the lambda store the WebView it finds, since a lambda can only
        // capture effectively final locals.
        WebView[] web = new WebView[1];
        assertTrue(Flow.until(() -> (web[0] = main.findViewById(R.id.web_view)) != null && web[0].getUrl() != null, 5000));
        String home = web[0].getUrl();
        ShadowWebView page = shadowOf(web[0]);
        // The shadow WebView keeps no history of its own: record the two visits a device's would.
        page.pushEntryToHistory(home);
        page.pushEntryToHistory(Flow.api() + "/h5page/article/1");
        // Counting toasts before Back lets the test prove the first Back only moved through the
        // web history and showed nothing.
        int toasts = ShadowToast.shownToastCount();
        back();
        assertEquals(home, web[0].getUrl());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // With the history back at its first entry, the second Back falls through to the app's own
        // exit prompt.
        back();
        assertEquals("呀~再按一次返回键就退出啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceOnTabsEndsTheApp() {
        openMain(null);
        // Switching to rb_mine checks the Back handling on a tab other than home.
        Flow.click("rb_mine");
        back();
        assertEquals("呀~再按一次返回键就退出啦", ShadowToast.getTextOfLatestToast());
        // Flow.exitStatus runs the second Back, and the app must end with exit status 0.
        assertEquals(Integer.valueOf(0), Flow.exitStatus(MainScreenTest::back));
    }

    @Test
    public void losingNetworkShowsNotice() {
        openMain(null);
        // Removing the active network and then sending CONNECTIVITY_ACTION is how the drop is
        // simulated for the app's receiver.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Flow.settle(100);
        // The notice is a toast whose view is an ImageView; the check compares the resource its
        // drawable was created from.
        ImageView notice = (ImageView) ShadowToast.getLatestToast().getView();
        assertEquals(R.mipmap.emptypage_nonetwork_background, shadowOf(notice.getDrawable()).getCreatedFromResId());
    }
}
