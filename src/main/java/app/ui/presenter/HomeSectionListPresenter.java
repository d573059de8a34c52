/*
 * Keeps the state of a section list screen and forwards its downloads, loads and click logging to
 * the hosting activity cast to BaseTaskActivity, with the fragment acting as the view that gets
 * the results. restoreState refills page number, section id, title and caller from a saved Bundle
 * under the key constants. With each download the activity is handed a loadingFlag object, so this
 * presenter and the activity work on the same flag.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.HomeSectionListFrom;
import com.galdador.oner.view.HomeSectionListView;
import com.util.common.CallByRef;

import app.about.ArticlePagerFragment;
import app.about.HomeSectionListFragment;

public class HomeSectionListPresenter {
	public static final String PAGE_NUM_KEY = "current_page_num",
			CALL_FROM_KEY = "call_from", SECTION_ID_KEY = "section_id",
			SECTION_TITLE_KEY = "section_title";

	public HomeSectionListFragment frag;
	public HomeSectionListView view;

	public Activity activity;

	public int pageNum;// 當下列表 page number

	public String sectionId = "";

	public String sectionTitle = "";

	public HomeSectionListFrom callFrom = HomeSectionListFrom.HomeFrag;

	/**
	 * Volatile so that a reference replaced by downloadSectionList is seen at once by other
	 * threads that read this field.
	 */
	public volatile CallByRef<Boolean> loadingFlag = new CallByRef<Boolean>(
			false);

	public HomeSectionListPresenter(Activity activity,
			HomeSectionListFragment frag) {
		this.activity = activity;
		this.frag = frag;
		this.view = frag;
	}

	/**
	 * A null bundle keeps the current values. Otherwise a missing key gives pageNum 0, or a null
	 * sectionId, sectionTitle or callFrom.
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null)
			return;
		/* 1. 取回目前列表 current page number */
		this.pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
		/* 2. 取得要讀取的 section id & section title */
		this.sectionId = savedInstanceState.getString(SECTION_ID_KEY);
		this.sectionTitle = savedInstanceState.getString(SECTION_TITLE_KEY);
		/* 3. 取得呼叫此頁面的來源 */
		this.callFrom = (HomeSectionListFrom) savedInstanceState
				.getSerializable(CALL_FROM_KEY);
	}

	public int getPageNum() {
		return this.pageNum;
	}

	public String getSectionId() {
		return this.sectionId;
	}

	public String getSectionTitle() {
		return this.sectionTitle;
	}

	public HomeSectionListFrom getCallFrom() {
		return this.callFrom;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		/* 以下是 Home Section List 畫面任一區塊都有的按鍵事件 */

		/* 搜尋按鈕 */
		case R.id.img_search:
			view.onSearchClick();
			break;
		}
	}

	public Thread[] downloadSectionList(HomeSectionListFrom homeSectionListFrom,
			boolean checkTime, String siteId, int pageNum,
			ArticlePagerFragment articleViewPagerFrag) {
		// A new flag is made for every download, so the field always points at the flag given to
		// the latest download and never at one that an earlier download may still change.
		this.loadingFlag = new CallByRef<Boolean>(false);
		return ((BaseTaskActivity) activity).dwnHomeSectionListData(
				this.activity, loadingFlag, homeSectionListFrom, checkTime, view,
				siteId, pageNum, articleViewPagerFrag);
	}

	/**
	 * Unlike downloadSectionList, this returns a single thread and passes no loading flag.
	 */
	public Thread loadSectionList(String siteId, boolean checkTime, int pageNum,
			int processedDataSize, ArticlePagerFragment articleViewPagerFrag) {
		return ((BaseTaskActivity) activity).loadHomeSectionListData(this.activity,
				checkTime, view, siteId, pageNum, processedDataSize, articleViewPagerFrag);
	}

	public void updateClickStatus(String contentId, String subContentId,
			String logAction) {

		((BaseTaskActivity) activity).updateListClickSta(activity, contentId,
				subContentId, logAction);
	}
}
