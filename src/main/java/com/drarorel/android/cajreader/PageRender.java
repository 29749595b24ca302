/*
 * Displays an opened document as a scrollable, zoomable set of page tiles in either a single-page
 * or a continuous layout, and lets the user select text, add and edit notes, draw curves and reach
 * toolbars, search, print and navigation. onCreate takes the document handle and settings from the
 * intent, picks the layout object and builds MyView, which computes page sizes and starts its
 * render thread. MyView measures content through mLayout, binds TiledView children to the visible
 * tiles, and feeds a job queue, guarded by mJobLock and woken through mJobMonitor, with pages
 * whose images are not cached. The activity and MyView share page geometry (pageRects, pageSizes),
 * the visible range mTopPage..mLastPage and the scroll offsets of the two scroll views. onPause
 * saves the reading position and notes, and onDestroy stops the render thread before the file is
 * closed.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drarorel.android.cajreader.note.Bookmark;
import com.drarorel.android.cajreader.note.CurveObject;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.note.NoteObjectList;
import com.drarorel.android.cajreader.pageview.CacheQueue;
import com.drarorel.android.cajreader.pageview.CachedPage;
import com.drarorel.android.cajreader.pageview.ContinuousLayout;
import com.drarorel.android.cajreader.pageview.MyLinearLayout;
import com.drarorel.android.cajreader.pageview.MyScrollView;
import com.drarorel.android.cajreader.pageview.PageRange2;
import com.drarorel.android.cajreader.pageview.PageRect;
import com.drarorel.android.cajreader.pageview.PageSize;
import com.drarorel.android.cajreader.pageview.PageTile;
import com.drarorel.android.cajreader.pageview.SingleLayout;
import com.drarorel.android.cajreader.pageview.TiledView;
import com.drarorel.android.component.ActivityBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.ImageTextButton;
import com.drarorel.android.component.Manager;
import com.drarorel.android.component.MyTranslateAnimation;
import com.drarorel.android.component.SeekBarEx;
import com.drarorel.android.component.alertdialog.AlertDialog;
import com.drarorel.android.component.dialog.DialogFactory;
import com.drarorel.android.component.listener.CommentListener;
import com.drarorel.android.component.listener.DictionaryListener;
import com.drarorel.android.component.listener.PublicNoteListener;
import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.PopupMenuView;
import com.drarorel.android.component.screenshot.ScreenShot;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 *
 *         <div>实现单页/连续模式布局切换</div>
 *
 */
public class PageRender extends BaseActivity {
	protected String TAG = "PageRender";

	/**
	 * Upper bound for the zoom factor; both setScale and onScale clamp to it, and being static it
	 * applies to every instance.
	 */
	public static float maxScale = 1F;
	/**
	 * Set on ACTION_DOWN and moved again each time a curve point is recorded, so curve points are
	 * only added after the finger travels more than 2 px from the last one.
	 */
	float mDownY, mDownX;
	/**
	 * Last finger position used while dragging a selected note; only updated after a move of more
	 * than 20 px, so small jitters accumulate until they pass that threshold.
	 */
	float mLastX, mLastY;
	/**
	 * When false the document is treated as fully local and ensurePageLoaded returns true without
	 * asking the file object.
	 */
	private boolean mNetFile;
	/**
	 * Set in onResume and subtracted in onPause, so only time spent in the foreground is added to
	 * mReadDuration.
	 */
	private long mStartTime;
	/**
	 * 文档总页数
	 */
	public int mPageCount = 5;
	/**
	 * 最大页宽
	 */
	public int mMaxPageWidth = 0;
	/**
	 * 最大页高
	 */
	public int mMaxPageHeight = 0;
	/**
	 * RMS页宽,连续方式预览使用
	 */
	public int mRMSPageWidth;
	/**
	 * RMS页高,连续方式预览使用
	 */
	public int mRMSPageHeight;
	/**
	 * 当前阅读页码
	 */
	public int mCurPage = 1;
	/**
	 * 当前顶部页码
	 */
	public int mTopPage = 1;
	/**
	 * 当前底部页码
	 */
	public int mLastPage = 1;
	/**
	 * Horizontal and vertical scroll target computed by onMeasure in continuous mode;
	 * onSizeChanged scrolls back to it while mSkipScrollSync is set.
	 */
	public int oldX = 0;
	public int oldY = 0;
	/**
	 * The same scroll target as oldX/oldY, used when the layout is in single-page mode.
	 */
	public int SingleOldX = 0;
	public int SingleOldY = 0;
	/**
	 * One entry per page, indexed by page number minus one; rebuilt by getPageSize and read for
	 * hit testing, per-page scale and scroll restoring.
	 */
	public List<PageRect> pageRects = new ArrayList<PageRect>();
	/**
	 * Same indexing as pageRects; filled by getPageSize, and readerMessage case 5 can replace a
	 * single entry once that page's real size is known.
	 */
	public List<PageSize> pageSizes = new ArrayList<PageSize>();
	public PageSize PageMarge = new PageSize(20, 20);
	//-------
	PopupWindow mTopToolbar;
	/**
	 * Bottom toolbar; its height is subtracted in toggleDisplayPopup so the progress and read-mode
	 * panels sit just above it.
	 */
	PopupWindow mBottomToolbar;
	PopupWindow mReadModeToolbar;
	/**
	 * These four popups are created lazily on the first showToolbar call and reused afterwards.
	 */
	PopupWindow mPageProgressToolbar;
	/**
	 * 画笔工具栏
	 */
	PopupWindow mPencilWindow;
	/**
	 * Non-null while the "more" panel is showing; relayoutToolbar dismisses and rebuilds it after
	 * a configuration change.
	 */
	private PopupWindow mMoreMenuWindow;
	/**
	 * Created in onCreate after the intent extras are read, because its constructor needs the
	 * document handle and page count.
	 */
	MyView mRenderView;
	/**
	 * getScrollY reads this view and getScrollX reads mHorizontalScroll; every programmatic scroll
	 * moves both.
	 */
	protected MyScrollView mVerticalScroll;
	protected HorizontalScrollView mHorizontalScroll;
	/**
	 * Activity-level popup dismissed by closeMoreMenu; inside MyView the field of the same name in
	 * MyView is the one used.
	 */
	private PopupMenuView mPopupMenu;
	/**
	 * 显示对话框窗口
	 */
	PopupWindow mDisplayWindow;
	/**
	 * Context given to attachBaseContext; printDocument gets the print service from it.
	 */
	private Context mBaseContext;
	/**
	 * Assigned when the toolbar is first built; until then showPageNum has nothing to update.
	 */
	protected SeekBar mSeekBar = null;
	/**
	 * 连续模式下的滚动比例
	 */
	private double mScrollRatioY = 0;
	/**
	 * 单页模式预览ScrollRatio
	 */
	private float mScrollRatio = 0.0F;
	/**
	 * 设备DPI
	 */
	public int deviceDPI;
	/**
	 * Foreground reading time in milliseconds; saveReadState reports it in whole seconds.
	 */
	private long mReadDuration = 0;
	/**
	 * 缩放系数
	 */
	public float mScale = 1.0F;
	/**
	 * 缩放系数
	 */
	protected float mViewScale = 1.0F;
	/**
	 * Either a SingleLayout or a ContinuousLayout; chosen in onCreate and replaced by
	 * toggleLayoutMode. Its offset gives the content size used by onMeasure and the scroll ratios.
	 */
	private ShapeBase mLayout;

	DialogFactory mDialogFactory;
	ScreenShot.ScreenShotWrap mScreenShotWrap;
	/**
	 * Text information for one page only; hitTextAt reloads it whenever a different page is hit.
	 */
	PageTextObject mPageText;
	/**
	 * Current text selection; read and written through getSelectTextObject and setSelectTetObject,
	 * which synchronize on mLock.
	 */
	HighlightNote mSelectTextObject;
	NoteObject mActiveNote;
	/**
	 * Note currently selected for moving or resizing; touchEvent drags it while mResizeHandle is
	 * not -1.
	 */
	NoteObject mSelectedNote;
	/**
	 * Page found under the last ACTION_DOWN, or 0 when the touch missed every visible page; move
	 * and up handling read it.
	 */
	int mHitPage;
	/**
	 * Curve being drawn while mCurveMode is set; its page stays 0 until the first ACTION_DOWN
	 * assigns the touched page.
	 */
	CurveObject mCurveNote;
	/**
	 * Boxed Integer used only as the monitor object for access to mSelectTextObject.
	 */
	private final Integer mLock = 0;
	/**
	 * True from a touch that starts or grabs a text selection until the next ACTION_UP; while set,
	 * moves extend the selection and swipes are refused.
	 */
	private boolean mTextSelecting = false;
	/**
	 * Resize handle of mSelectedNote hit on ACTION_DOWN; -1 means none, which also blocks note
	 * dragging.
	 */
	private int mResizeHandle = -1;
	/**
	 * Set by startCurveMode and cleared by the back key; while set, touches add points to
	 * mCurveNote.
	 */
	boolean mCurveMode = false;

	/**
	 * Zoom policies: doubleTap switches between FITWIDTH and FITWIDTH2, a pinch sets NUMBER, and
	 * toggleAutoXml forces FITWIDTH.
	 */
	public enum ScaleType {
		NUMBER,
		/**
		 * 真实大小
		 */
		REALSIZE,
		FITWIDTH,
		FITWIDTH2,
		/**
		 * 完整页面
		 */
		FITPAGE,

		AUTOFITWIDTH, AUTOFITPAGE, AUTOFIT,
	}

	public ScaleType ScaleMode = ScaleType.FITWIDTH;
	/**
	 * Layout mode values; they are also written to the intent and preferences as LastPageMode and
	 * read back in onCreate.
	 */
	public static final int PLM_SINGLE = 0;
	public static final int PLM_CONTINUOUS = 1;
	/**
	 * 当前布局模式
	 */
	public int layoutMode = PLM_CONTINUOUS;

	private boolean mDoublePage = false;

	/**
	 * Tracks whether the toolbars are visible; showToolbar toggles it and closeToolbar clears it.
	 */
	private boolean mToolbarShown = false;

	/**
	 * 屏幕大小
	 */
	private Point mScreenSize = new Point();

	/**
	 * Set by setNoteModify; saveNotesAsync writes nothing unless it is true, and saveReadState
	 * returns it as NoteUpdate.
	 */
	private boolean mNoteUpdated = false;

	/**
	 * Handle of the opened document, taken from CAJReaderManager in readIntentExtras; MyView
	 * finishes the activity if it is still null.
	 */
	CAJObject mCajObject = null;

	/**
	 * Set in onCreate and cleared in onDestroy, so the static accessors return null or do nothing
	 * when no reader is open.
	 */
	private static PageRender sInstance;
	/**
	 * Points at mUiHandler while the activity lives; the static UpdatePage, ReaderMessage and
	 * SendMessage calls are dropped while it is null.
	 */
	private static Handler sHandler;

	// -------
	private List<PageRange2> mCatalogList = new ArrayList<PageRange2>();
	/**
	 * Flat list of every note; mPageNotesMap holds the same notes grouped per page, and the add
	 * and remove methods update both so they stay in step.
	 */
	private List<NoteObject> mNoteList = new ArrayList<NoteObject>();
	/**
	 * Keyed by page number; entries are created on demand by getPageObjects when its create flag
	 * is true.
	 */
	private SparseArray<NoteObjectList> mPageNotesMap = new SparseArray<NoteObjectList>();

	//
	private int mPendingPage = 0;
	/**
	 * Becomes true from the file object at start or from readerMessage 8; it controls the auto-XML
	 * button and catalog reloading.
	 */
	private boolean mDownloadComplete = false;
	/**
	 * While true, showNavigation reloads the catalog; loadCatalog clears it for local or fully
	 * downloaded files, so those parse the catalog only once.
	 */
	private boolean mHasCatalog = true;
	/**
	 * Persisted under "CanShowNote" in onDestroy and restored in onCreate; canShowNote also needs
	 * auto-XML mode to be off.
	 */
	private boolean mShowNotes = true;

	/**
	 * Message code posted by ReaderMessage; the handler passes its two arguments on to
	 * readerMessage.
	 */
	public static final int READER_MESSAGE = 0;

	/**
	 * Handler for the activity; its reference is published as sHandler in onCreate.
	 */
	Handler mUiHandler = new PageRenderHandler(this);

	/**
	 * Set in onAttachedToWindow when GeneralUtil reports a notch; when false, the window runs
	 * fullscreen and the top toolbar is enlarged by the status bar height.
	 */
	private boolean mNotch = false;

	/**
	 * Layout used when the intent carries no LastPageMode.
	 */
	int mDefaultLayout = PLM_CONTINUOUS;

	String mTitle;

	String mFileId;
	/**
	 * Path of the notes file; when null, notes are neither loaded nor saved.
	 */
	String mNotePath = null;
	/**
	 * 更新区域的偏移量
	 */
	public int t_offset = 5;

	/**
	 * Content view that hosts the page tiles: it sizes itself from the layout, binds TiledView
	 * children to visible tiles, queues page images for its render thread and turns touches into
	 * selection, note and curve actions.
	 */
	public class MyView extends FrameLayout implements GestureDetector.OnGestureListener
	{
		/**
		 * The hosting activity; the constructor casts its context, so this view can only be
		 * created from a PageRender.
		 */
		public PageRender render;
		/**
		 * Job most recently taken by getNextJob; a page equal to it is not queued again. Read and
		 * written under mJobLock.
		 */
		CachedPage mCurrentJob;
		/**
		 * Tiles that the layout reports for the visible area, refilled on every layoutTiledView
		 * pass.
		 */
		List<PageTile> mPageTileList = new ArrayList<PageTile>();
		/**
		 * Cache of rendered page images, looked up by page, scale and auto-XML flag.
		 */
		CacheQueue mCacheQueue;
		/**
		 * TiledView children in display order; in continuous mode mTileIndex counts how many are
		 * in use for the current pass.
		 */
		List<TiledView> mTileViews = new ArrayList<TiledView>();
		/**
		 * Pending render jobs, at most five; jobs with direction 1 go to the front so they are
		 * taken first.
		 */
		List<CachedPage> mJobQueue = new ArrayList<CachedPage>();
		/**
		 * Outgoing tile during a single-page turn animation; it is no longer in mTileViews and is
		 * removed when the next turn starts.
		 */
		TiledView mActiveTile;
		/**
		 * Guards mJobQueue and mCurrentJob between the UI thread and the render thread.
		 */
		Lock mJobLock = new ReentrantLock();
		PopupMenuView mPopupMenu = null;
		/**
		 * Set by close so the render thread can finish; close then waits for the thread to exit.
		 */
		public boolean stop_thread = false;
		/**
		 * Monitor notified whenever jobs are queued and when the thread is asked to stop.
		 */
		Integer mJobMonitor = 0;
		/**
		 * Next unused position in mTileViews; getView hands out views from here and
		 * hideUnusedTiles hides the rest.
		 */
		int mTileIndex;
		/**
		 * Flag if a textselect region under the mouse cursor
		 */
		int mSelectedFlag = -1;
		boolean mIgnoreTap;
		/**
		 * Receives message 1 whenever memAvailable or an image render runs short of memory.
		 */
		public final Handler handler1 = new RenderHandler(this);
		/**
		 * Started at the end of the constructor, after page sizes are known.
		 */
		Thread mJobThread = new RenderThread(this);
		/**
		 * Set by onMeasure after it computes a scroll target; onSizeChanged then scrolls to that
		 * target instead of only refreshing tiles.
		 */
		private boolean mSkipScrollSync = false;
		private boolean mHasSized = false;
		/**
		 * 由单页切换为连续模式时的临时标记
		 */
		public boolean IsSingleToContinuous = false;
		public boolean mIsSizeChanged = false;
		/**
		 * 切换为连续模式时记录的当前页
		 */
		public int mCurPageConvertBak = 0;
		public int mSizeChangeBak = 0;
		/**
		 * Size from the previous onMeasure; used to scale the horizontal scroll after a size
		 * change and by canSwipe to detect the right edge.
		 */
		private int mLastMeasuredWidth = 0;
		private int mLastMeasuredHeight = 0;
		/**
		 * 记录上一次显示的第一页码
		 */
		private int mPrevFirstPage = 1000000;
		/**
		 * 记录上一次显示的末一页码
		 */
		private int mPrevLastPage = 0;
		PopupWindow.OnDismissListener mPopupDismissListener = new PopupDismissListener(this);
		PopupWindow.OnDismissListener mMenuDismissListener = new TextNotePopupDismissListener(this);
		View.OnClickListener mPopupClickListener = new NoteToolbarClickListener(this);
		View.OnClickListener mMenuClickListener = new NoteToolbar1ClickListener(this);
		/**
		 * When true on the next ACTION_DOWN with no selection present, text selection starts at
		 * that point instead of note handling.
		 */
		boolean actionDownHandled = false;
		/**
		 * Set while a selected note is dragged; ACTION_UP then sorts the note once and clears it.
		 */
		private boolean noteDirty = false;
		boolean mTouchStarted = false;
		/**
		 * True while a single-page turn animation runs; canSwipe refuses swipes until it is
		 * cleared.
		 */
		boolean animating = false;
		GestureDetector.OnDoubleTapListener mDoubleTapListener = new DoubleTapGestureListener(this);
		private GestureDetector mGestureDetector;
		/**
		 * 文本选择起点
		 */
		private int mSelectX;
		/**
		 * With mSelectX, the fixed anchor of a text selection; selectTextRange passes it to
		 * SelectTextEx together with the moving point.
		 */
		private int mSelectY;
		/**
		 * Tap point
		 */
		int mTouchX, mTouchY;

		public MyView(Context context) {
			this(context, null);
		}

		public MyView(Context context, AttributeSet attrs) {
			this(context, attrs, android.R.attr.scrollViewStyle);
		}

		/**
		 * Needs mCajObject and mPageCount from readIntentExtras; page sizes are computed before
		 * showPageNum and before the render thread starts.
		 */
		public MyView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			render = (PageRender) context;
			mCacheQueue = new CacheQueue(context);
			setLongClickable(true);
			mGestureDetector = new GestureDetector(context, this);
			mGestureDetector.setOnDoubleTapListener(mDoubleTapListener);

			// Without a document the activity finishes and the constructor returns before the
			// render thread is started.
			if (mCajObject == null) {
				finish();
				return;
			}
			getPageSize();
			showPageNum();

			this.setBackgroundColor(Color.GRAY);
			//
			mJobThread.start();
		}

		/**
		 * Returns null while notes are hidden or auto-XML mode is on; otherwise the view point is
		 * converted with the page's scale and hit-tested against that page's notes.
		 */
		private NoteObject findNoteAt(int page, int x, int y) {
			if (!canShowNote())
				return null;
			NoteObjectList olist = getPageObjects(page, false);
			if (olist != null) {
				return olist.hitObject(NoteObject.DPtoPoint(new Point(x, y),getScaleF(page)));
			}
			return null;
		}

		/**
		 * Finds the largest page width and height and the root mean square of each; values are
		 * divided by 100 before squaring to keep the sums small. Example: widths 30000 and 40000
		 * give (300²+400²)/2 = 125000, sqrt ≈ 353.55, times 100 gives 35355.
		 */
		private void computePageSizeStats() {
			mMaxPageWidth = 0;
			mMaxPageHeight = 0;
			double totalW2 = 0, totalH2 = 0;
			for (int i = 0; i < pageSizes.size(); i++) {
				int mW = pageSizes.get(i).a;
				int mH = pageSizes.get(i).b;
				totalW2 += (mW / 100.0) * (mW / 100.0);
				totalH2 += (mH / 100.0) * (mH / 100.0);
				if (mMaxPageWidth < mW)
					mMaxPageWidth = mW;
				if (mMaxPageHeight < mH)
					mMaxPageHeight = mH;
			}
			mRMSPageWidth = (int) (Math.sqrt(totalW2 / pageSizes.size()) * 100);
			mRMSPageHeight = (int) (Math.sqrt(totalH2 / pageSizes.size()) * 100);
		}

		/**
		 * Queues a render of one page, or updates its pending job, and wakes the render thread;
		 * pages that a network file cannot yet provide are skipped.
		 */
		private void enqueuePageImage(int page, float scale, int direction) {
			if (!ensurePageLoaded(page,true)) {
				return;
			}

			mJobLock.lock();
			// The page being rendered right now is not queued a second time.
			if (mCurrentJob == null || mCurrentJob.page != page) {
				//
				boolean foundInQueue = false;
				for (int i = 0; i < mJobQueue.size(); i++) {
					CachedPage qp = mJobQueue.get(i);
					// A pending job for the page gets the new scale, direction and mode instead of
					// a duplicate entry.
					if (qp != null && qp.page == page) {
						qp.scale = scale;
						qp.direction = direction;
						qp.fullPage = mAutoXmlMode;
						if (direction == 1 && i != 0) {// 移到最前
							mJobQueue.remove(i);
							mJobQueue.add(0, qp);
						}
						foundInQueue = true;
						synchronized (mJobMonitor) {
							mJobMonitor.notify();
						}
						break;
					}
				}
				if (!foundInQueue) {
					Log.d(TAG, "addToGetPageImageQueue page=" + page + ",scale=" + scale);
					CachedPage cp = new CachedPage();
					cp.scale = scale;
					cp.page = page;
					cp.direction = direction;
					cp.fullPage = mAutoXmlMode;
					if (direction == 1)
						mJobQueue.add(0, cp);
					else
						mJobQueue.add(cp);
					// Keeps at most five jobs by dropping whatever sits at index 5 after the
					// insert: the new job when it was appended, otherwise the last queued one.
					if (mJobQueue.size() > 5)
						mJobQueue.remove(5);
					synchronized (mJobMonitor) {
						mJobMonitor.notify();
					}
				}
			}
			mJobLock.unlock();
		}

		/**
		 * Moves or resizes the selected note by a view-space delta converted to page units, then
		 * repaints the union of its old and new bounds so no trace of the old position remains.
		 */
		private void moveSelectedNote(int dx, int dy) {
			if (dx == 0 && dy == 0)
				return;

			Rect r = mSelectedNote.bounds();
			// Rect.sort swaps edges so left ≤ right and top ≤ bottom, which union needs after a
			// resize may have flipped the rectangle.
			r.sort();

			mSelectedNote.moveOrResize(mResizeHandle, NoteObject.DPtoPoint(dx,getScaleF(mSelectedNote.getPage())),
					NoteObject.DPtoPoint(dy, getScaleF(mSelectedNote.getPage())));
			Rect newRect = mSelectedNote.bounds();
			newRect.sort();
			newRect.union(r);
			invalidatePageRect(mSelectedNote.getPage(),NoteObject.PointtoDP(newRect, getScaleF(mSelectedNote.getPage())));
			setNoteModify(mSelectedNote);
			noteDirty = true;
		}

		/**
		 * Shows the copy/save/share/close menu for a screenshot at the given bounds and keeps it
		 * as the current popup.
		 */
		void showImageMenu(Rect localBounds) {
			PopupMenuView pv = new PopupMenuView(PageRender.this);
			setupImageToolbar(pv);
			pv.setOutsideTouchable(true);
			pv.setFocusable(false);
			pv.showAtLocation(mRenderView, localBounds);
			mPopupMenu = pv;
		}

		/**
		 * Shows the highlight/underline/strike/copy menu next to the current text selection;
		 * nothing happens without a selection.
		 */
		void showNoteToolbarAt(PageRect pageRect) {
			NoteObject htn = getSelectTextObject(-1);
			if (htn == null) {
				return;
			}

			Rect b = NoteObject.PointtoDP(htn.bounds(), pageRect.g);

			// Widens the anchor 60 px above and below so the menu does not cover the selected
			// text.
			b.top -= 60;
			b.bottom += 60;
			// Converts page-local coordinates to window coordinates: subtract the scroll, add the
			// page rect's offsets and the content top.
			b.offset(-PageRender.this.getScrollX()+pageRect.c(),
					 -PageRender.this.getScrollY()+pageRect.d()+getWindowTop());

			//
			PopupMenuView pv = new PopupMenuView(PageRender.this);
			setupNoteToolbar(pv);
			pv.setOutsideTouchable(true);
			pv.setFocusable(false);
			// If the window token is not valid, the exception is swallowed and no menu is shown.
			try {
				pv.showAtLocation(mRenderView, b);
				mPopupMenu = pv;
			} catch (WindowManager.BadTokenException e) {
			}
		}

		/**
		 * True only when the selection is on this page and hitTest2 reports a handle other than
		 * -1; that result is kept in mSelectedFlag.
		 */
		private boolean hitTextSelect(int page, int x, int y, PageRect pageRect) {
			if (mSelectTextObject != null && mSelectTextObject.getPage() == page) {

				int h = mSelectTextObject.hitTest2(x, y, getScaleF(page));
				if (h == -1) {
					return false;
				} else {
					mSelectedFlag = h;
					return true;
				}
			}
			return false;
		}

		/**
		 * Makes a network page available, then asks the file object to prepare its image; only a
		 * return of 5 counts as success.
		 */
		private boolean prepareAndCheckPage(int page, int scale,boolean pagecache) {
			if (!ensurePageLoaded(page,pagecache))
				return false;

			boolean success = false;
			if (mAutoXmlMode) {
				success = (mCajObject.PreparePageImage2(page, scale,deviceDPI, pagecache) == 5);
			} else
				success = (mCajObject.PreparePageImage(page, scale,
						deviceDPI, pagecache) == 5);
			return success;
		}

		/**
		 * Local files are always ready; a network page counts as loaded only when PreparePage
		 * returns 3.
		 */
		private boolean ensurePageLoaded(int pageno,boolean pagecache) {
			if (!mNetFile)
				return true;
			return mCajObject.PreparePage(pageno,pagecache) == 3;
		}

		/**
		 * Returns the 1-based page whose rect contains the content point, or 0. Only the visible
		 * range mTopPage..mLastPage is searched.
		 */
		private int findPageAt(int x, int y) {
			if (pageRects.size() == 0)
				return 0;
			for (int i = mTopPage; i <= mLastPage; i++) {
				PageRect r = pageRects.get(i - 1);
				if (r.a(x, y)) {
					return i;
				}
			}
			return 0;
		}

		/**
		 * Loads the page's text once per page, using an empty PageTextObject when none is
		 * available, and hit-tests after converting view coordinates with ShapeBase.scale(x, 7200,
		 * scale).
		 */
		private TextLine hitTextAt(int page, int x, int y) {
			if (mPageText == null || mPageText.page != page) {
				mPageText = mCajObject.GetTextInfo(page);
				if (mPageText == null)
					mPageText = new PageTextObject(page);
			}

			x = (int) ShapeBase.scale(x, 7200,getScaleF(page));
			y = (int) ShapeBase.scale(y, 7200,getScaleF(page));
			return mPageText.hitTest(x, y);
		}

		private void clearImageCache() {
			Log.d(TAG, "clearImageCache");
			mCacheQueue.clearAll();
		}

		/**
		 * Same queueing rule as enqueuePageImage but with no locking or wake-up;
		 * addToGetPageImageQueue calls it while holding mJobLock and notifies afterwards.
		 */
		private void queueJob(int pageno, float scale, int direction) {
			if (mCurrentJob != null && mCurrentJob.page == pageno) {
				return;
			}

			for (int i = 0; i < mJobQueue.size(); i++) {
				CachedPage qp = mJobQueue.get(i);
				if (qp != null && qp.page == pageno) {
					qp.scale = scale;
					qp.direction = direction;
					qp.fullPage = mAutoXmlMode;
					if (direction == 1 && i != 0) {// 移到最前
						mJobQueue.remove(i);
						mJobQueue.add(0, qp);
					}
					return;
				}
			}

			CachedPage cp = new CachedPage();
			cp.scale = scale;
			cp.page = pageno;
			cp.direction = direction;
			cp.fullPage = mAutoXmlMode;
			if (direction == 1)
				mJobQueue.add(0, cp);
			else
				mJobQueue.add(cp);
			// Caps the queue at five entries, as in enqueuePageImage.
			if (mJobQueue.size() > 5)
				mJobQueue.remove(5);
		}

		//

		private void handleLongPressAt(int page, int px, int py, PageRect r) {
			// The touch point is recorded before the checks, even when notes are disabled.
			mTouchX = px;
			mTouchY = py;

			if (!mEnableNote || mAutoXmlMode)
				return;

			// Priority order: an existing note under the finger, then a text line, and only
			// otherwise the runnable posted below.
			if (tryShowNoteMenu(page, px, py, r))
				return;
			if (tryTextSelectMenu(page, px, py, r))
				return;

			// Copies into final locals for the runnable posted to this view.
			final int p = page;
			final int lx = px;
			final int ly = py;
            final PageRect pageRect = r;
			//
			post(new DrawTileRunnable(this, p, lx, ly, pageRect));
		}

		/**
		 * Drops cached images only for the visible range and requests a garbage collection
		 * afterwards.
		 */
		final void clearImageCacheRange() {
			Log.d(TAG, "clearImageCache");
			mCacheQueue.clear(mTopPage, mLastPage);
			Runtime.getRuntime().gc();
		}

		/**
		 * Shows the copy/colour/edit/delete menu for a note under the long-press point and makes
		 * it the active note; returns false when no note is hit.
		 */
		private boolean tryShowNoteMenu(int p, int px, int py, PageRect r) {

			NoteObject note = findNoteAt(p, px, py);
			if (note != null) {
				dismissMenu();
				mActiveNote = note;
				Rect b = NoteObject.PointtoDP(note.bounds(), getScaleF(p));
				// Same page-to-window conversion as in showNoteToolbarAt, without the extra
				// vertical margin.
				b.offset(-PageRender.this.getScrollX() + r.c(), -PageRender.this.getScrollY()+ r.d() + getWindowTop());
				PopupMenuView pv = new PopupMenuView(PageRender.this);
				setupNoteToolbar1(pv);
				pv.showAtLocation(mRenderView, b);
				mPopupMenu = pv;
				return true;
			}
			return false;
		}

		/**
		 * 清除文本选择
		 */
		final void clearSelection() {
			// The old selection is repainted before it is cleared, so its highlight disappears
			// from the screen.
			NoteObject note = getSelectTextObject(-1);
			if (note != null) {
				refreshNoteView(note);
				mSelectedFlag = -1;
				setSelectTetObject(null);
			}
		}

		/**
		 * Selects the whole text line under the finger as a new highlight and puts its handle at
		 * the character under the finger; returns false when no text is hit.
		 */
		private boolean tryTextSelectMenu(int page, int px, int py, PageRect r) {
			TextLine tl = hitTextAt(page, px, py);
			if (tl != null) {
				HighlightNote hnote = new HighlightNote();
				hnote.setPage(page);
				hnote.addRect(tl.getBounds());
				hnote.setDesc(tl.text);
				hnote.setTitle(tl.text);
				// Converted the same way as in hitTextAt, so charIndexAt receives page units.
				px = (int) ShapeBase.scale(px, 7200,getScaleF(page));
				py = (int) ShapeBase.scale(py, 7200,getScaleF(page));
				hnote.setSelectedHandle(tl.charIndexAt(px, py));
				// Any previous selection is cleared first so its area repaints before the new one
				// appears.
				clearSelection();
				setSelectTetObject(hnote);
				refreshNoteView(hnote);

				dismissMenu();

				final PageRect pageRect = r;
				post(new DrawJobRunnable(this, pageRect));
				return true;
			}
			return false;
		}

		/**
		 * 取消弹出菜单
		 */
		final void dismissMenu() {
			// Also clears the reference so later calls do nothing until a new menu is shown.
			if (mPopupMenu != null) {
				mPopupMenu.dismiss();
				mPopupMenu = null;
			}
		}

		/**
		 * Extends a selection from the anchor (mSelectX, mSelectY) to the converted finger point.
		 * The old selection is cleared first, so when SelectTextEx finds nothing, no selection
		 * remains.
		 */
		private void selectTextRange(int p, int x, int y, PageRect r) {

            x = NoteObject.DPtoPoint(x,getScaleF(p));
            y = NoteObject.DPtoPoint(y,getScaleF(p));

			Log.d(TAG, "x1=" + x +",y1="+y+",x2="+mSelectX+",y2="+mSelectY);
			clearSelection();
			SelectTextObject hit = mCajObject.SelectTextEx(p, x, y,
					mSelectX, mSelectY, 5);
			if (hit == null || hit.Found <= 0)
				return;
			HighlightNote hnote = new HighlightNote();
			hnote.setPage(p);
			hnote.setRects(hit.Rects);
			hnote.setDesc(hit.FoundText);
			hnote.setTitle(hit.FoundText);
			clearSelection();
			setSelectTetObject(hnote);
			refreshNoteView(hnote);
		}

		/**
		 * 插入注释对象
		 */
		final void showNoteToolbar2(int page, int x, int y, PageRect r) {
			// 设置注释Rect
			Rect b = new Rect(x, y, x, y);

			// Gives the one-point anchor a 40 px tall band, then converts it to window coordinates
			// as the other menus do.
			b.top -= 20;
			b.bottom += 20;
			b.offset(-PageRender.this.getScrollX() +r.c(), -PageRender.this.getScrollY()+r.d() + getWindowTop());

			//
			PopupMenuView pv = new PopupMenuView(PageRender.this);
			setupNoteToolbar2(pv);
			pv.showAtLocation(mRenderView, b);
			mPopupMenu = pv;
		}

		/**
		 * 是否存在选中的文本对象
		 */
		private boolean hasSelectTextObject() {
			return mSelectTextObject != null;
		}

		/**
		 * Closes every tile view and removes it from this layout; the next layout pass creates
		 * fresh views.
		 */
		private void removeAllTiles() {
			for (int i = 0; i < mTileViews.size(); i++) {
				TiledView v = mTileViews.get(i);
				v.close();
				removeView(v);
			}
			mTileViews.clear();
		}

		/**
		 * Scans from the end down to index 1 for a view bound to no tile and removes it from the
		 * list for the caller to reinsert; index 0 is never taken. Otherwise a new child view is
		 * returned that is not yet in mTileViews.
		 */
		private TiledView getUnusedView() {
			for (int i = mTileViews.size() - 1; i > 0; --i) {
				TiledView v = mTileViews.get(i);
				if (v.getTopPageObject() == null) {
					mTileViews.remove(i);
					return v;
				}
			}

			TiledView v = new TiledView(PageRender.this, PageRender.this);
			addView(v);
			return v;
		}

		/**
		 * Returns the view at mTileIndex and advances it, creating and appending a new view when
		 * the list is exhausted.
		 */
		private TiledView getView() {
			if (mTileViews.size() > mTileIndex) {
				TiledView v = mTileViews.get(mTileIndex++);
				v.setVisibility(VISIBLE);
				return v;
			}

			mTileIndex++;
			TiledView v = new TiledView(PageRender.this, PageRender.this);
			mTileViews.add(v);
			addView(v);
			return v;
		}

		private void hideUnusedTiles() {

			// Views past the last one used in this pass are hidden, closed and unbound but kept in
			// the list for reuse.
			for (int i = mTileIndex; i < mTileViews.size(); i++) {
				TiledView v = mTileViews.get(i);
				v.setVisibility(INVISIBLE);
				v.close();
				v.setViewPages(null, null);
			}
		}

		/**
		 * Builds the icon menu for a screenshot; its clicks go to ScreenShotMenuClickListener
		 * along with the popup itself.
		 */
		private void setupImageToolbar(PopupMenuView pv) {
			List<OptionMenu> menuItems = new ArrayList<OptionMenu>();
            OptionMenu m = new OptionMenu();
            m.setId(R.id.btn_copy);
            m.setImage(R.drawable.n_copy);
            menuItems.add(m);
			
			m = new OptionMenu();
            m.setId(R.id.btn_save);
            m.setImage(R.drawable.n_picsave);
			menuItems.add(m);
			
			//
			m = new OptionMenu();
            m.setImage(R.drawable.n_share_epub);
			m.setId(R.id.btn_share);
			menuItems.add(m);
			//
			m = new OptionMenu();
            m.setId(R.id.btn_close);
            m.setImage(R.drawable.n_close_white);
			menuItems.add(m);
			//

			pv.setMenuItems(menuItems);
			pv.setOnMenuClickListener(new ScreenShotMenuClickListener(this, pv));
		}

		/**
		 * Builds the text-selection menu; the dictionary entry is only added when
		 * DictionaryListener reports it is enabled.
		 */
		private void setupNoteToolbar(PopupMenuView pv) {
			List<OptionMenu> menuItems = new ArrayList<OptionMenu>();

            OptionMenu m = new OptionMenu();
            m.setId(R.id.btn_highlight);
            m.setTitleRes(R.string.text_highlight);
            menuItems.add(m);

			//
			m = new OptionMenu();
			m.setId(R.id.btn_underline);
			m.setTitleRes(R.string.text_underline);
			menuItems.add(m);
			//
			m = new OptionMenu();
			m.setId(R.id.btn_strikethrough);
			m.setTitleRes(R.string.text_strikethrough);
			menuItems.add(m);
			//
			m = new OptionMenu();
			m.setId(R.id.btn_copy);
			m.setTitleRes(R.string.text_copy);
			menuItems.add(m);
			//
			if(DictionaryListener.isEnable()){
				m = new OptionMenu();
				m.setId(R.id.btn_dictionary);
				m.setTitleRes(R.string.text_dictionary);
				menuItems.add(m);
			}
			//
			pv.setMenuItems(menuItems);
			pv.setOnMenuClickListener(new OptionMenuClickListener(this));
		}

		/**
		 * Builds the menu shown for an existing note; NoteMenuClickListener handles its clicks.
		 */
		private void setupNoteToolbar1(PopupMenuView pv) {
			List<OptionMenu> menuItems = new ArrayList<OptionMenu>();

			OptionMenu m = new OptionMenu();
			m.setTitleRes(R.string.text_copy);
			m.setId(R.id.btn_copytext);
			menuItems.add(m);

			//
			m = new OptionMenu();
			m.setId(R.id.btn_color);
			m.setTitleRes(R.string.text_setcolor);
			menuItems.add(m);
			//
			m = new OptionMenu();
			m.setId(R.id.btn_edit);
			m.setTitleRes(R.string.text_edit);
			menuItems.add(m);
			//
			m = new OptionMenu();
			m.setId(R.id.btn_delete);
			m.setTitleRes(R.string.text_delete);
			menuItems.add(m);
			//

			pv.setMenuItems(menuItems);
			pv.setOnMenuClickListener(new NoteMenuClickListener(this));
		}

		/**
		 * Builds the menu offered when a long press hits neither a note nor text: select text,
		 * write an annotation or draw a curve.
		 */
		private void setupNoteToolbar2(PopupMenuView pv) {
			List<OptionMenu> menuItems = new ArrayList<OptionMenu>();

			OptionMenu m = new OptionMenu();
			m.setTitleRes(R.string.text_select_text);
			m.setId(R.id.btn_select_text);
			menuItems.add(m);

			//
			m = new OptionMenu();
			m.setId(R.id.btn_add_annotation);
			m.setTitleRes(R.string.text_write_annotation);
			menuItems.add(m);
			//
			m = new OptionMenu();
			m.setId(R.id.btn_pencil);
			m.setTitleRes(R.string.text_curve);
			menuItems.add(m);
			//
			pv.setMenuItems(menuItems);
			pv.setOnMenuClickListener(new AddShapeMenuClickListener(this));
		}

		//
		public boolean canShowNote() {
			// Notes are shown only when the user has not hidden them and auto-XML mode is off.
			return mShowNotes && !mAutoXmlMode;
		}

		/**
		 * Clamps a and b to 1..mPageCount and prepares or queues every page in the range without a
		 * cached image. In the cache-image mode pages are prepared directly on the calling thread;
		 * otherwise jobs are queued under mJobLock and the render thread is woken once at the end.
		 */
		public void addToGetPageImageQueue(int a, int b, int direction) {
			if (a < 1)
				a = 1;
			if (a > mPageCount)
				a = mPageCount;
			if (b < 1)
				b = 1;
			if (b > mPageCount)
				b = mPageCount;
			if (mUsePageCacheImage) {
				// When a > b the walk goes from a down to b; with direction 1 it goes from b down
				// to a, so with front insertion the nearest page ends first. Example: a=3, b=5,
				// direction 1 yields queue [3,4,5].
				if (a > b) {
					for (int i = a; i >= b; i--) {
						if (mCacheQueue.objectForPage(i, getPageScale(i),mAutoXmlMode) == null) {
							prepareAndCheckPage(i,(int)(getPageScale(i)*100),true);
						}
					}
				} else if (direction == 1) {
					for (int i = b; i >= a; i--) {
						if (mCacheQueue.objectForPage(i, getPageScale(i),mAutoXmlMode) == null) {
							prepareAndCheckPage(i,(int)(getPageScale(i)*100), true);
						}
					}
				} else {
					for (int i = a; i <= b; i++) {
						if (mCacheQueue.objectForPage(i, getPageScale(i),mAutoXmlMode) == null) {
							prepareAndCheckPage(i,(int)(getPageScale(i)*100),true);
						}
					}
				}
			} else {
				// The lock is held for the whole loop, so the render thread cannot take a job
				// until the batch is queued.
				mJobLock.lock();
				if (a > b) {
					for (int i = a; i >= b; i--) {
						if (mCacheQueue.objectForPage(i, getPageScale(i),mAutoXmlMode) == null) {
							if (ensurePageLoaded(i,true))
								queueJob(i, getPageScale(i), direction);
						}
					}
				} else if (direction == 1) {
					for (int i = b; i >= a; i--) {
						if (mCacheQueue.objectForPage(i, getPageScale(i),mAutoXmlMode) == null) {
							if (ensurePageLoaded(i,true))
								queueJob(i, getPageScale(i), direction);
						}
					}
				} else {
					for (int i = a; i <= b; i++) {
						if (mCacheQueue.objectForPage(i, getPageScale(i),mAutoXmlMode) == null) {
							if (ensurePageLoaded(i,true))
								queueJob(i, getPageScale(i), direction);
						}
					}
				}

				synchronized (mJobMonitor) {
					mJobMonitor.notify();
				}
				mJobLock.unlock();
			}
		}

		/**
		 * 允许使用手势翻页
		 */
		public boolean canSwipe(int direction) {
			// Swiping turns pages only in single-page mode, and not while a selection or a note
			// resize is in progress.
			if (layoutMode != PLM_SINGLE)
				return false;

			if (mTextSelecting)
				return false;
			if (mSelectedNote != null && mResizeHandle != -1)
				return false;

			int scrollX = PageRender.this.getScrollX();
			// Direction 1 (previous page) needs the view scrolled fully left; direction 0 (next
			// page) needs the right edge reached. Example: width 2000, screen 1080, scrollX 920
			// gives 2000, which is allowed.
			if (scrollX != 0 && direction == 1)
				return false;
			if (direction == 0) {
				int offset = scrollX + mScreenSize.x;
				if (offset < mLastMeasuredWidth)
					return false;
			}
			if (animating)
				return false;
			return true;
		}

		/**
		 * 移除任务队列
		 */
		public void clearAllJob() {
			// Empties pending jobs only; a job the thread has already taken still finishes.
			mJobLock.lock();
			mJobQueue.clear();
			mJobLock.unlock();
		}

		/**
		 * 关闭
		 */
		public void close() {

			// Popups are closed first, then the render thread is stopped, and only after it exits
			// is the file closed and the image cache reset, so the thread never uses a closed
			// handle.
			dismissMenu();
			closeScreenShot();
			closeToolbar(false);
			closeMoreMenu();
			Log.d(TAG, "check job thread");
			stop_thread = true;
			synchronized (mJobMonitor) {
				mJobMonitor.notify();
			}
			// Blocks the caller, polling every 500 ms and notifying again in case the thread went
			// back to waiting before it saw stop_thread.
			while (mJobThread != null && mJobThread.isAlive()) {
				//
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				synchronized (mJobMonitor) {
					mJobMonitor.notify();
				}
			}
			CAJReaderManager.Instance().closeFile(mCajObject);
			ReaderExLib.ResetImageCache();
			Log.d(TAG, "job thread is stop");
		}

		/**
		 * A double tap in the middle band toggles between the two fit-width modes; a tap within
		 * the left or right margin clears the selection and jumps to the last page near the bottom
		 * or the first page near the top.
		 */
		public void doubleTap(float x, float y) {
			Log.d(TAG, "onDoubleTap");
			int scrollX = PageRender.this.getScrollX();
			int scrollY = PageRender.this.getScrollY();
			int x1 = (int) (x - scrollX);
			int y1 = (int) (y - scrollY);
			Log.d(TAG, "doubleTap x1=" + x1 + " y1=" + y1);
			if (x1 >= ResourceConfig.tapBoxWidth && x1 <= mScreenSize.x - ResourceConfig.tapBoxWidth) {
				// Zoom mode is left unchanged in auto-XML mode.
				if (!mAutoXmlMode) {
					ScaleMode = (ScaleMode == ScaleType.FITWIDTH2
							|| ScaleMode == ScaleType.NUMBER) ? ScaleType.FITWIDTH
							: ScaleType.FITWIDTH2;
					recalcLayout();
				}
			} else {
				clearSelection();
				if (y1 > mScreenSize.y - ResourceConfig.tapBoxWidth) {
					goToLastPage();
				} else if (y1 < ResourceConfig.tapBoxWidth) {
					goToFirstPage();
				}
			}
		}

		/**
		 * Opens the annotation editor for a note in edit mode; callback may be null, as
		 * onAddBookmark passes.
		 */
		public void editNote(NoteObject note, NoteEditCallback callback) {
			if (note == null)
				return;

			WriteAnnotationDialog dialog = new WriteAnnotationDialog();
			dialog.setActivity(PageRender.this);
			dialog.setNote(note);
			dialog.setRenderCallback(callback);
			dialog.setPublishMode(false);
			dialog.showDialog(getSupportFragmentManager(), "NoteEditDialog", false, false);
		}
		/**
		 * Returns the in-progress curve only when it belongs to the asked page.
		 */
		public NoteObject getCurveObject(int page) {			
			if (mCurveNote != null && mCurveNote.getPage() == page) return mCurveNote; 
			return null;
		}

		public int getDeviceDPI() {
			return deviceDPI;
		}

		/**
		 * Takes the first job with direction 1, or else the oldest job, and makes it mCurrentJob;
		 * returns null and leaves mCurrentJob null when the queue is empty.
		 */
		public CachedPage getNextJob() {
			mJobLock.lock();
			CachedPage cp = null;

			mCurrentJob = null;
			for (int i = 0; i < mJobQueue.size(); i++) {
				CachedPage qp = mJobQueue.get(i);
				if (qp.direction == 1) {
					cp = qp;
					// The scale is refreshed because a zoom may have happened after the job was
					// queued.
					cp.scale = getPageScale(cp.page);
					mJobQueue.remove(i);
					mCurrentJob = cp;
					break;
				}
			}
			if (cp == null && mJobQueue.size() > 0) {
				cp = mJobQueue.get(0);
				cp.scale = getPageScale(cp.page);
				mJobQueue.remove(0);
				mCurrentJob = cp;
			}
			mJobLock.unlock();
			return cp;
		}

		/**
		 * Renders a whole page, or fetches it from the page image cache, at the given scale. Pixel
		 * size is page size × scale × deviceDPI / 7200; example: 60000 × 1 × 320 / 7200 = 2666.
		 * Returns null when memory is short; on OutOfMemoryError it posts message 1 and returns
		 * whatever it already holds.
		 */
		public PixmapObject getPageCGImage(int page, float scale, boolean autoXml) {
			PageSize size = pageSizes.get(page - 1);
			int w = (int) (size.a * scale * deviceDPI / 7200);
			int h = (int) (size.b * scale * deviceDPI / 7200);
			PixmapObject bm = null;
			
			if(!memAvailable(page, scale)){
				return bm;
			}
			
			try {
				//
				if (mUsePageCacheImage) {
					if (autoXml) {
						bm = mCajObject.GetPageImage2(page, (int) (scale * 100),deviceDPI);
					} else
						bm = mCajObject.GetPageImage(page, (int) (scale * 100),deviceDPI);
				} else {
					long startTime = System.currentTimeMillis();
					if (autoXml) {
						bm = mCajObject.DrawPageSlice2(page, 0, 0,(int) (scale * 100), 0, 0, w, h,deviceDPI);
					} else
						bm = mCajObject.DrawPageSlice1(page, 0, 0,(int) (scale * 100), 0, 0, w, h,deviceDPI);
					// Only renders that took longer than CacheQueue.CACHE_TIME get a key built
					// from path, page and scale.
					if(bm != null && (System.currentTimeMillis()-startTime)>CacheQueue.CACHE_TIME){
						bm.setKey(GeneralUtil.getHashKey(mCajObject.getPathName(), page, (int) (scale * 100)));
					}
				}
				if (bm != null) {
					bm.setPageAndScale(page, scale);
					bm.getBitmap();
				}
			} catch (OutOfMemoryError ex) {
				Log.d(TAG, "OutOfMemoryError");
				handler1.sendEmptyMessage(1);
			}
			return bm;
		}

        /**
         * Same as the slice branch of getPageCGImage but always uses DrawPageSlice1 whatever the
         * mode; getPageImage(int) calls it for thumbnails.
         */
        public PixmapObject getPageCGImage2(int page, float scale) {
            PageSize size = pageSizes.get(page - 1);
            int w = (int) (size.a * scale * deviceDPI / 7200);
            int h = (int) (size.b * scale * deviceDPI / 7200);
            PixmapObject bm = null;

            if(!memAvailable(page, scale)){
                return bm;
            }

            try {
                bm = mCajObject.DrawPageSlice1(page, 0, 0,(int) (scale * 100), 0, 0, w, h,deviceDPI);
                if (bm != null) {
                    bm.setPageAndScale(page, scale);
                    bm.getBitmap();
                }
            } catch (OutOfMemoryError ex) {
                Log.d(TAG, "OutOfMemoryError");
                handler1.sendEmptyMessage(1);
            }
            return bm;
        }

		/**
		 * Returns a cached image when its scale is within 0.15 of the request. Otherwise it
		 * returns the stale image, or null, and queues a fresh render. Example: cached at 1.0 and
		 * asked for 1.2, the difference 0.2 is too large, so the 1.0 image is shown while 1.2
		 * renders.
		 */
		public PixmapObject getPageImage(int page, float scale, int direction) {
			PixmapObject bm = null;
			if (page < 1 || page > mPageCount)
				return bm;

			boolean es;
			CachedPage cp = mCacheQueue.objectForPage(page, scale,mAutoXmlMode);
			if (cp != null) {
				bm = cp.pixmap;
				if ((Math.abs(scale - cp.scale) > 0.15)) {
					// In the cache-image mode the page is prepared first, and if that fails
					// nothing is queued.
					if(mUsePageCacheImage){
						es = prepareAndCheckPage(page,(int)(scale*100),true);
						if(!es){
							return bm;
						}
					}
				} else {
					return bm;
				}
			}else if(mUsePageCacheImage){
				es = prepareAndCheckPage(page,(int)(scale*100),true);
				if(!es){
					return bm;
				}
			}
			enqueuePageImage(page, scale, direction);
			return bm;
		}

		public NoteObjectList getPageObjects(int page, boolean create) {
			return render.getPageObjects(page, create);
		}

		/**
		 * Rebuilds pageRects and pageSizes for every page; auto-XML mode reads GetPageSize1,
		 * otherwise GetPageSize is used for pages that are already available.
		 */
		public void getPageSize() {
			pageRects.clear();
			pageSizes.clear();
			if (mAutoXmlMode) {
				for (int i = 0; i < mPageCount; i++) {
					PageRect pr = new PageRect();
					pageRects.add(pr);

					PageSize s = new PageSize();
					int[] size = mCajObject.GetPageSize1(i + 1);
					s.a = size[0];
					s.b = size[1];
					pageSizes.add(s);
				}
			} else {
				for (int i = 0; i < mPageCount; i++) {
					PageRect pr = new PageRect();
					pageRects.add(pr);

					PageSize s = new PageSize();
					boolean b = ensurePageLoaded(i + 1,false);
					if (b) {
						int[] size = mCajObject.GetPageSize(i + 1);
						s.a = size[0];
						s.b = size[1];
						// Values that are not positive or exceed ten times the defaults fall back
						// to 60000 and 80000. Example: a first value of 0 becomes 60000.
						if (s.a <= 0 || s.a > 1000 * 60 * 10)
							s.a = 1000 * 60;
						if (s.b <= 0 || s.b > 1000 * 80 * 10)
							s.b = 1000 * 80;
					}else{
						s.a = 1000 * 60;
						s.b = 1000 * 80;
					}
					pageSizes.add(s);
				}
			}
			computePageSizeStats();
		}

		/**
		 * Binds tile views to the tiles the layout reports for the current scroll, reusing views
		 * already showing the same page and index, then prefetches neighbouring pages.
		 */
		public void layoutTiledView() {

			int scrollY = PageRender.this.getScrollY();
			// The layout receives the current scroll before mTopPage..mLastPage are queued with
			// direction 1.
			mLayout.onTap(render, scrollY, scrollY);
			addToGetPageImageQueue(mTopPage, mLastPage, 1);
			showPageNum();
			mPageTileList.clear();
			mLayout.collectPoints(render, null, mPageTileList);
			if (mPageTileList.size() == 0)
				return;
			//
			if (layoutMode == PLM_SINGLE) {
				// Single-page mode handles exactly one tile, kept in the first view.
				if (mPageTileList.size() == 1) {
					PageTile pt = mPageTileList.get(0);
					TiledView mv;
					if (mTileViews.size() > 0) {
						mv = mTileViews.get(0);
					} else
						mv = getView();
					PageTile otp = mv.getTopPageObject();
					// A tile is rebound only when its page or index differs, or after a
					// configuration change. Otherwise its current content stays.
					if (otp == null
						|| ((otp.page != pt.page) || otp.index != pt.index)
						|| isConfigurationChanged) {
						mv.setViewPages(pt, null);
						Point offset = pt.origin;
						mv.layoutView(offset.x, offset.y, offset.x + pt.width,
								offset.y + pt.height);
					}
				}
			} else {
				// Continuous mode compares the first page shown before with the first tile now and
				// reuses views accordingly.
				mTileIndex = 0;
				PageTile tp1 = mPageTileList.get(0);
				int i;
				TiledView mv1;
				if (mTileViews.size() > 0) {
					PageTile otp = mTileViews.get(0).getTopPageObject();//获取此前显示的页码
					// Scrolled down: views from the front are unbound and rotated to the back
					// until the front view shows the new first page, then tiles are bound in
					// order.
					if (otp.page < tp1.page) {
						for (i = 0; mTileViews.size() > i; i++) {
							TiledView mv2 = mTileViews.get(0);
							PageTile tp2 = mv2.getTopPageObject();
							if (tp2 != null && tp2.page == tp1.page)
								break;
							mv2.setViewPages(null, null);
							mTileViews.add(mv2);
							mTileViews.remove(0);
						}
						for (i = 0; i < mPageTileList.size(); i++) {
							TiledView mv2 = getView();
							PageTile pt = mPageTileList.get(i);
							PageTile tp2 = mv2.getTopPageObject();
							if (tp2 == null || ((tp2.page != pt.page)
								|| tp2.index != pt.index)
								|| isConfigurationChanged) {
								mv2.setViewPages(pt, null);
								Point offset = pt.origin;
								mv2.layoutView(offset.x, offset.y, offset.x
										+ pt.width, offset.y + pt.height);
							}
						}
					} else if (otp.page > tp1.page) {
						// Scrolled up: pages above the old first page get reused or new views
						// inserted at the front; the loop stops at the old first page, which is
						// rebound only after a configuration change.
						for (i = 0; i < mPageTileList.size(); i++) {
							PageTile pt = mPageTileList.get(i);
							if (otp.page > pt.page) {
								mv1 = getUnusedView();
								mv1.setViewPages(pt, null);
								Point offset = pt.origin;
								mv1.layoutView(offset.x, offset.y, offset.x + pt.width,offset.y + pt.height);
								mTileViews.add(mTileIndex, mv1);
								mTileIndex++;
							} else if (otp.page == pt.page) {
								if (isConfigurationChanged) {
									mv1 = getUnusedView();
									mv1.setViewPages(pt, null);
									Point offset = pt.origin;
									mv1.layoutView(offset.x, offset.y, offset.x+ pt.width, offset.y + pt.height);
								}
								break;
							}
						}

						// The remaining tiles continue from mTileIndex through getView, binding
						// only views whose page or index changed.
						for (i = mTileIndex; i < mPageTileList.size(); i++) {
							TiledView mv2 = getView();
							PageTile pt = mPageTileList.get(i);
							PageTile tp2 = mv2.getTopPageObject();
							if (tp2 == null || ((tp2.page != pt.page)
											|| tp2.index != pt.index)
									|| isConfigurationChanged) {
								mv2.setViewPages(pt, null);
								Point offset = pt.origin;
								mv2.layoutView(offset.x, offset.y, offset.x+ pt.width, offset.y + pt.height);
							}
						}

					} else {
						// Same first page as before: rebind in order, only where the view's tile
						// differs or the configuration changed.
						for (i = 0; i < mPageTileList.size(); i++) {
							TiledView mv2 = getView();
							PageTile pt = mPageTileList.get(i);
							PageTile tp2 = mv2.getTopPageObject();
							if (tp2 == null || ((tp2.page != pt.page)|| tp2.index != pt.index)
									|| isConfigurationChanged) {
								mv2.setViewPages(pt, null);
								Point offset = pt.origin;
								mv2.layoutView(offset.x, offset.y,offset.x + pt.width, offset.y + pt.height);
							}
						}
					}
				} else {
					// No views exist yet: every tile gets a new view.
					for (i = 0; i < mPageTileList.size(); i++) {
						TiledView mv2 = getView();
						PageTile pt = mPageTileList.get(i);
						PageTile tp2 = mv2.getTopPageObject();
						//
						if (tp2 == null || ((tp2.page != pt.page)
										|| tp2.index != pt.index)
								|| isConfigurationChanged) {
							mv2.setViewPages(pt, null);
							Point offset = pt.origin;
							mv2.layoutView(offset.x, offset.y, offset.x+ pt.width, offset.y + pt.height);
						}
					}
				}
				hideUnusedTiles();
			}
			// Cleared only after every tile had the chance to rebind for the new configuration.
			isConfigurationChanged = false;

			// Prefetch: when the top moved up, the page above is queued; when the bottom moved
			// down, the next two. The initial value 1000000 makes the first pass prefetch above.
			// Example: previous range 5..7, now 4..6, queues 3..4 only.
			if (mTopPage < mPrevFirstPage)
				addToGetPageImageQueue(mTopPage - 1, mTopPage, 0);
			if (mLastPage > mPrevLastPage)
				addToGetPageImageQueue(mLastPage + 1, mLastPage + 2, 0);
			mPrevFirstPage = mTopPage;
			mPrevLastPage = mLastPage;
		}

		/**
		 * Checks that free memory covers 4 bytes per pixel of the page at this scale; if not, it
		 * posts message 1 and returns false. Pages outside 1..mPageCount pass. Example: 2666 ×
		 * 3555 pixels need about 37.9 million bytes.
		 */
		public boolean memAvailable(int page, float scale){
			if (page < 1 || page > mPageCount)
				return true;
			PageSize size = pageSizes.get(page - 1);
			int w = (int) (size.a * scale * deviceDPI / 7200);
			int h = (int) (size.b * scale * deviceDPI / 7200);

			long availableMem = GeneralUtil.getAvailMem();
			long needMem = w * 4 * h;
			Log.d(TAG, "availmem=" + availableMem + ", need=" + needMem);
			Log.d(TAG, "width=" + w + ", height=" + h + ",scale=" + scale
					+ ",deviceDPI=" + deviceDPI);
			if (availableMem < needMem) {
				handler1.sendEmptyMessage(1);
				Log.d(TAG, "CLEAR_IMAGE_CACHE");
				return false;
			}
			return true;
		}

		/**
		 * Clears the selection; a tap in the left or right margin scrolls or turns the page, and
		 * any other tap toggles the toolbar.
		 */
		public void onClick(float x, float y) {
			clearSelection();
			int scrollX = PageRender.this.getScrollX();
			int scrollY = PageRender.this.getScrollY();
			int x1 = (int) (x - scrollX);
			int y1 = (int) (y - scrollY);
			Log.d(TAG, "onClick x1=" + x1 + " y1=" + y1);
			if (x1 < ResourceConfig.tapBoxWidth || x1 > mScreenSize.x - ResourceConfig.tapBoxWidth) {
				//
				int newY = scrollY;
				if (layoutMode == PLM_CONTINUOUS) {
					// Continuous mode scrolls by one screen less the tap box, clamped to the
					// content. Example: screen 2000, box 200, scrollY 1000 goes to 2800 unless the
					// maximum is lower.
					if (y1 > mScreenSize.y - ResourceConfig.tapBoxWidth) {
						newY = scrollY + mScreenSize.y - ResourceConfig.tapBoxWidth;
						if (newY > getMaxScrollY())
							newY = getMaxScrollY();
					} else if (y1 < ResourceConfig.tapBoxWidth) {
						newY = scrollY - (mScreenSize.y - ResourceConfig.tapBoxWidth);
						if (newY < 0)
							newY = 0;
					}
					// When the scroll position does not change, the tap falls through to the
					// toolbar toggle.
					if (newY != scrollY) {
						smoothScrollToPosition(scrollX, newY);
						return;
					}
				} else {
					// Single-page mode turns pages from the bottom and top margins and still posts
					// the toolbar toggle afterwards.
					if (y1 > mScreenSize.y - ResourceConfig.tapBoxWidth) {
						goToNextPage();
					} else if (y1 < ResourceConfig.tapBoxWidth) {
						goToPrevPage();
					}
				}
			}
			//
			post(new ShowToolbarRunnable(this));
		}

		/**
		 * Returns false here; touches reach this listener through onTouchEvent.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		/**
		 * Only logs and consumes the fling; page turns come from SwipeListener instead.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
									   float velocityX, float velocityY) {

			Log.e(TAG, "onFling");
			return true;
		}

		/**
		 * Positions no children here; tiles are placed through layoutView calls in
		 * layoutTiledView.
		 */
		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			Log.d(TAG, "onLayout");

		}

		/**
		 * Long press converts the point to page-local coordinates before handing it on; presses
		 * off any visible page are ignored.
		 */
		@Override
		public void onLongPress(MotionEvent e) {
			Log.d(TAG, "onLongPress x=" + e.getX() + " y=" + e.getY());
			int x = (int) e.getX();
			int y = (int) e.getY();
			int pageno = findPageAt(x, y);
			if (pageno != 0) {
				PageRect r = pageRects.get(pageno - 1);
				int x1 = x - r.c();
				int y1 = y - r.d();
				handleLongPressAt(pageno, x1, y1, r);

			}

		}

		/**
		 * Measures the content as the layout's extent but never smaller than the screen, and when
		 * the height changes while scrolled, computes the scroll target that onSizeChanged
		 * restores.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {			
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			int oldVPos = PageRender.this.getScrollY();
			int oldHPos = PageRender.this.getScrollX();
			int dw, dh;
			// The layout pass runs only once page sizes exist, and updates mLayout.offset.
			if (pageSizes.size() > 0)
				mLayout.draw(render);
			//
			if (mLayout.offset.a < mScreenSize.x)
				dw = mScreenSize.x;
			else
				dw = mLayout.offset.a;
			if (mLayout.offset.b < mScreenSize.y)
				dh = mScreenSize.y;
			else
				dh = mLayout.offset.b;
			Log.d(TAG, "onMeasure " + dw + "," + dh + ", scale " + mScale);
			setMeasuredDimension(dw, dh);
			// A one-page document whose size did not change gets no onSizeChanged, so its tiles
			// are refreshed here.
			if (mLastMeasuredWidth == dw && mLastMeasuredHeight == dh && mPageCount == 1 ) {
				refreshViewThread();
			}

			long scrollY;
			// The target is only recomputed when the view was scrolled and the height really
			// changed.
			if (oldVPos != 0 && dh != mLastMeasuredHeight) {
				if (layoutMode ==PLM_CONTINUOUS ) {
					double scroll = mScrollRatioY;
					mSkipScrollSync = true;
					// Coming from single-page mode, the saved ratio places the view inside the
					// current page rect: ratio × (c − b) + b. Example: 0.25 with 1000 and 3000
					// gives 1500.
					if(IsSingleToContinuous){
						IsSingleToContinuous = false;
						scrollY = (long)(scroll*(pageRects.get(mCurPage-1).c-pageRects.get(mCurPage-1).b));
						scrollY += pageRects.get(mCurPage-1).b;
					}else
                        scrollY = (long) (scroll * dh);
                    // Horizontal scroll keeps its proportion of the width. Example: 300 of 1200
                    // becomes 600 of 2400.
                    oldX = oldHPos * dw / mLastMeasuredWidth;
                    oldY = (int) scrollY;

				} else {
                    double scroll = mScrollRatio;
                    mSkipScrollSync = true;
                    scrollY = (long) (scroll * dh);
                    SingleOldX = oldHPos * dw / mLastMeasuredWidth;
                    SingleOldY = (int) scrollY;

                }
			}
			mLastMeasuredWidth = dw;
			mLastMeasuredHeight = dh;
		}

		/**
		 * Multiplies the current zoom by the pinch factor and clamps to 0.2..maxScale, switching
		 * to NUMBER mode; ignored in auto-XML mode. Example: 0.8 × 1.5 = 1.2, which the default
		 * maxScale of 1 lowers to 1.
		 */
		public void onScale(float scale) {
			if (!mAutoXmlMode) {
				float ts = mScale * scale;
				Log.d(TAG, "onScale " + ts);
				scale = Math.max(0.2F, Math.min(ts, maxScale));
				setScale(scale);// 计算getScaleF()
				ScaleMode = ScaleType.NUMBER;
				recalcLayout();
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
			return false;
		}

		/**
		 * Records the scroll position as a fraction of the content height for the active mode,
		 * clears mSkipScrollSync, and relayouts tiles on every scroll.
		 */
		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			int y;
			if (!mSkipScrollSync) {
				y = PageRender.this.getScrollY();
				if (layoutMode != PLM_CONTINUOUS) {
                    mScrollRatio = (float) y / mLayout.offset.b;
                } else {
                    mScrollRatioY = (double) y / mLayout.offset.b;
                }
			} else {
				mSkipScrollSync = false;
				y = PageRender.this.getScrollY();
				if (layoutMode != PLM_CONTINUOUS) {
                    mScrollRatio = (float) y / mLayout.offset.b;
                } else {
                    mScrollRatioY = (double) y / mLayout.offset.b;
                }
			}

			refreshViewThread();
		}

		@Override
		public void onShowPress(MotionEvent e) {
			Log.d(TAG, "onShowPress");
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.d(TAG, "onSingleTapUp");
			return false;
		}

		/**
		 * After a resize, the first matching case runs: jump to the page requested at start,
		 * restore the page after leaving single-page mode, scroll back to the target from
		 * onMeasure, or just refresh tiles.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Nothing to place before any page geometry exists.
			if (mPageCount == 0 || pageSizes.size() == 0
					|| pageRects.size() == 0)
				return;
			if (!mHasSized)
				mHasSized = true;

			// mPendingPage is the LastReadPage from the intent; it is used once and then reset.
			if (mPendingPage != 0) {
				if (layoutMode == PLM_CONTINUOUS)
					((ContinuousLayout) mLayout).onMove(render, mPendingPage,-1, -1);
				else
					mLayout.onPress(render, mPendingPage, -1, -1);
				mPendingPage = 0;
			} else if (IsSingleToContinuous) {
				IsSingleToContinuous = false;
				mLayout.onMove(render, mCurPageConvertBak, -1, -1);            
			} else {
				if (mSkipScrollSync) {//跳页后屏幕滚动同步
					int sx = PageRender.this.getScrollX();
					int sy = PageRender.this.getScrollY();
					if (layoutMode == PLM_CONTINUOUS) 	
					{
						// The scroll is applied and the method returns early; the resulting scroll
						// change refreshes tiles through onScrollChanged.
						if (sx != oldX || sy != oldY) {
							mHorizontalScroll.scrollTo(oldX, oldY);
							mVerticalScroll.scrollTo(oldX, oldY);
							return;
						}
					} else {
						if (sx != SingleOldX || sy != SingleOldY) {
							mHorizontalScroll.scrollTo(SingleOldX, SingleOldY);
							mVerticalScroll.scrollTo(SingleOldX, SingleOldY);
							return;
						}
					}
				}
				refreshViewThread();
			}
		}

		/**
		 * Every event goes to the gesture detector and is consumed; touchEvent is the separate
		 * entry point for selection and note handling.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			mGestureDetector.onTouchEvent(event);
			return true;
		}

		/**
		 * Requesting layout leads to onMeasure, which recomputes geometry and scroll targets.
		 */
		public void recalcLayout() {
			requestLayout();
		}

		public void refreshViewThread() {
			layoutTiledView();
		}

		/**
		 * Recreates toolbars and the more panel if they were showing, so they match the new screen
		 * width.
		 */
		public void relayoutToolbar() {
			if (mToolbarShown) {
				closeToolbar(false);
				showToolbar();
			}
			if (mMoreMenuWindow != null) {
				mMoreMenuWindow.dismiss();
				mMoreMenuWindow = null;
				showMoreMenu(null);
			}
		}

		/**
		 * Next page on a left swipe, if canSwipe allows it and this is not the last page.
		 */
		public void swipeLeft() {
			if (canSwipe(0)) {
				if (mCurPage != mPageCount)
					turnToPage(mCurPage + 1, -1, -1);
			}
		}

		/**
		 * Previous page on a right swipe, if canSwipe allows it and this is not the first page.
		 */
		public void swipeRight() {
			if (canSwipe(1)) {
				if (mCurPage > 1)
					turnToPage(mCurPage - 1, -1, -1);
			}
		}

		/**
		 * Handles a touch in content coordinates: down picks the page and starts selection, resize
		 * or curve; move extends whichever is active; up finishes it. Returns true when the event
		 * was used.
		 */
		public boolean touchEvent(MotionEvent event) {
			int x, y;
			x = (int) (event.getX() + PageRender.this.getScrollX());
			y = (int) (event.getY() + PageRender.this.getScrollY());
			Log.d(TAG, "touchEvent " + (event.getAction() & 0xFF) + ", x="
					+ event.getX() + ",y=" + event.getY());
			switch (event.getAction() & 0xFF) {
			case MotionEvent.ACTION_DOWN:
				Log.d(TAG, "ACTION_DOWN ");
				//
				mLastX = mDownX = event.getX();
				mLastY = mDownY = event.getY();
				mHitPage = findPageAt(x, y);
				// A touch off every visible page is left to other handlers.
				if (mHitPage == 0)
					return false;
				PageRect r = pageRects.get(mHitPage - 1);
				x -= r.c();
				y -= r.d();
				//
				if (mCurveMode && mCurveNote.getPage() == 0) {
					mCurveNote.setPage(mHitPage);
					mCurveNote.addPoint(new Point(NoteObject.DPtoPoint(x,getScaleF(mHitPage)), NoteObject.DPtoPoint(y, getScaleF(mHitPage))));
				}
				//
				if (!mTextSelecting) {
					if (hasSelectTextObject()) {
						dismissMenu();
						if (mHitPage == 0)
							return false;

						Log.d(TAG, "ACTION_DOWN page=" + mHitPage);
						if (hitTextSelect(mHitPage, x, y, r)) {
							Log.d(TAG, "inTextSelectProcess:" + mSelectedFlag);
							mTextSelecting = true;
							Point p;
							// Grabbing handle 0 anchors at the selection's end point so the start
							// moves; handle 1 anchors at the start point. Any other handle is
							// consumed without anchoring.
							if (mSelectedFlag == 0) {
								p = getSelectTextObject(-1).getEndPoint();
							} else if (mSelectedFlag == 1) {
								p = getSelectTextObject(-1).getStartPoint();
							} else {
								return true;
							}
							mSelectX = p.x;
							mSelectY = p.y;
							return true;
						} else
							clearSelection();
					} else {
						if (actionDownHandled) {
							mTextSelecting = true;
							actionDownHandled = false;
                            mSelectX = NoteObject.DPtoPoint(x,getScaleF(mHitPage));
                            mSelectY = NoteObject.DPtoPoint(y,getScaleF(mHitPage));
							return true;
						}
						// With a note selected, a touch off its resize boxes deselects it.
						if (mSelectedNote != null) {
							mResizeHandle = mSelectedNote.resizeBoxHitTest(x,y, getScaleF(mSelectedNote.getPage()));
							if (mResizeHandle == -1) {
								clearSelectedNote();
							}
						}else
						{ 
							NoteObject note = findNoteAt(mHitPage, x, y);
							if (note != null) {
								// Touching a note that is already selected is not consumed.
								if (note.isSelected())
									return false;
								selectNote(note);
							}else return false;
						}						
					}
					mTouchStarted = true;
				}
				break;
			case MotionEvent.ACTION_UP: {
				Log.d(TAG, "ACTION_UP " + mTextSelecting);
				// A curve gesture is completed on every ACTION_UP while curve mode is on.
				if (mCurveMode) {
					if (mCurveNote != null) 
						mCurveNote.finishCurve();
				}
				if (mTextSelecting) { 
					// When the gesture ends, the selection menu appears beside the selection.
					if (getSelectTextObject(-1) != null&& mHitPage > 0) {
						showNoteToolbarAt(pageRects.get(mHitPage - 1));
					}
					mSelectedFlag = -1;
					mTextSelecting = false;
					return true;
				} else {
					//
					if (mSelectedNote != null && noteDirty) {
						noteDirty = false;
						mSelectedNote.sort();
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
				Log.d(TAG, "ACTION_MOVE inTextSelectProcess=" + mTextSelecting);
				int dy;
				int dx;
				// x and y are recomputed for each event, so the page offset is subtracted again
				// here.
				if (mTextSelecting && mHitPage > 0) {					
					r = pageRects.get(mHitPage - 1);
					x -= r.c();
					y -= r.d();
					selectTextRange(mHitPage, x, y, r);
					return true;
				} 
				if (mCurveMode && mHitPage > 0) {
					Log.d(TAG, "pp:" + event.getX() + "," + event.getY()+ ";" + mDownX + "," + mDownY);
					// Points are recorded only after a move of more than 2 px.
					if (Math.abs(event.getX() - mDownX) > 2.0|| Math.abs(event.getY() - mDownY) > 2.0) {
						mDownX = event.getX();
						mDownY = event.getY();
						r = pageRects.get(mHitPage - 1);
						x -= r.c();
						y -= r.d();
						mCurveNote.addPoint(new Point(NoteObject.DPtoPoint(x,
                                getScaleF(mHitPage)), NoteObject.DPtoPoint(y, getScaleF(mHitPage))));
						refreshNoteView(mCurveNote);
					}
					return true;
				} 
				if (mSelectedNote != null && mResizeHandle != -1) {
					float px = event.getX();
					float py = event.getY();
					dx = (int) (px - mLastX);
					dy = (int) (py - mLastY);
					// Note drags apply only past 20 px. Example: from 100 to 115 nothing moves; at
					// 125 the note moves by 25 and the reference resets.
					if (Math.abs(dx) > 20 || Math.abs(dy) > 20) {
						moveSelectedNote(dx, dy);
						//
						mLastX = px;
						mLastY = py;
						return true;
					}
				}
				return false;

			}
			return false;
		}

		/**
		 * Jumps to a page, optionally to a point given in page units, which is converted to view
		 * units first. Single-page mode with a tile animates the old tile out and the new one in;
		 * otherwise the layout moves directly.
		 */
		public void turnToPage(int page, int x, int y) {
			if (page < 1 || page > mPageCount)
				return;
			if (x != -1) {
				x = (int) ShapeBase.scale(x, getScaleF(page),7200);
				y = (int) ShapeBase.scale(y, getScaleF(page),7200);
			}
			//
				if (layoutMode != PLM_SINGLE || mTileViews.size() <= 0)
					mLayout.onPress(render, page, x, y);
				else {
					TiledView ov;
					// A tile left from an earlier animation is removed before a new turn starts.
					if (mActiveTile != null) {						
						removeView(mActiveTile);
						mActiveTile = null;
					}
					ov = mTileViews.get(0);
					int oldPage = ov.getTopPage();
					mActiveTile = ov;
					// The old tile leaves the list so the layout binds the new page to another
					// view; the index-0 read after onPress relies on the layout pass having left a
					// tile view in the list.
					mTileViews.remove(0);
					mTileIndex = 0;
					mLayout.onPress(render, page, x, y);
					TiledView nv;
					nv = mTileViews.get(0);

					int newPage = nv.getTopPage();
					int oldWidth = mActiveTile.getTopPageObject().width;
					int newWidth = nv.getTopPageObject().width;
					// Slide distances are at least the view width, so narrow pages still leave the
					// screen completely.
					if (oldWidth < getMeasuredWidth())
						oldWidth = getMeasuredWidth();
					if (newWidth < getMeasuredWidth())
						newWidth = getMeasuredWidth();

					Animation outAnim;
					Animation inAnim;
					animating = true;
					// Forward: the old page slides out to the left and the new one enters from the
					// right, over 1000 ms linear; backward is mirrored.
					if (newPage > oldPage) {
						outAnim = new MyTranslateAnimation(0, -oldWidth, 0, 0,null);
						outAnim.setDuration(1000);
						outAnim.setInterpolator(new LinearInterpolator());

						inAnim = new MyTranslateAnimation(newWidth, 0,0, 0,mActiveTile);
						inAnim.setDuration(1000);
						inAnim.setInterpolator(new LinearInterpolator());
						mActiveTile.startAnimation(outAnim);
						inAnim.setAnimationListener(new RemoveAnimatedViewListener(this));
					} else {
						outAnim = new TranslateAnimation(0, oldWidth, 0, 0);
						outAnim.setDuration(1000);
						outAnim.setInterpolator(new LinearInterpolator());

						inAnim = new TranslateAnimation(-newWidth, 0, 0, 0);
						inAnim.setDuration(1000);
						inAnim.setInterpolator(new LinearInterpolator());
						mActiveTile.startAnimation(outAnim);
						inAnim.setAnimationListener(new RemoveAnimatedViewAltListener(this));
					}
					nv.startAnimation(inAnim);
				}
				showPageNum();
		}

		/**
		 * Invalidates a sub-rectangle of the tile showing page p; in continuous mode only the
		 * first matching view is updated.
		 */
		public void updateView(int p, Rect subrect) {
			if (layoutMode != PLM_SINGLE) {
				for (int i = 0; i < mTileViews.size(); i++) {
					TiledView tv = mTileViews.get(i);
					PageTile tp = tv.getTopPageObject();
					if (tp != null && tp.page == p) {
						tv.invalidate(subrect);
						break;

					}
				}
			} else if (mTileViews.size() > 0) {
				TiledView tv = mTileViews.get(0);
				PageTile tp = tv.getTopPageObject();
				if (tp != null && tp.page == p) {
					tv.invalidate(subrect);
				}
			}
		}

		/**
		 * Invalidates the whole tile of page p; page 0 or pages outside the visible range are
		 * ignored.
		 */
		public void updateView(int p) {
			if (p == 0)
				return;
			if (!pageInView(p))
				return;
			if (layoutMode != PLM_SINGLE) {
				for (int i = 0; i < mTileViews.size(); i++) {
					TiledView tv = mTileViews.get(i);
					PageTile tp = tv.getTopPageObject();
					if (tp != null && tp.page == p) {
						tv.invalidate(new Rect(0, 0, tv.getWidth(), tv.getHeight()));
						break;

					}
				}
			} else if (mTileViews.size() > 0) {
				TiledView tv = mTileViews.get(0);
				PageTile tp = tv.getTopPageObject();
				if (tp != null && tp.page == p) {
					tv.invalidate(new Rect(0, 0, tv.getWidth(), tv.getHeight()));
				}
			}
		}

	}

	/**
	 * The root layout that hosts the scroll views and serves as the anchor for every popup.
	 */
	final View getRenderParent() {
		return findViewById(R.id.render_parent);
	}

	/**
	 * 重置缓冲
	 */
	public void clearCache() {
		// Delegates to message 1 of the render view's handler, the same message sent on low
		// memory.
		mRenderView.handler1.sendEmptyMessage(1);
	}

	/**
	 * Captures the given screen rectangle through ScreenShot.
	 */
	Bitmap captureRect(Rect clip) {
		return ScreenShot.shoot(this, clip.left, clip.top, clip.right,clip.bottom);

	}

	/**
	 * True when the page is within the visible range mTopPage..mLastPage, both inclusive.
	 */
	public boolean pageInView(int page) {
		return page >= mTopPage && page <= mLastPage;
	}

	/**
	 * 关闭更多窗口
	 */
	public void closeMoreMenu() {
		// Also closes the activity-level popup menu.
		if (mMoreMenuWindow != null) {
			mMoreMenuWindow.dismiss();
			mMoreMenuWindow = null;
		}
		if (mPopupMenu != null) {
			mPopupMenu.dismiss();
			mPopupMenu = null;
		}
	}

	/**
	 * Dismisses the screenshot window and forgets it, so the back key no longer treats it as open.
	 */
	public void closeScreenShot() {
		if (mScreenShotWrap != null) {
			mScreenShotWrap.getScreenShotWindow().dismiss();
			mScreenShotWrap = null;
		}
	}

	/**
	 * The screenshot helper gets the static handler to post its results.
	 */
	public void createScreenShot() {
		mScreenShotWrap = ScreenShot.createScreenShot(this, getRenderParent(), sHandler, mScreenSize);
	}

	/**
	 * Deselects any note, creates a type-5 note centred on the view point converted to page units,
	 * and registers it in both note collections as the active, modified note.
	 */
	final NoteObject addAnnotationNote(int page, int x, int y) {
		clearSelectedNote();
		NoteObjectList nolist = getPageObjects(page, true);
		NoteObject n = NoteObject.createNoteObject(5);
		n.setTitle(getResources().getString(R.string.text_annotation));
		n.setDesc(getResources().getString(R.string.text_annotation));
		nolist.addObject(n);
		mNoteList.add(n);
        n.setCenterPoint(NoteObject.DPtoPoint(x,
                getScaleF(page)), NoteObject.DPtoPoint(y, getScaleF(page)));
		n.setPage(page);
		mActiveNote = n;
		refreshNoteView(n);
		setNoteModify(n);
		//
		reportNoteAction(n.getId(), "add");
		return n;	
	}

	/**
	 * Like addAnnotationNote, but with a caller-chosen type and title; the new note is left
	 * selected so it can be moved at once.
	 */
	final NoteObject addTypedNote(int page, int x, int y, int type,
			String title) {
		clearSelectedNote();

		NoteObjectList nolist = getPageObjects(page, true);
		NoteObject n = NoteObject.createNoteObject(type);
		n.setDesc(title);
		n.setTitle(title);
		nolist.addObject(n);
		mNoteList.add(n);
        n.setCenterPoint(NoteObject.DPtoPoint(x,
                getScaleF(page)), NoteObject.DPtoPoint(y, getScaleF(page)));
		n.setPage(page);
		n.setSelected(true);
		mSelectedNote = n;
		refreshNoteView(n);
		setNoteModify(n);
		//
		reportNoteAction(n.getId(), "add");
		return n;
	}

	/**
	 * Returns the page's note list, creating and storing an empty one only when create is true;
	 * otherwise it may return null.
	 */
	private NoteObjectList getPageObjects(int page, boolean create) {
		NoteObjectList olist = mPageNotesMap.get(page);
		if (olist == null && create) {
			olist = new NoteObjectList(page);
			mPageNotesMap.put(page, olist);
		}
		return olist;
	}

	/**
	 * Repaints a view-space rectangle on a visible page, grown by the resize box width and shifted
	 * by t_offset. Example: (100,100,200,200) with width 10 and offset 5 becomes (95,95,215,215).
	 */
	private void invalidatePageRect(int page, Rect r) {
		if (page < mTopPage || page > mLastPage)
			return;

		Rect r2 = new Rect(r);
		int w = ResourceConfig.resizeBoxWidth;
		r2.inset(-w, -w);
		r2.offset(t_offset, t_offset);
		//
		mRenderView.updateView(page, r2);
	}

	/**
	 * Asks whether to build the auto-XML file; only the positive button has a handler that acts.
	 */
	private void showBuildXmlPrompt(Context ctx) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
		dlg.setTitle(R.string.text_info);
		dlg.setMessage(R.string.text_build_autoxml_prompt);
		dlg.setPositiveButton(R.string.text_build, new AutoXmlClickListener(this));
		dlg.setNegativeButton(R.string.text_cancel, new EmptyClickListener(this));
		dlg.show();

	}

	/**
	 * Writes the system brightness mode; on Android 6 and later without write permission it opens
	 * the settings screen instead, so the mode stays unchanged. Exceptions are printed and
	 * ignored.
	 */
	private static void setSystemBrightnessMode(Context ctx, int mode) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.System.canWrite(ctx)) {
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + ctx.getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				} else {
					Settings.System
							.putInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
				}

			} else {
				Settings.System.putInt(ctx.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener mBackClick = new DismissDialogsClickListener(this);

	/**
	 * Inflates the share/print/bookmark/search/screenshot panel, full screen width at its measured
	 * height, and shows it at the bottom.
	 */
	void showMoreMenu(View anchor) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.cajreader_more_panel, null);
		//
		v.measure(0, 0);
		int home_height = v.getMeasuredHeight();
		//
		PopupWindow pw = new PopupWindow(v, mScreenSize.x, home_height);
		pw.setAnimationStyle(R.style.ComponentAnimations_PushFromBottom);
		//
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setTouchable(true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		// The touch interceptor decides how touches outside the panel are handled.
		pw.setTouchInterceptor(new MoreMenuTouchListener(this));

		// The first two share entries are shown only when a particular messaging package is
		// installed.
		boolean bShowShare = isAppInstalled(this, "com.tencent.mm");
		v.findViewById(R.id.wechat).setOnClickListener(mMoreItemClick);
		v.findViewById(R.id.wechat).setVisibility(
				bShowShare == true ? View.VISIBLE : View.GONE);

		v.findViewById(R.id.moments).setOnClickListener(mMoreItemClick);
		v.findViewById(R.id.moments).setVisibility(
				bShowShare == true ? View.VISIBLE : View.GONE);

		View sina = (View) v.findViewById(R.id.weibo);
		sina.setOnClickListener(mMoreItemClick);

		View btn_qq = (View) v.findViewById(R.id.qq);
		btn_qq.setOnClickListener(mMoreItemClick);

		View btn_qqspace = (View) v.findViewById(R.id.qqspace);
		btn_qqspace.setOnClickListener(mMoreItemClick);

		View btn_cancel = (View) v.findViewById(R.id.close);
		btn_cancel.setOnClickListener(mMoreItemClick);

		// The same local is reused for four buttons; all of them share mMoreItemClick.
		View btn_print = (View) v.findViewById(R.id.btn_print);
		btn_print.setOnClickListener(mMoreItemClick);
		//
		btn_print = (View) v.findViewById(R.id.btn_add_bookmark);
		btn_print.setOnClickListener(mMoreItemClick);
		//
		btn_print = (View) v.findViewById(R.id.btn_text_search);
		btn_print.setOnClickListener(mMoreItemClick);
		//
		btn_print = (View) v.findViewById(R.id.btn_screenshot);
		btn_print.setOnClickListener(mMoreItemClick);

		//
		TextView txtTitle = (TextView) v.findViewById(R.id.title);
		txtTitle.setText(getFileTitle());

		pw.showAtLocation(getRenderParent(), Gravity.BOTTOM,0, 0);
		//
		mMoreMenuWindow = pw;
	}

	View.OnClickListener mMoreItemClick = new MoreMenuClickListener(this);

	boolean mAutoXmlMode = false;

	/**
	 * Switches between single-page and continuous layout, saving the scroll position so the new
	 * layout can return to the same place, then drops all tiles and relayouts.
	 */
	void toggleLayoutMode(View layoutContinuous2, View layoutSingle2) {
		if (layoutMode != PLM_SINGLE) {
			// Leaving continuous mode keeps the position inside the current page as a fraction
			// between its PageRect's top (b) and bottom (c). For example, top 1000, bottom 3000
			// and scrollY 1500 give 0.25.
			mScrollRatio = (float) (getScrollY() - pageRects.get(mCurPage-1).b)/(float)(pageRects.get(mCurPage-1).c - pageRects.get(mCurPage-1).b);
			// Single-page mode also turns auto-XML mode off.
			layoutMode = PLM_SINGLE;
			mAutoXmlMode = false;
			mLayout = new SingleLayout();
		} else {
			// In single-page mode the content is the current page, so this ratio is the position
			// within it; onMeasure and onSizeChanged use it together with the saved page.
			mScrollRatioY = (float)getScrollY()/(float)mLayout.offset.b;
			layoutMode = PLM_CONTINUOUS;
			mLayout = new ContinuousLayout();
			mRenderView.mCurPageConvertBak = mCurPage;
			mRenderView.IsSingleToContinuous = true;
		}
		mRenderView.removeAllTiles();
		mRenderView.recalcLayout();
        // The toolbar buttons are optional; callers may pass null.
        if (layoutContinuous2 != null) {
            layoutContinuous2.setSelected(layoutMode == PLM_SINGLE);
            layoutSingle2.setSelected(layoutMode != PLM_SINGLE);
        }
	}

	/**
	 * Fits the popup to its measured content height plus offset at full screen width.
	 */
	private void resizePopupHeight(PopupWindow pw,int offset) {
		View v = pw.getContentView();
		v.measure(0, 0);
		pw.setHeight(v.getMeasuredHeight() + offset);
		pw.setWidth(mScreenSize.x);
	}

	/**
	 * Hides pwShow and toggles pwDis, which is placed above the bottom toolbar, lowered by the
	 * toolbar gap, and by the status bar height on notched screens.
	 */
	void toggleDisplayPopup(PopupWindow pwShow, PopupWindow pwDis) {
		if (pwShow.isShowing())
			pwShow.dismiss();
		if (pwDis.isShowing()) {
			pwDis.dismiss();
		} else {
			View dw = pwDis.getContentView();
			dw.measure(0, 0);
			int y = getRenderParent().getHeight()
					- mBottomToolbar.getHeight()
					- dw.getMeasuredHeight()
					+ getResources().getDimensionPixelSize(R.dimen.toolbar_gap);
			if (mNotch) {
				y += GeneralUtil.getStatusBarHeight(this);
			}
			pwDis.showAtLocation(getRenderParent(), Gravity.NO_GRAVITY, 0, y);
			pwDis.update(mScreenSize.x, dw.getMeasuredHeight());
		}
	}

	/**
	 * Flattens the catalog tree depth-first into mCatalogList, storing the depth in startIndex and
	 * the page in endIndex. The first node of each level needs a page and a label to be added,
	 * while its siblings are always added.
	 */
	private void buildCatalog(CatalogNode ni, int level) {
		PageRange2 pc = new PageRange2();
		pc.startIndex = level;
		pc.endIndex = ni.page;
		pc.startOffset = ni.x;
		pc.endOffset = ni.y;
		if (ni.name != null)
			pc.label = new String(ni.name);
		else
			pc.label = "";
		if (pc.endIndex != 0 && pc.label.length() > 0) {
			mCatalogList.add(pc);
		}
		CatalogNode tni = ni.firstChild;
		if (tni != null) {
			buildCatalog(tni, level + 1);
		}
		while (ni.nextSibling != null) {
			ni = ni.nextSibling;
			pc = new PageRange2();
			pc.startIndex = level;
			pc.endIndex = ni.page;
			pc.startOffset = ni.x;
			pc.endOffset = ni.y;
			if (!TextUtils.isEmpty(ni.name))
				pc.label = new String(ni.name);
			else
				pc.label = "";
			mCatalogList.add(pc);
			tni = ni.firstChild;
			if (tni != null) {
				buildCatalog(tni, level + 1);
			}
		}
	}

	/**
	 * Removes a note from its page list and the flat list, repaints its area and reports the
	 * deletion; the page list is expected to exist.
	 */
	void removeNoteObject(NoteObject n) {
		NoteObjectList nolist = getPageObjects(n.getPage(), false);
		nolist.removeObject(n);
		mNoteList.remove(n);
		//
		refreshNoteView(n);
		setNoteModify(n);
		//
		reportNoteAction(n.getId(), "delete");
	}

	/**
	 * Passes the change to CAJReaderManager, whose record clearNoteChanges empties in onCreate.
	 */
	void reportNoteAction(String noteid, String action) {
		CAJReaderManager.Instance().recordNoteChange(noteid, action);
	}

	/**
	 * Returns the reading state to the caller, stores it per file in preferences, and saves notes
	 * in the background.
	 */
	protected void saveReadState() {
		Intent it = getIntent();
		//
		it.putExtra("LastReadPage", mCurPage);
		//
		it.putExtra("LastPageMode", layoutMode);
		//
		it.putExtra("NoteUpdate", mNoteUpdated);
		//
		it.putExtra("ReadDuration", (int) (mReadDuration / 1000));
		// Kept per file for the next open (ReaderUtils passes them back as LastReadPage/LastPageMode).
		if (mCajObject != null)
			getSharedPreferences("PageRender", MODE_PRIVATE).edit().putInt(mCajObject.getFileName() + "#LastReadPage", mCurPage)
					.putInt(mCajObject.getFileName() + "#LastPageMode", layoutMode).apply();
		//
		saveNotesAsync();
		//
		setResult(RESULT_OK, it);
	}

	/**
	 * Request 1 is text search; a result code of 1 carries a page and point to jump to.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 2 || requestCode == 1)
				&& resultCode == 1) {
				int page = data.getIntExtra("Page", 1);
				int x = data.getIntExtra("X", 0);
				int y = data.getIntExtra("Y", 0);
				mRenderView.turnToPage(page, x, y);
		}
	}

	/**
	 * Looks for an existing bookmark at page point (0,0) on the current page and opens it for
	 * editing, or creates a new one first.
	 */
	public void onAddBookmark() {
		NoteObject bookmark = getPageObjects(mCurPage, true).findObject(0, 0);
		NoteObject target = bookmark == null ? createBookmark() : bookmark;
		mRenderView.editNote(target, null);
	}

	/**
	 * Copies an image file into the media store as a PNG and puts its URI on the clipboard; on a
	 * write error nothing reaches the clipboard.
	 */
	void copyImageToClipboard(String filepath, boolean feedback) {
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ContentValues values = new ContentValues(2);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(filepath).getName());
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
		// The media store takes the image's bytes: since Android 10 it refuses a file path (_data).
		try (OutputStream out = getContentResolver().openOutputStream(uri)) {
			BitmapFactory.decodeFile(filepath).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return;
		}
		cm.setPrimaryClip(ClipData.newUri(getContentResolver(), "Image", uri));
		if (feedback) {
			Toast toast = Toast.makeText(this,R.string.text_copytext_prompt, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Flips note visibility from the button's state and repaints pages; updateView skips pages
	 * that are not visible.
	 */
	void toggleShowNote(View v) {
		boolean sn = v.isSelected();
		v.setSelected(mShowNotes = !sn);

		for (int i = 1; i <= mPageCount; i++) {
			mRenderView.updateView(i);
		}
	}

	/**
	 * Repaints a note and marks the notes as changed.
	 */
	void refreshNote(NoteObject n) {
		refreshNoteView(n);
		setNoteModify(n);
	}

	/**
	 * Places plain text on the clipboard, with an optional confirmation toast.
	 */
	void copyTextToClipboard(String text, boolean feedback) {
		ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData data = ClipData.newPlainText("text", text);
		cm.setPrimaryClip(data);
		if (feedback) {
			Toast toast = Toast.makeText(this, R.string.text_copytext_prompt, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Toggles the reflowed auto-XML view, which works only in continuous layout. When the XML file
	 * is missing the user is asked to build it; if opening it fails, the feature stays off for the
	 * rest of the session.
	 */
	private void toggleAutoXml(View autoMode) {
		if (!mAutoXmlAvailable)
			return;

		if(layoutMode == PLM_SINGLE)
			return;

		if (mAutoXmlMode) {
			mAutoXmlMode = false;
		} else {
			if (!mCajObject.isAutoXMLOpened()) {
				if (!new File(mAutoXmlPath).exists()) {
					showBuildXmlPrompt(this);
					return;
				}
				if (!mCajObject.OpenXML(mAutoXmlPath)) {
					mAutoXmlAvailable = false;
					return;
				}
			}
			mAutoXmlMode = true;
			ScaleMode = ScaleType.FITWIDTH;
		}

        if (autoMode != null) {
            autoMode.setSelected(mAutoXmlMode);
        }

		// Order matters: tiles and jobs go first, then cached images of the old mode, then page
		// sizes are read for the new mode before relayout.
		mRenderView.removeAllTiles();
		mRenderView.clearAllJob();
		mRenderView.clearImageCache();
		mRenderView.getPageSize();
		mRenderView.recalcLayout();
	}

	/**
	 * True when the package manager knows the given package name.
	 */
	public static boolean isAppInstalled(Context context, String uri) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_SIGNATURES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return installed;
	}

	/**
	 * Repaints a note's area, grown by the resize box width and shifted by t_offset; notes on
	 * pages outside the visible range are skipped.
	 */
	void refreshNoteView(NoteObject n) {
		if (n == null || n.getPage() < mTopPage || n.getPage() > mLastPage)
			return;

		Rect r = NoteObject.PointtoDP(n.bounds(), getScaleF(n.getPage()));

		int w = ResourceConfig.resizeBoxWidth;
		r.inset(-w, -w);
		r.offset(t_offset, t_offset);

		mRenderView.updateView(n.getPage(), r);
	}

	/**
	 * The new note is marked selected before clearSelectedNote runs, which still refers to the old
	 * note, so only the old one is deselected.
	 */
	private void selectNote(NoteObject n) {
		if (n == null || !n.canSelect())
			return;

		if (n != mSelectedNote) {
			n.setSelected(true);
			clearSelectedNote();
			mSelectedNote = n;
			refreshNoteView(n);
		}
	}

	/**
	 * Also resets the resize handle so later moves do not drag anything.
	 */
	private void clearSelectedNote() {
		if (mSelectedNote != null) {
			mSelectedNote.setSelected(false);
			refreshNoteView(mSelectedNote);
			mSelectedNote = null;
			mResizeHandle = -1;
		}
	}

	/**
	 * Static accessors return null, or do nothing, when no reader is open.
	 */
	public static List<PageRange2> getCatalog() {
		if (Instance() != null) {
			return Instance().getCatalog1();
		} else
			return null;
	}

	/**
	 * 获取注释对象列表
	 */
	public static List<NoteObject> getNote() {
		if (Instance() != null) {
			return Instance().getNote1();
		} else
			return null;
	}

	public static void removeNote(NoteObject n) {
		if (Instance() != null) {
			Instance().removeNoteObject(n);
		}
	}

	/**
	 * Creates a type-0 note with a fixed 3200 × 3200 rect at the page origin on the current page,
	 * the point onAddBookmark looks up.
	 */
	private NoteObject createBookmark() {
		NoteObjectList root = getPageObjects(mCurPage, true);
		NoteObject b = (Bookmark) NoteObject.createNoteObject(0);
		b.setTitle(getResources().getString(R.string.text_bookmark));
		b.setDesc(getResources().getString(R.string.text_bookmark));
		root.addObject(b);
		mNoteList.add(b);
		b.addRect(new Rect(0,0,3200,3200));
		b.setPage(mCurPage);
		refreshNoteView(b);
		setNoteModify(b);
		//
		reportNoteAction(b.getId(), "add");
		return b;
	}


    /**
	 * 是否竖屏(宽<高时为true)
	 */
	final boolean isPortraitScreen(){
		// Compares the current display metrics, so the result follows rotation.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels < dm.heightPixels;
	}

	/**
	 * Dismisses the navigation dialog if it is showing.
	 */
	final void dismissNavigationDialog() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("NavigationDialog");
		if (fragment != null) {
			((DialogFragment) fragment).dismiss();
			ft.remove(fragment);
		}
	}

	/**
	 * Printing needs the whole file; if the print service rejects the job, a toast is shown
	 * instead.
	 */
	final void printDocument() {
		if (!mCajObject.IsFileComplete()) {
			Toast.makeText(this, R.string.text_download_print, Toast.LENGTH_LONG).show();
			return;
		}
		PrintManager pm = (PrintManager) mBaseContext.getSystemService(Context.PRINT_SERVICE);
		if (pm != null) {
			String title = getFileTitle();
			try {
				pm.print(title, new PagePrintAdapter(this), null);
			} catch (RuntimeException e) {
				Toast.makeText(this, R.string.text_cannot_print, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Takes the opened document from CAJReaderManager and reads notes, title, page count and
	 * auto-XML path; without an opened document the activity finishes.
	 */
	private void readIntentExtras() {
		Intent it = getIntent();
		mEnableNote = true;
		if ((mCajObject = CAJReaderManager.Instance().getCurOpenedHandle()) != null) {
			// When a document is open, notes are enabled only if the intent asks for it.
			mEnableNote = it.getBooleanExtra("EnableNote", false);
			mNotePath = it.getStringExtra("NotePath");
			mTitle = it.getStringExtra("Title");
			mFileId = it.getStringExtra("FileID");
			mPageCount = mCajObject.GetPageCount();
			mNetFile = mCajObject.isNetFile();
			mDownloadComplete = mCajObject.isDownloadComplete();
			loadNotes();
			CAJReaderManager.Instance().setDataSetListener(new PageRefreshListener(this));
			String autoXml = it.getStringExtra("AutoXML");
			mAutoXmlPath = autoXml;
			mAutoXmlAvailable = true;
			// && binds tighter than ||: the feature is off when no path is given, or when the file
			// exists and cannot be opened. A missing file leaves it on, so it can be built later.
			if (autoXml == null || new File(autoXml).exists() && !mCajObject.OpenXML(mAutoXmlPath)) {
				mAutoXmlAvailable = false;
			}
		} else {
			finish();
		}
	}

	/**
	 * Replaces both note collections with what the notes file holds; without a path the current
	 * notes stay.
	 */
	final void loadNotes() {
		if (mNotePath == null)
			return;
		File file = new File(mNotePath);
		mNoteList.clear();
		mPageNotesMap.clear();
		NoteObject.getNoteList(file, mNoteList, mPageNotesMap);
	}

	/**
	 * Rebuilds the catalog from the document's XML; see mHasCatalog for when it is loaded again.
	 */
	private void loadCatalog() {
		if (!mNetFile || mDownloadComplete) {
			mHasCatalog = false;
		}
		mCatalogList.clear();
		byte[] xml = mCajObject.GetCatalogXML();
		if (xml != null) {
			CatalogNode root = CatalogNode.parseCatalog(xml);
			if (root != null) {
				buildCatalog(root, 0);
			}
		}
	}

	/**
	 * Saves on a background thread only when notes changed; the thread gets a copy of the list, so
	 * later edits do not change what it writes.
	 */
	private void saveNotesAsync() {
		if (mNotePath == null)
			return;
		if (!mNoteUpdated)
			return;
		File file = new File(mNotePath);
		ArrayList<NoteObject> notes = new ArrayList<NoteObject>(mNoteList);
		new NoteSaveThread(this, file, notes).start();
	}

	/**
	 * Hides the toolbar and opens the combined catalog and notes dialog.
	 */
	final void showNavigation() {
		if (mHasCatalog) {
			loadCatalog();
		}
		closeToolbar(true);
		CatalogListener catalogListener = new CatalogListener(this);
		NoteListListener noteListener = new NoteListListener(this);
		CatalogNoteDialog dialog = new CatalogNoteDialog();
		dialog.setActivity(this);
		dialog.setCatalogCallback(catalogListener);
		dialog.setNoteCallback(noteListener);
		dialog.showWithDim(getSupportFragmentManager(), "NavigationDialog", true, true);
	}

	final void showComment() {
		CommentListener.getInstance().comment(this, mFileId);
	}

	/**
	 * Search needs the whole file; results come back through onActivityResult with request 1.
	 */
	final void showTextSearch() {
		if (!mCajObject.IsFileComplete()) {
			Toast.makeText(this, R.string.text_download_text_search, Toast.LENGTH_LONG).show();
			return;
		}
		startActivityForResult(new Intent(this, TextSearchActivity.class), 1);
	}

	/**
	 * Starts drawing with a fresh curve whose page is 0 until the next touch, and shows the
	 * done/cancel pencil window at the bottom right.
	 */
	final void startCurveMode() {
		closeToolbar(false);
		mCurveMode = true;
		mCurveNote = new CurveObject();
		View v = LayoutInflater.from(this).inflate(R.layout.cajreader_pencil_view, null);
		v.measure(-2, -2);
		int w = v.getMeasuredWidth();
		int h = v.getMeasuredHeight();
		mPencilWindow = new PopupWindow(v, w, h);
		v.findViewById(R.id.done).setOnClickListener(new NoteSaveClickListener(this));
		v.findViewById(R.id.cancel).setOnClickListener(new NoteDeleteClickListener(this));
		mPencilWindow.setAnimationStyle(R.drawable.fade_out);
		mPencilWindow.setBackgroundDrawable(new BitmapDrawable());
		mPencilWindow.showAtLocation(getRenderParent(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}


	/**
	 * Returns the page rect's f value, or 0 for pages outside 1..mPageCount; this is the scale
	 * used for image jobs and cache lookups.
	 */
	public float getPageScale(int page) {
		if (page < 1 || page > mPageCount)
			return 0;
		return pageRects.get(page - 1).f;
	}

	/**
	 * Returns the page rect's g value, or 0 out of range; coordinate conversions between view and
	 * page units use it.
	 */
	public float getScaleF(int page) {
		if (page < 1 || page > mPageCount)
			return 0;
		return pageRects.get(page - 1).g;
	}

	public CAJObject getFileObject() {
		return mCajObject;
	}

	public float getScale() {
		return mScale;
	}

	public float getScaleF() {
		return mViewScale;
	}

	/**
	 * Clamps to maxScale and derives the view scale by multiplying by the screen DPI. Example: 0.5
	 * at 320 dpi gives 160.
	 */
	public void setScale(float scale) {
		float max = maxScale;
		if (scale > max)
			scale = max;
		mScale = scale;
		mViewScale = scale * deviceDPI;
		Log.d(TAG, "setScale " + mScale);
	}

	public int getPageCount() {
		return mPageCount;
	}

	public boolean isDoublePage() {
		return mDoublePage;
	}

	/**
	 * Largest vertical scroll offset, the content height less the screen height.
	 */
	int getMaxScrollY() {
		return mRenderView.getMeasuredHeight() - mScreenSize.y;
	}

	/**
	 * A page of -1 matches a selection on any page; otherwise only a selection on that page is
	 * returned.
	 */
	public HighlightNote getSelectTextObject(int page) {
		synchronized (mLock) {
			return (mSelectTextObject != null && (page == -1 || mSelectTextObject.getPage() == page)) ? mSelectTextObject: null;
		}
	}

	public void setSelectTetObject(HighlightNote obj) {
		synchronized (mLock) {
			mSelectTextObject = obj;
		}
	}

	/**
	 * Top of the content area in window coordinates, added when placing popups.
	 */
	public int getWindowTop() {
		int top;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			top = findViewById(R.id.render_parent).getTop();
		else
			top = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		Log.d(TAG, "Window top=" + top);
		return top;
	}

	/**
	 * Registers a finished curve: adds it to both note collections, titles it as a curve and marks
	 * notes changed.
	 */
	public void addNoteObject(NoteObject obj) {
		NoteObjectList root = getPageObjects(obj.getPage(), true);
		root.addObject(obj);
		obj.setTitle(getResources().getString(R.string.text_curve));
		obj.setDesc(getResources().getString(R.string.text_curve));
		mNoteList.add(obj);
		refreshNoteView(obj);
		setNoteModify(obj);
		//
		reportNoteAction(obj.getId(), "add");
	}

	/**
	 * Turns the current text selection into a note of the given type with the same page, rects and
	 * text, then clears the selection; returns null without a selection.
	 */
	public NoteObject addNoteObject(int type) {
		NoteObject obj1 = getSelectTextObject(-1);
		if (obj1 == null)
			return null;

		NoteObjectList root = getPageObjects(obj1.getPage(), true);
		NoteObject obj = NoteObject.createNoteObject(type);
		root.addObject(obj);
		mNoteList.add(obj);
		obj.setPage(obj1.getPage());
		obj.setRects(obj1.getRects());
		obj.setDesc(obj1.getDesc());
		obj.setTitle(obj1.getTitle());
		setSelectTetObject(null);
		refreshNoteView(obj);
		setNoteModify(obj);
		//
		reportNoteAction(obj.getId(), "add");
		return obj;
	}

	public List<PageRange2> getCatalog1() {
		return mCatalogList;
	}

	/**
	 * Falls back to the document's own name when the intent gave no title.
	 */
	public String getFileTitle() {
		if (TextUtils.isEmpty(mTitle))
			return mCajObject.getName();
		return mTitle;
	}

	/**
	 * Thumbnail of a page at scale 0.2, or null when it cannot be rendered.
	 */
	public Bitmap getPageImage(int page) {
		PixmapObject o = mRenderView.getPageCGImage2(page, (float) 0.2);
		if (o != null)
			return o.getBitmap();
		return null;
	}

	public List<NoteObject> getNote1() {
		return mNoteList;
	}

	public MyView getMyview() {
		return mRenderView;
	}

	/**
	 * Message codes sent through SendMessage and handled by the activity handler.
	 */
	public static final int SHOW_TOOL_BAR = 8;
	public static final int OCR_VIEW_DIALOG = 9;
	public static final int OCR_RESULT_SHOW = 10;
	public static final int PICTURE_SEARCH = 13;
	public static final int PICTURE_SEARCH_RESULT = 14;
	/**
	 * 更新指定页面
	 */
	public static final int UPDATE_PAGE = 15;
	public static final int BUILD_AUTO_XML_SUCCESS = 16;
	public static final int BUILD_AUTO_XML_FAILED = 17;

	/**
	 * Static entry points post to sHandler, so the work runs on the handler's thread; calls made
	 * while no reader is open are dropped.
	 */
	static public void UpdatePage(int page) {
		if (sHandler != null) {
			Message m = sHandler.obtainMessage(UPDATE_PAGE, page, 0);
			sHandler.sendMessage(m);
		}
	}

	static public void ReaderMessage(int arg1, int arg2) {
		if (sHandler != null) {
			Message m = sHandler.obtainMessage(READER_MESSAGE, arg1, arg2);
			sHandler.sendMessage(m);
		}
	}

	static public void SendMessage(int cmd, int p1, int p2, Object o) {
		if (sHandler != null) {
			Message m = sHandler.obtainMessage(cmd, p1, p2, o);
			sHandler.sendMessage(m);
		}
	}

	/**
	 * 是否允许注释
	 */
	boolean mEnableNote = true;
	
	String mAutoXmlPath = null;

	boolean mAutoXmlAvailable = false;

	/**
	 * Static switch: when true, page images come prepared by the file object's cache; otherwise
	 * pages go through the render thread's job queue.
	 */
	public static boolean mUsePageCacheImage;

	/**
	 * Set by onConfigurationChanged and cleared by layoutTiledView after every tile is rebound.
	 */
	public Boolean isConfigurationChanged = false;

	public static PageRender Instance() {
		return sInstance;
	}

	/**
	 * 上一页
	 */
	void goToPrevPage() {
		// Previous and next page move by one, staying within 1..mPageCount.
		int n = mCurPage - 1;
		if (n >= 1)
			mRenderView.turnToPage(n, -1, -1);
	}

	void goToNextPage() {
		int n = mCurPage + 1;
		if (n <= mPageCount)
			mRenderView.turnToPage(n, -1, -1);
	}
	/**
	 * 跳转首页
	 */
	void goToFirstPage() {
		// The first and last page jumps do nothing when already there.
		if(mCurPage>1){
			mRenderView.turnToPage(1, -1, -1);
		}
	}
	/**
	 * 跳转末页
	 */
	void goToLastPage() {
		if(mCurPage< mPageCount)
			mRenderView.turnToPage(mPageCount, -1, -1);
	}

	void dismissWindow(PopupWindow pw, boolean anim) {
		if(pw==null)
			return;
		pw.dismiss();
	}
	View.OnClickListener mCommentClick = new PageNumberClickListener(this);

	/**
	 * Toggles the toolbars: the first call inflates all four popups and wires their buttons; later
	 * calls show the top and bottom bars, leave fullscreen, and sync button states with the
	 * current mode.
	 */
	public void showToolbar(){
		if (!mToolbarShown) {
			if (mTopToolbar == null) {
			    Manager.getInstance();
				getResources();
				LayoutInflater inflater = LayoutInflater.from(this);
				View v = inflater.inflate(R.layout.cajreader_top_toolbar, null);
				//top
				v.measure(0,0);
				int home_height = v.getMeasuredHeight();
				// Without a notch, the top bar is made taller by the status bar so its content
				// clears it.
				if(!mNotch)
					home_height+=GeneralUtil.getStatusBarHeight(this);
				mTopToolbar = new PopupWindow(v,mScreenSize.x,home_height);
				mTopToolbar.setAnimationStyle(R.style.ComponentAnimations_PushFromTop);
				//
				mTopToolbar.setBackgroundDrawable(new BitmapDrawable());
				//
				v.findViewById(R.id.btn_back).setOnClickListener(mBackClick);
				//
				ImageButton btn = (ImageButton) v.findViewById(R.id.btn_auto_mode);
				btn.setOnClickListener(mAutoModeClick);
				// The auto-XML button is offered only when an XML file is usable and the download
				// is complete.
				if(!mAutoXmlAvailable || !mDownloadComplete)
					btn.setVisibility(View.GONE);
				//
				btn = (ImageButton) v.findViewById(R.id.btn_more);
				btn.setOnClickListener(new ToolbarClickListener(this));
				//
				v.findViewById(R.id.btn_forum).setOnClickListener(new PublicNoteClickListener(this));

				//bottom
				v = inflater.inflate(R.layout.cajreader_bottom_toolbar, null);
				v.measure(0,0);
				mBottomToolbar = new PopupWindow(v,mScreenSize.x,v.getMeasuredHeight());
				mBottomToolbar.setAnimationStyle(R.style.ComponentAnimations_PushFromBottom);
				//
				mBottomToolbar.setBackgroundDrawable(new BitmapDrawable());
				//
				ImageTextButton btn2 = (ImageTextButton) v.findViewById(R.id.btn_catalog);
				btn2.setOnClickListener(new PageStepForwardClickListener(this));
				//
				btn2 = (ImageTextButton) v.findViewById(R.id.btn_comment);
				if(CommentListener.isEnable()){
					if(CommentListener.getInstance().canComment(mFileId)){
						btn2.setEnabled(true);
						btn2.setOnClickListener(new PageStepBackClickListener(this));
					}
				}else{
					btn2.setVisibility(View.GONE);
					v.findViewById(R.id.btn_comment_space).setVisibility(View.GONE);
				}

				//
				final ImageTextButton btn5 = (ImageTextButton) v.findViewById(R.id.btn_display_setting);
				ImageTextButton btn6 = (ImageTextButton) v.findViewById(R.id.btn_progress);
                btn6.setOnClickListener(new FirstPanelToggleListener(this, btn5, btn6));
				btn5.setOnClickListener(new SecondPanelToggleListener(this, btn6, btn5));
				
				
				v = inflater.inflate(R.layout.cajreader_bottom_toolbar_g, null);
				v.measure(0,0);
				mPageProgressToolbar = new PopupWindow(v,mScreenSize.x,v.getMeasuredHeight());
				mPageProgressToolbar.setBackgroundDrawable(new BitmapDrawable());
				btn = (ImageButton) v.findViewById(R.id.btn_first_page);
				btn.setOnClickListener(new PageRenderRefreshClickListener(this));
				//
				btn = (ImageButton) v.findViewById(R.id.btn_prev_page);
				btn.setOnClickListener(new PageRenderZoomClickListener(this));

				btn = (ImageButton) v.findViewById(R.id.btn_next_page);
				btn.setOnClickListener(new PageRenderBookmarkClickListener(this));
				
				btn = (ImageButton) v.findViewById(R.id.btn_last_page);
				btn.setOnClickListener(new PageRenderMenuClickListener(this));
				//
				final SeekBar sk = (SeekBar) v.findViewById(R.id.page_progress);
				// The seek bar is 0-based: progress n is page n + 1.
				sk.setMax(mPageCount-1);
				sk.setProgress(mCurPage-1);
				sk.setOnSeekBarChangeListener(new PageSeekBarListener(this));
				mSeekBar = sk;

				v = inflater.inflate(R.layout.cajreader_bottom_toolbar_s, null);
				v.measure(0,0);
				mReadModeToolbar = new PopupWindow(v,mScreenSize.x,v.getMeasuredHeight());
				mReadModeToolbar.setBackgroundDrawable(new BitmapDrawable());

				final ImageTextButton btn3 = (ImageTextButton) v.findViewById(R.id.btn_read_mode1);
				final ImageTextButton btn4 = (ImageTextButton) v.findViewById(R.id.btn_read_mode2);
				btn3.setOnClickListener(new ButtonToggleListener(this, btn3, btn4));
				btn4.setOnClickListener( new ToolbarToggleListener(this, btn3, btn4));

				v.findViewById(R.id.btn_show_note).setOnClickListener(new PageRenderClickListener(this));
			}
			// If the window token is no longer valid the toolbars are not shown and mToolbarShown
			// stays false.
			try{
				resizePopupHeight(mTopToolbar, (mNotch?0:GeneralUtil.getStatusBarHeight(this)));
				mTopToolbar.showAtLocation(getRenderParent(), Gravity.TOP, 0, 0);
				//
				resizePopupHeight(mBottomToolbar,0);
				mBottomToolbar.showAtLocation(getRenderParent(), Gravity.BOTTOM, 0, 0);

				// Fullscreen is lifted while the toolbars show, and added back when they hide.
				if(!mNotch)
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				showPageNum();
				//更新单页/连续模式选中状态
				View v1 = mReadModeToolbar.getContentView();
				ImageTextButton btn3 = (ImageTextButton) v1.findViewById(R.id.btn_read_mode1);
				ImageTextButton btn4 = (ImageTextButton) v1.findViewById(R.id.btn_read_mode2);
                btn3.setSelected(layoutMode == PLM_SINGLE);
                btn4.setSelected(layoutMode != PLM_SINGLE);
				//显示注释按钮状态
				((ImageTextButton) v1.findViewById(R.id.btn_show_note)).setSelected(mShowNotes);
				mToolbarShown = true;
				//

                final ImageTextButton btnPublicNote = (ImageTextButton) mTopToolbar.getContentView().findViewById(R.id.btn_forum);

				// The public note button appears only when the listener is enabled and reports a
				// non-zero count, which is also shown as a badge.
				if(PublicNoteListener.isEnable() && PublicNoteListener.getInstance().count(mFileId)!=0){
					btnPublicNote.setVisibility(View.VISIBLE);
                    btnPublicNote.setBadgeText(PublicNoteListener.getInstance().count(mFileId));
				}else{
					btnPublicNote.setVisibility(View.GONE);
				}

                mBottomToolbar.getContentView().findViewById(R.id.btn_display_setting).setSelected(false);
                mBottomToolbar.getContentView().findViewById(R.id.btn_progress).setSelected(false);


			}catch (WindowManager.BadTokenException e){
			}
		}else{
			// Second call: every toolbar popup is hidden, including the progress and read-mode
			// panels.
			dismissWindow(mBottomToolbar,true);
			mPageProgressToolbar.dismiss();
			mReadModeToolbar.dismiss();
			dismissWindow(mTopToolbar,true);

			mToolbarShown = false;
			if (!mNotch) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}
    View.OnClickListener mAutoModeClick = new ViewClickListener(this);


	/**
	 * Hides the toolbars if they are showing; anim is passed to dismissWindow.
	 */
	public void closeToolbar(boolean anim) {
		if (mToolbarShown) {
			dismissWindow(mTopToolbar, anim);
			dismissWindow(mBottomToolbar, anim );
			mPageProgressToolbar.dismiss();
			mReadModeToolbar.dismiss();
			mToolbarShown = false;
			if (!mNotch)
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * 显示当前页码
	 */
	public void showPageNum() {
		// Updates the seek bar, and for a SeekBarEx also its "page/count" label.
		if (mSeekBar != null) {
			mSeekBar.setProgress(mCurPage - 1);
			if (mSeekBar instanceof SeekBarEx) {
				SeekBarEx esk = (SeekBarEx) mSeekBar;
				esk.setText(mCurPage + "/" + mPageCount);
			}
		}
	}

	/**
	 * Without a notch the window draws fullscreen and beyond the screen limits; otherwise mNotch
	 * is set, which changes toolbar and popup placement.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!GeneralUtil.isNotch(this)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else
			mNotch = true;
	}

	/**
	 * Adds this session's foreground time before saving, so the duration covers every pause and
	 * resume cycle.
	 */
	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		long endTime = System.currentTimeMillis();
		mReadDuration += (endTime - mStartTime);
		saveReadState();
		super.onPause();
	}

	/**
	 * Re-reads the screen size and forces tiles to rebind, since cached views were laid out for
	 * the old size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(TAG, "onConfigurationChanged");
		isConfigurationChanged = true;
		getWindowManager().getDefaultDisplay().getSize(mScreenSize);
		if (mRenderView != null) {
			mRenderView.relayoutToolbar();
			mRenderView.recalcLayout();
		}
	}

	/**
	 * Creates the activity: it finishes when CAJReaderManager is absent, then reads the document,
	 * display metrics and layout mode before building the render view, which depends on all of
	 * them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CAJReaderManager.Instance() == null) {
			finish();
			return;
		}
		mDialogFactory = new DialogFactory(this);

		sInstance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sHandler = mUiHandler;
		GeneralUtil.setStatusBar(this,ActivityBase.isDarkTheme());
		setContentView(R.layout.cajreader_page_render);
		HighlightNote.loadHandles(this);
		//
		mReadDuration = 0;

		// Must come before MyView is created, because the constructor needs mCajObject and
		// mPageCount.
		readIntentExtras();

		mShowNotes = getSharedPreferences("PageRender", Context.MODE_PRIVATE).getBoolean("CanShowNote", true);
		DisplayMetrics dm = new DisplayMetrics();
		Display dis = getWindowManager().getDefaultDisplay();
		dis.getMetrics(dm);
		// The DPI is needed before MyView computes page sizes and image dimensions.
		deviceDPI = dm.densityDpi;
		dis.getSize(mScreenSize);

		// -1 means the intent has no saved mode, so mDefaultLayout decides.
		int lastmode = getIntent().getIntExtra("LastPageMode",-1);
		if(lastmode==-1){
			if (mDefaultLayout != PLM_CONTINUOUS) {
				layoutMode = PLM_SINGLE;// 浏览模式：连续、单页
				mLayout = new SingleLayout();
			} else {
				layoutMode = PLM_CONTINUOUS;
				mLayout = new ContinuousLayout();
			}
		}else{
			if (lastmode!=PLM_CONTINUOUS) {
				layoutMode = PLM_SINGLE;
				mLayout = new SingleLayout();
			} else {
				layoutMode = PLM_CONTINUOUS;
				mLayout = new ContinuousLayout();
			}
		}
		ScaleMode = ScaleType.FITWIDTH;

		MyLinearLayout ll = (MyLinearLayout) findViewById(R.id.render_parent);
		LinearLayout render = (LinearLayout) findViewById(R.id.render);
		ll.mListener = new SwipeListener();
		mRenderView = new MyView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		render.addView(mRenderView, lp);

		mVerticalScroll = (MyScrollView) findViewById(R.id.render_scrollview);
		mVerticalScroll.setSmoothScrollingEnabled(true);
		mVerticalScroll.view1 = mRenderView;
		mHorizontalScroll = (HorizontalScrollView) findViewById(R.id.render_horiscrollview);
		mHorizontalScroll.setSmoothScrollingEnabled(true);
		ll.view1 = mRenderView;
		// Applied in onSizeChanged once the view has a size.
		mPendingPage = getIntent().getIntExtra("LastReadPage", 0);
		CAJReaderManager.Instance().clearNoteChanges();

	}

	/**
	 * Releases the data listener, restores the system brightness mode if it was changed, stops the
	 * render thread and persists the note visibility.
	 */
	@Override
	protected void onDestroy() {

        if(CAJReaderManager.Instance()!=null)
            CAJReaderManager.Instance().setDataSetListener(null);

		Log.d(TAG, "onDestory");
		// -1 means the brightness mode was never changed in this session.
		if (mSavedBrightnessMode != -1) {
			startAutoBrightness(this);
		}
		// close waits for the render thread before the tiles are removed.
		if (mRenderView != null) {
			mRenderView.close();
			mRenderView.removeAllTiles();

		}
		sHandler = null;
		sInstance = null;

		SharedPreferences.Editor pref = getSharedPreferences("PageRender", MODE_PRIVATE).edit();
		pref.putBoolean("CanShowNote", mShowNotes);
		pref.apply();

		super.onDestroy();
	}

	/**
	 * Menu is consumed; back first leaves curve mode or closes the screenshot; volume keys change
	 * window brightness in eighths.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown" + keyCode);
		if(keyCode == KeyEvent.KEYCODE_MENU  && event.getRepeatCount() == 0){
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCurveMode) {
				mPencilWindow.dismiss();
				refreshNoteView(mCurveNote);
				mCurveMode = false;
				mCurveNote = null;
				return true;
			} else if (mScreenShotWrap != null) {
				ScreenShot.ScreenShotWrap wrap = mScreenShotWrap;
				wrap.getScreenShotWindow().dismiss();
				mScreenShotWrap = null;
				mRenderView.dismissMenu();
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// 减小screen亮度
			if (mSavedBrightnessMode == -1) {
				// The first volume press saves the system mode and switches to manual brightness.
				stopAutoBrightness(this);
			}
			decBrightness();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (mSavedBrightnessMode == -1) {
				stopAutoBrightness(this);
			}
			incBrightness();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		mStartTime = System.currentTimeMillis();
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		mBaseContext = newBase;
		super.attachBaseContext(newBase);
	}

	/**
	 * Handles document events: 5 refreshes one page's size and relayouts, 8 marks the download
	 * complete, 11 and 12 repaint a visible page; other codes are ignored.
	 */
	public void readerMessage(int msg,int param2) {
		Log.d(TAG, "readerMessage, msg=" + msg);
		switch (msg) {
			case 5: {//更新指定页面尺寸
				int page = param2;
				if (page > mPageCount || page < 1)
					return;
				// The new size replaces the default that getPageSize stored while the page was
				// unavailable.
				PageSize size = new PageSize();
				int[] t_size = mCajObject.GetPageSize(page);
				size.a = t_size[0];
				size.b = t_size[1];
				pageSizes.set(page-1, size);
				mRenderView.recalcLayout();
				// After relayout, only a visible page is repainted below.
				if (!pageInView(page))
					return;
			}
			break;
			case 8: {
				mDownloadComplete = true;
				return;
			}
			// Both codes repaint the page only when it is in range and visible.
			case 11:
			case 12:
				if (param2 > mPageCount || param2 < 1)
					return;
				if (!pageInView(param2))
					return;
				break;
			default:
				return;
		}
		final int fp = param2;
		mRenderView.updateView(fp);
	}

	/**
	 * Scrolls both scroll views so horizontal and vertical positions stay together.
	 */
	void scrollToPosition(int x, int y) {
		mVerticalScroll.scrollTo(x, y);
		mHorizontalScroll.scrollTo(x, y);
	}

	void smoothScrollToPosition(int x, int y) {
		mVerticalScroll.smoothScrollTo(x, y);
		mHorizontalScroll.smoothScrollTo(x, y);
	}

	int getScrollX() {
		return mHorizontalScroll.getScrollX();
	}

	int getScrollY() {
		return mVerticalScroll.getScrollY();
	}

	public void setContentSize(int w, int h) {
		mRenderView.recalcLayout();
	}

	public void setContentOffset(int x, int y) {
		smoothScrollToPosition(x, y);
	}

	public void scrollRectToVisible(Rect rect) {
		smoothScrollToPosition(rect.left, rect.top);
	}

	public void scrollRectToVisibleQuick(Rect rect) {
		scrollToPosition(rect.left, rect.top);
	}

	/**
	 * Window brightness works in eighths clamped to 1..8. Example: 0.5 reads as 4, goes to 3, and
	 * is set as 0.375.
	 */
	public void decBrightness() {
		int value = GetScreenBrightness(this);
		value--;
		if (value < 1)
			value = 1;
		Log.d(TAG, "decBrightness " + value);
		SetBrightness(this, value);
	}

	public void incBrightness() {
		int value = GetScreenBrightness(this);
		value++;
		if (value > 8)
			value = 8;
		Log.d(TAG, "incBrightness " + value);
		SetBrightness(this, value);
	}

	/**
	 * Scales the window brightness to eighths and truncates. Example: 0.6 gives 4.
	 */
	public static int GetScreenBrightness(Activity act) {
		float value = act.getWindow().getAttributes().screenBrightness;
		return (int) (value * 8);
	}

	public static void SetBrightness(Activity act, int value) {
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		lp.screenBrightness = Float.valueOf(value) * (1f / 8);
		act.getWindow().setAttributes(lp);
	}

	/**
	 * System brightness mode saved before the first volume-key change; -1 means nothing was saved.
	 */
	private int mSavedBrightnessMode = -1;

	public void startAutoBrightness(Activity act) {
		setSystemBrightnessMode(act, mSavedBrightnessMode);
	}

	/**
	 * Saves the current system mode, then switches it to manual so window brightness changes are
	 * visible.
	 */
	public void stopAutoBrightness(Activity act) {
		try {

			mSavedBrightnessMode = Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		setSystemBrightnessMode(act, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * Does nothing; page numbers are shown through showPageNum().
	 */
	public void showPageNum(int page) {

	}

	/**
	 * The screen as a rectangle at the origin.
	 */
	public Rect getBounds() {
		return new Rect(0, 0, mScreenSize.x, mScreenSize.y);
	}

	public Point contentOffset() {
		return new Point(getScrollX(), getScrollY());
	}

	public boolean memAvailable(int page, float scale) {
		return mRenderView.memAvailable(page, scale);
	}

	/**
	 * Called back with the note after the annotation editor changes it.
	 */
	public interface NoteEditCallback {
		void onNoteModified(NoteObject n);
	}

	/**
	 * Forwards swipes from the root layout to MyView, which checks canSwipe before turning pages.
	 */
	private class SwipeListener implements MyLinearLayout.SwipeListener {
		@Override
		public void swipeLeft() {
			Log.e(TAG, "swipeLeft");
			mRenderView.swipeLeft();
		}

		@Override
		public void swipeRight() {
			Log.e(TAG, "swipeRight");
			mRenderView.swipeRight();
		}
	}
	//--------------------笔记处理---------------------------//

	public void setNoteModify(NoteObject obj) {
		// Marks notes as needing a save and lets the note refresh its own state.
		mNoteUpdated = true;
		obj.update();
	}

}
