/*
 * Drives the main activity. It registers the activity as the application's current activity, turns
 * incoming intents into actions, and routes clicks and drawer selections to the view. The activity
 * passed in serves as both the activity and the MainView, and trace-share, push token and logout
 * work is forwarded to it cast to BaseTaskActivity. Deep links are read from the activity's
 * intent: parseDeepLink picks a channel, promo or article target, and handleDeepLink sends that
 * target with the scode value. handleNotification reads notification extras and calls the matching
 * view method.
 */
package app.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.FcmType;
import com.galdador.oner.model.LoginItem;
import com.galdador.oner.view.MainView;
import com.util.common.AlertUtil;
import com.util.common.PageUtil;
import com.util.fcm.MyFcmListenerService;
import com.util.sys.GlobalApplication;
import com.util.sys.SysPrefer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.about.ArticleFragment;
import app.about.ArticlePagerFragment;
import app.adapter.DrawerMenuAdapter;
import lib.text.Logger;

public class MainPresenter {
	public MainActivity activity;
	public MainView mainView;
	public GlobalApplication app;

	public MainPresenter(MainActivity mainActivity) {
		this.activity = mainActivity;
		this.mainView = mainActivity;
		// The application context must be a GlobalApplication. Registering this activity as
		// current happens as soon as the presenter is built.
		this.app = (GlobalApplication) activity.getApplicationContext();
		app.setCurrentActivity(mainActivity);
	}

	/**
	 * Clears the registration only while it still points at this activity, so an activity that
	 * registered later is not wiped out when this one stops.
	 */
	private void clearForegroundActivity() {
		Activity currActivity = app.getCurrentActivity();

		if (activity.equals(currActivity)) {
			app.setCurrentActivity(null);
		}
	}

	public void onStop() {
		clearForegroundActivity();
	}

	public void handleIntent(Intent intent) {
		handleNotification(intent, 1);
	}

	/**
	 * FCM setup runs first, then the finish-activities check, then the view's permission request.
	 */
	public void initPermissions() {
		activity.initFCM();

		PageUtil.checkFinishActivitiesSetting(activity);
		mainView.requestPermission();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onScreenOn() {
		Logger.builder("onScreenOn ").append(GlobalApplication.isAppVisible())
				.toString();
	}

	public void onScreenOff() {
		Logger.builder("onScreenOff ").append(GlobalApplication.isAppVisible())
				.toString();
	}

	/**
	 * Returns true only for a VIEW intent that carries data. The parsed target and the scode are
	 * then passed to saveTraceShare.
	 */
	public boolean handleDeepLink() {
		Intent intent = activity.getIntent();
		if (intent == null)
			return false;
		String action = intent.getAction();
		Uri data = intent.getData();
		if (data == null)
			return false;

		if (!Intent.ACTION_VIEW.equals(action)) {
			return false;
		}

		String show = data + "<<";

		DeepLinkType deepLinkType = parseDeepLink(data);

		// A missing scode becomes "", so it is still passed on, just empty.
		String scodeStr = data.getQueryParameter("scode");
		if (scodeStr == null) {
			scodeStr = "";
		} else {
			// getQueryParameter decodes a plus sign as a space, so spaces are turned back into
			// plus signs before encoding. Example: scode=ab+c reads as "ab c", becomes "ab+c", and
			// is encoded as "ab%2Bc".
			scodeStr = scodeStr.replace(" ", "+");
		}

		try {
			scodeStr = URLEncoder.encode(scodeStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Logger.builder("getQuery: ").append(data.getQuery()).toString();
		show = "getEncodedQuery: " + data.getEncodedQuery();
		show = "scode: " + scodeStr;

		// Clearing the action makes any later call on the same intent, here or in hasScodeLink,
		// fail the ACTION_VIEW check, so one link is handled only once.
		intent.setAction("");

		((BaseTaskActivity) activity).saveTraceShare(activity, mainView,
				deepLinkType, scodeStr);

		return true;
	}

	/**
	 * Runs the same intent checks as handleDeepLink but only reports whether a scode parameter is
	 * present; an empty value such as scode= still returns true.
	 */
	public boolean hasScodeLink() {
		Intent intent = activity.getIntent();
		if (intent == null)
			return false;
		String action = intent.getAction();
		Uri data = intent.getData();
		if (data == null)
			return false;
		if (!Intent.ACTION_VIEW.equals(action)) {
			return false;
		}

		String scodeStr = data.getQueryParameter("scode");

		if (scodeStr == null)
			return false;
		return true;
	}

	/**
	 * Precedence is channel, then promo, then article. With none of them the result is Article
	 * with an empty id. Missing parameters count as "".
	 */
	private DeepLinkType parseDeepLink(Uri data) {
		String id = "";
		String title = "";
		String img = "";

		// Each id is read from the parameter named by its DeepLinkType constant's getVal().
		// Channel title and image are used only when a channel id is found.
		id = data.getQueryParameter(DeepLinkType.Channel.getVal());
		if (id == null)
			id = "";
		title = data.getQueryParameter("channel_title");
		if (title == null)
			title = "";
		img = data.getQueryParameter("channel_image");
		if (img == null)
			img = "";
		String promoId = data.getQueryParameter(DeepLinkType.Promo.getVal());
		if (promoId == null)
			promoId = "";
		String promoTitle = data.getQueryParameter("promo_title");
		if (promoTitle == null)
			promoTitle = "";

		String articleId = data.getQueryParameter(DeepLinkType.Article.getVal());
		if (articleId == null)
			articleId = "";

		DeepLinkType deepLinkType = DeepLinkType.Article;
		// Example: a link holding both a channel id and a promo id yields Channel with its title
		// and image, and the promo id is ignored.
		if (!id.isEmpty()) {
			deepLinkType = DeepLinkType.Channel.setId(id).setTitle(title)
					.setImg(img);
		} else if (!promoId.isEmpty()) {
			deepLinkType = DeepLinkType.Promo.setId(promoId).setTitle(promoTitle);
		} else {
			deepLinkType = DeepLinkType.Article.setId(articleId);
		}

		return deepLinkType;
	}

	/**
	 * Acts only when the foreground fragment is an ArticleFragment that has a pager host; that
	 * host runs its left icon action and then onDestroy.
	 */
	public void closeForegroundFrag() {
		if (activity.getForegroundFrag() instanceof ArticleFragment) {
			ArticlePagerFragment host = ((ArticleFragment) activity
					.getForegroundFrag()).getPagerFrag();
			if (host != null) {
				host.onLeftIconClick();
				host.onDestroy();
			}
		}
	}

	/**
	 * 經由 FCM Notification 點進 App
	 */
	public boolean handleNotification(Intent intent, int addPos) {
		// Returns false for a null intent, for a login-complete intent, and for one without
		// is_noti. Every other intent returns true, whether or not a notification was dispatched.
		Bundle dataBundle = null;

		String str = addPos + " " + intent + " <<";

		if (intent == null)
			return false;

		if (intent.getExtras() != null) {
			// An intent marked as finishing a login shows a welcome message with the stored login
			// name and stops here, so it is never treated as a notification.
			if (intent.hasExtra("is_reset_pwd_login_complete")
					|| intent.hasExtra("is_step3_login_complete")) {
				dataBundle = intent.getExtras();

				if (dataBundle == null)
					return false;

				LoginItem item = SysPrefer.getLoginItem(activity);
				String alertStr = activity.getString(R.string.welcome) + " "
						+ item.getName();
				AlertUtil.showTitleResMessageConfirm(activity,
						R.string.login_succ, alertStr, null); // 顯示登入成功

				return false;
			}
		}

		if (intent.hasExtra("is_noti"))
			dataBundle = intent.getExtras();
		else
			return false;
		boolean isNoti = dataBundle.getBoolean("is_noti", false);

		String notiTile = dataBundle.getString(
				MyFcmListenerService.notiTitle, "");
		String notiSubTile = dataBundle.getString(
				MyFcmListenerService.notiSubTitle, "");
		// A notification with no type acts as Open.
		String notiType = dataBundle.getString(MyFcmListenerService.type,
				FcmType.Open.getType());
		String recId = dataBundle
				.getString(MyFcmListenerService.itemId, "");

		String recTitle = dataBundle
				.getString(MyFcmListenerService.title, "");

		String image = dataBundle
				.getString(MyFcmListenerService.image, "");

		str = isNoti + " <<";
		str += "noti_title:" + notiTile + "noti_sub_title:" + notiSubTile
				+ ", recId:" + recId;

		// An is_noti extra set to false still returns true but dispatches nothing. All
		// notifications are cancelled before the view is told which target to open, and a type
		// outside the four cases opens nothing.
		if (isNoti) {
			MyFcmListenerService.cancelAllNotifications(activity);

			switch (FcmType.getFCMType(notiType)) {
			case Open:
				mainView.onNotiOpenClick();
				break;
			case Article:
				mainView.onNotiArticleClick(recId);
				break;
			case Channel:
				mainView.onNotiChannelClick(recId, recTitle, image);
				break;
			case Promo:
				mainView.onNotiPromoClick(recId, recTitle);
				break;
			}
		}
		return true;
	}

	public void savePushToken(String token) {
		((BaseTaskActivity) activity).updatePushToken(activity, mainView, token);
	}

	public void loadTraceShare(String scodeStr) {
		((BaseTaskActivity) activity).loadThenExeTraceShare(activity, mainView,
				scodeStr);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		/* 登入底下的會員權益按鈕 */
		case R.id.login_benefit:
			mainView.onLgoinBenefitClick();
			break;

		/* Menu 底下的登入按鈕 */
		case R.id.login:
			mainView.onLoginClick();
			break;

		/* Menu 底下的訪客登入按鈕 */
		case R.id.login_guest:
			mainView.onLoginGuestClick();
			break;

		/* Menu 底下的登出按鈕 */
		case R.id.logout:
			mainView.onLogoutClick();
			break;

		/* Menu 底下的選購錢幣按鈕 */
		case R.id.buy:
			mainView.onBuyClick();
			break;
		}
	}

	// 當 Drawer Menu Item 被點擊時
	public void onDrawerItemClick(AdapterView<?> parent, int position) {
		System.gc();
		// A position past the end of the menu list is ignored, and onItemClickFinished is then not
		// called either.
		if (position >= DrawerMenuAdapter.menuItems.size()) {
			return;
		}

		switch (parent.getId()) {
		case R.id.left_drawer_listview:

			// Items are matched by the string resource id stored in their titleRes field.
			switch (DrawerMenuAdapter.menuItems.get(position).titleRes) {

			/* 首頁 */
			case R.string.tab0:
				mainView.onDrawerHomeClick();
				break;

			/* 關於此 App */
			case R.string.about_1:
				mainView.onDrawerAboutClick();
				break;

			/* 常見問題 */
			case R.string.faq:
				mainView.onDrawerFaqClick();
				break;

			/* 服務郵件 */
			case R.string.serv_mail:
				mainView.onDrawerServMailClick();
				break;

			/* 閱讀設定 */
			case R.string.read_sett:
				mainView.onDrawerReadSettClick();
				break;

			/* 儲存釋放 */
			case R.string.release_storage:
				mainView.onDrawerReleaseClick();
				break;

			/* 獎勵計畫 */
			case R.string.reward:
				mainView.onDrawerRewardClick();
				break;

			/* 收藏紀錄 */
			case R.string.collect_rec:
				mainView.onDrawerCollecClick();
				break;

			/* 我的購買 */
			case R.string.my_purchase:
				mainView.onDrawerMyPurchaseClick();
				break;

			/* 租借紀錄 */
			case R.string.my_rent:
				mainView.onDrawerMyRentClick();
				break;

			/* 買點紀錄 */
			case R.string.topup_rec:
				mainView.onDrawerTopupRecClick();
				break;

			/* 購買 & 租借紀錄 */
			case R.string.my_purchase_rent:
				mainView.onDrawerBuyHisClick();
				break;
			}
			break;
		}

		// Runs for every in-range position, including clicks from another list and items with no
		// matching case.
		mainView.onItemClickFinished();
	}

	public void logout(String userSn, String token) {
		((BaseTaskActivity) activity).exeLogout(activity, mainView, userSn,
				token);
	}

}
