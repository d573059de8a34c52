/*
 * Shows one home section's articles in a pull-to-refresh list, loading pages through a presenter
 * and feeding the results into an adapter. The first data comes from one of three places: a local
 * reload sized to the saved list, a network download when online, or a local page of 10 when
 * offline. Each download completion triggers a local load. Each load completion either rebuilds
 * the list (offset 0) or appends to it through a TaskHandler message. The shared fields offset,
 * isRefreshing, threads, loadingThread, loadTask and lastRunTime stop a new page request while
 * another is running and allow paged loads at most once per second. Tapping a row or a header page
 * opens an ArticlePagerFragment over the same item list, and that fragment asks for more items
 * when it reaches its end.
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

import androidx.viewpager.widget.ViewPager;

import app.adapter.HomeSectionListAdapter;
import app.adapter.TopicListHeadAdapter;
import app.common.AppUtils;
import app.fragment.StatefulFragment;
import app.task.DataLoadTask;
import app.task2.TaskHandler;
import app.ui.presenter.HomeSectionListPresenter;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.config.Init;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.HomeSectionListFrom;
import com.galdador.oner.enums.from.SearchFragFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.HomeListHeadViewPagerListener;
import com.galdador.oner.interfaces.HomeSectionListListener;
import com.galdador.oner.interfaces.SearchListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.HomeSectionListItem;
import com.galdador.oner.view.HomeSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.view.HeightWrappingViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements the presenter, adapter, pager, search and scroll callback interfaces, so every load
 * result and user action comes back into this one fragment and changes its shared load state.
 */
public class HomeSectionListFragment<T> extends StatefulFragment implements View.OnClickListener,
        HomeSectionListView, PullToRefreshBase.OnRefreshListener2<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener, ArticleListener, ArticleViewPagerListener,
        HomeListHeadViewPagerListener, SearchListener, AbsListView.OnScrollListener {

    /**
     * Created in onCreateView before anything else runs, because toolbar setup and every load path
     * read the section id, title and call source from it.
     */
    public HomeSectionListPresenter presenter;

    public PullToRefreshListView listView;
    public HomeSectionListAdapter<HomeSectionListItem.SectionBean> adapter;
    public WeakReference<HomeSectionListAdapter<HomeSectionListItem.SectionBean>> adapterRef;
    /**
     * Holds the full list, duplicates included; setupList replaces it and updateList appends to
     * it, while the adapter only ever receives a distinct copy.
     */
    public GenericLinkedList<HomeSectionListItem.SectionBean> items = new GenericLinkedList<>(HomeSectionListItem.SectionBean.class);
    public View rootView;
    /**
     * Set true when the first data was loaded locally because there was no internet, and false
     * after any network refresh; it decides whether later pages are downloaded or loaded locally.
     */
    public boolean isRefreshing;
    /**
     * Start index of the next page request; 0 marks a first load, so completion callbacks rebuild
     * the list instead of appending.
     */
    public int offset;
    /**
     * Download threads returned by the presenter; indices 0 to 2 are checked for liveness before a
     * new page is requested.
     */
    public Thread[] threads;

    public HomeSectionListListener listener;

    public Thread loadingThread;
    /**
     * Row to scroll back to after a restore; set from item clicks and from article pager
     * selections.
     */
    public int clickedPosition;
    /**
     * While this handler has a DEFAULT_CODE message pending, an append is still in progress and
     * page requests are held back.
     */
    public TaskHandler loadTask;

    /**
     * Time in milliseconds of the last paged load; requests within 1000 ms of it are not sent.
     */
    public long lastRunTime;

    /**
     * Header pager page stored one higher than the tapped index; starts at 1 and is saved in
     * state.
     */
    public int topViewPagerPos = 1;

    public static final String KEY_CLICK_TOP_VIEWPAGER_POS = "lst_click_top_viewpager_pos";

    /**
     * Packs the page number, section id, section title and caller into the arguments that
     * onCreateView hands to presenter.restoreState.
     */
    public static HomeSectionListFragment newInstance(int pageNum, HomeSectionListFrom callFrom, String sectionId, String sectionTitle) {
        HomeSectionListFragment homeSectionListFragment = new HomeSectionListFragment<>();
        Bundle bundle = new Bundle();
        bundle.putInt("current_page_num", pageNum);
        bundle.putString("section_id", sectionId);
        bundle.putString("section_title", sectionTitle);
        bundle.putSerializable("call_from", callFrom);
        homeSectionListFragment.setArguments(bundle);
        return homeSectionListFragment;
    }

    /**
     * Saves only the list size and the header page, not the items; on restore the list is reloaded
     * locally with that size as the limit, so a 25-item list comes back as one load of 25.
     */
    @Override
    public Bundle createState() {
        final int size = items == null ? 0 : items.size();
        final Bundle savedState = new Bundle();
        savedState.putInt("lst_list_size", size);
        savedState.putInt(KEY_CLICK_TOP_VIEWPAGER_POS, topViewPagerPos);
        return savedState;
    }

    @Override
    public void onClick(View v) {
        presenter.onClick(v);
    }

    /**
     * Order matters: the presenter must exist before setupToolbar reads the title and before
     * restoreState starts a load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_home_list, container, false);
        presenter = new HomeSectionListPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());
        setupToolbar();
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        //data init
        restoreState(savedInstanceState);
        return rootView;
    }

    // Reloads the saved list size if a state exists, else loads from network or local data
    private void restoreState(Bundle savedInstanceState) {
        // A savedState already held by the fragment takes priority over the one inside the
        // instance bundle under "frag_state".
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("frag_state");
        }
        if (savedState != null) {
            int preNextOffset = savedState.getInt("lst_list_size");
            topViewPagerPos = savedState.getInt(KEY_CLICK_TOP_VIEWPAGER_POS);
            // Limit is the larger of the saved size and the current item count: saved 20 with 30
            // items gives 30, and saved 20 with 5 items gives 20.
            int limit = items != null && preNextOffset < items.size() ? items.size() : preNextOffset;
            offset = 0;
            loadingThread = presenter.loadSectionList(presenter.getSectionId(), true, 0, limit, null);
        } else if (isInternetAvailable()) {
            isRefreshing = false;
            offset = 0;
            threads = presenter.downloadSectionList(presenter.getCallFrom(), true, presenter.getSectionId(), 0, null);
        } else {
            // Offline start: marks local mode and loads the first 10 items from local data.
            isRefreshing = true;
            offset = 0;
            loadingThread = presenter.loadSectionList(presenter.getSectionId(), false, 0, 10, null);
        }
        // Cleared so that a later call does not repeat the restore path.
        savedState = null;
    }

    /**
     * Needs the hosting activity to be a MainActivity; views[1] is the head-text layout that
     * carries the section title.
     */
    public void setupToolbar() {
        ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, leftIconClickListener);
        View[] views = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_prefer_article, R.layout.layout_head_text);
        if (views != null) {
            TextView title = (TextView) views[1].findViewById(R.id.toolbar_title);
            title.setText(presenter.getSectionTitle());
        }
    }

    /**
     * Returning from the article pager rebuilds this fragment's toolbar.
     */
    @Override
    public void onArticleLeftIconClick(ArticleItem.ArticleBean bean) {
        setupToolbar();
    }

    /**
     * Starts auto-scroll only once; a non-null runnable means a post is already scheduled, and the
     * first advance comes after 2 seconds.
     */
    @Override
    public void onDeployHeadViewPager(HeightWrappingViewPager headViewPager) {
        this.headViewPager = headViewPager;
        if (viewPagerHandler != null && viewPagerRunnable == null) {
            viewPagerRunnable = new AutoScrollRunnable(this, R.id.viewPager);
            viewPagerHandler.postDelayed(viewPagerRunnable, 2000L);
        }
    }

    public View.OnClickListener leftIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };

    /**
     * Stops every pending load and the auto-scroll so no callback runs against the destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoading();
        if (viewPagerHandler != null && viewPagerRunnable != null) {
            viewPagerHandler.removeCallbacks(viewPagerRunnable);
            viewPagerRunnable = null;
        }
    }

    /**
     * Downloaded data is read back through a local load of 10 from the current offset; the first
     * page also dismisses the progress dialog, and later pages pass on the article pager so it can
     * receive the new items.
     */
    @Override
    public void onDwnDataComplete(List<HomeSectionListItem.SectionBean> beanArrayList, ArticlePagerFragment articleFrag) {
        if (offset == 0) {
            getBaseActivity().dismissProgDialog();
            loadingThread = presenter.loadSectionList(presenter.getSectionId(), false, offset, 10, null);
        } else {
            loadingThread = presenter.loadSectionList(presenter.getSectionId(), false, offset, 10, articleFrag);
        }
    }

    /**
     * A failed download falls back to DataLoadTask with the current list, adapter and items.
     */
    @Override
    public void onDwnDataFailed() {
        executeLoadTask();
    }

    @Override
    public void onHeadSingleTapConfirmed(HomeSectionListItem.SectionBean bean, int position) {
        // Cancels pending loads before leaving, so no append changes the item list that is about
        // to be shared with the pager.
        cancelLoading();

        // Stores the 1-based header page, then steps back so the pager opens at the tapped index:
        // tap 0 stores 1 and opens 0, while -1 stores 0 and opens 0.
        position++;
        topViewPagerPos = position;
        if (position > 0) {
            position--;
        }

        presenter.updateClickStatus("HomeSectionList", bean.getPub_id(), bean.getArticle_id());

        // Passes the adapter's deduplicated list, so the pager's indices match the rows on screen.
        GenericLinkedList<HomeSectionListItem.SectionBean> list = adapter.getItems();
        ArticlePagerFragment fragment = ArticlePagerFragment.newInstance("HomeSectionList", bean.getSection_id() + "/");
        fragment.setup(getBaseActivity(), rootView, presenter.getPageNum(), bean.getSection_title(), list, position, this, this);
        changeFragment(R.id.tabContainer, fragment, true, ChgFragAnim.NONE);
    }

    /**
     * Same as a header tap, but remembers the row so onRestoreDataComplete can scroll back to it.
     */
    @Override
    public void onItemClick(int position, HomeSectionListItem.SectionBean bean) {
        cancelLoading();
        clickedPosition = position;
        presenter.updateClickStatus("HomeSectionList", bean.getPub_id(), bean.getArticle_id());

        GenericLinkedList<HomeSectionListItem.SectionBean> list = adapter.getItems();
        ArticlePagerFragment fragment = ArticlePagerFragment.newInstance("HomeSectionList", bean.getSection_id() + "/");
        fragment.setup(getBaseActivity(), rootView, presenter.getPageNum(), bean.getSection_title(), list, position, this, this);
        changeFragment(R.id.tabContainer, fragment, true, ChgFragAnim.NONE);
    }

    @Override
    public void onRestoreDataComplete(List<HomeSectionListItem.SectionBean> beanArrayList, ArticlePagerFragment articleFrag) {
        // The isAdded check avoids touching views after the fragment has been detached.
        if (!isAdded()) return;
        if (offset == 0) {
            //first load

            setupList(beanArrayList);
        } else {
            // An empty later page means the end has been reached: a toast is shown after 600 ms
            // and DataLoadTask runs.
            if (beanArrayList.size() > 0) {
                loadDataDelayed(beanArrayList, articleFrag);
            } else {
                //no more article
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
                executeLoadTask();
            }

        }

        // After the data is set, scrolls to the last clicked row and restores the header page.
        scrollToPosition(clickedPosition);
        if (headViewPager != null) {
            headViewPager.setCurrentItem(topViewPagerPos);
        }

    }

    @Override
    public void onRestoreDataFailed() {
        if (!isAdded()) return;
        try {
            // The toast is shown only when rows exist and a later page was asked for; a failed
            // first load shows the no-data view instead.
            if (adapter != null && adapter.getItems().size() > 0 && offset > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
            } else {
                showNoData();
            }
            executeLoadTask();
        } catch (Exception e) {
        }

        // Runs after the try block, so the scroll is still restored if the branch above throws.
        scrollToPosition(clickedPosition);
    }

    /**
     * Same branching as onRestoreDataComplete, without restoring the scroll position or the header
     * page.
     */
    @Override
    public void onLoadDataComplete(List<HomeSectionListItem.SectionBean> beanArrayList, ArticlePagerFragment articleFrag) {
        if (offset == 0) {
            //first load
            setupList(beanArrayList);
        } else {
            if (beanArrayList.size() > 0) {
                loadDataDelayed(beanArrayList, articleFrag);
            } else {
                //no more article
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
                executeLoadTask();
            }

        }
    }

    @Override
    public void onLoadDataFailed() {
        try {
            if (adapter != null && adapter.getItems().size() > 0 && offset > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
            } else {
                showNoData();
            }
            executeLoadTask();
        } catch (Exception e) {
        }
    }

    /**
     * The dialog shows only errorMsg with an empty title; confirming it logs out through
     * doExceedDeviceLogout.
     */
    @Override
    public void onLoginAuthErr(String title, String errorMsg) {
        if (!isAdded()) return;
        AlertUtil.showMessageConfirm(getBaseActivity(), "", errorMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doExceedDeviceLogout(rootView);
            }
        });
    }

    /**
     * Runs the main action, hides the keyboard, removes this fragment, and only then notifies the
     * listener.
     */
    public void onLeftIconClick() {
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
        if (listener != null) {
            listener.onHomeSectionListLeftIconClick();
        }
    }

    /**
     * Online, cancels every load and downloads the first page again at offset 0, so the completion
     * rebuilds the list through setupList and network mode is restored.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isInternetAvailable()) {
            cancelLoading();
            //load more top
            isRefreshing = false;
            offset = 0;
            threads = presenter.downloadSectionList(presenter.getCallFrom(), true, presenter.getSectionId(), 0, null);

        } else {
            executeLoadTask();
        }
    }

    /**
     * If any download thread, local load or pending append is still active, DataLoadTask runs
     * instead of a new request.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        if (threads != null) {
            if (threads[0] != null && threads[0].isAlive()) {
                executeLoadTask();
                return;
            }
            if (threads[1] != null && threads[1].isAlive()) {
                executeLoadTask();
                return;
            }
            if (threads[2] != null && threads[2].isAlive()) {
                executeLoadTask();
                return;
            }
        }

        if (loadingThread != null && loadingThread.isAlive()) {
            executeLoadTask();
            return;
        }

        if (loadTask != null && loadTask.hasMessage(TaskHandler.DEFAULT_CODE)) {
            executeLoadTask();
            return;
        }

        // Removing earlier posts first keeps at most one loadRunnable queued.
        handler.removeCallbacks(loadRunnable);
        handler.postDelayed(loadRunnable, 0);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it runs loadRunnable.
     */
    public Handler handler = new Handler();
    /**
     * Loads the next page at most once per second. Offset becomes the adapter count plus 2, so 18
     * rows give offset 20. Network mode downloads from there. Local mode with internet does a full
     * pull-down refresh, and local mode without internet loads 10 local items.
     */
    public Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            System.gc();
            if (System.currentTimeMillis() - lastRunTime > 1000) {
                lastRunTime = System.currentTimeMillis();
                if (adapter != null) {
                    offset = adapter.getCount() + 2;
                }
                if (!isRefreshing) {
                    //load more bottom
                    if (isInternetAvailable()) {
                        threads = presenter.downloadSectionList(presenter.getCallFrom(), false, presenter.getSectionId(), offset, null);
                    } else {
                        executeLoadTask();
                    }
                } else {
                    if (isInternetAvailable()) {
                        onPullDownToRefresh(listView);
                    } else {
                        loadingThread = presenter.loadSectionList(presenter.getSectionId(), false, offset, 10, null);
                    }
                }
            } else {
                executeLoadTask();
            }
        }
    };

    /**
     * Rebuilds the list: the no-data text shows only for an empty result, the pull labels and
     * listeners are set again, items is replaced, and the adapter gets a distinct copy.
     * onRefreshComplete ends the pull indicator.
     */
    private synchronized void setupList(List<HomeSectionListItem.SectionBean > arrayList) {
        TextView txtView = (TextView) rootView.findViewById(R.id.layout_no_data);
        txtView.setVisibility(arrayList.size() == 0 ? View.VISIBLE : View.GONE);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more_article));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        listView.setOnLastItemVisibleListener(this);
        listView.setOnScrollListener(this);

        items.clear();
        items = null;
        items = new GenericLinkedList<>(HomeSectionListItem.SectionBean.class);
        items.addAll(arrayList);
        GenericLinkedList<HomeSectionListItem.SectionBean> uniqueList = PageUtil.distinctCopy(items, HomeSectionListItem.SectionBean.class);
        adapter = new HomeSectionListAdapter<HomeSectionListItem.SectionBean>(getBaseActivity(), isRefreshing,
                uniqueList, topViewPagerPos, this);
        listView.setAdapter(adapter);
        listView.onRefreshComplete();

    }

    /**
     * Queues the append as a DEFAULT_CODE task on a new TaskHandler. Removing DEFAULT_CODE
     * messages 500 ms after the append clears the hasMessage check that onPullUpToRefresh and
     * onViewPagerEnd make.
     */
    private synchronized void loadDataDelayed(final List<HomeSectionListItem.SectionBean> list, final ArticlePagerFragment articleFrag) {
        if (listView != null) {
            loadTask = new TaskHandler();
            loadTask.send(TaskHandler.DEFAULT_CODE, new Runnable() {
                @Override
                public void run() {
                    appendData(HomeSectionListFragment.this, list, articleFrag);
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadTask != null) {
                                loadTask.removeMessages(TaskHandler.DEFAULT_CODE);
                            }
                        }
                    }, 500L);
                }
            });
        }
    }

    /**
     * Advances the header pager one page with wrap-around, so 5 pages at page 4 go to 0, and
     * reposts itself after Init.mediumTimeoutMs. It holds the fragment weakly and stops when the
     * fragment, root view, pager or adapter is missing.
     */
    public static final class AutoScrollRunnable implements Runnable {
        public WeakReference<HomeSectionListFragment> fragmentRef;
        public int viewPagerId;

        public AutoScrollRunnable(HomeSectionListFragment fragment, int viewPagerId) {
            this.fragmentRef = new WeakReference<HomeSectionListFragment>(fragment);
            this.viewPagerId = viewPagerId;
        }

        @Override
        public void run() {
            if (fragmentRef.get() == null) return;
            if (getRootView(fragmentRef.get()) == null) return;
            ViewPager viewPager = (ViewPager) getRootView(fragmentRef.get()).findViewById(viewPagerId);
            if (viewPager == null) return;
            TopicListHeadAdapter oldAdapter = (TopicListHeadAdapter) viewPager.getAdapter();
            if (oldAdapter == null) return;
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % oldAdapter.getCount());
            if (getViewPagerHandler(fragmentRef.get()) == null)  return;
            getViewPagerHandler(fragmentRef.get()).postDelayed(this, Init.mediumTimeoutMs);
        }
    }

    public Handler viewPagerHandler = new Handler();
    /**
     * Non-null once auto-scroll has started; onDestroy removes its callbacks and resets it to
     * null.
     */
    public AutoScrollRunnable viewPagerRunnable;

    /**
     * Set by onDeployHeadViewPager and used to restore the header page after a restore load.
     */
    public HeightWrappingViewPager headViewPager;

    /**
     * Turns on adapter autoplay only when there is no network, then queues loadRunnable to fetch
     * the next page.
     */
    @Override
    public void onLastItemVisible() {
        if (!isAdded()) return;
        if (adapter != null) {
            adapter.setAutoPlay(!AppUtils.isNetworkConnected(getBaseActivity()));
        }
        if (listView != null) {
            handler.removeCallbacks(loadRunnable);
            handler.postDelayed(loadRunnable, 0L);
        }
    }

    /**
     * Same in-flight checks as a pull-up, but returns without a fallback.
     */
    @Override
    public void onViewPagerEnd(ArticlePagerFragment articlePagerFragment, int id) {
        if (threads != null) {
            if (threads[0] != null && threads[0].isAlive()) {
                return;
            }
            if (threads[1] != null && threads[1].isAlive()) {
                return;
            }
            if (threads[2] != null && threads[2].isAlive()) {
                return;
            }
        }

        if (loadingThread != null && loadingThread.isAlive()) {
            return;
        }

        if (loadTask != null && loadTask.hasMessage(TaskHandler.DEFAULT_CODE)) {
            return;
        }
        if (System.currentTimeMillis() - lastRunTime > 1000) {
            lastRunTime = System.currentTimeMillis();
            if (adapter != null) {
                offset = adapter.getCount() + 2;
            }
            // Caps the offset just past the pager's id: 30 rows give offset 32, and an id of 10
            // lowers it to 11.
            if (id < offset) {
                offset = id + 1;
            }
            // Network mode downloads only when online, and local mode loads only when offline; any
            // other case does nothing. Both pass the pager so it receives the new items.
            if (!isRefreshing) {
                if (isInternetAvailable()) {
                    threads = presenter.downloadSectionList(presenter.getCallFrom(), false, presenter.getSectionId(), offset, articlePagerFragment);
                }
            } else {
                if (!isInternetAvailable()) {
                    loadingThread = presenter.loadSectionList(presenter.getSectionId(), false, offset, 10, articlePagerFragment);
                }
            }
        }
    }

    /**
     * Detaches the adapter and shows the no-data text.
     */
    private void showNoData() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setAdapter(null);
        TextView txtView = (TextView) rootView.findViewById(R.id.layout_no_data);
        txtView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the presenter's loadingFlag, interrupts and drops the download threads and the local
     * load, and clears pending TaskHandler work; afterwards the in-flight checks see nothing
     * running.
     */
    private void cancelLoading() {
        if (presenter != null && presenter.loadingFlag != null) {
            presenter.loadingFlag.set(true);
        }
        if (threads != null) {
            if (threads[0] != null) {
                threads[0].interrupt();
            }
            if (threads[1] != null) {
                threads[1].interrupt();
            }
            if (threads[2] != null) {
                threads[2].interrupt();
            }
            threads[0] = null;
            threads[1] = null;
            threads[2] = null;
            threads = null;
        }
        if (loadingThread != null) {

            loadingThread.interrupt();
            loadingThread = null;
        }
        if (loadTask != null) {
            loadTask.removeCallbacksAndMessages(null);
            loadTask = null;
        }
    }

    /**
     * Creates a new DataLoadTask on each call, using the current list view, adapter and items.
     */
    private void executeLoadTask() {
        new DataLoadTask<>(this, listView, adapter, items).execute(new Void[0]);
    }

    /**
     * Registers this fragment as the search listener, so onSearchLeftIconClick restores the
     * toolbar.
     */
    @Override
    public void onSearchClick() {
        unhoverTab();
        SearchFragment fragment = SearchFragment.newInstance(presenter.getPageNum(), SearchFragFrom.HomeSectionListFrag);
        fragment.setSearchListener(this);
        changeFragment(R.id.tabContainer, fragment, true, ChgFragAnim.NONE);
    }

    @Override
    public void onSearchLeftIconClick() {
        setupToolbar();
    }

    @Override
    public void onViewPagerSelected(int fragId, int pos) {
        // Positions below maxVisibleItems are stored as header page pos+1, the same convention as
        // onHeadSingleTapConfirmed; the state is snapshotted into savedState and the list jumps to
        // the top.
        if (pos < HomeSectionListAdapter.maxVisibleItems) {
            topViewPagerPos = pos + 1;
            savedState = createState();
            listView.getRefreshableView().setSelection(0);
        } else {
            // Other positions are remembered for scroll restore and their click status is updated;
            // lookup errors are caught.
            clickedPosition = pos;
            try {
                if (adapter != null) {
                    HomeSectionListItem.SectionBean bean = (HomeSectionListItem.SectionBean) adapter.getItems().get(pos);
                    presenter.updateClickStatus("HomeSectionList", bean.getPub_id(), bean.getArticle_id());
                }

            } catch (Exception e) {

            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == SCROLL_STATE_IDLE) {
            int scrollViewTop = view.getTop();
        }

        // When scrolling stops with the first row visible, auto-scroll restarts 2 seconds later;
        // removing the old post first keeps only one pending.
        if (scrollState == SCROLL_STATE_IDLE) {
            int lastPosition = listView.getRefreshableView().getLastVisiblePosition();
            int listSize = listView.getRefreshableView().getCount();

            int firstVisibleItem = listView.getRefreshableView().getFirstVisiblePosition();
            boolean isTopVisible = false;
            if (firstVisibleItem == 0) {
                isTopVisible = true;
            }
            if (isTopVisible) {
                if (viewPagerHandler != null) {
                    if (viewPagerRunnable == null) {
                        viewPagerRunnable = new AutoScrollRunnable(this, R.id.viewPager);
                        viewPagerHandler.postDelayed(viewPagerRunnable, 2000L);
                    } else {
                        viewPagerHandler.removeCallbacks(viewPagerRunnable);
                        viewPagerHandler.postDelayed(viewPagerRunnable, 2000L);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.canScrollVertically(-1)) {
            view.canScrollVertically(1);
        }
    }

    /**
     * Static accessors expose fields and actions to the static AutoScrollRunnable and to code that
     * holds the fragment.
     */
    public static long setLastRunTime(HomeSectionListFragment result, long lastRunTime) {
        result.lastRunTime = lastRunTime;
        return lastRunTime;
    }

    public static PullToRefreshListView getListView(HomeSectionListFragment result) {
        return result.listView;
    }

    /**
     * Clears focus and posts the selection, so it runs after the layout of newly set adapter data.
     */
    private void scrollToPosition(final int position) {
        if (listView != null) {
            listView.getRefreshableView().clearFocus();
            listView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    getListView(HomeSectionListFragment.this).getRefreshableView().setSelection(position);
                }
            });

        }
    }

    public static long getLastRunTime(HomeSectionListFragment result) {
        return result.lastRunTime;
    }

    public static Handler getViewPagerHandler(HomeSectionListFragment result) {
        return result.viewPagerHandler;
    }

    public static TaskHandler getTask(HomeSectionListFragment result) {
        return result.loadTask;
    }

    public static void triggerLoad(HomeSectionListFragment result) {
        result.executeLoadTask();
    }

    public static HomeSectionListAdapter getAdapter(HomeSectionListFragment result) {
        return  result.adapter;
    }

    public static int setOffset(HomeSectionListFragment result, int offset) {
        result.offset = offset;
        return offset;
    }

    public static int getOffset(HomeSectionListFragment result) {
        return result.offset;
    }

    public static boolean isRefreshingMode(HomeSectionListFragment result) {
        return result.isRefreshing;
    }

    public static HomeSectionListPresenter getPresenter(HomeSectionListFragment result) {
        return result.presenter;
    }

    public static Thread[] setThreads(HomeSectionListFragment result, Thread[] threads) {
        result.threads = threads;
        return threads;
    }

    public static Thread setLoadingThread(HomeSectionListFragment result, Thread loadingThread) {
        result.loadingThread = loadingThread;
        return loadingThread;
    }

    public static View getRootView(HomeSectionListFragment result) {
        return result.rootView;
    }

    /**
     * Static entry point used by the TaskHandler runnable in loadDataDelayed.
     */
    public static void appendData(HomeSectionListFragment result, List list, ArticlePagerFragment articleFrag) {
        result.updateList(list, articleFrag);
    }

    /**
     * Appends the new items, gives the adapter a distinct copy of the whole list, ends the refresh
     * indicator, and passes the adapter's list to the article pager so it can page into the new
     * items. Exceptions are printed, not rethrown.
     */
    private synchronized void updateList(final List<HomeSectionListItem.SectionBean> genericList, ArticlePagerFragment articleFrag) {
        adapterRef = new WeakReference<HomeSectionListAdapter<HomeSectionListItem.SectionBean>>(adapter);
        try {
            items.addAll(genericList);
            GenericLinkedList<HomeSectionListItem.SectionBean> uniqueList = PageUtil.distinctCopy(items, HomeSectionListItem.SectionBean.class);

            adapter.getCount();

            if (adapterRef == null) return;
            if (adapterRef.get() == null) return;
            adapterRef.get().setItems(uniqueList);
            listView.getRefreshableView().requestLayout();
            listView.onRefreshComplete();
            if (articleFrag != null) {
                articleFrag.updateArticleList(adapterRef.get().getItems());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this, so the call can be chained after newInstance.
     */
    public HomeSectionListFragment setListener(HomeSectionListListener listener) {
        this.listener = listener;
        return this;
    }
}
