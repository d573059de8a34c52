/*
 * Shows a purchase or rental history list that can be viewed either by order date or grouped by
 * publishing unit, and the selected state of the order-date label records which view is current.
 * onCreateView builds a presenter from the arguments, then restoreState either reloads as many
 * rows as a saved state recorded or starts at offset zero. It calls downloadBuyHisData when
 * isInternetAvailable is true and loadBuyHisData otherwise. The presenter answers through paired
 * complete and failed callbacks: with nextOffset at zero they rebuild the adapter, otherwise they
 * append de-duplicated rows through a TaskHandler. nextOffset, loaderThreads, pendingThread and
 * delayedTask are shared by every paging path, and cancelLoading stops them before navigation or
 * teardown.
 */
package app.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.BuyHisOrderDateAdapter;
import app.adapter.BuyHisPubUnitAdapter;
import app.common.AppUtils;
import app.fragment.StatefulFragment;
import app.task.DataLoadTask;
import app.task2.TaskHandler;
import app.ui.presenter.BuyHisPresenter;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.enums.from.BuyHisFragFrom;
import com.galdador.oner.enums.from.BuyHisPubListFragFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.BuyHisAdptListener_orderDate;
import com.galdador.oner.interfaces.BuyHisAdptListener_pubUnit;
import com.galdador.oner.interfaces.BuyHisListener;
import com.galdador.oner.interfaces.BuyHisPubListListener;
import com.galdador.oner.interfaces.PullRunnable;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.BuyHisOrderDateItem.DataBean;
import com.galdador.oner.model.load.BuyHisPubUnitItem;
import com.galdador.oner.view.BuyHisView;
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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as its own click, scroll, pull-to-refresh, adapter and pager listener, so every event
 * from the list, its rows and the child pages comes back to this one object.
 */
public class BuyHisFragment extends StatefulFragment implements OnClickListener,
        BuyHisView,
        OnRefreshListener2<ListView>,
        OnLastItemVisibleListener,
        ArticleListener,
        ArticleViewPagerListener,
        BuyHisPubListListener,
        BuyHisAdptListener_orderDate,
        BuyHisAdptListener_pubUnit,
        OnScrollListener {

    /**
     * Set through setListener and notified last in onLeftIconClick, after the host has been asked
     * to remove a fragment.
     */
    public BuyHisListener listener;
    public View rootView;
    public BuyHisPresenter controller;
    public PullToRefreshListView listView;
    /**
     * Start offset for the next page and also a mode switch: the callbacks rebuild the list when
     * it is 0 and append when it is above 0. In the unit view it counts unit rows times
     * pubUnitPageFactor.
     */
    public int nextOffset;
    /**
     * True when the first load read local data because no network was found. In that mode
     * refreshIfStale and onViewPagerEnd page with loadBuyHisData, and the value is passed into
     * each new adapter.
     */
    public boolean isLoadingMore;

    public BuyHisOrderDateAdapter<DataBean> orderDateAdapter;
    public BuyHisPubUnitAdapter<BuyHisPubUnitItem.DataBean> pubUnitAdapter;
    /**
     * 載入錯誤時再重新load
     */
    public Thread[] loaderThreads;
    /**
     * Thread from the latest loadBuyHisData call. While it is alive, pull-up and pager-end
     * requests do not start another load.
     */
    public Thread pendingThread;
    /**
     * 處理延遲刷新view
     */
    public TaskHandler delayedTask;

    /**
     * Raw rows received so far, which may contain duplicates. The adapters get
     * PageUtil.distinctCopy results, so an adapter count can be lower than this size.
     */
    public GenericLinkedList<DataBean> orderDateItems
            = new GenericLinkedList<>(DataBean.class);
    public GenericLinkedList<BuyHisPubUnitItem.DataBean> pubUnitItems
            = new GenericLinkedList<>(BuyHisPubUnitItem.DataBean.class);
    /**
     * Taken in createAndAddItems just before appending, so an append is dropped when the
     * referenced adapter is gone.
     */
    public WeakReference<BuyHisOrderDateAdapter<DataBean>> orderDateAdapterRef;
    public WeakReference<BuyHisPubUnitAdapter<BuyHisPubUnitItem.DataBean>> pubUnitAdapterRef;

    /**
     * Each publishing-unit row counts as three when offsets and saved sizes are worked out. For
     * example, 10 unit rows give nextOffset 30, which matches the 30-row page used for unit loads.
     */
    public final int pubUnitPageFactor = 3;
    /**
     * Bundle key written by createState and read back by restoreState to pick the view to rebuild.
     */
    public static final String ORDER_DATE_SEL_KEY = "is_order_date_sel";
    /**
     * Routes the toolbar back icon installed by updateToolbarTitle to onLeftIconClick.
     */
    public OnClickListener leftIconListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };
    /**
     * Time of the last accepted paging attempt. refreshIfStale and onViewPagerEnd refuse a new one
     * until their window has passed.
     */
    public long lastRefreshTime;
    public Handler handler = new Handler();
    /**
     * One shared instance, so handler.removeCallbacks drops any queued copy before the next post
     * and at most one run waits at a time.
     */
    public PullRunnable loadMoreTask = new PullRunnable() {
        public int delayMs;

        @Override
        public void run() {
            refreshIfStale(listView, delayMs);
        }

        // Stores the staleness window that run passes to refreshIfStale and returns this, so the
        // value can be set inside the removeCallbacks call: 0 from onLastItemVisible, 2000 from
        // onPullUpToRefresh.
        @Override
        public PullRunnable setDelayMs(int delayMillis) {
            this.delayMs = delayMillis;
            return this;
        }
    };
    /**
     * Parity sets the sort direction in updateSortArrow: odd counts mean ascending, even counts
     * mean descending.
     */
    public AtomicInteger clickCount = new AtomicInteger();
    public boolean ascending = true;

    /**
     * Saves how many rows to reload later and which view was shown. Unit rows are multiplied by
     * pubUnitPageFactor, so 4 unit rows are saved as 12. Null backing lists save 0.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Bundle createState() {
        int lstSize = 0;
        boolean isOrderDateSel = isOrderDateSelected();
        if (isOrderDateSel) {
            lstSize = orderDateItems != null ? orderDateItems.size() : 0;
        } else {
            lstSize = pubUnitItems != null ? pubUnitItems.size() * pubUnitPageFactor : 0;
        }
        String msg = "saveState size: " + lstSize;
        Bundle bundle = new Bundle();
        bundle.putInt("lst_list_size", lstSize);
        bundle.putBoolean(ORDER_DATE_SEL_KEY, isOrderDateSelected());
        return bundle;
    }

    /**
     * Installs the back icon and inflates the toolbar layouts. The title is read from the second
     * returned view and is set from the rent status, and nothing is set when no views come back.
     */
    public void updateToolbarTitle() {
        ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, leftIconListener);
        View[] views = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_buyhis, R.layout.layout_head_text);
        if (views != null) {
            TextView toolbarTitle = (TextView) views[1].findViewById(R.id.toolbar_title);
            toolbarTitle.setText(
                    (controller.getRentStatus() == RentStatus.Buy) ?
                            R.string.purchased_his_article :
                            R.string.rent_his_article
            );
        }
    }

    /**
     * Called when an article page's back icon is used, so this page's toolbar replaces the
     * child's.
     */
    @Override
    public void onArticleLeftIconClick(ArticleItem.ArticleBean item) {
        updateToolbarTitle();
    }

    /**
     * Same as above, for the publishing-unit list page opened from onPubUnitItemClick.
     */
    @Override
    public void onBuyHisPubListLeftIconClick() {
        updateToolbarTitle();
    }

    @Override
    public void onClick(View v) {
        controller.onClick(v);
    }

    /**
     * The presenter is created and given the arguments before inflation because the layout chosen
     * depends on its rent status.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        controller = new BuyHisPresenter(getBaseActivity(), this);
        controller.readArguments(getArguments());
        if (controller.getRentStatus() == RentStatus.Buy) {
            rootView = inflater.inflate(R.layout.frag_buyhis, container, false);
        } else {
            rootView = inflater.inflate(R.layout.frag_renthis, container, false);
        }
        updateToolbarTitle();
        ViewGroup orderDateGroup = (ViewGroup) rootView.findViewById(R.id.lin_order_date);
        TextView orderDate = (TextView) rootView.findViewById(R.id.order_date);
        TextView pubUnit = (TextView) rootView.findViewById(R.id.pub_unit);
        orderDateGroup.setOnClickListener(this);
        orderDate.setOnClickListener(this);
        pubUnit.setOnClickListener(this);
        // Selects the order-date label before any loading starts, because isOrderDateSelected
        // reads that label and restoreState below depends on it. On the first call clickCount goes
        // from 0 to 1, so the first sort is ascending.
        updateSortArrow(false, R.id.order_date);

        // 頁面一個frag掌管一個listView
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        // Rotation or recreation passes the saved bundle here; a fresh start passes null and loads
        // from offset zero.
        restoreState(savedInstanceState);
        return rootView;
    }

    /**
     * Interrupts running loads so no callback works on a fragment that is being destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoading();
    }

    /**
     * After a download finishes, reads the stored rows in pages of 10. The result is dropped if
     * the user switched to the unit view meanwhile.
     */
    @Override
    public void onDwnDataComplete_orderDate(List<DataBean> list, ArticlePagerFragment pager) {
        if (!isOrderDateSelected()) return;
        // A first page shows a progress dialog and passes no pager. Later pages pass the pager so
        // rows appended later reach the open article pager.
        if (nextOffset == 0) {
            getBaseActivity().showProgDialog();
            pendingThread = controller.loadBuyHisData(
                    controller.getRentStatus()
                    , false
                    , true
                    , ascending
                    , nextOffset
                    , 10
                    , null
            );
        } else {
            pendingThread = controller.loadBuyHisData(
                    controller.getRentStatus()
                    , false
                    , true
                    , ascending
                    , nextOffset
                    , 10
                    , pager
            );
        }
    }

    /**
     * Unit counterpart of the handler above, reading 30 rows per page and ignored while the
     * order-date view is selected.
     */
    @Override
    public void onDwnDataComplete_pubUnit(List<BuyHisPubUnitItem.DataBean> list, ArticlePagerFragment pager) {
        if (isOrderDateSelected()) return;
        if (nextOffset == 0) {
            getBaseActivity().showProgDialog();
            pendingThread = controller.loadBuyHisData(
                    controller.getRentStatus()
                    , false
                    , false
                    , ascending
                    , nextOffset
                    , 30
                    , null
            );
        } else {
            pendingThread = controller.loadBuyHisData(
                    controller.getRentStatus()
                    , false
                    , false
                    , ascending
                    , nextOffset
                    , 30
                    , pager
            );
        }
    }

    /**
     * If rows are already shown and this was a later page, the failure is reported as no more
     * articles. Otherwise the list is cleared to the empty view.
     */
    @Override
    public void onDwnDataFailed_orderDate() {
        try {
            if (orderDateAdapter != null && orderDateAdapter.getItems().size() > 0 && nextOffset > 0) {
                AlertUtil.showToastResourceDelay(
                        getBaseActivity()
                        , R.string.no_more_article
                        , 600
                );
            } else {
                showNoData();
            }
            // Runs in both cases, redisplaying the current adapter and backing list through
            // DataLoadTask.
            new DataLoadTask<>(
                    this,
                    listView,
                    orderDateAdapter,
                    orderDateItems
            ).execute();
        } catch (Exception ex) {
            String msg = "" + ex;
        }
    }

    /**
     * Unit counterpart of onDwnDataFailed_orderDate, using the no-more-data message.
     */
    @Override
    public void onDwnDataFailed_pubUnit() {
        try {
            if (pubUnitAdapter != null && pubUnitAdapter.getItems().size() > 0 && nextOffset > 0) {
                AlertUtil.showToastResourceDelay(
                        getBaseActivity()
                        , R.string.no_more_data
                        , 600
                );
            } else {
                showNoData();
            }
            new DataLoadTask<>(
                    this,
                    listView,
                    pubUnitAdapter,
                    pubUnitItems
            ).execute();
        } catch (Exception ex) {
            String msg = "" + ex;
        }
    }

    /**
     * Ignored once the fragment is detached. The adapter flag is set to the inverse of network
     * connectivity before paging is tried.
     */
    @Override
    public void onLastItemVisible() {
        if (!isAdded()) return;
        if (isOrderDateSelected()) {
            if (orderDateAdapter != null) {
                orderDateAdapter.setFlag(!AppUtils.isNetworkConnected(getBaseActivity()));
            }
        } else {
            if (pubUnitAdapter != null) {
                pubUnitAdapter.setFlag(!AppUtils.isNetworkConnected(getBaseActivity()));
            }
        }
        if (listView != null) {
            // A window of 0 makes refreshIfStale accept the request unless the last attempt was in
            // the same millisecond; in that case it only redisplays.
            handler.removeCallbacks(loadMoreTask.setDelayMs(0));
            handler.postDelayed(loadMoreTask, 0);
        }
    }

    /**
     * Toolbar左邊圖示被點擊
     */
    public void onLeftIconClick() {
        // Does nothing until onCreateView has inflated rootView.
        if (rootView == null) return;
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        // Asks the host to remove one fragment before the listener is told, so the listener runs
        // after the removal request.
        getFragListener().onFragmentInteract(
                FragAct.REMOVE_ONE_FRAGMENT // 傳遞欲做事內容
        );
        if (listener != null) {
            listener.onBuyHisLeftIconClick();
        }
    }

    /**
     * Result of a local read for the order-date view; ignored if the unit view is now selected.
     */
    @Override
    public void onLoadDataComplete_orderDate(List<DataBean> list, ArticlePagerFragment pager) {
        if (!isOrderDateSelected()) return;
        String msg = "onLoadDataComplete_orderDate " + list.size();
        // With nextOffset 0 the adapter is rebuilt from this page alone. With a later offset, a
        // non-empty page is appended after a delay and an empty one ends paging with a toast.
        if (nextOffset == 0) {
            showOrderDates(list);
        } else {
            if (list.size() > 0) {
                loadItemsDelayed(true
                        , true
                        , list
                        , pager
                );
            } else {
                AlertUtil.showToastResourceDelay(
                        getBaseActivity()
                        , R.string.no_more_article
                        , 600
                );
                new DataLoadTask<>(
                        this,
                        listView,
                        orderDateAdapter,
                        orderDateItems
                ).execute();
                // 顯示這是全部, 並toast
            }
        }
        msg = nextOffset + "";
    }

    /**
     * Unit counterpart of onLoadDataComplete_orderDate.
     */
    @Override
    public void onLoadDataComplete_pubUnit(List<BuyHisPubUnitItem.DataBean> list, ArticlePagerFragment pager) {
        if (isOrderDateSelected()) return;
        if (nextOffset == 0) {
            showPubUnits(list);
        } else {
            if (list.size() > 0) {
                loadItemsDelayed(true, false, list, pager);
            } else {
                AlertUtil.showToastResourceDelay(
                        getBaseActivity()
                        , R.string.no_more_data
                        , 600
                );
                new DataLoadTask<>(
                        this,
                        listView,
                        pubUnitAdapter,
                        pubUnitItems
                ).execute();
                // 顯示這是全部, 並toast
            }
        }
        String msg = nextOffset + "";
    }

    /**
     * Failure of a local read. It reacts like onDwnDataFailed_orderDate: toast on a later page
     * with rows shown, otherwise the empty view, then a redisplay.
     */
    @Override
    public void onLoadDataFailed_orderDate() {
        try {
            if (orderDateAdapter != null && orderDateAdapter.getItems().size() > 0 && nextOffset > 0) {
                AlertUtil.showToastResourceDelay(
                        getBaseActivity()
                        , R.string.no_more_article
                        , 600
                );
            } else {
                showNoData();
            }
            new DataLoadTask<>(
                    this,
                    listView,
                    orderDateAdapter,
                    orderDateItems
            ).execute();
        } catch (Exception ex) {
            String msg = "" + ex;
        }
    }

    /**
     * Unit counterpart of onLoadDataFailed_orderDate.
     */
    @Override
    public void onLoadDataFailed_pubUnit() {
        try {
            if (pubUnitAdapter != null && pubUnitAdapter.getItems().size() > 0 && nextOffset > 0) {
                AlertUtil.showToastResourceDelay(
                        getBaseActivity()
                        , R.string.no_more_data
                        , 600
                );
            } else {
                showNoData();
            }
            new DataLoadTask<>(
                    this,
                    listView,
                    pubUnitAdapter,
                    pubUnitItems
            ).execute();
        } catch (Exception ex) {
            String msg = "" + ex;
        }
    }

    /**
     * Shows the server's message with an empty title. Confirming it runs doExceedDeviceLogout on
     * rootView. The message is skipped when the fragment is detached.
     */
    @Override
    public void onLoginAuthErr(String errorCode, String message) {
        if (!isAdded()) return;
        AlertUtil.showMessageConfirm(
                getBaseActivity(),
                "",
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // in main thread.
                        doExceedDeviceLogout(rootView);
                    }
                }
        );
    }

    /**
     * Posted with scrollDelayMs, which is 0 when the list is idle and 300 while it scrolls, so a
     * tap during a fling waits 0.3 s.
     */
    @Override
    public void onOrderDateClick() {
        // 捲動中則延遲處理
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Steps in order: the label is briefly disabled, the sort direction and selection
                // are updated, the list is cleared, and restoreState(null) reloads from offset
                // zero unless a saved state is still pending.
                flashSelectedLabel(R.id.order_date);
                updateSortArrow(false, R.id.order_date);
                showNoData();
                restoreState(null);
            }
        }, scrollDelayMs);
    }

    /**
     * Loads are cancelled first so no append reaches the adapter while the pager uses its list.
     */
    @Override
    public void onOrderDateItemClick(int position, DataBean item) {
        cancelLoading();
        // Remembered so the restore callbacks can scroll back to this row on return.
        selectedPosition = position;
        controller.updateListClickStatus(
                "BuyHisOrderDate"
                , item.getPub_id()
                , item.getArticle_id()
        );
        String title = item.getArticle_title() + " " + item.getArticle_id();
        GenericLinkedList<DataBean> list = orderDateAdapter.getItems();
        // 文章pager
        String allTag = "";
        // The pager tag depends only on whether the rent status has ordinal 0.
        if (controller.getRentStatus().ordinal() == 0) {
            allTag = "BuyHisOrderDate_Rent";
        } else {
            allTag = "BuyHisOrderDate_Buy";
        }
        ArticlePagerFragment frag = ArticlePagerFragment.newInstance(allTag, "");
        // Gives the pager the adapter's de-duplicated list and the tapped index, with this
        // fragment as both listeners. onViewPagerEnd and onViewPagerSelected therefore arrive
        // here.
        frag.setup(
                getBaseActivity()
                , rootView
                , controller.getCurrentPageNum() // 一律用同一個主baseNo
                , ""
                , list
                , position
                , (ArticleViewPagerListener) this
                , (ArticleListener) this
        );
        changeFragment(R.id.tabContainer, frag, true, ChgFragAnim.NONE);
    }

    /**
     * Unit counterpart of onOrderDateClick. Tapping the unit label never flips the sort direction.
     */
    @Override
    public void onPubUnitClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flashSelectedLabel(R.id.pub_unit);
                updateSortArrow(false, R.id.pub_unit);
                showNoData();
                restoreState(null);
            }
        }, scrollDelayMs);
    }

    /**
     * Opens the article list for the tapped publishing unit, passing the current page number, rent
     * status, unit name and id.
     */
    @Override
    public void onPubUnitItemClick(int position, BuyHisPubUnitItem.DataBean item) {
        cancelLoading();
        selectedPosition = position;
        controller.updateListClickStatus(
                "BuyHisPubUnit"
                , item.getPub_id()
        );
        String title = item.getPub_id() + " " + item.getPub_unit();
        BuyHisPubListFragment frag = BuyHisPubListFragment.newInstance(
                controller.getCurrentPageNum(), BuyHisPubListFragFrom.BuyHisFragFrom
                , controller.getRentStatus()
                , item.getPub_unit()
                , item.getPub_id()
        );
        // Lets the child's back icon call onBuyHisPubListLeftIconClick, which restores this page's
        // toolbar.
        frag.setListener((BuyHisPubListListener) this);
        changeFragment(R.id.tabContainer, frag, true, ChgFragAnim.NONE);
    }

    /**
     * Manual pull-down restarts from the beginning only when the network is reachable. Offline it
     * just redisplays what is loaded.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        boolean isNetworkAvailable = isInternetAvailable();
        // 手動刷新可以做重連
        if (isNetworkAvailable) {
            // Earlier threads are stopped and online paging is restored before the new download.
            // The assignment inside the argument resets nextOffset to 0, so the next callback
            // rebuilds the list.
            cancelLoading();
            isLoadingMore = false;
            loaderThreads = controller.downloadBuyHisData(
                    controller.getCallFrom()
                    , true
                    , controller.getRentStatus()
                    , isOrderDateSelected()
                    , ascending
                    , nextOffset = 0 // 重新從頭開始
                    , null
            );
        } else {
            reloadCurrent();
        }
    }

    /**
     * Any load still running in a loader thread, pendingThread, or a queued delayed append makes
     * this a redisplay only, which avoids loads that overlap.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (loaderThreads != null) {
            // 仍有載入中的thread則只重新顯示
            if (loaderThreads[0] != null && loaderThreads[0].isAlive()) {
                reloadCurrent();
                return;
            } else if (loaderThreads[1] != null && loaderThreads[1].isAlive()) {
                reloadCurrent();
                return;
            } else if (loaderThreads[2] != null && loaderThreads[2].isAlive()) {
                reloadCurrent();
                return;
            }
        }
        // 以上的thread並不存在, 則check pending
        if (pendingThread != null && pendingThread.isAlive()) {
            reloadCurrent();
            return;
        } else if (delayedTask != null && delayedTask.hasMessage(TaskHandler.DEFAULT_CODE)) {
            reloadCurrent();
            return;
        }
        // 手動上拉刷新可以做重連
        handler.removeCallbacks(loadMoreTask.setDelayMs(2000));
        handler.postDelayed(loadMoreTask, 0);
    }

    /**
     * Runs whatever view is selected, checking only that the fragment is attached. isLoadingMore
     * is passed rather than true, and the list then returns to the remembered row.
     */
    @Override
    public void onRestoreDataComplete_orderDate(List<DataBean> list, ArticlePagerFragment pager) {
        if (!isAdded()) return;
        if (nextOffset == 0) {
            showOrderDates(list);
        } else {
            if (list.size() > 0) {
                loadItemsDelayed(isLoadingMore
                        , true
                        , list
                        , pager
                );
            } else {
                AlertUtil.showToastResourceDelay(
                        getBaseActivity()
                        , R.string.no_more_article
                        , 600
                );
                new DataLoadTask<>(
                        this,
                        listView,
                        orderDateAdapter,
                        orderDateItems
                ).execute();
                // 顯示這是全部, 並toast
            }
        }
        String msg = nextOffset + "";
        // Posts the scroll so it lands on the row the user opened before leaving.
        scrollToPosition(selectedPosition);
    }

    @Override
    public void onRestoreDataComplete_pubUnit(List<BuyHisPubUnitItem.DataBean> list, ArticlePagerFragment pager) {
        if (!isAdded()) return;
        if (nextOffset == 0) {
            showPubUnits(list);
        } else {
            if (list.size() > 0) {
                loadItemsDelayed(isLoadingMore, false, list, pager);
            } else {
                AlertUtil.showToastResourceDelay(
                        getBaseActivity()
                        , R.string.no_more_data
                        , 600
                );
                new DataLoadTask<>(
                        this,
                        listView,
                        pubUnitAdapter,
                        pubUnitItems
                ).execute();
                // 顯示這是全部, 並toast
            }
        }
        String msg = nextOffset + "";
        scrollToPosition(selectedPosition);
    }

    /**
     * Restore counterpart of onLoadDataFailed_orderDate, which also scrolls back to
     * selectedPosition afterwards.
     */
    @Override
    public void onRestoreDataFailed_orderDate() {
        if (!isAdded()) return;
        try {
            if (orderDateAdapter != null && orderDateAdapter.getItems().size() > 0 && nextOffset > 0) {
                AlertUtil.showToastResourceDelay(
                        getBaseActivity()
                        , R.string.no_more_article
                        , 600
                );
            } else {
                showNoData();
            }
            new DataLoadTask<>(
                    this,
                    listView,
                    orderDateAdapter,
                    orderDateItems
            ).execute();
        } catch (Exception ex) {
            String msg = "" + ex;
        }
        scrollToPosition(selectedPosition);
    }

    /**
     * Unit counterpart of onRestoreDataFailed_orderDate.
     */
    @Override
    public void onRestoreDataFailed_pubUnit() {
        if (!isAdded()) return;
        try {
            if (pubUnitAdapter != null && pubUnitAdapter.getItems().size() > 0 && nextOffset > 0) {
                AlertUtil.showToastResourceDelay(
                        getBaseActivity()
                        , R.string.no_more_data
                        , 600
                );
            } else {
                showNoData();
            }
            new DataLoadTask<>(
                    this,
                    listView,
                    pubUnitAdapter,
                    pubUnitItems
            ).execute();
        } catch (Exception ex) {
            String msg = "" + ex;
        }
        scrollToPosition(selectedPosition);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 沒有scrolling 則排序點擊立即處理
        if (scrollState == SCROLL_STATE_IDLE) {
            // Read by onOrderDateClick and onPubUnitClick when they post their work.
            scrollDelayMs = 0;
        } else {
            // 有scrolling 則排序點擊延遲0.3 sec
            scrollDelayMs = 300;
        }
    }

    /**
     * Called when the article pager reaches its end. Nothing happens while any loader thread,
     * pendingThread or delayed append is active, and a call within 1000 ms of the last accepted
     * attempt is ignored.
     */
    @Override
    public void onViewPagerEnd(ArticlePagerFragment frag, int pos) {
        if (loaderThreads != null) {
            // 仍有載入中的thread則不處理
            if (loaderThreads[0] != null && loaderThreads[0].isAlive()) {
                return;
            } else if (loaderThreads[1] != null && loaderThreads[1].isAlive()) {
                return;
            } else if (loaderThreads[2] != null && loaderThreads[2].isAlive()) {
                return;
            }
        }
        // 以上的thread並不存在, 則check pending
        if (pendingThread != null && pendingThread.isAlive()) {
            return;
        } else if (delayedTask != null && delayedTask.hasMessage(TaskHandler.DEFAULT_CODE)) {
            return;
        }

        if (System.currentTimeMillis() - lastRefreshTime > 1000) {
            lastRefreshTime = System.currentTimeMillis();
            if (isOrderDateSelected()) {
                if (orderDateAdapter != null) {
                    // The next page starts after the rows already shown. It is pulled back to pos
                    // + 1 when pos lies inside them: an adapter count of 20 with pos 14 gives
                    // nextOffset 15.
                    nextOffset = orderDateAdapter.getCount();
                }
                if (pos < nextOffset) {
                    nextOffset = pos + 1;
                }
                if (isLoadingMore) {
                    // In offline mode, a network that is now reachable ends the call without
                    // loading. Otherwise the next 10 local rows are read and handed to the same
                    // pager.
                    if (isInternetAvailable()) { // 不巡使用原nextOffset
                        return;
                    }
                    // 背景巡下一頁10份
                    pendingThread = controller.loadBuyHisData(
                            controller.getRentStatus()
                            , false
                            , isOrderDateSelected()
                            , ascending
                            , nextOffset
                            , 10
                            , frag
                    );
                } else {
                    boolean isNetworkAvailable = isInternetAvailable();
                    if (!isNetworkAvailable) {
                        return;
                    }
                    // In online mode nothing loads without a network. With one, the download
                    // starts at nextOffset and its callbacks append into frag.
                    loaderThreads = controller.downloadBuyHisData(
                            controller.getCallFrom()
                            , false
                            , controller.getRentStatus()
                            , isOrderDateSelected()
                            , ascending
                            , nextOffset // 再下pos的頁
                            , frag
                    );
                }


            } else {
                // The unit view only recomputes nextOffset as rows times pubUnitPageFactor here,
                // so 7 rows give 21. No load is started from this branch.
                if (pubUnitAdapter != null) {
                    if (isLoadingMore) {
                        nextOffset = pubUnitAdapter.getCount() * pubUnitPageFactor;
                    } else {
                        nextOffset = pubUnitAdapter.getCount() * pubUnitPageFactor;
                    }
                }
            }
        }
    }

    /**
     * Pages strictly between the first and last store pos + 1 and the two end pages store pos
     * itself. With pageCount 10, pos 3 gives 4 while pos 0 and pos 9 stay as they are.
     */
    @Override
    public void onViewPagerSelected(int pageCount, int pos) {
        if (pos > 0 && pos < pageCount - 1) {
            selectedPosition = pos + 1;
        } else {
            selectedPosition = pos;
        }
        DataBean bean = null;
        // Records the click status of the item at pos. Any exception from the lookup or the call
        // is swallowed, so a missing item leaves only selectedPosition updated.
        try {
            if (isOrderDateSelected()) {
                if (orderDateAdapter != null) {
                    bean = orderDateAdapter.getItems().get(pos);
                    controller.updateListClickStatus(
                            "BuyHisOrderDate"
                            , bean.getPub_id()
                            , bean.getArticle_id()
                    );
                }
            } else {
                if (pubUnitAdapter != null) {
                    BuyHisPubUnitItem.DataBean bean2 = null;
                    bean2 = pubUnitAdapter.getItems().get(pos);
                    controller.updateListClickStatus(
                            "BuyHisPubUnit"
                            , bean2.getPub_id()
                    );
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Delay in milliseconds for sort-label taps, kept current by onScrollStateChanged.
     */
    public int scrollDelayMs = 0;

    /**
     * Does nothing before listView exists.
     */
    private void scrollToPosition(final int selectedPos) {
        if (listView != null) {
            // Focus is cleared and setSelection is queued with post, so the jump runs after the
            // current work on the UI thread rather than inside it.
            listView.getRefreshableView().clearFocus();
            listView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(selectedPos);
                }
            });
        }
    }

    /**
     * Any id other than order_date is treated as the unit label. The chosen view is passed to
     * PageUtil.disableTemporarily for 1000 ms.
     */
    private void flashSelectedLabel(int viewId) {
        TextView tv = null;
        if (viewId == R.id.order_date) {
            tv = (TextView) rootView.findViewById(R.id.order_date);
        } else {
            tv = (TextView) rootView.findViewById(R.id.pub_unit);
        }
        PageUtil.disableTemporarily(tv, 1000);
    }

    /**
     * With keepState true only the labels and arrow are redrawn, and the direction is kept.
     */
    private void updateSortArrow(boolean keepState, int sortCol) {
        if (!keepState) {
            // The first call always sets ascending (count 0 to 1). After that, direction flips
            // only when order date is tapped while it is already selected: 1 to 2 gives
            // descending, 2 to 3 gives ascending again.
            if (clickCount.get() == 0) {
                ascending = (clickCount.incrementAndGet() % 2 != 0);
            } else if (isOrderDateSelected()) {
                if (sortCol == R.id.order_date) {
                    ascending = (clickCount.incrementAndGet() % 2 != 0); // ASC, DESC
                }
            }
        }
        TextView tv = null;
        tv = (TextView) rootView.findViewById(R.id.order_date);
        // Exactly one label is selected, and the order-date flag is what isOrderDateSelected reads
        // afterwards.
        tv.setSelected((sortCol == R.id.order_date));
        tv = (TextView) rootView.findViewById(R.id.pub_unit);
        tv.setSelected((sortCol == R.id.pub_unit));
        ImageView arrow = (ImageView) rootView.findViewById(R.id.order_date_arrow);
        // One arrow view serves both views. The order-date view uses the _1 drawables and the unit
        // view the plain ones, and ascending shows the down triangle.
        if (sortCol == R.id.order_date) {
            // 往上往下取決於最新點到
            arrow.setImageResource(
                    (ascending) ?
                            R.drawable.icon_triangle_down_1
                            : R.drawable.icon_triangle_up_1
            );
        } else {
            // 往上往下取決於最新點到
            arrow.setImageResource(
                    (ascending) ?
                            R.drawable.icon_triangle_down
                            : R.drawable.icon_triangle_up
            );
        }

    }

    /**
     * Returns this so the listener can be set in the same expression as newInstance.
     */
    public BuyHisFragment setListener(BuyHisListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Packs the page number, rent status and caller into the arguments that onCreateView hands to
     * controller.readArguments.
     */
    public static BuyHisFragment newInstance(int pageNum,
                                             RentStatus rentStatus, BuyHisFragFrom callFrom) {
        Bundle args = new Bundle();
        args.putInt("current_page_num", pageNum); // 父layer no
        args.putSerializable("rent_status", rentStatus); // rent 與 buy history
        args.putSerializable("call_from", callFrom);
        BuyHisFragment fragment = new BuyHisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Row index to scroll back to after a restore. It is set by item clicks and by pager page
     * changes.
     */
    public int selectedPosition = 0;

    /**
     * Requires rootView to be inflated, since the only record of the current view is the
     * order-date label's selected flag.
     */
    private boolean isOrderDateSelected() {
        TextView orderDate = (TextView) rootView.findViewById(R.id.order_date);
        return orderDate.isSelected();
    }

    /**
     * 有已存狀態則依其份數重新載入, 否則從頭載入
     */
    private void restoreState(Bundle savedInstanceState) {
        // The bundle under frag_state is adopted only when no savedState is already held, so a
        // pending in-memory state wins.
        if (savedInstanceState != null && savedState == null) { // savedState不為null, 不需更新
            savedState = savedInstanceState.getBundle("frag_state");
        }

        if (savedState != null) { // 從上次存檔接著讀
            // A saved size can only grow. For order dates it becomes the backing list size when
            // that is larger.
            int lstSize = savedState.getInt("lst_list_size");
            boolean isOrderDateSel = savedState.getBoolean(ORDER_DATE_SEL_KEY);
            String msg = "preNextOffset: " + lstSize;
            msg = "isOrderDateSel_1: " + isOrderDateSel;
            msg = "isOrderDateSel_2: " + isOrderDateSelected();
            if (isOrderDateSel) {
                if (orderDateItems != null && lstSize < orderDateItems.size()) {
                    lstSize = orderDateItems.size();
                }
            } else {
                // For units the saved size, already multiplied, is compared with the raw row count
                // before multiplying. A saved 12 with 5 rows stays 12, while 20 rows give 60.
                if (pubUnitItems != null && lstSize < pubUnitItems.size()) {
                    lstSize = pubUnitItems.size() * pubUnitPageFactor;
                }
            }
            // Redraws the saved view without changing the direction, because keepState is true.
            updateSortArrow(true, (isOrderDateSel) ? R.id.order_date : R.id.pub_unit);
            msg = "limit: " + lstSize + ", gsize: " + pubUnitItems.size();
            // Reloads from offset 0 up to lstSize rows in a single request, so the list comes back
            // at its previous length. The results return through the restore callbacks.
            pendingThread = controller.loadBuyHisData(
                    controller.getRentStatus()
                    , true
                    , isOrderDateSel
                    , ascending
                    , nextOffset = 0 // 再下pos的頁
                    , lstSize // 再下取前x記
                    , null
            );
        } else { // 初次讀取, 從無到有
            // Fresh load. With a network it downloads in online mode; without one it switches to
            // offline mode and reads the first local page, 10 rows for order dates and 30 for
            // units.
            boolean isOrderDateSel = isOrderDateSelected();
            String key = "<11111";
            boolean isNetworkAvailable = isInternetAvailable();
            key = isOrderDateSel + key;
            if (isNetworkAvailable) {
                isLoadingMore = false;
                loaderThreads = controller.downloadBuyHisData(
                        controller.getCallFrom()
                        , true
                        , controller.getRentStatus()
                        , isOrderDateSel
                        , ascending
                        , nextOffset = 0 // 再下pos的頁
                        , null
                );
            } else {
                isLoadingMore = true;
                if (isOrderDateSel) {
                    pendingThread = controller.loadBuyHisData(
                            controller.getRentStatus()
                            , false
                            , isOrderDateSel
                            , ascending
                            , nextOffset = 0 // 再下pos的頁
                            , 10 // 再下取前x記
                            , null
                    );
                } else {
                    pendingThread = controller.loadBuyHisData(
                            controller.getRentStatus()
                            , false
                            , isOrderDateSel
                            , ascending
                            , nextOffset = 0 // 再下pos的頁
                            , 30 // 再下取前x記
                            , null
                    );
                }
            }
        }
        // 讀完後清除已存狀態
        savedState = null;
        String viewMsg = "onCreateView " + (getView() == null)
                + " " + (savedInstanceState == null);
    }

    private synchronized void showPubUnits(List<BuyHisPubUnitItem.DataBean> list) {
        TextView noData = (TextView) rootView.findViewById(R.id.layout_no_data);
        // The empty view is shown for a null or empty page and hidden otherwise.
        noData.setVisibility((list == null || list.size() == 0) ? View.VISIBLE : View.GONE);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);

        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        listView.setOnLastItemVisibleListener(this);
        listView.setOnScrollListener(this); // 捲動時間listener

        // The backing list is replaced rather than added to, so appends after a rebuild start from
        // this page only.
        pubUnitItems = new GenericLinkedList<>(BuyHisPubUnitItem.DataBean.class);
        pubUnitItems.addAll(list);
        // The adapter receives a de-duplicated copy, while the raw list keeps every row for later
        // appends.
        GenericLinkedList pubUnitItems2 = PageUtil.distinctCopy( // 去除重複
                pubUnitItems
                , BuyHisPubUnitItem.DataBean.class
        );
        pubUnitAdapter = new BuyHisPubUnitAdapter<>(
                getBaseActivity()
                , controller.getRentStatus()
                , isLoadingMore
                , pubUnitItems2
                , this);
        listView.setAdapter(pubUnitAdapter);
        // Ends any pull-to-refresh spinner that is still showing once the new adapter is set.
        listView.onRefreshComplete();
    }

    /**
     * Order-date counterpart of showPubUnits, differing only in the refreshing label and the
     * adapter type.
     */
    private synchronized void showOrderDates(List<DataBean> list) {
        TextView noData = (TextView) rootView.findViewById(R.id.layout_no_data);
        noData.setVisibility((list == null || list.size() == 0) ? View.VISIBLE : View.GONE);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);

        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more_article));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        listView.setOnLastItemVisibleListener(this);
        listView.setOnScrollListener(this); // 捲動時間listener

        // Starts the backing list afresh from this page so earlier rows are not carried into the
        // rebuilt list.
        orderDateItems = new GenericLinkedList<>(DataBean.class);
        orderDateItems.addAll(list);
        GenericLinkedList orderDateItems2 = PageUtil.distinctCopy( // 去除重複
                orderDateItems
                , DataBean.class
        );
        String msg = "";
        msg = "onLoadDataComplete_orderDate "
                + list.size() + " " + orderDateItems.size() + " " + orderDateItems2.size();
        // isLoadingMore is captured when the adapter is built, so a later mode change does not
        // reach this adapter.
        orderDateAdapter = new BuyHisOrderDateAdapter<DataBean>(
                getBaseActivity()
                , controller.getRentStatus()
                , isLoadingMore
                , orderDateItems2
                , this
        );
        listView.setAdapter(orderDateAdapter);
        listView.onRefreshComplete();
    }

    /**
     * @param list 可以為orderDate or pubUnit
     * @param <E>
     */
    @SuppressWarnings("unchecked")
    private synchronized <E> void createAndAddItems(boolean isLoadMore, boolean isOrderDate, List<E> list, ArticlePagerFragment pager) {
        // Appends a page to the backing list of the view given by isOrderDate, de-duplicates the
        // whole list and gives it to the current adapter. The caller must pass order-date rows
        // when isOrderDate is true and unit rows otherwise, since the casts are unchecked.
        String msg = "";
        msg = "list size: " + list.size() + "<<";
        // The reference is taken to the adapter current at this moment; an adapter rebuilt later
        // does not receive this page.
        if (isOrderDate) {
            orderDateAdapterRef = new WeakReference<BuyHisOrderDateAdapter<DataBean>>(orderDateAdapter);
        } else {
            pubUnitAdapterRef = new WeakReference<BuyHisPubUnitAdapter<BuyHisPubUnitItem.DataBean>>(pubUnitAdapter);
        }
        // An exception while appending is swallowed and the de-duplication below still runs on
        // whatever the list holds.
        try {
            if (isOrderDate) {
                orderDateItems.addAll((List<DataBean>) list);
                msg = "genericLinkedList size: " + orderDateItems.size() + "<<";
            } else {
                pubUnitItems.addAll((List<BuyHisPubUnitItem.DataBean>) list);
                msg = "genericLinkedList size: " + pubUnitItems.size() + "<<";
            }
        } catch (Exception ex) {
            msg = "" + ex;
        }
        if (isOrderDate) {
            try {
                GenericLinkedList orderDateItems2 = PageUtil.distinctCopy( // 去除重複
                        orderDateItems
                        , DataBean.class
                );
                // Stops before touching the list view when no adapter is referenced.
                if (orderDateAdapterRef == null) return;
                if (orderDateAdapterRef.get() == null) return;
                orderDateAdapterRef.get().setItems(orderDateItems2);
                listView.getRefreshableView().requestLayout();
                listView.onRefreshComplete();
                if (pager != null) {
                    // Hands the updated list to the open article pager so it can show the new
                    // pages.
                    pager.updateArticleList(orderDateAdapterRef.get().getItems());
                }
            } catch (Exception ex) {
                msg = "" + ex;
            }
        } else {
            try {
                GenericLinkedList pubUnitItems2 = PageUtil.distinctCopy( // 去除重複
                        pubUnitItems
                        , BuyHisPubUnitItem.DataBean.class
                );
                if (pubUnitAdapterRef == null) return;
                if (pubUnitAdapterRef.get() == null) return;
                pubUnitAdapterRef.get().setItems(pubUnitItems2);
                listView.getRefreshableView().requestLayout();
                listView.onRefreshComplete();
                if (pager != null) {
                    pager.updateArticleList(pubUnitAdapterRef.get().getItems());
                }
            } catch (Exception ex) {
                msg = "" + ex;
            }
        }
    }

    /**
     * 計時checkup
     */
    public void refreshIfStale(PullToRefreshBase<ListView> refreshView, int staleDelayMs) {
        // 手動上拉刷新可以做分頁
        boolean isOrderDateSel = isOrderDateSelected();
        // Accepts a paging attempt only after staleDelayMs has passed since the last one;
        // otherwise it redisplays. With a 2000 window and the last attempt 2.5 s ago it proceeds
        // and stamps the time.
        String key = nextOffset + "<nextOffset";
        key = isOrderDateSel + "<000000";
        if (System.currentTimeMillis() - lastRefreshTime > staleDelayMs) {
            lastRefreshTime = System.currentTimeMillis();
            // nextOffset is taken from the adapter's row count, times pubUnitPageFactor for units.
            // It keeps its old value when no adapter exists yet.
            if (isOrderDateSelected()) {
                if (orderDateAdapter != null) {
                    nextOffset = orderDateAdapter.getCount();
                }
            } else {
                if (pubUnitAdapter != null) {
                    if (isLoadingMore) {
                        nextOffset = pubUnitAdapter.getCount() * pubUnitPageFactor;
                    } else {
                        nextOffset = pubUnitAdapter.getCount() * pubUnitPageFactor;
                    }
                }
            }
            if (isLoadingMore) { // 未連接網路巡下一頁, 連接網路則重起讀
                // In offline mode a reachable network turns the request into a full pull-down
                // reload from offset zero.
                if (isInternetAvailable()) {
                    onPullDownToRefresh(refreshView); // 中途有網則重新讀取
                    return;
                }
                if (isOrderDateSel) {
                    // 巡下一頁10份
                    pendingThread = controller.loadBuyHisData(
                            controller.getRentStatus()
                            , false
                            , isOrderDateSel
                            , ascending
                            , nextOffset
                            , 10
                            , null
                    );
                } else {
                    // 巡下一頁30份
                    pendingThread = controller.loadBuyHisData(
                            controller.getRentStatus()
                            , false
                            , isOrderDateSel
                            , ascending
                            , nextOffset
                            , 30
                            , null
                    );
                }
            } else {
                // In online mode a missing network means redisplay only; otherwise the download
                // continues from nextOffset.
                boolean isNetworkAvailable = isInternetAvailable();
                if (!isNetworkAvailable) {
                    reloadCurrent();
                    return;
                }
                loaderThreads = controller.downloadBuyHisData(
                        controller.getCallFrom()
                        , false
                        , controller.getRentStatus()
                        , isOrderDateSel
                        , ascending
                        , nextOffset // 再下pos的頁
                        , null
                );
            }
        } else {
            reloadCurrent();
        }
    }

    /**
     * Appends through a new TaskHandler. Each call replaces the previous delayedTask, and nothing
     * happens before listView exists.
     */
    private synchronized <E> void loadItemsDelayed(
            final boolean isLoadMore
            , final boolean isOrderDateSel
            , final List<E> list
            , final ArticlePagerFragment pager
    ) {
        if (listView == null) {
            return;
        }
        delayedTask = new TaskHandler();
        // The append runs from the handler's DEFAULT_CODE message. onPullUpToRefresh and
        // onViewPagerEnd treat a pending message of that code as a load in progress.
        delayedTask.send(delayedTask.DEFAULT_CODE, new Runnable() {
            @Override
            public void run() {
                createAndAddItems(
                        isLoadMore,
                        isOrderDateSel,
                        list,
                        pager
                );
                // Half a second after the append, any DEFAULT_CODE messages still queued are
                // removed, so the busy check clears.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (delayedTask != null) {
                            delayedTask.removeMessages(delayedTask.DEFAULT_CODE);
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Detaches the adapter and shows the empty view. The backing lists and nextOffset are kept.
     */
    private void showNoData() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setAdapter(null);
        TextView noData = (TextView) rootView.findViewById(R.id.layout_no_data);
        noData.setVisibility(View.VISIBLE);
    }

    /**
     * Redisplays the selected view's adapter and backing list through DataLoadTask. It is the
     * fallback whenever a paging request is refused or no network is found.
     */
    private void reloadCurrent() {
        if (isOrderDateSelected()) {
            new DataLoadTask<>(
                    this,
                    listView,
                    orderDateAdapter,
                    orderDateItems
            ).execute();
        } else {
            new DataLoadTask<>(
                    this,
                    listView,
                    pubUnitAdapter,
                    pubUnitItems
            ).execute();
        }
    }

    /**
     * 取消所有載入
     */
    private void cancelLoading() {
        // Sets the presenter's shared cancel flag first, so work that checks it can stop without
        // an interrupt.
        if (controller != null && controller.cancelFlag != null) {
            controller.cancelFlag.set(true);

        }
        // loaderThreads holds exactly three slots from downloadBuyHisData. Each live slot is
        // interrupted and then cleared, so the busy checks elsewhere see no load.
        if (loaderThreads != null) {
            if (loaderThreads[0] != null) {
                loaderThreads[0].interrupt();
            }
            if (loaderThreads[1] != null) {
                loaderThreads[1].interrupt();
            }
            if (loaderThreads[2] != null) {
                loaderThreads[2].interrupt();
            }
            loaderThreads[0] = null;
            loaderThreads[1] = null;
            loaderThreads[2] = null;
            loaderThreads = null;
        }
        // The local-read thread is interrupted and dropped the same way.
        if (pendingThread != null) {
            pendingThread.interrupt();
            pendingThread = null;
        }
        // 直接清message
        if (delayedTask != null) {
            // Queued delayed appends are discarded, so no page lands after cancellation.
            delayedTask.removeCallbacksAndMessages(null);
            delayedTask = null;
        }
    }

}
