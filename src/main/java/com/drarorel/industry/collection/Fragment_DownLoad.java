/*
 * Shows the user's download tasks in a swipe list. Finished tasks open in the reader when tapped,
 * and any task can be deleted by swiping; a prompt replaces the list when no user is stored or
 * there are no tasks. When a user id exists, initData starts DownLoadService and posts a delayed
 * handler message, and getDownData then reads every task from the service's DownLoadManager and
 * rebuilds the adapter. String events from EventBus trigger reloads on login and refresh, hide the
 * list on logout, and show dialogs or toasts for download errors. The inner MyShareFile decides
 * how notes, images and files from the reader are shared.
 */
package com.drarorel.industry.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.android.component.screenshot.ScreenShot;
import com.drarorel.industry.MainActivity;
import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.ReaderUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.swipemenu.SwipeMenu;
import com.drarorel.industry.common.view.swipemenu.SwipeMenuCreator;
import com.drarorel.industry.common.view.swipemenu.SwipeMenuItem;
import com.drarorel.industry.common.view.swipemenu.SwipeMenuListView;

import download.DownLoadManager;
import download.DownLoadService;
import download.TaskInfo;
import download.adapter.ListAdapter;
import download.dbcontrol.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_DownLoad extends Fragment {
    private static final String TAG = "CajMainActivity";
    private static final int SELECTFILE_RESULT_CODE = 2;

    /**
     * The handler ignores the message type, so any message it receives reloads the list; this
     * constant only names the delayed reload and lets onDestroyView remove it.
     */
    private static final int START_READER_ACTIVITY = 1;

    private static final int OPEN_FAILED = 2;
    private SwipeMenuListView swipeRyDown;
    /**
     * Set on each tap of a finished task to that document's local path, and read again by
     * MyShareFile when a file is shared.
     */
    private String url = "";
    private List<String> mDataList = new ArrayList<>();
    private ListAdapter mMenuAdapter;
    /**
     * getDownData and the delete handler replace this with the list returned by
     * manager.getAllTask(); the adapter is always built on that returned list.
     */
    private ArrayList<TaskInfo> listdata = new ArrayList<>();
    private DownLoadManager manager;
    private Context mContext;
    private EmptyLayout emptyDownload;
    private LinearLayout llNoLogin;
    private TextView txtDefaultNoLogin;
    private TextView txtDefaultContent;
    private String mTitle = "";


    public static Fragment_DownLoad newInstance() {
        Bundle args = new Bundle();
        Fragment_DownLoad fragment = new Fragment_DownLoad();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for starting the service, for dialogs and toasts, and for the cast to MainActivity,
        // so the host activity must be MainActivity.
        mContext = getActivity();
        // Registered here and unregistered in onDestroyView; onCreateView registers again when a
        // view is rebuilt without a new onCreate.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the root element are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_down, null);
        initView(view);
        // EventBus throws if the same subscriber registers twice. On first creation onCreate has
        // already registered, so this check only registers when a view is rebuilt after
        // onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        return view;
    }

    private void initView(View view) {
        swipeRyDown = view.findViewById(R.id.swipe_ry_down);
        emptyDownload = view.findViewById(R.id.empty_download);
        llNoLogin = view.findViewById(R.id.ll_no_login);
        txtDefaultNoLogin = view.findViewById(R.id.txt_default_noLogin);
        txtDefaultContent = view.findViewById(R.id.txt_default_content);
    }

    private void initData() {
        // No stored userId: show the prompt only if it is hidden, and leave the list and the
        // download service untouched.
        if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
            if (llNoLogin.getVisibility() == View.GONE) {
                llNoLogin.setVisibility(View.VISIBLE);
                txtDefaultNoLogin.setText("您还未下载过文献");
                txtDefaultContent.setVisibility(View.GONE);
            }
        } else {
            if (llNoLogin.getVisibility() == View.VISIBLE) {
                llNoLogin.setVisibility(View.GONE);
            }
            if (swipeRyDown.getVisibility() == View.GONE) {
                swipeRyDown.setVisibility(View.VISIBLE);
            }
            // The service is started first, and the list is loaded 50 ms later through the
            // handler. getDownData reads the manager statically from DownLoadService rather than
            // from this call.
            mContext.startService(new Intent(mContext, DownLoadService.class));
            handler.sendEmptyMessageDelayed(START_READER_ACTIVITY, 50);
            swipeRyDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Only finished tasks open. The path is the default file directory plus the
                    // filtered task id, for example "<dir>/" followed by
                    // FileHelper.filterIDChars(id).
                    if (((TaskInfo) mMenuAdapter.getItem(position)).isFinished()) {
                        mTitle = ((TaskInfo) mMenuAdapter.getItem(position)).getTaskID();
                        url = FileHelper.getFileDefaultPath(mContext) + "/" + FileHelper.filterIDChars(((TaskInfo) mMenuAdapter.getItem(position)).getTaskID());
                        ReaderUtils.getInstence(getActivity()).openFile(url, ((TaskInfo) mMenuAdapter.getItem(position)).getTaskID(), null);
                    }
                }
            });
            try {
                // Type 2 is set before the list loads; getDownData then sets type 4 whether or not
                // the list is empty.
                emptyDownload.setErrorType(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reader is initialised on every initData call, matching the shutdown in
            // onDestroyView, which also runs only when a userId is stored.
            ReaderUtils.getInstence(getActivity()).initReader();
            setCancel();
            new MyShareFile();
        }
    }

    /**
     * Every message, whatever its what value, runs getDownData.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getDownData();
        }
    };

    private void getDownData() {
        try {
            manager = DownLoadService.getDownLoadManager();
            manager.setSupportBreakpoint(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cleared list is then replaced by the manager's list, so the clear affects only the
        // old list object.
        listdata.clear();
        listdata = manager.getAllTask();
        LogUtils.e("============listdata>>>>>>>>>>>>" + listdata.size() + "          " + manager.toString());
        // Saves the current task count under "downCounts"; zero is saved when there are no tasks.
        SelfSharedPreferences.getInstance(mContext).Save("downCounts", listdata.size());
        // This fragment also receives "cancle" through onEvent, but no branch there matches it.
        EventBus.getDefault().post("cancle");
        // Both branches set type 4 and install a fresh ListAdapter. The empty branch also shows
        // the prompt and wires its link to MainActivity.jumpToHome.
        if (listdata.size() != 0) {
            try {
                emptyDownload.setErrorType(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMenuAdapter = new ListAdapter(getContext(), manager, listdata);
            swipeRyDown.setAdapter(mMenuAdapter);
        } else {
            try {
                emptyDownload.setErrorType(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMenuAdapter = new ListAdapter(getContext(), manager, listdata);
            swipeRyDown.setAdapter(mMenuAdapter);
            llNoLogin.setVisibility(View.VISIBLE);
            txtDefaultContent.setVisibility(View.GONE);
            txtDefaultNoLogin.setText("您还未下载过文献");
            txtDefaultContent.setText("去下载");
            txtDefaultContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) mContext).jumpToHome();
                }
            });
        }

    }

    private void setCancel() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Converts 60 dp to pixels; at density 2.0 the item is 120 px wide.
                int width = (int) (getResources().getDisplayMetrics().density * 60);
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#EF4646")));
                deleteItem.setWidth(width);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                // The menu has one item, so index 0, handled below, is the only index the click
                // listener can receive.
                menu.addMenuItem(deleteItem);
            }
        };

        swipeRyDown.setMenuCreator(creator);
        swipeRyDown.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        try {
                            emptyDownload.setErrorType(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Finished and unfinished tasks are removed through different manager
                        // calls, keyed by task id.
                        if (((TaskInfo) mMenuAdapter.getItem(position)).isFinished()) {
                            manager.deleteFinished(((TaskInfo) mMenuAdapter.getItem(position)).getTaskID());
                        } else {
                            manager.deleteTask(((TaskInfo) mMenuAdapter.getItem(position)).getTaskID());
                        }
                        // The list is re-read after the deletion and the adapter rebuilt, so the
                        // row index matches the new contents.
                        listdata = manager.getAllTask();
                        if (listdata.size() != 0) {
                            try {
                                emptyDownload.setErrorType(4);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mMenuAdapter = new ListAdapter(getContext(), manager, listdata);
                            swipeRyDown.setAdapter(mMenuAdapter);
                        } else {
                            mMenuAdapter = new ListAdapter(getContext(), manager, listdata);
                            swipeRyDown.setAdapter(mMenuAdapter);
                            try {
                                emptyDownload.setErrorType(4);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The prompt text and link are set only when the prompt is hidden, so
                            // an already visible prompt keeps its current text.
                            if (llNoLogin.getVisibility() == View.GONE) {
                                llNoLogin.setVisibility(View.VISIBLE);
                                txtDefaultNoLogin.setText("您还没有下载过文献");
                                txtDefaultContent.setText("去下载");
                                txtDefaultContent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((MainActivity) mContext).jumpToHome();
                                    }
                                });
                            }
                        }
                        // Schedules a second reload through getDownData 50 ms later. That reload
                        // saves the new count, posts "cancle" and rebuilds the adapter again.
                        handler.sendEmptyMessageDelayed(START_READER_ACTIVITY, 50);
                        break;
                }
                return false;
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String s) {
        LogUtils.e("========threadMode1>>>>>>>>>");
        // Events match only by exact string. "login" and "download_refresh" rerun initData, which
        // restarts the service, schedules a reload and installs the listeners again.
        if (s.equals("login")) {
            initData();
        } else if (s.equals("login_out")) {
            // Logout hides the list only once the userId has actually been cleared; otherwise the
            // view is left as it is.
            if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
                llNoLogin.setVisibility(View.VISIBLE);
                txtDefaultNoLogin.setText("您还未下载过文献");
                txtDefaultContent.setVisibility(View.GONE);
                if (swipeRyDown.getVisibility() == View.VISIBLE) {
                    swipeRyDown.setVisibility(View.GONE);
                }
                try {
                    emptyDownload.setErrorType(4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (s.equals("download_refresh")) {
            initData();
        } else if (s.equals("down_verify_password")) {
            // The error events below only report to the user; none of them reloads the list.
            DialogUtils.showUpdataDialog(mContext);
        } else if (s.equals("down_login_again")) {
            DialogUtils.showDialog(mContext, getString(R.string.login_again));
        } else if (s.equals("down_login_time_out")) {
            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
        } else if (s.equals("down_no_right")) {
            Toast.makeText(mContext, "暂不支持下载", Toast.LENGTH_SHORT).show();
        } else if (s.equals("socket_time_out")) {
            Toast.makeText(mContext, "请求超时，点击再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreate or onCreateView, so events stop reaching views
        // that no longer exist.
        EventBus.getDefault().unregister(this);
        // Cleanup runs only for a stored userId, the same condition under which initData set up
        // the reader and scheduled the reload.
        if (SelfSharedPreferences.getInstance(getContext()).Read("userId") != null) {
            CAJReaderManager.Instance().shutdown(mContext);
            ReaderUtils.getInstence(getActivity()).handler.removeCallbacksAndMessages(null);
            // Removes a pending reload so getDownData does not run after the view has been
            // destroyed.
            handler.removeMessages(START_READER_ACTIVITY);
        }
    }

    /**
     * 自定义分享实现
     *
     * @brief 通过继承{@link ShareListener}来实现自定义分享
     */
    class MyShareFile extends ShareListener {

        @Override
        public boolean canShareNote(String noteId) {
            // Every can-share check below returns true, so all content kinds are offered for
            // sharing.
            return true;
        }

        @Override
        public boolean canShareFile(String url) {
            return true;
        }

        @Override
        public boolean canShareImage(String imageUrl) {
            return true;
        }

        @Override
        public boolean canShare(String md5) {
            return true;
        }


        @Override
        public boolean share(Activity ctx, View anchor, String url, String md5) {
            // URLs are not shared.
            return false;
        }

        @Override
        public boolean share(Activity ctx, View anchor, Bitmap shareSourceBmp, String md5) {
            // The bitmap is written to share.png in the cache directory, replacing the previous
            // image each time. The method returns false if saving fails and nothing is shared.
            File png = new File(ctx.getCacheDir(), "share.png");
            if (!ScreenShot.savePicture(shareSourceBmp, png)) {
                return false;
            }
            DialogUtils.shareFile(ctx, png);
            return true;
        }

        @Override
        public boolean share(Activity mCtx, View anchor, Object notes, String md5) {
            // The notes argument is cast to NoteObject, and its description is sent as plain text
            // through the system chooser.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ((NoteObject) notes).getDesc());
            mCtx.startActivity(Intent.createChooser(intent, "分享笔记"));
            return true;
        }

        @Override
        public boolean share(Activity ctx, View anchor, File file, String md5) {
            // 通过自己的分享实现，分享到新浪微博,QQ等
            SHARE_TO shareTo = getShareTo();
            // The listed targets pass the file at the url field to DialogUtils.shareFile, and any
            // other target does nothing. The method returns false in both cases.
            switch (shareTo) {
                case WECHAT:
                case QQ:
                case QQSPACE:
                case MOMENTS:
                case WEIBO:
                case AUTO:
                    DialogUtils.shareFile(mContext, new File(url));
                    break;
                default:
                    break;
            }
            return false;
        }

    }
}
