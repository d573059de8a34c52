/*
 * Holds the state of a promo list screen and routes its clicks and data requests to the hosting
 * activity. The fragment passed in serves both as the fragment and as the view that receives
 * callbacks. Every download, load, purchase, click-log and share call is forwarded to the activity
 * cast to BaseTaskActivity, with this view passed along so results come back to it. Page number,
 * promo id, title and caller are kept in public fields that restoreState refills from a saved
 * Bundle using the key constants.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.HomePromoListFrom;
import com.galdador.oner.view.HomePromoListView;

import app.about.ArticlePagerFragment;
import app.about.HomePromoListFragment;
import app.data.pair.StringIntPair;

public class HomePromoListPresenter {
	/**
	 * Bundle keys that restoreState reads; whatever saves the state must write under these same
	 * strings.
	 */
	public static final String PAGE_NUM_KEY = "current_page_num",
			CALL_FROM_KEY = "call_from", PROMO_ID_KEY = "promo_id",
			PROMO_TITLE_KEY = "promo_title";

	public HomePromoListFragment frag;
	public HomePromoListView view;

	public Activity activity;

	public int pageNum;// 當下列表 page number

	public String promoId = "";

	public String promoTitle = "";

	public HomePromoListFrom callFrom = HomePromoListFrom.HomeFrag;

	/**
	 * The activity must be a BaseTaskActivity, since every forwarding method casts it; any other
	 * activity fails with ClassCastException on the first such call.
	 */
	public HomePromoListPresenter(Activity activity,
			HomePromoListFragment frag) {
		this.activity = activity;
		this.frag = frag;
		this.view = frag;
	}

	/**
	 * Expects a non-null bundle. A missing key leaves pageNum at 0 and sets promoId, promoTitle or
	 * callFrom to null, replacing their defaults.
	 */
	public void restoreState(Bundle savedInstanceState) {
		/* 1. 取回目前列表 current page number */
		this.pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
		/* 2. 取得要讀取的 promo id & promo title */
		this.promoId = savedInstanceState.getString(PROMO_ID_KEY);
		this.promoTitle = savedInstanceState.getString(PROMO_TITLE_KEY);
		/* 3. 取得呼叫此頁面的來源 */
		this.callFrom = (HomePromoListFrom) savedInstanceState
				.getSerializable(CALL_FROM_KEY);
	}

	public int getPageNum() {
		return this.pageNum;
	}

	public String getPromoId() {
		return this.promoId;
	}

	public String getPromoTitle() {
		return this.promoTitle;
	}

	public HomePromoListFrom getCallFrom() {
		return this.callFrom;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		/* 以下是 Home Promo List 畫面任一區塊都有的按鍵事件 */

		/* 分享按鈕 */
		case R.id.img_share:
			view.onShareClick();
			break;

		/* 搜尋按鈕 */
		case R.id.img_search:
			view.onSearchClick();
			break;

		/* 點選購買 promo 按鈕 */
		case R.id.promo_point:
			// The buy view's tag must hold a StringIntPair set when that view was bound; a tag of
			// any other type throws here.
			view.onBuyPromoClick((StringIntPair) v.getTag());
			break;

		/* check more 按鈕 */
		case R.id.promo_more:
			view.onPromoMoreClick();
			break;
		}
	}

	/**
	 * Returns the threads the activity hands back for this download, so the caller can keep track
	 * of them.
	 */
	public Thread[] downloadPromoList(HomePromoListFrom homePromoListFrom, boolean checkTime, String siteId,
			int pageNum, ArticlePagerFragment articleViewPagerFrag) {
		return ((BaseTaskActivity) activity).dwnHomePromoListData(
				this.activity, homePromoListFrom, checkTime, view, siteId, pageNum, articleViewPagerFrag);
	}

	public void loadPromoList(String siteId, boolean checkTime, int pageNum, int processedDataSize,
			ArticlePagerFragment articleViewPagerFrag) {
		((BaseTaskActivity) activity).loadHomePromoListData(this.activity,
				checkTime, view, siteId, pageNum, processedDataSize, articleViewPagerFrag);
	}

	public void buyPromo(String promoId, int price) {
		((BaseTaskActivity) activity).exeBuyPromo(activity, view,
				promoId, price);
	}

	public void updateClickStatus(String contentId, String subContentId,
			String logAction) {

		((BaseTaskActivity) activity).updateListClickSta(activity, contentId,
				subContentId, logAction);
	}

	public void sharePromo(String siteId) {
		((BaseTaskActivity) activity).getHomePromoListShare(activity, view, siteId);
	}
}
