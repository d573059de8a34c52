/*
 * Keeps the page number of the hot screen and routes its clicks and data calls. Each rank button
 * carries its list in its view tag, and onClick hands that list to the matching view method.
 * loadHot and downloadHot forward to the activity cast to BaseTaskActivity, with this view passed
 * along so results come back to it.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.view.HotView;

import app.about.HotFrag;

import java.util.List;

public class HotPresenter {
	public static final String PAGE_NUM_KEY = "current_page_num";

	public HotFrag frag;
	public HotView view;

	public Activity activity;

	public int pageNum;// 當下列表 page number

	public HotPresenter(Activity activity, HotFrag frag) {
		this.activity = activity;
		this.frag = frag;
		this.view = frag;
	}

	/**
	 * A null bundle keeps the current page number; a missing key gives 0.
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null)
			return;
		/* 1. 取回目前列表 current page number */
		this.pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
	}

	public void loadHot() {
		((BaseTaskActivity) activity).loadHotData(activity, view);
	}

	public int getPageNum() {
		return this.pageNum;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		/* 搜尋按鈕 */
		case R.id.img_search:
			view.onSearchClick();
			break;
		// Each of the three rank buttons must have a List as its tag when bound. The raw list is
		// passed on unchecked, so its element type is whatever the code that set the tag put in
		// it.
		case R.id.btn_d_rank:
			@SuppressWarnings("unchecked")
			List D_Super_group = (List) v.getTag();// 取得目次列表
													// (包含
													// d
													// rank)
			view.onDRankClick(D_Super_group);
			break;

		case R.id.btn_m_rank:
			@SuppressWarnings("unchecked")
			List M_Super_group = (List) v.getTag();// 取得目次列表
													// (包含
													// m
													// rank)
			view.onMRankClick(M_Super_group);
			break;

		case R.id.btn_w_rank:
			@SuppressWarnings("unchecked")
			List Super_group = (List) v.getTag();// 取得目次列表
													// (包含
													// w
													// rank)
			view.onWRankClick(Super_group);
			break;
		}
	}

	/**
	 * checkTime goes to the activity unchanged; loadHot takes no such flag.
	 */
	public void downloadHot(boolean checkTime) {
		((BaseTaskActivity) activity).dwnHotData(activity, view, checkTime);
	}

}
