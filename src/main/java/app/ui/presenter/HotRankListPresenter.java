/*
 * Holds the page number and last clicked position of a hot rank list, both restored from a Bundle,
 * and forwards click logging to the hosting activity cast to BaseTaskActivity. No button clicks
 * are handled on this screen.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.ui.HotRankListFrag;
import com.galdador.oner.view.HotRankListView;

public class HotRankListPresenter {

	public static final String PAGE_NUM_KEY = "current_page_num";
	/**
	 * Key for lastClickPos; the code that saves the state must write under the same string.
	 */
	public static final String LAST_CLICK_POS_KEY = "lst_click_pos";

	public HotRankListFrag frag;
	public HotRankListView view;

	public Activity activity;

	public int pageNum;// 當下列表 page number

	public int lastClickPos;//最後點選文章at Hot目次列表位置

	public HotRankListPresenter(Activity activity, HotRankListFrag frag) {
		this.activity = activity;
		this.frag = frag;
		this.view = frag;
	}

	/**
	 * A null bundle keeps both values; a missing key gives 0 for the matching field.
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null)
			return;
		/* 1. 取回目前列表 current page number */
		this.pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
		/* 2. last site click position */
		this.lastClickPos = savedInstanceState.getInt(LAST_CLICK_POS_KEY);
	}

	public int getLastClickPos() {
		return this.lastClickPos;
	}

	public int getPageNum() {
		return this.pageNum;
	}
	
	public void onClick(View v) {
		/* 此畫面目前沒有需處理的按鍵事件 */
		switch (v.getId()) {
		}
	}

	/**
	 * Forwards straight to the activity; nothing is kept in this presenter.
	 */
	public void updateClickStatus(String contentId, String subContentId,
			String logAction) {

		((BaseTaskActivity) activity).updateListClickSta(activity, contentId,
				subContentId, logAction);
	}
}
