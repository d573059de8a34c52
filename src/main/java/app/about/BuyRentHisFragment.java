/*
 * Shows a user's buy history and rent history as two tabs, each backed by its own pull-to-refresh
 * list, and loads their rows in pages through BuyHisPresenter2. When online, a download runs
 * first; onDwnDataComplete_* then reads ten rows from local storage with loadBuyHisData2. When
 * offline, only the local read runs. Results arrive in onLoadDataComplete_* or
 * onRestoreDataComplete_*: with nextOffset at 0 they rebuild the list through setupBuyList or
 * setupRentList, and otherwise they append through loadPageAsync and appendData. The fields
 * loadThreads, pendingThread and refreshHandler mark work in flight, cancelLoads clears them, and
 * completion callbacks for the tab that is not selected are ignored.
 */
package app.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.enums.from.BuyHisFragFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.BuyHisAdptListener_buy;
import com.galdador.oner.interfaces.BuyHisAdptListener_rent;
import com.galdador.oner.interfaces.BuyHisListener;
import com.galdador.oner.interfaces.BuyHisPubListListener;
import com.galdador.oner.interfaces.PullRunnable;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.BuyHisOrderDateItem;
import com.galdador.oner.view.BuyRentHisView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;

import app.adapter.BuyHisBuyAdapter;
import app.adapter.RentOrderDateAdapter;
import app.common.AppUtils;
import app.fragment.StatefulFragment;
import app.task.DataLoadTask;
import app.task2.TaskHandler;
import app.ui.presenter.BuyHisPresenter2;
import util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BuyRentHisFragment
        extends StatefulFragment
        implements View.OnClickListener, BuyRentHisView,
        PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener, ArticleListener, ArticleViewPagerListener, BuyHisPubListListener, BuyHisAdptListener_buy, BuyHisAdptListener_rent, AbsListView.OnScrollListener {

    /**
     * Bundle key that records which tab was selected; createState writes it and restoreState reads
     * it back.
     */
    public static final String IS_BUY_SEL_KEY = "is_buy_sel";
    public View rootView;
    public PullToRefreshListView listView;
    public BuyHisBuyAdapter<BuyHisOrderDateItem.DataBean> buyAdapter;
    public RentOrderDateAdapter<BuyHisOrderDateItem.DataBean> rentAdapter;
    public BuyHisPresenter2 presenter;
    /**
     * Every buy row received so far; appendData adds each page here, while the adapter is always
     * handed the list built from it by PageUtil.distinctCopy, not this list itself.
     */
    public GenericLinkedList<BuyHisOrderDateItem.DataBean> buyItems = new GenericLinkedList<BuyHisOrderDateItem.DataBean>(BuyHisOrderDateItem.DataBean.class);
    public GenericLinkedList<BuyHisOrderDateItem.DataBean> rentItems = new GenericLinkedList<BuyHisOrderDateItem.DataBean>(BuyHisOrderDateItem.DataBean.class);
    /**
     * Offset of the page being requested. While it is 0, the next result rebuilds the list from
     * scratch; any other value makes the result append to the rows already shown.
     */
    public int nextOffset;
    /**
     * True when the rows came from the local store without a download; refreshWithDelay and
     * onViewPagerEnd pick their load path from it, and it is passed to each new adapter.
     */
    public boolean isLocalLoad;
    /**
     * Rebuilt from the adapter fields on each appendData call; if the referent is gone, appendData
     * returns before touching the list view.
     */
    public WeakReference<BuyHisBuyAdapter<BuyHisOrderDateItem.DataBean>> buyAdapterRef;
    public WeakReference<RentOrderDateAdapter<BuyHisOrderDateItem.DataBean>> rentAdapterRef;
    public BuyHisListener listener;
    /**
     * Row the list scrolls back to after the onRestoreData* callbacks; set by item clicks and by
     * onViewPagerSelected.
     */
    public int selectedPosition;
    public Handler handler = new Handler();
    /**
     * Reused load-more runnable. setDelayMs returns the same object, so one expression can both
     * configure it and pass it to removeCallbacks. The stored delay is the throttle window handed
     * to refreshWithDelay, not a posting delay.
     */
    public PullRunnable refreshRunnable = new PullRunnable() {

        private int delayMs;

        @Override
        public void run() {
            refreshWithDelay(listView, delayMs);
        }

        @Override
        public PullRunnable setDelayMs(int delayMs) {
            this.delayMs = delayMs;
            return this;
        }
    };
    /**
     * The parity of each counter sets its tab's sort order: odd means ascending. For example, the
     * first increment gives 1 and ascending, and the second gives 2 and descending.
     */
    public AtomicInteger buyToggleCount = new AtomicInteger();
    public AtomicInteger rentToggleCount = new AtomicInteger();
    public boolean buyAscending = true, rentAscending = true;
    /**
     * While this is false, updateTabs never changes either sort order, even for user clicks.
     */
    public boolean toggleEnabled = false;
    /**
     * Time of the last accepted load-more request; shared by refreshWithDelay and onViewPagerEnd
     * for throttling.
     */
    public long lastRefreshTime;
    /**
     * While this handler holds a DEFAULT_CODE message, a page append is in flight;
     * onPullUpToRefresh and onViewPagerEnd treat that as busy.
     */
    public TaskHandler refreshHandler;
    /**
     * 300 ms while the list is moving and 0 when it is idle; tab switches wait this long before
     * running.
     */
    public int scrollDelayMs = 0;
    /**
     * Threads returned by downloadBuyHisData; cancelLoads interrupts indices 0 to 2.
     */
    public Thread[] loadThreads;
    /**
     * Thread returned by the most recent loadBuyHisData2 call.
     */
    public Thread pendingThread;

    public BuyRentHisFragment() {
    }

    /**
     * Stops all loading work. It raises the presenter's loadingFlag, interrupts and drops the
     * download threads and the local-load thread, and removes every message from refreshHandler.
     * Once these fields are null, the busy checks in onPullUpToRefresh and onViewPagerEnd see the
     * fragment as idle again.
     */
    private void cancelLoads() {

        if (presenter != null && presenter.loadingFlag != null)
            presenter.loadingFlag.set(true);

        if (loadThreads != null) {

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

        if (pendingThread != null) {

            pendingThread.interrupt();
            pendingThread = null;

        }

        if (refreshHandler != null) {

            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;

        }

    }

    /**
     * The three argument keys are read back by presenter.restoreState(getArguments()) in
     * onCreateView.
     */
    public static BuyRentHisFragment newInstance(int curPage, RentStatus status, BuyHisFragFrom callFrom) {
        Bundle args = new Bundle();
        args.putInt("current_page_num", curPage);
        args.putSerializable("rent_status", status);
        args.putSerializable("call_from", callFrom);
        BuyRentHisFragment frag = new BuyRentHisFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Appends one page to the selected tab's item list and then swaps the adapter's contents for a
     * new distinct copy of that whole list. The list must hold DataBean items, because it is cast
     * unchecked. Exceptions are caught rather than thrown. When frag is given, the open article
     * pager receives the adapter's new items as well.
     */
    private synchronized <T> void appendData(boolean isLocalLoad, boolean isBuy, List<T> list, ArticlePagerFragment frag) {

        String msg = "list size: " + list.size() + "<<";

        if (isBuy) buyAdapterRef = new WeakReference<>(buyAdapter);
        else rentAdapterRef = new WeakReference<>(rentAdapter);

        try {

            if (isBuy) {
                buyItems.addAll((Collection<? extends BuyHisOrderDateItem.DataBean>) list);
                msg = "genericLinkedList size: " + buyItems.size() + "<<";
            } else {
                rentItems.addAll((Collection<? extends BuyHisOrderDateItem.DataBean>) list);
                msg = "genericLinkedList size: " + rentItems.size() + "<<";
            }

        } catch (Exception ex) {
            msg = ex + "";
        }

        if (isBuy) {

            try {

                // nextOffset is later taken from the adapter's count, which comes from this copy,
                // while createState saves buyItems.size(). The two counts are therefore taken from
                // different lists.
                GenericLinkedList<BuyHisOrderDateItem.DataBean> copyList =
                        PageUtil.distinctCopy(
                                buyItems,
                                BuyHisOrderDateItem.DataBean.class);

                if (buyAdapterRef == null) return;
                if (buyAdapterRef.get() == null) return;

                buyAdapterRef.get().setItems(copyList);
                listView.getRefreshableView().requestLayout();
                // Ends the pull-to-refresh indicator once the new rows are in place.
                listView.onRefreshComplete();
                // Keeps an open article pager in step with the rows just appended, so it can page
                // into them.
                if (frag != null) frag.updateArticleList(buyAdapterRef.get().getItems());

            } catch (Exception ex) {
                msg = ex + "";
            }

        } else {

            try {

                GenericLinkedList<BuyHisOrderDateItem.DataBean> copyList =
                        PageUtil.distinctCopy(
                                rentItems,
                                BuyHisOrderDateItem.DataBean.class);

                if (rentAdapterRef == null) return;
                if (rentAdapterRef.get() == null) return;

                rentAdapterRef.get().setItems(copyList);
                listView.getRefreshableView().requestLayout();
                listView.onRefreshComplete();
                if (frag != null) frag.updateArticleList(rentAdapterRef.get().getItems());

            } catch (Exception ex) {
                msg = ex + "";
            }

        }

    }

    /**
     * Starts the first load for the selected tab. With saved state, it reloads from local storage,
     * from offset 0, as many rows as the larger of the saved size and the rows still in memory.
     * With no saved state, it downloads the first page when online, or reads the first 10 local
     * rows when offline. savedState is cleared at the end, so later calls take the fresh-load
     * path.
     */
    private void restoreState(Bundle savedInstanceState) {

        // savedState is inherited; it is only taken from the bundle when it is not already set.
        if (savedInstanceState != null && savedState == null) {

            savedState = savedInstanceState.getBundle("frag_state");

        }

        if (savedState != null) {

            int preNextOffset = savedState.getInt("lst_list_size");
            boolean isBuySel = savedState.getBoolean(IS_BUY_SEL_KEY);

            String msg = "preNextOffset: " + preNextOffset;

            msg = "isBuySel_1: " + isBuySel;
            msg = "isBuySel_2: " + isBuyTabSelected();

            // Example: the saved size is 25 and buyItems still holds 30 rows, so limit becomes 30
            // and every row shown before comes back as a single page.
            int limit = preNextOffset;

            // Reload at least as many items as are already held in memory.
            if (isBuySel) {

                if (buyItems != null) {

                    if (limit < buyItems.size()) {

                        limit = buyItems.size();

                    }

                }

            } else {

                if (rentItems != null) {

                    if (limit < rentItems.size()) {

                        limit = rentItems.size();

                    }

                }

            }

            // Programmatic, so restoring the selected tab never flips its sort order.
            updateTabs(true, isBuySel ? R.id.already_buy : R.id.already_rent);

            Logger.newBuilder("limit: ", limit, ", gsize: ").append(rentItems.size()).toString();

            // Offset 0 routes the result to setupBuyList or setupRentList, which replace the list
            // rather than append to it.
            nextOffset = 0;
            pendingThread =
                    presenter
                            .loadBuyHisData2(
                                    isBuySel ? RentStatus.Buy : RentStatus.Rent,
                                    true, isBuySel,
                                    isBuySel ? buyAscending : rentAscending, 0, limit, null);

        } else {

            boolean initBuySel = isBuyTabSelected();

            String msg = initBuySel + "<11111";

            if (isInternetAvailable()) {

                isLocalLoad = false;

                nextOffset = 0;
                // The download's completion arrives in onDwnDataComplete_*, which then starts the
                // local read that fills the list.
                loadThreads =
                        presenter.downloadBuyHisData(
                                presenter.getCallFrom(),
                                true,
                                initBuySel ? RentStatus.Buy : RentStatus.Rent,
                                initBuySel,
                                initBuySel ? buyAscending : rentAscending, 0, null);

            } else {

                isLocalLoad = true;

                if (initBuySel) {

                    nextOffset = 0;
                    pendingThread =
                            presenter
                                    .loadBuyHisData2(RentStatus.Buy, false, initBuySel, buyAscending, 0, 10, null);

                } else {

                    nextOffset = 0;
                    pendingThread =
                            presenter
                                    .loadBuyHisData2(RentStatus.Rent, false, initBuySel, rentAscending, 0, 10, null);

                }


            }
        }

        savedState = null;

        Logger.newBuilder("onCreateView ").append(getView() == null).append(" ").append(savedInstanceState == null).toString();

    }

    /**
     * First-page path for the buy tab. It shows the no-data label when the data is null or empty,
     * re-wires the list view's listeners and labels, replaces buyItems with exactly this data, and
     * installs a new adapter over a distinct copy of it.
     */
    private synchronized void setupBuyList(List<BuyHisOrderDateItem.DataBean> data) {

        TextView layoutNoData = (TextView) rootView.findViewById(R.id.layout_no_data);
        layoutNoData.setVisibility(data == null || data.size() == 0 ? View.VISIBLE : View.GONE);

        listView = (PullToRefreshListView)
                rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView
                .getLoadingLayoutProxy()
                .setPullLabel(getString(R.string.pull_to_refresh));
        listView
                .getLoadingLayoutProxy()
                .setRefreshingLabel(getString(R.string.load_more_article));
        listView
                .getLoadingLayoutProxy()
                .setReleaseLabel(getString(R.string.release_to_update));
        listView
                .getLoadingLayoutProxy()
                .setLastUpdatedLabel(
                        getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity())
                );
        listView.setOnLastItemVisibleListener(this);
        listView.setOnScrollListener(this);

        // A new list, not an append, so rows from earlier pages are dropped whenever nextOffset is
        // 0.
        buyItems = new GenericLinkedList<>(BuyHisOrderDateItem.DataBean.class);
        buyItems.addAll(data);

        GenericLinkedList<BuyHisOrderDateItem.DataBean> copyList =
                PageUtil.distinctCopy(
                        buyItems,
                        BuyHisOrderDateItem.DataBean.class);

        String msg = "onLoadDataComplete_orderDate " +
                data.size() + " " +
                buyItems.size() + " " +
                copyList.size();

        // A new adapter each time; appendData takes its weak reference from this field, so it
        // always follows the latest adapter.
        buyAdapter = new BuyHisBuyAdapter<>(
                getBaseActivity(),
                RentStatus.Buy,
                isLocalLoad,
                copyList,
                this);

        listView.setAdapter(buyAdapter);
        listView.onRefreshComplete();
    }

    /**
     * Detaches the adapter and shows the no-data label; the adapter and item fields keep their
     * values.
     */
    private void resetEmptyList() {

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);

        listView.setAdapter(null);

        TextView layoutNoData = (TextView)
                rootView.findViewById(R.id.layout_no_data);

        layoutNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Rent-tab counterpart of setupBuyList; it fills rentItems and rentAdapter.
     */
    private synchronized void setupRentList(List<BuyHisOrderDateItem.DataBean> data) {

        TextView layoutNoData = (TextView) rootView.findViewById(R.id.layout_no_data);
        layoutNoData.setVisibility(data == null || data.size() == 0 ? View.VISIBLE : View.GONE);

        listView = (PullToRefreshListView)
                rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView
                .getLoadingLayoutProxy()
                .setPullLabel(getString(R.string.pull_to_refresh));
        listView
                .getLoadingLayoutProxy()
                .setRefreshingLabel(getString(R.string.load_more_article));
        listView
                .getLoadingLayoutProxy()
                .setReleaseLabel(getString(R.string.release_to_update));
        listView
                .getLoadingLayoutProxy()
                .setLastUpdatedLabel(
                        getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity())
                );
        listView.setOnLastItemVisibleListener(this);
        listView.setOnScrollListener(this);

        rentItems = new GenericLinkedList<>(BuyHisOrderDateItem.DataBean.class);
        rentItems.addAll(data);

        GenericLinkedList<BuyHisOrderDateItem.DataBean> copyList =
                PageUtil.distinctCopy(
                        rentItems,
                        BuyHisOrderDateItem.DataBean.class

                );

        rentAdapter = new RentOrderDateAdapter<>(
                getBaseActivity(),
                RentStatus.Rent,
                isLocalLoad,
                copyList,
                this);

        listView.setAdapter(rentAdapter);
        listView.onRefreshComplete();
    }

    /**
     * The selected state of the buy tab's text view decides which tab is active. Every callback
     * reads it at the moment it runs, so rootView must already be inflated.
     */
    private boolean isBuyTabSelected() {

        final TextView alreadyBuy = (TextView)
                rootView.findViewById(R.id.already_buy);

        return alreadyBuy.isSelected();
    }

    /**
     * Marks the clicked tab as selected, sets both sort arrows and refreshes the toolbar title. A
     * sort counter is bumped on a user click when it is still 0, or when its own tab was already
     * selected. isBuyTabSelected is read before the selection changes. Example: the buy tab is
     * selected and the user taps it again, so buyToggleCount goes from 1 to 2 and buyAscending
     * becomes false.
     */
    private void updateTabs(boolean isProgrammatic, int clickedTabId) {

        // A user click on the already selected tab flips its sort order.
        if (!isProgrammatic && toggleEnabled) {

            if (buyToggleCount.get() == 0 ||
                    (isBuyTabSelected() &&
                            clickedTabId == R.id.already_buy)) {

                buyAscending = (buyToggleCount.incrementAndGet() % 2) != 0;

            }

            if (rentToggleCount.get() == 0 ||
                    (!isBuyTabSelected() &&
                            clickedTabId == R.id.already_rent)) {

                rentAscending = (rentToggleCount.incrementAndGet() % 2) != 0;

            }

        }

        final TextView alreadyBuy =
                (TextView) rootView.findViewById(R.id.already_buy);
        final TextView alreadyRent =
                (TextView) rootView.findViewById(R.id.already_rent);

        alreadyBuy.setSelected(clickedTabId == R.id.already_buy);
        alreadyRent.setSelected(clickedTabId == R.id.already_rent);

        final ImageView
                iconDateArrow = (ImageView) rootView.findViewById(R.id.order_date_arrow1);
        final ImageView
                iconDateArrow2 = (ImageView) rootView.findViewById(R.id.order_date_arrow2);

        // The _1 drawables go on the selected tab's arrow and the plain ones on the other. An up
        // arrow means that tab's order is descending.
        if (clickedTabId == R.id.already_buy) {

            iconDateArrow.setImageResource(
                    !buyAscending ?
                            R.drawable.icon_triangle_up_1 :
                            R.drawable.icon_triangle_down_1
            );
            iconDateArrow2.setImageResource(
                    !rentAscending ?
                            R.drawable.icon_triangle_up :
                            R.drawable.icon_triangle_down
            );

        } else {

            iconDateArrow.setImageResource(
                    !buyAscending ?
                            R.drawable.icon_triangle_up :
                            R.drawable.icon_triangle_down
            );
            iconDateArrow2.setImageResource(
                    !rentAscending ?
                            R.drawable.icon_triangle_up_1 :
                            R.drawable.icon_triangle_down_1
            );

        }
        updateToolbar();
    }

    /**
     * Load-more entry point. A request passes only if more than delayMs has elapsed since
     * lastRefreshTime; otherwise startDataTask runs. nextOffset is taken from the current
     * adapter's count, so an adapter with 20 rows asks for rows from offset 20. In remote mode it
     * downloads the next page, or runs startDataTask when offline. In local mode, a network that
     * is now available triggers a full pull-down refresh; otherwise the next 10 local rows are
     * read.
     */
    public void refreshWithDelay(final PullToRefreshBase<ListView> refreshView, int delayMs) {

        boolean isBuyTabSelected = isBuyTabSelected();

        String msg = nextOffset + "<nextOffset";
        msg = isBuyTabSelected + "<000000";

        if ((System.currentTimeMillis() - lastRefreshTime) > delayMs) {

            lastRefreshTime = System.currentTimeMillis();

            if (isBuyTabSelected) {

                if (buyAdapter != null)
                    nextOffset = buyAdapter.getCount();

            } else {

                if (rentAdapter != null)
                    nextOffset = rentAdapter.getCount();

            }

            if (!isLocalLoad) {

                if (!isInternetAvailable()) {

                    startDataTask();

                    return;
                }

                loadThreads = presenter.downloadBuyHisData(
                        presenter.getCallFrom(),
                        false,
                        isBuyTabSelected ?
                                RentStatus.Buy :
                                RentStatus.Rent,
                        isBuyTabSelected,
                        isBuyTabSelected ?
                                buyAscending :
                                rentAscending,
                        nextOffset, null);

            } else {

                if (isInternetAvailable()) {

                    // Switches from local rows back to a fresh download from offset 0.
                    onPullDownToRefresh(refreshView);

                } else {

                    if (isBuyTabSelected) {

                        pendingThread =
                                presenter
                                        .loadBuyHisData2(RentStatus.Buy, false, isBuyTabSelected, buyAscending, nextOffset, 10, null);

                    } else {

                        pendingThread =
                                presenter
                                        .loadBuyHisData2(RentStatus.Rent, false, isBuyTabSelected, rentAscending, nextOffset, 10, null);

                    }

                }

            }

            return;
        }

        startDataTask();

    }

    /**
     * Cancels in-flight loads so no callback rewrites the list while the pager is open. It then
     * records the row, marks it as clicked and opens an ArticlePagerFragment over tabContainer,
     * starting at that row. This fragment serves as both the article listener and the pager
     * listener, so the pager's end and selection events come back to onViewPagerEnd and
     * onViewPagerSelected.
     */
    @Override
    public void onBuyItemClick(int position, BuyHisOrderDateItem.DataBean item) {

        cancelLoads();

        selectedPosition = position;

        presenter.updateListClickState("BuyHisOrderDate", item.getPub_id(), item.getArticle_id());
        String pageTitle = item.getArticle_title() + " " + item.getArticle_id();

        GenericLinkedList<BuyHisOrderDateItem.DataBean> list =
                buyAdapter.getItems();

        ArticlePagerFragment frag = ArticlePagerFragment.newInstance("BuyHisOrderDate_Buy", "");
        frag.setup(getBaseActivity(), rootView, presenter.getPageNum(), "", list, position,
                this, this);

        changeFragment(
                R.id.tabContainer,
                frag, true,
                ChgFragAnim.NONE);

    }

    @Override
    public void onClick(View v) {
        presenter.onViewClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The presenter must exist before restoreState, which issues its loads through it.
        presenter = new BuyHisPresenter2(getBaseActivity(), this);
        presenter.restoreState(getArguments());

        rootView = inflater.inflate(R.layout.frag_buy_rent_his, container, false);


        final ViewGroup alreadyBuyLin = (ViewGroup) rootView.findViewById(R.id.lin_already_buy);

        final ViewGroup alreadyRentLin = (ViewGroup) rootView.findViewById(R.id.lin_already_rent);

        final TextView alreadyBuy = (TextView) rootView.findViewById(R.id.already_buy);
        final TextView alreadyRent = (TextView) rootView.findViewById(R.id.already_rent);

        alreadyBuyLin.setOnClickListener(this);
        alreadyRentLin.setOnClickListener(this);

        alreadyBuy.setOnClickListener(this);
        alreadyRent.setOnClickListener(this);

        // Selects the buy tab as the default before restoreState reads which tab is selected; with
        // toggleEnabled false, this leaves the sort orders as they are.
        updateTabs(false, R.id.already_buy);

        updateToolbar();

        listView = (PullToRefreshListView)
                rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);

        restoreState(savedInstanceState);

        return rootView;
    }

    /**
     * Saves the number of rows held for the selected tab, counted from buyItems or rentItems,
     * together with which tab it is. restoreState uses that number as the lower bound of its
     * reload limit.
     */
    @Override
    public Bundle createState() {

        int nextOffset;

        boolean isBuyTabSelected = isBuyTabSelected();

        if (isBuyTabSelected) {

            nextOffset = buyItems == null ? 0 : buyItems.size();

        } else {

            nextOffset = rentItems == null ? 0 : rentItems.size();

        }

        String msg = "saveState size: " + nextOffset;

        Bundle state = new Bundle();
        state.putInt("lst_list_size", nextOffset);
        state.putBoolean(IS_BUY_SEL_KEY, isBuyTabSelected());

        return state;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops background threads and queued appends so none of them report back to a destroyed
        // fragment.
        cancelLoads();
    }

    /**
     * A finished download is not shown directly: its list is only logged, and the rows come from a
     * local read of 10 starting at nextOffset. A first page shows the progress dialog and passes
     * no pager. Later pages pass frag so an open pager receives them.
     */
    @Override
    public void onDwnDataComplete_buy(List<BuyHisOrderDateItem.DataBean> list, ArticlePagerFragment frag) {

        if (!isBuyTabSelected())
            return;

        String msg = list.size() + " <<";

        if (nextOffset == 0) {

            getBaseActivity().showProgDialog();

            pendingThread =
                    presenter
                            .loadBuyHisData2(RentStatus.Buy, false, true, buyAscending, nextOffset, 10, null);

        } else {

            pendingThread =
                    presenter
                            .loadBuyHisData2(RentStatus.Buy, false, true, buyAscending, nextOffset, 10, frag);

        }

    }

    @Override
    public void onDwnDataComplete_rent(List<BuyHisOrderDateItem.DataBean> list, ArticlePagerFragment frag) {

        String msg = list.size() + " <<";

        if (isBuyTabSelected()) {

            return;
        }

        if (nextOffset == 0) {

            getBaseActivity().showProgDialog();

            pendingThread =
                    presenter
                            .loadBuyHisData2(RentStatus.Rent, false, false, rentAscending, nextOffset, 10, null);

        } else {

            pendingThread =
                    presenter
                            .loadBuyHisData2(RentStatus.Rent, false, false, rentAscending, nextOffset, 10, frag);

        }

    }

    /**
     * When the list already has rows and this was a later page (nextOffset above 0), the failure
     * is reported as "no more articles". Otherwise the list is reset to the empty view. Either way
     * a DataLoadTask runs on the current adapter and items, and exceptions are logged.
     */
    @Override
    public void onDwnDataFailed_buy() {

        if (!isBuyTabSelected())
            return;

        try {

            boolean buyNoMore = buyAdapter == null ?
                    false :
                    buyAdapter.getItems().size() > 0 &&
                            nextOffset > 0;

            if (buyNoMore) {

                AlertUtil.showToastResourceDelay(getBaseActivity(),
                        R.string.no_more_article, 600);

            } else {

                resetEmptyList();

            }

            new DataLoadTask<>(
                    this,
                    listView,
                    buyAdapter,
                    buyItems).execute();

        } catch (Exception ex) {

            String msg = "";

            Logger.logException(ex, msg);

        }

    }

    @Override
    public void onDwnDataFailed_rent() {

        if (isBuyTabSelected())
            return;

        try {

            boolean rentNoMore = rentAdapter == null ?
                    false :
                    rentAdapter.getItems().size() > 0 &&
                            nextOffset > 0;

            if (rentNoMore) {

                AlertUtil.showToastResourceDelay(getBaseActivity(),
                        R.string.no_more_article, 600);

            } else {

                resetEmptyList();

            }

            new DataLoadTask<>(
                    this,
                    listView,
                    rentAdapter,
                    rentItems).execute();

        } catch (Exception ex) {

            String msg = "";

            Logger.logException(ex, msg);

        }

    }

    /**
     * Sets the adapter's flag to show whether the device is offline. It then reposts
     * refreshRunnable with a zero throttle, removing any pending copy first, so at most one
     * load-more request is queued.
     */
    @Override
    public void onLastItemVisible() {

        if (!isAdded()) {
            return;
        }

        if (isBuyTabSelected()) {

            if (buyAdapter != null)
                buyAdapter
                        .setFlag(
                                !AppUtils
                                        .isNetworkConnected(getBaseActivity())
                        );

        } else {

            if (rentAdapter != null)
                rentAdapter
                        .setEnabled(
                                !AppUtils
                                        .isNetworkConnected(getBaseActivity())
                        );

        }

        if (listView != null) {

            handler.removeCallbacks(refreshRunnable.setDelayMs(0));
            handler.postDelayed(refreshRunnable, 0);

        }

    }

    /**
     * Back action. It does nothing once rootView is null; otherwise it runs the main action, hides
     * the keyboard, removes one fragment and notifies the listener.
     */
    public void onLeftIconClick() {

        if (rootView == null)
            return;

        handleMainAction();

        PageUtil.hideKeyboard(
                getBaseActivity(),
                rootView);

        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);

        if (listener != null) {

            listener.onBuyHisLeftIconClick();

        }

    }

    /**
     * With nextOffset at 0 the list is rebuilt. A later page with rows is appended asynchronously.
     * An empty later page shows "no more articles" and runs a DataLoadTask instead.
     */
    @Override
    public void onLoadDataComplete_buy(List<BuyHisOrderDateItem.DataBean> dataBeen, ArticlePagerFragment frag) {

        if (!isBuyTabSelected())
            return;

        Logger.newBuilder("onLoadDataComplete_buy ")
                .append(dataBeen.size())
                .toString();

        if (nextOffset == 0) {

            setupBuyList(dataBeen);

        } else {

            if (dataBeen.size() > 0) {

                loadPageAsync(true, true, dataBeen, frag);

            } else {

                AlertUtil.showToastResourceDelay(getBaseActivity(),
                        R.string.no_more_article, 600);

                new DataLoadTask<>(
                        this,
                        listView,
                        buyAdapter,
                        buyItems).execute();

            }

        }

        Logger.appendValues(new StringBuilder(), nextOffset, "");

    }

    @Override
    public void onLoadDataComplete_rent(List<BuyHisOrderDateItem.DataBean> dataBeen, ArticlePagerFragment frag) {

        if (isBuyTabSelected())
            return;

        if (nextOffset == 0) {

            setupRentList(dataBeen);

        } else {

            if (dataBeen.size() > 0) {

                loadPageAsync(true, false, dataBeen, frag);

            } else {

                AlertUtil.showToastResourceDelay(getBaseActivity(),
                        R.string.no_more_article, 600);

                new DataLoadTask<>(
                        this,
                        listView,
                        rentAdapter,
                        rentItems).execute();

            }

        }

        Logger.appendValues(new StringBuilder(), nextOffset, "");

    }

    @Override
    public void onLoadDataFailed_buy() {

        try {

            boolean buyNoMore = buyAdapter == null ?
                    false :
                    buyAdapter.getItems().size() > 0 &&
                            nextOffset > 0;

            if (buyNoMore) {

                AlertUtil.showToastResourceDelay(getBaseActivity(),
                        R.string.no_more_article, 600);

            } else {

                resetEmptyList();

            }

            new DataLoadTask<>(
                    this,
                    listView,
                    buyAdapter,
                    buyItems).execute();

        } catch (Exception ex) {

            String msg = "";

            Logger.logException(ex, msg);

        }

    }

    @Override
    public void onLoadDataFailed_rent() {

        try {

            boolean rentNoMore = rentAdapter == null ?
                    false :
                    rentAdapter.getItems().size() > 0 &&
                            nextOffset > 0;

            if (rentNoMore) {

                AlertUtil.showToastResourceDelay(getBaseActivity(),
                        R.string.no_more_article, 600);

            } else {

                resetEmptyList();

            }

            new DataLoadTask<>(
                    this,
                    listView,
                    rentAdapter,
                    rentItems).execute();

        } catch (Exception ex) {

            String msg = "";

            Logger.logException(ex, msg);

        }

    }

    @Override
    public void onLoginAuthErr(String errCode, String msg) {

        if (!isAdded())
            return;

        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                doLogout(rootView);
            }
        });

    }

    /**
     * When online, it cancels everything, leaves local mode and restarts the download from offset
     * 0. The assignment inside the call resets nextOffset and passes 0 at the same time. When
     * offline, only startDataTask runs.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        if (isInternetAvailable()) {

            cancelLoads();
            isLocalLoad = false;

            loadThreads = presenter.downloadBuyHisData(
                    presenter.getCallFrom(),
                    true,
                    isBuyTabSelected() ?
                            RentStatus.Buy :
                            RentStatus.Rent,
                    isBuyTabSelected(),
                    isBuyTabSelected() ?
                            buyAscending :
                            rentAscending,
                    nextOffset = 0, null);

        } else {

            startDataTask();

        }

    }

    /**
     * When any download thread, local-load thread or queued append is still active, the request is
     * passed to startDataTask instead. Otherwise refreshWithDelay runs with a 2000 ms throttle, so
     * pull-ups within two seconds of the last accepted load also fall through to startDataTask.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        if ((loadThreads != null && (loadThreads[0] != null && loadThreads[0].isAlive())) ||
                (loadThreads != null && (loadThreads[1] != null && loadThreads[1].isAlive())) ||
                (loadThreads != null && (loadThreads[2] != null && loadThreads[2].isAlive())) ||
                (pendingThread != null && pendingThread.isAlive()) ||
                (refreshHandler != null && refreshHandler.hasMessage(TaskHandler.DEFAULT_CODE))) {

            startDataTask();

            return;
        }

        handler.removeCallbacks(refreshRunnable.setDelayMs(2000));
        handler.postDelayed(refreshRunnable, 0);

    }

    @Override
    public void onRentItemClick(int position, BuyHisOrderDateItem.DataBean item) {

        cancelLoads();

        selectedPosition = position;

        presenter.updateListClickState("BuyHisOrderDate", item.getPub_id(), item.getArticle_id());
        String pageTitle = item.getArticle_title() + " " + item.getArticle_id();

        GenericLinkedList<BuyHisOrderDateItem.DataBean> list =
                rentAdapter.getItems();

        ArticlePagerFragment frag = ArticlePagerFragment.newInstance("BuyHisOrderDate_Rent", "");
        frag.setup(getBaseActivity(), rootView, presenter.getPageNum(), "", list, position,
                this, this);

        changeFragment(
                R.id.tabContainer,
                frag, true,
                ChgFragAnim.NONE);

    }

    /**
     * Like onLoadDataComplete_buy, results are dropped when the buy tab is no longer selected.
     * Afterwards the list scrolls back to the row that opened the pager.
     */
    @Override
    public void onRestoreDataComplete_buy(List<BuyHisOrderDateItem.DataBean> dataBeen, ArticlePagerFragment frag) {

        if (!isAdded())
            return;

        if (!isBuyTabSelected())
            return;

        if (nextOffset == 0) {

            setupBuyList(dataBeen);

        } else {

            if (dataBeen.size() > 0) {

                // Passes the field isLocalLoad, where onLoadDataComplete_* passes true.
                loadPageAsync(isLocalLoad,
                        true,
                        dataBeen, frag);

            } else {

                AlertUtil.showToastResourceDelay(getBaseActivity(),
                        R.string.no_more_article, 600);

                new DataLoadTask<>(
                        this,
                        listView,
                        buyAdapter,
                        buyItems).execute();

            }

        }

        Logger.appendValues(new StringBuilder(), nextOffset, "");

        scrollToPosition(selectedPosition);

    }

    @Override
    public void onRestoreDataComplete_rent(List<BuyHisOrderDateItem.DataBean> dataBeen, ArticlePagerFragment frag) {

        if (!isAdded())
            return;

        if (isBuyTabSelected())
            return;

        if (nextOffset == 0) {

            setupRentList(dataBeen);

        } else {

            if (dataBeen.size() > 0) {

                loadPageAsync(isLocalLoad,
                        false,
                        dataBeen, frag);

            } else {

                AlertUtil.showToastResourceDelay(getBaseActivity(),
                        R.string.no_more_article, 600);

                new DataLoadTask<>(
                        this,
                        listView,
                        rentAdapter,
                        rentItems).execute();

            }

        }

        Logger.appendValues(new StringBuilder(), nextOffset, "");

        scrollToPosition(selectedPosition);

    }

    @Override
    public void onRestoreDataFailed_buy() {

        if (!isAdded())
            return;

        try {

            boolean buyNoMore = buyAdapter == null ?
                    false :
                    buyAdapter.getItems().size() > 0 &&
                            nextOffset > 0;

            if (buyNoMore) {

                AlertUtil.showToastResourceDelay(getBaseActivity(),
                        R.string.no_more_article, 600);

            } else {

                resetEmptyList();

            }

            new DataLoadTask<>(
                    this,
                    listView,
                    buyAdapter,
                    buyItems).execute();

        } catch (Exception ex) {

            String msg = "";

            Logger.logException(ex, msg);

        }

        scrollToPosition(selectedPosition);

    }

    @Override
    public void onRestoreDataFailed_rent() {

        if (!isAdded())
            return;

        try {

            boolean rentNoMore = rentAdapter == null ?
                    false :
                    rentAdapter.getItems().size() > 0 &&
                            nextOffset > 0;

            if (rentNoMore) {

                AlertUtil.showToastResourceDelay(getBaseActivity(),
                        R.string.no_more_article, 600);

            } else {

                resetEmptyList();

            }

            new DataLoadTask<>(
                    this,
                    listView,
                    rentAdapter,
                    rentItems).execute();

        } catch (Exception ex) {

            String msg = "";

            Logger.logException(ex, msg);

        }

        scrollToPosition(selectedPosition);

    }

    @Override
    public void onScroll(AbsListView absListView,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {

    }

    /**
     * Only the idle state clears the delay; flinging and touch-scrolling both set it to 300 ms.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView,
                                     int scrollState) {

        if (scrollState == SCROLL_STATE_IDLE) {

            scrollDelayMs = 0;

        } else {

            scrollDelayMs = 300;

        }

    }

    /**
     * The article pager reached its last page, so more rows are fetched for it. The request is
     * skipped while any load is busy or within 1000 ms of the last one. The offset is clamped to
     * the pager's end: with 30 rows in the adapter and endPosition 19, nextOffset becomes 20.
     * Remote mode downloads nothing when offline. Local mode reads nothing when online, unlike
     * refreshWithDelay. frag is passed so new rows reach the pager.
     */
    @Override
    public void onViewPagerEnd(final ArticlePagerFragment frag, int endPosition) {

        if ((loadThreads != null && (loadThreads[0] != null && loadThreads[0].isAlive())) ||

                (loadThreads != null && (loadThreads[1] != null && loadThreads[1].isAlive())) ||

                (loadThreads != null && (loadThreads[2] != null && loadThreads[2].isAlive())) ||

                (pendingThread != null && pendingThread.isAlive()) ||

                (refreshHandler != null && refreshHandler.hasMessage(TaskHandler.DEFAULT_CODE))) {

            return;
        }

        if ((System.currentTimeMillis() - lastRefreshTime) > 1000) {

            lastRefreshTime = System.currentTimeMillis();

            if (isBuyTabSelected()) {

                if (buyAdapter != null)
                    nextOffset = buyAdapter.getCount();

            } else {

                if (rentAdapter != null)
                    nextOffset = rentAdapter.getCount();

            }

            if (endPosition < nextOffset)
                nextOffset = endPosition + 1;

            if (!isLocalLoad) {

                if (!isInternetAvailable()) {

                    return;
                }

                loadThreads = presenter.downloadBuyHisData(
                        presenter.getCallFrom(),
                        false,
                        isBuyTabSelected() ?
                                RentStatus.Buy :
                                RentStatus.Rent,
                        isBuyTabSelected(),
                        isBuyTabSelected() ?
                                buyAscending :
                                rentAscending,
                        nextOffset, frag);

            } else {

                if (isInternetAvailable()) {

                    return;

                }

                pendingThread =
                        presenter
                                .loadBuyHisData2(isBuyTabSelected() ? RentStatus.Buy : RentStatus.Rent, false, isBuyTabSelected(), isBuyTabSelected() ? buyAscending : rentAscending, nextOffset, 10, frag);

            }

        }

    }

    @Override
    public void onViewPagerSelected(int size, int pos) {

        // Interior pages store the next index and the first and last pages store their own.
        // Example with size 10: pos 0 gives 0, pos 4 gives 5 and pos 9 gives 9.
        selectedPosition = pos > 0 && pos < (size - 1) ? pos + 1 : pos;

        // Marks the shown item as clicked; an index outside the adapter's list is caught and
        // logged.
        try {

            if (isBuyTabSelected()) {

                if (buyAdapter != null) {

                    BuyHisOrderDateItem.DataBean item =
                            buyAdapter.getItems().get(pos);

                    presenter.updateListClickState("BuyHisOrderDate",
                            item.getPub_id(),
                            item.getArticle_id());

                }

            } else {

                if (rentAdapter != null) {

                    BuyHisOrderDateItem.DataBean item =
                            rentAdapter.getItems().get(pos);

                    presenter.updateListClickState("BuyHisOrderDate",
                            item.getPub_id(),
                            item.getArticle_id());

                }

            }

        } catch (Exception ex) {

            String msg = "";

            Logger.logException(ex, msg);

        }

    }

    @Override
    public void onBuyClick() {

        // Waits scrollDelayMs so a switch during scrolling runs after 300 ms. The tab is disabled
        // for one second, its selection is applied as a user click (which may flip its sort
        // order), the list is emptied, and restoreState(null) starts the tab's first load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                flashTab(R.id.already_buy);
                updateTabs(false, R.id.already_buy);
                resetEmptyList();
                restoreState(null);

            }
        }, scrollDelayMs);


    }

    @Override
    public void onRentClick() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                flashTab(R.id.already_rent);
                updateTabs(false, R.id.already_rent);
                resetEmptyList();
                restoreState(null);

            }
        }, scrollDelayMs);

    }

    /**
     * Disables the chosen tab's text view for 1000 ms through PageUtil.disableTemporarily, so
     * quick repeated taps cannot start overlapping reloads.
     */
    private void flashTab(int tabId) {

        if (tabId == R.id.already_buy) {

            PageUtil.disableTemporarily(
                    (TextView) rootView.findViewById(R.id.already_buy),
                    1000L);

        } else {

            PageUtil.disableTemporarily(
                    ((TextView) rootView.
                            findViewById(R.id.already_rent)),
                    1000L);

        }

    }

    /**
     * Returning from a child screen puts this fragment's toolbar and title back.
     */
    @Override
    public void onBuyHisPubListLeftIconClick() {
        updateToolbar();
    }

    @Override
    public void onArticleLeftIconClick(ArticleItem.ArticleBean articleBean) {
        updateToolbar();
    }

    /**
     * The selection is posted, so it applies after the list has processed the adapter just set.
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

    /**
     * Queues appendData on a new TaskHandler under DEFAULT_CODE, replacing the previous handler
     * field. The message stays pending until 500 ms after the append runs, so the busy checks
     * block further page requests during that window.
     */
    private synchronized <T> void loadPageAsync(final boolean isLocalLoad, final boolean isBuy, final List<T> list, final ArticlePagerFragment frag) {

        if (listView != null) {

            refreshHandler = new TaskHandler();
            refreshHandler.send(TaskHandler.DEFAULT_CODE,
                    new Runnable() {
                        @Override
                        public void run() {

                            appendData(isLocalLoad, isBuy, list, frag);

                            // Clear the pending marker so further pages may be requested.
                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (refreshHandler != null)
                                        refreshHandler.removeMessages(TaskHandler.DEFAULT_CODE);

                                }
                            }, 500);

                        }
                    });

        }

    }

    /**
     * Runs a DataLoadTask over the selected tab's list view, adapter and items. It is the fallback
     * when a request is throttled, offline or blocked by work in flight.
     */
    private void startDataTask() {

        if (isBuyTabSelected()) {

            new DataLoadTask<>(
                    this,
                    listView,
                    buyAdapter,
                    buyItems).execute();

        } else {

            new DataLoadTask<>(
                    this,
                    listView,
                    rentAdapter,
                    rentItems).execute();

        }

    }

    /**
     * Sets the back icon and inflates the toolbar views, then titles the toolbar by the selected
     * tab. No title is set when inflateToolbarViews returns null.
     */
    public void updateToolbar() {
        ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, leftIconListener);
        View[] rst = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_buyhis, R.layout.layout_head_text);
        if (rst != null) {
            TextView mLayoutTitle = (TextView) (rst[1].findViewById(R.id.toolbar_title));
            mLayoutTitle.setText(
                    isBuyTabSelected() ? R.string.purchased_his_article : R.string.rent_his_article);
        }
    }

    public View.OnClickListener leftIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };

    /**
     * Returns this so it can be chained after newInstance; the listener is told when the back icon
     * is used.
     */
    public BuyRentHisFragment setListener(BuyHisListener listener) {
        this.listener = listener;
        return this;
    }
}
