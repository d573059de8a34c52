/*
 * Does the same for the password-reset fragment: it keeps the page number, entry point, account
 * and reset code across recreation, routes two buttons back to the fragment through ResetPwdView,
 * and sends reset and login requests to the host BaseTaskActivity.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.AuthType;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.view.ResetPwdView;

import app.about.ResetPwdFragment;

public class ResetPwdPresenter {
	
	/* about activity */
	public Activity activity;
	/**
	 * restoreState reads these names from the Bundle, so whatever saves the state has to write
	 * under the same keys.
	 */
	public static final String KEY_PAGE_NUM = "current_page_num";
	public static final String KEY_COME_FROM = "come_from";
	public static final String KEY_RAW_ACCOUNT = "raw_account";
	public static final String KEY_RESET_AUTH_CODE = "reset_auth_code";
	
	public int pageNum;
	public UnLoginFragFrom comeFrom;
	/**
	 * This starts empty, but restoreState can set it to null, because Bundle.getString returns
	 * null for a missing key.
	 */
	public String rawAccount = "";
	public String resetAuthCode = "";
	
	public ResetPwdFragment controller;
	public ResetPwdView view;
	
	public ResetPwdPresenter(Activity activity, ResetPwdFragment controller) {
		this.activity = activity;
		this.controller = controller;
		// The cast throws ClassCastException if the fragment does not implement ResetPwdView.
		this.view = (ResetPwdView)controller;
	}
	
	public void restoreState(Bundle saveState) {
		if(saveState == null)
			return;
		
		pageNum = saveState.getInt(KEY_PAGE_NUM);
		comeFrom = (UnLoginFragFrom) saveState.getSerializable(KEY_COME_FROM);
		rawAccount = saveState.getString(KEY_RAW_ACCOUNT);
		resetAuthCode = saveState.getString(KEY_RESET_AUTH_CODE);
	}
	
	public int getPageNum() {
		return pageNum;
	}
	
	public String getRawAccount() {
		return rawAccount;
	}
	
	public String getResetAuthCode() {
		return resetAuthCode;
	}
	
	public UnLoginFragFrom getComeFrom() {
		return comeFrom;
	}
	
	public void handleClick(View v) {
		switch(v.getId()) {
		case R.id.reset_pwd:
			view.onResetClick();
			break;
		case R.id.confirm:
			view.onConfirmClick();
			break;
		}
	}
	
	public void doResetPwd(String account, String authCode, String newpwd) {
		// The activity runs the reset and reports the outcome to the view, and the three strings
		// are passed on as given, with no checks here.
		BaseTaskActivity model = ((BaseTaskActivity)activity);
		model.exeResetPwd(activity, view, account, authCode, newpwd);
	}
	
	public void doLogin(AuthType type, String account, String password) {
		BaseTaskActivity model = ((BaseTaskActivity)activity);
		model.exeLogin(activity, view, type, account, password);
	}
}
