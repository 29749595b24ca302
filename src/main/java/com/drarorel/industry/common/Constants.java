/*
 * Holds the web service addresses as static strings that are built once, when the class is first
 * loaded. The private api method first resolves each base address, letting one system property
 * redirect every server to a single host. Each endpoint field then appends a path to one of those
 * bases. Because every field is a mutable, non-final static that is concatenated during
 * initialization, declaration order decides which values exist when a later field reads them. The
 * getUrl method builds the one address that needs runtime query values.
 */
package com.drarorel.industry.common;

public class Constants {

	/* 系统属性 industry.api（如 http://127.0.0.1:8765）替换下列基地址的协议与主机，未设置时用原地址 */
	private static String api(String url) {
		// The property is read only while the static fields initialize, so setting it after this
		// class has loaded changes no address.
		String base = System.getProperty("industry.api");
		// The pattern removes a lowercase scheme, "://" and everything up to the first slash, then
		// puts the property value in front of what remains. For example, "/HY_WebApi_s/api/V1" is
		// kept and appended to the base. A URL ending in a bare host and slash keeps only "/", and
		// one with no path keeps nothing, so the result is just the base. Because the kept path
		// starts with "/", a base that ends in a slash would yield a double slash. When the
		// property is set, the scheme is replaced too, so HTTP and HTTPS become the same string.
		return base == null ? url : base + url.replaceFirst("^[a-z]+://[^/]+", "");
	}

	/*接口地址 */
	public static String HTTP = api("http://service.example/HY_WebApi_s/api/V1");
	public static String HTTPS = api("https://service.example/HY_WebApi_s/api/V1");
	public static String HTTPS_ODATA = api("https://service.example/HY_WebApi_s/odata/V1");
	public static String HTTPS_ODATA_V2 = api("https://service.example/HY_WebApi_s/odata/V2");
	public static String HTTPS_V2 = api("https://service.example/HY_WebApi_s/api/V2");

	/**
	 * Each endpoint is a copy made by concatenation at load time. Assigning a new value to HTTPS
	 * or another base later does not change any field already built from it.
	 */
	public static String URL_CNKI_PUBLICKEY = Constants.HTTPS + "/Key/GetRSAKey"; //获取RSA公钥
	public static String URL_LOGIN = Constants.HTTPS + "/Account/Login";
	public static String URL_REGISTER = Constants.HTTPS + "/Account/Register";
	public static String URL_LOGIN_OUT = Constants.HTTPS + "/Account/Logout";
	
	public static String URL_NAV = Constants.HTTPS + "/Navigations/GetNavigation";
	public static String URL_INDUSTRY = Constants.HTTPS + "/HYTheme/GetThemeLables";
	public static String URL_ADD_NAV = Constants.HTTPS + "/Navigations/AddNavigation";
	public static String URL_UPDATE_INDUSTRY = Constants.HTTPS + "/Navigations/UpdateNavigation";
	public static String URL_NAV_DETAILS = Constants.HTTPS + "/HYDetail/GetDetailData";
	public static String URL_SAME_ARTICLE = Constants.HTTPS + "/HYDetail/GetSimiliarArticle";//相似文献
	/**
	 * This endpoint uses the V2 base while the similar-article endpoint above uses V1, so the two
	 * detail calls may hit different API versions.
	 */
	public static String URL_RELATE_ARTICLE = Constants.HTTPS_V2 + "/HYDetail/GetRelateArticle";//相关文献
	public static String URL_ORDEO_DATA = Constants.HTTPS + "/HYSearch/GetOrderData";
	public static String URL_SEARCH_ARTICLE = Constants.HTTPS + "/HYSearch/PostArticleData";
	public static String URL_SEARCH_TIPS = Constants.HTTPS + "/HYSug/GetSmartTips";//检索智能提示
	public static String URL_SEARCH_LOADMORE = Constants.HTTPS + "/HYSearch/PostScrollData";//分页加载数据
	public static String URL_GROUPCONFIG_ARTICLE = Constants.HTTPS + "/HYSearch/GetGroupConfigData";//获取分组信息
	public static String URL_GETGROUPDATA_ARTICLE = Constants.HTTPS + "/HYSearch/PostGroupData";//同步获取分组数据
	public static String URL_ORDER_PERIODICAL_PARENT = Constants.HTTPS + "/Industries/GetIndustry"; //订阅刊物行业分类数据;
	public static String URL_ORDER_PERIODICAL_ALL = Constants.HTTPS + "/HYPublication/GetPubList";
	public static String CHECK_COLLECT = Constants.HTTPS_V2 + "/MyCollect/ExistCollect";//判断当前文章是否被收藏
	public static String URL_ADD_COLLECT = Constants.HTTPS_V2 + "/MyCollect/AddMyCollect";//添加收藏
	public static String URL_GET_COLLECT = Constants.HTTPS_V2 + "/MyCollect/GetMyCollectEx";//获取收藏
	public static String URL_DELETE_COLLECT = Constants.HTTPS_V2 + "/MyCollect/DeleteCollect";//通过收藏id删除收藏
	/**
	 * The subscribe, unsubscribe and list publication endpoints use the OData V2 base, while the
	 * update endpoint a few lines below uses the plain V2 API base.
	 */
	public static String URL_ORDER_PERIODICAL = Constants.HTTPS_ODATA_V2 + "/Publications/Service.AddPublication";//订阅刊物
	public static String URL_CANCAL_ORDER_PERIODICAL = Constants.HTTPS_ODATA_V2 + "/Publications/Service.DeletePublication";//取消订阅刊物
	public static String URL_UPDATE_PERIODICAL = Constants.HTTPS_V2 + "/PublicationsUp/UpdatePublication";
	public static String URL_ORDER_PERIODICAL_CHILD = Constants.HTTPS_ODATA_V2 + "/Publications";//刊物订阅id获取订阅期号数据 即“订阅刊物”一级分类下的二级分类
	public static String URL_ORDER_THEME = Constants.HTTPS_ODATA_V2 + "/Themes/Service.AddSelfTheme";//添加自建主题订阅
	public static String URL_GET_ORDER_THEME = Constants.HTTPS_ODATA_V2 + "/Themes/Service.GetSelfThemes";//获取自建主题订阅数据
	public static String URL_DELETE_ORDER_THEME = Constants.HTTPS_ODATA_V2 + "/Themes/Service.DeleteSelfTheme";//删除自建主题订阅
	public static String URL_UPDATE_SELF_THEME = Constants.HTTPS_V2 + "/ThemesUp/UpdateSelfTheme";//自建主题订阅提醒设置
	/**
	 * This holds the same address as URL_UPDATE_SELF_THEME, so both names send requests to one
	 * endpoint.
	 */
	public static String URL_UPDATE_ORDER_THEME = Constants.HTTPS_V2 + "/ThemesUp/UpdateSelfTheme";//修改主题订阅
	public static String URL_GET_ORDER_COVER = Constants.HTTPS +"/HYPublication/GetPubBaseInfo";//刊物订阅期号详情封面数据
	public static String URL_GET_ORDER_ARTICAL_LIST = Constants.HTTPS +"/HYPublication/GetPubArticleInfo";//刊物订阅期号详情文章数据
	public static String URL_GET_ORDER_BOOK_LIST = Constants.HTTPS_V2 + "/HYPublication/GetBookCatalog";//年鉴订阅单年数据信息
	public static String URL_GET_ORDER_YEARBOOK_ARTICAL_LIST = Constants.HTTPS_V2 +"/HYPublication/GetYearbookArticle";//刊物年鉴订阅期数文章数据
	public static String URL_GET_ORDER_Year_Issue = Constants.HTTPS +"/HYPublication/GetPubYearInfo";//刊物订阅期号数据
	public static String URL_GET_ORDER_YEARBOOK_Year_Issue = Constants.HTTPS_V2 +"/HYPublication/GetYearbookYear";//年鉴订阅年份数据
	public static String URL_GET_THEME_DATA = Constants.HTTPS +"/HYTheme/GetThemeTree";//根据行业码获取获取所有主题列表
	public static String URL_ADD_FEEDBACK = Constants.HTTPS_ODATA + "/Feedback/Service.AddFeedback";//反馈问题
	public static String URL_ORDER_SYSYTEM_THEME = Constants.HTTPS_ODATA_V2 + "/Themes/Service.AddIndustryTheme";//添加系统主题订阅
	public static String URL_CANCAE_ORDER_SYSYTEM_THEME = Constants.HTTPS_ODATA_V2 + "/Themes/Service.DeleteIndustryTheme";//取消订阅系统主题
	public static String URL_UPDATE_SYSYTEM_THEME = Constants.HTTPS_V2 + "/ThemesUp/UpdateIndustryTheme";//更新系统主题订阅
	public static String URL__ORDER_SYSYTEM_THEME = Constants.HTTPS_ODATA_V2 + "/Themes/Service.GetIndustryThemes";//获取系统主题订阅数据
	public static String URL_GET_FIRST_INDUSTRY = Constants.HTTPS + "/HYProduct/GetHYCls";//获取订阅一级行业
	public static String URL_GET_SECOND_INDUSTRY = Constants.HTTPS + "/HYProduct/GetHYProduct";//根据一级行业码获二级行业标签
	public static String URL_FIRST_INDUSTRY_IMAGE = Constants.HTTPS + "/IndustryImage/GetClassifyImage";//根据行业码获取一级行业图片
	public static String URL_SECOND_INDUSTRY_IMAGE =  Constants.HTTPS + "/IndustryImage/GetProductImage";//根据行业码获取二级行业图片
	public static String URL_GET_PRODUCT_DATA =  Constants.HTTPS_V2 + "/HYSearch/GetProductData";//获取商品数据
	public static String URL_GET_MYFOOTPRINT =   Constants.HTTPS_V2 + "/MyFootprint/GetMyFootprintEx";//获取浏览记录
	public static String URL_TELL_BROWSING_HISTORY =  Constants.HTTPS_V2 + "/MyFootprint/AddMyFootprint";//通知服务器添加浏览历史记录
	public static String URL_DELETE_BROWSING=  Constants.HTTPS_V2 + "/MyFootprint/DeleteFootprint";//删除浏览记录
	/**
	 * Clearing history goes to the OData V1 base, while listing, adding and deleting footprints
	 * use the V2 API base.
	 */
	public static String URL_CLEAR_BROWSING =  Constants.HTTPS_ODATA + "/BrowsingHistory/Service.ClearBrowsingHistory";//清空浏览记录
	public static String URL_UP_AVATER = Constants.HTTPS + "/Avater/UploadAvater";//头像上传
	public static String URL_GET_AVATER =Constants.HTTPS_V2 + "/Users/GetUserInfo"; //获取用户信息
	public static String URL_UPDATA_AVATER_NAME = Constants.HTTPS + "/Users/UpdateUserInfo";//头像昵称更新
	public static String URL_DOWNLOAD = Constants.HTTPS +"/Downloads/DownloadArticle";//下载文章
	public static String URL_VERIFY_PASSWORD = Constants.HTTPS +"/Institutions/VerifyPassword";//验证机构密码
	public static String URL_VERIFY_PERMISSION = Constants.HTTPS +"/Downloads/HasDownloadPermission";//验证下载权限
	public static String URL_INSTITUTION_RELATE = Constants.HTTPS +"/Institutions/AssociateByAccount";//帐号关联机构
	public static String URL_INSTITUTION_USER_RELATE = Constants.HTTPS +"/Institutions/GetUsersInstitution";//帐号已经关联机构列表
	public static String URL_INSTITUTION_IP_RELATE = Constants.HTTPS +"/Institutions/AssociateByIp";//IP关联机构
	public static String URL_INSTITUTION_LOCATION_RELATE = Constants.HTTPS +"/Institutions/AssociateByPosition";//位置关联机构
	public static String URL_INSTITUTION_NAME_RELATE = Constants.HTTPS +"/Institutions/GetInstitutionByName";//名称关联机构
	public static String URL_UPDATE_PASSWORD = Constants.HTTPS + "/Account/ChangePassword";//修改密码
	public static String URL_GET_CODE = Constants.HTTPS_V2 + "/Account/SendVerificationCode";//获取验证码信息
	public static String URL_UPDATA_INSTITUTION = Constants.HTTPS +"/Institutions/SetCurrent";//设置当前关联机构
	public static String URL_REFERENCE_ARTICAL = Constants.HTTPS_V2 + "/HYDetail/GetReferenceArticle";
	public static String URL_GET_VERSIONNAME = Constants.HTTPS +"/AppVersion/GetFileName";//获取更新版本名称
	public static String URL_UPDATE_VERSION = Constants.HTTPS +"/AppVersion/DownloadApp";//版本更新
	public static String URL_DOWNLOAD_PDF = Constants.HTTPS_V2 + "/Downloads/DownloadBook";
	public static String URL_ADD_MYDOWNLOAD = Constants.HTTPS_V2 + "/MyDownload/AddMyDownload";
	public static String URL_ADD_SEARCH = Constants.HTTPS_V2 + "/MySearch/AddMySearchTerms";
	public static String URL_GET_MYSEARCH = Constants.HTTPS_V2 + "/MySearch/GetMySearchTermsEx";
	public static String URL_DELETE_MYSEARCH = Constants.HTTPS_V2 + "/MySearch/DeleteSearchTerms";

	/**
	 * With the property set, only "/" remains after the host is stripped, so this becomes the
	 * property value plus "/".
	 */
	public static String URL_COMMON_PIC =  api("http://img.example/");
	public static String URL_BOOK_PIC =  api("http://bookimg.example/");//书籍封面
	public static String URL_UNBINDE_INSTITUTION =  Constants.HTTPS_V2 + "/Institutions/UnBingInstitution";//解绑当前机构
	public static String URL_ISBOOK =  Constants.HTTPS_V2 + "/HYDownload/GetDownloadAuthFields";//判断是否有下载权限
	/**
	 * This has no path, so with the property set it is exactly the property value, and the H5
	 * addresses below just append their own paths.
	 */
	public static String URL_H5PAGE_BASE = api("http://h5.example");
	/**
	 * This depends on URL_H5PAGE_BASE being declared above it, for the same initialization-order
	 * reason as the API bases.
	 */
	public static String URL_H5PAGE_LOGIN = URL_H5PAGE_BASE + "/h5page/UserLogin/login";//H5的登录接口
	/**
	 * The query string ends at "accessToken=", so any text appended to this field becomes that
	 * parameter's value.
	 */
	public static String URL_H5PAGE_HOME = URL_H5PAGE_BASE + "/h5page/kyxm/detail?isSubscribe=true&subject=&type=&sourceType=&industryCodes=&accessToken="; //嵌套H5的首页
	public static String URL_GET_INSTITUTION = Constants.HTTPS_V2 + "/Institutions/GetInstitutionName";//获取当前机构名称
	public static String URL_ThirdLogin = Constants.HTTPS + "/Account/ThirdLogin";//三方登录
	public static String URL_ThirdBindUser = Constants.HTTPS + "/Account/ThirdBindUser";//三方账号绑定
	public static String URL_TGetUserBindThirds = Constants.HTTPS + "/Account/GetUserBindThirds";//获取用户绑定的三方信息
	public static String URL_UserRemoveBindThirds = Constants.HTTPS + "/Account/UserRemoveBindThirds";//用户移除三方绑定关系
	/**
	 * Both online-reading endpoints use the plain HTTP base rather than HTTPS, unless the system
	 * property has made the two bases equal.
	 */
	public static String URL_ReadOnlineArticle = Constants.HTTP + "/ReadOnline/GetReadOnlineArticle";//在线阅读
	public static String URL_ReadOnlineForCAPJArticle = Constants.HTTP + "/ReadOnline/GetReadOnlineForCAPJArticle";//在线阅读
	public static String URL_DownloadEPUB = Constants.HTTPS_V2 + "/Downloads/DownloadEPUB";//下载EPUB
	public static String URL_GetUserGetClientID = Constants.HTTPS + "/Account/GetUserGetClientID";//获取用户的clientID
	public static String URL_UpdateUser = Constants.HTTPS_V2 + "/Users/UpdateUser";//用户信息更新

	/**
	 * The two codes are concatenated as given, with no URL encoding. A null argument appears as
	 * the text "null", and characters such as "&" would break the query.
	 */
	public static String getUrl(String industryCode, String themeCode) {
		// The type, pageSize and top parameters are fixed. For example, getUrl("A", "B") gives
		// HTTPS +
		// "/HYTheme/GetThemeArticles?industryCode=A&themeCode=B&type=sys&pageSize=10&top=200".
		// Because HTTPS is read on each call, a reassigned base does affect this method's result.
		return HTTPS
				+ "/HYTheme/GetThemeArticles?industryCode="
				+ industryCode
				+ "&themeCode="
				+ themeCode
				+ "&type=sys&pageSize=10&top=200";
	}
}
