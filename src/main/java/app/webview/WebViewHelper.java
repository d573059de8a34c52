package app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import app.common.AppUtils;

import com.galdador.oner.R;
import com.orhanobut.logger.Logger;
import com.util.common.PageUtil;
import com.util.webview.AlertWebChromeClient;
import com.util.webview.CusWebViewBmpClient;
import com.util.webview.CusWebViewClient;
import com.util.webview.VideoWebChromeClient;

import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * WebView 相關共用方法
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class WebViewHelper {

	/**
	 * 傳送 Base64 編碼資料給指定網址
	 * 
	 * @param webView 一個 webView 物件
	 * @param url 要傳送的網址
	 * @param data 要傳送的 Base64 資料
	 */
	public static void postBase64Data(WebView webView, String url, String data) {
		String postData = url + "&" + data;
		webView.postUrl(url, EncodingUtils.getBytes(data, "BASE64"));
	}

	/**
	 * 建立 HTML 內容 Youtube 用法
	 * 
	 * @param isFullPage 是否自適應全螢幕
	 * @param content HTML 內容
	 * @param lineSpaceing 行距
	 * @param webviewFontColor webView 字型顏色
	 */
	@SuppressLint("DefaultLocale")
	public static String buildVideoHtml(boolean isFullPage, String content, int lineSpaceing, String webviewFontColor) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<html>");
		stringBuffer.append("<head>");
		stringBuffer.append("</head>");
		if (isFullPage) {
			stringBuffer.append("<body style=\"line-height:" + lineSpaceing + "%\">");
		} else {
			stringBuffer.append("<body style=\"margin: 0; padding: 0; line-height:" + lineSpaceing + "%\">");
		}

		stringBuffer.append("<font color=\"" + webviewFontColor + "\">");
		
			stringBuffer.append("<iframe style='max-width:100%;height: auto;' width='683' "); 
			stringBuffer.append("height='319' src='https://www.youtube.com/embed/"); 
			stringBuffer.append("hLBLsYYJjM4");
			stringBuffer.append("?theme=dark&autohide=1&modestbranding=1&showinfo=0&autoplay=1' "); 
			stringBuffer.append("frameborder='0' gesture='media' allowfullscreen></iframe>");
		
		stringBuffer.append("</font>");
		
		stringBuffer.append("</body>");
		stringBuffer.append("</html>");
		return stringBuffer.toString();
	}

	/**
	 * 處理 intent:// 連結, 有可開啟的 App 就開啟, 否則顯示提示
	 * 
	 * @param view 一個 webView 物件
	 * @param url 跳轉的連結
	 */
	public static boolean handleIntentUrl(WebView view, String url) {
        boolean handled = false;
        if(url.startsWith("intent://")) {
            try {
                Context context = view.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent == null) {
                    return handled;
                }
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= 15) {
                    intent.setSelector(null);
                }
                view.stopLoading();
                PackageManager packageManager = context.getPackageManager();
                ResolveInfo info =
                        packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (info != null) {
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context, R.string.app_not_found, Toast.LENGTH_SHORT).show();
                }
                handled = true;
            }catch (URISyntaxException ignored) {}
        }
        return handled;
    }

	/**
	 * webView 載入一段 HTML 的字串
	 * 
	 * @param webView 一個 webView 物件
	 * @param html 要載入的內容
	 */
	public static void loadHtmlData(WebView webView, String html) {
		webView.loadData(html, "text/html; charset=utf-8", "utf-8");
		webView.setBackgroundColor(0); // 要取消背景顏色的預設值
		// 啟用 JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * webView 載入一段 HTML 的字串, 用統一條列式樣式
	 * 
	 * @param webView 一個 webView 物件
	 * @param html 要載入的內容
	 */
	public static void loadWrappedHtml(WebView webView, String html) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<html>");
		stringBuffer.append("<head>");
		stringBuffer.append("</head>");
		stringBuffer.append("<body style=\"margin: 0; padding: 0\">");
		stringBuffer.append(html);
		stringBuffer.append("</body>");
		stringBuffer.append("</html>");

		// 載入 HTML
		webView.loadData(stringBuffer.toString(), "text/html; charset=utf-8", "utf-8");
		webView.setBackgroundColor(0); // 要取消背景顏色的預設值
		// 啟用 JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * webView 載入一段 HTML 的內容
	 * 
	 * @param webView 一個 webView 物件
	 * @param htmlContent 要載入的內容
	 */
	public static void loadHtmlContent(WebView webView, String htmlContent) {
		webView.loadData(htmlContent, "text/html; charset=utf-8", "utf-8");
		webView.setBackgroundColor(0); // 要取消背景顏色的預設值
		// 啟用 JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * webView 載入網址, 已載入相同網址就做 reload 動作
	 * 
	 * @param webView 一個 webView 物件
	 * @param url 要載入網址
	 */
	public static void loadUrlOrReload(WebView webView, String url) {
		if (webView.getUrl() != null && webView.getUrl().equals(url)) {
			webView.reload();
		} else {
			webView.loadUrl(url);
		}
	}

	/**
	 * webView 載入一段 HTML 內容, 用條列式樣式輸出
	 * 
	 * @param webView 一個 webView 物件
	 * @param isFullPage 是否自適應全螢幕
	 * @param htmlContent 要載入的內容
	 * @param lineSpaceing 行距
	 */
	@SuppressLint("DefaultLocale")
	public static void loadHtmlWithLineHeight(WebView webView, boolean isFullPage, String htmlContent, int lineSpaceing) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<html>");
		stringBuffer.append("<head>");
		stringBuffer.append("</head>");
		if (isFullPage) {
			stringBuffer.append("<body style=\"line-height:" + lineSpaceing + "%\">");
		} else {
			stringBuffer.append("<body style=\"margin: 0; padding: 0; line-height:" + lineSpaceing + "%\">");
		}
		stringBuffer.append(htmlContent);
		stringBuffer.append("</body>");
		stringBuffer.append("</html>");
		webView.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html", "utf-8", null);
		webView.setBackgroundColor(0); // 要取消背景顏色的預設值
		// 啟用 JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * 使用 JavaScript 觸發顯示輸出網頁內容
	 * 
	 * @param webView 一個已載入完成的 webView 物件
	 */
	@SuppressWarnings("unused")
	private void showPageSource(WebView webView) {
		webView.loadUrl("javascript:(function(){confirm(document.getElementsByTagName('html')[0].innerHTML)})()");
	}

	/**
	 * 設定初始縮放比例
	 * 
	 * @param activity 目前 Activity 物件
	 * @param webView 一個 webView 物件
	 */
	public static void applyInitialScale(Activity activity, WebView webView) {
		webView.setInitialScale(80);
	}

	/**
	 * 設定符合螢幕大小並啟用內建縮放
	 * 
	 * @param webView 一個 webView 物件
	 */
	public static void configureWideViewport(WebView webView) {
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
	}
	
	/**
	 * 建立自適應全螢幕
	 * 
	 * @param activity 目前 Activity 物件
	 * @param webView 一個 webView 物件
	 * @param useWideViewport 是否自適應全螢幕
	 * @param listener webView client 事件監聽者
	 */
	public static CusWebViewClient createScaleClient(Activity activity, WebView webView, boolean useWideViewport, String url, CusWebViewClient.WebViewClientScaleListener listener, AlertWebChromeClient.OnAlertListener onAlertListener) {
		webView.setWebChromeClient(new AlertWebChromeClient(webView, activity, activity.getString(R.string.app_name), onAlertListener));
		webView.getSettings().setJavaScriptEnabled(true); // 啟用 JavaScript
		webView.getSettings().setSavePassword(false);
		if (useWideViewport) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		// https 頁面不載入 http 內容
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 使用硬體加速
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// 自行定義的 Web Client
		CusWebViewClient clientInfoWebViewClient = new CusWebViewClient(activity, webView, listener);
		webView.setWebViewClient(clientInfoWebViewClient);
		return clientInfoWebViewClient;
	}

	/**
	 * 建立 HTML 顏色字型內容
	 * 
	 * @param isFullPage 是否自適應全螢幕
	 * @param content HTML 內容
	 * @param lineSpaceing 行距
	 * @param webviewFontColor webView 字型顏色
	 */
	@SuppressLint("DefaultLocale")
	public static String buildFontHtml(boolean isFullPage, String content, int lineSpaceing, String webviewFontColor) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<html>");
		stringBuffer.append("<head>");
		stringBuffer.append("</head>");
		if (isFullPage) {
			stringBuffer.append("<body style=\"line-height:" + lineSpaceing + "%\">");
		} else {
			stringBuffer.append("<body style=\"margin: 0; padding: 0; line-height:" + lineSpaceing + "%\">");
		}
		stringBuffer.append("<font color=\"" + webviewFontColor + "\">" + content + "</font>");
		stringBuffer.append("</body>");
		stringBuffer.append("</html>");
		return stringBuffer.toString();
	}

	/**
	 * 確認網頁是否有上一頁的功能 (防止沒有頁面時點擊以回上頁)
	 * 
	 * @param webView 一個 webView 物件
	 * @param previewWebViewPages 手動記錄上一頁的 ArrayList 物件
	 */
	public static boolean hasPreviousPage(WebView webView, List<String> previewWebViewPages) {
		boolean hasPreviousPage = false;
		if (previewWebViewPages == null || previewWebViewPages.size() <= 0) {
			return hasPreviousPage;
		}
		// 如果只有一個頁面,不做回上頁的動作
		if (previewWebViewPages.size() == 1) {
			return hasPreviousPage;
		}
		// 取得上一個頁面
		String previewWebViewPage = previewWebViewPages.get(previewWebViewPages.size() - 2);
		hasPreviousPage = true;
		return hasPreviousPage;
	}

	/**
	 * 建立多事件監聽
	 * 
	 * @param activity 目前 Activity 物件
	 * @param webView 一個 webView 物件
	 * @param useWideViewport 是否自適應全螢幕
	 * @param listener webView client 事件監聽者
	 */
	public static CusWebViewClient createListenerClient(Activity activity, WebView webView, boolean useWideViewport, CusWebViewClient.WebViewClientListener listener) {
		webView.setWebChromeClient(new AlertWebChromeClient(activity, activity.getString(R.string.app_name)));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setUserAgentString(null);
		webView.requestFocusFromTouch();
		/**
		 * setSupportZoom(true):支持缩放 必须设置为true，setBuiltInZoomControls才有效
		 * setBuiltInZoomControls(true):设定缩放控件隐藏或显示
		 */
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		webView.setFocusable(true);
		webView.requestFocus(WebView.FOCUS_DOWN);
		
		if (useWideViewport) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		// https 頁面不載入 http 內容
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 使用硬體加速
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// 自行定義的 Web Client
		CusWebViewClient clientInfoWebViewClient = new CusWebViewClient(activity, webView, listener);
		webView.setWebViewClient(clientInfoWebViewClient);
		return clientInfoWebViewClient;
	}

	/**
	 * webView 控制跳轉 Mail 動作, 如果有需要跳轉做事件處理後,要回傳 true 表示已處理
	 * 
	 * @param webView 一個 webView 物件
	 * @param url 跳轉的連結
	 */
	public static boolean handleMailto(WebView webView, String url) {
		boolean isHandled = false;
		if (AppUtils.containsIgnoreCase(url, "mailto:")) {
			PageUtil.openEmail(webView.getContext(), url);
			// 處理完畢,取消 webView 加載
			webView.stopLoading();
			isHandled = true;
		}
		return isHandled;
	}

	/**
	 * 建立一般的 WebViewClient
	 * 
	 * @param activity 目前 Activity 物件
	 * @param webView 一個 webView 物件
	 * @param useWideViewport 是否自適應全螢幕
	 */
	public static CusWebViewClient createBasicClient(Activity activity, WebView webView, boolean useWideViewport) {
		webView.setWebChromeClient(new AlertWebChromeClient(activity, activity.getString(R.string.app_name)));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setUserAgentString(null);
		webView.requestFocusFromTouch();
		/**
		 * setSupportZoom(true):支持缩放 必须设置为true，setBuiltInZoomControls才有效
		 * setBuiltInZoomControls(true):设定缩放控件隐藏或显示
		 */
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		webView.setFocusable(true);
		webView.requestFocus(WebView.FOCUS_DOWN);
		
		if (useWideViewport) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		// https 頁面不載入 http 內容
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 使用硬體加速
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// 自行定義的 Web Client
		CusWebViewClient clientInfoWebViewClient = new CusWebViewClient(activity, webView);
		webView.setWebViewClient(clientInfoWebViewClient);
		return clientInfoWebViewClient;
	}

	/**
	 * 建立一般的 WebViewClient 並且載入網址
	 * 
	 * @param activity 目前 Activity 物件
	 * @param webView 一個 webView 物件
	 * @param useWideViewport 是否自適應全螢幕
	 * @param url 要載入網址
	 */
	public static CusWebViewClient createClientLoadUrl(Activity activity, WebView webView, boolean useWideViewport, String url) {
		webView.setWebChromeClient(new AlertWebChromeClient(activity, activity.getString(R.string.app_name)));
		webView.getSettings().setJavaScriptEnabled(true); // 啟用 JavaScript
		webView.getSettings().setSavePassword(false);
		if (useWideViewport) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		webView.loadUrl(url);
		// https 頁面不載入 http 內容
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 使用硬體加速
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// 自行定義的 Web Client
		CusWebViewClient clientInfoWebViewClient = new CusWebViewClient(activity, webView);
		webView.setWebViewClient(clientInfoWebViewClient);
		return clientInfoWebViewClient;
	}

	/**
	 * 建立多事件監聽, 並且載入網址
	 * 
	 * @param activity 目前 Activity 物件
	 * @param webView 一個 webView 物件
	 * @param useWideViewport 是否自適應全螢幕
	 * @param url 要載入網址
	 * @param listener webView client 事件監聽者
	 */
	public static CusWebViewClient createListenerClientLoadUrl(Activity activity, WebView webView, boolean useWideViewport, String url, CusWebViewClient.WebViewClientListener listener) {
		webView.setWebChromeClient(new AlertWebChromeClient(activity, activity.getString(R.string.app_name)));
		webView.getSettings().setJavaScriptEnabled(true); // 啟用 JavaScript
		webView.getSettings().setSavePassword(false);
		if (useWideViewport) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		webView.loadUrl(url);
		// https 頁面不載入 http 內容
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 使用硬體加速
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// 自行定義的 Web Client
		CusWebViewClient clientInfoWebViewClient = new CusWebViewClient(activity, webView, listener);
		webView.setWebViewClient(clientInfoWebViewClient);
		return clientInfoWebViewClient;
	}

	/**
	 * 建立多事件監聽與 Alert 監聽, 並且載入網址
	 * 
	 * @param activity 目前 Activity 物件
	 * @param webView 一個 webView 物件
	 * @param useWideViewport 是否自適應全螢幕
	 * @param url 要載入網址
	 * @param listener webView client 事件監聽者
	 */
	public static CusWebViewClient createAlertListenerClientLoadUrl(Activity activity, WebView webView, boolean useWideViewport, String url, CusWebViewClient.WebViewClientListener listener, AlertWebChromeClient.OnAlertListener onAlertListener) {
		webView.setWebChromeClient(new AlertWebChromeClient(webView, activity, activity.getString(R.string.app_name), onAlertListener));
		webView.getSettings().setJavaScriptEnabled(true); // 啟用 JavaScript
		webView.getSettings().setSavePassword(false);
		if (useWideViewport) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		webView.loadUrl(url);
		// https 頁面不載入 http 內容
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 使用硬體加速
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// 自行定義的 Web Client
		CusWebViewClient clientInfoWebViewClient = new CusWebViewClient(activity, webView, listener);
		webView.setWebViewClient(clientInfoWebViewClient);
		return clientInfoWebViewClient;
	}

	/**
	 * 建立自適應全螢幕 ,並且載入網址
	 * 
	 * @param activity 目前 Activity 物件
	 * @param webView 一個 webView 物件
	 * @param useWideViewport 是否自適應全螢幕
	 * @param url 要載入網址
	 * @param listener webView client 事件監聽者
	 */
	public static CusWebViewClient createScaleClientLoadUrl(Activity activity, WebView webView, boolean useWideViewport, String url, CusWebViewClient.WebViewClientScaleListener listener, AlertWebChromeClient.OnAlertListener onAlertListener) {
		webView.setWebChromeClient(new AlertWebChromeClient(webView, activity, activity.getString(R.string.app_name), onAlertListener));
		webView.getSettings().setJavaScriptEnabled(true); // 啟用 JavaScript
		webView.getSettings().setSavePassword(false);
		if (useWideViewport) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		webView.loadUrl(url);
		// https 頁面不載入 http 內容
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 使用硬體加速
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// 自行定義的 Web Client
		CusWebViewClient clientInfoWebViewClient = new CusWebViewClient(activity, webView, listener);
		webView.setWebViewClient(clientInfoWebViewClient);
		return clientInfoWebViewClient;
	}

	/**
	 * 建立 Video
	 * 
	 * @param activity 目前 Activity 物件
	 * @param webView 一個 webView 物件
	 * @param useWideViewport 是否自適應全螢幕
	 * @param url 要載入網址
	 * @param listener webView client 事件監聽者
	 */
	public static CusWebViewClient createVideoClient(Activity activity, WebView webView, boolean useWideViewport, String url, CusWebViewClient.WebViewClientScaleListener1 listener, VideoWebChromeClient.OnVideoListener onAlertListener) {
		webView.setWebChromeClient(new VideoWebChromeClient(webView, activity, activity.getString(R.string.app_name), onAlertListener));
		webView.getSettings().setJavaScriptEnabled(true); // 啟用 JavaScript
		webView.getSettings().setSavePassword(false);
		
		// 使用預設快取模式
        int apiVersion = android.os.Build.VERSION.SDK_INT;  
        if (apiVersion >= Build.VERSION_CODES.ECLAIR) {
        	webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} 
		
		if (useWideViewport) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		// https 頁面不載入 http 內容
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		if (Build.VERSION.SDK_INT >= 11)
		{
		    webView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		// 自行定義的 Web Client
		final CusWebViewClient clientInfoWebViewClient = new CusWebViewClient(activity, webView, listener);
		webView.setWebViewClient(clientInfoWebViewClient);
		webView.setDownloadListener(new DownloadListener() { 
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            	clientInfoWebViewClient.dismissLoading();
            	PageUtil.openUrl(activity, url);
            }  
        });
		return clientInfoWebViewClient;
	}

	/**
	 * 建立自適應全螢幕,無法長按
	 * 
	 * @param activity 目前 Activity 物件
	 * @param webView 一個 webView 物件
	 * @param useWideViewport 是否自適應全螢幕
	 * @param url 要載入網址
	 * @param listener webView client 事件監聽者
	 */
	public static CusWebViewClient createNoLongPressClient(Activity activity, WebView webView, boolean useWideViewport, String url, CusWebViewClient.WebViewClientScaleListener1 listener, AlertWebChromeClient.OnAlertListener onAlertListener) {
		webView.setWebChromeClient(new AlertWebChromeClient(webView, activity, activity.getString(R.string.app_name), onAlertListener));
		webView.getSettings().setJavaScriptEnabled(true); // 啟用 JavaScript
		webView.getSettings().setSavePassword(false);
		
		// 使用預設快取模式
        int apiVersion = android.os.Build.VERSION.SDK_INT;  
        if (apiVersion >= Build.VERSION_CODES.ECLAIR) {
        	webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} 
		
		if (useWideViewport) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		// https 頁面不載入 http 內容
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		if (Build.VERSION.SDK_INT >= 11)
		{
		    webView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		// 自行定義的 Web Client
		final CusWebViewClient clientInfoWebViewClient = new CusWebViewClient(activity, webView, listener);
		webView.setWebViewClient(clientInfoWebViewClient);
		webView.setDownloadListener(new DownloadListener() { 
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            	clientInfoWebViewClient.dismissLoading();
            	PageUtil.openUrl(activity, url);
            }  
        });
		webView.cancelLongPress();
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v){
			    return true;
			}
		});
		webView.setLongClickable(false);
		
		return clientInfoWebViewClient;
	}
	
	/**
	 * 建立 webView 快取 (有網路時用預設模式, 無網路時優先使用快取)
	 * 
	 * @param activity 目前 Activity 物件
	 * @param webView 一個 webView 物件
	 */
	public static void configureCache(Activity activity, WebView webView){
		/* HTML5 API flags */
        int apiVersion = android.os.Build.VERSION.SDK_INT;  
        if (apiVersion >= Build.VERSION_CODES.ECLAIR) {
        	webView.getSettings().setDomStorageEnabled(true);
        	webView.getSettings().setAppCacheMaxSize(8*1024*1024);
        	String cacheDirPath = activity.getCacheDir().getPath(); 
        	webView.getSettings().setAppCachePath(cacheDirPath);
        	webView.getSettings().setAllowFileAccess(true);
        	webView.getSettings().setAppCacheEnabled(true);
        	if (!AppUtils.isNetworkConnected(activity)) {
        		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			} else {
				webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			}
		} 
	}
	
	/**
	 * 建立圖片監聽, 並且載入網址
	 * 
	 * @param activity 目前 Activity 物件
	 * @param webView 一個 webView 物件
	 * @param useWideViewport 是否自適應全螢幕
	 * @param url 要載入網址
	 * @param listener webView client 事件監聽者
	 */
	public static CusWebViewBmpClient createBmpClient(Activity activity, WebView webView, boolean useWideViewport, String url, CusWebViewBmpClient.WebViewBmpListener listener) {
		webView.setWebChromeClient(new AlertWebChromeClient(activity, activity.getString(R.string.app_name)));
		webView.getSettings().setJavaScriptEnabled(true); // 啟用 JavaScript
		webView.getSettings().setSavePassword(false);
		configureWideViewport(webView);
		if (useWideViewport) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		CusWebViewBmpClient.showBitmap(webView, url);
		// https 頁面不載入 http 內容
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 使用硬體加速
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// 自行定義的 Web Client
		CusWebViewBmpClient clientInfoWebViewClient = new CusWebViewBmpClient(activity, webView, listener);
		webView.setWebViewClient(clientInfoWebViewClient);
		return clientInfoWebViewClient;
	}
	
	/**
	 * 控制 webView 回到上一頁
	 * 
	 * @param webView 一個 webView 物件
	 * @param previewWebViewPages 手動記錄上一頁的 ArrayList 物件
	 */
	public static boolean goBackInHistory(WebView webView, List<String> previewWebViewPages) {
		boolean isBackInHistoryed = false;
		if (previewWebViewPages == null || previewWebViewPages.size() <= 0) {
			return isBackInHistoryed;
		}
		// 如果只有一個頁面,不做回上頁的動作
		if (previewWebViewPages.size() == 1) {
			return isBackInHistoryed;
		}
		// 取得上一個頁面
		String previewWebViewPage = previewWebViewPages.get(previewWebViewPages.size() - 2);
		// 載入上一頁的網址
		String url = previewWebViewPages.get(previewWebViewPages.size() - 2);
		webView.loadUrl(url);
		
		// 移除最後面一筆
		previewWebViewPages.remove(previewWebViewPages.size() - 1);
		isBackInHistoryed = true;
		return isBackInHistoryed;
	}
	
	/**
	 * 清除 Cache 與瀏覽紀錄
	 * 
	 * @param webView 一個 webView 物件
	 */
	public static void clearCache(WebView webView){
		if(webView != null){
			webView.clearCache(true);
			webView.clearHistory();
		}
	}
	
	/**
	 * 清除 Cookie
	 * 
	 * @param context Context.
	 */
	@SuppressLint("NewApi")
	public static void clearCookies(Context context) {
		try {
			String logMessage = "Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookies(null);
			cookieManager.flush();
		} catch (Exception e) {
			Logger.e(e, "");
		}
	}
	
	/**
	 * WebView 銷毀
	 * 
	 * @param context Context.
	 * @param webView 一個 webView 物件
	 * @param clearCookies 是否做 Cookie 的清除
	 * @param clearCache 是否做 Cache 的清除
	 */
    public static void destroyWebView(Context context, WebView webView, boolean clearCookies, boolean clearCache) {
        if(webView != null){
        	try {
				webView.removeAllViews();
				final ViewGroup parent = (ViewGroup) webView.getParent();
				if (parent != null) {
					parent.removeView(webView);
				}
				webView.setTag(null);
				if (clearCookies) {
					clearCookies(context);
				}
				if (clearCache) {
					clearCache(webView);
				}
				webView.destroy();
			} catch (Exception e) {
				Logger.e(e, "");
			}
        }
    } 
	
}
