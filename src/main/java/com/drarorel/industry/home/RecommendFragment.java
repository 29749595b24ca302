/*
 * Shows a web page in a WebView inside a pull-to-refresh layout and lets that page open native
 * screens. The URL comes from the constructor. onActivityCreated configures the WebView, loads the
 * URL and installs the clients. Those clients keep same-host links in the view, hand other hosts
 * to an ACTION_VIEW intent, blank out requests that ADFilterTool flags, and switch the empty
 * layout by load progress. The page calls the methods exposed under the name "android" on a
 * WebView background thread, so each method hops to the UI thread before it starts an activity
 * built from its arguments. getH5ViewPagerInfo stores the page's carousel bounds, and the touch
 * listener reads them to decide whether the parent may intercept a gesture.
 */
package com.drarorel.industry.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.ADFilterTool;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.ScreenUtil;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.utils.fragmentutils.BackHandledFragment;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.SuperSwipeRefreshLayout;
import com.drarorel.industry.home.bean.PagerDesc;
import com.drarorel.industry.order.OrderArticleContentActivity;
import com.drarorel.industry.order.PeriodicalAddActivity;
import com.drarorel.industry.order.PeriodicalCoverActivity;
import com.drarorel.industry.order.ThemeArticleListActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RecommendFragment extends BackHandledFragment {
	/**
	 * Set in onCreate from getActivity(), and passed to ADFilterTool for every intercepted
	 * request.
	 */
	private Context mContext;
	private SuperSwipeRefreshLayout superSwipeLayout;
	private WebView webView;//声明WebView变量
	/**
	 * Stays null when the no-argument constructor is used; then nothing is loaded, and isSameHost
	 * returns false, so every clicked link opens outside the WebView.
	 */
	private String mUrl;
	private EmptyLayout emptyRecommend;

	/**
	 * The five lists are cleared and refilled with exactly one entry by expertAction_Android and
	 * laboratoryAction_Android, so index 0 of each list describes the same single search
	 * condition.
	 */
	private ArrayList<String> nameList = new ArrayList<>();
	private ArrayList<String> nameChineseList = new ArrayList<>();
	private ArrayList<String> extendTypeList = new ArrayList<>();
	private ArrayList<String> extendTypeChieseList = new ArrayList<>();
	private ArrayList<String> valueList = new ArrayList<>();
	/**
	 * Null until the page calls getH5ViewPagerInfo. It is written on the JavaScript bridge thread
	 * and read by the touch listener on the UI thread.
	 */
	private PagerDesc mPagerDesc;

	public RecommendFragment() {
	}

	public RecommendFragment(String mUrl) {
		this.mUrl = mUrl;
	}

	@Override
	public boolean onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return false;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_recommend, null);
		initView(view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Only looks up the three views; they are configured in onActivityCreated, which runs after
	 * onCreateView.
	 */
	private void initView(View view) {
		superSwipeLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.super_swipe_layout);
		webView = (WebView) view.findViewById(R.id.web_view);
		emptyRecommend = (EmptyLayout) view.findViewById(R.id.empty_recommend);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		WebSettings settings = webView.getSettings();

		// 设置WebView属性，能够执行JavaScript脚本
		settings.setJavaScriptEnabled(true);
		// 支持通过JS打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 开启DOM storage
		settings.setDomStorageEnabled(true);

		// 允许访问文件
		settings.setAllowFileAccess(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		settings.setAppCacheEnabled(true);

		settings.setDatabaseEnabled(true);

		// 设置默认文本编码
		settings.setDefaultTextEncodingName("UTF-8");


		// 设置WebView推荐使用的窗口，使HTML页面自适应屏幕
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// 开启地理
		settings.setGeolocationEnabled(true);
		// 添加JS监听 JS代码里通过 android.xxx 调用本类方法
		webView.addJavascriptInterface(this, "android");

		LogUtils.e("==========mUrlh5  1>>>>>>>>>>>" + mUrl);
		// 加载页面
		try {
			if (!TextUtils.isEmpty(mUrl)) {
				if (!mUrl.contains("https")) {
					LogUtils.e("=========mUrlh5  2>>>>>>>>>>>>" + mUrl.replace("http", "https"));
					webView.loadUrl(mUrl.replace("http", "https"));
				} else {
					LogUtils.e("=========mUrlh5  3>>>>>>>>>>>>" + mUrl);
					webView.loadUrl(mUrl);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (Build.VERSION.SDK_INT >= 21) {
			// 5.0以上默认不允许https页面加载http资源，这里设为始终允许
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link to another host goes to whatever app handles ACTION_VIEW, and the catch
				// covers the case where none does. Returning true in both branches stops the
				// WebView from loading the original URL itself.
				if (!isSameHost(url)) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				// Same-host links are loaded again with the same http-to-https rewrite used for
				// the first page.
				if (!url.contains("https")) {
					view.loadUrl(url.replace("http", "https"));
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// The lowercased URL is used both for the ad check and for the default handling.
				// An empty WebResourceResponse with null MIME type, encoding and data stands in
				// for a blocked request, while the super call leaves normal loading to the
				// WebView.
				String hackUrl = url.toLowerCase();
				//判断是否为广告请求，是就拦截
				if (ADFilterTool.hasAd(mContext, hackUrl)) {
					return new WebResourceResponse(null, null, null);
				}
				return super.shouldInterceptRequest(view, hackUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书校验失败时取消加载
				handler.cancel();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 75% progress or more the error type is set to 4, and below that it is set to
				// 2. For example, progress 60 gives 2 and progress 80 gives 4.
				if (newProgress >= 75) {
					try {
						// 4：隐藏加载布局
						emptyRecommend.setErrorType(4);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try {
						// 2：显示加载中
						emptyRecommend.setErrorType(2);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});

		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN keeps the matching ACTION_UP from stepping back a
				// second time.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (webView.canGoBack()) {
							webView.goBack();
							return true;
						}
					}
				}
				return false;
			}
		});

		//下拉刷新
		superSwipeLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				// reload() only starts the reload, so the spinner is cleared at once rather than
				// when the page finishes loading.
				webView.reload();
				superSwipeLayout.setRefreshing(false);
			}

			@Override
			public void onPullDistance(int distance) {

			}

			@Override
			public void onPullEnable(boolean enable) {

			}
		});

		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// getRawY is measured in screen coordinates, including the status bar, so the
				// threshold below adds the status-bar height.
				float mTouchY = motionEvent.getRawY();
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (null != mPagerDesc) {
						// pWidth holds bottom minus top, which is the carousel's height, and
						// hHeight adds it to top, which gives the carousel's bottom edge in page
						// units.
						int pWidth = mPagerDesc.getBottom() - mPagerDesc.getTop();
						DisplayMetrics dm = getResources().getDisplayMetrics();
						float density = dm.density;
						int statusBarHeight = ScreenUtil.getStatusBarHeight();
						int hHeight = mPagerDesc.getTop() + pWidth;
						// Worked example: top 10, bottom 210 and density 3 give hHeight 210 and
						// size 630. With a 72 px status bar, tHeight is 630 + 72 + 164 = 866, so a
						// touch at y 900 blocks parent interception and posts "scroll".
						int size = (int) (hHeight * dm.density);
						int tHeight = size + ScreenUtil.getStatusBarHeight() + (168 - 4);
						// 触摸点在H5轮播区域下方时不允许父布局拦截
						if (mTouchY > tHeight) {
							webView.requestDisallowInterceptTouchEvent(true);
							EventBus.getDefault().post("scroll");
						} else {
							webView.requestDisallowInterceptTouchEvent(false);
							EventBus.getDefault().post("noScroll");
						}
					}
				}
				// Returning false leaves the event to the WebView, so page scrolling and clicks
				// still work.
				return false;
			}
		});
	}

	private boolean isSameHost(String url) {
		if (TextUtils.isEmpty(mUrl) || url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost());
	}

	@JavascriptInterface
	public void getH5ViewPagerInfo(int pageVer_Left, int pageVer_Top, int pageVer_width, int pageVer_height) {
		// Converts left/top/width/height into edges, passed in the order top, left, right, bottom.
		// For example, left 0, top 50, width 360 and height 200 give right 360 and bottom 250.
		mPagerDesc = new PagerDesc(pageVer_Top, pageVer_Left, pageVer_width + pageVer_Left, pageVer_height + pageVer_Top);
	}

	/***
	 * 文章详情 webView调用
	 *
	 * @param msgTime
	 * @param userID
	 * @param msgID
	 * @param subject
	 * @param author
	 * @param sourceIndex
	 * @param sourceKey
	 * @param productCode
	 * @param tableName
	 * @param fileName
	 * @param resourceType
	 */
	@JavascriptInterface
	public void articleAction_Android(String msgTime, String userID, String msgID, String subject, String author, String sourceIndex, String sourceKey, String productCode, String tableName, String fileName, String resourceType) {
		// Bridge calls arrive off the UI thread, so the intent is built and started inside
		// runOnUiThread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String pCode = productCode;

				Intent intent = new Intent();
				intent.putExtra("tablename", tableName);
				intent.putExtra("filename", fileName);

				if (TextUtils.isEmpty(fileName)) {
					pCode = productCode;
				} else {
					// A fileName of 32 or more characters sends resourceType as "productCode"; an
					// empty or shorter fileName sends productCode itself.
					if (fileName.length() >= 32) {
						pCode = resourceType;
					} else {
						pCode = productCode;
					}
				}
				intent.putExtra("productCode", pCode);
				intent.setClass(getActivity(), OrderArticleContentActivity.class);
				startActivity(intent);
			}
		});
	}

	/***
	 * 专题列表 webView调用
	 *
	 * @param themeCode 主题代码：{代码}
	 * @param title     导航名称：{导航名称}
	 */
	@JavascriptInterface
	public void themeAction_Android(String themeCode, String title) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				// Braces are stripped from both arguments, so "{abc}" becomes "abc" before it is
				// passed to Constants.getUrl and used as the title.
				intent.putExtra("url", Constants.getUrl(UIUtils.getIndustryCode(), "" + themeCode.replace("{", "").replace("}", "")));
				intent.putExtra("title", title.replace("{", "").replace("}", ""));
				intent.setClass(getActivity(), ThemeArticleListActivity.class);
				startActivity(intent);
			}
		});
	}

	/***
	 * 期刊列表 webView调用
	 *
	 * @param baseCode 刊程：{baseID}
	 * @param type     资源类型代码，如CJFD、CPFD、CCND、CYFD
	 * @param pubName  期刊名称 :传名称
	 */
	@JavascriptInterface
	public void journalAction_Android(String baseCode, String type, String pubName, String s) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The product strings have a bracketed list form such as "[CJFD, CCND]"; exactly
				// "[]" means there is nothing to match, and a toast is shown instead.
				if (UIUtils.getTypeProducts().equals("[]")) {
					UIUtils.showToast("传参失败，请确认");
				} else {
					LogUtils.e("===========journalAction_Android>>>>>>>>>>>>baseID:" + baseCode + "  type:" + type + "   pubname:" + pubName + "   typeStr:" + UIUtils.getTypeProducts() + "   codeStr:" + UIUtils.getCodeProducts());
					// 去掉首尾的方括号和空格后按逗号切分
					String s1 = UIUtils.getCodeProducts().substring(1, UIUtils.getCodeProducts().length() - 1);
					String newCodeStr = s1.replace(" ", "");

					String s2 = UIUtils.getTypeProducts().substring(1, UIUtils.getTypeProducts().length() - 1);
					String newTypeStr = s2.replace(" ", "");

					String[] codeArr = newCodeStr.split(",");
					String[] TypeArr = newTypeStr.split(",");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("type", type);
					bundle.putString("pubName", pubName);
					// "code" is baseCode directly followed by type, for example "ABC" + "CJFD"
					// gives "ABCCJFD".
					bundle.putString("code", baseCode + type);
					intent.setClass(getActivity(), PeriodicalCoverActivity.class);
					bundle.putString("from", "Add");

					// parentName maps type to a category. Categories without a case here, such as
					// 博士论文, start the cover activity with no "proCode" or "url". Inside each loop
					// a later match overwrites an earlier one.
					switch (parentName(type)) {
						case "期刊":
							for (int i = 0; i < TypeArr.length; i++) {
								if (TypeArr[i].equals("CJFD")) {
									bundle.putString("proCode", codeArr[i]);
									bundle.putString("url", Constants.URL_COMMON_PIC + type + "/small/" + baseCode + ".jpg");
								}
							}
							break;
						case "会议":
							for (int i = 0; i < TypeArr.length; i++) {
								if (TypeArr[i].equals("CPFD") || TypeArr[i].equals("IPFD")) {
									bundle.putString("proCode", codeArr[i]);
									// The cover URL uses the first 4 characters as a folder and
									// the first 13 as the file name. For example,
									// "ABCD123456789XY" gives ".../small/ABCD/ABCD123456789.jpg";
									// codes shorter than 13 characters get no "url".
									if (baseCode.length() >= 13) {
										bundle.putString("url", Constants.URL_COMMON_PIC + type + "/small/" + baseCode.substring(0, 4) + "/" + baseCode.substring(0, 13) + ".jpg");
									}
								}
							}
							break;
						case "报纸":
							for (int i = 0; i < TypeArr.length; i++) {
								if (TypeArr[i].equals("CCND")) {
									bundle.putString("proCode", codeArr[i]);
									// Newspaper covers use only the first 4 characters of
									// baseCode, and codes shorter than 4 characters get no "url".
									if (baseCode.length() >= 4) {
										bundle.putString("url", Constants.URL_COMMON_PIC + type + "/" + baseCode.substring(0, 4) + ".jpg");

									}
								}
							}
							break;
						case "年鉴":
							for (int i = 0; i < TypeArr.length; i++) {
								if (TypeArr[i].equals("CYFD")) {
									bundle.putString("proCode", codeArr[i]);
								}
							}
							break;
						case "图书":
							for (int i = 0; i < TypeArr.length; i++) {
								if (TypeArr[i].equals("CMBB")) {
									bundle.putString("proCode", codeArr[i]);
								}
							}
							break;
					}
					// The extras are attached only after the switch, so every key the switch added
					// is included.
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
	}

	/***
	 * 添加期刊 webView调用
	 *
	 */
	@JavascriptInterface
	public void journalThemeAction_Android() {
		// Takes no arguments from the page and only opens the add screen.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PeriodicalAddActivity.class);
				startActivity(intent);
			}
		});
	}

	/***
	 * 按作者检索专家 webView调用
	 *
	 */
	@JavascriptInterface
	public void expertAction_Android(String expertName) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Builds a single condition that searches field "AU" for the name. The braces are
				// stripped from the toolbar title but not from the searched value.
				nameList.clear();
				nameList.add("AU");
				nameChineseList.clear();
				nameChineseList.add("作者");
				extendTypeList.clear();
				extendTypeList.add("1");
				extendTypeChieseList.clear();
				extendTypeChieseList.add("并且");
				valueList.clear();
				valueList.add(expertName);
				Intent intent = new Intent();
				intent.setClass(getActivity(), SearchResultActivity.class);
				intent.putExtra("jump", "action");
				intent.putExtra("toolbartitle", expertName.replace("{", "").replace("}", ""));
				intent.putStringArrayListExtra("nameList", nameList);
				intent.putStringArrayListExtra("nameChineseList", nameChineseList);
				intent.putStringArrayListExtra("extendTypeList", extendTypeList);
				intent.putStringArrayListExtra("extendTypeChieseList", extendTypeChieseList);
				intent.putStringArrayListExtra("valueList", valueList);
				startActivity(intent);

			}
		});
	}

	/***
	 * 按单位检索机构 webView调用
	 *
	 */
	@JavascriptInterface
	public void laboratoryAction_Android(String name) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same one-condition layout as the expert search, but on field "AF". The unit name
				// is used unchanged as both the title and the value.
				nameList.clear();
				nameList.add("AF");
				nameChineseList.clear();
				nameChineseList.add("单位");
				extendTypeList.clear();
				extendTypeList.add("1");
				extendTypeChieseList.clear();
				extendTypeChieseList.add("并且");
				valueList.clear();
				valueList.add(name);
				Intent intent = new Intent();
				intent.setClass(getActivity(), SearchResultActivity.class);
				intent.putExtra("jump", "action");
				intent.putExtra("toolbartitle", name);
				intent.putStringArrayListExtra("nameList", nameList);
				intent.putStringArrayListExtra("nameChineseList", nameChineseList);
				intent.putStringArrayListExtra("extendTypeList", extendTypeList);
				intent.putStringArrayListExtra("extendTypeChieseList", extendTypeChieseList);
				intent.putStringArrayListExtra("valueList", valueList);
				startActivity(intent);

			}
		});
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	public String requestJson(String productCode, String tableName, String FileName) {
		// LinkedHashMap keeps insertion order, so the keys are written in the order they are put.
		// The result looks like {"SearchStateJson":{"StateID":"",…,"DNode":{"ProductCode":…}}}.
		// Gson by default leaves out keys whose value is null.
		Map<String, Object> map = new LinkedHashMap<>();
		Map<String, Object> SearchStateJsonMap = new LinkedHashMap<>();
		SearchStateJsonMap.put("StateID", "");
		SearchStateJsonMap.put("Platfrom", "");
		SearchStateJsonMap.put("QueryTime", "");
		SearchStateJsonMap.put("Account", "");
		SearchStateJsonMap.put("ClientToken", "");
		Map<String, Object> DNodeMap = new LinkedHashMap<>();
		DNodeMap.put("ProductCode", productCode);
		DNodeMap.put("Tablename", tableName);
		DNodeMap.put("Filename", FileName);
		SearchStateJsonMap.put("DNode", DNodeMap);
		map.put("SearchStateJson", SearchStateJsonMap);
		String json = new Gson().toJson(map);
		return json;
	}

	/***
	 * 根据数据库代码获得资源类型名称
	 *
	 * @param sql
	 * @return
	 */
	private String parentName(String sql) {
		// Matching is exact and case-sensitive, so "cjfd" falls through to "其他". A null sql throws
		// a NullPointerException on the first equals call.
		String type;
		if (sql.equals("CJFD")) {
			type = "期刊";
		} else if (sql.equals("CDFD")) {
			type = "博士论文";
		} else if (sql.equals("CMFD")) {
			type = "硕士论文";
		} else if (sql.equals("CPFD") || sql.equals("IPFD")) {
			type = "会议";
		} else if (sql.equals("CCND")) {
			type = "报纸";
		} else if (sql.equals("CYFD")) {
			type = "年鉴";
		} else if (sql.equals("CMBB")) {
			type = "图书";
		} else if (sql.equals("SNAD")) {
			type = "科技成果";
		} else if (sql.equals("SCPD")) {
			type = "中国专利";
		} else if (sql.equals("SOPD")) {
			type = "海外专利";
		} else if (sql.equals("SCSF")) {
			type = "国家标准";
		} else if (sql.equals("SCHF")) {
			type = "行业标准";
		} else if (sql.equals("SCSD")) {
			type = "中国标准";
		} else if (sql.equals("SOSD")) {
			type = "国外标准";
		} else if (sql.equals("CLKC")) {
			type = "法律法规";
		} else if (sql.equals("CRFD")) {
			type = "工具书";
		} else if (sql.equals("NEWS")) {
			type = "新闻动态";
		} else if (sql.equals("WWJD")) {
			type = "外文期刊";
		} else if (sql.equals("CPRO")) {
			type = "科研项目";
		} else if (sql.equals("CEXP")) {
			type = "专家";
		} else {
			type = "其他";
		}
		return type;
	}

}
