/*
 * Shows one channel's articles in a pull-to-refresh list and loads more rows in pages through
 * HomeChannelListPresenter, either by downloading or, when loggedOut is set, by reading with
 * loadChannelListData. onCreateView builds the presenter from the fragment arguments, and
 * restoreState starts the first load. The presenter then calls back into the onDwn*, onLoad* and
 * onRestore* methods. An offset of 0 rebuilds the adapter in showItems, and any other offset
 * queues an append through loadItems and appendItems. The fields nextOffset, lastLoadTime,
 * loadThreads, loadThread and delayedTask are shared by every load path, and cancelLoads clears
 * them. Tapping a row or the header opens ArticlePagerFragment on the same list, and that pager
 * asks for more rows through onViewPagerEnd.
 */
package app.about;

import android.content.Context;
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

import app.adapter.SubsSectionAdapter2;
import app.common.AppUtils;
import app.fragment.StatefulFragment;
import app.task.DataLoadTask;
import app.task2.TaskHandler;
import app.ui.presenter.HomeChannelListPresenter;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.adapter.HomeChannelAdpt;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.HomeChannelListFrom;
import com.galdador.oner.enums.from.SearchFragFrom;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.SearchListener;
import com.galdador.oner.interfaces.SubsListHeadViewPagerListener;
import com.galdador.oner.interfaces.SubsSectionListListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.SubsSectionListItem;
import com.galdador.oner.view.HomeChannelListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.glide.GlideUtil;
import com.util.view.HeightWrappingViewPager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the listener interfaces so that the presenter, the pull-to-refresh list, the adapter,
 * the search screen and the article pager can all call back into this one fragment.
 */
public class SubsSectionListFragment2<T> extends StatefulFragment
        implements HomeChannelListView, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener,
        ArticleListener, ArticleViewPagerListener,
        SubsListHeadViewPagerListener, SearchListener, AbsListView.OnScrollListener {

    /**
     * Bundle key under which createState saves topViewPagerPos and restoreState reads it back.
     */
    public static final String CLICK_TOP_VIEWPAGER_POS_KEY = "lst_click_top_viewpager_pos";

    /**
     * Created in onCreateView, so it is null until the view exists; every load and click path goes
     * through it.
     */
    public HomeChannelListPresenter presenter;

    public PullToRefreshListView pullListView;
    /**
     * Replaced by a new instance on each showItems call; appendItems only swaps the adapter's item
     * list.
     */
    public SubsSectionAdapter2<SubsSectionListItem.SubsBean> adapter;
    /**
     * Set in appendItems so the append can skip the adapter update when no adapter is present.
     */
    public WeakReference<SubsSectionAdapter2<SubsSectionListItem.SubsBean>> adapterRef;
    public View headView;
    /**
     * Row or pager position chosen last; onRestoreDataComplete and onRestoreDataFailed scroll the
     * list back to it.
     */
    public int clickPos;
    /**
     * Offset of the next page to load. 0 means the result replaces the list in showItems; any
     * other value appends. Before loading more it is set to adapter.getCount().
     */
    public int nextOffset;
    /**
     * Stored as the tapped header position plus one (see onHeadSingleTapConfirmed), passed to the
     * adapter and saved across state restores.
     */
    public int topViewPagerPos = 1;

    /**
     * Time of the last paged load request; loadRunnable and onViewPagerEnd ignore a new request
     * within 1000 ms of it.
     */
    public long lastLoadTime;
    /**
     * Threads returned by downloadChannelListData; cancelLoads and the busy checks read indices 0
     * to 2.
     */
    public Thread[] loadThreads;
    /**
     * Thread returned by loadChannelListData.
     */
    public Thread loadThread;
    /**
     * Holds the queued append from loadItems; while its DEFAULT_CODE message is present,
     * onPullUpToRefresh and onViewPagerEnd treat a load as running.
     */
    public TaskHandler delayedTask;
    /**
     * Every row loaded so far, in order. showItems replaces it and appendItems adds to it, while
     * the adapter gets its own copy from PageUtil.distinctCopy.
     */
    public GenericLinkedList<SubsSectionListItem.SubsBean> subsBeans = new GenericLinkedList<>(SubsSectionListItem.SubsBean.class);
    public SubsSectionListListener listener;

    public View rootView;
    /**
     * Screen width and height, filled once in onCreateView and used in bindHeaderView to size the
     * header images.
     */
    public CallByRef<Integer> widthRef = new CallByRef<>(0);
    public CallByRef<Integer> heightRef = new CallByRef<>(0);

    // true when the list falls back to locally stored data because no connection was available
    public boolean loggedOut;



    /**
     * Saves how many rows are loaded so that restoreState can reload them all in one call; for
     * example, 30 loaded rows become a reload of 30 rows from offset 0. A null list saves 0.
     */
    @Override
    public Bundle createState() {
        int listSize = subsBeans == null ? 0 : subsBeans.size();
        String message = "saveState size: " + listSize;
        Bundle state = new Bundle();
        state.putInt("lst_list_size", listSize);
        state.putInt(CLICK_TOP_VIEWPAGER_POS_KEY, topViewPagerPos);
        return state;
    }

    /**
     * Back icon handler installed by setupToolbar; it delegates to onLeftIconClick.
     */
    public View.OnClickListener leftIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };

    /**
     * Installs the back icon, then inflates the action layout and the title layout into the
     * toolbar. The title view is looked up in the second view returned and the two action icons in
     * the first. Clicks on either icon go to onClick, which hands them to presenter.onViewClick,
     * so presenter must already exist.
     */
    public void setupToolbar() {
        ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, leftIconListener);
        View[] v = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_home_channel, R.layout.layout_head_text);
        if (v != null) {
            //extract toolbar
            TextView tv = v[1].findViewById(R.id.toolbar_title);
            tv.setText(presenter.getChannelTitle());

            //extract individual action item
            ImageView itemSearch = v[0].findViewById(R.id.img_share);
            itemSearch.setOnClickListener(this);
            ImageView itemAdd = v[0].findViewById(R.id.img_add);
            itemAdd.setOnClickListener(this);
        }
    }

    /**
     * Rebuilds this fragment's toolbar when the article pager reports that its back icon was
     * pressed.
     */
    @Override
    public void onArticleLeftIconClick(ArticleItem.ArticleBean article) {
        setupToolbar();
    }

    /**
     * Android recreates fragments through the no-argument constructor; channel data arrives
     * through the arguments set in newInstance.
     */
    public SubsSectionListFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onClick(View v) {
        presenter.onViewClick(v);
    }

    /**
     * Clears the tab highlight and opens the search screen in the tab container. This fragment is
     * registered as its listener, so onSearchLeftIconClick can restore this toolbar.
     */
    @Override
    public void onSearchClick() {
        unhoverTab();
        SearchFragment frag = SearchFragment.newInstance(presenter.getPageNum(), SearchFragFrom.HomeSectionListFrag);
        frag.setSearchListener((SearchListener) this);
        changeFragment(R.id.tabContainer, frag, true, ChgFragAnim.NONE);
    }

    @Override
    public void onAddClick() {
    }

    /**
     * Returns early when offline. A logged-out user gets the bottom tab and a login dialog instead
     * of a share. Otherwise the presenter request is posted 500 ms later, and its result arrives
     * in onGetShareComplete or onGetShareFailed.
     */
    @Override
    public void onShareClick() {
        if (!isInternetAvailable()) return;
        if (!isLoggedIn()) {
            ((MainActivity) getBaseActivity()).showBottomTab(12);
            showLoginDialog(getContext(), UnLoginFragFrom.HomeChannelListFrag.init());
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.shareChannelList(presenter.getChannelId());
            }
        }, 500);
    }

    /**
     * Looks the list view up again from rootView, detaches its adapter and shows the "no data"
     * text.
     */
    private void showEmptyView() {
        pullListView = rootView.findViewById(R.id.pull_to_refresh_listview);
        pullListView.setAdapter(null);
        ((TextView) rootView.findViewById(R.id.layout_no_data)).setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: presenter must be built and restored from the arguments before setupToolbar
     * reads the channel title and before restoreState starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_subs_section_list, container, false);
        presenter = new HomeChannelListPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());

        PageUtil.getScreenSize(getBaseActivity(), widthRef, heightRef);

        setupToolbar();
        pullListView = rootView.findViewById(R.id.pull_to_refresh_listview);
        pullListView.setOnRefreshListener(this);
        restoreState(savedInstanceState);
        return rootView;
    }

    /**
     * Stops every kind of load in progress. It sets the presenter's loadingFlag, interrupts and
     * forgets the download threads and the load thread, and drops any queued append, so later busy
     * checks see nothing running.
     */
    private void cancelLoads() {
        if (presenter != null) {
            if (presenter.loadingFlag != null) presenter.loadingFlag.set(true);
        }
        if (loadThreads != null) {
            if (loadThreads[0] != null) loadThreads[0].interrupt();
            if (loadThreads[1] != null) loadThreads[1].interrupt();
            if (loadThreads[2] != null) loadThreads[2].interrupt();
            loadThreads[0] = null;
            loadThreads[1] = null;
            loadThreads[2] = null;
            loadThreads = null;
        }

        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }

        if (delayedTask != null) {
            delayedTask.removeCallbacksAndMessages(null);
            delayedTask = null;
        }
    }

    /**
     * Stops pending loads once the fragment is destroyed, so that no queued append or thread keeps
     * acting on it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoads();
    }

    /**
     * Stops loads and records the tapped row, then opens the article pager on the adapter's
     * current list at that position. This fragment is passed as both pager listeners, so it
     * receives onViewPagerSelected, onViewPagerEnd and onArticleLeftIconClick.
     */
    @Override
    public void onItemClick(int pos, SubsSectionListItem.SubsBean subsBean) {
        String arg1 = pos + " " + subsBean.getArticle_title() + " " + subsBean.getArticle_id();

        cancelLoads();
        clickPos = pos;

        presenter.updateListClickState("SubsSectionList", subsBean.getPub_id(), subsBean.getArticle_id());
        GenericLinkedList<SubsSectionListItem.SubsBean> subsBeans = adapter.getItems();
        ArticlePagerFragment pagerFrag = ArticlePagerFragment.newInstance("SubsSectionList", subsBean.getChannel_id() + "/");
        pagerFrag.setup(getBaseActivity(), rootView, presenter.getPageNum(), subsBean.getChannel_title(), subsBeans, pos, this, this);
        changeFragment(R.id.tabContainer, pagerFrag, true, ChgFragAnim.NONE);
    }

    /**
     * Stores the header position plus one in topViewPagerPos, then derives pos back from it. For
     * pos 2, topViewPagerPos becomes 3 and pos stays 2; for pos -1, topViewPagerPos becomes 0 and
     * pos becomes 0. The pager then opens on the adapter's list at that position.
     */
    @Override
    public void onHeadSingleTapConfirmed(SubsSectionListItem.SubsBean subsBean, int pos) {
        String message = subsBean.getArticle_title() + " " + pos;

        cancelLoads();
        topViewPagerPos = pos + 1;
        pos = topViewPagerPos > 0 ? topViewPagerPos - 1 : topViewPagerPos;

        presenter.updateListClickState("SubsSectionList", subsBean.getPub_id(), subsBean.getArticle_id());
        GenericLinkedList<SubsSectionListItem.SubsBean> subsBeans = adapter.getItems();
        ArticlePagerFragment pagerFrag = ArticlePagerFragment.newInstance("SubsSectionList", subsBean.getChannel_id() + "/");
        pagerFrag.setup(getBaseActivity(), rootView, presenter.getPageNum(),
                subsBean.getChannel_title(), subsBeans, pos, this, this);
        changeFragment(R.id.tabContainer, pagerFrag, true, ChgFragAnim.NONE);
    }


    /**
     * Ignored once the fragment is detached; otherwise it shows exceedMsg, and confirming runs the
     * device-limit logout on rootView.
     */
    @Override
    public void onLoginAuthErr(String failMsg, String exceedMsg) {
        if (!isAdded()) return;
        AlertUtil.showMessageConfirm(getBaseActivity(), "", exceedMsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doExceedDeviceLogout(rootView);
                    }
                });
    }

    /**
     * When online, cancels loads, leaves offline mode and downloads the first page again with the
     * reset flag set. The result then rebuilds the list through showItems, because nextOffset is
     * 0. When offline, it only runs DataLoadTask.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isInternetAvailable()) {
            cancelLoads();
            loggedOut = false;
            nextOffset = 0;
            loadThreads = presenter.downloadChannelListData(presenter.getCallFrom(), true, presenter.getChannelId(), nextOffset, null);
        } else {
            startLoadTask();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            String topMessage = "" + absListView.getTop();
        }

        if (scrollState == SCROLL_STATE_IDLE) {
            String lastPosMessage = "last pos: " + pullListView.getRefreshableView().getLastVisiblePosition();
            int lastVisiblePosition = pullListView.getRefreshableView().getLastVisiblePosition();
            int totalItemCount = pullListView.getRefreshableView().getCount();
            int firstVisiblePosition = pullListView.getRefreshableView().getFirstVisiblePosition();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        if (absListView.canScrollVertically(-1)) {
            absListView.canScrollVertically(1);
        }
    }

    /**
     * Enables the adapter only when there is no network connection. Then posts loadRunnable at
     * once, removing any earlier posting first so only one copy is queued.
     */
    @Override
    public void onLastItemVisible() {
        if (!isAdded()) return;

        if (adapter != null)
            adapter.setEnabled(!AppUtils.isNetworkConnected(getBaseActivity()));
        if (pullListView != null) {
            handler.removeCallbacks(loadRunnable);
            handler.postDelayed(loadRunnable, 0);
        }


    }

    /**
     * When any download thread or load thread is alive, or an append is still queued, it only runs
     * DataLoadTask and starts no second load; otherwise it posts loadRunnable.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loadThreads != null) {
            if (loadThreads[0] != null && loadThreads[0].isAlive()) {
                startLoadTask();
                return;
            } else if (loadThreads[1] != null && loadThreads[1].isAlive()) {
                startLoadTask();
                return;
            } else if (loadThreads[2] != null && loadThreads[2].isAlive()) {
                startLoadTask();
                return;
            }
        }
        if (loadThread != null && loadThread.isAlive()) {
            startLoadTask();
        } else if (delayedTask != null && delayedTask.hasMessage(TaskHandler.DEFAULT_CODE)) {
            startLoadTask();
        } else {
            handler.removeCallbacks(loadRunnable);
            handler.postDelayed(loadRunnable, 0);
        }
    }

    /**
     * Runs DataLoadTask with the list view, the adapter and the row list; every path that declines
     * to load calls it.
     */
    private void startLoadTask() {
        new DataLoadTask<>(this, pullListView, adapter, subsBeans).execute();
    }

    public Handler handler = new Handler();
    /**
     * Throttles paged loads to one per 1000 ms; a faster call only runs DataLoadTask. nextOffset
     * becomes the adapter's row count, so 20 shown rows request from offset 20. In online mode it
     * downloads that page, or runs DataLoadTask when offline. In offline mode, a restored
     * connection triggers a full pull-down refresh from offset 0; otherwise it reads 10 rows from
     * the offset.
     */
    public Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            System.gc();
            if (System.currentTimeMillis() - lastLoadTime > 1000) {
                lastLoadTime = System.currentTimeMillis();
                if (adapter != null) nextOffset = adapter.getCount();

                if (!loggedOut) {
                    if (!isInternetAvailable()) {
                        startLoadTask();
                        return;
                    }
                    loadThreads = presenter.downloadChannelListData(presenter.getCallFrom(), false, presenter.getChannelId(), nextOffset, null);
                } else {
                    if (isInternetAvailable()) {
                        onPullDownToRefresh(pullListView);  // re-process get online data
                        return;
                    }
                    loadThread = presenter.loadChannelListData(presenter.getChannelId(), false, nextOffset, 10, null);
                }
            } else {
                startLoadTask();
            }
        }
    };

    /**
     * After a download, it reads the rows back through loadChannelListData. The first page resets
     * the main state and passes no pager; later pages pass pagerFrag so appendItems can update the
     * open pager's list.
     */
    @Override
    public void onDwnDataComplete(List<SubsSectionListItem.SubsBean> items, ArticlePagerFragment pagerFrag) {
        if (nextOffset == 0) {
            resetMainState();
            loadThread = presenter.loadChannelListData(presenter.getChannelId(), false, nextOffset, 10, null);
        } else {
            loadThread = presenter.loadChannelListData(presenter.getChannelId(), false, nextOffset, 10, pagerFrag);
        }
    }

    /**
     * Shows the empty view and runs DataLoadTask; the list is left without an adapter.
     */
    @Override
    public void onDwnDataFailed() {
        showEmptyView();
        startLoadTask();
    }

    /**
     * Clears focus, then posts setSelection to the list's message queue so it runs after the
     * adapter change queued just before has been handled.
     */
    private void scrollToPosition(final int position) {
        if (pullListView != null) {
            ((ListView) pullListView.getRefreshableView()).clearFocus();
            pullListView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    pullListView.getRefreshableView().setSelection(position);
                }
            });
        }

    }

    /**
     * Offset 0 rebuilds the list with showItems. A later page with rows is queued for appending,
     * and an empty later page shows a "no more articles" toast after 600 ms and runs DataLoadTask.
     */
    @Override
    public void onLoadDataComplete(List<SubsSectionListItem.SubsBean> items, ArticlePagerFragment pagerFrag) {
        if (nextOffset == 0) {
            showItems(items);
        } else {
            if (items.size() > 0) {
                loadItems(items, pagerFrag);
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
                startLoadTask();
            }
        }

        String offsetMessage = nextOffset + "";
    }

    /**
     * Shows the empty view when nothing is displayed yet or this was the first page, and otherwise
     * only the "no more articles" toast; DataLoadTask runs in both cases. Exceptions are caught
     * and dropped.
     */
    @Override
    public void onLoadDataFailed() {
        try {
            if (adapter == null || adapter.getItems().size() == 0 || nextOffset <= 0) {
                showEmptyView();
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
            }
            startLoadTask();
        } catch (Exception e) {
            String message = e + "";
        }
    }

    /**
     * Same branching as onLoadDataComplete, ignored once detached. Afterwards it scrolls back to
     * clickPos so the row last opened stays in view.
     */
    @Override
    public void onRestoreDataComplete(List<SubsSectionListItem.SubsBean> items, ArticlePagerFragment pagerFrag) {
        if (!isAdded()) return;
        if (nextOffset == 0) {
            showItems(items);
        } else {
            if (items.size() > 0) {
                loadItems(items, pagerFrag);
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
                startLoadTask();
            }
        }

        String offsetMessage = "nextOffset: " + nextOffset;
        String posMessage = "lstClickPos: " + clickPos;

        scrollToPosition(clickPos);
    }

    /**
     * Same handling as onLoadDataFailed, ignored once detached, followed by the scroll back to
     * clickPos.
     */
    @Override
    public void onRestoreDataFailed() {
        if (!isAdded()) return;
        try {
            if (adapter == null || adapter.getItems().size() == 0 || nextOffset <= 0) {
                showEmptyView();
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
            }
            startLoadTask();
        } catch (Exception e) {
            String message = e + "";
        }

        scrollToPosition(clickPos);
    }


    /**
     * Static setters and getters let code that holds only a fragment reference, such as the
     * runnables in loadItems, read and change its load state; each setter returns the value it
     * stored.
     */
    public static int setNextOffset(SubsSectionListFragment2 fragment, int offset) {
        fragment.nextOffset = offset;
        return offset;
    }

    public static Thread[] setLoadThreads(SubsSectionListFragment2 fragment, Thread[] threads) {
        fragment.loadThreads = threads;
        return threads;
    }

    public static Thread setLoadThread(SubsSectionListFragment2 fragment, Thread t) {
        fragment.loadThread = t;
        return t;
    }

    public static long setLastLoadTime(SubsSectionListFragment2 fragment, long time) {
        fragment.lastLoadTime = time;
        return time;
    }



    /**
     * Appends the new rows to subsBeans, then gives the adapter a fresh copy made by
     * PageUtil.distinctCopy. The list is re-laid out and the refresh spinner stopped. An open
     * pager receives the adapter's new item list. With no adapter nothing is shown; exceptions are
     * printed and swallowed. It is synchronized with loadItems and showItems.
     */
    private synchronized void appendItems(List<SubsSectionListItem.SubsBean> items, ArticlePagerFragment pagerFrag) {
        String beforeMessage = "genericLinkedList size: " + subsBeans.size() + "<<";
        String itemsMessage = "list size: " + items.size() + "<<";
        adapterRef = new WeakReference<>(adapter);

        try {
            subsBeans.addAll(items);
            String afterMessage = "genericLinkedList size: " + subsBeans.size() + "<<";
            GenericLinkedList<SubsSectionListItem.SubsBean> temp = PageUtil.distinctCopy(subsBeans, SubsSectionListItem.SubsBean.class);
            if (adapterRef == null) return;
            if (adapterRef.get() != null) {
                adapterRef.get().setItems(temp);
                pullListView.getRefreshableView().requestLayout();
                pullListView.onRefreshComplete();
                if (pagerFrag != null) pagerFrag.updateArticleList(adapterRef.get().getItems());
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = e + "";
        }


    }

    /**
     * Raw List parameter, so callers can pass any list; the rows are assumed to be SubsBean items.
     */
    public static void appendItemsOf(SubsSectionListFragment2 fragment, List items, ArticlePagerFragment pagerFrag) {
        fragment.appendItems(items, pagerFrag);
    }

    public static HomeChannelListPresenter getPresenter(SubsSectionListFragment2 fragment) {
        return fragment.presenter;
    }

    public static PullToRefreshListView getListView(SubsSectionListFragment2 fragment) {
        return fragment.pullListView;
    }

    public static TaskHandler getDelayedTask(SubsSectionListFragment2 fragment) {
        return fragment.delayedTask;
    }

    public static View getRootView(SubsSectionListFragment2 fragment) {
        return fragment.rootView;
    }


    public static long getLastLoadTime(SubsSectionListFragment2 fragment) {
        return fragment.lastLoadTime;
    }

    public static void triggerLoadTask(SubsSectionListFragment2 fragment) {
        fragment.startLoadTask();
    }


    /**
     * Queues the append on a new TaskHandler under DEFAULT_CODE. Once it has run, a 500 ms delayed
     * removal clears that code, so the busy checks in onPullUpToRefresh and onViewPagerEnd keep
     * refusing new loads until then. When pullListView is null, the rows are dropped.
     */
    private synchronized void loadItems(final List<SubsSectionListItem.SubsBean> items, final ArticlePagerFragment pagerFrag) {
        if (pullListView != null) {
            delayedTask = new TaskHandler();
            delayedTask.send(delayedTask.DEFAULT_CODE, new Runnable() {
                public void run() {
                    appendItemsOf(SubsSectionListFragment2.this, items, pagerFrag);
                    getListView(SubsSectionListFragment2.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getDelayedTask(SubsSectionListFragment2.this) != null)
                                getDelayedTask(SubsSectionListFragment2.this).removeMessages(delayedTask.DEFAULT_CODE);
                        }
                    }, 500);

                }
            });
        }
    }



    /**
     * The argument keys written here are read back by presenter.restoreState in onCreateView.
     */
    public static SubsSectionListFragment2 newInstance(int fragNum, HomeChannelListFrom from,
                                                       String channelId, String channelTitle, String imageUrl) {
        SubsSectionListFragment2 fragment = new SubsSectionListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("current_page_num", fragNum);
        bundle.putString("channel_id", channelId);
        bundle.putString("channel_title", channelTitle);
        bundle.putString("channel_image", imageUrl);
        bundle.putSerializable("call_from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns this so the listener can be set in a chain after newInstance.
     */
    public SubsSectionListFragment2 setListener(SubsSectionListListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Runs the main action and hides the keyboard, tells the optional listener, then asks the host
     * to remove one fragment, which is this one.
     */
    public void onLeftIconClick() {
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);

        if (this.listener != null) this.listener.onSubsSectionListLeftIconClick();
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);

    }

    @Override
    public void onDeployHeadViewPager(final HeightWrappingViewPager headViewPager) {
    }

    /**
     * Keeps clickPos equal to the pager's current page, so returning scrolls to it, and records
     * that article as clicked. An out-of-range position throws inside the try and is ignored.
     */
    @Override
    public void onViewPagerSelected(int i, int position) {
        String message = i + " " + position;
        clickPos = position;

        try {
            if (adapter != null) {
                List<SubsSectionListItem.SubsBean> subsBeans = adapter.getItems();
                SubsSectionListItem.SubsBean subsBean = subsBeans.get(position);
                presenter.updateListClickState("SubsSectionList", subsBean.getPub_id(), subsBean.getArticle_id());
            }
        } catch (Exception e) {
        }
    }


    /**
     * Needs a non-empty channel id and at least two non-empty names; otherwise it shows a "no
     * info" toast. With the header bound, a channel image is shared from the header's image view.
     * Without one, the three-image collage is drawn into a bitmap and shared. Nothing happens when
     * no header has been bound.
     */
    @Override
    public void onGetShareComplete(final String[] names) {
        if (!isAdded()) return;
        String message = names.length + " " + Arrays.toString(names);

        try {
            if (presenter.getChannelId() == null) return;
            String checkMessage = names.length + " " + Arrays.toString(names);
            if (presenter.getChannelId().isEmpty() || names.length < 2
                    || names[0].isEmpty() || names[1].isEmpty()) {
                AlertUtil.showToastResource(getBaseActivity(), R.string.no_info);
                return;
            }

            if (headView != null) {
                List<SubsSectionListItem.SubsBean> subsBeans =
                        (List<SubsSectionListItem.SubsBean>) headView.getTag();
                if (!subsBeans.get(0).getChannel_image().isEmpty()) {
                    ImageView imageView = headView.findViewById(R.id.imv);
                    ArticlePagerFragment.shareWithImage(getBaseActivity(), DeepLinkType.Channel, "SubsSectionList",
                            presenter.getChannelId() + "/", imageView, "",
                            presenter.getChannelId(), "", names[0], "", names[1]);

                } else {
                    final ViewGroup container = headView.findViewById(R.id.rela_3_img);
                    if (container != null) {
                        // Posted to the container so that its size is read after layout, then
                        // drawn to a bitmap on a new thread.
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        System.gc();

                                        try {
                                            // The bitmap matches the container's current size in
                                            // ARGB_8888; an OutOfMemoryError or other failure is
                                            // caught and the share is skipped.
                                            Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
                                            Canvas canvas = new Canvas(bitmap);
                                            container.draw(canvas);
                                            ArticlePagerFragment.shareWithImage(getBaseActivity(), DeepLinkType.Channel, "SubsSectionList",
                                                    presenter.getChannelId() + "/", bitmap, "",
                                                    presenter.getChannelId(), "", names[0], "", names[1]);

                                        } catch (OutOfMemoryError | Exception e) {
                                            System.gc();
                                            String errorMessage = e + "";
                                        }
                                    }
                                }).start();
                            }
                        });
                    }

                }


            }
        } catch (Exception e) {
            String errorMessage = e + "";
        }
    }

    /**
     * Shows the same "no info" toast, ignored once detached.
     */
    @Override
    public void onGetShareFailed() {
        if (!isAdded()) return;
        AlertUtil.showToastResource(getBaseActivity(), R.string.no_info);
    }

    /**
     * Rebuilds this fragment's toolbar when the search screen's back icon is pressed.
     */
    @Override
    public void onSearchLeftIconClick() {
        setupToolbar();
    }


    /**
     * Called when the pager reaches its end. It returns without loading when any load is busy or
     * the last load was under 1000 ms ago; unlike loadRunnable, it never falls back to
     * DataLoadTask. nextOffset is capped at currentItem + 1, so 30 rows with the pager at item 9
     * request offset 10, while item 29 keeps 30. It also returns when offline in online mode or
     * online in offline mode.
     */
    @Override
    public void onViewPagerEnd(ArticlePagerFragment pagerFrag, final int currentItem) {
        if (loadThreads != null) {
            if (loadThreads[0] != null && loadThreads[0].isAlive()) {
                return;
            } else if (loadThreads[1] != null && loadThreads[1].isAlive()) {
                return;
            } else if (loadThreads[2] != null && loadThreads[2].isAlive()) {
                return;
            }
        }
        if (loadThread != null && loadThread.isAlive()) {
            return;
        } else if (delayedTask != null && delayedTask.hasMessage(TaskHandler.DEFAULT_CODE)) {
            return;
        }

        if (System.currentTimeMillis() - lastLoadTime > 1000) {
            lastLoadTime = System.currentTimeMillis();
            if (adapter != null) nextOffset = adapter.getCount();
            if (currentItem < nextOffset) nextOffset = currentItem + 1;

            if (!loggedOut) {
                if (!isInternetAvailable()) return;
                loadThreads = presenter.downloadChannelListData(presenter.getCallFrom(), false, presenter.getChannelId(), nextOffset, pagerFrag);
            } else {
                if (isInternetAvailable()) return;
                loadThread = presenter.loadChannelListData(presenter.getChannelId(), false, nextOffset, 10, pagerFrag);
            }
        }
    }

    /**
     * The saved bundle is only used when savedState is not already set. With saved state, it
     * reloads from offset 0 as many rows as were saved, or more if subsBeans already holds more;
     * saved 25 with 30 held loads 30. Without saved state, it downloads the first page when online
     * or reads 10 rows in offline mode. Clearing savedState afterwards keeps the next view
     * creation from replaying it.
     */
    private void restoreState(Bundle bundle) {
        if (bundle != null && savedState == null)
            savedState = bundle.getBundle("frag_state");
        if (savedState != null) {
            int preNextOffset = savedState.getInt("lst_list_size");
            topViewPagerPos = savedState.getInt(CLICK_TOP_VIEWPAGER_POS_KEY);
            String offsetMessage = "preNextOffset: " + preNextOffset;
            if (subsBeans != null && preNextOffset < subsBeans.size()) {
                preNextOffset = subsBeans.size();
            }
            nextOffset = 0;
            loadThread = presenter.loadChannelListData(presenter.getChannelId(), true, 0, preNextOffset, null);
        } else {
            if (isInternetAvailable()) {
                loggedOut = false;
                nextOffset = 0;
                loadThreads = presenter.downloadChannelListData(presenter.getCallFrom(), true, presenter.getChannelId(), 0, null);
            } else {
                loggedOut = true;
                nextOffset = 0;
                loadThread = presenter.loadChannelListData(presenter.getChannelId(), false, 0, 10, null);
            }
        }

        savedState = null;
        String message = "onCreateView " + (getView() == null) + " " + (bundle == null);
    }

    /**
     * Shows the "no data" text for an empty result and sets up the list's labels and listeners.
     * The channel header is added only when rows exist and exactly one header is present, so a
     * later rebuild does not add a second one. It then replaces subsBeans with the new rows and
     * installs a new adapter on a distinct copy, carrying loggedOut and topViewPagerPos.
     */
    private synchronized void showItems(List<SubsSectionListItem.SubsBean> items) {
        String message = "" + items.size();
        ((TextView) rootView.findViewById(R.id.layout_no_data)).setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);

        pullListView = rootView.findViewById(R.id.pull_to_refresh_listview);
        pullListView.setOnRefreshListener(this);
        pullListView.setScrollingWhileRefreshingEnabled(true);
        pullListView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        pullListView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more_article));
        pullListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        pullListView.setOnLastItemVisibleListener(this);
        pullListView.setOnScrollListener(this);

        if (items.size() > 0 && pullListView.getRefreshableView().getHeaderViewsCount() == 1) {
            View head_view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_channel_listview_head, null);
            bindHeaderView(head_view, items);
            pullListView.getRefreshableView().addHeaderView(head_view);
        }

        subsBeans.clear();
        subsBeans = null;
        subsBeans = new GenericLinkedList<>(SubsSectionListItem.SubsBean.class);
        subsBeans.addAll(items);

        GenericLinkedList<SubsSectionListItem.SubsBean> temp = PageUtil.distinctCopy(subsBeans, SubsSectionListItem.SubsBean.class);
        adapter = new SubsSectionAdapter2<>(getBaseActivity(), loggedOut, temp, topViewPagerPos, SubsSectionListFragment2.this);

        pullListView.setAdapter(adapter);
        pullListView.onRefreshComplete();
    }

    /**
     * Tags the header with the rows for sharing. With a channel image it shows one banner whose
     * height is 0.404 of the screen width, so a 1080 px width gives 436 px. Without one it builds
     * a three-image collage. The middle image is screen width / 2.3 wide and that width / 1.3
     * tall, so 1080 gives 469 by 360. The side images are 20 dp smaller in each direction, and the
     * collage is 0.22 of the screen height.
     */
    private void bindHeaderView(View headView, List<SubsSectionListItem.SubsBean> items) {
        this.headView = headView;
        this.headView.setTag(items);

        ImageView imageView = headView.findViewById(R.id.imv);
        ViewGroup rela_3_img = headView.findViewById(R.id.itemLayout);
        String image = items.get(0).getChannel_image();
        if (!image.isEmpty()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = (int) (widthRef.get() * 0.404f);
            imageView.setLayoutParams(params);
            rela_3_img.setVisibility(View.GONE);

            CallByRef<Integer> heightRef = new CallByRef<>(0);
            heightRef.set((int) (widthRef.get() * 0.404f));
            loadImageByRefWithListener(SubsSectionListFragment2.class, widthRef, heightRef, loggedOut, imageView,
                    image, presenter.getChannelId(), "CH" + presenter.getChannelId(), null);

        } else {
            final CallByRef<Integer> width1Ref = new CallByRef<>(0);
            final CallByRef<Integer> width2Ref = new CallByRef<>(0);
            final CallByRef<Integer> width3Ref = new CallByRef<>(0);
            final CallByRef<Integer> height1Ref = new CallByRef<>(0);
            final CallByRef<Integer> height2Ref = new CallByRef<>(0);
            final CallByRef<Integer> height3Ref = new CallByRef<>(0);
            int width = (int) (widthRef.get() / 2.3f);
            int height = (int) (width / 1.3f);
            int width_2 = width - PageUtil.dpToPx((Context) getBaseActivity(), 20.0F);
            int height_2 = height - PageUtil.dpToPx((Context) getBaseActivity(), 20.0F);

            width1Ref.set(width_2);
            height1Ref.set(height_2);
            width2Ref.set(width);
            height2Ref.set(height);
            width3Ref.set(width_2);
            height3Ref.set(height_2);

            imageView.setVisibility(View.GONE);
            rela_3_img.getLayoutParams().height = (int) (heightRef.get() * 0.22f);

            ViewGroup item_1 = headView.findViewById(R.id.item_1);
            ViewGroup item_2 = headView.findViewById(R.id.item_2);
            ViewGroup item_3 = headView.findViewById(R.id.item_3);
            ImageView background = headView.findViewById(R.id.background);
            ImageView image1 = headView.findViewById(R.id.image_1);
            ImageView image2 = headView.findViewById(R.id.image_2);
            ImageView image3 = headView.findViewById(R.id.image_3);

            ViewGroup.LayoutParams layoutParams_1 = image1.getLayoutParams();
            layoutParams_1.width = width1Ref.get();
            layoutParams_1.height = height1Ref.get();
            image1.setLayoutParams(layoutParams_1);

            ViewGroup.LayoutParams layoutParams_2 = image2.getLayoutParams();
            layoutParams_2.width = width2Ref.get();
            layoutParams_2.height = height2Ref.get();
            image2.setLayoutParams(layoutParams_2);

            ViewGroup.LayoutParams layoutParams_3 = image3.getLayoutParams();
            layoutParams_3.width = width3Ref.get();
            layoutParams_3.height = height3Ref.get();
            image3.setLayoutParams(layoutParams_3);

            // Zero rows hides all three images and shows only the loading drawable as background.
            if (items.size() == 0) {
                item_1.setBackgroundResource(0);
                item_2.setBackgroundResource(0);
                item_3.setBackgroundResource(0);

                image1.setVisibility(View.INVISIBLE);
                image2.setVisibility(View.INVISIBLE);
                image3.setVisibility(View.INVISIBLE);
                GlideUtil.loadResIdPlain(getBaseActivity(), background, R.drawable.image_loading_1);

            } else if (items.size() == 1) {
                // A single row fills the middle slot at the side-slot size, and the bytes of its
                // loaded image become the blurred background.
                loadImageByRefWithListener(SubsSectionListFragment2.class, width1Ref, height1Ref, loggedOut, image2,
                        items.get(0).getArticle_image(), presenter.getChannelId(), items.get(0).getChannel_id() + "_"  + items.get(0).getArticle_id(),
                        new HomeChannelAdpt.OnImgLoadWithByteLisener() {
                            @Override
                            public void onImgLoadedWithByte(int pos, int itemWid, byte[] itemBytes) {
                                // The blurred background is only loaded on API level 16
                                // (JELLY_BEAN) or higher.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                    GlideUtil.loadBlurredBytes(getBaseActivity(), background, itemBytes, R.drawable.image_loading_1);
                            }
                        });
                item_1.setBackgroundResource(0);
                item_3.setBackgroundResource(0);

                image1.setVisibility(View.INVISIBLE);
                image3.setVisibility(View.INVISIBLE);

            } else if (items.size() > 1) {
                if (items.size() > 0) {
                loadImageByRefWithListener(SubsSectionListFragment2.class, width1Ref, height1Ref, loggedOut, image1,
                        items.get(0).getArticle_image(), presenter.getChannelId(), items.get(0).getChannel_id() + "_"  + items.get(0).getArticle_id(), null);
                }

                if (items.size() > 1) {
                    // With two or more rows, the first goes left and the second in the middle; the
                    // second's image bytes also feed the blurred background.
                    loadImageByRefWithListener(SubsSectionListFragment2.class, width2Ref, height2Ref, loggedOut, image2,
                            items.get(1).getArticle_image(), presenter.getChannelId(), items.get(1).getChannel_id() + "_"  + items.get(1).getArticle_id(),
                            new HomeChannelAdpt.OnImgLoadWithByteLisener() {
                                @Override
                                public void onImgLoadedWithByte(int pos, int itemWid, byte[] itemBytes) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                        GlideUtil.loadBlurredBytes(getBaseActivity(), background, itemBytes, R.drawable.image_loading_1);
                                }
                            });
                }

                // A third row fills the right slot; rows after the third are not shown in the
                // header.
                if (items.size() > 2) {
                    loadImageByRefWithListener(SubsSectionListFragment2.class, width3Ref, height3Ref, loggedOut, image3,
                            items.get(2).getArticle_image(), presenter.getChannelId(), items.get(2).getChannel_id() + "_"  + items.get(2).getArticle_id(), null);
                }
            }


        }
    }

}
