/*
 * Wraps each subclass's layout in a shared frame that holds a custom ActionBar above a container,
 * and forwards title, image, text, visibility and click settings to that ActionBar. onCreate
 * inflates the frame first, then finds the bar and the container through the overridden
 * findViewById, which searches the frame before the window. Each setContentView overload adds the
 * content to the container and then installs the frame through SelfActivity, so the frame appears
 * only once a subclass sets content. A network state is read at creation and updated by
 * onNetChange, and isNetConnect turns it into a boolean and a toast.
 */
package com.drarorel.industry.common.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.NetBroadcastReceiver;
import com.drarorel.industry.common.utils.NetUtil;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.ActionBar;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * ActionBar Activity基类
 */
public abstract class ActionBarActivity extends SelfActivity implements NetBroadcastReceiver.NetEvevt{
	/**
	 * Static, so it refers only to the instance whose onCreate ran last; it is a separate field
	 * from the same-named ones in the fragment base classes.
	 */
	public static NetBroadcastReceiver.NetEvevt evevt;//监听事件


    // 主要内容
    private View mContent;

    /**
     * The inflated activity_actionbar frame; findViewById dereferences it, so it must be set
     * before any lookup.
     */
    private View mParent;
    private AutoLinearLayout mLayoutContainer;
    // ActionBar
    private ActionBar mActionBar;
    /**
     * These fields hide the same-named fields of SelfActivity; both sets get the same values in
     * onCreate, but code in SelfActivity, such as getmScreenDensity, reads its own copies.
     */
    protected LayoutInflater mInflater;
    protected WindowManager mWindowManager;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected float mScreenDensity;
    protected float mScaledDensity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the window content is set, which here happens only when a subclass calls
        // setContentView, so the window gets no system title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent because it becomes the window content later in setContentView;
        // it must precede the lookups below because findViewById dereferences mParent.
        mParent = this.getLayoutInflater().inflate(R.layout.activity_actionbar, null);
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mLayoutContainer = (AutoLinearLayout) findViewById(R.id.actionbar_container);
        // ActionBar获取焦点，避免EditText自动弹出键盘
        setActionBarFocusable(true);

        // 获取屏幕宽高
        mInflater = LayoutInflater.from(this);
        mWindowManager = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mScreenDensity = dm.density;
        mScaledDensity = dm.scaledDensity;
        //===== 用于网络判断
        evevt = this;
        // Reads the current state once; a state of -1 shows the no-network toast during creation.
        inspectNet();
    }

    /**
     * 先从自己的View中寻找，如果找不到这个id的View，
     * 然后从Activity中寻找
     *
     * @param id
     * @param <T>
     * @return T extends View
     */
    @Override
    public <T extends View> T findViewById(int id) {
        // Searching the frame first lets the bar and any added content be found before the frame
        // is attached to the window; a miss falls back to the normal activity lookup.
        T v = (T) mParent.findViewById(id);
        if (v == null) {
            return super.findViewById(id);
        } else {
            return v;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        mContent = getLayoutInflater().inflate(layoutResID, null);
        // Each call adds another child to the container without removing earlier content.
        mLayoutContainer.addView(mContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Goes through SelfActivity.setContentView(View), which attaches the frame and then runs
        // initViews, setListener and initContent, so those hooks already see the content.
        super.setContentView(mParent);
    }

    @Override
    public void setContentView(View view) {
        mContent = view;
        mLayoutContainer.addView(view);
        super.setContentView(mParent);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContent = view;
        mLayoutContainer.addView(view, params);
        super.setContentView(mParent);
    }

    /**
     * 获得父类的ActionBar
     *
     * @return ActionBar
     */
    public ActionBar getDefaultActionBar() {
        return mActionBar;
    }

    /**
     * 设置ActionBar的显示方式
     *
     * @param mode Mode
     */
    public void setMode(ActionBar.Mode mode) {
        mActionBar.setMode(mode);
    }


    /**
     * 获得显示方式
     *
     * @return Mode
     */
    public ActionBar.Mode getMode() {
        return mActionBar.getMode();
    }


    /**
     * 获得标题View
     *
     * @return TextView
     */
    public TextView getTitleView() {
        return mActionBar.getTitleView();
    }

    /**
     * 获得左侧ImageView
     *
     * @return ImageView
     */
    public ImageView getLeftView() {
        return mActionBar.getLeftView();
    }

    /**
     * 获得右侧ImageView
     *
     * @return ImageView
     */
    public ImageView getRightImageView() {
        return mActionBar.getRightImageView();
    }

    /**
     * 获得右侧TextView
     *
     * @return TextView
     */
    public TextView getRightView() {
        return mActionBar.getRightView();
    }

    /**
     * 设置ActionBar对用户是否可见
     *
     * @param visibility true表示可见，false表示不可见
     */
    public void setActionBarVisible(boolean visibility) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        if (visibility) {
            mActionBar.setVisibility(View.VISIBLE);
        } else {
            mActionBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置ActionBar获取焦点与否，避免EditText自动弹出键盘
     *
     * @param focus true表示ActionBar获取焦点，false表示清除焦点
     */
    public void setActionBarFocusable(boolean focus) {
        mActionBar.setFocusable(focus);
        // Focusable in touch mode is needed too, otherwise requestFocus is refused while the
        // device is in touch mode and an EditText could take focus instead.
        mActionBar.setFocusableInTouchMode(focus);
        if (focus) {
            mActionBar.requestFocus();
        } else {
            mActionBar.clearFocus();
        }
    }

    /**
     * 设置左侧图片资源
     *
     * @param resId Resource id
     */
    public void setLeftImageResource(int resId) {
        mActionBar.setLeftImageResource(resId);
    }

    /**
     * 设置左侧图片
     *
     * @param bitmap Bitmap
     */
    public void setLeftImageBitmap(Bitmap bitmap) {
        mActionBar.setLeftImageBitmap(bitmap);
    }

    /**
     * 设置左侧图片
     *
     * @param drawable Drawable
     */
    public void setLeftImageDrawable(Drawable drawable) {
        mActionBar.setLeftImageDrawable(drawable);
    }

    /**
     * 设置是否显示图片按钮
     *
     * @param visibility int
     */
    public void setLeftVisibility(int visibility) {
        mActionBar.setLeftVisibility(visibility);
    }


    /**
     * 设置标题
     *
     * @param title CharSequence
     */
    @Override
    public void setTitle(CharSequence title) {
        // Sends titles to the custom bar instead of the window title; Activity.setTitle(int)
        // resolves the string and calls this method, so it ends up here as well.
        mActionBar.setTitle(title);
    }

    /**
     * 设置标题是否可点击
     *
     * @param clickable
     */
    public void setTitleClickable(boolean clickable) {
        mActionBar.setTitleClickable(clickable);
    }

    /**
     * 设置右侧文字
     *
     * @param text CharSequence
     */
    public void setRightText(CharSequence text) {
        mActionBar.setRightText(text);
    }

    /**
     * 设置右侧字符串
     *
     * @param resId Resource id
     */
    public void setRightText(int resId) {
        // The text is resolved through getResources, which SelfActivity overrides to use a default
        // configuration.
        mActionBar.setRightText(getResources().getText(resId));
    }


    /**
     * 设置右侧图片
     *
     * @param resId Resource id
     */
    public void setRightImageResource(int resId) {
        mActionBar.setRightImageResource(resId);
    }

    /**
     * 设置右侧图片
     *
     * @param bitmap Bitmap
     */
    public void setRightImageBitmap(Bitmap bitmap) {
        mActionBar.setRightImageBitmap(bitmap);
    }


    /**
     * 设置右侧图片
     *
     * @param drawable Drawable
     */
    public void setRightImageDrawable(Drawable drawable) {
        mActionBar.setRightImageDrawable(drawable);
    }

    /**
     * 设置是否显示图片
     *
     * @param visibility int
     */
    public void setRightImageVisibility(int visibility) {
        mActionBar.setRightImageVisibility(visibility);
    }

    /**
     * 设置是否显示文字
     *
     * @param visibility int
     */
    public void setRightVisibility(int visibility) {
        mActionBar.setRightVisibility(visibility);
    }


    /**
     * 设置左侧监听事件
     *
     * @param listener View.OnClickListener
     */
    public void setOnLeftClickListener(View.OnClickListener listener) {
        mActionBar.setOnLeftClickListener(listener);
    }

    /**
     * 设置标题监听事件
     *
     * @param listener View.OnClickListener
     */
    public void setOnTitleClickListener(View.OnClickListener listener) {
        mActionBar.setOnTitleClickListener(listener);
    }


    /**
     * 设置右侧TextView监听事件
     *
     * @param listener View.OnClickListener
     */
    public void setOnRightClickListener(View.OnClickListener listener) {
        mActionBar.setOnRightClickListener(listener);
    }

    /**
     * 设置右侧ImageView监听事件
     *
     * @param listener View.OnClickListener
     */
    public void setOnRightImageClickListener(View.OnClickListener listener) {
        mActionBar.setOnRightImageClickListener(listener);
    }


	//====================================== 网络状态判断
    private int netMobile;

	/**
	 * 判断网络
	 */
	public boolean inspectNet(){
		// isNetConnect only tells apart 1, 0, -1 and every other value of what NetUtil returns
		// here.
		this.netMobile= NetUtil.getNetWorkState(this);
		return isNetConnect();
	}

	@Override
	public void onNetChange(int netMobile) {
		this.netMobile = netMobile;
		// The result is discarded; the call is kept for its side effect, the toast when the new
		// state is -1.
		isNetConnect();
	}

	/**
	 * 网络判断
	 * @return  是否有网
	 */
	public boolean isNetConnect(){
		// 1 or 0 returns true, -1 shows the no-network toast and returns false, and any other
		// value returns false without a toast; for example onNetChange(-1) toasts while
		// onNetChange(2) shows nothing.
		if (netMobile== 1) {
			return true;
		} else if (netMobile== 0) {
			return true;
		} else if (netMobile== -1) {
			UIUtils.showCommonToast(R.mipmap.emptypage_nonetwork_background);
			return false;
		}
		return false;
	}
}
