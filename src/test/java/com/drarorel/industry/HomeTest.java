/*
 * Robolectric tests for the home tab, its search screens and channel editing, all driven through
 * Flow against the test server. home() saves an industry code and its H5 address for a returning
 * user, launches the main activity and waits for the channel pager, so each test that calls it
 * gets a new main activity; signIn() registers a user and saves a channel list for it on the
 * server. rows() binds every adapter position into a new holder to read texts whatever is laid
 * out, and drag() sends synthetic touch sequences to a list's pull/push layout. WAIT caps each
 * Flow.until, which allows three times it.
 */
package com.drarorel.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.home.HomeFragment;
import com.drarorel.industry.home.NavContentFragment;
import com.drarorel.industry.home.RecommendFragment;
import com.drarorel.industry.home.SearchActionActivity;
import com.drarorel.industry.home.SearchResultActivity;
import com.drarorel.industry.home.adapter.SearchRyResultAdapter;
import com.drarorel.industry.home.bean.SearchResultBean;
import com.drarorel.industry.home.channel.ChannelActivity;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.order.OrderArticleContentActivity;
import com.drarorel.industry.order.PeriodicalAddActivity;
import com.drarorel.industry.order.PeriodicalCoverActivity;
import com.drarorel.industry.order.ThemeArticleListActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The home tab's channels, H5 page and theme lists, channel editing, search and saved searches. */
public class HomeTest extends AppCase {
    /** Longest wait for the stand-in server's answers (a loaded machine can be slow). */
    private static final long WAIT = 10000;

    /**
     * The test's own requests carry no token, so the server treats them as anonymous.
     */
    private static String call(String url, RequestBody body) throws Exception {
        return Flow.call(url, body, null);
    }

    /** A fresh signed-in user whose saved channels are those (code, name, Y/N shown). */
    private static void signIn(String... channels) throws Exception {
        JSONObject s = Flow.signIn();
        // Channels come in triples of code, name and Y/N; signIn("JXZZ01", "数控加工", "N", "JXZZ02",
        // "增材制造", "Y") yields two entries with Order 2 and 5, from i + 2 at i = 0 and 3. With no
        // arguments an empty list is posted, and a count not divisible by three throws on the
        // missing index.
        StringBuilder nav = new StringBuilder();
        for (int i = 0; i < channels.length; i += 3) {
            nav.append(i == 0 ? "" : ",").append(String.format("{\"Id\":1,\"Name\":\"%s\",\"Code\":\"%s\",\"Order\":%d,\"SelectedSign\":\"%s\"}",
                    channels[i + 1], channels[i], i + 2, channels[i + 2]));
        }
        call(Constants.URL_ADD_NAV, RequestBody.create(MediaType.parse("application/json"), "{\"IndustryProductCode\":\"JXZZ\",\"UserId\":"
                + s.getInt("UserId") + ",\"NavigationBindingModelChilds\":[" + nav + "]}"));
    }

    /** Opens the home tab of a returning user of that industry and waits for its channels. */
    private static ViewPager home(String industry) {
        LaunchTest.returningUser();
        // The industry and its H5 address are saved after the returning-user setup, so the
        // activity launched next reads them; the address points at the test server's page for that
        // industry.
        KeepSharedPreferences keep = KeepSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        keep.Save("Code_Industry", industry);
        keep.Save("HomePageUri_Industry", Flow.api() + "/h5page/home/" + industry);
        Flow.launch(MainActivity.class, new Intent());
        ViewPager pager = (ViewPager) Flow.view("viewpager_home");
        // Only a pager with an adapter has tabs to read, so this waits for it before returning.
        assertTrue(Flow.until(() -> pager.getAdapter() != null, WAIT));
        return pager;
    }

    private static String tabs(ViewPager pager) {
        List<String> out = new ArrayList<>();
        // Joins the page titles into one string such as "[首页, 数控加工]", which the assertions compare
        // whole.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) out.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        return out.toString();
    }

    private static <T extends Fragment> T page(Class<T> type) {
        // Returns the first fragment of that type among the main activity's fragments, so
        // Flow.current must be the main activity.
        for (Fragment f : ((MainActivity) Flow.current).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of view idName in every row of the list, as the adapter binds them. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(View list, String idName) {
        // Creates and binds a new holder for each position, so rows off screen count too; a
        // missing adapter gives an empty list rather than an error.
        RecyclerView rv = (RecyclerView) list;
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(rv.getResources().getIdentifier(idName, "id", rv.getContext().getPackageName()))).getText().toString());
        }
        return out;
    }

    /** A finger drag on the list's pull/push layout from its end: down pulls to refresh, up pushes for more. */
    private static void drag(View list, boolean up) {
        RecyclerView rv = (RecyclerView) list;
        // Scrolls to the last row for a push or the first for a pull, so the layout sees the list
        // at the end the gesture needs.
        rv.scrollToPosition(up ? rv.getAdapter().getItemCount() - 1 : 0);
        Flow.settle(100);
        View layout = (View) rv.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Sends DOWN, MOVE, MOVE, UP from the layout's centre, 20 ms apart, offset by 300 times
        // min(i, 2): a push goes to y, y − 300, y − 600, y − 600, and a pull moves by the same
        // amounts downward.
        for (int i = 0; i < actions.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x, y + (up ? -300 : 300) * Math.min(i, 2), 0));
        }
        Flow.settle(100);
    }

    /** Types a quick search on the search screen opened from the home tab's search bar and runs it. */
    private static SearchActionActivity search(String industry, String word) {
        home(industry);
        Flow.click("ll_search");
        SearchActionActivity s = (SearchActionActivity) Flow.current;
        ((EditText) Flow.view("et_search")).setText(word);
        ((EditText) Flow.view("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEND);
        Flow.settle(300);
        // Waits until the app has moved on to the results screen and its list holds at least one
        // title.
        assertTrue(Flow.until(() -> Flow.current instanceof SearchResultActivity && !rows(Flow.view("search_result"), "title").isEmpty(), WAIT));
        return s;
    }

    @Test
    public void channelsAreIndustryThemesLoggedOutAndSavedChannelsLoggedIn() throws Exception {
        ViewPager pager = home("JXZZ");
        assertEquals("机械制造", ((TextView) Flow.view("txt_title")).getText().toString());
        // Logged out, the tabs are the industry's themes; after a login with saved channels only
        // the one marked Y appears beside the home page.
        assertEquals("[首页, 数控加工, 增材制造]", tabs(pager));
        signIn("JXZZ01", "数控加工", "N", "JXZZ02", "增材制造", "Y");
        assertEquals("[首页, 增材制造]", tabs(home("JXZZ")));
    }

    @Test
    public void h5HomeLoadsIndustryAddressAndItsBridgeCallsOpenScreens() throws Exception {
        home("JXZZ");
        RecommendFragment h5 = page(RecommendFragment.class);
        String address = Flow.api() + "/h5page/home/JXZZ";
        assertEquals(address.replace("http:", "https:"), shadowOf((WebView) h5.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
        Map<String, Intent> opened = new HashMap<>();
        // The test fetches the same page itself and finds each bridge call written as
        // window.android.name_Android('a','b'); the quotes at both ends fall outside group 2, so
        // splitting on "','" gives [a, b], and empty parentheses give no arguments.
        Matcher m = Pattern.compile("window\\.android\\.(\\w+_Android)\\('?(.*?)'?\\)\"").matcher(call(address, null));
        while (m.find()) {
            Object[] args = m.group(2).isEmpty() ? new Object[0] : m.group(2).split("','", -1);
            // Each bridge name is invoked once by reflection on the fragment with those string
            // arguments, and the activity it starts is stored under that name; later calls with
            // the same name are skipped.
            for (Method method : RecommendFragment.class.getMethods()) {
                if (method.getName().equals(m.group(1)) && !opened.containsKey(m.group(1))) {
                    method.invoke(h5, args);
                    Parcel p = Parcel.obtain(); // sent as the device sends it, before the page's next call reuses the lists
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().writeToParcel(p, 0);
                    p.setDataPosition(0);
                    opened.put(m.group(1), Intent.CREATOR.createFromParcel(p));
                }
            }
        }
        // Six distinct bridge calls each opened a screen, whose target class and extras are
        // checked below.
        assertEquals(6, opened.size());
        Intent article = opened.get("articleAction_Android");
        assertEquals(OrderArticleContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("JXGC202001003", article.getStringExtra("filename"));
        assertEquals("JXZZ_QK", article.getStringExtra("productCode"));
        Intent theme = opened.get("themeAction_Android");
        assertEquals(ThemeArticleListActivity.class.getName(), theme.getComponent().getClassName());
        // The theme screen receives the list URL built from the industry and channel codes.
        assertEquals(Constants.getUrl("JXZZ", "JXZZ01"), theme.getStringExtra("url"));
        assertEquals("数控加工", theme.getStringExtra("title"));
        Intent journal = opened.get("journalAction_Android");
        assertEquals(PeriodicalCoverActivity.class.getName(), journal.getComponent().getClassName());
        assertEquals("JXXBCJFD", journal.getStringExtra("code"));
        assertEquals("JXZZ_QK", journal.getStringExtra("proCode"));
        assertEquals(PeriodicalAddActivity.class.getName(), opened.get("journalThemeAction_Android").getComponent().getClassName());
        Intent expert = opened.get("expertAction_Android");
        assertEquals(SearchResultActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals("[AU]", expert.getStringArrayListExtra("nameList").toString());
        assertEquals("[王建国]", expert.getStringArrayListExtra("valueList").toString());
        assertEquals("[AF]", opened.get("laboratoryAction_Android").getStringArrayListExtra("nameList").toString());
    }

    @Test
    public void themeChannelPagesWithPushAndStartsAgainOnPull() {
        // XNY has one theme channel; its list loads ten rows, a push adds two for twelve, and a
        // pull starts again from the first page, back to ten.
        assertEquals("[首页, 光伏发电]", tabs(home("XNY")));
        View list = page(NavContentFragment.class).getView().findViewById(R.id.ry_theme_nav);
        assertTrue(Flow.until(() -> rows(list, "txt_title").size() == 10, WAIT));
        assertEquals("光伏功率短期预测研究", rows(list, "txt_title").get(0));
        drag(list, true);
        assertTrue(Flow.until(() -> rows(list, "txt_title").size() == 12, WAIT));
        assertEquals("光伏跟踪支架控制研究", rows(list, "txt_title").get(11));
        drag(list, false);
        assertTrue(Flow.until(() -> rows(list, "txt_title").size() == 10, WAIT));
    }

    /** The mended fault: retry used to send the failed page and only then reset page, so page 3 replaced the list. */
    @Test
    public void failedThemeLoadShowsRetryWhichStartsAgainAtPageOne() throws Exception {
        home("XNY");
        View list = page(NavContentFragment.class).getView().findViewById(R.id.ry_theme_nav);
        assertTrue(Flow.until(() -> rows(list, "txt_title").size() == 10, WAIT));
        drag(list, true);
        assertTrue(Flow.until(() -> rows(list, "txt_title").size() == 12, WAIT));
        // The port is kept because the app's base URL was fixed once per JVM with it, so the
        // server must come back on the same port; the finally block restarts it even when an
        // assertion fails, leaving a server for later tests.
        int port = Flow.server.port();
        Flow.server.stop();
        try {
            // With the server down the push fails, the retry text appears and the loading bar must
            // stop.
            drag(list, true);
            assertTrue(Flow.until(() -> Flow.texts().contains("点击重试"), WAIT));
            assertTrue(Flow.until(() -> !Flow.spinning((View) list.getParent()), WAIT)); // the loading bar goes
        } finally {
            Flow.server = stubserver.Server.start(port);
        }
        ((EmptyLayout) page(NavContentFragment.class).getView().findViewById(R.id.empty_layout)).txt_set_net.performClick();
        assertTrue(Flow.until(() -> rows(list, "txt_title").size() == 10, WAIT));
        assertEquals("光伏功率短期预测研究", rows(list, "txt_title").get(0));
    }

    @Test
    public void refusedLoadsAfterLeavingTheHomePagesShowNothing() throws Exception {
        signIn();
        home("JXZZ");
        // Waits until a theme channel's fragment has its view, since that view holds the refresh
        // layout pulled below.
        assertTrue(Flow.until(() -> ((MainActivity) Flow.current).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NavContentFragment && f.getView() != null), WAIT));
        NavContentFragment nav = page(NavContentFragment.class);
        // Ending the session on the server makes the server answer the pull's request as a refused
        // login.
        Flow.call(Constants.URL_LOGIN_OUT, null, UIUtils.getLoginToken()); // the session ends on the server
        Flow.pulled(nav.getView().findViewById(R.id.swipe_refresh));
        nav.getFragmentManager().beginTransaction().remove(nav).commitNow(); // left before the answer (log in again)
        drainRequests(); // which then shows nothing and does not crash

        // the home page, its view built again as on a return from a back stack, asks again on a login event
        HomeFragment homePage = page(HomeFragment.class);
        // Detach and attach rebuild the home page's view while the fragment stays; drainRequests
        // then finishes whatever the rebuilt view asked for, so the count taken next is the
        // baseline.
        homePage.getFragmentManager().beginTransaction().detach(homePage).commitNow();
        homePage.getFragmentManager().beginTransaction().attach(homePage).commitNow();
        drainRequests();
        // Lines logged under this tag count the requests sent; a larger count after the event
        // shows the rebuilt page asked again.
        int sent = ShadowLog.getLogsForTag("OkGo--Industry").size();
        EventBus.getDefault().post("login");
        homePage.getFragmentManager().beginTransaction().remove(homePage).commitNow(); // and is left before the answer
        drainRequests();
        assertTrue(ShadowLog.getLogsForTag("OkGo--Industry").size() > sent);
    }

    @Test
    public void searchRowsShowTheirOwnFieldsWhenAnEarlierOneLacksSome() {
        // Two beans are parsed with the app's Gson: the first has only a title, the second a
        // title, author and abstract. Binding the second and then the first into the same holder
        // checks that the first hides the author and abstract views instead of keeping the
        // second's texts.
        List<SearchResultBean.ContextBean.ComponentBean.ArticleSetBean> items = new ArrayList<>();
        for (String fields : new String[]{"{\"Name\":\"TI\",\"Value\":\"甲\"}", "{\"Name\":\"TI\",\"Value\":\"乙\"},"
                + "{\"Name\":\"AU\",\"Value\":\"张三\"},{\"Name\":\"AB\",\"Value\":\"乙的摘要\"}"}) {
            items.add(AppApplication.getGson().fromJson("{\"FieldInfos\":[" + fields + "]}", SearchResultBean.ContextBean.ComponentBean.ArticleSetBean.class));
        }
        SearchRyResultAdapter adapter = new SearchRyResultAdapter(RuntimeEnvironment.getApplication(), items);
        // A plain FrameLayout serves as parent, since the holder is only created and bound, never
        // attached.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("乙", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("张三", ((TextView) row.itemView.findViewById(R.id.tv_view_holder)).getText().toString());
        assertEquals("乙的摘要", ((TextView) row.itemView.findViewById(R.id.content)).getText().toString());
        adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_view_holder).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void editingChannelsNeedsLoginThenSavesAndTabsFollow() throws Exception {
        home("JXZZ");
        // Logged out, the add button leads to the login screen instead of the channel editor.
        Flow.click("ll_add");
        assertEquals(ShowLoginDialogActivity.class, Flow.current.getClass());
        signIn(); // a first login: the industry's channels are saved for the user, and the editor lists them all
        ViewPager seeded = home("JXZZ");
        assertTrue(Flow.until(() -> tabs(seeded).equals("[首页, 数控加工, 增材制造]"), WAIT));
        Flow.click("ll_add");
        // The editor receives a list of three channels in its mAllList extra.
        assertEquals(3, ((List<?>) Flow.current.getIntent().getSerializableExtra("mAllList")).size());
        signIn("JXZZ01", "数控加工", "N", "JXZZ02", "增材制造", "Y");
        ViewPager pager = home("JXZZ");
        Flow.click("ll_add");
        assertEquals(ChannelActivity.class, Flow.current.getClass());
        // Taps the first of the other channels, then the right action, then the second of the
        // user's own channels, and leaves with the left action; the tabs must end as the home page
        // and 数控加工.
        AdapterView<?> other = (AdapterView<?>) Flow.view("grid_other_channel");
        other.performItemClick(null, 0, 0);
        Flow.click("actionbar_layout_right");
        AdapterView<?> mine = (AdapterView<?>) Flow.view("grid_my_channel");
        mine.performItemClick(null, 1, 0);
        Flow.click("actionbar_layout_left");
        assertTrue(Flow.until(() -> tabs(pager).equals("[首页, 数控加工]"), WAIT));
    }

    @Test
    public void quickSearchSuggestsListsAndKeepsClearableHistory() {
        // The word 误差 finds one result, every suggestion contains it, and the search adds one
        // history entry that the clear button removes.
        SearchActionActivity s = search("JXZZ", "误差");
        assertEquals("[五轴数控机床几何误差补偿方法研究]", rows(Flow.view("search_result"), "title").toString());
        AdapterView<?> tips = s.findViewById(R.id.list_search_tips);
        assertTrue(Flow.until(() -> tips.getAdapter().getCount() > 0, WAIT));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tips.getAdapter().getCount(); i++) {
            shown.add(((TextView) tips.getAdapter().getView(i, null, tips).findViewById(R.id.txt_search_tips)).getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("误差补偿") && shown.stream().allMatch(t -> t.contains("误差")));
        AdapterView<?> history = s.findViewById(R.id.history_listview);
        assertEquals(1, history.getAdapter().getCount());
        s.findViewById(R.id.img_clear).performClick();
        assertEquals(0, ((AdapterView<?>) s.findViewById(R.id.history_listview)).getAdapter().getCount());
    }

    @Test
    public void advancedSearchJoinsRowsWithAndOrNot() {
        // Builds three condition rows, choosing each list entry by position, then removes one with
        // the minus button; the author row then disappears and the search lists two titles.
        home("JXZZ");
        Flow.click("ll_search");
        Flow.click("btn_high_level");
        ((EditText) Flow.view("edit_theme")).setText("制造");
        Flow.click("img_sear_add");
        Flow.click("txt_name_order");
        ((AdapterView<?>) Flow.view("list_view_name_order")).performItemClick(null, 2, 0);
        ((EditText) Flow.view("edit_name")).setText("工艺");
        Flow.click("img_sear_add");
        Flow.click("txt_all");
        ((AdapterView<?>) Flow.view("list_view_all")).performItemClick(null, 3, 0);
        Flow.click("txt_all_order");
        ((AdapterView<?>) Flow.view("list_view_all_order")).performItemClick(null, 1, 0);
        ((EditText) Flow.view("edit_all")).setText("陈立");
        Flow.click("img_sear_add");
        Flow.click("img_sear_cut");
        assertEquals(View.GONE, Flow.current.findViewById(R.id.ll_author).getVisibility());
        Flow.click("rl_high_search");
        assertTrue(Flow.until(() -> Flow.current instanceof SearchResultActivity && !rows(Flow.view("search_result"), "title").isEmpty(), WAIT));
        assertEquals("[基于振动信号的刀具磨损在线监测, 金属增材制造残余应力控制综述]", rows(Flow.view("search_result"), "title").toString());
    }

    @Test
    public void resultsSortFilterAndLoadMore() {
        // 光伏 in XNY gives ten rows, twelve after a push; each sort choice starts again from page
        // one, so the count returns to ten with a new first title.
        search("XNY", "光伏");
        View list = Flow.view("search_result");
        assertEquals(10, rows(list, "title").size());
        assertEquals("光伏组件热斑检测研究", rows(list, "title").get(0));
        drag(list, true);
        assertTrue(Flow.until(() -> rows(list, "title").size() == 12, WAIT));
        String[] firsts = {"光伏功率短期预测研究", "光伏跟踪支架控制研究", "光伏组件热斑检测研究"};
        int[] sorts = {1, 1, 0}; // date (newest first), date again (oldest first), relevance
        for (int i = 0; i < sorts.length; i++) {
            Flow.click("ll_search_order");
            ((AdapterView<?>) Flow.view("list_view_search_result")).performItemClick(null, sorts[i], 0);
            String first = firsts[i];
            assertTrue(first, Flow.until(() -> rows(list, "title").size() == 10 && rows(list, "title").get(0).equals(first), WAIT));
        }
        // The year range keeps four results, compared in order.
        Flow.click("filter");
        ((EditText) Flow.view("start_time")).setText("2019");
        ((EditText) Flow.view("end_time")).setText("2022"); // up to its last day: 2022-07-15 is in
        Flow.click("txt_finish");
        assertTrue(Flow.until(() -> rows(list, "title").toString().equals("[光伏最大功率跟踪研究, 光伏储能容量配置研究, 光伏清洗机器人研究, 光伏电站运维优化研究]"), WAIT));
    }

    @Test
    public void savedSearchBecomesCustomThemeInSubscriptions() throws Exception {
        signIn();
        search("JXZZ", "误差");
        // Saving a custom theme needs the login above; the saved search's name must then appear on
        // the subscription tab of a new main activity.
        Flow.click("order11");
        ((EditText) Flow.view("edit_name")).setText("误差补偿跟踪");
        Flow.click("txt_add");
        assertTrue(Flow.until(() -> "添加自定义主题成功".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        Flow.launch(MainActivity.class, new Intent());
        Flow.click("rb_order");
        assertTrue(Flow.until(() -> Flow.texts().contains("误差补偿跟踪"), WAIT));
    }
}
