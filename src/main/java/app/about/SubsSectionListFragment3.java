/*
 * Shows one channel's article list in a pull-to-refresh list, with a header of channel or article
 * images, and opens an article pager or a search screen from it. NoticeListPresenter does the
 * fetching: downloadNoticeList is used when the network is available and loadChannelList
 * otherwise, and results come back through the NoticeListView callbacks. nextOffset decides
 * whether a result replaces the list (0) or is appended (greater than 0). loadThreads, loadThread
 * and pendingWorker act as busy flags for paging, lastPagerLoadTime spaces requests at least a
 * second apart, and cancelLoading clears them all. onCreateView must create the presenter before
 * restoreState starts the first load.
 */
package app.about;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.adapter.HomeChannelAdpt;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.from.NoticeFragFrom;
import com.galdador.oner.enums.from.SearchFragFrom;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.NoticeListListener;
import com.galdador.oner.interfaces.SearchListener;
import com.galdador.oner.interfaces.SubsListHeadViewPagerListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.SubsSectionListItem;
import com.galdador.oner.view.NoticeListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.glide.GlideUtil;
import com.util.view.HeightWrappingViewPager;
import app.adapter.SubsSectionListAdapter2;
import app.common.AppUtils;
import app.fragment.StatefulFragment;
import app.task.DataLoadTask;
import app.task2.TaskHandler;
import app.ui.presenter.NoticeListPresenter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 頻道文章列表
 */
public class SubsSectionListFragment3<T> extends StatefulFragment implements View.OnClickListener, NoticeListView, 
	PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener, ArticleListener
	, ArticleViewPagerListener, SubsListHeadViewPagerListener, SearchListener, AbsListView.OnScrollListener {
  	//NoticeListView是主要的View介面

    public SubsSectionListAdapter2<SubsSectionListItem.SubsBean> adapter;
    /**
     * Reassigned from adapter at the start of every appendItems; appendItems skips the adapter
     * update when this has been cleared.
     */
    public WeakReference<SubsSectionListAdapter2<SubsSectionListItem.SubsBean>> adapterRef;
    public PullToRefreshListView listView;

    /**
     * Holds every item loaded so far, including repeats. setupList replaces it and appendItems
     * grows it. The adapter only ever receives a distinct copy made by PageUtil.distinctCopy.
     * createState saves its size as the number of items to reload.
     */
    public GenericLinkedList<SubsSectionListItem.SubsBean> itemList = new GenericLinkedList<>(SubsSectionListItem.SubsBean.class);

    /**
     * Inflated in onCreateView; the list view, the no-data text and the share-image container are
     * all looked up through it.
     */
    public View rootView;
    /**
     * Set by bindHeaderImages when the list header is added; stays null until a non-empty first
     * page arrives, and onGetShareComplete does nothing without it.
     */
    public View headerView;

    /**
     * Created in onCreateView. Every load, share and click-status call goes through it, and its
     * results return to this fragment's callbacks.
     */
    public NoticeListPresenter loader;

    /**
     * Start position of the next load. The value 0 makes the completion callbacks rebuild the list
     * through setupList, while any larger value appends through loadItemsAsync. Paging code
     * recomputes it from adapter.getCount() just before each request.
     */
    public int nextOffset;
    /**
     * Set true by restoreState when there is no network at the first load, so paging reads through
     * loadChannelList. A pull-down refresh sets it back to false, and later pages are then
     * downloaded.
     */
    public boolean isPullDownMode;

    /**
     * The list position last opened or shown in the article pager; the restore callbacks scroll
     * the list back to it.
     */
    public int clickedPosition;
    /**
     * One more than the last tapped header position (default 1). It is saved in createState, read
     * back in restoreState and handed to each new adapter.
     */
    public int clickedTopPagerPos = 1;
    public static final String KEY_CLICK_TOP_VIEWPAGER_POS = "lst_click_top_viewpager_pos";

    /**
     * PageUtil.getScreenSize fills both refs in onCreateView; bindHeaderImages sizes the header
     * images from them.
     */
    public CallByRef<Integer> screenWidthRef = new CallByRef<>(0);
    public CallByRef<Integer> screenHeightRef = new CallByRef<>(0);

    public NoticeListListener noticeListener;

	/**
	 * loadThreads holds the three threads returned by downloadNoticeList, and loadThread holds the
	 * one returned by loadChannelList. While any of them is alive, or pendingWorker still holds a
	 * DEFAULT_CODE message, onViewPagerEnd and onPullUpToRefresh treat a load as running and start
	 * nothing new.
	 */
	public Thread loadThreads[], loadThread;
	public TaskHandler pendingWorker;

    /**
     * The items argument is not used here; the list is always read again through loadChannelList,
     * 10 items from nextOffset. For a first page, resetMainState runs first and no pager is
     * passed. Later pages pass the pager so it can be given the appended items.
     */
    @Override
    public void onDwnDataComplete(List<SubsSectionListItem.SubsBean> items, ArticlePagerFragment pager) {

        if (nextOffset == 0) {

            resetMainState();
            loadThread = loader.loadChannelList(loader.getChannelId(), false, nextOffset, 10, null);

        } else {

            loadThread = loader.loadChannelList(loader.getChannelId(), false, nextOffset, 10, pager);

        }

    }

    /**
     * Blanks the list, then runs the reload task on whatever list and adapter are current.
     */
    @Override
    public void onDwnDataFailed() {
        showEmptyState();
        startAsyncReload();
    }

    /**
     * An offset of 0 builds a fresh list. Any later offset appends a non-empty page. An empty
     * later page shows the no-more-articles toast after 600 ms and runs the reload task.
     */
    @Override
    public void onLoadDataComplete(List<SubsSectionListItem.SubsBean> items, ArticlePagerFragment pager) {

        if (nextOffset == 0) {
        	
            setupList(items);

        } else {

            if (items.size() > 0)
                loadItemsAsync(items, pager);
            else {

                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);

                startAsyncReload();

            }

        }

        String str = nextOffset + "";

    }

    /**
     * When the list already has items and this was a later page, a toast is enough; otherwise the
     * no-data view replaces the list. Any exception thrown here is caught, so the failure ends in
     * this method.
     */
    @Override
    public void onLoadDataFailed() {

        try {
            if (adapter != null && adapter.getItems().size() > 0 && nextOffset > 0)
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
            else
                showEmptyState();

            startAsyncReload();
        } catch (Exception e) {
            String str = "" + e;
        }

    }

	/**
	 * Time of the last paging request. onViewPagerEnd and refreshRunnable start a load only when
	 * more than 1000 ms have passed. Example: a load starts at t=5000; at t=5800, onViewPagerEnd
	 * ignores the call and refreshRunnable runs the reload task instead.
	 */
	public long lastPagerLoadTime;

	// used fot pager view
    @Override
    public void onViewPagerSelected(int pageIndex, int position) {

        String str = pageIndex + " " + position;
        clickedPosition = position;

        try {

            if (adapter != null) {

                SubsSectionListItem.SubsBean temBean = (SubsSectionListItem.SubsBean) adapter.getItems().get(position);
                loader.updateClickStatus("NoticeList", temBean.getPub_id(), temBean.getArticle_id());

            }

        } catch (Exception e) {
        }

    }

    /**
     * Called when the pager reaches its last page, to fetch more articles. It returns at once
     * while any tracked thread or queued append is still pending.
     */
    @Override
    public void onViewPagerEnd(ArticlePagerFragment pager, int position) {

        if(loadThreads!=null)
            if(loadThreads[0]!=null && loadThreads[0].isAlive())
                return;
            else if(loadThreads[1]!=null && loadThreads[1].isAlive())
                return;
            else if(loadThreads[2]!=null && loadThreads[2].isAlive())
                return;

        if(loadThread!=null && loadThread.isAlive())
            return;

        if(pendingWorker!=null && pendingWorker.hasMessage(TaskHandler.DEFAULT_CODE))
            return;

        if(System.currentTimeMillis()-lastPagerLoadTime > 1000L){

            lastPagerLoadTime = System.currentTimeMillis();

            // The offset starts at the adapter's count. If the pager stands before the end, it is
            // lowered to position + 1. Example: with 30 items, position 12 gives 13, and position
            // 30 leaves 30.
            if(adapter!=null)
                nextOffset = adapter.getCount();

            if (position >= nextOffset) {
            } else {

                nextOffset = position + 1;

            }

            // In download mode, a new page is fetched only when online. In local mode, nothing is
            // loaded once the network is back; otherwise the next 10 items are read, and the pager
            // receives them through appendItems.
            if (!isPullDownMode) {

                if (!isInternetAvailable())
                    return;

                loadThreads = loader.downloadNoticeList(loader.getCallFrom(), false, loader.getChannelId(), nextOffset, pager);

            } else {

                if (isInternetAvailable())
                    return;

                loadThread = loader.loadChannelList(loader.getChannelId(), false, nextOffset, 10, pager);

            }

        }

    }

    /**
     * Opens the article pager at a tapped header image. clickedTopPagerPos stores pos + 1, and
     * position steps back by one, so the pager opens at pos itself. Example: pos 2 stores 3 and
     * opens at 2. Loads are cancelled first so no callback alters the list while the pager opens.
     */
    @Override
    public void onHeadSingleTapConfirmed(SubsSectionListItem.SubsBean bean, int pos){

        String str = bean.getArticle_title() + " " + pos;

        cancelLoading();

        int position = clickedTopPagerPos = pos + 1;
        if (position > 0)
            position -= 1;

        loader.updateClickStatus("NoticeList", bean.getPub_id(), bean.getArticle_id());

        // The pager receives the adapter's own list object; later pages reach it through
        // updateArticleList in appendItems.
        GenericLinkedList<SubsSectionListItem.SubsBean> genericLinkedList = adapter.getItems();

        ArticlePagerFragment pagerFragment = ArticlePagerFragment.newInstance("SubsSectionList", bean.getChannel_id() + "/");
        pagerFragment.setup(getBaseActivity(), rootView, loader.getPageNum(), bean.getChannel_title(), genericLinkedList, position, this, this);
        
        changeFragment(R.id.tabContainer, pagerFragment, true, ChgFragAnim.NONE);

    }

    /**
     * Opens the article pager at the tapped row after stopping loads. clickedPosition is kept so
     * the restore callbacks can scroll back to this row.
     */
    @Override
    public void onItemClick(int pos, SubsSectionListItem.SubsBean bean) {

        String str = pos + " " + bean.getArticle_title() + " " + bean.getArticle_id();

        cancelLoading();

        clickedPosition = pos;

        loader.updateClickStatus("NoticeList", bean.getPub_id(), bean.getArticle_id());

        GenericLinkedList<SubsSectionListItem.SubsBean> genericLinkedList = adapter.getItems();

        ArticlePagerFragment pagerFragment = ArticlePagerFragment.newInstance("SubsSectionList", bean.getChannel_id() + "/");

        pagerFragment.setup(getBaseActivity(), rootView, loader.getPageNum(), bean.getChannel_title(), genericLinkedList, pos, this, this);
        
        changeFragment(R.id.tabContainer, pagerFragment, true, ChgFragAnim.NONE);

    }

    @Override
    public void onDeployHeadViewPager(HeightWrappingViewPager viewPager) {
    }

    // used for pull down refresh
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        if(!isInternetAvailable()){
            startAsyncReload();
            return;
        }

        cancelLoading();

        isPullDownMode = false;
        nextOffset = 0;

        loadThreads = loader.downloadNoticeList(loader.getCallFrom(), true, loader.getChannelId(), nextOffset, null);
    }

    // used for load more text
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        if( (loadThreads!=null && loadThreads[0]!=null && loadThreads[0].isAlive()) ||
                (loadThreads!=null && loadThreads[1]!=null && loadThreads[1].isAlive()) ||
                (loadThreads!=null && loadThreads[2]!=null && loadThreads[2].isAlive()) ||
                (loadThread!=null && loadThread.isAlive()) ||
                (pendingWorker != null && pendingWorker.hasMessage(TaskHandler.DEFAULT_CODE))  ) {

	            //背景載入中還是讓他把ui換成載入畫面
	            startAsyncReload();
	            return;
	        }

        handler.removeCallbacks(refreshRunnable);//首先把handler的東西先刪除
        handler.postDelayed(refreshRunnable, 0);

    }
	
	//對應adapter
    @Override
    public void onShareClick() {

        if(!isInternetAvailable())
        	return;

        if(!isLoggedIn()){

            ((MainActivity)getBaseActivity()).showBottomTab(12);
            showLoginDialog(getContext(), UnLoginFragFrom.HomeChannelListFrag.init());
            return;

       }

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                loader.shareChannelList(loader.getChannelId());
            }
        };
        handler.postDelayed(runnable, 500);

    }
    @Override
    public void onAddClick() {

    }
	
    /**
     * Shares the channel once the share text arrives. It needs a non-empty channel id and a result
     * with at least two non-empty entries; otherwise it shows the no-info toast. With a channel
     * image, the header ImageView is shared. Without one, the three-image container is drawn into
     * a bitmap and shared.
     */
    @Override
    public void onGetShareComplete(String[] resultArray) {

        if(!isAdded()) return;

        String str = resultArray.length + " " + (resultArray.length > 1 ? resultArray[0] + " " + resultArray[1] : "");

        if(loader.getChannelId() == null)
            return;

        str = resultArray.length + " " + (resultArray.length > 1 ? resultArray[0] + " " + resultArray[1] : "");

        if (loader.getChannelId().isEmpty() || resultArray.length < 2 || resultArray[0].isEmpty() || resultArray[1].isEmpty()) {
            AlertUtil.showToastResource(getBaseActivity(), R.string.no_info);
            return;
        }

        if(headerView!=null)
            if (!loader.getChannelImage().isEmpty()) {

                ImageView mvHeadImg = (ImageView)headerView.findViewById(R.id.imv);

                ArticlePagerFragment.shareWithImage(getBaseActivity(), DeepLinkType.Channel, "SubsSectionList", loader.getChannelId() + "/", mvHeadImg, "", loader.getChannelId(), "", resultArray[0], "", resultArray[1]);

            }else{

                // Posting to the container runs the capture after the UI work already queued. The
                // bitmap is then drawn on a new thread. A container with zero width or height
                // makes createBitmap throw, and the catch ends the share.
                ViewGroup container = (ViewGroup)headerView.findViewById(R.id.rela_3_img);
                if(container!=null)
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                System.gc();
                                try{
                                    Bitmap bitmap = Bitmap.createBitmap(
                                        container.getWidth(),
                                        container.getHeight(),
                                        Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    container.draw(canvas);

                                    ArticlePagerFragment.shareWithImage(getBaseActivity(), DeepLinkType.Channel, "SubsSectionList", loader.getChannelId() + "/", bitmap, "", loader.getChannelId(), "", resultArray[0], "", resultArray[1]);

                                }catch (Exception e){
                                    String errStr = "" + e;
                                }

                            }
                        }).start();

                    }
                });

            }

    }

    @Override
    public void onGetShareFailed() {

        if(!isAdded()) return;

        AlertUtil.showToastResource(getBaseActivity(), R.string.no_info);

    }

    /**
     * Shows the server message with a confirm button; confirming logs this device out through
     * doExceedDeviceLogout.
     */
    @Override
    public void onLoginAuthErr(String title, String msg) {

        if(!isAdded()) return;

        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doExceedDeviceLogout(rootView);
            }
        });

    }

    @Override
    public void onArticleLeftIconClick(ArticleItem.ArticleBean articleBean) {
        setupToolbar();
    }

    public Handler handler = new Handler();
    /**
     * The paging step shared by pull-up and by reaching the last row. It is spaced at least a
     * second apart through lastPagerLoadTime, and a call inside that second only runs the reload
     * task. The offset is always the adapter's current count.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {

            System.gc();

            if((System.currentTimeMillis() - lastPagerLoadTime) > 1000){

                lastPagerLoadTime = System.currentTimeMillis();

                if(adapter!=null)
                    nextOffset = adapter.getCount();

                // In download mode, the next page is downloaded without a pager. In local mode, a
                // returning network triggers a full pull-down refresh that replaces the list;
                // otherwise the next 10 items are read.
                if (!isPullDownMode) {//最初是判斷有網路所以會往下載入

                    if (!isInternetAvailable()){
                        startAsyncReload();
                        return;
                    }

                    loadThreads = loader.downloadNoticeList(loader.getCallFrom(), false, loader.getChannelId(), nextOffset, null);

                } else {//最初是判斷沒有網路所以會往上載入


                    if (isInternetAvailable()){

                        onPullDownToRefresh(listView);

                    }else{

                        loadThread = loader.loadChannelList(loader.getChannelId(), false, nextOffset, 10, null);

                    }

                }

            }else{

                startAsyncReload();

            }

        }
    };

    /**
     * 顯示無資料畫面
     */
    private void showEmptyState(){
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setAdapter(null);
        ((TextView) rootView.findViewById(R.id.layout_no_data)).setVisibility(View.VISIBLE);
    }

    /**
     * 停止所有在背景的thread
     */
    private void cancelLoading(){

        if(loader != null && loader.loadingFlag!=null){ loader.loadingFlag.set(true); }

        //停止所有的thread
        if(loadThreads!=null){

            if(loadThreads[0]!=null) loadThreads[0].interrupt();
            if(loadThreads[1]!=null) loadThreads[1].interrupt();
            if(loadThreads[2]!=null) loadThreads[2].interrupt();

            loadThreads[0] = null;
            loadThreads[1] = null;
            loadThreads[2] = null;
            loadThreads = null;

        }

        //停止所有的thread
        if(loadThread!=null){ loadThread.interrupt(); loadThread = null; }

        //停止所有的handler
        if(pendingWorker!=null){

            pendingWorker.removeCallbacksAndMessages(null);
            pendingWorker = null;

        }

    }

    /**
     * Each call creates and runs a new DataLoadTask on the current list view, adapter and item
     * list.
     */
    private void startAsyncReload(){

        new DataLoadTask<>(this, listView, adapter, itemList).execute();

    }

    @Override
    public void onClick(View view) {
        loader.onClick(view);
    }

    /**
     * Only the item count and the header position are saved; restoreState reloads that many items
     * from the start.
     */
    @Override
    public Bundle createState() {

        int listSize = itemList == null ? 0 : itemList.size();
        String str = "saveState size: " + listSize;

        Bundle state = new Bundle();
        state.putInt("lst_list_size", listSize);
        state.putInt(KEY_CLICK_TOP_VIEWPAGER_POS, clickedTopPagerPos);

        return state;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoading();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // A scroll state of 0 is AbsListView.SCROLL_STATE_IDLE; positions are read only once
        // scrolling stops.
        if(scrollState==0) {
            String str = "" + view.getTop();
        }

        if(scrollState==0) {

            String str = "last pos: " + listView.getRefreshableView().getLastVisiblePosition();

            int lp = ( listView.getRefreshableView().getLastVisiblePosition());
            int ls = ( listView.getRefreshableView().getCount());
            int fp = ( listView.getRefreshableView().getFirstVisiblePosition());

        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (view.canScrollVertically(-1)){
            view.canScrollVertically(1);
        }

    }

    // when refresh complete / load complete should call
    private void restoreListPosition(int position){

        if (listView != null) {

            ((ListView)listView.getRefreshableView()).clearFocus();
            listView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(position);
                }
            });

        }

    }

    /**
     * Opens search with this fragment as its listener; onSearchLeftIconClick restores this toolbar
     * on return.
     */
    @Override
    public void onSearchClick() {

        unhoverTab();

        SearchFragment searchFragment = SearchFragment.newInstance(loader.getPageNum(), SearchFragFrom.HomeSectionListFrag);
        searchFragment.setSearchListener(this);
        changeFragment(R.id.tabContainer, searchFragment, true, ChgFragAnim.NONE);

    }
	
    @Override
    public void onSearchLeftIconClick() {
        setupToolbar();
    }
	
    /**
     * 判斷是否到底部
     * */
    @Override
    public void onLastItemVisible() {

        if(!isAdded()) return;

        if(adapter!=null)
        adapter.setAutoPlay(!AppUtils.isNetworkConnected(getBaseActivity()));

        if (listView != null) {

            // Always remove, then post.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 0);

        }

    }

    /**
     * Order matters: the presenter is created and restored from the arguments before setupToolbar
     * reads the channel title. restoreState starts the first load, whose callbacks need loader and
     * listView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.frag_subs_section_list, container, false);

        loader = new NoticeListPresenter(getBaseActivity(), this);
        loader.restoreState(getArguments());

        PageUtil.getScreenSize(getBaseActivity(), screenWidthRef, screenHeightRef);

        setupToolbar();

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);

        // state
        restoreState(savedInstanceState);

        return rootView;

    }

    /**
     * Sets the back icon to onLeftIconClick. Entry 0 of the inflated views carries the share and
     * add buttons, whose clicks go to onClick and then to the presenter. Entry 1 shows the channel
     * title. It runs again when returning from search or an article.
     */
    public void setupToolbar() {

        ((MainActivity)getBaseActivity()).setupHomeIcon(R.drawable.icon_back, leftIconClickListener);

        View[] toolBarView = ((MainActivity)getBaseActivity()).inflateToolbarViews( R.layout.layout_toolbar_home_channel, R.layout.layout_head_text);

        if(toolBarView!=null){

            ((TextView)toolBarView[1].findViewById(R.id.toolbar_title)).setText(loader.getChannelTitle());

            ((ImageView)toolBarView[0].findViewById(R.id.img_share)).setOnClickListener(this);
            ((ImageView)toolBarView[0].findViewById(R.id.img_add)).setOnClickListener(this);

        }

    }

    //自定義
    public void onLeftIconClick(){

        handleMainAction();
        clickTab(TAB.HomeTab);

        if(rootView!=null)
        PageUtil.hideKeyboard(getBaseActivity(), rootView);

    }

    public View.OnClickListener leftIconClickListener = new View.OnClickListener() { @Override public void onClick(View v) { onLeftIconClick(); } };

    // setup list below viewpager
    private synchronized void setupList(final List<SubsSectionListItem.SubsBean> items){

        String str = "" + items.size();

        ((TextView)rootView.findViewById(R.id.layout_no_data)).setVisibility(items.size()==0?View.VISIBLE : View.GONE);

        this.listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);

        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more_article));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
    	listView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));

        listView.setOnLastItemVisibleListener(this);
        listView.setOnScrollListener(this);

        // The header is added only while exactly one header view is present, so a later first page
        // finds two and adds none. An empty page adds no header.
        if (items.size() > 0 && listView.getRefreshableView().getHeaderViewsCount() == 1) {

            final View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_channel_listview_head, null);
            bindHeaderImages(headerView, items);

            listView.getRefreshableView().addHeaderView(headerView);

        }

        // The old list is cleared and replaced by a new one holding only this page. The adapter
        // then receives a distinct copy, so repeated items are not shown twice.
        itemList.clear();
        itemList = null;
        itemList = new GenericLinkedList<>(SubsSectionListItem.SubsBean.class);
        itemList.addAll(items);

        GenericLinkedList<SubsSectionListItem.SubsBean> targetList = PageUtil.distinctCopy(itemList, SubsSectionListItem.SubsBean.class);

        adapter = new SubsSectionListAdapter2<>(getBaseActivity(), isPullDownMode, targetList, clickedTopPagerPos, this);
        listView.setAdapter(adapter);

        listView.onRefreshComplete();

    }

    // setup header images below viewpager
    private void bindHeaderImages(View headerView, final List<SubsSectionListItem.SubsBean> items) {

        this.headerView = headerView;
        final ImageView imageHeader = (ImageView)headerView.findViewById(R.id.imv);
        ViewGroup layout3Img = (ViewGroup)headerView.findViewById(R.id.itemLayout);

    	//如果有圖片的話重新加大
        if(!loader.getChannelImage().isEmpty()){

            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int headImgH = (int)((float)screenWidthRef.get() * 0.404f);
            imgParams.height = headImgH;

            imageHeader.setLayoutParams(imgParams);
            layout3Img.setVisibility(View.GONE);

            CallByRef<Integer> headImgHeight = new CallByRef<>(0);
            headImgHeight.set((int)((float)screenWidthRef.get() * 0.404f));

            loadImageByRefWithListener(SubsSectionListFragment3.class, screenWidthRef, headImgHeight, isPullDownMode, imageHeader, loader.getChannelImage(), loader.getChannelId(), "CH" + loader.getChannelId(), null);

        }else{

            CallByRef<Integer> width1=new CallByRef<>(0), width2=new CallByRef<>(0), width3=new CallByRef<>(0), height1=new CallByRef<>(0), height2=new CallByRef<>(0), height3=new CallByRef<>(0);

            // Each thumbnail is screen width / 2.3 wide with a 1.3 aspect ratio; the outer two
            // lose 20 dp each way. With a width of 1080, 1080/2.3 gives 469 and 469/1.3 gives 360,
            // so the middle image is 469x360. If 20 dp is 60 px, the outer ones are 409x300.
            int img1W=(int)((float)screenWidthRef.get() / 2.3f);
            int img1H=(int)((float)img1W / 1.3f);

            img1W-=PageUtil.dpToPx(getBaseActivity(), 20f);
            img1H-=PageUtil.dpToPx(getBaseActivity(), 20f);

            width1.set(img1W);
            height1.set(img1H);

            img1W=(int)((float)screenWidthRef.get() / 2.3f);
            img1H=(int)((float)img1W / 1.3f);

            width2.set(img1W);
            height2.set(img1H);

            img1W=(int)((float)screenWidthRef.get() / 2.3f);
            img1H=(int)((float)img1W / 1.3f);

            img1W-=PageUtil.dpToPx(getBaseActivity(), 20f);
            img1H-=PageUtil.dpToPx(getBaseActivity(), 20f);

            width3.set(img1W);
            height3.set(img1H);

            imageHeader.setVisibility(View.GONE);

            int headImgH = (int)((float)screenHeightRef.get() * 0.22f);
            layout3Img.getLayoutParams().height = headImgH;

            final ViewGroup item1 = (ViewGroup)headerView.findViewById(R.id.item_1);
            final ViewGroup item2 = (ViewGroup)headerView.findViewById(R.id.item_2);
            final ViewGroup item3 = (ViewGroup)headerView.findViewById(R.id.item_3);

            final ImageView background = (ImageView)headerView.findViewById(R.id.background);
            final ImageView img1 = (ImageView)headerView.findViewById(R.id.image_1);
            final ImageView img2 = (ImageView)headerView.findViewById(R.id.image_2);
            final ImageView img3 = (ImageView)headerView.findViewById(R.id.image_3);

            ViewGroup.LayoutParams layoutParams = img1.getLayoutParams();
            layoutParams.width = width1.get();
            layoutParams.height = height1.get();
            img1.setLayoutParams(layoutParams);

            layoutParams = img2.getLayoutParams();
            layoutParams.width = width2.get();
            layoutParams.height = height2.get();
            img2.setLayoutParams(layoutParams);

            layoutParams = img3.getLayoutParams();
            layoutParams.width = width3.get();
            layoutParams.height = height3.get();
            img3.setLayoutParams(layoutParams);

            // No items shows a placeholder background only. One item fills the middle image, and
            // its blurred bytes become the background. Two or more fill up to three images, and
            // the second item supplies the blurred background.
            if(items.size() == 0){

                item1.setBackgroundResource(0);
                item2.setBackgroundResource(0);
                item3.setBackgroundResource(0);

                img1.setVisibility(View.INVISIBLE);
                img2.setVisibility(View.INVISIBLE);
                img3.setVisibility(View.INVISIBLE);

                GlideUtil.loadResIdPlain(getBaseActivity(), background, R.drawable.image_loading_1);

            }else if(items.size() == 1){

                loadImageByRefWithListener(SubsSectionListFragment3.class, width1, height1, isPullDownMode, img2, items.get(0).getArticle_image(), loader.getChannelId(), items.get(0).getChannel_id()+"_"+items.get(0).getArticle_id(), new HomeChannelAdpt.OnImgLoadWithByteLisener() {
                    @Override
                    public void onImgLoadedWithByte(int picWidth, int picHeight, byte[] picByte) {

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            GlideUtil.loadBlurredBytes(getBaseActivity(), background, picByte, R.drawable.image_loading_1);
                        else
                            GlideUtil.loadBlurredBytes(getBaseActivity(), background, picByte, R.drawable.image_loading_1);

                    }
                });

                item1.setBackgroundResource(0);
                item3.setBackgroundResource(0);

                img1.setVisibility(View.INVISIBLE);
                img3.setVisibility(View.INVISIBLE);

            }else{

                if(items.size() > 0){
                    loadImageByRefWithListener(SubsSectionListFragment3.class, width1, height1, isPullDownMode, img1, items.get(0).getArticle_image(), loader.getChannelId(), items.get(0).getChannel_id()+"_"+items.get(0).getArticle_id(), null);
                }

                if(items.size() > 1){
                    loadImageByRefWithListener(SubsSectionListFragment3.class, width2, height2, isPullDownMode, img2, items.get(1).getArticle_image(), loader.getChannelId(), items.get(1).getChannel_id()+"_"+items.get(1).getArticle_id(), new HomeChannelAdpt.OnImgLoadWithByteLisener() {
                        @Override
                        public void onImgLoadedWithByte(int picWidth, int picHeight, byte[] picByte) {

                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                GlideUtil.loadBlurredBytes(getBaseActivity(), background, picByte, R.drawable.image_loading_1);
                            else
                                GlideUtil.loadBlurredBytes(getBaseActivity(), background, picByte, R.drawable.image_loading_1);

                        }
                    });
                }

                if(items.size() > 2){
                    loadImageByRefWithListener(SubsSectionListFragment3.class, width3, height3, isPullDownMode, img3, items.get(2).getArticle_image(), loader.getChannelId(), items.get(2).getChannel_id()+"_"+items.get(2).getArticle_id(), null);
                }

            }

        }

    }

	//設置最後的儲存（假如有的話）
    private void restoreState(Bundle saveBundle) {

        int preNextOffset = 0;

        if (saveBundle != null && savedState == null) {
            savedState = saveBundle.getBundle("frag_state");
        }

        if (savedState != null) {

            preNextOffset = savedState.getInt("lst_list_size");
            clickedTopPagerPos = savedState.getInt(KEY_CLICK_TOP_VIEWPAGER_POS);

            String str = "preNextOffset: " + preNextOffset;

        }

        if (savedState != null) {

            // If this instance still holds more items than were saved, that larger count is
            // reloaded. Example: 20 saved and 35 held loads 35.
            if(itemList!=null && preNextOffset < itemList.size())//getPos要比list較小才要，往下讀
                preNextOffset = itemList.size();

            // load pre pages at once
            nextOffset = 0;

            loadThread = loader.loadChannelList(loader.getChannelId(), true, nextOffset, preNextOffset, null);

        } else {

            if (isInternetAvailable()) {

                isPullDownMode = false;
                nextOffset = 0;
                loadThreads = loader.downloadNoticeList(loader.getCallFrom(), true, loader.getChannelId(), nextOffset, null);

            } else {

                isPullDownMode = true;

                // load pre pages at once
                nextOffset = 0;
                loadThread = loader.loadChannelList(loader.getChannelId(), false, nextOffset, 10, null);

            }

        }

        savedState = null;

        String str = "onCreateView " + (getView() == null) + " " + (saveBundle == null);

    }

    /**
     * The presenter reads these arguments through loader.restoreState in onCreateView.
     */
    public static SubsSectionListFragment3 newInstance(int type, NoticeFragFrom call_from) {

        Bundle args = new Bundle();
        args.putInt("current_page_num", type);
        args.putSerializable("call_from", call_from);

        SubsSectionListFragment3 fragment = new SubsSectionListFragment3();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Returns this, so the call can be chained after newInstance.
     */
    public SubsSectionListFragment3 setNoticeListener(NoticeListListener listener){
        noticeListener = listener;
        return this;
    }

    //關於選擇一個文章結果
    //viewpager控制
    @Override
    public void onRestoreDataComplete(List<SubsSectionListItem.SubsBean> items, ArticlePagerFragment pagerFragment) {

        if(!isAdded()) return;

        if(nextOffset == 0){

            setupList(items);

        }else{

            if (items.size() > 0)
                loadItemsAsync(items, pagerFragment);
            else {

                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);

                startAsyncReload();

            }

        }

        String offsetDebug = "nextOffset: " + nextOffset;

        String strDebug = "lstClickPos: " + clickedPosition;
        restoreListPosition(clickedPosition);

    }

    /**
     * Same handling as onLoadDataFailed, guarded by isAdded, and it still scrolls back to
     * clickedPosition.
     */
    @Override
    public void onRestoreDataFailed() {

        if(!isAdded()) return;
		
        try {
            if (adapter != null && adapter.getItems().size() > 0 && nextOffset > 0)
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
            else
                showEmptyState();

            startAsyncReload();
        } catch (Exception e) {
            String str = "" + e;
        }

        restoreListPosition(clickedPosition);

    }
    
    /**
     * 加入新載入的資料並更新列表
     * */
    private synchronized void appendItems(List<SubsSectionListItem.SubsBean> items, ArticlePagerFragment pagerFragment) {

        String dStr = "genericLinkedList size: " + itemList.size() + "<<";
        dStr = "list size: " + items.size() + "<<";

        adapterRef = new WeakReference<>(adapter);

        try {

            itemList.addAll(items);

            dStr = "genericLinkedList size: " + itemList.size() + "<<";
			
            GenericLinkedList<SubsSectionListItem.SubsBean> targetList = PageUtil.distinctCopy(itemList, SubsSectionListItem.SubsBean.class);

            if(adapterRef==null) return;
            if(adapterRef.get()==null) return;

            adapterRef.get().setItems(targetList);
            listView.getRefreshableView().requestLayout(); // for refresh content
            listView.onRefreshComplete();

            if(pagerFragment!=null)
            pagerFragment.updateArticleList(adapterRef.get().getItems());

        } catch (Exception e) {
            e.printStackTrace();
            dStr = "" + e;
        }

    }

    /**
     * Queues appendItems on a new TaskHandler under DEFAULT_CODE. While that message is pending,
     * paging treats a load as running. 500 ms after the append, any DEFAULT_CODE messages still
     * queued are removed. Nothing is queued while listView is null.
     */
    private synchronized void loadItemsAsync(final List<SubsSectionListItem.SubsBean> items, final ArticlePagerFragment pagerFragment) {

        if(listView!=null){

            //利用 Handler 執行佇列方法=====================
            pendingWorker = new TaskHandler();
            pendingWorker.send(TaskHandler.DEFAULT_CODE, new Runnable() {

                public void run() {

                    appendItems(items, pagerFragment);

                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(pendingWorker!=null)
                            pendingWorker.removeMessages(TaskHandler.DEFAULT_CODE);
                        }
                    },500);
                }

            });
            //===================================================

        }

    }


}
