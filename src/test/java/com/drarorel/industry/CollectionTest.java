/*
 * Robolectric tests that drive the collections tab's two pages and the download search screen
 * through Flow, which runs the main looper and launches each activity the app starts from its own
 * intent. Downloads go through the shared download manager, and tests poll its task list with
 * Flow.until rather than waiting a fixed time. Helpers find views by id name inside freshly built
 * list rows, tap the hidden swipe-menu buttons, and rebuild a page's view by detach and attach to
 * check that event subscriptions survive. Flow.current must point at the main activity whenever
 * collections() or rebuilt() run, so tests reset it after visiting another screen.
 */
package com.drarorel.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.industry.collection.CollectionFragment;
import com.drarorel.industry.collection.Fragment_Collect;
import com.drarorel.industry.collection.Fragment_DownLoad;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.mine.SearchDownActivity;
import com.drarorel.industry.order.OrderArticleContentActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import download.DownLoadService;
import download.TaskInfo;
import download.dbcontrol.FileHelper;
import okhttp3.FormBody;

/** The collections tab (my downloads, my collections) and the download search. */
public class CollectionTest extends AppCase {

    /**
     * Runs before each test, so every download queued later starts with storage mounted and the
     * read and write permissions already granted.
     */
    @Before
    public void mounted() {
        Flow.storage();
    }

    /** Queues the article as its detail screen does; title.caj is the task. */
    static void download(String title, String fileName) {
        // The user id is read when the URL is built, so callers log in first; for example
        // download("刀具磨损", "JXGC201905011") queues task "刀具磨损.caj" whose URL carries
        // fileName=JXGC201905011 and the logged-in user's id.
        DownLoadService.getDownLoadManager().addTask(title + ".caj", Constants.URL_DOWNLOAD + "?resourceType=CJFD&discNo=CJFD&fileName="
                + fileName + "&fileType=caj&userId=" + UIUtils.getUserId() + "&industryProductCode=JXZZ_QK&page=5", title, "作者甲", "12", "2019-05-20");
    }

    /**
     * Returns the finished flag of the first task with that id, and false when no task has it yet,
     * so Flow.until keeps waiting both for a task not yet registered and for one still running.
     */
    static boolean finished(String taskId) {
        for (TaskInfo t : DownLoadService.getDownLoadManager().getAllTask()) {
            if (t.getTaskID().equals(taskId)) return t.isFinished();
        }
        return false;
    }

    /**
     * Resolves the id name at run time against the row's own package, so rows can be searched
     * without R constants; the result is null when the row has no such view.
     */
    static View in(View root, String idName) {
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    /** Taps the swipe menu's button of that row (the menu lies beyond the row's right edge). */
    static void menu(ListView list, int row, String title) {
        // Builds a fresh row from the adapter rather than using the on-screen one; the row's
        // second child holds the menu and its first child is the button, whose text is checked
        // before the tap so a changed layout fails the test instead of tapping another action.
        View v = list.getAdapter().getView(row, null, list);
        android.widget.TextView button = (android.widget.TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) v).getChildAt(1)).getChildAt(0);
        assertEquals(title, button.getText().toString());
        button.performClick();
    }

    /**
     * Looks only in the current activity's fragments, so it throws unless Flow.current is the main
     * activity holding the tab.
     */
    static Fragment collections() {
        for (Fragment f : ((FragmentActivity) Flow.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionFragment) return f;
        }
        throw new AssertionError("no collections tab");
    }

    /** Builds the shown page's view again while the page stays, as on a return from a back stack. */
    static void rebuilt(Class<? extends Fragment> type) {
        // Detach drops the page's view while keeping the fragment and attach builds it again;
        // commitNow runs each step at once, so the new view exists before the caller's next line,
        // and the assertion first checks which page sits in the frame.
        FragmentManager fm = collections().getChildFragmentManager();
        Fragment page = fm.findFragmentById(R.id.frame_collect);
        assertTrue(type.isInstance(page));
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
    }

    /** What the last chooser the app started offers to share. */
    static Intent shared() {
        // Takes the newest recorded intent, which must be a chooser; the item offered is the
        // intent wrapped inside it, from which callers read the stream or text extra.
        Intent chooser = Flow.started.get(Flow.started.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void myDownloadsListStartStopOpenAndDelete() throws Exception {
        MineTest.login();
        // The first article downloads at once; the second is queued while the user has no
        // institution, so the list later holds one unfinished and one finished task.
        download("刀具磨损", "JXGC201905011");
        assertTrue(Flow.until(() -> finished("刀具磨损.caj"), 5000));
        download("误差补偿", "JXGC202001003"); // refused: the user has no institution yet
        Flow.settle(500);
        // Relating the user to an institution through the API is what lets the refused task be
        // started later from the list.
        MineTest.api(Constants.URL_INSTITUTION_IP_RELATE, new FormBody.Builder().add("UserId", UIUtils.getUserId() + "").build());
        MineTest.openTab("rb_collect");
        android.app.Activity main = Flow.current;
        ListView list = (ListView) Flow.view("swipe_ry_down");
        // Row 0 is the unfinished task with its start button showing, row 1 the finished one with
        // that button gone.
        assertTrue(Flow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 3000));
        View unfinished = list.getAdapter().getView(0, null, list);
        assertEquals("误差补偿.caj", ((android.widget.TextView) in(unfinished, "txt_title")).getText().toString());
        assertEquals(View.VISIBLE, in(unfinished, "start_download").getVisibility());
        assertEquals(View.GONE, in(list.getAdapter().getView(1, null, list), "start_download").getVisibility());

        // Starting and at once tapping the progress view stops the task before it completes, after
        // which the row offers its start button again.
        in(unfinished, "start_download").performClick();
        in(unfinished, "progress_collect").performClick(); // stop at once
        Flow.settle(500);
        assertFalse(finished("误差补偿.caj"));
        View stopped = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, in(stopped, "start_download").getVisibility());
        in(stopped, "start_download").performClick();
        assertTrue(Flow.until(() -> finished("误差补偿.caj"), 5000));
        assertEquals(View.GONE, in(list.getAdapter().getView(0, null, list), "start_download").getVisibility());

        // Tapping the finished row opens the reader, and the first recorded intent carries the
        // task id as its Title extra.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertTrue(Flow.until(() -> Flow.current instanceof PageRender, 5000));
        assertEquals("刀具磨损.caj", Flow.started.get(0).getStringExtra("Title"));
        // the list's share listener shares a screenshot as an image file and a note as text
        PageRender r = (PageRender) Flow.current;
        assertTrue(Flow.until(() -> ReaderTest.drawn(r), 5000));
        // The reader's screenshot share hands an image stream to a chooser; decoding that stream
        // checks it is a readable bitmap.
        ReaderNotesTest.screenshot(r, "btn_share");
        Uri image = shared().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(100, BitmapFactory.decodeStream(r.getContentResolver().openInputStream(image)).getWidth());
        // A note added in the reader is then offered as plain text from the catalog's share
        // button.
        ReaderNotesTest.annotate(r, "check the tolerances");
        ReaderTest.toolbar(r);
        ReaderTest.press(r, "btn_catalog");
        Flow.click("btn_share");
        assertEquals("check the tolerances", shared().getStringExtra(Intent.EXTRA_TEXT));

        // The finished file lies in FileHelper's default folder under its task id; deleting the
        // row through its swipe menu must remove both the file and the task, leaving one task.
        File file = new File(FileHelper.getFileDefaultPath(RuntimeEnvironment.getApplication()), "刀具磨损.caj");
        assertTrue(file.exists());
        menu(list, 1, "删除");
        Flow.settle(300);
        assertFalse(file.exists());
        assertEquals(1, DownLoadService.getDownLoadManager().getAllTask().size());

        // Flow.current still points at the reader, so it is set back to the main activity before
        // collections() and Flow.view search it.
        Flow.current = main;
        rebuilt(Fragment_DownLoad.class);
        // The stored user id is removed before the event so the stored state agrees with the
        // logout it announces; the rebuilt page must then show the no-login layout.
        SelfSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).Remove("userId");
        EventBus.getDefault().post("login_out"); // the rebuilt page still follows the events
        assertEquals(View.VISIBLE, Flow.view("ll_no_login").getVisibility());
    }

    @Test
    public void myCollectionsListOpenCancelAndEmpty() throws Exception {
        // Logged out, the collections page shows its no-login layout and the empty-list text.
        MineTest.openTab("rb_collect");
        in(Flow.view("rg_collet"), "rb_collect").performClick(); // the page's own button, not the tab
        Flow.settle(300);
        assertEquals(View.VISIBLE, Flow.view("ll_no_login").getVisibility()); // logged out
        assertTrue(Flow.texts().contains("您还未收藏过文献"));

        MineTest.login();
        // Two articles are collected on the server for the new user; after its view is rebuilt the
        // page must load both again.
        MineTest.record(Constants.URL_ADD_COLLECT, "JXGC202001003", "JXGC201905011");
        MineTest.openTab("rb_collect");
        in(Flow.view("rg_collet"), "rb_collect").performClick();
        Flow.settle(300);
        assertTrue(Flow.until(() -> ((ListView) Flow.view("swipe_ry_collect")).getAdapter().getCount() == 2, 3000));
        rebuilt(Fragment_Collect.class);
        ListView list = (ListView) Flow.view("swipe_ry_collect");
        assertTrue(Flow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 3000));
        // A third collection is recorded first, so the reload the event starts brings the list
        // from two rows to three.
        MineTest.record(Constants.URL_ADD_COLLECT, "JXZB20200310005");
        EventBus.getDefault().post("cancle"); // as the article screen does after a change there: the page reloads
        View row = list.getAdapter().getView(0, null, list);
        // Before the reload, row 0 shows the second of the two recorded articles, its title being
        // a fixed prefix followed by that file name.
        assertEquals("题名JXGC201905011", ((android.widget.TextView) in(row, "txt_title")).getText().toString());
        android.app.Activity main = Flow.current;
        ((android.view.ViewGroup) row).getChildAt(0).performClick(); // before the reload answers
        Flow.settle(300);
        Flow.current.finish(); // back from the article
        Flow.current = main;
        // Back on the main activity, the first recorded intent is the article screen opened with
        // that row's file name.
        assertEquals(OrderArticleContentActivity.class.getName(), Flow.started.get(0).getComponent().getClassName());
        assertEquals("JXGC201905011", Flow.started.get(0).getStringExtra("filename"));

        // The reload's answer arrives only after the return, bringing three rows; cancelling one
        // then leaves two.
        assertTrue(Flow.until(() -> list.getAdapter().getCount() == 3, 3000));
        menu(list, 0, "取消收藏");
        assertTrue(Flow.until(() -> list.getAdapter().getCount() == 2, 3000));
        // Both remaining rows are cancelled, the second before the first request is answered; both
        // must be gone, so the page ends on its empty prompt.
        menu(list, 0, "取消收藏");
        menu(list, 1, "取消收藏"); // before the first answer
        assertTrue(Flow.until(() -> Flow.texts().contains("去收藏"), 3000));
        // Asks the server directly for the user's collections, confirming the cancellations
        // reached it and not only the list.
        JSONObject left = new JSONObject(MineTest.api(Constants.URL_GET_COLLECT + "?userName=" + UIUtils.getAccount() + "&industryCode=JXZZ&itemId=&pageSize=10", null));
        assertEquals(0, left.getJSONArray("PageData").length());
        // Tapping the empty-page text leaves the collections tab for the first bottom tab.
        Flow.click("txt_default_content");
        assertTrue(((android.widget.RadioButton) Flow.view("rb_first")).isChecked());
    }

    @Test
    public void expiredLoginAnsweredAfterLeavingCollectionsShowsNothing() throws Exception {
        MineTest.login();
        // The stored token is replaced so the server refuses the page's later request as an
        // expired login.
        SelfSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).Save("loginToken", "expired");
        MineTest.openTab("rb_collect");
        View tabs = Flow.view("rg_collet");
        in(tabs, "rb_collect").performClick();
        Flow.settle(300);
        EventBus.getDefault().post("cancle"); // the page asks again, as after a change on the article screen
        in(tabs, "rb_down_load").performClick(); // and is left before the answer (log in again)
        // Runs the page switch now, so the refused answer that drainRequests delivers reaches a
        // page no longer shown.
        collections().getChildFragmentManager().executePendingTransactions();
        drainRequests(); // which then shows nothing and does not crash
    }

    @Test
    public void searchMyDownloadsWithHistory() throws Exception {
        MineTest.login();
        download("刀具磨损", "JXGC201905011");
        download("智能工厂", "JXZB20200310005");
        assertTrue(Flow.until(() -> finished("刀具磨损.caj") && finished("智能工厂.caj"), 5000));
        Flow.launch(SearchDownActivity.class, new Intent());
        EditText edit = (EditText) Flow.view("edit_scholar_search");
        ListView results = (ListView) Flow.view("list_search");
        ListView history = (ListView) Flow.view("list_view_search");
        // Each search replaces the results and adds its word to the history, so after both runs
        // the results hold only "智能工厂.caj" and the history two entries, the newest at row 0.
        for (String word : new String[]{"刀具", "工厂"}) {
            edit.setText(word);
            edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        }
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("智能工厂.caj", ((TaskInfo) results.getAdapter().getItem(0)).getTaskID());
        assertEquals(2, history.getAdapter().getCount());
        in(history.getAdapter().getView(1, null, history), "ll_item_cursor").performClick(); // added before the last search
        assertEquals("刀具磨损.caj", ((TaskInfo) results.getAdapter().getItem(0)).getTaskID());
        // Deleting history row 0 ("工厂") leaves "刀具" alone at row 0, which must still run its
        // search when tapped.
        in(history.getAdapter().getView(0, null, history), "btn_clear").performClick();
        assertEquals(1, history.getAdapter().getCount());
        in(history.getAdapter().getView(0, null, history), "ll_item_cursor").performClick(); // works after a delete too
        assertEquals("刀具磨损.caj", ((TaskInfo) results.getAdapter().getItem(0)).getTaskID());
        Flow.click("txt_clear");
        assertEquals(0, history.getAdapter().getCount());

        // Tapping a result opens its downloaded file in the reader.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertTrue(Flow.until(() -> Flow.current instanceof PageRender, 5000));
    }
}
