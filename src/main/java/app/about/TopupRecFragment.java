/*
 * An Android fragment that shows a member's point balance and two paged lists, top-up records and
 * consumption records. The selected state of the two tab TextViews is the only record of which
 * list is active. TopupRecPresenter does the loading on background threads and calls back into the
 * TopupRecView methods: download callbacks for network data, load callbacks for local data, and
 * restore callbacks. When pageIndex is 0 a callback rebuilds the list through showTopupData or
 * showConsumeData; otherwise loadPageAsync appends the page. cancelPendingLoads must run before a
 * tab switch or navigation so stale threads and queued appends stop.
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
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.BuyFragFrom;
import com.galdador.oner.enums.from.TopupRecFragFrom;
import com.galdador.oner.interfaces.BuyListener;
import com.galdador.oner.interfaces.TopupRecListener;
import com.galdador.oner.model.load.RecConsumeItem;
import com.galdador.oner.model.load.RecTopupItem;
import com.galdador.oner.view.TopupRecView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.sys.SysPrefer;
import com.util.view.UnderLineTextView;

import app.fragment.StatefulFragment;
import app.adapter.TopupDayAdapter;
import app.adapter.ConsumeDayAdapter;
import app.task.DataLoadTask;
import app.task2.TaskHandler;
import app.ui.presenter.TopupRecPresenter;
import app.common.AppUtils;
import app.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class TopupRecFragment extends StatefulFragment implements View.OnClickListener
        , TopupRecView
        , PullToRefreshBase.OnRefreshListener2<ListView>
        , PullToRefreshBase.OnLastItemVisibleListener
        , BuyListener
        , AbsListView.OnScrollListener {
    /**
     * Optional listener told when the back icon is pressed; set through setListener.
     */
    public TopupRecListener listener;

    public View rootView;

    /**
     * Every day loaded so far for the top-up tab. showTopupData replaces it and appendItems grows
     * it. Adapters only ever receive a PageUtil.distinctCopy of it, never the list itself.
     */
    public GenericLinkedList<RecTopupItem.DayBean> topupDays = new GenericLinkedList<>(RecTopupItem.DayBean.class);
    public GenericLinkedList<RecConsumeItem.DayBean> consumeDays = new GenericLinkedList<>(RecConsumeItem.DayBean.class);
    /**
     * Both adapters are rebuilt on every page-0 result and only updated through setDays on later
     * pages.
     */
    public TopupDayAdapter topupAdapter;
    public ConsumeDayAdapter consumeAdapter;
    public PullToRefreshListView listView;

    public TopupRecPresenter presenter;

    /**
     * Bundle key for which tab was selected; written by createState and read by restoreState.
     */
    public static final String REC_TOPUP_SEL_KEY = "is_rec_topup_sel";
    /**
     * True when the first page came from local storage because there was no network.
     * refreshRunnable uses it to choose between downloading and a local load for later pages.
     */
    public boolean loadFromCache;
    /**
     * 0 for the first page; for later pages it is set to the active adapter's item count and used
     * as the start offset. Every completion callback compares it to 0 to choose between replacing
     * the list and appending to it.
     */
    public int pageIndex;
    /**
     * Threads returned by downloadTopupRecData. cancelPendingLoads and onPullUpToRefresh read
     * slots 0 to 2, so the array must have at least three elements.
     */
    public Thread[] topupThreads;
    /**
     * Thread returned by loadTopupRecData; it holds the local load for either tab.
     */
    public Thread consumeThread;
    /**
     * A new handler is made for each appended page. While its DEFAULT_CODE message is pending,
     * onPullUpToRefresh treats the list as busy.
     */
    public TaskHandler delayHandler;
    /**
     * Weak references to the adapters, taken again at the start of each append.
     */
    public WeakReference<TopupDayAdapter> topupAdapterRef;
    public WeakReference<ConsumeDayAdapter> consumeAdapterRef;
    /**
     * Time of the last paging request that refreshRunnable accepted. A request within 1000 ms of
     * it does not load a new page.
     */
    public long lastClickTime;

    /**
     * Puts the page number and caller in the arguments; presenter.restoreState reads them back in
     * onCreateView.
     */
    public static TopupRecFragment newInstance(int pageNum, TopupRecFragFrom callFrom) {
        TopupRecFragment frag = new TopupRecFragment();
        Bundle args = new Bundle();
        args.putInt("current_page_num", pageNum);
        args.putSerializable("call_from", callFrom);
        frag.setArguments(args);
        return frag;
    }

    public TopupRecFragment() {
    }

    /**
     * Picks how loading starts. With saved state it reloads the saved tab from position 0. The
     * fourth argument is the saved list size, raised to the in-memory size if that is larger: for
     * example, saved 20 with 30 days in memory gives 30. Without saved state it downloads page 0
     * when online, or loads the first 10 local items when offline.
     */
    private void restoreState(Bundle savedInstanceState) {
        // restore private data
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("frag_state");
        }
        if (savedState != null) {
            int preNextOffset = savedState.getInt("lst_list_size");
            boolean isRecTopupSel = savedState.getBoolean(REC_TOPUP_SEL_KEY);
            String sizeMsg = "preNextOffset: " + preNextOffset;
            String isRecMsg = "isRecTopupSel: " + isRecTopupSel;
            if (isRecTopupSel) {
                if (topupDays != null && preNextOffset < topupDays.size()) {
                    preNextOffset = topupDays.size();
                }
            } else {
                if (consumeDays != null && preNextOffset < consumeDays.size()) {
                    preNextOffset = consumeDays.size();
                }
            }
            // The tab must be selected before loading, because the load callbacks read
            // isTopupSelected and drop results for the other tab.
            selectRecTab(isRecTopupSel ? R.id.rec_toupup : R.id.rec_consume);

            pageIndex = 0;
            consumeThread = presenter.loadTopupRecData(isRecTopupSel, true, 0, preNextOffset);
        } else {
            if (isInternetAvailable()) {
                loadFromCache = false;
                pageIndex = 0;
                topupThreads = presenter.downloadTopupRecData(
                        presenter.getCallFrom(), isTopupSelected(), pageIndex);
            } else {
                // Marks the list as local so that later pages are also read locally, 10 at a time.
                loadFromCache = true;
                pageIndex = 0;
                consumeThread = presenter.loadTopupRecData(isTopupSelected(), false, 0, 10);
            }
        }
        // Cleared so that later calls, such as tab clicks passing null, take the fresh-start
        // branch.
        savedState = null;

        Logger.builder("onCreateView ")
                .append(getView() == null).append(" ")
                .append(savedInstanceState == null)
                .toString();
    }

    /**
     * Saves the active list's size (0 if the list is null) and the selected tab, under the keys
     * restoreState reads.
     */
    @Override
    public Bundle createState() {
        Bundle bundles = new Bundle();
        bundles.putInt("lst_list_size", isTopupSelected() ? topupDays != null
                ? topupDays.size() : 0 : consumeDays != null ? consumeDays.size() : 0);
        bundles.putBoolean(REC_TOPUP_SEL_KEY, isTopupSelected());
        return bundles;
    }

    /**
     * The order matters. The presenter must exist and hold the arguments, and the top-up tab must
     * be selected by default, before restoreState runs, since with no saved state that method
     * reads the selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.frag_topup_rec, container, false);
        presenter = new TopupRecPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());
        setupToolbar();

        TextView rec_toupup = (TextView) rootView.findViewById(R.id.rec_toupup);
        TextView rec_consume = (TextView) rootView.findViewById(R.id.rec_consume);
        TextView member_point = (TextView) rootView.findViewById(R.id.member_point);
        UnderLineTextView how_topup = (UnderLineTextView) rootView.findViewById(R.id.how_topup);
        rec_toupup.setOnClickListener(this);
        rec_consume.setOnClickListener(this);
        member_point.setOnClickListener(this);
        how_topup.setOnClickListener(this);
        selectRecTab(R.id.rec_toupup);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);

        restoreState(savedInstanceState);
        return rootView;
    }

    /**
     * Sets the back icon and the title. The title is set only when inflateToolbarViews returns
     * views, and views[1] must contain toolbar_title.
     */
    public void setupToolbar() {
        ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, leftIconListener);
        View[] views = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_search, R.layout.layout_head_text);
        if (views != null) {
            ((TextView) views[1].findViewById(R.id.toolbar_title))
                    .setText(R.string.topup_rec);
        }
    }

    /**
     * Does nothing before the view exists. It hides the keyboard and removes this fragment before
     * notifying the listener.
     */
    public void onLeftIconClick() {
        if (rootView == null) return;
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
        if (listener != null) listener.onTopupRecLeftIconClick();
    }

    /**
     * Stops background loads so their callbacks do not arrive after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPendingLoads();
    }

    @Override
    public void onClick(View v) {
        presenter.onViewClick(v);
    }

    /**
     * Called when the user comes back from BuyFragment. It restores this fragment's toolbar and
     * refreshes the fragment.
     */
    @Override
    public void onBuyLeftIconClick(TAB tab) {
        setupToolbar();
        refreshFragment(this);
    }

    /**
     * Cancels loads before swapping in BuyFragment. This fragment registers as its listener, so
     * onBuyLeftIconClick fires on return.
     */
    @Override
    public void onHowTopupClick() {
        cancelPendingLoads();
        BuyFragment frag = BuyFragment.newInstance(presenter.getPageNum(), BuyFragFrom.TopupRec);
        frag.withListener(this, getCurrentTab());
        changeFragmentNoRecreate(R.id.tabContainer, this, frag, true, ChgFragAnim.NONE);
        selectTab(TAB.BuyTab, null);
    }

    /**
     * Cancels current loads, then after scrollDelay (0 ms when idle, 300 ms while scrolling)
     * selects the tab, empties the list and restarts loading through the fresh-start branch of
     * restoreState.
     */
    @Override
    public void onRecTopupClick() {
        cancelPendingLoads();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTab(R.id.rec_toupup);
                selectRecTab(R.id.rec_toupup);
                showEmptyState();
                restoreState(null);
            }
        }, scrollDelay);
    }

    /**
     * Set by onScrollStateChanged and read only by the two tab-click handlers.
     */
    public int scrollDelay = 0;

    @Override
    public void onRecConsumeClick() {
        cancelPendingLoads();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTab(R.id.rec_consume);
                selectRecTab(R.id.rec_consume);
                showEmptyState();
                restoreState(null);
            }
        }, scrollDelay);
    }

    /**
     * Result of a local load. It is dropped if the fragment is detached or the consume tab is now
     * selected. On a later page, an empty result shows a no-more-data toast and runs DataLoadTask
     * on the current list instead of appending.
     */
    @Override
    public void onLoadDataComplete_topup(RecTopupItem rtItem) {
        if (!isAdded()) return;
        if (!isTopupSelected()) return;

        if (pageIndex == 0) {
            showTopupData(rtItem);
        } else {
            if (rtItem.getDay().size() > 0) {
                loadPageAsync(true, rtItem.getDay());
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                new DataLoadTask<>(this, listView, topupAdapter, topupDays).execute();
            }
        }
        Logger.concat(new StringBuilder(), pageIndex, "");
    }

    /**
     * Same flow as the top-up local load, for the consume tab; it drops results if the top-up tab
     * is selected.
     */
    @Override
    public void onLoadDataComplete_consume(RecConsumeItem rcItem) {
        if (!isAdded()) return;
        if (isTopupSelected()) return;

        if (pageIndex == 0) {
            showConsumeData(rcItem);
        } else {
            if (rcItem.getDay().size() > 0) {
                loadPageAsync(false, rcItem.getDay());
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                new DataLoadTask<>(this, listView, consumeAdapter, consumeDays).execute();
            }
        }
        Logger.concat(new StringBuilder(), pageIndex, "");
    }

    /**
     * Falls back to the point balance stored in preferences. The list stays and a toast appears
     * only when paging past page 0 with items already shown; otherwise the empty view is shown.
     */
    @Override
    public void onLoadDataFailed_topup() {
        if (!isAdded()) return;
        String id = "" + SysPrefer.getMemberPoint(getBaseActivity(), SysPrefer.getUserId(getBaseActivity()));
        ((TextView) rootView.findViewById(R.id.member_point)).setText(id);

        try {
            // For example, pageIndex 10 with 10 days shown gives a toast and keeps the list;
            // pageIndex 0 shows the empty view.
            if (topupAdapter != null && topupAdapter.getDays().size() > 0 && pageIndex > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            } else {
                showEmptyState();
            }
            new DataLoadTask<>(this, listView, topupAdapter, topupDays)
                    .execute();
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * Consume-tab version of the failure handling above, using consumeAdapter and consumeDays.
     */
    @Override
    public void onLoadDataFailed_consume() {
        if (!isAdded()) return;
        String id = "" + SysPrefer.getMemberPoint(getBaseActivity(), SysPrefer.getUserId(getBaseActivity()));
        ((TextView) rootView.findViewById(R.id.member_point)).setText(id);

        try {
            if (consumeAdapter != null && consumeAdapter.getDays().size() > 0 && pageIndex > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            } else {
                showEmptyState();
            }
            new DataLoadTask<>(this, listView, consumeAdapter, consumeDays)
                    .execute();
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * Result of a download; it is ignored if the consume tab is selected. Page 0 also dismisses
     * the progress dialog. On later pages a short page is still appended but also warns: 7 days
     * appended plus the no-more-data toast. An empty page only shows the toast.
     */
    @Override
    public void onDwnDataComplete_topup(RecTopupItem rtItem) {
        if (!isTopupSelected()) return;

        try {
            if (pageIndex == 0) {
                getBaseActivity().dismissProgDialog();
                showTopupData(rtItem);
            } else {
                if (rtItem.getDay().size() > 0) {
                    loadPageAsync(true, rtItem.getDay());
                    if (rtItem.getDay().size() < 10) {
                        AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                    }
                } else {
                    AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                    new DataLoadTask<>(this, listView, topupAdapter, topupDays).execute();
                }
            }
            String pageMsg = "" + pageIndex;
        } catch (Exception e) {
            String errMsg = "topup: " + e;
        }
    }

    /**
     * Consume-tab version of the download handling, with the same threshold of 10 days for a short
     * page.
     */
    @Override
    public void onDwnDataComplete_consume(RecConsumeItem rcItem) {
        if (isTopupSelected()) return;

        try {
            if (pageIndex == 0) {
                getBaseActivity().dismissProgDialog();
                showConsumeData(rcItem);
            } else {
                if (rcItem.getDay().size() > 0) {
                    loadPageAsync(false, rcItem.getDay());
                    if (rcItem.getDay().size() < 10) {
                        AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                    }
                } else {
                    AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                    new DataLoadTask<>(this, listView, consumeAdapter, consumeDays).execute();
                }
            }
            String pageMsg = "" + pageIndex;
        } catch (Exception e) {
            String errMsg = "consume: " + e;
        }
    }

    /**
     * A failed download only runs DataLoadTask on the current top-up data; the list and empty view
     * are left as they are.
     */
    @Override
    public void onDwnDataFailed_topup() {
        new DataLoadTask<>(this, listView, topupAdapter, topupDays)
                .execute();
    }

    @Override
    public void onDwnDataFailed_consume() {
        new DataLoadTask<>(this, listView, consumeAdapter, consumeDays)
                .execute();
    }

    /**
     * Like the local-load callback, but it does not check which tab is selected.
     */
    @Override
    public void onRestoreDataComplete_topup(RecTopupItem rtItem) {
        if (!isAdded()) return;

        if (pageIndex == 0) {
            showTopupData(rtItem);
        } else {
            if (rtItem.getDay().size() > 0) {
                loadPageAsync(true, rtItem.getDay());
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                new DataLoadTask<>(this, listView, topupAdapter, topupDays).execute();
            }
        }
        Logger.concat(new StringBuilder(), pageIndex, "");
    }

    @Override
    public void onRestoreDataComplete_consume(RecConsumeItem rcItem) {
        if (!isAdded()) return;

        if (pageIndex == 0) {
            showConsumeData(rcItem);
        } else {
            if (rcItem.getDay().size() > 0) {
                loadPageAsync(false, rcItem.getDay());
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                new DataLoadTask<>(this, listView, consumeAdapter, consumeDays).execute();
            }
        }
        Logger.concat(new StringBuilder(), pageIndex, "");
    }

    /**
     * Same fallback as onLoadDataFailed_topup, for a failed restore.
     */
    @Override
    public void onRestoreDataFailed_topup() {
        if (!isAdded()) return;
        String id = "" + SysPrefer.getMemberPoint(getBaseActivity(), SysPrefer.getUserId(getBaseActivity()));
        ((TextView) rootView.findViewById(R.id.member_point)).setText(id);

        try {
            if (topupAdapter != null && topupAdapter.getDays().size() > 0 && pageIndex > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            } else {
                showEmptyState();
            }
            new DataLoadTask<>(this, listView, topupAdapter, topupDays)
                    .execute();
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    @Override
    public void onRestoreDataFailed_consume() {
        if (!isAdded()) return;
        String id = "" + SysPrefer.getMemberPoint(getBaseActivity(), SysPrefer.getUserId(getBaseActivity()));
        ((TextView) rootView.findViewById(R.id.member_point)).setText(id);

        try {
            if (consumeAdapter != null && consumeAdapter.getDays().size() > 0 && pageIndex > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            } else {
                showEmptyState();
            }
            new DataLoadTask<>(this, listView, consumeAdapter, consumeDays)
                    .execute();
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * Sets the balance and the empty view, then rebinds the pull-to-refresh listeners and labels
     * each time. It replaces topupDays with this page's days and gives a new adapter a distinct
     * copy, so later appends reach the adapter only through setDays.
     */
    private void showTopupData(RecTopupItem rtItem) {
        ((TextView) rootView.findViewById(R.id.member_point)).setText(String.valueOf(
                rtItem.getMember_point()));
        ((TextView) rootView.findViewById(R.id.layout_no_data))
                .setVisibility(rtItem.getDay() == null || rtItem.getDay().size() == 0
                        ? View.VISIBLE : View.GONE);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(
                getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        listView.setOnLastItemVisibleListener(this);
        listView.setOnScrollListener(this);
        // A fresh list replaces the old one, so appendItems adds to this page's data only.
        topupDays.clear();
        topupDays = null;
        topupDays = new GenericLinkedList<>(RecTopupItem.DayBean.class);
        topupDays.addAll(rtItem.getDay());

        LinkedList<RecTopupItem.DayBean> days = PageUtil.distinctCopy(topupDays, RecTopupItem.DayBean.class);
        Logger.builder("DayBean\u3000size: ").append(days.size()).toString();
        topupAdapter = new TopupDayAdapter(getBaseActivity(), loadFromCache, days);
        listView.setAdapter(topupAdapter);
        listView.onRefreshComplete();
    }

    /**
     * Consume version of showTopupData. It also detaches the old adapter before rebinding.
     */
    private void showConsumeData(RecConsumeItem rcItem) {
        ((TextView) rootView.findViewById(R.id.member_point)).setText(String.valueOf(
                rcItem.getMember_point()));
        ((TextView) rootView.findViewById(R.id.layout_no_data))
                .setVisibility(rcItem.getDay() == null || rcItem.getDay().size() == 0
                        ? View.VISIBLE : View.GONE);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setAdapter(null);
        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(
                getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        listView.setOnLastItemVisibleListener(this);
        listView.setOnScrollListener(this);
        consumeDays.clear();
        consumeDays = null;
        consumeDays = new GenericLinkedList<>(RecConsumeItem.DayBean.class);
        consumeDays.addAll(rcItem.getDay());

        GenericLinkedList<RecConsumeItem.DayBean> days = PageUtil.distinctCopy(consumeDays, RecConsumeItem.DayBean.class);
        consumeAdapter = new ConsumeDayAdapter(getActivity(), loadFromCache, days);
        listView.setAdapter(consumeAdapter);
        listView.onRefreshComplete();
    }

    /**
     * The selected state set here is read back by isTopupSelected and so decides which callbacks
     * are kept.
     */
    private void selectRecTab(int tabId) {
        TextView rec_topup_tv = (TextView) rootView.findViewById(R.id.rec_toupup);
        TextView rec_consume_tv = (TextView) rootView.findViewById(R.id.rec_consume);
        rec_topup_tv.setSelected(tabId == R.id.rec_toupup);
        rec_consume_tv.setSelected(tabId == R.id.rec_consume);
    }

    /**
     * Disables the tapped tab for 1000 ms so repeated taps do not start overlapping loads.
     */
    private void animateTab(int tabId) {
        if (tabId == R.id.rec_toupup) {
            TextView rec_topup_tv = (TextView) rootView.findViewById(R.id.rec_toupup);
            PageUtil.disableTemporarily(rec_topup_tv, 1000L);
        } else {
            TextView rec_consume_tv = (TextView) rootView.findViewById(R.id.rec_consume);
            PageUtil.disableTemporarily(rec_consume_tv, 1000L);
        }
    }

    /**
     * Sets the presenter's loadingFlag, interrupts and drops every thread, and removes all queued
     * delayHandler messages so pending appends never run. Each step checks for null, so repeated
     * calls are harmless.
     */
    private void cancelPendingLoads() {
        if (presenter != null && presenter.loadingFlag != null)
            presenter.loadingFlag.set(true);
        if (topupThreads != null) {
            if (topupThreads[0] != null) topupThreads[0].interrupt();
            if (topupThreads[1] != null) topupThreads[1].interrupt();
            if (topupThreads[2] != null) topupThreads[2].interrupt();
            topupThreads[0] = null;
            topupThreads[1] = null;
            topupThreads[2] = null;
            topupThreads = null;
        }
        if (consumeThread != null) {
            consumeThread.interrupt();
            consumeThread = null;
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    /**
     * Needs rootView, so it cannot be used before onCreateView.
     */
    private boolean isTopupSelected() {
        TextView rec_topup_tv = (TextView) rootView.findViewById(R.id.rec_toupup);
        return rec_topup_tv.isSelected();
    }

    /**
     * When online, cancels everything and downloads page 0 in network mode. When offline, it only
     * runs DataLoadTask on the data already shown.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isInternetAvailable()) {
            cancelPendingLoads();
            loadFromCache = false;
            pageIndex = 0;
            topupThreads = presenter.downloadTopupRecData(
                    presenter.getCallFrom(), isTopupSelected(), pageIndex);
        } else {
            startLoadTask();
        }
    }

    /**
     * If a download thread, a local-load thread or an append message is still active, it runs
     * DataLoadTask instead of asking for another page. Otherwise it queues refreshRunnable;
     * removing it first keeps at most one copy queued.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (topupThreads != null) {
            if (topupThreads[0] != null && topupThreads[0].isAlive()) {
                startLoadTask();
                return;
            }
            if (topupThreads[1] != null && topupThreads[1].isAlive()) {
                startLoadTask();
                return;
            }
            if (topupThreads[2] != null && topupThreads[2].isAlive()) {
                startLoadTask();
                return;
            }
        }
        if (consumeThread != null && consumeThread.isAlive()) {
            startLoadTask();
            return;
        }
        if (delayHandler != null && delayHandler.hasMessage(TaskHandler.DEFAULT_CODE)) {
            startLoadTask();
            return;
        }
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 0);
    }

    /**
     * Runs DataLoadTask with the list and adapter of the selected tab.
     */
    private void startLoadTask() {
        if (isTopupSelected()) {
            new DataLoadTask<>(this, listView, topupAdapter, topupDays)
                    .execute();
        } else {
            new DataLoadTask<>(this, listView, consumeAdapter, consumeDays)
                    .execute();
        }
    }

    public Handler handler = new Handler();
    /**
     * Loads the next page. Within 1000 ms of the last accepted request it only runs DataLoadTask.
     * Otherwise the offset is the adapter count: with 20 days shown, it requests from 20. Network
     * mode that is now offline stops; cache mode with the network back restarts from page 0
     * through onPullDownToRefresh. An exception falls back to onPullUpToRefresh, which may queue
     * this runnable again.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            System.gc();
            try {
                if (System.currentTimeMillis() - lastClickTime <= 1000) {
                    startLoadTask();
                } else {
                    lastClickTime = System.currentTimeMillis();
                    if (isTopupSelected()) {
                        if (topupAdapter != null) {
                            // If the adapter is null, pageIndex keeps its previous value.
                            pageIndex = topupAdapter.getCount();
                        }
                    } else {
                        if (consumeAdapter != null) {
                            pageIndex = consumeAdapter.getCount();
                        }
                    }
                    if (!loadFromCache) {
                        if (!isInternetAvailable()) {
                            startLoadTask();
                            return;
                        }
                        topupThreads = presenter.downloadTopupRecData(
                                presenter.getCallFrom(), isTopupSelected(), pageIndex);
                    } else {
                        if (isInternetAvailable()) {
                            onPullDownToRefresh(listView);
                            return;
                        }
                        // Cache mode with no network: loads 10 local items starting at pageIndex.
                        consumeThread = presenter.loadTopupRecData(isTopupSelected(), false, pageIndex, 10);
                    }
                }
            } catch (Exception e) {
                onPullUpToRefresh(listView);
            }
        }
    };

    /**
     * Puts the active adapter in select mode when there is no network, then queues refreshRunnable
     * the same way a pull-up does.
     */
    @Override
    public void onLastItemVisible() {
        if (!isAdded()) return;
        if (isTopupSelected()) {
            if (topupAdapter != null) {
                topupAdapter.setSelectMode(!AppUtils.isNetworkConnected(getBaseActivity()));
            }
        } else {
            if (consumeAdapter != null) {
                consumeAdapter.setSelectMode(!AppUtils.isNetworkConnected(getBaseActivity()));
            }
        }
        if (listView != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 0);
        }
    }

    /**
     * Any state other than idle gives tab switches a 300 ms delay.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            scrollDelay = 0;
        } else {
            scrollDelay = 300;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Shows respCode in a confirmation dialog; confirming logs out through doExceedDeviceLogout.
     */
    @Override
    public void onLoginAuthErr(String msg, String respCode) {
        if (!isAdded()) return;
        AlertUtil.showMessageConfirm(getBaseActivity(), "", respCode,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doExceedDeviceLogout(rootView);
                    }
                });
    }

    /**
     * Returns this fragment so the call can be chained after newInstance.
     */
    public TopupRecFragment setListener(TopupRecListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Used before each tab load and on failures. The day lists themselves are not cleared here.
     */
    private void showEmptyState() {
        // 移除列表
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setAdapter(null);
        // 顯示無資料文字
        ((TextView) rootView.findViewById(R.id.layout_no_data)).setVisibility(View.VISIBLE);
    }

    // appends the page through the task handler, then clears its pending message after 500 ms
    private synchronized <E> void loadPageAsync(final boolean isRecTopup, final List<E> list) {
        // A new TaskHandler replaces any earlier one for each page. Its DEFAULT_CODE message stays
        // pending for 500 ms after the append, which keeps onPullUpToRefresh from requesting
        // another page during that time.
        if (listView != null) {
            delayHandler = new TaskHandler();
            delayHandler.send(TaskHandler.DEFAULT_CODE, new Runnable() {
                @Override
                public void run() {
                    appendItems(isRecTopup, list);
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (delayHandler != null) {
                                delayHandler.removeMessages(TaskHandler.DEFAULT_CODE);
                            }
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Adds the page to the accumulated list, then passes the adapter a distinctCopy of the whole
     * list. The adapter references are read when the append runs, so a page arriving after a
     * page-0 rebuild goes to the new adapter. The casts depend on isRecTopup matching the list's
     * element type.
     */
    private synchronized <E> void appendItems(boolean isRecTopup, List<E> list) {
        String listSizeMsg = "list size: " + list.size() + "<<";

        if (isRecTopup) {
            topupAdapterRef = new WeakReference<>(topupAdapter);
        } else {
            consumeAdapterRef = new WeakReference<>(consumeAdapter);
        }

        try {
            if (isRecTopup) {
                topupDays.addAll((Collection<? extends RecTopupItem.DayBean>) list);
                listSizeMsg = "genericLinkedList size: " + topupDays.size() + "<<";
            } else {
                consumeDays.addAll((Collection<? extends RecConsumeItem.DayBean>) list);
                listSizeMsg = "genericLinkedList size: " + consumeDays.size() + "<<";
            }
            if (isRecTopup) {
                GenericLinkedList<RecTopupItem.DayBean> topupList = PageUtil.distinctCopy(topupDays, RecTopupItem.DayBean.class);

                // With no adapter the days are kept but nothing is shown, and the refresh
                // indicator is left running.
                if (topupAdapterRef == null) return;
                if (topupAdapterRef.get() == null) return;
                topupAdapterRef.get().setDays(topupList);
                // Relayout, then end the pull-up indicator started by the gesture.
                listView.getRefreshableView().requestLayout();
                listView.onRefreshComplete();
            } else {
                GenericLinkedList<RecConsumeItem.DayBean> consumeList = PageUtil.distinctCopy(consumeDays, RecConsumeItem.DayBean.class);

                if (consumeAdapterRef == null) return;
                if (consumeAdapterRef.get() == null) return;
                consumeAdapterRef.get().setDays(consumeList);
                listView.getRefreshableView().requestLayout();
                listView.onRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listSizeMsg = "" + e;
        }
    }

    /**
     * The back-icon listener that setupToolbar registers with the activity.
     */
    public View.OnClickListener leftIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };
}
