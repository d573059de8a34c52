/*
 * Shows the user's subscribed sections in a pull-to-refresh grid and routes them to the section
 * list, add and delete screens. A SubsSectionPresenter built in onCreateView fetches the data,
 * either by network download or by a local load. Its result callbacks all share one rule: at
 * offset 0 the list is replaced through showList, a non-empty later page is appended through
 * appendList, and an empty later page means no more data. offset always counts the items received
 * so far. When a child screen returns, it calls back here, and createState stores the list size
 * and restore flag in savedState; restoreState later reads them to reload or refresh.
 */
package app.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.SubsAddFragFrom;
import com.galdador.oner.enums.from.SubsDelFragFrom;
import com.galdador.oner.enums.from.SubsSectionFragFrom;
import com.galdador.oner.enums.from.SubsSectionListFrom;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.interfaces.SubsAddListener;
import com.galdador.oner.interfaces.SubsDelListener;
import com.galdador.oner.interfaces.SubsSectionAdptListener;
import com.galdador.oner.interfaces.SubsSectionListListener;
import com.galdador.oner.interfaces.SubsSectionListener;
import com.galdador.oner.model.load.SubsSectionItem;
import com.galdador.oner.view.SubsView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.util.common.AlertUtil;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.sys.SysPrefer;

import app.adapter.SubsSectionAdapter;
import app.common.AppUtils;
import app.fragment.StatefulFragment;
import app.task.DataLoadTask;
import app.ui.presenter.SubsSectionPresenter;
import lib.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 我的訂閱類別
 */
public class SubsFragment<T> extends StatefulFragment implements View.OnClickListener,
        SubsView,
        PullToRefreshBase.OnRefreshListener2<GridView>,
        PullToRefreshBase.OnLastItemVisibleListener,
        SubsSectionAdptListener, SubsAddListener, SubsDelListener,
        SubsSectionListListener {
    /**
     * Bundle key for the restoreData flag; createState writes it and restoreState reads it back to
     * decide whether to reload the list.
     */
    public final static String RESTORE_DATA_KEY = "is_restore_data";
    public View rootView;
    public SubsSectionPresenter loader;
    /**
     * Time in milliseconds of the last accepted pull-up; onPullUpToRefresh ignores pulls within
     * 1000 ms of it.
     */
    public long lastPullTime;
    /**
     * Recreated on every appendList call; if the adapter has been garbage collected, the append
     * updates dataList but not the grid.
     */
    public WeakReference<SubsSectionAdapter<SubsSectionItem.DataBean>> adapterRef;
    public PullToRefreshGridView gridView;
    public SubsSectionAdapter<SubsSectionItem.DataBean> adapter;
    /**
     * Start index for the next page, equal to the items received since the last reset to 0; a
     * first page of 20 items leaves it at 20.
     */
    public int offset;
    /**
     * Holds every item received; adapters are given a separate copy of it, never this list itself.
     */
    public GenericLinkedList<SubsSectionItem.DataBean> dataList = new GenericLinkedList<>(SubsSectionItem.DataBean.class);
    /**
     * True when the first load was local because there was no network; it is passed to each new
     * adapter and makes pull-up switch to a network refresh once a connection exists.
     */
    public boolean pullUpMode;
    /**
     * Grid index of the last clicked item; the restore callbacks scroll back to it.
     */
    public int position;//滾動到指定位置
    public TAB tab;
    public SubsSectionListener listener;
    /**
     * Copied into the saved state; when false, restoreState skips its reload because the returning
     * path starts its own refresh.
     */
    public boolean restoreData = true;//true＝還原資料。false＝更新資料。

    /**
     * Static accessor used by the inner Runnable, so it reads whichever gridView the field holds
     * when the Runnable runs.
     */
    public static PullToRefreshGridView getGridView(SubsFragment fragment) {
        return fragment.gridView;
    }

    /**
     * Static accessor used by the logout dialog callback to reach the root view.
     */
    public static View getRootView(SubsFragment fragment) {
        return fragment.rootView;
    }

    /**
     * Save the state of the fragment (will be restored in onCreateView).
     *
     * @return saved state
     */
    @Override
    public Bundle createState() {
        // The list size is saved under "lst_list_size" and later used as the number of items to
        // reload; a null list saves 0.
        int size = dataList == null ? 0 : dataList.size();
        String log = "saveState size: " + size;
        Bundle state = new Bundle();
        state.putInt("lst_list_size", size);
        state.putBoolean(RESTORE_DATA_KEY, restoreData);
        return state;
    }

    /**
     * Setup toolbar.
     */
    public void setupToolbar() {
        ((MainActivity) getBaseActivity()).setupDrawerToggle();
        // Index 0 of the returned array holds the left settings icon and index 1 the title; when
        // null is returned, setup is skipped.
        View[] toolbarViews = ((MainActivity) getBaseActivity())
                .inflateToolbarViews(R.layout.layout_toolbar_subs, R.layout.layout_head_text);

        if (null != toolbarViews) {
            //左側圖示: 設定/關閉
            ImageView imgSett = toolbarViews[0].findViewById(R.id.img_sett);
            // Clicks go to onClick, which passes them to the presenter.
            imgSett.setOnClickListener(this);

            //中間: 我的訂閱
            TextView titleTxtv = toolbarViews[1].findViewById(R.id.toolbar_title);
            titleTxtv.setText(R.string.my_subs);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_subs, container, false);

        // create the presenter instance
        loader = new SubsSectionPresenter(getBaseActivity(), this);
        // The arguments come from newInstance and carry the "current_page_num" and "call_from"
        // values.
        loader.readArguments(getArguments());
        // Kept so that selectTab can reselect this tab when a child screen returns.
        tab = getCurrentTab();

        // load components
        setupToolbar();//Setup toolbar.

        // The grid must be found before resetAdapter, which calls setAdapter on it.
        gridView = rootView.findViewById(R.id.pull_to_refresh_gridview);
        gridView.setOnRefreshListener(this);
        resetAdapter();

        // Only a logged-in user triggers any load; otherwise a toast is shown and the grid keeps
        // its empty adapter.
        if (isLoggedIn()) {
            restoreState(savedInstanceState);//restore savedState
        } else {
            // queue the error handler
            AlertUtil.showToastResource(getContext(), R.string.not_login);
        }
        return rootView;
    }

    /**
     * Detaches the grid's adapter and hides the no-data view.
     */
    private void initViews() {
        gridView = rootView.findViewById(R.id.pull_to_refresh_gridview);
        gridView.setAdapter(null);

        TextView emptyLayout = rootView.findViewById(R.id.layout_no_data);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Installs an empty adapter built with the current pullUpMode, stops any refresh indicator and
     * hides the no-data view.
     */
    private void resetAdapter() {
        GenericLinkedList<SubsSectionItem.DataBean> emptyList = new GenericLinkedList<>(SubsSectionItem.DataBean.class);
        adapter = new SubsSectionAdapter<>(getBaseActivity(), pullUpMode, emptyList, this);
        gridView.setAdapter(adapter);
        gridView.onRefreshComplete();
        TextView emptyLayout = rootView.findViewById(R.id.layout_no_data);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // When offline or logged out, no request is made; a DataLoadTask is queued with the
        // current grid, adapter and list instead.
        if (!isInternetAvailable()) {
            //error handler
            new DataLoadTask<>(this, gridView, adapter, dataList).execute();
            return;
        }

        // not logged in
        if (!isLoggedIn()) {
            // queue the error handler
            new DataLoadTask<>(this, gridView, adapter, dataList).execute();
            return;
        }

        // A pull-down restarts from offset 0 over the network, so the completion callback replaces
        // the list instead of appending.
        pullUpMode = false;
        offset = 0;
        loader.downloadSubsSectionData(loader.getCallFrom(), offset, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // ignore pulls that come within a second of the last one
        if (System.currentTimeMillis() - lastPullTime > 1000) {
            lastPullTime = System.currentTimeMillis();
            // The list came from the network, so the next page is downloaded from the current
            // offset.
            if (!pullUpMode) {
                if (!isInternetAvailable()) {
                    //error handler
                    new DataLoadTask<>(this, gridView, adapter, dataList).execute();
                    return;
                }
                loader.downloadSubsSectionData(loader.getCallFrom(), offset, null);
            } else {
                // The list came from a local load: online, this becomes a full pull-down refresh,
                // which clears pullUpMode and offset; offline, the next local batch of 100 items
                // is loaded from offset.
                if (isInternetAvailable()) {
                    onPullDownToRefresh(refreshView);
                    return;
                } else {
                    loader.loadSubsSectionData(false, offset, 100, null);
                }
            }
        } else {
            //error handler
            new DataLoadTask<>(this, gridView, adapter, dataList).execute();
        }
    }

    @Override
    public void onLoadDataComplete(List<SubsSectionItem.DataBean> dataBeansList, ArticlePagerFragment actionProcessListener) {
        // The callback can arrive after the fragment is detached, when the activity and views are
        // no longer available.
        if (!isAdded()) {
            return;
        }

        // Example: offset 0 with 20 items gives showList and offset 20; then 15 items are
        // appended, giving 35; then 0 items show the delayed toast and offset stays at 35.
        if (offset == 0) {
            showList(dataBeansList);
        } else if (dataBeansList.size() > 0) {
            appendList(dataBeansList, actionProcessListener);
        } else {
            // there is no more data
            AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            new DataLoadTask<>(this, gridView, adapter, dataList).execute();
        }
        offset += dataBeansList.size();
        Logger.append(new StringBuilder(), offset, "");
    }

    @Override
    public void onDwnDataComplete(List<SubsSectionItem.DataBean> dataBeansList, ArticlePagerFragment actionProcessListener) {
        // Unlike the load callback, exceptions here are caught and logged, and a first page also
        // calls resetMainState before the list is replaced.
        try {
            if (offset == 0) {
                resetMainState();
                showList(dataBeansList);
            } else if (dataBeansList.size() > 0) {
                appendList(dataBeansList, actionProcessListener);
            } else {
                // there is no more data
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                new DataLoadTask<>(this, gridView, adapter, dataList).execute();
            }
            offset += dataBeansList.size();
            String log = "" + offset;
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    @Override
    public void onLoadDataFailed() {
        if (!isAdded()) {
            return;
        }
        // queue the error handler
        try {
            // Items already shown while paging (offset > 0) are kept and reported as the end of
            // the data; otherwise the grid is reset to an empty adapter.
            if (adapter != null && adapter.getItems().size() > 0 && offset > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            } else {
                resetAdapter();
            }
            new DataLoadTask<>(this, gridView, adapter, dataList).execute();
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    @Override
    public void onDwnDataFailed() {
        // queue the error handler
        new DataLoadTask<>(this, gridView, adapter, dataList).execute();
    }

    @Override
    public void onRestoreDataComplete(List<SubsSectionItem.DataBean> dataBeansList, ArticlePagerFragment actionProcessListener) {
        if (!isAdded()) {
            return;
        }

        if (offset == 0) {
            showList(dataBeansList);
        } else if (dataBeansList.size() > 0) {
            appendList(dataBeansList, actionProcessListener);
        } else {
            // there is no more data
            AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            new DataLoadTask<>(this, gridView, adapter, dataList).execute();
        }
        offset += dataBeansList.size();
        Logger.builder("nextOffset: ").append(offset).toString();
        // After a restore, the grid returns to the item the user last clicked.
        scrollToPosition(position);
    }

    @Override
    public void onRestoreDataFailed() {
        if (!isAdded()) {
            return;
        }
        try {
            if (adapter != null && adapter.getItems().size() > 0 && offset > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            } else {
                resetAdapter();
            }
            new DataLoadTask<>(this, gridView, adapter, dataList).execute();
        } catch (Exception e) {
            Logger.error(e, "");
        }
        // Scrolling runs after a failure as well, so the position is reapplied whichever branch
        // ran.
        scrollToPosition(position);
    }

    /**
     * onLastItemVisible
     */
    @Override
    public void onLastItemVisible() {
        if (!isAdded()) {
            return;
        }

        if (null != adapter) {
            // The adapter flag is true exactly when there is no network connection.
            boolean flag = !AppUtils.isNetworkConnected(getBaseActivity());
            adapter.setFlag(flag);
        }

        if (null != gridView) {
            // Reaching the last item is treated as a pull-up, so the same one-second throttle
            // applies.
            onPullUpToRefresh(gridView);
        }
    }

    @Override
    public void onItemClick(int item, SubsSectionItem.DataBean subsItemComplete) {
        String log = item + " " + subsItemComplete.getChannel_title() + " " + subsItemComplete.getChannel_id();
        this.position = item;
        unhoverTab();
        // Opens the section list in the tab container with this fragment as its listener; closing
        // it calls onSubsSectionListLeftIconClick.
        changeFragment(
                R.id.tabContainer, SubsSectionListFragment.newInstance(loader.getCurrentPageNum(),
                        SubsSectionListFrom.SubsSectionFrag, subsItemComplete.getChannel_id(), subsItemComplete.getChannel_title())
                        .setSubsSectionListListener(this), true, ChgFragAnim.NONE);
    }

    @Override
    public void onAddClick(int item, int subsCount) {
        String log = "" + item;
        // Offline, the click is ignored without any message.
        if (!isInternetAvailable()) {
            return;
        }
        if (!isLoggedIn()) {
            showLoginDialog(getContext(), UnLoginFragFrom.SubsSectionFrag.init());
            return;
        }
        // The limit depends on the member type, and a limit of 0 or less means no cap. With a
        // limit of 10 and 10 subscriptions the add screen is blocked and the formatted message
        // shows 10.
        int subsLimit = SysPrefer.getSubsLimit(getContext(), SysPrefer.getMemberType(getContext()));
        if (subsLimit > 0 && subsCount >= subsLimit) {
            String message = String.format(getString(R.string.subs_exceed), "" + subsLimit);
            AlertUtil.showToastText(getBaseActivity(), message);
            return;
        }
        this.position = item;
        unhoverTab();
        // The add screen receives the limit and current count, and reports back through
        // onSubsAddLeftIconClick.
        changeFragment(
                R.id.tabContainer, SubsAddFragment.newInstance(loader.getCurrentPageNum(),
                        SubsAddFragFrom.SubsSectionFrag, subsLimit, subsCount)
                        .setListener((SubsAddListener) this), true, ChgFragAnim.NONE);
    }

    @Override
    public void onDelClick() {
        if (!isInternetAvailable()) {
            return;
        }
        if (!isLoggedIn()) {
            showLoginDialog(getContext(), UnLoginFragFrom.SubsSectionFrag.init());
            return;
        }
        // An empty list means there is nothing to delete; a null list skips this check.
        if (dataList != null && dataList.size() == 0) {
            AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_add_subs, 600);
            return;
        }
        unhoverTab();
        changeFragment(
                R.id.tabContainer, SubsDelFragment.newInstance(loader.getCurrentPageNum(),
                        SubsDelFragFrom.SubsSectionFrag)
                        .setListener((SubsDelListener) this), true, ChgFragAnim.NONE);
    }

    @Override
    public void onSubsAddLeftIconClick(boolean returnFrag) {
        // Does nothing while a drawer fragment is in the foreground.
        if (isOneOfDrawer(getForegroundFragment())) {
            return;
        }
        selectTab(tab, null);
        // returnFrag true means the subscriptions may have changed: the list is refetched, not
        // restored. The flag is set before createState so the saved bundle carries it.
        restoreData = !returnFrag;
        // The state is saved before the list is cleared, so it records the size before clearing.
        savedState = createState();//save state
        if (returnFrag) {
            dataList.clear();
            resetAdapter();
            // The grid is found again before the refresh that starts the download from offset 0.
            gridView = rootView.findViewById(R.id.pull_to_refresh_gridview);
            onPullDownToRefresh(gridView);
        }
    }

    @Override
    public void onSubsDelLeftIconClick(boolean returnFrag) {
        if (isOneOfDrawer(getForegroundFragment())) {
            return;
        }
        selectTab(tab, null);
        // Same rules as onSubsAddLeftIconClick, used when returning from the delete screen.
        restoreData = !returnFrag;
        savedState = createState();//save state
        if (returnFrag) {
            dataList.clear();
            resetAdapter();
            gridView = rootView.findViewById(R.id.pull_to_refresh_gridview);
            onPullDownToRefresh(gridView);
        }
    }

    @Override
    public void onSubsSectionListLeftIconClick() {
        if (isOneOfDrawer(getForegroundFragment())) {
            return;
        }
        selectTab(tab, null);
        // Viewing a section's list changes no subscriptions, so the list is always restored.
        restoreData = true;
        savedState = createState();//save state
    }

    /**
     * On left icon click.
     */
    public void onLeftIconClick() {
        handleMainAction();
        if (rootView != null) {
            PageUtil.hideKeyboard(getBaseActivity(), rootView);
        }
        // Opened as a tab, the fragment returns to the home tab; opened from elsewhere, it asks
        // the host to remove one fragment.
        if (loader.getCallFrom() == SubsSectionFragFrom.Tab) {
            clickTab(TAB.HomeTab);
        } else {
            getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
        }

        if (null != listener) {
            listener.onSubsSectionLeftIconClick();
        }
    }

    @Override
    public void onClick(View view) {
        // All view clicks, including the toolbar settings icon, are handled by the presenter.
        loader.onClick(view);
    }

    /* ==============================  */
    /* == Factory and View Methods ==  */
    /* == ======================== ==  */

    /**
     * A static factory method
     *
     * @param srcPageNum call page
     * @param callFrom   call from
     * @return SubsFragment
     */
    public static SubsFragment newInstance(int srcPageNum,
                                           SubsSectionFragFrom callFrom) {
        // These keys are the ones the presenter reads in onCreateView.
        Bundle args = new Bundle();
        args.putInt("current_page_num", srcPageNum);
        args.putSerializable("call_from", callFrom);
        SubsFragment fragment = new SubsFragment<>();
        fragment.setArguments(args);
        return fragment;
    }

    private void scrollToPosition(final int position) {
        if (gridView != null) {
            // The selection is posted so it runs after the pending layout pass, once the newly set
            // adapter has laid out its rows.
            gridView.getRefreshableView().clearFocus();
            gridView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    getGridView(SubsFragment.this).getRefreshableView().setSelection(position);
                }
            });
        }
    }

    private void restoreState(Bundle state) {
        // A savedState already set in memory, such as by a child screen returning, wins over the
        // system bundle, which is read from "frag_state" only when none is set.
        if (state != null && savedState == null) {//restore savedState
            savedState = state.getBundle("frag_state");
        }

        if (savedState != null) {
            // Number of items to reload, raised to the in-memory list size when that is larger: a
            // saved 20 with 35 items held reloads 35.
            int preNextOffset = savedState.getInt("lst_list_size");
            // This local value hides the field of the same name.
            boolean restoreData = savedState.getBoolean(RESTORE_DATA_KEY);
            String offsetLog = "preNextOffset: " + preNextOffset;
            String restoreLog = RESTORE_DATA_KEY + ": " + restoreData;

            if (dataList != null && preNextOffset < dataList.size()) {
                preNextOffset = dataList.size();
            }

            if (restoreData) {
                // The whole saved range is requested from offset 0 in one call, with true as the
                // first argument.
                offset = 0;
                loader.loadSubsSectionData(true, offset, preNextOffset, null);
            }
        } else {
            //以加载方式载入资料
            if (isInternetAvailable()) {
                pullUpMode = false;
                offset = 0;
                loader.downloadSubsSectionData(loader.getCallFrom(), offset, null);
            } else {
                //以逐步加载方式载入资料
                pullUpMode = true;
                offset = 0;
                loader.loadSubsSectionData(false, offset, 100, null);
            }
        }
        // Cleared so that a later call does not restore the same state again.
        savedState = null;

        Logger.builder("onCreateView ").append(getView() == null).append(" ").append(state == null).toString();
    }

    private synchronized void showList(List<SubsSectionItem.DataBean> dataBeansList) {
        String log = dataBeansList.size() + " <<";
        // Re-applies the grid's listener and pull labels, with the current local time as the
        // last-updated text.
        TextView emptyLayout = rootView.findViewById(R.id.layout_no_data);
        emptyLayout.setVisibility(View.GONE);
        gridView = rootView.findViewById(R.id.pull_to_refresh_gridview);
        gridView.setOnRefreshListener(this);
        gridView.setScrollingWhileRefreshingEnabled(true);
        gridView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        gridView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more_article));
        gridView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        gridView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));

        // dataList becomes a fresh list holding only the new batch.
        dataList.clear();
        dataList = null;//clear list
        dataList = new GenericLinkedList<>(SubsSectionItem.DataBean.class);//初始化 is needed
        dataList.addAll(dataBeansList);//添加list

        //幫助Adapter進行重新顯示 UI
        GenericLinkedList<SubsSectionItem.DataBean> genericLinkedList = new GenericLinkedList<>(SubsSectionItem.DataBean.class);
        genericLinkedList.addAll(dataList);
        // A new adapter is built with the current pullUpMode instead of refilling the old one.
        adapter = new SubsSectionAdapter<>(getBaseActivity(), pullUpMode, genericLinkedList, this);//update UI
        gridView.setAdapter(adapter);
        gridView.onRefreshComplete();
    }

    private synchronized void appendList(List<SubsSectionItem.DataBean> dataBeansList, ArticlePagerFragment ap) {
        String sizeLog = "genericLinkedList size: " + dataList.size() + "<<";
        String listLog = "list size: " + dataBeansList.size() + "<<";

        adapterRef = new WeakReference<>(adapter);

        try {
            // The new items are added to dataList before the adapter check, so they are kept even
            // when the grid is not updated.
            dataList.addAll(dataBeansList);
            String mergedLog = "genericLinkedList size: " + dataList.size() + "<<";//合并后的 List size
            GenericLinkedList<SubsSectionItem.DataBean> genericLinkedList = new GenericLinkedList<>(SubsSectionItem.DataBean.class);
            genericLinkedList.addAll(dataList);

            if (adapterRef == null) {
                return;
            } else if (adapterRef.get() == null) {
                return;
            }
            // The adapter receives a fresh copy of the whole merged list, not just the new page.
            adapterRef.get().setItems(genericLinkedList);//update UI
            adapterRef.get().notifyDataSetChanged();
            gridView.onRefreshComplete();
            if (ap != null) {
                // The optional article pager receives the adapter's updated items.
                ap.updateArticleList(adapterRef.get().getItems());
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failed append leaves the refresh
            // indicator as it was.
            e.printStackTrace();
            String errorLog = "" + e;
        }
    }

    @Override
    public void onLoginAuthErr(String key, String message) {
        if (!isAdded()) {
            return;
        }
        // The dialog shows the server message, and confirming logs out through
        // doExceedDeviceLogout with this fragment's root view.
        AlertUtil.showMessageConfirm(getBaseActivity(), "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SubsFragment<T> fragment = SubsFragment.this;
                fragment.doExceedDeviceLogout(getRootView(fragment));
            }
        });
    }

    /**
     * Returns this so the setter can be chained after newInstance; onLeftIconClick notifies the
     * listener.
     */
    public SubsFragment setListener(SubsSectionListener listener) {
        this.listener = listener;
        return this;
    }
}
