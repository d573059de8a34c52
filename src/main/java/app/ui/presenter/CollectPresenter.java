/*
 * Connects the collection fragment to its BaseTaskActivity host: the constructor keeps the
 * fragment both as the CollectView that receives results and as the concrete fragment. The backup,
 * restore, load, delete and upload methods forward to activity tasks with that view, so outcomes
 * return through CollectView callbacks. saveLastSyncTime is the only method that does its own
 * work, writing the current time to SysPrefer for the encrypted account under the list name
 * CollectList. pageNum and callFrom are plain fields refilled by restoreState.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.CollectFragFrom;
import com.galdador.oner.model.load.CollectRestoreItem;
import com.galdador.oner.view.CollectView;
import com.util.common.GenericLinkedList;
import com.util.common.TimeUtil;
import com.util.sys.SysPrefer;

import app.about.ArticlePagerFragment;
import app.about.CollectFragment;

public class CollectPresenter {

    public static final String PAGE_NUM_KEY = "current_page_num";
    public static final String CALL_FROM_KEY = "call_from";

    public int pageNum;
    /**
     * Stays Tab until restoreState runs; a Bundle without CALL_FROM_KEY sets it to null, since
     * getSerializable returns null for a missing key.
     */
    public CollectFragFrom callFrom = CollectFragFrom.Tab;



    public CollectPresenter(Activity activity, CollectFragment callback){
        this.activity = activity;
        this.callback = callback;
        this.view = callback;
    }

    /**
     * Must be a BaseTaskActivity for the forwarding methods; it is also the first argument of the
     * SysPrefer calls in saveLastSyncTime.
     */
    public Activity activity;

    /**
     * Same object as callback, typed as CollectView; click handling reports through it and most
     * forwarded tasks receive it.
     */
    public CollectView view;

    public CollectFragment callback;


    /**
     * 還原狀態
     * restore state
     * @param savedInstanceState
     */
    public void restoreState(Bundle savedInstanceState) {
        // A null Bundle leaves pageNum and callFrom untouched.
        if(savedInstanceState == null){
            return;
        }
        // A missing key yields 0 here.
        pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
        callFrom = (CollectFragFrom) savedInstanceState.getSerializable(CALL_FROM_KEY);
    }



    /**
     * 備份收藏
     */
    public void backupCollect(){
        ((BaseTaskActivity)activity).exeBackup(activity, view);
    }

    /**
     * getter: call from
     * @return
     */
    public CollectFragFrom getCallFrom() {
        return callFrom;
    }

    /**
     * 寫入 同步時間到本地端
     */
    public void saveLastSyncTime(){
        // The pattern is fixed-width with a 24-hour clock, so two such strings compare as text in
        // the same order as the times they hold.
        String newTime = TimeUtil.formatDate("yyyy/MM/dd HH:mm:ss", TimeUtil.now());
        // The value is stored together with the encrypted account and the list name CollectList.
        SysPrefer.setLstUpdateTime(activity, SysPrefer.getEncryptedAccount(activity),newTime, "CollectList");
    }


    /**
     * getter: page num
     * @return
     */
    public int getPageNum() {
        return pageNum;
    }


    /**
     * 重置列表點擊狀態
     * @param listName
     */
    public void resetListClickState(String listName) {
        ((BaseTaskActivity)activity).resetListClickSta(activity, listName);
    }


    /**
     * on view click
     * @param view
     */
    public void onViewClick(View view){
        // Each id maps to one CollectView callback; only the edit case passes the clicked view on,
        // cast to TextView, so R.id.edit has to be a TextView or the cast throws. Unlisted ids are
        // ignored.
        switch (view.getId()){
            case R.id.btn_backup: { // 點選上傳
                this.view.onBackupClick();
                break;
            }
            case R.id.btn_restore:{ // 點選下載
                this.view.onRestoreClick();
                break;
            }
            case R.id.edit:{ // 點選編輯
                this.view.onEditClick((TextView)view);
                break;
            }
            case R.id.img_del:{ // 收藏清單裡的刪除圖示
                this.view.onDelClick();
                break;
            }
            case R.id.collect_date:{ // 收藏日期
                this.view.onCollectDateClick();
                break;
            }
            case R.id.not_buy:{ // 點選尚未購買(收藏頁面-未登入)
                this.view.onNotBuyClick();
                break;
            }
            case R.id.btn_regist:{ // 免費註冊
                this.view.onRegistClick();
                break;
            }
            case R.id.btn_login:{ // 登入
                this.view.onLoginClick();
                break;
            }
        }
    }

    /**
     * Loads the collection list through the activity's loadCollectDate; needCallApi,
     * isFromBackupRestore, pager position and page are passed on unchanged, and results come back
     * through the CollectView.
     */
    public void loadCollectDate2(boolean needCallApi, final boolean isFromBackupRestore,
                                final int viewPagerPos, final int pageNum, ArticlePagerFragment viewPagerFrag){

        ((BaseTaskActivity)activity).loadCollectDate(
                activity, isFromBackupRestore, view, needCallApi, viewPagerPos, pageNum, viewPagerFrag);

    }

    // 載入 MT0502 收藏清單
    public void loadMT05022(boolean needCallApi, final int viewPagerPos, final int pageNum, final ArticlePagerFragment viewPagerFrag){
        ((BaseTaskActivity)activity).loadMT0502(activity, view, needCallApi, viewPagerPos, pageNum, viewPagerFrag);
    }


    /**
     * 執行刪除 收藏文章
     * @param article_id 文章ID
     */
    public void deleteCollectDate(String article_id){
        ((BaseTaskActivity)activity).delCollectDate(activity, view, article_id);
    }

    /**
     * 統計[還原]數量
     */
    public void chkNotUploaded2(){
        ((BaseTaskActivity)activity).chkNotUploaded(activity, view);
    }


    /**
     * 收藏 post
     */
    public void postCollectToServer(final GenericLinkedList<CollectRestoreItem.DataBean> DownLoadLinkedArray){
        ((BaseTaskActivity)activity).postCollect2Server(activity, view, DownLoadLinkedArray);
    }


    /**
     * 還原收藏
     * @param callFrom
     */
    public void restoreCollect(CollectFragFrom callFrom){
        ((BaseTaskActivity)activity).exeRestore(activity, callFrom, view);
    }



    /**
     * update 點擊狀態
     * @param SectionClickSta
     * @param ListClickSta
     * @param categoryName
     */
    public void updateListClickState(String SectionClickSta, String ListClickSta,
                                         String categoryName){
        ((BaseTaskActivity)activity).updateListClickSta(activity, SectionClickSta, ListClickSta, categoryName);
    }




}
