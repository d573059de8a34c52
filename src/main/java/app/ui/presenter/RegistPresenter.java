/*
 * Sits between the registration fragment and its host activity: clicks go back to the fragment as
 * RegistView callbacks, and registration requests go to the activity as a BaseTaskActivity, which
 * does the work and reports to the same view.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.AuthType;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.view.RegistView;

import app.about.RegistFragment;

public class RegistPresenter {
	
	/* about activity */
	public Activity activity;
	public static final String KEY_PAGE_NUM = "current_page_num";
	public static final String KEY_COME_FROM = "come_from";
	
	public int pageNum;
	public UnLoginFragFrom comeFrom;
	
	public RegistFragment controller;
	public RegistView view;
	
	public RegistPresenter(Activity activity, RegistFragment controller) {
		this.activity = activity;
		this.controller = controller;
		// The fragment must implement RegistView, or construction throws ClassCastException.
		this.view = (RegistView)controller;
	}
	
	public void restoreState(Bundle saveState) {
		// On a fresh start there is no Bundle, so pageNum stays 0 and comeFrom stays null.
		if(saveState == null)
			return;
		
		pageNum = saveState.getInt(KEY_PAGE_NUM);
		comeFrom = (UnLoginFragFrom) saveState.getSerializable(KEY_COME_FROM);
	}
	
	public int getPageNum() {
		return pageNum;
	}
	
	public UnLoginFragFrom getComeFrom() {
		return comeFrom;
	}
	
	public void handleClick(View v) {
		// Only the five listed ids do anything, and clicks from any other view are ignored.
		switch(v.getId()) {
		case R.id.btn_regist:
			view.onRegistClick();
			break;
		case R.id.chk_read:
			view.onChkClick();
			break;
		case R.id.forgot_pwd:
			view.onForgotClick();
			break;
		case R.id.login:
			view.onLoginClick();
			break;
		case R.id.read_rule:
			view.onReadRuleClick();
			break;
		}
	}
	
	public void doRegist(String user, String mail, String pwd) {
		// The host activity must be a BaseTaskActivity, and any other activity throws
		// ClassCastException here.
		BaseTaskActivity model = ((BaseTaskActivity)activity);
		model.exeRegist(activity, view, user, mail, pwd);
	}

	public void doRegistLogin(final String mail, final AuthType registRole, final String password, final String socialOrRefCode) {
		BaseTaskActivity model = ((BaseTaskActivity)activity);
		model.exeRegLogin(activity, view, mail, registRole, password, socialOrRefCode);
	}
}
