/*
 * Keeps the state of the "more promos" list screen and forwards its list loading to the hosting
 * activity. The fragment doubles as the view that receives results. restoreState refills page
 * number, promo id and caller from a saved Bundle, and loadPromoMoreList passes its arguments with
 * the view to the activity cast to BaseTaskActivity.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.HomePromoListFrom;
import com.galdador.oner.view.HomePromoMoreListView;

import app.about.ArticlePagerFragment;
import app.about.HomePromoMoreListFragment;

public class HomePromoMoreListPresenter {
	public static final String PAGE_NUM_KEY = "current_page_num",
			CALL_FROM_KEY = "call_from", PROMO_ID_KEY = "promo_id";

	public HomePromoMoreListFragment frag;
	public HomePromoMoreListView view;

	public Activity activity;

	public int pageNum;// 當下列表 page number

	public String promoId = "";

	public HomePromoListFrom callFrom = HomePromoListFrom.HomeFrag;

	public HomePromoMoreListPresenter(Activity activity,
			HomePromoMoreListFragment frag) {
		this.activity = activity;
		this.frag = frag;
		this.view = frag;
	}

	/**
	 * A null bundle keeps the current values. Otherwise a missing key gives pageNum 0, or a null
	 * promoId or callFrom.
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null)
			return;

		/* 1. 取回目前列表 current page number */
		this.pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
		/* 2. 取得要讀取的 promo id */
		this.promoId = savedInstanceState.getString(PROMO_ID_KEY);
		/* 3. 取得呼叫 HomePromoMore 來源 */
		this.callFrom = (HomePromoListFrom) savedInstanceState
				.getSerializable(CALL_FROM_KEY);
	}

	public int getPageNum() {
		return this.pageNum;
	}

	public String getPromoId() {
		return this.promoId;
	}

	public HomePromoListFrom getCallFrom() {
		return this.callFrom;
	}

	/**
	 * The switch has no cases, so every click is ignored.
	 */
	public void onClick(View v) {
		/* 此畫面目前沒有需處理的按鍵事件 */
		switch (v.getId()) {
		}
	}

	/**
	 * Loads by promo id rather than site id, and passes pageNum and processedDataSize to the
	 * activity unchanged.
	 */
	public void loadPromoMoreList(String promoId, boolean checkTime, int pageNum,
			int processedDataSize, ArticlePagerFragment articleViewPagerFrag) {
		((BaseTaskActivity) activity).loadHomePromoMoreListData(this.activity,
				checkTime, view, promoId, pageNum, processedDataSize, articleViewPagerFrag);
	}
}
