/*
 * Shows a pull-to-refresh list of featured articles for one of two periods, latest week or latest
 * three months, toggled by two buttons of which exactly one is selected. With a network connection
 * it downloads through presenter.downloadFeaturedList (pagedMode false); without one it reads
 * local pages through presenter.loadFeaturedList (pagedMode true). Results return through the
 * onDwn…, onLoad… and onRestore… callbacks. Each callback rebuilds the list when pageOffset is 0
 * and appends to it otherwise. Paging is triggered by pulling up, reaching the last row, or the
 * article pager reaching its end, and these triggers share lastLoadTime, loadThreads and
 * pageOffset to avoid overlapping loads. onItemClick saves a state Bundle that restoreState later
 * uses to reload the same number of rows and scroll back to the chosen one.
 */
package app.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.from.PreferArticleFragFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.PreferArticleListAdptListener;
import com.galdador.oner.interfaces.PreferArticleListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.PreferArticleItem;
import com.galdador.oner.view.PreferArticleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;

import app.adapter.PreferArticleAdapter;
import app.fragment.AppActions;
import app.ui.presenter.PreferArticlePresenter;
import app.task.DataLoadTask;
import app.device.network.NetworkUtil;
import app.support.debug.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as the view, list callback, pager callback and scroll listener at once, so the presenter,
 * adapter and ArticlePagerFragment all report back into the shared fields below.
 */
public class PreferArticleFragment extends AppActions
        implements View.OnClickListener, PreferArticleView,
        PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener,
        ArticleListener, ArticleViewPagerListener, PreferArticleListAdptListener, AbsListView.OnScrollListener
{
    /**
     * Bundle key for the period toggle; createState writes it and restoreState reads it to
     * reselect the same button.
     */
    public static final String LATEST_WEEK_SELECTED_KEY = "is_lst_week_sel";
    public PreferArticleListener listener;
    public View.OnClickListener leftIconClickListener = v-> onLeftIconClick();
    public View rootView;
    public PreferArticlePresenter presenter;
    public PreferArticleAdapter<PreferArticleItem.PreferBean> adapter;
    /**
     * Rebuilt from the adapter field on every appendArticles call; that method returns without
     * updating when it holds no adapter.
     */
    public WeakReference<PreferArticleAdapter<PreferArticleItem.PreferBean>> adapterRef;
    public PullToRefreshListView listView;
    public TAB tab;

    /**
     * Because selectPeriod always selects exactly one of the two buttons, false here means the
     * three-month period. Requires rootView to be inflated.
     */
    private boolean isLatestWeekSelected()
    {
        return ((TextView) rootView.findViewById(R.id.latest_week)).isSelected();
    }


    /*
     Used for onpullUpToRefresh(scrolling)
     Note: 1秒內不要再觸發 ； System.currentTimeMillis() - lastLoadTime > 1000
     */
    public long lastLoadTime;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * loadRunnable is posted to and cancelled from it.
     */
    public Handler handler = new Handler();
    /**
     * Loads the next page. Within one second of the previous load it does not fetch and only runs
     * DataLoadTask on the current list and adapter.
     */
    public Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            System.gc();
            /*
             * 使用 lastLoadTime 避免連續呼叫到 fetchThreads
             */
            if (System.currentTimeMillis() - lastLoadTime > 1000) {
                lastLoadTime = System.currentTimeMillis();

                // The next page starts after the rows already shown; with 20 rows in the adapter,
                // pageOffset becomes 20.
                if (adapter != null) pageOffset = adapter.getCount();
                // In paged (local) mode with the network back, it does not continue locally but
                // calls onPullDownToRefresh, which reloads remotely from offset 0 and clears
                // pagedMode.
                if (!pagedMode) {

                    if (!isInternetAvailable()) {
                        /* 本地讀取 */
                        new DataLoadTask<>(PreferArticleFragment.this, listView, adapter, articleList).execute();
                    } else {
                        /* 遠端讀取 */
                        loadThreads = presenter.downloadFeaturedList(presenter.getCallFrom(), isLatestWeekSelected(), pageOffset, null);
                    }
                } else {

                    if (isInternetAvailable()) {
                        /* 遠端讀取 */
                        onPullDownToRefresh(listView);
                    } else {
                        /* 本地讀取 */
                        presenter.loadFeaturedList(isLatestWeekSelected(), false, pageOffset, DATA_LOAD_SIZE, null);
                    }
                }
            } else {
                /*
                 * 1秒內不要再觸發 fetchThreads
                 */
                new DataLoadTask<>(PreferArticleFragment.this, listView, adapter, articleList).execute();
            }
        }
    };
    /**
     * Set by each downloadFeaturedList call. Callers check whether index 0 or 1 is still alive and
     * skip a new load if so.
     */
    public Thread[] loadThreads;
    /**
     * Offset of the next request; 0 makes the result replace the list, and anything larger makes
     * it append.
     */
    public int pageOffset;
    /**
     * Number of items requested per local page.
     */
    private static final int DATA_LOAD_SIZE=10;
    /**
     * Raw accumulated items in arrival order; the adapter is always given a de-duplicated copy
     * built by PageUtil.distinctCopy.
     */
    public GenericLinkedList<PreferArticleItem.PreferBean> articleList = new GenericLinkedList<>(PreferArticleItem.PreferBean.class);
    /**
     * True while data comes from local storage; passed to each new adapter and decides which
     * loader the paging paths call.
     */
    public boolean pagedMode;
    /**
     * 300 while the list is scrolling and 0 when idle (see onScrollStateChanged); it delays period
     * switches.
     */
    public int scrollDelayMs = 0;
    /**
     * Row to scroll back to after a restore; set from list clicks and from pager page changes.
     */
    public int selectedPosition;

    /**
     * The arguments are read back by presenter.restoreState(getArguments()) in onCreateView.
     */
    public static PreferArticleFragment newInstance(int currentPageNum, PreferArticleFragFrom callFrom)
    {

        Bundle args = new Bundle();
        args.putInt("current_page_num", currentPageNum);
        args.putSerializable("call_from", callFrom);
        PreferArticleFragment personalFavoriteFragment = new PreferArticleFragment();
        personalFavoriteFragment.setArguments(args);
        return personalFavoriteFragment;
    }

    public void setListener(PreferArticleListener listener) { this.listener = listener; }

    @Override
    public void onMonthClick() { new Handler().postDelayed(() -> {
        selectPeriod(R.id.latest_three_month);
        showEmptyState();
        restoreState(null);
    }, scrollDelayMs);}

    @Override
    public void onWeekClick() {
        new Handler().postDelayed(() -> {
            selectPeriod(R.id.latest_week);
            showEmptyState();
            restoreState(null);
        }, scrollDelayMs);
    }

    /**
     * Stores the current row count so that a restore can reload that many rows in one call. For
     * example, 30 rows saved leads to loadFeaturedList(…, 0, 30, …).
     */
    @Override
    public Bundle createState()
    {
        int size = articleList == null ? 0 : articleList.size();
        String log = "saveState size: " + size;

        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putInt("lst_list_size", size);
        savedInstanceState.putBoolean(LATEST_WEEK_SELECTED_KEY, isLatestWeekSelected());

        return savedInstanceState;
    }

    /**
     * Same first-load choice as restoreState with no saved state: remote from offset 0 when
     * online, otherwise the first local page of DATA_LOAD_SIZE.
     */
    @Override
    public void onStep2Complete()
    {
        if (isInternetAvailable())
        {
            pagedMode = false;
            // The inline pageOffset = 0 makes the result go through showArticles and replace the
            // list.
            loadThreads = presenter.downloadFeaturedList(presenter.getCallFrom(), isLatestWeekSelected(), pageOffset = 0, null);
        } else
        {
            pagedMode = true;
            presenter.loadFeaturedList(isLatestWeekSelected(), false, pageOffset = 0, DATA_LOAD_SIZE, null);
        }
    }

    public void setupToolbar()
    {
        TextView toolbarTitle;
        ((MainActivity) getBaseActivity()).setupDrawerToggle();

        // The title is set only when the activity returns toolbar views.
        final View[] views = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_prefer_article, R.layout.layout_head_text);
        if (views != null)
        {
            toolbarTitle = views[1].findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.feature);
        }
    }

    /**
     * Called back from the article pager. It restores this screen's toolbar and reselects the tab
     * recorded in onCreateView, unless a drawer fragment is in the foreground.
     */
    @Override
    public void onArticleLeftIconClick(ArticleItem.ArticleBean article)
    {
        this.setupToolbar();

        if (isOneOfDrawer(getForegroundFragment()))
        {
            return;
        }

        selectTab(tab, null);
    }

    @Override
    public void onClick(View v) {
        presenter.onClick(v);
    }

    /**
     * Saves state before opening the pager so that returning can reload the same row count. The
     * pager gets the adapter's de-duplicated list and this fragment as both listeners, so page
     * changes and end-of-list events come back here.
     */
    @Override
    public void onItemClick(int position, PreferArticleItem.PreferBean bean)
    {
        selectedPosition = position;
        savedState = createState();
        GenericLinkedList<PreferArticleItem.PreferBean> list = adapter.getItems();
        String log = bean.getArticle_title() + " " + bean.getArticle_id() + " " + position + " " + list.size();

        /*
         * 開啟文章內容頁
         */
        ArticlePagerFragment viewPagerFrag = ArticlePagerFragment.newInstance("FeaturedList", "");
        viewPagerFrag.setup(getBaseActivity(), rootView, presenter.getPageNum(), "", list, position, this, this);
        changeFragment(R.id.tabContainer, viewPagerFrag, true, ChgFragAnim.NONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_prefer_article, container, false);

        // The presenter must exist before restoreState, which calls it.
        presenter = new PreferArticlePresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());

        setupToolbar();
        /*
         * 星期按鈕 & 三個月按鈕
         */
        TextView btnWeek = (TextView) rootView.findViewById(R.id.latest_week);
        TextView btnThreeMonth = (TextView) rootView.findViewById(R.id.latest_three_month);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);

        btnWeek.setOnClickListener(this);
        btnThreeMonth.setOnClickListener(this);

        listView.setOnRefreshListener(this);

        /*
         * 畫面啟動時，首先選擇最新星期
         */
        selectPeriod(R.id.latest_week);
        restoreState(savedInstanceState);

        /*
         * 記錄目前所在的 Tab
         */
        tab = getCurrentTab();
        return rootView;
    }

    /**
     * Keeps the two buttons mutually exclusive; any other id deselects both.
     */
    private void selectPeriod(int id)
    {
        TextView btnWeek = (TextView) rootView.findViewById(R.id.latest_week);
        TextView btnThreeMonth = (TextView) rootView.findViewById(R.id.latest_three_month);
        btnWeek.setSelected(id == R.id.latest_week);
        btnThreeMonth.setSelected(id == R.id.latest_three_month);
    }

    /**
     * Detaches the adapter from the list view but leaves the adapter field and articleList
     * untouched.
     */
    private void showEmptyState()
    {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setAdapter(null);
        TextView layoutNoData = (TextView) rootView.findViewById(R.id.layout_no_data);
        layoutNoData.setVisibility(View.VISIBLE);
    }

    /**
     * 恢復當前的活動狀態
     *  用來恢復的内容在剛開始執行的時候save下來
     */
    private void restoreState(Bundle savedInstanceState)
    {
        // The system Bundle is used only when onItemClick has not already left a savedState, and
        // only its nested "frag_state" Bundle is read.
        if (savedInstanceState != null && savedState == null)
        {
            savedState = savedInstanceState.getBundle("frag_state");
        }

        if (savedState != null) {
            int preNextOffset = savedState.getInt("lst_list_size");
            boolean isLastestWeekSel = savedState.getBoolean(LATEST_WEEK_SELECTED_KEY);

            String offsetLog = "preNextOffset: " + preNextOffset;
            String weekLog = "isLastestWeekSel: " + isLastestWeekSel;

            // The reload count is the larger of the saved size and the current list size; for
            // example, a saved 20 with 30 rows now present gives 30.
            if (articleList != null && preNextOffset < articleList.size()) {
                preNextOffset = articleList.size();
            }

            selectPeriod(isLastestWeekSel ? R.id.latest_week : R.id.latest_three_month);
            // Reloads the whole previous range from offset 0 in a single call, with the flag set
            // to true, instead of a page of DATA_LOAD_SIZE. pagedMode is left as it was.
            presenter.loadFeaturedList(isLastestWeekSel, true, pageOffset = 0, preNextOffset, null);
        } else {

            // No saved state: start fresh, remotely when online, otherwise with one local page.
            if (isInternetAvailable())
            {
                pagedMode = false;
                loadThreads = presenter.downloadFeaturedList(presenter.getCallFrom(), isLatestWeekSelected(), pageOffset = 0, null);
            } else
            {
                pagedMode = true;
                presenter.loadFeaturedList(isLatestWeekSelected(), false, pageOffset = 0, DATA_LOAD_SIZE, null);
            }
        }

        /*
         * 不必要的 Bundle, 請釋放
         */
        savedState = null;
        Logger.startBuilder("onCreateView ").append(getView() == null).append(" ").append(savedInstanceState == null).toString();
    }

    /**
     * 初步建立 List UI
     *
     * @param articleList
     */
    private synchronized void showArticles(List<PreferArticleItem.PreferBean> articleList)
    {
        TextView layoutNoData = (TextView) rootView.findViewById(R.id.layout_no_data);
        // The no-data view is shown for a null or empty result and hidden otherwise.
        layoutNoData.setVisibility(articleList == null || articleList.size() == 0 ? View.VISIBLE : View.GONE);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);

        // Update the loading labels
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more_article));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        listView.setOnLastItemVisibleListener(this);
        listView.setOnScrollListener(this);

        // Replaces the field with a new list holding only this result; the parameter shadows the
        // field, hence this.articleList.
        this.articleList.clear();
        this.articleList = null;
        this.articleList = new GenericLinkedList<>(PreferArticleItem.PreferBean.class);
        this.articleList.addAll(articleList);
        // Pages that overlap can repeat items, so the adapter receives a distinct copy while
        // articleList keeps the raw entries.
        final GenericLinkedList<PreferArticleItem.PreferBean> itemList = PageUtil.distinctCopy(this.articleList, PreferArticleItem.PreferBean.class);
        String log = itemList.size() + " <<";
        // A full load always creates a new adapter, which picks up the current pagedMode.
        adapter = new PreferArticleAdapter<>(getBaseActivity(), pagedMode, itemList, this);
        listView.setAdapter(adapter);

        // Ends the pull indicator whether the refresh came from a pull or a programmatic load.
        listView.onRefreshComplete();
    }

    /**
     * Adds the raw page to the accumulated list, de-duplicates the whole list again, and swaps the
     * result into the existing adapter. Any exception is printed and the append is dropped.
     */
    private synchronized void appendArticles(List<PreferArticleItem.PreferBean> articleList, ArticlePagerFragment viewPagerFrag)
    {
        String sizeLog = "genericLinkedList size: " + this.articleList.size() + "<<";
        String listLog = "list size: " + articleList.size() + "<<";
        adapterRef = new WeakReference<>(this.adapter);

        try
        {
            this.articleList.addAll(articleList);

            String newSizeLog = "genericLinkedList size: " + this.articleList.size() + "<<";

            final GenericLinkedList<PreferArticleItem.PreferBean> itemList = PageUtil.distinctCopy(this.articleList, PreferArticleItem.PreferBean.class);

            if (adapterRef == null)
            {
                return;
            }
            if (adapterRef.get() == null)
            {
                return;
            }

            adapterRef.get().setItems(itemList);
            listView.getRefreshableView().requestLayout();
            listView.onRefreshComplete();
            if (viewPagerFrag != null)
            {
                // The pager receives the adapter's updated list so it can page past its old end.
                viewPagerFrag.updateArticleList(adapterRef.get().getItems());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 回到 HomeTab，並通知 listener
     */
    public void onLeftIconClick()
    {
        handleMainAction();
        if (rootView != null)
        {
            PageUtil.hideKeyboard(getBaseActivity(), rootView);
        }
        clickTab(TAB.HomeTab);

        // The listener is optional and is set through setListener.
        if (listener != null)
        {
            listener.onPreferArticleLeftIconClick();
        }
    }

    /**
     * Only the index is kept, so that a later restore scrolls to the article last viewed.
     */
    @Override
    public void onViewPagerSelected(int pageNum, int articleIdx)
    {
        String log = new StringBuilder(String.valueOf(articleIdx)).append(" <<").toString();
        selectedPosition = articleIdx;
    }

    @Override
    public void onViewPagerEnd(ArticlePagerFragment viewPagerFrag, int currentPageNum)
    {
        // fetchThreads中~
        if (loadThreads != null && ((loadThreads[0] != null && loadThreads[0].isAlive()) || (loadThreads[1] != null && loadThreads[1].isAlive())))
        {
            return;
        }

        // Uses the same one-second throttle as loadRunnable. A load already running also makes
        // this return.
        if (System.currentTimeMillis() - lastLoadTime > 1000)
        {
            lastLoadTime = System.currentTimeMillis();

            if (adapter != null) pageOffset = adapter.getCount();

            // When the pager is inside the loaded range, paging resumes right after it; for
            // example, 30 rows with page 12 gives an offset of 13.
            if (currentPageNum < pageOffset)
                pageOffset = currentPageNum + 1;

            // Unlike loadRunnable there is no mode switch here: non-paged mode does nothing
            // offline, and paged mode does nothing online.
            if (!pagedMode)
            {
                /*
                 * 檢查網路連線
                 */
                if (!isInternetAvailable())
                {
                    return;
                }
                loadThreads = presenter.downloadFeaturedList(presenter.getCallFrom(), isLatestWeekSelected(), pageOffset, viewPagerFrag);
            } else
            {
                if (isInternetAvailable()) return;
                presenter.loadFeaturedList(isLatestWeekSelected(), false, pageOffset, DATA_LOAD_SIZE, viewPagerFrag);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {

        // Online, this reloads remotely from offset 0 and leaves paged mode. Offline, it only runs
        // DataLoadTask on the current list.
        if (isInternetAvailable())
        {
            pagedMode = false;
            loadThreads = presenter.downloadFeaturedList(presenter.getCallFrom(), isLatestWeekSelected(), pageOffset = 0, null);
        } else
        {
            new DataLoadTask<>(PreferArticleFragment.this, listView, adapter, articleList).execute();
        }
    }

    /**
     * onPullUpToRefresh 有可能很快就觸發，這時若仍有正在執行的 fetchThreads 就不再觸發
     *
     * @param refreshView
     */
    @Override
    public synchronized void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {

        // Skips while a download thread is alive. Otherwise it cancels any pending run and reposts
        // it after one second, so several pulls within a second lead to a single load.
        if (loadThreads != null && ((loadThreads[0] != null && loadThreads[0].isAlive()) || (loadThreads[1] != null && loadThreads[1].isAlive())))
        {
            return;
        }
        handler.removeCallbacks(loadRunnable);
        handler.postDelayed(loadRunnable, 1000);
    }

    @Override
    public void onLastItemVisible()
    {
        if (!isAdded())
        {
            return;
        }
        // The adapter's select mode is turned on whenever the network is disconnected.
        if (adapter != null) adapter.setSelectMode(!NetworkUtil.isNetworkConnected(getBaseActivity()));

        if (listView != null)
        {
            // Runs immediately, but cancels any pending run first so that only one is queued.
            handler.removeCallbacks(loadRunnable);
            handler.postDelayed(loadRunnable, 0);
        }
    }

    /**
     * Only the first page dismisses the progress dialog. A later page that comes back empty shows
     * the "no more" toast and runs DataLoadTask instead of appending.
     */
    @Override
    public void onDwnDataComplete(List<PreferArticleItem.PreferBean> articleList, ArticlePagerFragment viewPagerFrag)
    {
        try
        {
            if (pageOffset == 0)
            {
                getBaseActivity().dismissProgDialog();
                showArticles(articleList);
            } else
            {
                if (articleList.size() > 0)
                {
                    appendArticles(articleList, viewPagerFrag);
                } else
                {
                    AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
                    new DataLoadTask<>(PreferArticleFragment.this, listView, adapter, this.articleList).execute();
                }
            }
            String log = "" + pageOffset;
        } catch (Exception ex)
        {
            Logger.logException(ex, "");
        }
    }

    /**
     * A failed download only runs DataLoadTask on the current list; the rows stay unchanged.
     */
    @Override
    public void onDwnDataFailed()
    {
        new DataLoadTask<>(PreferArticleFragment.this, listView, adapter, articleList).execute();
    }

    /**
     * Same replace-or-append rule as onDwnDataComplete, but it does not touch the progress dialog
     * and returns if the fragment is detached.
     */
    @Override
    public void onLoadDataComplete(List<PreferArticleItem.PreferBean> articleList, ArticlePagerFragment viewPagerFrag)
    {
        if (!isAdded())
        {
            return;
        }
        if (pageOffset == 0)
        {
            showArticles(articleList);
        } else
        {
            if (articleList.size() > 0)
            {
                appendArticles(articleList, viewPagerFrag);
            } else
            {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
                new DataLoadTask<>(PreferArticleFragment.this, listView, adapter, this.articleList).execute();
            }
        }
        Logger.concat(new StringBuilder(), pageOffset, "");
    }

    @Override
    public void onLoadDataFailed()
    {
        if (!isAdded())
        {
            return;
        }

        try
        {
            // The "no more" toast appears only when rows already exist and this was a later page;
            // otherwise the list is cleared to the no-data view.
            if (adapter != null && adapter.getItems().size() > 0 && pageOffset > 0)
            {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
            } else
            {
                showEmptyState();
            }
            new DataLoadTask<>(PreferArticleFragment.this, listView, adapter, articleList).execute();
        } catch (Exception ex)
        {
            Logger.logException(ex, "");
        }
    }

    /**
     * Same as onLoadDataComplete, but it then scrolls to selectedPosition so that returning from
     * the pager lands on the chosen row.
     */
    @Override
    public void onRestoreDataComplete(List<PreferArticleItem.PreferBean> articleList, ArticlePagerFragment viewPagerFrag)
    {
        if (!isAdded())
        {
            return;
        }
        if (pageOffset == 0)
        {
            showArticles(articleList);
        } else
        {
            if (articleList.size() > 0)
            {
                appendArticles(articleList, viewPagerFrag);
            } else
            {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
                new DataLoadTask<>(PreferArticleFragment.this, listView, adapter, this.articleList).execute();
            }
        }

        Logger.concat(new StringBuilder(), pageOffset, "");
        /*
         * 為了之後準備的，像是從 ArticlePagerViewFrag 返回到 PreferArticleFragment
         */
        if (listView != null)
        {
            listView.getRefreshableView().setSelection(selectedPosition);
        }
    }

    /**
     * Even after a failure, it still tries to scroll to selectedPosition in whatever rows remain.
     */
    @Override
    public void onRestoreDataFailed()
    {
        if (!isAdded())
        {
            return;
        }
        try
        {
            if (adapter != null && adapter.getItems().size() > 0 && pageOffset > 0)
            {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
            } else
            {
                showEmptyState();
            }
            new DataLoadTask<>(PreferArticleFragment.this, listView, adapter, articleList).execute();
        } catch (Exception ex)
        {
            Logger.logException(ex, "");
        }

        /*
         * 為了之後準備的，像是從 ArticlePagerViewFrag 返回到 PreferArticleFragment
         */
        if (listView != null)
        {
            listView.getRefreshableView().setSelection(selectedPosition);
        }
    }

    /**
     * Shows the server message in a confirm dialog; its click listener logs the device out through
     * doExceedDeviceLogout.
     */
    @Override
    public void onLoginAuthErr(String errorCode, String errorMessage)
    {
        if (!isAdded())
        {
            return;
        }
        AlertUtil.showMessageConfirm(getBaseActivity(), "", errorMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doExceedDeviceLogout(rootView);
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /*
     * 捲動中時，切換期間的動作延遲 300ms 執行
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Switching the period while the list moves is delayed by 300 ms; when the list is idle,
        // the switch runs at once.
        scrollDelayMs = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ? 0 : 300;
    }
}
