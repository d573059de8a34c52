/*
 * Holds the page number and origin for the forgot-password fragment, maps three clickable ids to
 * ForgotView callbacks, and passes the typed account from submitForgotPwd to the activity's
 * exeForgotPwd task together with the view that receives the outcome.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.view.ForgotView;

import app.about.ForgotFragment;

public class ForgotPresenter {

    public static final String PAGE_NUM_KEY = "current_page_num";
    public static final String COME_FROM_KEY = "come_from";

    public int pageNum;
    /**
     * No default; stays null until a Bundle carrying COME_FROM_KEY is restored.
     */
    public UnLoginFragFrom comeFrom;

    public ForgotPresenter(Activity activity, ForgotFragment callback){
        this.activity = activity;
        this.callback = callback;
        this.view = callback;
    }

    /**
     * Must be a BaseTaskActivity, since submitForgotPwd casts it without a check.
     */
    public Activity activity;

    public ForgotFragment callback;

    public ForgotView view;

    /**
     * 還原狀態
     * restore state
     * @param savedInstanceState
     */
    public void restoreState(Bundle savedInstanceState) {
        // A null Bundle keeps the current values.
        if(savedInstanceState == null){
            return;
        }
        // getInt gives 0 when the key is absent.
        pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
        comeFrom = (UnLoginFragFrom) savedInstanceState.getSerializable(COME_FROM_KEY);
    }




    /**
     * getter: page num
     * @return
     */
    public int getPageNum() {
        return pageNum;
    }


    /**
     * getter: come from
     * @return
     */
    public UnLoginFragFrom getComeFrom() {
        return comeFrom;
    }


    /**
     * on view click
     * @param view
     */
    public void onViewClick(View view){
        // Each id calls one ForgotView method; any other id is ignored.
        switch (view.getId()){
            case R.id.regist:{
                this.view.onRegistClick();
                break;
            }
            case R.id.login:{
                this.view.onLoginClick();
                break;
            }
            case R.id.reset_pwd:{
                this.view.onResetClick();
                break;
            }
        }
    }

    /**
     * Submit Forgot password
     * @param accountInput
     */
    public void submitForgotPwd(String accountInput){

        ((BaseTaskActivity)activity).exeForgotPwd(activity, view, accountInput);

    }



}
