/*
 * Drives a channel's article list: restoreState brings back page, channel id, title, image and
 * caller, and the getters expose them to the fragment. downloadChannelListData installs a new
 * shared loading flag and hands it to dwnHomeChannelListData, while loadChannelListData asks the
 * activity to load one page for a channel. Both pass the HomeChannelListView, which receives the
 * data. Subscribe, search and share taps go straight to the view, and shareChannelList asks the
 * activity for share data.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.HomeChannelListFrom;
import com.galdador.oner.view.HomeChannelListView;
import com.util.common.CallByRef;

import app.about.ArticlePagerFragment;
import app.about.SubsSectionListFragment2;

public class HomeChannelListPresenter {

    public static final String PAGE_NUM_KEY = "current_page_num";
    public static final String CALL_FROM_KEY = "call_from";
    public static final String CHANNEL_ID_KEY = "channel_id";
    public static final String CHANNEL_TITLE_KEY = "channel_title";
    public static final String CHANNEL_IMAGE_KEY = "channel_image";

    public int pageNum;
    /**
     * The three channel strings start empty, but restoreState replaces them with null when the
     * Bundle lacks their keys, since getString returns null for a missing key.
     */
    public String channelId = "";
    public String channelTitle = "";
    public String channelImage = "";
    /**
     * Becomes null if a restored Bundle lacks CALL_FROM_KEY.
     */
    public HomeChannelListFrom callFrom = HomeChannelListFrom.HomeFrag;

    /**
     * volatile so a thread reading the field sees the CallByRef that downloadChannelListData
     * installs last.
     */
    public volatile CallByRef<Boolean> loadingFlag = new CallByRef<>(false);

    public HomeChannelListPresenter(Activity activity, SubsSectionListFragment2 callback){
        this.activity = activity;
        this.callback = callback;
        // view and callback are the same fragment, one typed as the view interface and one as the
        // concrete class.
        this.view = callback;
    }

    public Activity activity;

    public HomeChannelListView view;

    public SubsSectionListFragment2 callback;


    /**
     * 還原狀態
     * restore state
     * @param savedInstanceState
     */
    public void restoreState(Bundle savedInstanceState) {
        // A null Bundle keeps every field as it is.
        if(savedInstanceState == null){
            return;
        }
        // getInt gives 0 for a missing key.
        pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
        channelId = savedInstanceState.getString(CHANNEL_ID_KEY);
        channelTitle = savedInstanceState.getString(CHANNEL_TITLE_KEY);
        channelImage = savedInstanceState.getString(CHANNEL_IMAGE_KEY);
        callFrom = (HomeChannelListFrom) savedInstanceState.getSerializable(CALL_FROM_KEY);
    }


    /**
     * getter: channel id
     * @return
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * getter: channel img url
     * @return
     */
    public String getChannelImage() {
        return channelImage;
    }

    /**
     * getter: channel title
     * @return
     */
    public String getChannelTitle() {
        return channelTitle;
    }


    /**
     * getter: page num
     * @return
     */
    public int getPageNum() {
        return pageNum;
    }

    /**
     * getter: call from
     * @return
     */
    public HomeChannelListFrom getCallFrom() {
        return callFrom;
    }


    /**
     * on view click
     * @param view
     */
    public void onViewClick(View view){
        // Each id calls one view method; others are ignored.
        switch (view.getId()){
            case R.id.img_add:{ // 訂閱
                this.view.onAddClick();
                break;
            }
            case R.id.img_search:{ // 搜尋
                this.view.onSearchClick();
                break;
            }
            case R.id.img_share:{ // 分享
                this.view.onShareClick();
                break;
            }
        }
    }

    /**
     * 下載Channel 列表資料(首次)
     * @param callFrom
     */
    public Thread[] downloadChannelListData(HomeChannelListFrom callFrom, boolean needForceUpd,
                                   String channelId, int viewPagerPos, ArticlePagerFragment viewPagerFrag){


        // A new flag object per download, so a task started earlier keeps its old flag.
        loadingFlag = new CallByRef<Boolean>(false);
        // Throws ClassCastException if activity is not a BaseTaskActivity; the threads come
        // straight from the activity task.
        return ((BaseTaskActivity)activity).dwnHomeChannelListData(
                activity, loadingFlag, callFrom, needForceUpd, view, channelId, viewPagerPos, viewPagerFrag);
    }

    /**
     * callback of downloading api
     * @param needForceUpd
     * @return
     */
    public Thread loadChannelListData(String channelId, boolean needForceUpd,
                                   int viewPagerPos, int pageNum, ArticlePagerFragment viewPagerFrag) {

        // pageNum and channelId are the parameters, which shadow the fields, so the caller chooses
        // which page and channel are loaded.
        return  ((BaseTaskActivity)activity).loadHomeChannelListData(
                activity, needForceUpd, view, channelId, viewPagerPos, pageNum, viewPagerFrag);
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


    /**
     * 分享 Channel List
     */
    public void shareChannelList(final String thisChannelId){
        ((BaseTaskActivity)activity).getChannelListShare(activity, view, thisChannelId);
    }


}
