/*
 * Shows a paged reward-history list with pull-to-refresh, and lets the user redeem a code by
 * typing it or scanning it. RewardPresenter does the work: downloadRewards fetches remote pages
 * and startLoadRewards reads pages of 10 rows, and results come back through the RewardView
 * callbacks. pageOffset decides what a result does: 0 replaces the list through resetData, and a
 * larger value appends through scheduleAppend. The load threads, the TaskHandler and pageOffset
 * are shared state, and cancelLoading resets them before a fresh pull-down. restoreState, called
 * from onCreateView, starts the first load.
 */
package app.about;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.RewardFragFrom;
import com.galdador.oner.interfaces.RewardAdptListener;
import com.galdador.oner.interfaces.RewardListener;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.load.RewardHisItem;
import com.galdador.oner.view.RewardView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.gson.NullStringToEmptyAdapterFactory;
import com.util.sys.SysPrefer;
import com.util.view.ClearableEditText;

import app.common.AppUtils;
import app.adapter.RewardHistoryAdapter;
import app.fragment.StatefulFragment;
import app.ui.presenter.RewardPresenter;
import app.task.DataLoadTask;
import app.task2.TaskHandler;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements its own list, toolbar and adapter listeners, so the same instance is registered with
 * the list view, the toolbar buttons and the adapter.
 */
public class RewardFragment extends StatefulFragment
        implements View.OnClickListener, RewardView, RewardListener, PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener, RewardAdptListener {

    public View rootView;

    public TaskHandler taskHandler;
    public PullToRefreshListView listView;
    public RewardPresenter presenter;
    public Thread loadThread;
    /**
     * Holds the threads returned by downloadRewards; onPullUpToRefresh and cancelLoading read
     * slots 0 to 2, so the array must have at least three entries.
     */
    public Thread[] loadThreads;
    /**
     * Time of the last fetch that reloadTask allowed, used to throttle fetches to at most one per
     * second.
     */
    public long lastRefreshTime;
    /**
     * True only when restoreState took the startLoadRewards branch; onPullDownToRefresh and
     * restoreState's other branch set it false, and resetData passes it to each new adapter.
     */
    public boolean firstLoad;
    /**
     * Row offset of the page being requested; 0 means a full reload and routes results to
     * resetData instead of appending.
     */
    public int pageOffset;
    public int currentPage;
    /**
     * Weak handle that appendData takes on the adapter at append time, so a queued append stops
     * when the adapter is gone.
     */
    public WeakReference<RewardHistoryAdapter<RewardHisItem.DataBean>> adapterRef;
    public RewardListener rewardListener;

    /**
     * Every row loaded so far, including repeats; the adapter is given a copy made by
     * PageUtil.distinctCopy, not this list.
     */
    public GenericLinkedList<RewardHisItem.DataBean> loadedItems = new GenericLinkedList<>(RewardHisItem.DataBean.class);
    public RewardHistoryAdapter<RewardHisItem.DataBean> adapter;
    /**
     * Bound to the looper of the thread that constructs the fragment; used only to post
     * reloadTask.
     */
    public Handler handler = new Handler();
    /**
     * Loads the next page, posted from onLastItemVisible and onPullUpToRefresh. If the last
     * allowed fetch was more than 1000 ms ago, it records the new time and sets pageOffset to the
     * adapter's row count. For example, a fetch at 5000 ms followed by a call at 5600 ms falls to
     * startLoadTask, while a call at 6200 ms fetches and sets lastRefreshTime to 6200.
     */
    public Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            System.gc();
            if (System.currentTimeMillis() - lastRefreshTime > 1000) {
                lastRefreshTime = System.currentTimeMillis();
                if (adapter != null)
                    pageOffset = adapter.getCount();

                // When firstLoad is false, a true isInternetAvailable result downloads the next
                // page and a false one runs startLoadTask; when firstLoad is true, a false result
                // reads 10 rows from the offset and a true one restarts from the top.
                if (!firstLoad) {
                    if (!isInternetAvailable())
                        startLoadTask();
                    else
                        loadThreads = presenter.downloadRewards(presenter.getRewardFrom(), false, pageOffset);

                } else {
                    if (!isInternetAvailable())
                        loadThread = presenter.startLoadRewards(false, pageOffset, 10);
                    else
                        onPullDownToRefresh(listView);
                }

            } else {
                startLoadTask();
            }
        }
    };

    /**
     * Saves only the row count of loadedItems, under "lst_list_size", with 0 when the list is
     * null.
     */
    @Override
    public Bundle createState() {
        int size = 0;
        if (loadedItems != null) {
            size = loadedItems.size();
        }
        String tips = "saveState size: " + size;
        Bundle b = new Bundle();
        b.putInt("lst_list_size", size);
        return b;
    }

    /**
     * Finds the list view again before detaching its adapter, so this also works when listView was
     * never assigned.
     */
    private void resetListAndShowEmpty() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setAdapter(null);
        rootView.findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
    }

    /**
     * setupHomeIcon wires the back icon to leftIconListener. inflateToolbarViews is expected to
     * return the reward toolbar at index 0 and the title view at index 1; when it returns null the
     * scan button and title are left unset.
     */
    public void setupToolbar() {
        ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, leftIconListener);

        View[] views = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_reward, R.layout.layout_head_text);
        if (views != null) {
            views[0].findViewById(R.id.btn_scan).setOnClickListener(this);
            ((TextView) views[1].findViewById(R.id.toolbar_title)).setText(R.string.reward);
        }
    }

    /**
     * IntentIntegrator.parseActivityResult returns null for results that did not come from the
     * scanner, so those go to the superclass; a scan with null contents is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String tips = "Reward " + requestCode;
        IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, intent);
        if (scanResult == null) {
            super.onActivityResult(requestCode, resultCode, intent);

        } else {
            // handle scan result
            String scannedStr = scanResult.getContents();
            if (scannedStr == null) {
                return;
            }
            String scanned = "Scanned: " + scanResult.getContents();
            presenter.doExchange(scannedStr);
        }
    }

    @Override
    public void onRewardLeftIconClick() {
        // Rebuilds the toolbar when the fragment this one opened reports a back press.
        setupToolbar();
    }

    @Override
    public void onClick(View v) {
        // Both the scan and add buttons end up here, and the presenter chooses the action from the
        // clicked view.
        presenter.handleClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.frag_reward, container, false);
        // The presenter must exist before restoreState runs, because the first load is started
        // through it.
        presenter = new RewardPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());
        setupToolbar();

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);// 下拉刷新, 上拉加载更多

        rootView.findViewById(R.id.btn_add).setOnClickListener(this);

        // Starts the first load after listView has its refresh listener, since the load callbacks
        // use listView.
        restoreState(savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any download, load thread or queued append so that no callback runs after
        // destruction.
        cancelLoading();
    }

    @Override
    public void onDwnDataComplete(List<RewardHisItem.DataBean> data) {
        if (pageOffset == 0) {
            getBaseActivity().dismissProgDialog();
            // reload
            loadThread = presenter.startLoadRewards(false, pageOffset, 10);
        } else {
            loadThread = presenter.startLoadRewards(false, pageOffset, 10);
        }
    }

    @Override
    public void onDwnDataFailed() {
        if (pageOffset == 0) {
            getBaseActivity().dismissProgDialog();
        }
        // Shows the empty view when the failed fetch was the first page or nothing is shown yet;
        // rows already on screen stay.
        if (pageOffset == 0 || adapter == null || adapter.getItems().size() == 0) {
            resetListAndShowEmpty();
        }
        startLoadTask();
    }

    @Override
    public void onExeChangeComplete(String content) {
        // Callbacks can arrive after the fragment is detached, and getBaseActivity and the dialogs
        // need it attached.
        if (!isAdded()) return;

        getBaseActivity().dismissProgDialog();

        ClearableEditText iptCode = (ClearableEditText) rootView.findViewById(R.id.ipt_code);
        iptCode.setText("");

        AlertUtil.showMessageConfirm(getBaseActivity(), "", content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Once the user confirms, the list reloads from offset 0 to show the result of the
                // exchange.
                if (listView != null) {
                    onPullDownToRefresh(listView);
                }
            }
        });
    }

    @Override
    public void onExeChangeFailed(String content) {
        if (!isAdded()) return;

        AlertUtil.showToastTextDelay(getBaseActivity(), content, 600);
    }

    @Override
    public void onLastItemVisible() {
        if (!isAdded()) return;

        if (adapter != null) {
            // The adapter is enabled only while AppUtils.isNetworkConnected reports no connection.
            adapter.setEnabled(!AppUtils.isNetworkConnected(getBaseActivity()));
        }
        if (listView != null) {
            // Removing a pending reloadTask first means repeated scroll events queue at most one
            // load.
            handler.removeCallbacks(reloadTask);
            handler.postDelayed(reloadTask, 0);
        }
    }

    public void onLeftIconClick() {
        // Hides the keyboard before the fragment is removed, then tells rewardListener so it can
        // restore its own toolbar.
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
        if (rewardListener != null) {
            rewardListener.onRewardLeftIconClick();
        }
    }

    @Override
    public void onLoadDataComplete(List<RewardHisItem.DataBean> data) {
        String tips = "onLoadDataComplete " + data.size();
        // Offset 0 replaces the whole list; a later empty page means the end was reached, and
        // startLoadTask still runs.
        if (pageOffset == 0) {
            resetData(data);
        } else {
            if (data.size() > 0) {
                scheduleAppend(data);
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                startLoadTask();
            }
        }
        String offset = pageOffset + "";
    }

    @Override
    public void onLoadDataFailed() {
        try {
            // With rows already shown and a later page requested, only a no-more-data toast
            // appears; otherwise the list is replaced by the empty view.
            if (adapter != null && adapter.getItems().size() > 0 && pageOffset > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            } else {
                resetListAndShowEmpty();
            }
            startLoadTask();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginAuthErr(String type, String content) {
        if (!isAdded()) return;

        // The only way out of the dialog runs doExceedDeviceLogout.
        AlertUtil.showMessageConfirm(getBaseActivity(), "", content
                , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doExceedDeviceLogout(rootView);
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(
            final PullToRefreshBase<ListView> refreshView) {
        // Do work to refresh the list here.
        if (isInternetAvailable()) {
            // Running loads are cancelled first, so a page from an older request cannot arrive
            // after offset 0 has been reset.
            cancelLoading();
            firstLoad = false;
            RewardFragFrom from = presenter.getRewardFrom();
            pageOffset = 0;
            // Passing true here, as in restoreState, marks a reload from the top, while reloadTask
            // passes false for later pages.
            loadThreads = presenter.downloadRewards(from, true, pageOffset);

        } else {
            startLoadTask();
        }
    }

    @Override
    public void onPullUpToRefresh(
            final PullToRefreshBase<ListView> refreshView) {
        // Do work to refresh the list here.
        if (loadThreads != null && (loadThreads[0] != null && loadThreads[0].isAlive())) {
            startLoadTask();

        } else if (loadThreads != null && (loadThreads[1] != null && loadThreads[1].isAlive())) {
            startLoadTask();

        } else if (loadThreads != null && (loadThreads[2] != null && loadThreads[2].isAlive())) {
            startLoadTask();

        } else if (loadThread != null && loadThread.isAlive()) {
            startLoadTask();

        } else if (taskHandler != null && taskHandler.hasMessage(TaskHandler.DEFAULT_CODE)) {
            startLoadTask();

        } else {
            // Nothing is in flight, so the next page is requested through the throttled
            // reloadTask.
            handler.removeCallbacks(reloadTask);
            handler.postDelayed(reloadTask, 0);
        }

    }

    @Override
    public void onRestoreDataComplete(List<RewardHisItem.DataBean> data) {
        if (!isAdded()) return;

        // Same routing as onLoadDataComplete, with the list then scrolled back to currentPage.
        if (pageOffset == 0) {
            resetData(data);
        } else {
            if (data.size() > 0) {
                scheduleAppend(data);
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                startLoadTask();
            }
        }
        String tips = "nextOffset: " + pageOffset;
        scrollToPosition(currentPage);
    }

    @Override
    public void onRestoreDataFailed() {
        if (!isAdded()) return;

        try {
            // Same fallback as onLoadDataFailed, and the list still scrolls to currentPage
            // afterwards.
            if (adapter != null && adapter.getItems().size() > 0 && pageOffset > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            } else {
                resetListAndShowEmpty();
            }
            startLoadTask();

        } catch (Exception e) {
            e.printStackTrace();
        }
        scrollToPosition(currentPage);
    }

    @Override
    public void onScanClick() {
        String scanStr = getString(R.string.scan_reward_code);
        // The saved theme is JSON read with Gson, with NullStringToEmptyAdapterFactory registered
        // for null strings; its head colour is passed to the scan screen.
        String theme = SysPrefer.getTheme(getBaseActivity());
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                .create();
        HomeItem.ThemeBean item = gson.fromJson(theme, HomeItem.ThemeBean.class);
        ScanIntegrator.forSupportFragment(this)
                .initiateScan(scanStr, item.getHead().getHead_color());
    }

    @Override
    public void onSubmitClick() {
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        ClearableEditText iptCode = (ClearableEditText) rootView.findViewById(R.id.ipt_code);
        // Surrounding whitespace is trimmed, so a code of only spaces counts as empty and gets a
        // toast instead of an exchange.
        String code = iptCode.getText().toString().trim();
        if (code.isEmpty()) {
            AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.unipt_code, 600);
            return;
        }
        presenter.doExchange(code);
    }

    private void scrollToPosition(final int position) {
        if (listView != null) {
            listView.getRefreshableView().clearFocus();
            // Posted so the selection is applied after the list has laid out its new rows.
            listView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(position);
                }
            });
        }
    }

    /**
     * Synchronized with appendData so a replace and an append cannot change loadedItems at the
     * same time.
     */
    private synchronized void resetData(List<RewardHisItem.DataBean> list) {
        String tips = "" + list.size();
        // UI
        rootView.findViewById(R.id.layout_no_data).setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        // Set a listener to be invoked when the list should be refreshed.
        listView.setOnRefreshListener(this);// 下拉刷新, 上拉加載更多
        // The labels and the last-update time are set again on each full reload, so the time shown
        // matches the latest reload.
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        listView.setOnLastItemVisibleListener(this);

        // Data
        loadedItems.clear();
        loadedItems = null;
        // A new list object is created, so only appends that come after this call add to it.
        loadedItems = new GenericLinkedList<>(RewardHisItem.DataBean.class);
        loadedItems.addAll(list);

        GenericLinkedList<RewardHisItem.DataBean> tlist = PageUtil.distinctCopy(loadedItems, RewardHisItem.DataBean.class);

        // A new adapter is built on each full reload, which is why appendData looks up the current
        // one through adapterRef.
        adapter = new RewardHistoryAdapter<>(getBaseActivity(), firstLoad, tlist, this);
        listView.setAdapter(adapter);
        // Ends the pull-to-refresh indicator that started this reload.
        listView.onRefreshComplete();
    }

    private void restoreState(Bundle savedInstState) {
        // savedState belongs to the superclass; the nested "frag_state" bundle is used only when
        // no state is set yet, and it is cleared at the end either way.
        if (savedInstState != null && savedState == null) {
            savedState = savedInstState.getBundle("frag_state");
        }

        // A true isInternetAvailable result starts a remote download from offset 0; a false one
        // reads the first 10 rows through startLoadRewards and sets firstLoad.
        if (isInternetAvailable()) {
            firstLoad = false;
            // onPullDownToRefresh
            RewardFragFrom from = presenter.getRewardFrom();
            pageOffset = 0;
            loadThreads = presenter.downloadRewards(from, true, pageOffset);

        } else {
            firstLoad = true;
            pageOffset = 0;
            loadThread = presenter.startLoadRewards(false, pageOffset, 10);
        }

        savedState = null;
        String tips = "onCreateView " + (getView() == null) + " " + (savedInstState == null);
    }

    private synchronized void scheduleAppend(final List<RewardHisItem.DataBean> items) {
        if (listView != null) {
            // A new TaskHandler replaces the old one on each call. While its DEFAULT_CODE message
            // is queued, onPullUpToRefresh does not start another fetch.
            taskHandler = new TaskHandler();
            taskHandler.send(TaskHandler.DEFAULT_CODE, new Runnable() {
                @Override
                public void run() {
                    appendData(items);
                    // Removes any DEFAULT_CODE messages still queued 500 ms after the append.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (taskHandler != null) {
                                taskHandler.removeMessages(TaskHandler.DEFAULT_CODE);
                            }
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Appends the page to loadedItems, then gives the adapter the distinctCopy of the whole list.
     * If the adapter has been collected, it stops after loadedItems grows but before the screen
     * changes. Exceptions are printed, not thrown.
     */
    private synchronized void appendData(List<RewardHisItem.DataBean> list) {
        String tips = "genericLinkedList size: " + loadedItems.size() + "<<";

        String tip = "list size: " + list.size() + "<<";

        adapterRef = new WeakReference<>(adapter);
        try {

            loadedItems.addAll(list);

            String tips2 = "genericLinkedList size: " + loadedItems.size() + "<<";
            GenericLinkedList<RewardHisItem.DataBean> tlist = PageUtil.distinctCopy(loadedItems, RewardHisItem.DataBean.class);
            String tip2 = "tlist size: " + tlist.size() + "<<";
            if (adapterRef == null) {
                return;
            }
            if (adapterRef.get() == null) {
                return;
            }
            adapterRef.get().setItems(tlist);

            // A new layout pass makes the list show the replaced items, and onRefreshComplete ends
            // the pull-up indicator.
            listView.getRefreshableView().requestLayout();
            listView.onRefreshComplete();

        } catch (Exception e) {
            e.printStackTrace();
            String err = "" + e;
        }
    }

    /**
     * Constructor.
     */
    public RewardFragment() {
        super();
    }

    /**
     * Puts the page number and caller into the arguments, which onCreateView passes to
     * presenter.restoreState.
     */
    public static RewardFragment newInstance(int pageNum, RewardFragFrom from) {
        Bundle b = new Bundle();
        b.putInt("current_page_num", pageNum);
        b.putSerializable("call_from", from);
        RewardFragment fragment = new RewardFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Returns this, so the call can be chained after newInstance.
     */
    public RewardFragment setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
        return this;
    }

    /**
     * 加載data
     */
    private void startLoadTask() {
        // Builds a new task from the current list view, adapter and loaded rows each time; it can
        // run when adapter is still null.
        DataLoadTask<GenericLinkedList<RewardHisItem.DataBean>, RewardHisItem.DataBean> task = new DataLoadTask<>(this, listView, adapter, loadedItems);
        task.execute();
    }

    private void cancelLoading() {
        if (presenter != null && presenter.loading != null) {
            // Sets the presenter's loading flag to true before the threads are interrupted.
            presenter.loading.set(true);
        }
        if (loadThreads != null) {
            // Interruption only signals a thread; each slot is checked for null because some
            // downloads may not have started a thread.
            if (loadThreads[0] != null)
                loadThreads[0].interrupt();
            if (loadThreads[1] != null)
                loadThreads[1].interrupt();
            if (loadThreads[2] != null)
                loadThreads[2].interrupt();
            loadThreads[0] = null;
            loadThreads[1] = null;
            loadThreads[2] = null;
            loadThreads = null;
        }
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
        if (taskHandler != null) {
            // Passing null removes every queued callback and message, including a pending append.
            taskHandler.removeCallbacksAndMessages(null);
            taskHandler = null;
        }
    }

    /**
     * Handed to the toolbar back icon in setupToolbar.
     */
    public View.OnClickListener leftIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };
}
