/*
 * Robolectric tests that drive the app's subscriptions tab from start to finish: publications,
 * system themes and saved searches, together with their add, cover, edit and search screens.
 * login() signs in and keeps the token that call() sends with each server request. subscribe,
 * subscribeTheme and saveSearch then create the signed-in user's data on the server, and
 * industry() stores the industry selection before a screen opens, so these helpers run after
 * login(). The tests open screens through Flow and read adapters directly through row, count and
 * tiles. They then poll with Flow.until or onServer until the screen or the server's rows reach
 * the expected state.
 */
package com.drarorel.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.home.SearchActionActivity;
import com.drarorel.industry.home.SearchResultActivity;
import com.drarorel.industry.order.OrderArticleContentActivity;
import com.drarorel.industry.order.OrderFragment;
import com.drarorel.industry.order.OrderSearchThemeActivity;
import com.drarorel.industry.order.PeriodicalAddActivity;
import com.drarorel.industry.order.ThemeArticleListActivity;
import com.drarorel.industry.order.ThemeAddActivity;
import com.drarorel.industry.order.ThemeFragment;
import com.drarorel.industry.order.PeriodicalCoverActivity;
import com.drarorel.industry.order.orderView.OrderDragGridView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The subscriptions tab (publications, themes and saved searches). */
public class OrderTest extends AppCase {
    /**
     * Null until login() runs; every call() passes it to Flow.call.
     */
    private String token;

    private String call(String url, RequestBody body) throws Exception {
        // mine() passes a null body, and the subscribe helpers pass a form or JSON body.
        return Flow.call(url, body, token);
    }

    /** A fresh user of a returning install, with the session the app's login keeps. */
    private void login() throws Exception {
        // The install is reset to a returning user before signing in, and the LoginToken field of
        // the sign-in answer becomes the token for every later call().
        LaunchTest.returningUser();
        token = Flow.signIn().getString("LoginToken");
    }

    private static int userId() {
        // Every server helper uses this to scope its request to the signed-in user, so it is only
        // called after login() has stored the id.
        return (int) SelfSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).Read("userId");
    }

    private static KeepSharedPreferences keep() {
        return KeepSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void industry(String code, String products, String types) {
        // Overwrites the industry code and its product and type lists under the keys
        // Code_Industry, codeProducts and typeProducts. The tests call this before launching a
        // screen and give the two lists in matching order, e.g. "[DLGY_QK, DLGY_NJ]" with "[CJFD,
        // CYFD]".
        keep().Save("Code_Industry", code);
        keep().Save("codeProducts", products);
        keep().Save("typeProducts", types);
    }

    /** A subscription of the signed-in user, made on the server. */
    private void subscribe(String baseId, String name, String type) throws Exception {
        // The code is baseId with the type appended: "JXXB" plus "CJFD" gives "JXXBCJFD", the
        // string later checks look for in mine()'s reply. IndustryProductCode is fixed to JXZZ so
        // that the row passes mine()'s filter.
        call(Constants.URL_ORDER_PERIODICAL, new FormBody.Builder().add("UserId", String.valueOf(userId())).add("Code", baseId + type)
                .add("Name", name).add("Type", type).add("IndustryProductCode", "JXZZ").add("Nub", "").add("Order", "0").build());
    }

    /** Waits until the server's rows of that list (see mine) pass the check. */
    private boolean onServer(String url, Predicate<String> check) {
        // Polls for up to 5000 ms. A request that throws counts as not yet and is retried on the
        // next poll, so the wait only fails on timeout.
        return Flow.until(() -> {
            try {
                return check.test(mine(url));
            } catch (Exception e) {
                return false;
            }
        }, 5000);
    }

    /** The signed-in user's rows of that subscription list in JXZZ, as the server has them. */
    private String mine(String url) throws Exception {
        // Builds an OData-style address, e.g. url +
        // "(userId=42)?$filter=IndustryProductCode%20eq%20'JXZZ'" with the space URL-encoded. The
        // raw reply text is returned, so checks are plain substring tests.
        return call(url + "(userId=" + userId() + ")?$filter=IndustryProductCode%20eq%20'JXZZ'", null);
    }

    private static void openTab() {
        // Starts MainActivity, switches to the order tab, then settles 1500 ms so the tab's first
        // load can arrive before assertions.
        Flow.launch(MainActivity.class, new Intent());
        Flow.click("rb_order");
        Flow.settle(1500);
    }

    /** The shown MainActivity's tab fragment. */
    private static OrderFragment orderTab() {
        // Only the activity's top-level fragments are searched, so Flow.current has to be a
        // FragmentActivity showing the tab.
        for (Fragment f : ((FragmentActivity) Flow.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) return (OrderFragment) f;
        }
        throw new AssertionError("no OrderFragment");
    }

    /** All texts of row i of a list, grid or recycler view. */
    private static String row(View list, int i) {
        View v;
        // A RecyclerView gets a fresh holder created and bound for position i, so positions that
        // are off screen work too. An AdapterView gets a new view from its adapter with no view to
        // reuse. Either way the text comes from the adapter's current data, not from a stale child
        // on screen.
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter a = ((RecyclerView) list).getAdapter();
            RecyclerView.ViewHolder h = a.createViewHolder((ViewGroup) list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            v = h.itemView;
        } else {
            v = ((AdapterView<?>) list).getAdapter().getView(i, null, (ViewGroup) list);
        }
        return texts(v);
    }

    private static String texts(View v) {
        // Depth-first walk: each TextView adds its text and a "|", then its children follow in
        // order. For example, a row holding "汽车工程" and "已订阅：2" yields "汽车工程|已订阅：2|", while views
        // without text add nothing of their own.
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static int count(String id) {
        View v = Flow.view(id);
        // Reads the adapter's count rather than the visible children. A view that is neither a
        // RecyclerView nor an AdapterView throws ClassCastException.
        return v instanceof RecyclerView ? ((RecyclerView) v).getAdapter().getItemCount() : ((AdapterView<?>) v).getAdapter().getCount();
    }

    private static void tapItem(String id, int i) {
        AdapterView<?> list = (AdapterView<?>) Flow.view(id);
        // A fresh view for position i is built to pass as the clicked view, and i doubles as the
        // row id. The settle afterwards lets the listener's work run.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Flow.settle(300);
    }

    /** The add screen opened from the tab's add button. */
    private static void openAdd() {
        openTab();
        Flow.click("ll_add");
        // Both conditions are awaited, because the add screen appears before its list has loaded.
        assertTrue(Flow.until(() -> Flow.current instanceof PeriodicalAddActivity && count("magazine_list") > 0, 5000));
    }

    // ---- publications

    @Test
    public void publicationsTabPromptsWhenLoggedOutAndCountsMySubscriptionsPerType() throws Exception {
        // Only a returning install with no sign-in, so the tab shows its logged-out prompt.
        LaunchTest.returningUser();
        openTab();
        assertEquals("您还未订阅过刊物", ((TextView) Flow.view("txt_default_noLogin")).getText().toString());
        // the tab's view is built again while the fragment stays, as on a return from a back stack
        FragmentManager fm = ((FragmentActivity) Flow.current).getSupportFragmentManager();
        OrderFragment tab = orderTab();
        // Detaching and attaching with commitNow rebuilds the fragment's view at once while the
        // same fragment instance stays.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        Flow.settle(300);
        // viewpagerOrder is a static field of OrderFragment, so after the rebuild it points at the
        // newly built pager, which must still hold 2 pages.
        assertEquals(2, OrderFragment.viewpagerOrder.getAdapter().getCount());
        login();
        // The subscription exists on the server before the "login" event is posted, so the reload
        // it triggers should find it: 4 type rows, the first counting 1 and the second 0.
        subscribe("JXXB", "机械工程学报", "CJFD");
        EventBus.getDefault().post("login");
        assertTrue(Flow.until(() -> count("magazine_list") == 4 && row(Flow.view("magazine_list"), 0).contains("已订阅：1"), 5000));
        assertTrue(row(Flow.view("magazine_list"), 1).contains("已订阅：0"));
        // A second subscription on the server is only shown after the pull below, moving the first
        // row's count from 1 to 2.
        subscribe("QCGC", "汽车工程", "CJFD");
        Flow.pulled(Flow.view("swipe_refresh")); // the login set up pull-to-refresh
        assertTrue(Flow.until(() -> row(Flow.view("magazine_list"), 0).contains("已订阅：2"), 5000));
    }

    @Test
    public void expiredLoginStopsTheRefreshAndAnAnswerAfterLeavingShowsNothing() throws Exception {
        login();
        // Replaces the stored login token, so the tab's requests are refused.
        SelfSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).Save("loginToken", "expired");
        // Built through a controller rather than Flow.launch so the test can later pause, stop and
        // destroy this activity itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Flow.current = main.get();
        Flow.click("rb_order");
        View layout = Flow.view("swipe_refresh");
        Flow.pulled(layout);
        assertTrue(Flow.until(() -> !Flow.spinning(layout), 5000)); // the refused answer (log in again) stops it
        Flow.pulled(layout);
        main.pause().stop().destroy(); // the user leaves before the answer
        drainRequests(); // which then shows nothing and does not crash
    }

    @Test
    public void findByTypeAndLetterSubscribeUnsubscribeAndPage() throws Exception {
        login();
        openTab();
        // The tab's list is kept so the test can check, after subscribing from the add screen,
        // that the tab's own count updates.
        View tab = Flow.view("magazine_list");
        Flow.click("ll_add");
        assertTrue(Flow.until(() -> count("magazine_list") > 0, 5000));
        assertEquals(4, count("magazine_list"));
        tapItem("list_view_search", 1); // 期刊
        assertTrue(Flow.until(() -> count("magazine_list") == 1, 5000));
        tapItem("list_view_search", 0); // 全部
        assertTrue(Flow.until(() -> count("magazine_list") == 4, 5000));
        ((ViewGroup) ((ViewGroup) Flow.view("horizon_listview")).getChildAt(0)).getChildAt(10).performClick(); // J
        assertTrue(Flow.until(() -> count("magazine_list") == 3, 5000));
        ListView list = (ListView) Flow.view("magazine_list");
        // Clicks the subscribe button inside a freshly built row view for the first of the three J
        // publications.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_order).performClick();
        assertTrue(onServer(Constants.URL_ORDER_PERIODICAL_CHILD, m -> m.contains("JXXBCJFD")));
        assertTrue(Flow.until(() -> row(tab, 0).contains("已订阅：1"), 5000));
        // After subscribing, the same row shows btn_order2, whose click below removes the
        // subscription again on the server.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.btn_order2).getVisibility());
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_order2).performClick();
        assertTrue(onServer(Constants.URL_ORDER_PERIODICAL_CHILD, m -> !m.contains("JXXBCJFD")));
        industry("XNY", "[XNY_QK]", "[CJFD]"); // 11 journals: pushing loads the second page
        Flow.launch(PeriodicalAddActivity.class, new Intent());
        assertTrue(Flow.until(() -> count("magazine_list") == 10, 5000));
        // The list's parent is what gets scrolled to its end before the upward push.
        push("swipe_refresh", (View) Flow.view("magazine_list").getParent());
        assertTrue(Flow.until(() -> count("magazine_list") == 11, 5000));
        assertTrue(row(Flow.view("magazine_list"), 10).contains("氢能科学"));
    }

    @Test
    public void publicationPageShowsHeaderCatalogueAndInfoAndSubscribes() throws Exception {
        login();
        openAdd();
        tapItem("magazine_list", 0);
        // The cover screen loads its catalogue asynchronously, so the wait covers both the screen
        // switch and the data.
        assertTrue(Flow.until(() -> Flow.current instanceof PeriodicalCoverActivity && count("ry_article") > 0, 5000));
        assertEquals("机械工程学报", ((TextView) Flow.view("pubName")).getText().toString());
        assertTrue(row(Flow.view("ry_article"), 0).contains("五轴数控机床几何误差补偿方法研究"));
        assertTrue(count("listView_basic") > 0);
        // Tapping unOrder subscribes. The wait is for isOrder to become visible and for the row to
        // exist on the server.
        Flow.click("unOrder");
        assertTrue(Flow.until(() -> Flow.view("isOrder").getVisibility() == View.VISIBLE, 5000));
        assertTrue(onServer(Constants.URL_ORDER_PERIODICAL_CHILD, m -> m.contains("JXXBCJFD")));
        Flow.click("share");
        assertNotNull(Flow.dialog());
    }

    @Test
    public void pickAnotherIssueOrVolumeReloadsTheCatalogue() throws Exception {
        login();
        openAdd();
        // Kept because Flow.current is set back to this screen by hand after the cover screen
        // finishes.
        Activity add = Flow.current;
        tapItem("magazine_list", 0);
        assertTrue(Flow.until(() -> count("ry_article") > 0, 5000));
        Flow.click("skip");
        ExpandableListView years = (ExpandableListView) Flow.view("id_elv");
        assertTrue(Flow.until(() -> years.getExpandableListAdapter() != null, 5000));
        // Builds the child view of group 1 straight from the expandable adapter and finds its
        // grid, so no group needs expanding on screen.
        AdapterView<?> grid = (AdapterView<?>) years.getExpandableListAdapter().getChildView(1, 0, true, null, years)
                .findViewById(R.id.channel_item_child_gridView);
        grid.performItemClick(null, 0, 0); // 2019, issue 05
        assertTrue(Flow.until(() -> row(Flow.view("ry_article"), 0).contains("基于振动信号的刀具磨损在线监测"), 5000));
        assertTrue(((TextView) Flow.view("yearAndissue")).getText().toString().contains("2019"));

        Flow.current.finish(); // the newspaper: month, then the day on the wheel
        Flow.current = add;
        tapItem("magazine_list", 2);
        ExpandableListView months = (ExpandableListView) Flow.view("id_elv");
        assertTrue(Flow.until(() -> months.getExpandableListAdapter() != null && count("ry_article") > 0, 5000));
        ((AdapterView<?>) months.getExpandableListAdapter().getChildView(0, 0, true, null, months)
                .findViewById(R.id.channel_item_child_gridView)).performItemClick(null, 0, 0); // 2020, March
        Flow.settle(300);
        // The day picker opens as a separate window and has no activity view, so it is fetched
        // from the window list by reflection.
        View popup = popup();
        ((NumberPicker) popup.findViewById(R.id.wv_option)).setValue(9);
        popup.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Flow.until(() -> row(Flow.view("ry_article"), 0).contains("智能工厂建设提速"), 5000));
        assertEquals("2020年3月10日", ((TextView) Flow.view("yearAndissue")).getText().toString());
    }

    @Test
    public void pickAnotherYearbookVolume() throws Exception {
        login();
        industry("DLGY", "[DLGY_QK, DLGY_NJ]", "[CJFD, CYFD]");
        Flow.launch(PeriodicalAddActivity.class, new Intent());
        assertTrue(Flow.until(() -> count("magazine_list") == 2, 5000));
        tapItem("magazine_list", 1);
        assertTrue(Flow.until(() -> count("ry_article") == 1 && count("list_draw") == 2, 5000));
        tapItem("list_draw", 1);
        Thread.sleep(500); // the empty reply is not told apart by the screen: let it land before the next choice
        Flow.settle(300);
        // After the empty reply the catalogue is empty, but the header still moves to the chosen
        // volume's year.
        assertEquals(0, count("ry_article"));
        assertEquals("2020年", ((TextView) Flow.view("yearAndissue")).getText().toString());
        tapItem("list_draw", 0);
        assertTrue(Flow.until(() -> count("ry_article") == 1, 5000));
        assertTrue(row(Flow.view("ry_article"), 0).contains("2020年全国电力工业概况"));
    }

    /** The newest window on screen (a popup). */
    @SuppressWarnings("unchecked")
    private static View popup() throws Exception {
        // Reads the hidden mViews list of WindowManagerGlobal's singleton and returns the last
        // root view added. An empty list makes get throw IndexOutOfBoundsException.
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> views = (List<View>) f.get(g.getMethod("getInstance").invoke(null));
        return views.get(views.size() - 1);
    }

    @Test
    public void reorderAndRemoveMySubscriptionsInEditMode() throws Exception {
        login();
        subscribe("JXXB", "机械工程学报", "CJFD");
        subscribe("QCGC", "汽车工程", "CJFD");
        subscribe("DLXT", "电力系统自动化", "CJFD");
        openTab();
        // All three server subscriptions counted on the first type row before the edit grid is
        // opened.
        assertTrue(Flow.until(() -> row(Flow.view("magazine_list"), 0).contains("已订阅：3"), 5000));
        tapItem("magazine_list", 0);
        OrderDragGridView grid = (OrderDragGridView) Flow.view("grid_periodical");
        Flow.settle(300);
        // Subscribed in the order JXXB, QCGC, DLXT, yet 电力系统自动化 shows first, so in this case the
        // grid lists the newest first.
        assertTrue(row(grid, 0).contains("电力系统自动化"));
        // Calling the long-click handler directly enters edit mode, shown by txt_finish becoming
        // visible.
        grid.onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, Flow.view("txt_finish").getVisibility());
        grid.performItemClick(grid.getChildAt(0), 0, 0); // removes it
        Flow.settle(300);
        // Trace: after the removal the grid is [汽车工程, 机械工程学报]. The first is picked up by a long
        // click and dropped by an ACTION_UP 5 px inside the second child, giving [机械工程学报, 汽车工程].
        grid.onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        View second = grid.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, second.getLeft() + 5, second.getTop() + 5, 0));
        assertTrue(row(grid, 0).contains("机械工程学报"));
        Flow.click("rl_set"); // 完成
        // After 完成 the server keeps that order and no longer has the removed publication.
        assertTrue(onServer(Constants.URL_ORDER_PERIODICAL_CHILD, m -> m.indexOf("机械工程学报") < m.indexOf("汽车工程") && !m.contains("电力系统自动化")));
    }

    @Test
    public void searchInsideMySubscriptionsWithHistory() throws Exception {
        login();
        subscribe("JXXB", "机械工程学报", "CJFD");
        subscribe("QCGC", "汽车工程", "CJFD");
        openTab();
        assertTrue(Flow.until(() -> row(Flow.view("magazine_list"), 0).contains("已订阅：2"), 5000));
        tapItem("magazine_list", 0);
        Flow.click("rl_set");
        EditText box = (EditText) Flow.view("edit_scholar_search");
        box.setText("汽车");
        // Sending from the keyboard runs the search and adds the word to the history list.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Flow.settle(300);
        assertEquals(1, count("grid_search"));
        assertTrue(row(Flow.view("grid_search"), 0).contains("汽车工程"));
        assertEquals(1, count("list_view_search"));
        box.setText("学报");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Flow.settle(300);
        // The history holds both words with the newest first, so row 1 is the earlier 汽车.
        assertEquals(2, count("list_view_search"));
        ListView history = (ListView) Flow.view("list_view_search");
        history.getAdapter().getView(1, null, history).findViewById(R.id.ll_item_cursor).performClick(); // 汽车, again
        assertTrue(row(Flow.view("grid_search"), 0).contains("汽车工程"));
        Flow.click("txt_clear");
        assertEquals(0, count("list_view_search"));
    }

    @Test
    public void institutionSiteRefusesWrongPasswordAndOpensWithToken() throws Exception {
        login();
        openTab();
        Flow.click("ll_web");
        ((EditText) Flow.view("edit_name")).setText("示例工业大学");
        ((EditText) Flow.view("edit_pass")).setText("wrong");
        Flow.click("txt_add");
        assertTrue(Flow.until(() -> "机构名称或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNotNull(Flow.dialog());
        EditText pass = (EditText) Flow.view("edit_pass");
        pass.setText("");
        // Text committed through an input connection, as a keyboard would send it, must end up in
        // the field whole.
        pass.onCreateInputConnection(new EditorInfo()).commitText("Uni12345", 1); // a keyboard's whole word
        assertEquals("Uni12345", pass.getText().toString());
        Flow.click("txt_add");
        assertTrue(Flow.until(() -> Flow.current instanceof WebActivity, 5000));
        for (ShadowLog.LogItem sent : ShadowLog.getLogsForTag("OkGo--Industry")) {
            assertFalse(sent.msg, sent.msg.contains("Uni12345")); // in the body, not the address
        }
        // The institution token saved by the successful login. The address must end with it, and
        // the length check rules out an empty or "null" value.
        String token = String.valueOf(SelfSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).Read("token"));
        ViewGroup frame = (ViewGroup) Flow.view("frame_web");
        // The web view is taken as the last child added to frame_web.
        WebView web = (WebView) frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("accessToken=" + token) && token.length() > 10);
    }

    @Test
    public void institutionLoginAnsweredAfterLeavingOpensNothing() throws Exception {
        login();
        openTab();
        Flow.click("ll_web");
        ((EditText) Flow.view("edit_name")).setText("示例工业大学");
        ((EditText) Flow.view("edit_pass")).setText("Uni12345");
        // Clicked directly, then the fragment is removed at once so the login answer arrives after
        // it has left.
        Flow.view("txt_add").performClick();
        FragmentManager fm = ((FragmentActivity) Flow.current).getSupportFragmentManager();
        fm.beginTransaction().remove(orderTab()).commitNow(); // left before the answer
        // Waits for the answer to store a token, which shows the request completed, before
        // checking that no screen was started.
        assertTrue(Flow.until(() -> !"null".equals(String.valueOf(SelfSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).Read("token"))), 5000));
        assertEquals(0, Flow.started.size());
    }

    // ---- themes and saved searches

    private void subscribeTheme(String code, String name) throws Exception {
        // Body example:
        // {"UserId":42,"IndustryProductCode":"JXZZ","ThemeBindingModelChilds":[{"Code":"JXZZ0101","Name":"误差补偿"}]}.
        // The industry code is read from Code_Industry, so it follows any earlier industry() call.
        call(Constants.URL_ORDER_SYSYTEM_THEME, RequestBody.create(MediaType.parse("application/json"), "{\"UserId\":" + userId() + ",\"IndustryProductCode\":\"" + keep().Read("Code_Industry")
                + "\",\"ThemeBindingModelChilds\":[{\"Code\":\"" + code + "\",\"Name\":\"" + name + "\"}]}"));
    }

    /** A saved search of the signed-in user, with the expression the search screen saves. */
    private void saveSearch(String name, String product, String word) throws Exception {
        // The expression is built by the app's own SearchResultActivity.requestOrderJson, with a
        // fixed 1950 to 2030 date range and one subject condition, so it matches what the search
        // screen saves.
        String expression = SearchResultActivity.requestOrderJson("期刊", product, "false", "1950-1-1", "2030-1-1", "1|desc", "2|desc",
                Arrays.asList("主题"), Arrays.asList("并且"), Arrays.asList(word), Arrays.asList("相关度", "发表时间"), Arrays.asList("1", "2"));
        call(Constants.URL_ORDER_THEME, new FormBody.Builder().add("UserId", String.valueOf(userId())).add("Name", name)
                .add("Expression", expression).add("IndustryProductCode", String.valueOf(keep().Read("Code_Industry"))).add("Order", "0").build());
    }

    /** The tab on its themes page; returns the themes list. */
    private static ListView themesTab() {
        openTab();
        // Clicks every touchable TextView reading 主题 to switch the tab to its themes page, then
        // settles 1000 ms for the load.
        for (View v : Flow.current.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "主题".contentEquals(((TextView) v).getText())) v.performClick();
        }
        Flow.settle(1000);
        // Child fragments of each top-level fragment are checked before the fragment itself, so a
        // ThemeFragment nested inside the tab is found.
        for (Fragment f : ((FragmentActivity) Flow.current).getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof ThemeFragment) return c.getView().findViewById(R.id.magazine_list);
            }
            if (f instanceof ThemeFragment) return f.getView().findViewById(R.id.magazine_list);
        }
        throw new AssertionError("no themes page");
    }

    /** The tiles of row i of the themes list. */
    private static AdapterView<?> tiles(ListView list, int i) {
        // In these tests row 0 holds theme tiles and row 1 holds saved-search tiles.
        return list.getAdapter().getView(i, null, list).findViewById(R.id.theme_gridview);
    }

    private static String tileNames(ListView list, int r) {
        AdapterView<?> t = tiles(list, r);
        StringBuilder b = new StringBuilder();
        // Joins every tile's texts, e.g. one theme plus the trailing more tile gives "误差补偿|更多>|".
        for (int i = 0; i < t.getAdapter().getCount(); i++) b.append(row(t, i));
        return b.toString();
    }

    @Test
    public void themesTabListsThemesAndSavedSearchesAndOffersToAdd() throws Exception {
        login();
        subscribeTheme("JXZZ0101", "误差补偿");
        ListView list = themesTab();
        assertTrue(Flow.until(() -> list.getAdapter().getCount() == 2, 5000));
        // The row text is the failure message, so a mismatch shows what the row held.
        assertTrue(row(list, 0), row(list, 0).contains("已订阅：1") && tileNames(list, 0).equals("误差补偿|更多>|"));
        assertTrue(row(list, 1).contains("已订阅：0"));
        AdapterView<?> searches = tiles(list, 1);
        assertEquals(1, searches.getAdapter().getCount()); // the add tile
        searches.performItemClick(null, 0, 0);
        Flow.settle(300);
        // The add tile starts the search screen, found as the last intent recorded in
        // Flow.started.
        assertEquals(SearchActionActivity.class.getName(), Flow.started.get(Flow.started.size() - 1).getComponent().getClassName());
    }

    @Test
    public void subscribeAndUnsubscribeSystemThemes() throws Exception {
        login();
        // The themes list is kept so the tab's tiles can be checked after returning from the add
        // screen.
        ListView list = themesTab();
        Flow.click("ll_add");
        assertTrue(Flow.until(() -> Flow.current instanceof ThemeAddActivity && count("theme_home") == 2, 5000));
        tapItem("theme_home", 0); // 数控加工
        assertEquals(2, count("theme_son"));
        // Tapping a child theme toggles it, and each finishBtn1 click sends the current choice:
        // 刀具磨损 is added, then removed, then 误差补偿 is added.
        tapItem("theme_son", 1); // 刀具磨损
        Flow.click("finishBtn1");
        assertTrue(onServer(Constants.URL__ORDER_SYSYTEM_THEME, m -> m.contains("JXZZ0102")));
        tapItem("theme_son", 1);
        Flow.click("finishBtn1");
        assertTrue(onServer(Constants.URL__ORDER_SYSYTEM_THEME, m -> !m.contains("JXZZ0102")));
        tapItem("theme_son", 0); // 误差补偿
        Flow.click("finishBtn1");
        assertTrue(onServer(Constants.URL__ORDER_SYSYTEM_THEME, m -> m.contains("JXZZ0101")));
        Flow.click("back");
        assertTrue(Flow.until(() -> tileNames(list, 0).equals("误差补偿|更多>|"), 5000));
    }

    @Test
    public void reorderAndRemoveThemesAndSavedSearchesInEditMode() throws Exception {
        login();
        subscribeTheme("JXZZ0101", "误差补偿");
        subscribeTheme("JXZZ0102", "刀具磨损");
        subscribeTheme("JXZZ02", "增材制造");
        saveSearch("机床检索", "JXZZ_QK", "机床");
        saveSearch("刀具检索", "JXZZ_QK", "刀具");
        ListView list = themesTab();
        assertTrue(Flow.until(() -> row(list, 0).contains("已订阅：3") && row(list, 1).contains("已订阅：2"), 5000));
        // r = 0 edits the themes row and r = 1 edits the saved-search row. Each pass drags the
        // first item onto the second, and the first pass also removes the third.
        for (int r = 0; r < 2; r++) {
            assertTrue(Flow.until(() -> list.getAdapter().getCount() == 2, 5000)); // the tab reloads after a change
            AdapterView<?> tiles = tiles(list, r);
            // The last tile is 更多>, which opens the edit grid for that row.
            tiles.performItemClick(null, tiles.getAdapter().getCount() - 1, 0); // 更多>
            Flow.settle(300);
            OrderDragGridView grid = (OrderDragGridView) Flow.view("grid_theme");
            Flow.settle(300);
            String first = row(grid, 0), second = row(grid, 1);
            grid.onItemLongClick(grid, grid.getChildAt(0), 0, 0);
            View to = grid.getChildAt(1);
            long t = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
            assertEquals(second, row(grid, 0));
            if (r == 0) {
                grid.performItemClick(grid.getChildAt(2), 2, 2); // removes the third
                Flow.settle(300);
            }
            Flow.click("rl_set"); // 完成
            // Row texts with the "|" separators stripped give the plain names to find in the
            // server reply.
            String a = second.replace("|", ""), b = first.replace("|", "");
            // one theme is removed; both saved searches stay
            assertTrue(onServer(r == 0 ? Constants.URL__ORDER_SYSYTEM_THEME : Constants.URL_GET_ORDER_THEME, m -> m.indexOf(a) >= 0 && m.indexOf(a) < m.indexOf(b)
                    && m.split("\"Name\"").length - 1 == 2));
            // Closes the edit screen so the next pass starts from the reloaded tab.
            Flow.current.finish();
            Flow.settle(300);
        }
    }


    /** Pushes the list up past its end, as a finger does to load more. */
    private static void push(String layout, View target) {
        // Scrolls the target far past its content so it sits at its end, which lets the upward
        // drag count as loading more.
        target.scrollBy(0, 100000);
        ViewGroup l = (ViewGroup) Flow.view(layout);
        long now = SystemClock.uptimeMillis();
        // The drag starts 10 px above the layout's bottom edge and moves up to y = 10 at x = 50.
        // All four events share one timestamp.
        int y = l.getHeight() - 10;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 50}, {MotionEvent.ACTION_MOVE, 10},
                {MotionEvent.ACTION_UP, 10}}) {
            l.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
        }
        // Lets the load-more request start before the caller begins waiting.
        Flow.settle(300);
    }

    @Test
    public void searchMyThemesWithHistoryThatKeepsWorking() throws Exception {
        login();
        subscribeTheme("JXZZ0101", "误差补偿");
        subscribeTheme("JXZZ0102", "刀具磨损");
        ListView list = themesTab();
        assertTrue(Flow.until(() -> row(list, 0).contains("已订阅：2"), 5000));
        AdapterView<?> tiles = tiles(list, 0);
        tiles.performItemClick(null, tiles.getAdapter().getCount() - 1, 0); // 更多>
        Flow.settle(300);
        Flow.click("rl_set");
        EditText box = (EditText) Flow.view("edit_scholar_search");
        // Two searches in turn, so the history ends as [刀具, 误差] with the newest first, and the
        // results show only 刀具磨损.
        for (String word : new String[]{"误差", "刀具"}) {
            box.setText(word);
            box.onEditorAction(EditorInfo.IME_ACTION_SEND);
            Flow.settle(300);
        }
        assertEquals(1, count("grid_search"));
        assertTrue(row(Flow.view("grid_search"), 0).contains("刀具磨损"));
        ListView history = (ListView) Flow.view("list_view_search");
        assertEquals(2, count("list_view_search"));
        // Row 1 is 误差, and rerunning it after the history grew must show 误差补偿.
        history.getAdapter().getView(1, null, history).findViewById(R.id.ll_item_cursor).performClick(); // 误差, after an add
        assertTrue(row(Flow.view("grid_search"), 0).contains("误差补偿"));
        history.getAdapter().getView(0, null, history).findViewById(R.id.btn_clear).performClick(); // deletes 刀具
        assertEquals(1, count("list_view_search"));
        // A second delete on the rebuilt first row checks that its button still works after the
        // list changed.
        history.getAdapter().getView(0, null, history).findViewById(R.id.btn_clear).performClick(); // still wired
        assertEquals(0, count("list_view_search"));
    }

    @Test
    public void themeArticleListPagesAndOpensAnArticle() throws Exception {
        login();
        industry("XNY", "[XNY_QK]", "[CJFD]");
        // With the XNY industry stored, the theme's article list has 12 entries: 10 on the first
        // page and 2 more after a push.
        subscribeTheme("XNY01", "光伏发电");
        ListView list = themesTab();
        assertTrue(Flow.until(() -> row(list, 0).contains("已订阅：1"), 5000));
        tiles(list, 0).performItemClick(null, 0, 0);
        assertTrue(Flow.until(() -> Flow.current instanceof ThemeArticleListActivity && count("ry_theme_nav") == 10, 5000));
        push("swipe_refresh", Flow.view("ry_theme_nav"));
        assertTrue(Flow.until(() -> count("ry_theme_nav") == 12, 5000));
        RecyclerView rv = (RecyclerView) Flow.view("ry_theme_nav");
        // Binds a fresh holder for the last entry, the twelfth, and clicks it, then reads the
        // activity that click started.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(11));
        rv.getAdapter().bindViewHolder(h, 11);
        h.itemView.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderArticleContentActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void rerunSavedSearchChangeSortAndLoadMore() throws Exception {
        login();
        industry("XNY", "[XNY_QK]", "[CJFD]");
        saveSearch("光伏检索", "XNY_QK", "光伏");
        ListView list = themesTab();
        assertTrue(Flow.until(() -> row(list, 1).contains("已订阅：1"), 5000));
        // With one saved search in row 1, tile 0 is that search itself rather than the add tile.
        tiles(list, 1).performItemClick(null, 0, 0);
        assertTrue(Flow.until(() -> Flow.current instanceof OrderSearchThemeActivity && count("ry_theme_search") == 10, 5000));
        assertTrue(Flow.texts().contains("光伏"));
        push("super_refresh_layout", Flow.view("scrollview_order"));
        assertTrue(Flow.until(() -> count("ry_theme_search") == 12, 5000));
        String firstByRelevance = row(Flow.view("ry_theme_search"), 0);
        // Opens the sort menu and picks ordering by time, which reloads from the first page of 10.
        Flow.click("actionbar_layout_right_image");
        Flow.click("txt_time_order");
        assertTrue(Flow.until(() -> count("ry_theme_search") == 10, 5000));
        assertTrue(row(Flow.view("ry_theme_search"), 0).contains("光伏功率短期预测研究")); // newest first
        assertTrue(!firstByRelevance.equals(row(Flow.view("ry_theme_search"), 0)));
        push("super_refresh_layout", Flow.view("scrollview_order"));
        // The page restarted at 1 after the sort change, so one push again yields 12 rather than a
        // later page.
        assertTrue(Flow.until(() -> count("ry_theme_search") == 12, 5000)); // the page starts again at 1
        assertTrue(Flow.texts().contains("上拉加载更多"));
    }


    // ---- mended faults

    @Test
    public void conferenceCodesShareOneRowWithoutDroppingAnother() throws Exception {
        login();
        // A CCND subscription, counted here under a four-product industry.
        subscribe("JXZB", "机械制造报", "CCND");
        industry("JXZZ", "[JXZZ_QK, JXZZ_HY, JXZZ_BZ, JXZZ_GJHY]", "[CJFD, CPFD, CCND, IPFD]");
        openTab();
        // The four product codes give three rows on the tab, and row 1 counts the CCND
        // subscription.
        assertTrue(Flow.until(() -> count("magazine_list") == 3 && row(Flow.view("magazine_list"), 1).contains("已订阅：1"), 5000));
    }

    @Test
    public void yearbookClassificationComesLast() throws Exception {
        login();
        industry("DLGY", "[DLGY_QK, DLGY_NJ]", "[CJFD, CYFD]");
        Flow.launch(PeriodicalAddActivity.class, new Intent());
        assertTrue(Flow.until(() -> count("magazine_list") == 2, 5000));
        tapItem("magazine_list", 1);
        // The yearbook's publication info has three rows, with the classification F426.61 in the
        // last.
        assertTrue(Flow.until(() -> count("listView_publish") == 3, 5000));
        assertTrue(row(Flow.view("listView_publish"), 1).contains("电力工业;发电装机"));
        assertTrue(row(Flow.view("listView_publish"), 2).contains("F426.61"));
    }

    @Test
    public void publicationPageAnswersTheCallerOnlyOnBack() throws Exception {
        login();
        openAdd();
        tapItem("magazine_list", 0);
        Activity cover = Flow.current;
        // A key other than back must neither set a result nor finish the screen.
        cover.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(shadowOf(cover).getResultIntent() == null && !cover.isFinishing());
        cover.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back returns the publication code in the "jump" extra, the same code built as "JXXB"
        // plus "CJFD", and finishes the screen.
        assertEquals("JXXBCJFD", shadowOf(cover).getResultIntent().getStringExtra("jump"));
        assertTrue(cover.isFinishing());
    }

    @Test
    public void themeChoiceReloadsAfterLogin() throws Exception {
        login();
        themesTab();
        Flow.click("ll_add");
        assertTrue(Flow.until(() -> Flow.current instanceof ThemeAddActivity && count("theme_home") == 2, 5000));
        // A "login" event while the theme add screen is open reloads it, and it must again show
        // both top-level groups.
        EventBus.getDefault().post("login");
        Flow.settle(300);
        assertTrue(Flow.until(() -> count("theme_home") == 2, 5000));
    }


    @Test
    public void yearbookOpenedFromTheTabIgnoresAnEarlierLetter() throws Exception {
        login();
        industry("DLGY", "[DLGY_QK, DLGY_NJ]", "[CJFD, CYFD]");
        openTab();
        assertTrue(Flow.until(() -> count("magazine_list") == 2, 5000));
        // Tapping the yearbook row opens the add screen on its single yearbook.
        tapItem("magazine_list", 1); // 年鉴, no subscriptions yet
        assertTrue(Flow.until(() -> Flow.current instanceof PeriodicalAddActivity && count("magazine_list") == 1, 5000));
        tapItem("list_view_search", 1); // 期刊
        ((ViewGroup) ((ViewGroup) Flow.view("horizon_listview")).getChildAt(0)).getChildAt(4).performClick(); // D
        assertTrue(Flow.until(() -> count("magazine_list") == 1 && row(Flow.view("magazine_list"), 0).contains("电力系统自动化"), 5000));
        EventBus.getDefault().post("login"); // the screen starts over on its 年鉴
        // After the "login" event the screen shows the yearbook list again, with the earlier
        // letter no longer applied.
        assertTrue(Flow.until(() -> count("magazine_list") == 1 && row(Flow.view("magazine_list"), 0).contains("中国电力年鉴"), 5000));
    }

}
