/*
 * Keeps the page number and caller of the featured article screen, handles its week and
 * three-month buttons, and forwards list downloads and loads to the hosting activity cast to
 * BaseTaskActivity. The fragment serves as the view that receives both the button events and the
 * data results. restoreState refills the page number and caller from a saved Bundle.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.PreferArticleFragFrom;
import com.galdador.oner.view.PreferArticleView;

import app.about.ArticlePagerFragment;
import app.about.PreferArticleFragment;

public class PreferArticlePresenter {
	public static final String PAGE_NUM_KEY = "current_page_num",
			CALL_FROM_KEY = "call_from";

	public PreferArticleFragment frag;
	public PreferArticleView view;

	public Activity activity;

	public int pageNum;// 當下列表 page number

	public PreferArticleFragFrom callFrom = PreferArticleFragFrom.Tab;

	public PreferArticlePresenter(Activity activity,
			PreferArticleFragment frag) {
		this.activity = activity;
		this.frag = frag;
		this.view = frag;
	}

	/**
	 * A null bundle keeps the current values. A missing page key gives 0, and a missing caller key
	 * gives null.
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null)
			return;
		
		/* 1. 取回目前列表 current page number */
		this.pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
		/* 2. 取得呼叫此頁面的來源 */
		this.callFrom = (PreferArticleFragFrom) savedInstanceState
				.getSerializable(CALL_FROM_KEY);
	}

	public int getPageNum() {
		return this.pageNum;
	}

	public PreferArticleFragFrom getCallFrom() {
		return this.callFrom;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		/* 以下是 PreferArticle 畫面任一區塊都有的按鍵事件 */

		/* 本週按鈕 */
		case R.id.latest_week:
			view.onWeekClick();
			break;

		/* 近三個月按鈕 */
		case R.id.latest_three_month:
			view.onMonthClick();
			break;
		}
	}

	/**
	 * Unlike the other list presenters, this download takes no site or channel id. It returns the
	 * threads the activity hands back.
	 */
	public Thread[] downloadFeaturedList(
			PreferArticleFragFrom preferArticleFragFrom, boolean checkTime, int pageNum,
			ArticlePagerFragment articleViewPagerFrag) {
		return ((BaseTaskActivity) activity).dwnFeaturedListData(
				activity, preferArticleFragFrom, view, checkTime, pageNum, articleViewPagerFrag);
	}

	/**
	 * isTime and isW are passed through unchanged, but the activity takes the view before them, so
	 * the argument order differs from this method's.
	 */
	public void loadFeaturedList(final boolean isTime, boolean isW,
			int pageNum, int processedDataSize,
			ArticlePagerFragment articleViewPagerFrag) {
		((BaseTaskActivity) activity).loadFeaturedListData(this.activity, view,
				isTime, isW, pageNum, processedDataSize, articleViewPagerFrag);
	}
}
