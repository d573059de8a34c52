/*
 * Backs the reward screen: it restores the page number and entry source, routes scan and submit
 * clicks to RewardView, and starts exchange, download and paged load work on the host
 * BaseTaskActivity, which returns the threads it starts.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.RewardFragFrom;
import com.galdador.oner.view.RewardView;
import com.util.common.CallByRef;

import app.about.RewardFragment;

public class RewardPresenter {
	
	/* about activity */
	public Activity activity;
	public static final String KEY_PAGE_NUM = "current_page_num";
	public static final String KEY_CALL_FROM = "call_from";
	
	public int pageNum;
	/**
	 * Drawer is used when nothing is restored, but restoreState replaces it, with null if the key
	 * is absent.
	 */
	public RewardFragFrom rewardFrom = RewardFragFrom.Drawer;
	/**
	 * The field is volatile so a thread reading it sees the flag object most recently installed by
	 * downloadRewards.
	 */
	public volatile CallByRef<Boolean> loading = new CallByRef<Boolean>(false);
	
	public RewardFragment controller;
	public RewardView view;
	
	public RewardPresenter(Activity activity, RewardFragment controller) {
		this.activity = activity;
		this.controller = controller;
		this.view = (RewardView)controller;
	}
	
	public void restoreState(Bundle saveState) {
		if(saveState == null)
			return;
		
		pageNum = saveState.getInt(KEY_PAGE_NUM);
		rewardFrom = (RewardFragFrom) saveState.getSerializable(KEY_CALL_FROM);
	}
	
	public int getPageNum() {
		return pageNum;
	}
	
	public RewardFragFrom getRewardFrom() {
		return rewardFrom;
	}
	
	public void handleClick(View v) {
		switch(v.getId()) {
		case R.id.btn_scan:
			view.onScanClick();
			break;
		case R.id.btn_add:
			view.onSubmitClick();
			break;
		}
	}
	
	public void doExchange(final String code) {
		BaseTaskActivity model = ((BaseTaskActivity)activity);
		model.exeExchange(activity, view, code);
	}

	public Thread[] downloadRewards(final RewardFragFrom from,
	                                final boolean checkLoading,
	                                final int pageSize) {
		// Each download gets a fresh false flag, so a flag set by an earlier run is not shared
		// with this one, and this same object is handed to dwnRewardData.
		this.loading = new CallByRef<Boolean>(false);
		final BaseTaskActivity model = ((BaseTaskActivity)activity);
		return model.dwnRewardData(activity, loading, from, checkLoading, view, pageSize);
	}
	
	/**
	 * Unlike downloadRewards, this does not reset loading, and startIdx and pageSize go to
	 * loadRewardData unchanged.
	 */
	public Thread startLoadRewards(boolean checkLoading, int startIdx, int pageSize) {
		final BaseTaskActivity model = ((BaseTaskActivity)activity);
		return model.loadRewardData(activity, checkLoading, view, startIdx, pageSize);
	}

}
