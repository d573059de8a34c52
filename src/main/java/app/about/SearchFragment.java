/*
 * Runs a search screen that shows either a grid of home sections or a pull-to-refresh list of
 * keyword or tag search results, and lets the user page through those results. Searches start
 * through SearchPresenter's runSearch and runSearchTag, whose completion callbacks call
 * loadSearchList2 or loadTagList to fetch rows. The row callbacks then replace the list when
 * offset is 0 and append to it otherwise. The fields offset, tagSearch, needsNewSearch, the search
 * terms and the load-thread references are shared by every callback and decide which presenter
 * call runs next. onCreateView must create the presenter before restoreState, which rebuilds the
 * terms and rows from the bundle written by createState.
 */
package app.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.HomeSectionListFrom;
import com.galdador.oner.enums.from.SearchFragFrom;
import com.galdador.oner.events.OnSecTouchListener;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.HomeSectionListListener;
import com.galdador.oner.interfaces.SearchListener;
import com.galdador.oner.interfaces.SearchRstListAdptListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.load.SearchRstItem;
import com.galdador.oner.view.SearchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.view.IconicText;

import app.fragment.StatefulFragment;
import app.ui.presenter.SearchPresenter;
import app.adapter.SearchResultAdapter;
import app.task.DataLoadTask;
import app.task2.TaskHandler;
import app.common.AppUtils;
import lib.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as its own refresh, last-item, list-item, article and pager listener, so every callback
 * reads and changes the same paging fields rather than separate copies.
 */
public class SearchFragment extends StatefulFragment implements View.OnClickListener, SearchView,
    PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener, SearchRstListAdptListener, ArticleListener, ArticleViewPagerListener, HomeSectionListListener {
    /**
     * Bundle keys written by createState and read back in restoreState; the row count and the tag
     * flag use the literal keys "lst_list_size" and "lst_tag_search".
     */
    public static final String SHOW_LIST_KEY = "is_show_list";
    public static final String LIST_KEY = "lst_key";
    public static final String LIST_SUBCLASS_KEY = "lst_subclass_key";
    public static final String LIST_TAG_ID_KEY = "lst_tag_id";
    private View rootView;
    private PullToRefreshListView listView;

    /**
     * Rebuilt from the adapter field on every append, so appendToList gives up when that field
     * holds no adapter.
     */
    private WeakReference<SearchResultAdapter<SearchRstItem.DataBean>> adapterRef;
    /**
     * Holds every row received for the current search, duplicates included; the adapter is only
     * ever given the copy returned by PageUtil.distinctCopy.
     */
    private GenericLinkedList<SearchRstItem.DataBean> resultList = new GenericLinkedList<>(SearchRstItem.DataBean.class);
    private SearchResultAdapter<SearchRstItem.DataBean> adapter;
    /**
     * Mutable holders that PageUtil.getScreenSize fills before the section grids compute their
     * cell widths.
     */
    private CallByRef<Integer> containerWidth = new CallByRef<>(0), containerHeight = new CallByRef<>(0);

    /**
     * Start index of the next page. A value of 0 makes a result replace the list, and any other
     * value makes it append. Before paging it is reset to the adapter's row count.
     */
    private int offset;
    /**
     * Set when a keyword or tag search was attempted offline. The next paging request then either
     * restarts the search (if now online) or reads local rows, instead of paging normally.
     */
    private boolean needsNewSearch;
    /**
     * Chooses the tag calls (runSearchTag, loadTagList) over the keyword calls. The tag callbacks
     * delegate to the keyword ones, which clear it, and then set it back to true, so that order
     * must be kept.
     */
    private boolean tagSearch;
    private String keyword = "", subKeyword = "", tagId = "";
    /**
     * Created on each append. While its DEFAULT_CODE message is pending, onPullUpToRefresh and
     * onViewPagerEnd treat a load as still running.
     */
    private TaskHandler taskThrottle;
    private SearchListener searchListener;
    private SearchPresenter searchRequester;
    /**
     * loadThreads is the array returned by runSearch and runSearchTag, and the code reads indexes
     * 0 to 2 of it; loadThread is the single list-load thread.
     */
    private Thread loadThread, loadThreads[];
    /**
     * List index to scroll back to after a restore; it is set by item clicks and by pager
     * selection.
     */
    private int lastClickPosition;
    /**
     * Time of the last paging request, used by loadRunnable and onViewPagerEnd to allow at most
     * one request per 1000 ms.
     */
    private long lastLoadTime;

    public SearchFragment() {
    }


    /**
     * Returns this so it can be chained after newInstance; the listener is told when
     * closeSearchPage runs.
     */
    public SearchFragment setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
        return this;
    }

    /**
     * Routes the toolbar back icon to the same logic as onLeftIconClick.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };

    /**
     * The page number and caller are stored in the arguments, which onCreateView hands to
     * SearchPresenter.restoreState.
     */
    public static SearchFragment newInstance(int pageNum, SearchFragFrom source) {
        Bundle args = new Bundle();
        args.putInt("current_page_num", pageNum);
        args.putSerializable("call_from", source);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The presenter is created and given the arguments first, because restoreState calls
     * searchRequester.getFrom and its load methods.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_search, container, false);
        searchRequester = new SearchPresenter<>(getBaseActivity(), this);
        searchRequester.restoreState(getArguments());

        setupToolbar();

        ((IconicText) rootView.findViewById(R.id.search)).setEditorActionListener(this);
        // Needs rootView and searchRequester to exist, since it sets the search text, switches
        // panes and starts loads.
        restoreState(savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running search or list threads so their results no longer arrive after the
        // fragment is gone.
        cancelLoads();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Logger.builder("onPullDownToRefresh111 ").append(searchRequester.getFrom()).append(" <<").toString();
        // Online, it cancels pending work and restarts the current search from offset 0. Offline,
        // it only runs startDataTask.
        if (isInternetAvailable()) {
            Logger.builder("onPullDownToRefresh222 ").append(keyword).append("<key, ").append(subKeyword).append("<subkey").toString();
            cancelLoads();
            needsNewSearch = false;
            if (tagSearch) {
                // The inline offset = 0 resets paging before the call, so the result is shown
                // through the replace path rather than appended.
                loadThreads = searchRequester.runSearchTag(3, searchRequester.getFrom(), tagId, offset = 0, null);
            } else {
                loadThreads = searchRequester.runSearch(3, searchRequester.getFrom(), true, keyword, subKeyword, offset = 0, null);
            }
        } else {
            startDataTask();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // If any search thread, list thread or pending append is still running, it runs
        // startDataTask and returns instead of asking for another page.
        if (loadThreads != null && (loadThreads[0] != null && loadThreads[0].isAlive() || loadThreads[1] != null && loadThreads[1].isAlive() || loadThreads[2] != null && loadThreads[2].isAlive()) ||
                loadThread != null && loadThread.isAlive() || taskThrottle != null && taskThrottle.hasMessage(TaskHandler.DEFAULT_CODE)) {
            startDataTask();
            return;
        }
        // Removing before posting keeps at most one loadRunnable queued, however often the user
        // pulls.
        handler.removeCallbacks(loadRunnable);
        handler.postDelayed(loadRunnable, 0);
    }

    @Override
    public void onLastItemVisible() {
        if (!isAdded()) return;

        if (adapter != null) {
            // The adapter is enabled exactly when the network is not connected; the ternary
            // returns the negated check unchanged.
            adapter.setEnabled(!AppUtils.isNetworkConnected(getBaseActivity()) ? true : false);
        }

        // Posts the same next-page runnable as pull-up, but without first checking whether a load
        // is already running.
        if (listView != null) {
            handler.removeCallbacks(loadRunnable);
            handler.postDelayed(loadRunnable, 0);
        }
    }

    /**
     * Created with no Looper argument, so it posts to the thread that constructed the fragment.
     */
    Handler handler = new Handler();
    // loads the next page, at most once per second
    Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            System.gc();
            // A second request 400 ms after the first fails this test and only runs startDataTask.
            if (System.currentTimeMillis() - lastLoadTime > 1000) {
                lastLoadTime = System.currentTimeMillis();
                // With 20 rows in the adapter, the next page is requested from index 20; without
                // an adapter, the old offset is kept.
                offset = adapter != null ? adapter.getCount() : offset;
                // Normal paging runs only after an online search; after an offline attempt it
                // restarts the search when the network is back, or reads 10 local rows.
                if (!needsNewSearch) {
                    if (!isInternetAvailable()) {
                        startDataTask();
                        return;
                    }
                    if (tagSearch) {
                        loadThreads = searchRequester.runSearchTag(4, searchRequester.getFrom(), tagId, offset, null);
                    } else {
                        loadThreads = searchRequester.runSearch(4, searchRequester.getFrom(), false, keyword, subKeyword, offset, null);
                    }
                } else {
                    if (isInternetAvailable()) {
                        onPullDownToRefresh(listView);
                    } else {
                        if (tagSearch) {
                            loadThread = searchRequester.loadTagList(tagId, false, offset, 10, null);
                        } else {
                            loadThread = searchRequester.loadSearchList2(keyword, subKeyword, false, offset, 10, null);
                        }
                    }
                }
            } else startDataTask();
        }
    };

    @Override
    public void onItemClick(int position, SearchRstItem.DataBean item) {
        // Pending loads are cancelled before the pager opens, and the click position is kept for
        // scrolling back later.
        cancelLoads();
        lastClickPosition = position;
        Logger.builder("xxxx ").append(item.getArticle_id()).append(" ").append(position).toString();
        if (tagSearch) {
            searchRequester.updateListClick("SearchTag", item.getPub_id(), item.getArticle_id());
        } else {
            searchRequester.updateListClick("Search", item.getPub_id(), item.getArticle_id());
        }

        // The pager highlights the keyword, or the sub-keyword when the keyword is empty.
        String strHighLight = !keyword.isEmpty() ? keyword : subKeyword;
        String highLightLog = "strHighLight: " + strHighLight + "<<";

        // The pager gets the adapter's deduplicated rows and the clicked index, and it is given
        // this fragment for both listener arguments. Its paging and selection therefore come back
        // to onViewPagerEnd and onViewPagerSelected.
        GenericLinkedList<SearchRstItem.DataBean> articleList = adapter.getItems();
        ArticlePagerFragment<SearchRstItem.DataBean> frag;
        frag = ArticlePagerFragment.newInstance("Search", "");
        frag.setup(getBaseActivity(), rootView, searchRequester.getPageNum(), "", articleList, position, this, this);
        frag.setSourceName(strHighLight);
        changeFragment(R.id.tabContainer, frag, true, ChgFragAnim.NONE);
    }

    @Override
    public void onLoadSectionDataComplete(List<HomeItem.SectionBeanX> dataBean) {
        // Screen size is read first because both grid builders size their cells from
        // containerWidth.
        PageUtil.getScreenSize(getBaseActivity(), containerWidth, containerHeight);
        if (isTablet3(getBaseActivity())) {
            // The first argument is the negation of isInternetAvailable, and the column count
            // depends on isTablet3.
            buildThreeColumnSections(!isInternetAvailable(), dataBean);
        } else {
            buildTwoColumnSections(!isInternetAvailable(), dataBean);
        }
    }

    @Override
    public void onLoadSectionDataFailed() {
    }

    @Override
    public void onLoadTagDataComplete(List<SearchRstItem.DataBean> dataBean, ArticlePagerFragment<SearchRstItem.DataBean> piece) {
        onLoadDataComplete(dataBean, piece);
        tagSearch = true;
    }

    @Override
    public void onLoadDataComplete(List<SearchRstItem.DataBean> dataBean, ArticlePagerFragment<SearchRstItem.DataBean> piece) {
        tagSearch = false;
        Logger.builder("dataBean ").append(dataBean.size()).toString();
        // Offset 0 rebuilds the list. Later pages append only when rows arrived; an empty page
        // shows the no-more-articles toast instead.
        if (offset == 0) {
            showResults(dataBean);
        } else {
            if (dataBean.size() > 0) {
                queueAppend(dataBean, piece);
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
                startDataTask();
            }
        }
        Logger.concat(new StringBuilder(), offset, "");
    }

    private void startDataTask() {
        // A new task is built on each call from the current listView, adapter and resultList;
        // before showResults has run, listView and adapter may still be null.
        DataLoadTask<GenericLinkedList<SearchRstItem.DataBean>, SearchRstItem.DataBean> alert = new DataLoadTask<>(this, listView, adapter, resultList);
        alert.execute();
    }

    private void showNoData() {
        // Detaches the adapter so old rows disappear while the no-data text is shown.
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setAdapter(null);
        ((TextView) rootView.findViewById(R.id.layout_no_data))
                .setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadTagDataFailed() {
        onLoadDataFailed();
        tagSearch = true;
    }

    @Override
    public void onLoadDataFailed() {
        tagSearch = false;
        try {
            // A failure while paging through existing rows only shows a toast; any other failure
            // switches to the no-data view. Exceptions are logged instead of being thrown.
            if (adapter != null && adapter.getItems().size() > 0 && offset > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
            } else {
                showNoData();
            }
            startDataTask();
        } catch (Exception e) {
            Logger.describe(e, "");
        }
    }

    @Override
    public void onLoginAuthErr(String title, String message) {
        // Ignored when the fragment is detached. Confirming the dialog calls doExceedDeviceLogout
        // with the root view.
        if (!isAdded()) {
            return;
        }
        AlertUtil.showMessageConfirm(getBaseActivity(), "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doExceedDeviceLogout(rootView);
            }
        });
    }

    @Override
    public void onRestoreTagDataComplete(List<SearchRstItem.DataBean> dataBean, ArticlePagerFragment<SearchRstItem.DataBean> piece) {
        // Delegates, then sets tagSearch back to true, because onRestoreDataComplete clears it.
        onRestoreDataComplete(dataBean, piece);
        tagSearch = true;
    }

    @Override
    public void onRestoreDataComplete(List<SearchRstItem.DataBean> dataBean, ArticlePagerFragment<SearchRstItem.DataBean> piece) {
        // Follows the same replace-or-append rules as onLoadDataComplete, but it is skipped while
        // detached and afterwards scrolls to lastClickPosition.
        if (!isAdded()) {
            return;
        }
        tagSearch = false;
        Logger.builder("lstClickPos ").append(lastClickPosition).toString();
        String offsetLog = "nextOffset " + offset;
        String sizeLog = "dataBean " + dataBean.size();
        if (offset == 0) {
            showResults(dataBean);
        } else {
            if (dataBean.size() > 0) {
                queueAppend(dataBean, piece);
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
                startDataTask();
            }
        }
        scrollToPosition(lastClickPosition);
    }


    /**
     * The selection is posted to the list's message queue so it runs after the new rows have been
     * laid out; focus is cleared first.
     */
    private void scrollToPosition(final int position) {
        if (listView != null) {
            listView.getRefreshableView().clearFocus();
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
        if (!isAdded()) {
            return;
        }
        tagSearch = false;
        try {
            if (adapter != null && adapter.getItems().size() > 0 && offset > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
            } else {
                showNoData();
            }
            startDataTask();
        } catch (Exception e) {
            Logger.describe(e, "");
        }
        scrollToPosition(lastClickPosition);
    }

    @Override
    public void onRestoreTagDataFailed() {
        // Delegates, then sets tagSearch back to true, because onRestoreDataFailed clears it.
        onRestoreDataFailed();
        tagSearch = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isListVisible()) {
        }
    }

    @Override
    public void onSearchClick() {
        // Reads the trimmed search text; an empty entry only shows a toast and starts nothing.
        PageUtil.hideKeyboard(getBaseActivity(), rootView);

        keyword = ((IconicText) rootView.findViewById(R.id.search)).getText().toString().trim();

        if (keyword.isEmpty()) {
            AlertUtil.showToastResource(getBaseActivity(), R.string.pls_ipt_key);
            return;
        }

        // Offline, it only records needsNewSearch and keeps the current pane, so the next paging
        // request handles the search.
        if (isInternetAvailable()) {
            needsNewSearch = false;
            showListView(true);

            cancelLoads();
            // The inline assignments clear the sub-keyword and reset offset to 0, so a new keyword
            // search replaces the list.
            loadThreads = searchRequester.runSearch(1, searchRequester.getFrom(), false, keyword, subKeyword = "", offset = 0, null);
        } else {
            needsNewSearch = true;
        }
    }

    @Override
    public void onSearchFailed() {
        // Shows the no-data view only for a first-page failure. It then looks up the list again
        // and re-binds the refresh listener so pull-to-refresh still works afterwards.
        tagSearch = false;
        startDataTask();
        if (offset == 0) {
            showNoData();
        }

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        String failedLog = "onSearchFailed " + offset;
    }


    @Override
    public void onSearchComplete(List<SearchRstItem.DataBean> dataBean, ArticlePagerFragment<SearchRstItem.DataBean> piece) {
        // A first page resets the main state and loads 10 rows from 0 with no pager. A later page
        // loads 10 rows from offset and passes the pager fragment so it can receive the new rows.
        tagSearch = false;
        if (offset == 0) {
            resetMainState();
            loadThread = searchRequester.loadSearchList2(keyword, subKeyword, false, offset, 10, null);
        } else {
            loadThread = searchRequester.loadSearchList2(keyword, subKeyword, false, offset, 10, piece);
        }
    }

    @Override
    public void onSearchTagComplete(List<SearchRstItem.DataBean> dataBean, ArticlePagerFragment<SearchRstItem.DataBean> piece) {
        // The tag twin of onSearchComplete, reading rows through loadTagList for tagId.
        tagSearch = true;
        if (offset == 0) {
            resetMainState();
            loadThread = searchRequester.loadTagList(tagId, false, offset, 10, null);
        } else {
            loadThread = searchRequester.loadTagList(tagId, false, offset, 10, piece);
        }
    }

    @Override
    public void onSearchTagFailed() {
        // Delegates, then sets tagSearch back to true, because onSearchFailed clears it.
        onSearchFailed();
        tagSearch = true;
    }

    private void cancelLoads() {
        // Raises the presenter's cancel flag, interrupts both kinds of load thread and drops
        // pending append messages. All references are nulled, so the busy checks see nothing
        // running afterwards.
        if (searchRequester != null && searchRequester.cancelFlag != null)
            searchRequester.cancelFlag.set(true);
        if (loadThreads != null) {
            if (loadThreads[0] != null) loadThreads[0].interrupt();
            if (loadThreads[1] != null) loadThreads[1].interrupt();
            if (loadThreads[2] != null) loadThreads[2].interrupt();
            loadThreads[0] = loadThreads[1] = loadThreads[2] = null;
            loadThreads = null;
        }
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
        if (taskThrottle != null) {
            taskThrottle.removeCallbacksAndMessages(null);
            taskThrottle = null;
        }
    }

    @Override
    public void onArticleLeftIconClick(ArticleItem.ArticleBean article) {
        setupToolbar();
    }

    @Override
    public void onHomeSectionListLeftIconClick() {
        if (isListVisible()) {
            showListView(false);
        }
    }

    @Override
    public void onClick(View v) {
        // View clicks are handled by the presenter, not here.
        searchRequester.onClick(v);
    }

    public void onLeftIconClick() {
        // Does nothing before the view exists. The page closes when the keyword pane is showing or
        // when it was opened from an article; otherwise a visible result list goes back to the
        // sections.
        if (rootView == null) {
            return;
        }
        int scrollViewKeywordVisibility = ((ScrollView) rootView.findViewById(R.id.scrollView_keyword)).getVisibility();
        if (scrollViewKeywordVisibility == View.VISIBLE) {
            closeSearchPage();
        } else {
            if (searchRequester.getFrom() == SearchFragFrom.ArticleFrag) {
                closeSearchPage();
            } else {
                if (isListVisible()) {
                    showListView(false);
                }
            }
        }
    }

    private boolean isListVisible() {
        // Checks the list widget's own visibility flag, not that of its surrounding frame.
        return ((PullToRefreshListView) rootView
                .findViewById(R.id.pull_to_refresh_listview)).getVisibility() == View.VISIBLE;
    }

    public void setupToolbar() {
        ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, backClickListener);
        View[] views = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_search, R.layout.layout_head_text);

        if (views != null) {
            ((TextView) views[1].findViewById(R.id.toolbar_title))
                    .setText(R.string.search);
        }
    }

    public void closeSearchPage() {
        // Removes this fragment through the fragment listener and then notifies searchListener, if
        // one is set.
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
        if (searchListener != null) {
            searchListener.onSearchLeftIconClick();
        }
    }

    private synchronized void showResults(List<SearchRstItem.DataBean> data) {
        ((TextView) rootView.findViewById(R.id.layout_no_data))
                .setVisibility(data == null || data.size() == 0 ? View.VISIBLE : View.GONE);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);

        // Update the loading labels
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more_article));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        // The last-updated label is stamped with the current time each time the list is rebuilt.
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        listView.setOnLastItemVisibleListener(this);

        // resultList is replaced with a fresh list holding only this page, so appends after a
        // rebuild start from these rows.
        resultList.clear();
        resultList = null;
        resultList = new GenericLinkedList<>(SearchRstItem.DataBean.class);
        resultList.addAll(data);
        GenericLinkedList<SearchRstItem.DataBean> distinctList = PageUtil.distinctCopy(resultList, SearchRstItem.DataBean.class);

        // A new adapter is created on each rebuild and given the needsNewSearch flag and the
        // deduplicated copy.
        adapter = new SearchResultAdapter<>(getBaseActivity(), needsNewSearch, distinctList, this);

        listView.setAdapter(adapter);
        // Ends the refresh indicator after the adapter is set.
        listView.onRefreshComplete();
    }

    private synchronized void queueAppend(final List<SearchRstItem.DataBean> list, final ArticlePagerFragment<SearchRstItem.DataBean> piece) {
        // Nothing is queued before showResults has found the list view.
        if (listView != null) {
            // A new throttle replaces the previous one. Its DEFAULT_CODE message marks the
            // fragment as busy until the delayed removal 500 ms after the append.
            taskThrottle = new TaskHandler();
            taskThrottle.send(TaskHandler.DEFAULT_CODE, new Runnable() {
                @Override
                public void run() {
                    appendToList(list, piece);
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (taskThrottle != null) {
                                taskThrottle.removeMessages(TaskHandler.DEFAULT_CODE);
                            }
                        }
                    }, 500);
                }
            });
        }
    }

    private synchronized void appendToList(List<SearchRstItem.DataBean> list, ArticlePagerFragment<SearchRstItem.DataBean> piece) {
        String sizeLog = "genericLinkedList size: " + resultList.size() + "<<";
        String listSizeLog = "list size: " + list.size() + "<<";

        adapterRef = new WeakReference<>(adapter);
        // New rows go into resultList, and the adapter receives a fresh deduplicated copy of all
        // rows rather than only the new ones.
        try {
            resultList.addAll(list);

            String newSizeLog = "genericLinkedList size: " + resultList.size() + "<<";

            GenericLinkedList<SearchRstItem.DataBean> distinctList = PageUtil.distinctCopy(resultList, SearchRstItem.DataBean.class);

            String adapterSizeLog = "mAdapter.getData().size: " + adapter.getItems().size() + "<<";
            String addedSizeLog = "list.size(): " + list.size() + "<<";
            String totalSizeLog = "genericLinkedList.size: " + resultList.size() + "<<";

            if (adapterRef == null) return;
            if (adapterRef.get() == null) return;

            adapterRef.get().setItems(distinctList);
            listView.getRefreshableView().requestLayout();

            // Call onRefreshComplete when the list has been refreshed.
            listView.onRefreshComplete();
            // When paging came from the article pager, the pager is given the adapter's updated
            // rows so it can continue past its old end.
            if (piece != null) {
                piece.updateArticleList(adapterRef.get().getItems());
            }
        } catch (Exception e) {
            // Any error during the append is printed and does not stop the caller.
            e.printStackTrace();
            String error = "" + e;
        }
    }

    @Override
    public Bundle createState() {
        // Thirty loaded rows are saved as lst_list_size 30, and restoreState later reloads 30 rows
        // from offset 0.
        int size = resultList == null ? 0 : resultList.size();
        String sizeLog = "saveState size: " + size;
        Bundle state = new Bundle();
        state.putInt("lst_list_size", size);
        state.putBoolean(SHOW_LIST_KEY, isListVisible());
        state.putString(LIST_KEY, keyword);
        state.putString(LIST_SUBCLASS_KEY, subKeyword);
        state.putString(LIST_TAG_ID_KEY, tagId);
        state.putBoolean("lst_tag_search", tagSearch);

        return state;
    }

    private void restoreState(Bundle savedInstanceState) {
        // State the fragment already holds is preferred; only if it is missing is the bundle under
        // "frag_state" read.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("frag_state");
        }

        if (savedState != null) {
            int preNextOffset = savedState.getInt("lst_list_size");
            String lstKey = savedState.getString(LIST_KEY);
            String lstSubclass = savedState.getString(LIST_SUBCLASS_KEY);
            // The saved terms go back into the fields so later paging and refresh reuse them.
            tagId = savedState.getString(LIST_TAG_ID_KEY);
            keyword = lstKey;
            subKeyword = lstSubclass;
            tagSearch = savedState.getBoolean("lst_tag_search");
            boolean isListVisible = savedState.getBoolean(SHOW_LIST_KEY);

            String offsetLog = "preNextOffset: " + preNextOffset;
            String keyLog = "lst_ipt_key: " + lstKey;
            String subclassLog = "lst_subclass_key: " + lstSubclass;
            String tagLog = "lst_tag_id: " + tagId;
            String visibleLog = "is_show_list: " + isListVisible;

            ((IconicText) rootView.findViewById(R.id.search)).setText(lstKey);
            // Restores the search text and the pane that was visible before the list is reloaded.
            showListView(isListVisible);

            Logger.builder("genericLinkedList.size: ").append(resultList.size()).toString();
            // The in-memory row count wins when it is larger, with a floor of 10. A saved count of
            // 5 with 8 rows in memory becomes 10, while 5 with 3 rows in memory stays 5.
            if (resultList != null && preNextOffset < resultList.size()) {
                preNextOffset = resultList.size();
                if (preNextOffset < 10) {
                    preNextOffset = 10;
                }
            }
            // Tag rows are reloaded only for a tag search opened from an article. Every other case
            // reloads by keyword, in restore mode, from offset 0.
            if (tagSearch && searchRequester.getFrom() == SearchFragFrom.ArticleFrag) {
                loadThread = searchRequester.loadTagList(tagId, true, offset = 0, preNextOffset, null);
            } else {
                loadThread = searchRequester.loadSearchList2(lstKey, lstSubclass, true, offset = 0, preNextOffset, null);
            }
        } else {
            // With no saved state, a page opened from an article starts a tag search for the
            // caller's tag id; any other caller starts on the section pane.
            if (searchRequester.getFrom() == SearchFragFrom.ArticleFrag) {
                tagId = searchRequester.getFrom().getTagId();
                showListView(true);
                if (isInternetAvailable()) {
                    needsNewSearch = false;
                    loadThreads = searchRequester.runSearchTag(1, searchRequester.getFrom(), tagId, offset = 0, null);
                } else {
                    needsNewSearch = true;
                    loadThread = searchRequester.loadTagList(tagId, false, offset = 0, 10, null);
                }
            } else {
                showListView(false);
            }
        }
        // Cleared so that the next restore reads its new savedInstanceState rather than this
        // bundle.
        savedState = null;
        Logger.builder("onCreateView ").append(getView() == null).append(" ").append(savedInstanceState == null).toString();

    }

    private void showListView(boolean isAnim) {
        FrameLayout layoutListView = ((FrameLayout) rootView
                .findViewById(R.id.layout_listview));
        ScrollView scrollViewKeyword = ((ScrollView) rootView
                .findViewById(R.id.scrollView_keyword));
        // True shows the results frame and hides the keyword pane. False does the reverse and asks
        // the presenter for home sections, passing this fragment as the callback target.
        if (isAnim) {
            layoutListView.setVisibility(View.VISIBLE);
            scrollViewKeyword.setVisibility(View.GONE);
        } else {
            layoutListView.setVisibility(View.GONE);
            scrollViewKeyword.setVisibility(View.VISIBLE);

            searchRequester.loadHomeSection2(this);
        }
    }

    /**
     * 3 columns have the same size, and decide the margin by it's position
     */
    private synchronized void buildThreeColumnSections(boolean isWifiOnly, List<HomeItem.SectionBeanX> dataBean) {

        // With 7 sections this gives 3 rows; with none, an empty grid replaces the old sections.
        final int rows = (int) Math.ceil(dataBean.size() / 3f);

        final GridLayout gridLayout = new GridLayout(getContext());
        gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        gridLayout.setColumnCount(3);
        gridLayout.setRowCount(rows);

        for (int i = 0; i < dataBean.size(); i++) {
            View inflate = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_topic_section, null);
            final String strSectionTitle = dataBean.get(i).getSection_title();
            final String strSectionID = dataBean.get(i).getSection_id();
            String strCoverUrl = dataBean.get(i).getSection_image();
            byte[] strCover64Url = dataBean.get(i).getSection_image_blob();

            ImageView image = (ImageView) inflate.findViewById(com.facebook.R.id.image);
            TextView tvTitle = (TextView) inflate.findViewById(com.facebook.R.id.title);
            final View mask = inflate.findViewById(R.id.mask);

            tvTitle.setText(strSectionTitle);
            loadImage(getClass(), isWifiOnly, image, strCoverUrl, strSectionID);
            // The section id is stored as the view tag, and a confirmed tap opens the section list
            // for that id with this fragment as its listener.
            inflate.setTag(strSectionID);
            inflate.setOnTouchListener(new OnSecTouchListener(getBaseActivity(), mask, new OnSecTouchListener.OnTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    PageUtil.hideKeyboard(getBaseActivity(), rootView);
                    unhoverTab();
                    changeFragment(R.id.tabContainer, HomeSectionListFragment.
                                    newInstance(searchRequester.getPageNum(), HomeSectionListFrom.HomeFrag, (String) inflate.getTag(), strSectionTitle)
                                    .setListener(SearchFragment.this),
                            true, ChgFragAnim.NONE);
                }

                @Override
                public void onScaleEnd() {
                }
            }));

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // Cells are square, with a width of a third of the screen minus 5 dp.
            lp.width = containerWidth.get() / 3 - PageUtil.dpToPx(getBaseActivity(), 5f);
            lp.height = lp.width;
            lp.bottomMargin = PageUtil.dpToPx(getBaseActivity(), 7f);

            // With i = 2, 5 or 8, (i + 1) is a multiple of 3, so the last column gets no side
            // margins from this branch.
            if (!AppUtils.isDivisible(i, 3) && (i + 1) % 3 != 0) {
                lp.setMargins(PageUtil.dpToPx(getBaseActivity(), 7f), 0, PageUtil.dpToPx(getBaseActivity(), 7f), 0);
            }

            gridLayout.addView(inflate, lp);
        }

        final LinearLayout sectionContainer = ((LinearLayout) rootView.findViewById(R.id.layout_sec));
        // Old section views are removed first so that repeated loads do not stack grids.
        sectionContainer.removeAllViews();
        sectionContainer.addView(gridLayout);
    }

    /**
     * 2 columns have the same size, and decide the margin by it's position
     */
    private synchronized void buildTwoColumnSections(boolean isWifiOnly, List<HomeItem.SectionBeanX> dataBean) {

        // With 5 sections this gives 3 rows, the last holding one cell.
        final int rows = (int) Math.ceil(dataBean.size() / 2f);

        final GridLayout gridLayout = new GridLayout(getContext());
        gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        gridLayout.setColumnCount(2);
        gridLayout.setRowCount(rows);

        for (int i = 0; i < dataBean.size(); i++) {
            View inflate = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_topic_section, null);
            final String strSectionTitle = dataBean.get(i).getSection_title();
            final String strSectionID = dataBean.get(i).getSection_id();
            String strCoverUrl = dataBean.get(i).getSection_image();
            byte[] strCover64Url = dataBean.get(i).getSection_image_blob();

            ImageView image = (ImageView) inflate.findViewById(com.facebook.R.id.image);
            TextView tvTitle = (TextView) inflate.findViewById(com.facebook.R.id.title);
            final View mask = inflate.findViewById(R.id.mask);

            tvTitle.setText(strSectionTitle);
            loadImage(getClass(), isWifiOnly, image, strCoverUrl, strSectionID);
            inflate.setTag(strSectionID);
            inflate.setOnTouchListener(new OnSecTouchListener(getBaseActivity(), mask, new OnSecTouchListener.OnTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    PageUtil.hideKeyboard(getBaseActivity(), rootView);
                    unhoverTab();
                    changeFragment(R.id.tabContainer, HomeSectionListFragment.
                                    newInstance(searchRequester.getPageNum(), HomeSectionListFrom.HomeFrag, (String) inflate.getTag(), strSectionTitle)
                                    .setListener(SearchFragment.this),
                            true, ChgFragAnim.NONE);
                }

                @Override
                public void onScaleEnd() {
                }
            }));

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // Half the screen width minus 2.5 dp; on a 1080 px screen, if dpToPx(2.5f) gives 5 px,
            // each cell is 535 px square.
            lp.width = containerWidth.get() / 2 - PageUtil.dpToPx(getBaseActivity(), 2.5f);
            lp.height = lp.width;

            // Left and right cells each take a 2.5 dp inner margin, which gives a 5 dp gap between
            // them, and both have a 5 dp bottom margin.
            if (AppUtils.isEven(i)) {
                lp.setMargins(0, 0, PageUtil.dpToPx(getBaseActivity(), 2.5f), PageUtil.dpToPx(getBaseActivity(), 5f));
            } else {
                lp.setMargins(PageUtil.dpToPx(getBaseActivity(), 2.5f), 0, 0, PageUtil.dpToPx(getBaseActivity(), 5f));
            }

            gridLayout.addView(inflate, lp);
        }

        final LinearLayout sectionContainer = ((LinearLayout) rootView.findViewById(R.id.layout_sec));
        sectionContainer.removeAllViews();
        sectionContainer.addView(gridLayout);
    }

    @Override
    public void onViewPagerEnd(ArticlePagerFragment piece, int articleId) {
        // Reaching the pager's end is ignored while any search thread, list thread or append is
        // still in progress.
        if (loadThreads != null && (loadThreads[0] != null && loadThreads[0].isAlive() || loadThreads[1] != null && loadThreads[1].isAlive() || loadThreads[2] != null && loadThreads[2].isAlive()) ||
                loadThread != null && loadThread.isAlive() || taskThrottle != null && taskThrottle.hasMessage(TaskHandler.DEFAULT_CODE)) {
            return;
        }

        if (System.currentTimeMillis() - lastLoadTime > 1000) {
            lastLoadTime = System.currentTimeMillis();

            // Paging restarts just after the article shown when it lies inside the loaded rows:
            // with 30 rows and articleId 12, the next request starts at 13.
            offset = adapter != null ? adapter.getCount() : offset;
            if (articleId < offset) {
                offset = articleId + 1;
            }
            // Online paging passes the pager fragment so new rows reach it. After an offline
            // search nothing is requested once online, and local rows are read while offline.
            if (!needsNewSearch) {
                if (!isInternetAvailable()) {
                    return;
                }
                if (tagSearch) {
                    loadThreads = searchRequester.runSearchTag(5, searchRequester.getFrom(), tagId, offset, piece);
                } else {
                    loadThreads = searchRequester.runSearch(5, searchRequester.getFrom(), false, keyword, subKeyword, offset, piece);
                }
            } else {
                if (isInternetAvailable()) {
                    return;
                } else {
                    // Offline, this chooses the tag list by caller (an article) rather than by
                    // tagSearch.
                    if (searchRequester.getFrom() == SearchFragFrom.ArticleFrag) {
                        loadThread = searchRequester.loadTagList(tagId, false, offset, 10, piece);
                    } else {
                        loadThread = searchRequester.loadSearchList2(keyword, subKeyword, false, offset, 10, piece);
                    }
                }
            }
        }
    }

    @Override
    public void onViewPagerSelected(int position, int articleId) {
        // articleId is used as the list index for both the scroll-back position and the click
        // record; lookup errors, such as an index past the list, are discarded.
        lastClickPosition = articleId;

        try {
            if (adapter != null) {
                SearchRstItem.DataBean item = adapter.getItems().get(articleId);
                if (tagSearch) {
                    searchRequester.updateListClick("SearchTag", item.getPub_id(), item.getArticle_id());
                } else {
                    searchRequester.updateListClick("Search", item.getPub_id(), item.getArticle_id());
                }
            }
        } catch (Exception e) {}
    }
}
