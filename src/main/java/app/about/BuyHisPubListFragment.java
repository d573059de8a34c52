/*
 * Shows a pull-to-refresh list of publication items for one publication id and rent status, and
 * opens an article pager over the same items. The presenter does the fetching in two stages.
 * downloadBuyHisPubList starts the threads kept in loadThreads, and when it finishes,
 * onDwnDataComplete starts loadBuyHisPubList, whose thread is kept in loadThread. Results come
 * back through the load and restore callbacks. At pageOffset zero they replace the list through
 * bindList; at any other offset they are merged in through scheduleMerge. pageOffset,
 * lastLoadTime, loadMoreMode and the thread and timer fields are shared by every path that
 * triggers loading, and they act as its busy guards and throttle.
 */
package app.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.common.util.log.Logger;
import app.adapter.PublicationListAdapter;
import app.fragment.StatefulFragment;
import app.task2.TaskHandler;
import app.ui.presenter.BuyHisPubListPresenter;
import app.task.DataLoadTask;
import app.common.AppUtils;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.enums.from.BuyHisPubListFragFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.BuyHisPubListHeadViewPagerListener;
import com.galdador.oner.interfaces.BuyHisPubListListener;
import com.galdador.oner.model.load.ArticleItem.ArticleBean;
import com.galdador.oner.model.load.BuyHisPubUnitListItem.DataBean;
import com.galdador.oner.view.BuyHisPubListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class BuyHisPubListFragment extends StatefulFragment implements
		OnClickListener, BuyHisPubListView, OnRefreshListener2<ListView>,
		OnLastItemVisibleListener, ArticleListener, ArticleViewPagerListener,
		BuyHisPubListHeadViewPagerListener {
	/**
	 * Tag passed to ArticlePagerFragment.newInstance; getListTag picks it from the rent status.
	 */
	private static final String RENT_TAG = "BuyHisPubUnitList_Rent";
	private static final String BUY_HIS_TAG = "BuyHisPubUnitList_Buy";
	/**
	 * Created in onCreateView, and nearly every method dereferences it, so none of them may run
	 * before the view exists.
	 */
	BuyHisPubListPresenter presenter;
	private View rootView;
	/**
	 * Set by scheduleMerge. While it holds a DEFAULT_CODE message, onPullUpToRefresh and
	 * onViewPagerEnd treat a merge as still in progress.
	 */
	private TaskHandler refreshTimer;
	private com.galdador.oner.interfaces.BuyHisPubListListener listener;
	
	/**
	 * Accumulates every received page, so it can hold duplicates. The adapter only ever gets
	 * PageUtil.distinctCopy of it.
	 */
	private GenericLinkedList<DataBean> dataList = new GenericLinkedList<DataBean>(DataBean.class);
	private WeakReference<PublicationListAdapter<DataBean>> adapterRef;
	private PullToRefreshListView listView;
	private PublicationListAdapter<DataBean> adapter;
	/**
	 * Set in restoreState: false when the network was up at start, true when it was not. It
	 * decides whether the next page is downloaded or loaded locally.
	 */
	private boolean loadMoreMode;
	/**
	 * Zero means the next result replaces the list; any other value means the result is appended.
	 */
	private int pageOffset;
	/**
	 * Time of the last paging request, used as a one-second throttle by loadTask and
	 * onViewPagerEnd.
	 */
	private long lastLoadTime;
	private Handler handler = new Handler();
	private Thread[] loadThreads;
	private Thread loadThread;
	/**
	 * Row to scroll back to once restored data arrives; set by item clicks and pager swipes.
	 */
	private int selectedPosition;

	// Loads the next page, at most once per second
	private Runnable loadTask = new Runnable() {
		@Override
		public void run() {
			System.gc();
			
			// For example, a last load at 5000 ms and a run at 5800 ms differ by 800, which is not
			// over 1000. No request is made, and only the DataLoadTask runs.
			if ((System.currentTimeMillis() - lastLoadTime) <= 1000) {
				startLoader();
				return;
			}
			
			lastLoadTime = System.currentTimeMillis();

			if (adapter != null) {
				// The offset is the item count. For example, 10 items gives offset 10, and once 20
				// are shown it gives 20.
				pageOffset = adapter.getCount();
			}
			
			// In download mode without a network, nothing is requested and only the DataLoadTask
			// runs.
			if (loadMoreMode==false) {
				if (isInternetAvailable() == false) {
					startLoader();
					return;
				}

				loadThreads = presenter.downloadBuyHisPubList(presenter
						.getCallFrom(), false, presenter.getRentStatus(),
						presenter.getPubId(), pageOffset,
						null);
			} else {
				// In local-load mode, a returned connection switches to a full refresh from offset
				// zero instead of reading the next page.
				if (isInternetAvailable() == true) {
					onPullDownToRefresh(listView);
					return;
				}

				loadThread = presenter.loadBuyHisPubList(presenter.getRentStatus(), false, 
						presenter.getPubId(), pageOffset, 10, null);
			}
		}
	};

	/**
	 * Stops every pending load: it sets the presenter's cancel flag, interrupts and drops the
	 * threads, and clears the merge timer. Leaving the fields null also releases the busy guards
	 * for the next request.
	 */
	private void cancelLoading() {
		if (presenter != null) {
			if (presenter.cancelFlag != null) {
				presenter.cancelFlag.set(true);
			}
		}

		// Reads three slots, so downloadBuyHisPubList must return an array with at least three
		// entries.
		if (loadThreads != null) {
			if (loadThreads[0] != null) {
				loadThreads[0].interrupt();
			}

			if (loadThreads[1] != null) {
				loadThreads[1].interrupt();
			}

			if (loadThreads[2] != null) {
				loadThreads[2].interrupt();
			}

			loadThreads[0] = null;
			loadThreads[1] = null;
			loadThreads[2] = null;
			loadThreads = null;
		}

		if (loadThread != null) {
			loadThread.interrupt();
			loadThread = null;
		}

		// Removing the callbacks drops any merge that has not run yet, so its page never reaches
		// the adapter.
		if (refreshTimer != null) {
			refreshTimer.removeCallbacksAndMessages(null);
			refreshTimer = null;
		}
	}

	private OnClickListener leftIconListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onLeftIconClick();
		}
	};

	@Override
	public void onClick(View v) {
		presenter.onClick(v);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isInternetAvailable() == true) {
			cancelLoading();
			loadMoreMode = false;
			pageOffset = 0;
			loadThreads = presenter.downloadBuyHisPubList(presenter
					.getCallFrom(), true, presenter.getRentStatus(),
					presenter.getPubId(), 0,
					null);
		} else {
			new DataLoadTask<>(this,
					listView, adapter, dataList).execute();
			return;
		}
	}

	private void startLoader() {
		new DataLoadTask<>(this,
				listView, adapter, dataList).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (loadThreads != null
				&& ((loadThreads[0] != null && loadThreads[0].isAlive())
				|| (loadThreads[1] != null && loadThreads[1].isAlive()) || (loadThreads[2] != null && loadThreads[2]
				.isAlive()))) {
			startLoader();
			return;
		}

		if (loadThread != null && loadThread.isAlive()) {
			startLoader();
			return;
		}

		if (refreshTimer != null && refreshTimer.hasMessage(TaskHandler.DEFAULT_CODE)) {
			startLoader();
			return;
		}

		handler.removeCallbacks(loadTask);
		handler.postDelayed(loadTask, 0);
	}

	@Override
	public void onLastItemVisible() {
		if (isAdded() == false)
			return;
		
		if(adapter != null) {
			adapter.setEnabled(!AppUtils.isNetworkConnected(getBaseActivity()));
		}
		
		
		if (listView != null) {
			handler.removeCallbacks(loadTask);
			handler.postDelayed(loadTask, 0);
		}
	}

	@Override
	public void onItemClick(int position, DataBean dataBean) {
		cancelLoading();
		selectedPosition = position;
		presenter.updateListClickStatus("BuyHisPubUnitList", dataBean.getPub_id(),
				dataBean.getArticle_id());
		String log = dataBean.getArticle_title() + " " + dataBean.getArticle_id();

		GenericLinkedList<DataBean> genericLinkedList = adapter
				.getItems();
		ArticlePagerFragment articlePager = ArticlePagerFragment.newInstance(getListTag(),
				dataBean.getPub_id() + "/");
		articlePager.setup(getBaseActivity(), rootView,
				presenter.getCurrentPageNum(), "",
				genericLinkedList, position, this,this);
		changeFragment(R.id.tabContainer, articlePager, true,
				ChgFragAnim.NONE);
	}

	@Override
	public void onHamburgerClick() {
		// Assumes the hosting activity is MainActivity; a missing drawer makes the tap a no-op.
		final DrawerLayout mDrawerLayout = ((MainActivity) getBaseActivity())
				.getDrawerLayout();
		if (mDrawerLayout == null)
			return;
		if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		else
			mDrawerLayout.openDrawer(GravityCompat.START);
	}

	/**
	 * Packs the arguments under the keys that presenter.readArguments receives in onCreateView.
	 */
	public static BuyHisPubListFragment newInstance(int currentPageNum,
			BuyHisPubListFragFrom callFrom, RentStatus status, String pubUnit, String pubId) {
		Bundle args = new Bundle();
		args.putInt("current_page_num", currentPageNum);
		args.putSerializable("call_from", callFrom);
		args.putSerializable("rent_status", status);
		args.putString("pub_unit", pubUnit);
		args.putString("pub_id", pubId);
		BuyHisPubListFragment fragment = new BuyHisPubListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.frag_buyhis_pub_list, container,
				false);
		presenter = new BuyHisPubListPresenter(getBaseActivity(), this);
		presenter.readArguments(getArguments());

		setupToolbar();
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_to_refresh_listview);
		listView.setOnRefreshListener(this);

		restoreState(savedInstanceState);
		return rootView;
	}

	/**
	 * The second inflated toolbar view holds the title. A null array leaves the title unset.
	 */
	public void setupToolbar() {
		((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back,
				leftIconListener);
		View[] toolbarView = ((MainActivity) getBaseActivity())
				.inflateToolbarViews(R.layout.layout_toolbar_buyhis, R.layout.layout_head_text);
		if(toolbarView!=null){
			TextView textTitle = (TextView)toolbarView[1].findViewById(R.id.toolbar_title);
			textTitle.setText(presenter.getPubUnit());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelLoading();
	}

	/**
	 * Pops this fragment, then notifies the listener set through setListener, if there is one.
	 */
	public void onLeftIconClick() {
		handleMainAction();
		PageUtil.hideKeyboard(getBaseActivity(), rootView);
		getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
		if(listener!=null){
			listener.onBuyHisPubListLeftIconClick();
		}
	}

	@Override
	public void onLoadDataComplete(List<DataBean> articleList, ArticlePagerFragment articlePagerFrag) {
		Logger.builder("onLoadDataComplete ").append(articleList.size()).toString();

		if (pageOffset == 0) {
			bindList(articleList);
		} else {
			if (articleList.size() > 0) {
				scheduleMerge(articleList, articlePagerFrag);
			} else {
				AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
				new DataLoadTask<>(this,
						listView, adapter, dataList).execute();
			}
		}
		
		Logger.appendAndBuild(new StringBuilder(), pageOffset, "");
	}

	/**
	 * Detaches the adapter from the view but keeps the adapter field, so later merges still update
	 * it.
	 */
	private void showNoDataView() {
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_to_refresh_listview);
		listView.setAdapter(null);

		TextView tvNoData = (TextView) rootView
				.findViewById(R.id.layout_no_data);
		tvNoData.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadDataFailed() {
		try {
			if (adapter == null || adapter.getItems().size() <= 0
					|| (pageOffset <= 0)) {
				showNoDataView();
			} else {
				AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
			}
			
			new DataLoadTask<>(this,
					listView, adapter, dataList).execute();
		} catch (Exception e) {
			Logger.describe(e, "");
		}
	}

	@Override
	public void onDwnDataComplete(List<DataBean> articleList,  ArticlePagerFragment articlePagerFrag) {
		if (pageOffset == 0) {
			resetMainState();
			loadThread = presenter.loadBuyHisPubList(presenter.getRentStatus(), false, 
					presenter.getPubId(), pageOffset, 10, null);
		} else {
			loadThread = presenter.loadBuyHisPubList(presenter.getRentStatus(), false, 
					presenter.getPubId(), pageOffset, 10, articlePagerFrag);
		}
	}

	@Override
	public void onDwnDataFailed() {
		new DataLoadTask<>(this,
				listView, adapter, dataList).execute();
	}

	@Override
	public void onRestoreDataComplete(List<DataBean> articleList, ArticlePagerFragment articlePagerFrag) {
		if (isAdded() == false)
			return;

		if (pageOffset == 0) {
			bindList(articleList);
		} else {
			if (articleList.size() > 0) {
				scheduleMerge(articleList, articlePagerFrag);
			} else {
				AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
				new DataLoadTask<>(this,
						listView, adapter, dataList).execute();
			}
		}
		
		Logger.appendAndBuild(new StringBuilder(), pageOffset, "");
		
		scrollToPosition(selectedPosition);
	}
	
	/**
	 * The selection is posted to the list's message queue, so it runs after work already queued,
	 * such as the layout that binding just requested.
	 */
	private void scrollToPosition(final int position) {
		if(listView==null){
			return;
		}
		else{
			ListView lv = listView.getRefreshableView();
			lv.clearFocus();
			
			listView.getRefreshableView().post(new Runnable() {
				@Override
				public void run() {
					listView.getRefreshableView().setSelection(position);
				}
			});
		}
	}

	@Override
	public void onRestoreDataFailed() {
		if (isAdded() == false)
			return;

		try {
			if (adapter == null || adapter.getItems().size() <= 0
					|| (pageOffset <= 0)) {
				showNoDataView();
			} else {
				AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
			}
			
			new DataLoadTask<>(this,
					listView, adapter, dataList).execute();
		} catch (Exception e) {
			Logger.describe(e, "");
		}
		
		scrollToPosition(selectedPosition);
	}

	@Override
	public Bundle createState() {
		int listSize = (dataList == null) ? 0 : dataList.size();
		String log = "saveState size: " + listSize;

		Bundle args = new Bundle();
		args.putInt("lst_list_size", listSize);
		return args;
	}

	@Override
	public void onViewPagerSelected(int position, int pageIndex) {
		selectedPosition = pageIndex;
		String log = position + " " + pageIndex;

		try {
			if (adapter == null)
				return;

			PublicationListAdapter<DataBean> h5ListAdapter = adapter;
			DataBean dataBean = h5ListAdapter.getItems().get(pageIndex);
			presenter.updateListClickStatus("BuyHisPubUnitList", dataBean.getPub_id(),
					dataBean.getArticle_id());
		} catch (Exception e) {

		}
	}

	@Override
	public void onViewPagerEnd(final ArticlePagerFragment articlePagerFrag, int position) {
		if (loadThreads != null
				&& ((loadThreads[0] != null && loadThreads[0].isAlive())
				|| (loadThreads[1] != null && loadThreads[1].isAlive()) || (loadThreads[2] != null && loadThreads[2]
				.isAlive())))
			return;
		
		if (loadThread != null && loadThread.isAlive())
			return;

		if (refreshTimer != null && refreshTimer.hasMessage(TaskHandler.DEFAULT_CODE))
			return;
		
		if ((System.currentTimeMillis() - lastLoadTime) > 1000) {
			lastLoadTime = System.currentTimeMillis();

			if (adapter != null) {
				pageOffset = adapter.getCount();
			}

			// If the pager sits before the computed offset, loading restarts just after it. For
			// example, 20 items gives offset 20, and position 5 pulls it back to 6.
			if(position<pageOffset){
				pageOffset = position+1;
			}
			
			// Unlike loadTask, a network state that does not match the mode simply ends the call,
			// with no refresh.
			if (loadMoreMode==false) {
				if (isInternetAvailable() == false)
					return;

				loadThreads = presenter.downloadBuyHisPubList(presenter
						.getCallFrom(), false, presenter.getRentStatus(),
						presenter.getPubId(), pageOffset,
						articlePagerFrag);
			} else {
				if (isInternetAvailable() == true)
					return;

				loadThread = presenter.loadBuyHisPubList(presenter.getRentStatus(), false, 
						presenter.getPubId(), pageOffset, 10, articlePagerFrag);
			}
		}
	}

	/**
	 * Appends the page and gives the adapter a fresh distinct copy. It then ends the refresh
	 * spinner and pushes the adapter's items to the pager when one is given. If the adapter is
	 * gone, dataList has still grown.
	 */
	private synchronized void appendDataToAdapter(List<DataBean> articleList, 
			ArticlePagerFragment articlePagerFrag) {
		String log = "genericLinkedList size: " + dataList.size() + "<<";
		log = "list size: " + articleList.size() + "<<";
		
		// Rewrapped on every call, so the null check below never succeeds; only get() can be null.
		adapterRef = new WeakReference<PublicationListAdapter<DataBean>>(adapter);
		try {
			dataList.addAll(articleList);
			log = "genericLinkedList size: " + dataList.size() + "<<";
			
			GenericLinkedList<DataBean> distinctList = PageUtil.distinctCopy(dataList,DataBean.class);
			if(adapterRef == null)
				return;
			
			if(adapterRef.get() == null) {
				return;
			}
			
			adapterRef.get().setItems(distinctList);
			listView.getRefreshableView().requestLayout();
			listView.onRefreshComplete();

			if(articlePagerFrag!=null){
				articlePagerFrag.updateArticleList(adapterRef.get().getItems());
			}
		} catch (Exception e) {
			e.printStackTrace();
			log = "" + e;
		}
	}
	
	public static void mergeData(BuyHisPubListFragment sender,
			List<DataBean> articleList, ArticlePagerFragment articlePagerFrag) {
		sender.appendDataToAdapter(articleList, articlePagerFrag);
	}

	/**
	 * With saved state, the first page is reloaded with a row limit of the larger of the saved
	 * size and the current dataList size. For example, saved 35 with 40 in dataList gives 40.
	 * Without saved state it downloads from zero when online, and otherwise reads 10 local rows
	 * and switches to local-load mode.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedState == null)
			savedState = savedInstanceState.getBundle("frag_state");

		int preNextOffset;
		if (savedState != null) {
			preNextOffset = savedState.getInt("lst_list_size");
			Logger.join("preNextOffset: ", preNextOffset);
			if(dataList!=null){
				if(preNextOffset<dataList.size()){
					preNextOffset = dataList.size();
				}
			}
			pageOffset = 0;
			loadThread = presenter.loadBuyHisPubList(presenter.getRentStatus(), true, 
					presenter.getPubId(), 0, preNextOffset, null);
		} else {
			if (isInternetAvailable()) {
				loadMoreMode = false;
				pageOffset = 0;
				loadThreads = presenter.downloadBuyHisPubList(presenter
						.getCallFrom(), true, presenter.getRentStatus(),
						presenter.getPubId(), 0,
						null);
			} else {
				loadMoreMode = true;
				pageOffset = 0;
				loadThread = presenter.loadBuyHisPubList(presenter.getRentStatus(), false, 
						presenter.getPubId(), 0, 10, null);
			}
		}

		// Cleared so a later view creation without a new bundle starts fresh instead of reusing
		// this state.
		savedState = null;
		Logger.builder("onCreateView ").append(getView() == null).append(" ")
				.append(savedInstanceState == null).toString();
	}

	/**
	 * Rebuilds the list from scratch. It reapplies the pull labels and the refresh time, replaces
	 * dataList with the new page, and binds a new adapter over a distinct copy, carrying the
	 * current loadMoreMode.
	 */
	private synchronized void bindList(List<DataBean> articleList) {
		TextView tvNoData = (TextView) rootView
				.findViewById(R.id.layout_no_data);

		// A null or empty page shows the no-data text and hides it otherwise.
		tvNoData
				.setVisibility((articleList == null || articleList.size() == 0) ? View.VISIBLE
						: View.GONE);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_to_refresh_listview);
		listView.setOnRefreshListener(this);
		listView.setScrollingWhileRefreshingEnabled(true);
		listView.getLoadingLayoutProxy().setPullLabel(
				getString(R.string.pull_to_refresh));
		listView.getLoadingLayoutProxy().setRefreshingLabel(
				getString(R.string.load_more_article));
		listView.getLoadingLayoutProxy().setReleaseLabel(
				getString(R.string.release_to_update));
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(
				getString(R.string.last_update)
						+ TimeUtil.formatNowLocalized(getBaseActivity()));
		listView.setOnLastItemVisibleListener(this);

		dataList.clear();
		dataList = null;
		dataList = new GenericLinkedList<DataBean>(DataBean.class);
		dataList.addAll(articleList);
		String sizeString = dataList.size() + "<<";

		GenericLinkedList<DataBean> distinctList = PageUtil.distinctCopy(dataList,DataBean.class);
		sizeString = distinctList.size() + "<<";
		adapter = new PublicationListAdapter<DataBean>(getBaseActivity(), presenter.getRentStatus(), loadMoreMode, distinctList, this);
		listView.setAdapter(adapter);
		listView.onRefreshComplete();
	}

	/**
	 * Merges a page on a new TaskHandler, replacing any earlier one. Half a second after the
	 * merge, any DEFAULT_CODE messages still on the timer are removed.
	 */
	private synchronized void scheduleMerge(final List<DataBean> articleList,
			final ArticlePagerFragment articlePagerFrag) {
		// Without a list view, the page is dropped and nothing is scheduled.
		if (listView != null) {
			refreshTimer = new TaskHandler();
			refreshTimer.send(TaskHandler.DEFAULT_CODE, new Runnable() {
				@Override
				public void run() {
					mergeData(BuyHisPubListFragment.this, articleList, articlePagerFrag);
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (refreshTimer != null)
								refreshTimer.removeMessages(TaskHandler.DEFAULT_CODE);
						}
					}, 500);
				}
			});
		}
	}

	@Override
	public void onArticleLeftIconClick(ArticleBean articleBean) {
		setupToolbar();
	}

	@Override
	public void onLoginAuthErr(final String title, final String message) {
		if (isAdded() == false)
			return;

		AlertUtil.showMessageConfirm(getBaseActivity(), "", message,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doExceedDeviceLogout(rootView);
					}
				});
	}

	/**
	 * The listener is only used by onLeftIconClick.
	 */
	public void setListener(
			com.galdador.oner.interfaces.BuyHisPubListListener listener) {
		this.listener = listener;
	}

	@Override
	public void onHeadSingleTapConfirmed(DataBean dataBean,
			int position) {
		String log = dataBean.getArticle_title();

		cancelLoading();
		GenericLinkedList<DataBean> genericLinkedList = adapter
				.getItems();
		ArticlePagerFragment articlePager = ArticlePagerFragment.newInstance(getListTag(),
				dataBean.getPub_id() + "/");
		articlePager.setup(getBaseActivity(), rootView,
				presenter.getCurrentPageNum(), "",
				genericLinkedList, 0, this,
				this);
		changeFragment(R.id.tabContainer, articlePager, true,
				ChgFragAnim.NONE);
	}
	
	
	/**
	 * Rent status ordinal 0 selects the rent tag; every other status selects the buy-history tag.
	 */
	private String getListTag(){
		String listTag = null;
		if (presenter.getRentStatus().ordinal() != 0) {
			listTag = BUY_HIS_TAG;
		} else {
			listTag = RENT_TAG;
		}
		return listTag;
	}
}
