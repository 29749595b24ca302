/*
 * Robolectric tests drive the Mine tab and the screens it opens against the stub server held in
 * Flow.server. Small helpers build on Flow: call and api post to the server without or with the
 * stored login token, record posts article records the way the detail screen does, and login signs
 * a fresh user in. openTab, opens, menuRow and submit press views and capture the intents that the
 * presses start. Flow.current picks the activity whose views Flow.view and Flow.click search.
 * Flow.started collects started intents, so helpers save, clear and restore them around each tap.
 */
package com.drarorel.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.common.sqlite.LocalDataKeeper;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.view.SuperSwipeRefreshLayout;
import com.drarorel.industry.order.OrderSearchThemeActivity;
import com.drarorel.industry.home.SearchActionActivity;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.login.UserAgreementActivity;
import com.drarorel.industry.mine.SearchDownActivity;
import com.drarorel.industry.mine.ui.MineAffiliatesActivity;
import com.drarorel.industry.mine.ui.MineEditActivity;
import com.drarorel.industry.mine.ui.MineFootActivity;
import com.drarorel.industry.mine.ui.MineSetActivity;
import com.drarorel.industry.mine.ui.MineSuggestActivity;
import com.drarorel.industry.mine.ui.MineUsActivity;
import com.drarorel.industry.order.OrderArticleContentActivity;

import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.sqlite.LocalSQLInfo;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.JsonUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.FileOutputStream;
import java.util.Base64;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The Mine tab (profile, avatar, footprints and searches, institutions, settings, industry, feedback, about). */
public class MineTest extends AppCase {

    /**
     * Passes a null token, so the request goes out without the signed-in session. It is used for
     * endpoints that identify the user by name in the body or query.
     */
    static String call(String url, FormBody body) {
        return Flow.call(url, body, null);
    }

    /** Calls the server as the signed-in user. */
    static String api(String url, FormBody body) {
        // The token is read from UIUtils at call time, so this only acts as the signed-in user
        // after login() has stored a session.
        return Flow.call(url, body, UIUtils.getLoginToken());
    }

    /** Records the articles for the user as the detail screen does (url: collect or footprint). */
    static void record(String url, String... fileNames) throws Exception {
        // Sends one request per file name, each with a one-element list, so the order of the
        // arguments is the order the server receives them in.
        for (String f : fileNames) {
            List<LocalSQLInfo> one = new ArrayList<>();
            // Every field is fixed except the file name, and the title is that prefix followed by
            // the file name, so records differ only by file name.
            one.add(new LocalSQLInfo("JXZZ", "JXZZ_QK", f, "CJFDLAST2019", "CJFD", "题名" + f, "作者", "", "单位", "来源", "2019",
                    "05", 1, 2, "2019-05-20", "期刊", "2026-12-14 10:00:00"));
            // The body comes from the app's own JsonUtils.requestCommonJson for the current
            // account, so the server sees the same shape the app sends. No Authorization header is
            // added.
            Request.Builder b = new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json"),
                    JsonUtils.requestCommonJson(UIUtils.getAccount(), "2026-12-14 10:00:00", one)));
            // Runs synchronously and closes the response to release the connection; the response
            // status and body are not checked.
            new OkHttpClient().newCall(b.build()).execute().close();
        }
    }

    /** A fresh user of a returning install, with the session the app's login keeps; returns the name. */
    static String login() throws Exception {
        // Resets to a returning install first, so each call starts from that state before signing
        // in a fresh user.
        LaunchTest.returningUser();
        // Returns the UserName field of the sign-in result, which later tests compare with the
        // name shown on screen.
        return Flow.signIn().getString("UserName");
    }

    /**
     * Launches a new MainActivity on each call and waits 2000 ms after the tab click so the tab's
     * loading can finish before views are read.
     */
    static void openTab(String tab) {
        LaunchTest.returningUser();
        Flow.launch(MainActivity.class, new Intent());
        Flow.click(tab);
        Flow.settle(2000);
    }

    @Before
    public void mounted() throws Exception {
        // Runs before every test, so each test starts with storage prepared again by
        // Flow.storage().
        Flow.storage();
    }

    static String text(String id) {
        // Throws ClassCastException if the id resolves to a view that is not a TextView.
        return ((TextView) Flow.view(id)).getText().toString();
    }

    /** Taps the view on the screen and returns the class of the screen it starts; back to the screen. */
    static String opens(Runnable tap) {
        // The tap may make a new screen current, so the tapping screen is saved here and restored
        // afterwards; later lookups then hit the same screen. If the tap starts nothing, get(0)
        // throws IndexOutOfBoundsException.
        Activity screen = Flow.current;
        Flow.started.clear();
        tap.run();
        Flow.settle(300);
        Flow.current = screen;
        return Flow.started.get(0).getComponent().getClassName();
    }

    /**
     * Wraps one value in a list for the list parameters of SearchActionActivity.requestJson.
     */
    static ArrayList<String> list(String s) {
        ArrayList<String> l = new ArrayList<>();
        l.add(s);
        return l;
    }

    /** Taps the row of the mine menu. */
    @SuppressWarnings("unchecked")
    static void menuRow(int position) {
        // Creates and binds a view holder straight from the adapter, without waiting for layout,
        // and clicks its item view. Rows 0 to 3 open the affiliates, suggestion, about and
        // settings screens, as the overview test checks.
        RecyclerView menu = (RecyclerView) Flow.view("ry_mine");
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = menu.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(menu, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        h.itemView.performClick();
    }

    /**
     * Fields come in id, text pairs, and the i + 1 bound ignores an odd trailing id: submit("x",
     * "a", "1", "b") sets a to "1", skips b and clicks x.
     */
    static void submit(String id, String... fields) {
        for (int i = 0; i + 1 < fields.length; i += 2) {
            ((EditText) Flow.view(fields[i])).setText(fields[i + 1]);
        }
        Flow.click(id);
    }

    @Test
    public void overviewOffersLoginThenShowsProfileAndLeadsToEachScreen() throws Exception {
        // Before any login the header shows the placeholder name and tapping it opens the login
        // dialog rather than the profile editor.
        openTab("rb_mine");
        assertEquals("登录/注册", text("txt_name"));
        assertEquals(ShowLoginDialogActivity.class.getName(), opens(() -> Flow.view("rl_head").performClick()));

        String name = login();
        record(Constants.URL_ADD_COLLECT, "JXGC201905011");
        // Uploads a three-byte avatar as multipart form data, signed with the "Custom " header
        // that AuthorizationUtils builds from the token, key id and public key.
        new OkHttpClient().newCall(new Request.Builder().url(Constants.URL_UP_AVATER + "?userId=" + UIUtils.getUserId())
                .header("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()))
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "a.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3})).build()).build()).execute().close();
        // Reopens the tab so it reloads the profile, the collection count and the avatar from the
        // server.
        openTab("rb_mine");
        assertTrue(Flow.until(() -> text("txt_collect_count").equals("1"), 3000));
        assertEquals(name, text("txt_name"));
        // The avatar is stored locally as the Base64 text of exactly the uploaded bytes.
        assertEquals(Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}), UIUtils.getAvaterData());

        assertEquals(MineEditActivity.class.getName(), opens(() -> Flow.view("rl_head").performClick()));
        assertEquals(MineFootActivity.class.getName(), opens(() -> Flow.view("ll_foot_count").performClick()));
        // Flow.started still holds the single intent from the last opens call, so get(0) is the
        // footprint screen's intent.
        assertEquals("foot", Flow.started.get(0).getStringExtra("type"));
        assertEquals(SearchDownActivity.class.getName(), opens(() -> Flow.view("ll_down_count").performClick()));
        // Array order matches menu rows 0 to 3.
        Class<?>[] screens = {MineAffiliatesActivity.class, MineSuggestActivity.class, MineUsActivity.class, MineSetActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Copies the loop index into an effectively final local so the lambda can capture it.
            int row = i;
            assertEquals(screens[i].getName(), opens(() -> menuRow(row)));
        }
    }

    @Test
    public void pickedAvatarIsUploadedAndShownFromServer() throws Exception {
        login();
        openTab("rb_mine");
        Activity main = Flow.current;
        // The first header tap opens the editor, which becomes current; the second tap on the
        // editor shows the photo popup.
        Flow.click("rl_head");
        Activity edit = Flow.current;
        Flow.click("rl_head");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_mobile_get_pic).performClick();
        // Picking from the gallery must start an ACTION_PICK request for a result.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns a real 40 by 40 PNG file as the picked image, so the editor can go on to start
        // the crop step.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra("output");
        // The crop must write to its own output Uri, not over the picked file.
        assertNotEquals(Uri.fromFile(photo), output);
        // Writes a PNG where the crop would have saved, because nothing here performs the crop
        // itself.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(Flow.until(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        edit.finish();
        Flow.current = main;
        // Delivers the editor's result code and intent to the main screen, using the first started
        // intent as the request, so the tab reloads the avatar.
        shadowOf(main).receiveResult(Flow.started.get(0), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Waits until the stored avatar is neither empty nor the literal text "null".
        assertTrue(Flow.until(() -> !UIUtils.getAvaterData().isEmpty() && !"null".equals(UIUtils.getAvaterData()), 3000));
        JSONObject me = new JSONObject(api(Constants.URL_GET_AVATER, null));
        assertEquals(me.getString("AvaterData"), UIUtils.getAvaterData());
    }

    @Test
    public void footprintsPagedOpenDeleteClearAndSearchRerun() throws Exception {
        login();
        // Ten footprints F1 to F10 are posted first, then the target last. Since the list shows
        // the newest first, the target is on top.
        for (int i = 1; i <= 10; i++) {
            record(Constants.URL_TELL_BROWSING_HISTORY, "F" + i);
        }
        record(Constants.URL_TELL_BROWSING_HISTORY, "JXGC201905011"); // newest first
        openTab("rb_mine");
        Activity main = Flow.current;
        Flow.click("ll_foot_count");
        ExpandableListView list = (ExpandableListView) Flow.view("expandableListView");
        // The first page shows one group with 10 children, so one record is held back for loading
        // more.
        assertTrue(Flow.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1, 3000));
        assertEquals(10, list.getExpandableListAdapter().getChildrenCount(0));
        // Reflection reaches the layout's private mPushListener and calls onLoadMore directly,
        // standing in for the pull-up gesture; 10 + 1 gives 11 children.
        Field push = Flow.view("swipe_refresh").getClass().getDeclaredField("mPushListener");
        push.setAccessible(true);
        ((SuperSwipeRefreshLayout.OnPushLoadMoreListener) push.get(Flow.view("swipe_refresh"))).onLoadMore(); // pulled up
        assertTrue(Flow.until(() -> list.getExpandableListAdapter().getChildrenCount(0) == 11, 3000));
        // Flat position 0 is the group header, so position 1 is the first child, the newest
        // record.
        assertEquals(OrderArticleContentActivity.class.getName(), opens(() -> list.performItemClick(null, 1, 0)));
        assertEquals("JXGC201905011", Flow.started.get(0).getStringExtra("filename"));

        // Long-pressing the same row and confirming deletes it, so the count drops from 11 to 10.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        Flow.click("txt_dialog_submit");
        assertTrue(Flow.until(() -> list.getExpandableListAdapter().getChildrenCount(0) == 10, 3000));
        Flow.click("ll_clear");
        assertTrue(Flow.until(() -> Flow.texts().contains("您还未浏览过文献"), 3000));
        // The server is queried as well, so the clear must have reached it and not just the
        // screen.
        assertEquals(0, new JSONObject(api(Constants.URL_GET_MYFOOTPRINT + "?userName=" + UIUtils.getAccount()
                + "&industryCode=JXZZ&itemId=&pageSize=10", null)).getJSONArray("PageData").length());

        // Posts one saved search built with the app's own SearchActionActivity.requestJson, with
        // the keyword, the "1|desc" sort and the SU field, so rerunning it opens the theme search.
        Request.Builder b = new Request.Builder().url(Constants.URL_ADD_SEARCH).post(RequestBody.create(MediaType.parse("application/json"),
                new JSONObject().put("UserName", UIUtils.getAccount()).put("IndustryCode", "JXZZ").put("CreateDate", "2026-12-14 10:00:00")
                        .put("ItemList", new org.json.JSONArray().put(new JSONObject().put("ProductCode", "JXZZ_QK").put("KeyWords", "刀具")
                                .put("SearchCondiction", SearchActionActivity.requestJson("JXZZ_QK", "JXZZ_QK", 0, "false", "", "",
                                        "1|desc", list("SU"), list("1"), list("刀具"))).put("CreateDate", "2026-12-14 10:00:00"))).toString()));
        new OkHttpClient().newCall(b.build()).execute().close();
        // Goes back to the main tab, since the footprint screen is still current.
        Flow.current = main;
        Flow.click("ll_search_count");
        ExpandableListView searches = (ExpandableListView) Flow.view("expandableListView");
        assertTrue(Flow.until(() -> searches.getExpandableListAdapter() != null && searches.getExpandableListAdapter().getGroupCount() == 1, 3000));
        assertEquals(OrderSearchThemeActivity.class.getName(), opens(() -> searches.performItemClick(null, 1, 0)));
        assertEquals("刀具", Flow.started.get(0).getStringExtra("name"));
        assertEquals("mine", Flow.started.get(0).getStringExtra("type"));
        // Adds one footprint before clearing searches; the count of 1 afterwards shows that
        // clearing searches leaves browsing history alone.
        record(Constants.URL_TELL_BROWSING_HISTORY, "F1");
        Flow.click("ll_clear"); // on the searches: the browsing history stays
        assertEquals(1, new JSONObject(api(Constants.URL_GET_MYFOOTPRINT + "?userName=" + UIUtils.getAccount()
                + "&industryCode=JXZZ&itemId=&pageSize=10", null)).getJSONArray("PageData").length());
    }

    /** Mended: logged out, each login/logout event rebuilds the local footprints without doubling them. */
    @Test
    public void localFootprintsNotDoubledByEvents() {
        LaunchTest.returningUser();
        // Saves one local FOOT row with no server account, the kind of footprint the screen shows
        // while logged out.
        new LocalDataKeeper(RuntimeEnvironment.getApplication()).saveLocalInfo(new LocalSQLInfo("JXZZ", "JXZZ_QK", "JXGC201905011",
                "CJFDLAST2019", "CJFD", "题名", "作者", "", "单位", "来源", "2019", "05", 1, 2, "2019-05-20", "期刊",
                "2026-12-14 10:00:00", "0", "FOOT"));
        Flow.launch(MineFootActivity.class, new Intent().putExtra("type", "foot"));
        ExpandableListView list = (ExpandableListView) Flow.view("expandableListView");
        // Posting the event twice checks that each rebuild replaces the list rather than
        // appending, so the count stays 1.
        EventBus.getDefault().post("login_out");
        EventBus.getDefault().post("login_out");
        Flow.settle(300);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        Flow.click("ll_clear");
        assertTrue(Flow.texts().contains("您还未浏览过文献"));
        // Clearing must also remove the local rows for the current industry, not only the shown
        // list.
        assertEquals(0, new LocalDataKeeper(RuntimeEnvironment.getApplication()).getNoUserLocalInfo("FOOT", UIUtils.getIndustryCode()).size());
    }

    @Test
    public void institutionsByAccountPositionAndNameSetCurrentAndUnlink() throws Exception {
        login();
        openTab("rb_mine");
        menuRow(0); // 关联机构
        Flow.settle(500);
        Activity hub = Flow.current;
        Flow.click("ll_account_relate");
        // A wrong password must be refused with the error toast. The second submit changes only
        // the password, keeping the name typed the first time.
        submit("actionbar_layout_right", "edit_relative_neme", "local_lab", "edit_relative_key", "wrong");
        assertTrue(Flow.until(() -> "密码错误，请重试".equals(ShadowToast.getTextOfLatestToast()), 2000)); // refused
        submit("actionbar_layout_right", "edit_relative_key", "Lab12345");
        // The relate screen finishes itself on success, so the hub is made current again.
        assertTrue(Flow.until(() -> Flow.current.isFinishing(), 3000));
        Flow.current = hub;
        assertTrue(Flow.until(() -> text("txt_current_affiliate").equals("本机实验室"), 3000));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.36);
        here.setLatitude(39.94);
        // Sets a last known GPS fix so the position search has a location; the stub returns one
        // nearby institution.
        shadowOf((LocationManager) hub.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Flow.click("ll_position_relate");
        assertTrue(Flow.until(() -> Flow.current != hub, 3000));
        ListView names = (ListView) Flow.view("listView_affiliate");
        assertEquals(1, names.getAdapter().getCount());
        names.performItemClick(null, 0, 0);
        submit("actionbar_layout_right", "edit_relative_key", "Uni12345");
        // Polls the server's relation list until the chosen institution appears there.
        assertTrue(Flow.until(() -> api(Constants.URL_INSTITUTION_USER_RELATE, null).contains("示例工业大学"), 3000));
        Flow.current.finish(); // back to the hub
        // Delivers a result to the hub for the last started intent so it reloads; two linked
        // institutions are expected.
        shadowOf(hub).receiveResult(Flow.started.get(Flow.started.size() - 1), 0, new Intent());
        Flow.current = hub;
        ListView linked = (ListView) Flow.view("list_affiliate");
        assertTrue(Flow.until(() -> linked.getAdapter().getCount() == 2, 3000));

        // Searching by the partial name opens a result screen whose institutionNames extra holds
        // exactly one match.
        submit("txt_name_relate", "edit_affiliate_name", "示例");
        assertTrue(Flow.until(() -> Flow.current != hub, 3000));
        assertEquals("[示例工业大学]", Flow.current.getIntent().getStringArrayListExtra("institutionNames").toString());
        Flow.current = hub;

        // Adapter order is not fixed, so the row index is found by name before it is clicked.
        int demo = linked.getAdapter().getItem(0).equals("示例工业大学") ? 0 : 1;
        linked.performItemClick(null, demo, 0);
        assertTrue(Flow.until(() -> text("txt_current_affiliate").equals("示例工业大学"), 3000));
        // Unbinding the current institution leaves one linked row.
        Flow.click("txt_unbind");
        assertTrue(Flow.until(() -> linked.getAdapter().getCount() == 1, 3000));
    }

    @Test
    public void settingsCacheUnbindAndLogout() throws Exception {
        String name = login();
        SelfSharedPreferences p = SelfSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        String key = UIUtils.getPublicKey();
        // Binds a third-party account on the server with the password RSA-encrypted under the
        // stored public key. The three preferences below mirror that binding locally so the
        // settings screen treats the account as bound.
        call(Constants.URL_ThirdBindUser, new FormBody.Builder().add("userName", name).add("Password", RsaHelper.encrypt("Pass1234", key))
                .add("thirdName", "qq").add("thirdUserId", "qq-" + name).add("unionId", "").build());
        p.Save("thirdName", "qq");
        p.Save("thirdUserId", "qq-" + name);
        p.Save("unionId", "");
        // A 300 KB cache file makes the cache size label non-zero; the label itself is the failure
        // message.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[300 * 1024]);
        }
        Flow.launch(MineSetActivity.class, new Intent());
        assertTrue(text("txt_clear_num"), !text("txt_clear_num").startsWith("0"));
        // Clearing deletes the file and resets the label to "0M".
        Flow.click("rl_clear");
        assertTrue(Flow.until(() -> !junk.exists(), 2000));
        assertEquals("0M", text("txt_clear_num"));

        Flow.click("ll_unbind");
        Flow.click("txt_dialog_submit");
        assertTrue(Flow.until(() -> Flow.current.isFinishing(), 3000));
        // After unbinding, the server lists no third-party bindings and the local userId is
        // removed.
        assertEquals("[]", call(Constants.URL_TGetUserBindThirds + "?username=" + name, null));
        assertNull(p.Read("userId"));

        login();
        // Builds one signed request under the new session and reuses it after logout to show that
        // the server no longer accepts it.
        Request me = new Request.Builder().url(Constants.URL_GET_AVATER).header("Authorization", "Custom " + AuthorizationUtils.getAuthorization(
                UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey())).build();
        assertEquals(200, new OkHttpClient().newCall(me).execute().code());
        Flow.launch(MineSetActivity.class, new Intent());
        Flow.click("ll_exit");
        Flow.click("txt_dialog_submit");
        assertTrue(Flow.until(() -> Flow.current.isFinishing(), 3000));
        assertNull(p.Read("userId"));
        // The same request that returned 200 before logout must now get 637 instead.
        assertEquals(637, new OkHttpClient().newCall(me).execute().code());
    }

    @Test
    public void switchIndustrySavesItAndHomeFollows() throws Exception {
        LaunchTest.returningUser();
        openTab("rb_mine");
        menuRow(3); // 设置
        Flow.settle(300);
        Activity set = Flow.current;
        Flow.click("rl_industry");
        Activity change = Flow.current;
        GridView first = (GridView) Flow.view("list_industry");
        // The first grid must load two industries; picking index 0 fills the second grid, where
        // index 1 is chosen and confirmed.
        assertTrue(Flow.until(() -> first.getAdapter() != null && first.getAdapter().getCount() == 2, 3000));
        first.performItemClick(null, 0, 0);
        Flow.settle(300);
        GridView second = (GridView) Flow.view("grid_second_industry");
        assertTrue(Flow.until(() -> second.getAdapter() != null && second.getAdapter().getCount() == 2, 3000));
        second.performItemClick(null, 1, 0);
        Flow.click("txt_dialog_submit");
        // The confirmed choice is saved under Code_Industry as QCGY.
        assertTrue(Flow.until(() -> "QCGY".equals(KeepSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).Read("Code_Industry")), 3000));
        Flow.settle(300);
        // Switching the industry finishes the running MainActivity, so going back must start a new
        // one.
        assertTrue(MainActivity.instance.isFinishing());
        change.finish(); // back to the settings, then back again
        Flow.current = set;
        // Clears started intents so get(0) below is the one started by the Back key.
        Flow.started.clear();
        set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Flow.settle(1000);
        assertEquals(MainActivity.class.getName(), Flow.started.get(0).getComponent().getClassName());
        // The new home screen shows the chosen industry's name; the collected texts are the
        // failure message.
        assertTrue(Flow.texts().toString(), Flow.texts().contains("汽车工业"));
    }

    @Test
    public void feedbackIsStoredAndAboutShowsVersionAndAgreements() throws Exception {
        login();
        Flow.launch(MineSuggestActivity.class, new Intent());
        submit("actionbar_layout_right", "edit_suggest_neme", "希望增加夜间模式");
        // The field is emptied only after a successful send, so the wait ends on success.
        assertTrue(Flow.until(() -> text("edit_suggest_neme").isEmpty(), 3000));
        // Reflection reads the stub server's private stores map to check that the feedback text
        // reached the feedback store.
        Field stores = stubserver.Server.class.getDeclaredField("stores");
        stores.setAccessible(true);
        assertTrue(((Map<?, ?>) stores.get(Flow.server)).get("feedback").toString().contains("希望增加夜间模式"));

        Flow.launch(MineUsActivity.class, new Intent());
        // The about screen shows the build's version name; the shown text is the failure message.
        assertTrue(text("txt_version_code"), text("txt_version_code").contains(BuildConfig.VERSION_NAME));
        assertEquals("useProtocol", opensIntent("ll_useProtocol").getStringExtra("type"));
        assertEquals("privacyPolicy", opensIntent("ll_privacyPolicy").getStringExtra("type"));
    }

    static Intent opensIntent(String id) {
        // Asserts that the view opens the agreement screen and returns its intent, whose type
        // extra selects the agreement.
        assertEquals(UserAgreementActivity.class.getName(), opens(() -> Flow.view(id).performClick()));
        return Flow.started.get(0);
    }

    /** Mended: only Back leaves the settings; other keys (volume) keep the screen. */
    @Test
    public void settingsStayOnOtherKeys() {
        MineSetActivity set = Flow.launch(MineSetActivity.class, new Intent());
        // A volume key must leave the settings screen open, while the Back key below finishes it.
        set.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(set.isFinishing());
        set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(set.isFinishing());
    }
}
