/*
 * Keeps the state of a channel list screen and forwards its downloads, loads, click logging and
 * sharing to the hosting activity cast to BaseTaskActivity. The fragment serves as the view that
 * receives results and clicks on the three header buttons. restoreState refills page number,
 * channel id, title, image and caller from a saved Bundle, and each download hands the activity a
 * new loading flag object.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.NoticeFragFrom;
import com.galdador.oner.view.NoticeListView;
import com.util.common.CallByRef;

import app.about.ArticlePagerFragment;
import app.about.SubsSectionListFragment3;

public class NoticeListPresenter {
	/**
	 * Bundle keys read by restoreState; whatever saves the state must use the same strings.
	 */
	public static final String PAGE_NUM_KEY = "current_page_num",
			CALL_FROM_KEY = "call_from", CHANNEL_ID_KEY = "channel_id",
			CHANNEL_TITLE_KEY = "channel_title",
			CHANNEL_IMAGE_KEY = "channel_image";

	public SubsSectionListFragment3 frag;
	public NoticeListView view;

	public Activity activity;

	public int pageNum;// 當下列表 page number

	public String channelId = "";

	public String channelTitle = "";

	public String channelImage = "";

	public NoticeFragFrom callFrom = NoticeFragFrom.Tab;

	/**
	 * Volatile so that a reference replaced by downloadNoticeList is seen at once by other threads
	 * that read this field.
	 */
	public volatile CallByRef<Boolean> loadingFlag = new CallByRef<Boolean>(
			false);

	public NoticeListPresenter(Activity activity, SubsSectionListFragment3 frag) {
		this.activity = activity;
		this.frag = frag;
		this.view = frag;
	}

	/**
	 * A null bundle keeps the current values. The channel strings fall back to "" when their keys
	 * are missing, so they stay non-null, while pageNum falls back to 0 and callFrom to null.
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null)
			return;

		/* 1. 取回目前列表 current page number */
		this.pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
		/* 2. 取得要讀取的 channel id & channel title & channel image */
		this.channelId = savedInstanceState.getString(CHANNEL_ID_KEY, "");
		this.channelTitle = savedInstanceState.getString(CHANNEL_TITLE_KEY, "");
		this.channelImage = savedInstanceState.getString(CHANNEL_IMAGE_KEY, "");
		/* 3. 取得呼叫此頁面的來源 */
		this.callFrom = (NoticeFragFrom) savedInstanceState
				.getSerializable(CALL_FROM_KEY);
	}

	public String getChannelId() {
		return this.channelId;
	}

	public String getChannelImage() {
		return this.channelImage;
	}

	public String getChannelTitle() {
		return this.channelTitle;
	}

	public int getPageNum() {
		return this.pageNum;
	}

	public NoticeFragFrom getCallFrom() {
		return this.callFrom;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		/* 搜尋按鈕 */
		case R.id.img_search:
			view.onSearchClick();
			break;

		/* 訂閱按鈕 */
		case R.id.img_add:
			view.onAddClick();
			break;

		/* 分享按鈕 */
		case R.id.img_share:
			view.onShareClick();
			break;
		}
	}

	public Thread[] downloadNoticeList(NoticeFragFrom noticeFragFrom,
									 boolean checkTime, String channelId, int pageNum,
									 ArticlePagerFragment articleViewPagerFrag) {
		// Each download gets its own flag object, and the field keeps pointing at the one given to
		// the latest download.
		this.loadingFlag = new CallByRef<Boolean>(false);
		return ((BaseTaskActivity) activity).dwnNoticeListData(this.activity,
				loadingFlag, noticeFragFrom, checkTime, view, channelId, pageNum, articleViewPagerFrag);
	}

	/**
	 * Loads through the activity's home channel list method and returns a single thread, with no
	 * loading flag.
	 */
	public Thread loadChannelList(String channelId, boolean checkTime, int pageNum,
							 int processedDataSize, ArticlePagerFragment articleViewPagerFrag) {
		return ((BaseTaskActivity) activity).loadHomeChannelListData(
				this.activity, checkTime, view, channelId, pageNum, processedDataSize, articleViewPagerFrag);
	}

	public void updateClickStatus(String contentId, String subContentId,
			String logAction) {

		((BaseTaskActivity) activity).updateListClickSta(activity, contentId,
				subContentId, logAction);
	}

	/**
	 * Share data is requested by channel id and delivered to this view.
	 */
	public void shareChannelList(String channelId) {
		((BaseTaskActivity) activity).getChannelListShare(activity, view, channelId);
	}

}
