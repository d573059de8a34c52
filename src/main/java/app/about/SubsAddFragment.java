/*
 * Shows a pull-to-refresh list of channels the user can subscribe to, collects ticked channel ids
 * plus an optional typed channel, and submits them through SubsAddPresenter. Pages are requested
 * with presenter.loadSubsAddData2(offset, count), and results come back through onLoadDataComplete
 * or onRestoreDataComplete, which rebuild the list when dataOffset is 0 or append to it otherwise,
 * then advance dataOffset. subsList holds every loaded item, while the adapter always receives a
 * separate copy. createState saves only the loaded item count, and restoreState uses that count to
 * reload the same span in one request from offset 0.
 */
package app.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.SubsAddFragFrom;
import com.galdador.oner.interfaces.RegistListener;
import com.galdador.oner.interfaces.SubsAddAdptListener;
import com.galdador.oner.interfaces.SubsAddListener;
import com.galdador.oner.interfaces.UnLoginListener;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.view.SubsAddView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.view.ClearableEditText;

import app.adapter.SubsAddAdapter;
import app.common.AppUtils;
import app.fragment.StatefulFragment;
import app.task.DataLoadTask;
import app.ui.presenter.SubsAddPresenter;
import app.widget.AlphaNumLengthFilter;
import support.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for clicks, pull-to-refresh, list scrolling, adapter row
 * callbacks and the login and registration toolbar icons.
 */
public class SubsAddFragment extends StatefulFragment implements View.OnClickListener, SubsAddView,
        PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener,
        SubsAddAdptListener, UnLoginListener, RegistListener, AbsListView.OnScrollListener {
    /**
     * Rebuilt from the current adapter field on each appendList call; get() returns null whenever
     * the adapter field was null at that moment.
     */
    public WeakReference<SubsAddAdapter<HomeItem.SubsBean>> adapterRef;
    public SubsAddListener listener;
    public SubsAddPresenter presenter;

    public View rootView;
    /**
     * Holds the time in milliseconds of the last accepted pull-up load; rejected pulls leave it
     * unchanged.
     */
    public long lastPullTime;//用于防止过度快速刷新
    public PullToRefreshListView listView;
    /**
     * Count of items loaded so far, used as the offset of the next page; a value of 0 makes the
     * next result replace the list instead of extending it.
     */
    public int dataOffset;
    /**
     * Master list of all loaded items; reloadList replaces it with a new instance and appendList
     * grows it.
     */
    public GenericLinkedList<HomeItem.SubsBean> subsList = new GenericLinkedList<>(HomeItem.SubsBean.class);
    public SubsAddAdapter<HomeItem.SubsBean> adapter;
    /**
     * Set by onLayoutRightClick and used by the restore callbacks to scroll back to that row.
     */
    public int rightClickPosition;//點媒體的位置
    /**
     * Ids of ticked rows, kept free of duplicates by onLayoutLeftClick; created in onCreateView
     * and cleared after a successful add.
     */
    public List<String> channelIds;
    public TAB currentTab;
    /**
     * Set to true only on a cold start in restoreState, then passed to each adapter built by
     * reloadList.
     */
    public boolean initialLoad;

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes false because leaving through the back icon is never a successful add.
            onBackClick3(false);
        }
    };


    @Override
    public void onAddClick() {
        // Validates the selection, then checks the subscription limit, then asks for confirmation
        // before the presenter is called.
        if (!isInternetAvailable()) {
            return;
        }
        final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.check_channel_ipt);
        // checkSize counts ticked rows plus one for a non-blank typed channel, for example 2
        // ticked rows and typed text give 3.
        int checkSize = channelIds.size();
        if (checkSize == 0 && !checkBox.isChecked()) {
            AlertUtil.showTitleResMessageConfirm(getContext(), R.string.app_name, getString(R.string.add_uncheck), null);
            return;
        } else if (checkBox.isChecked()) {
            ClearableEditText channel_ipt = (ClearableEditText) rootView.findViewById(R.id.channel_ipt);
            if (channel_ipt.getText().toString().trim().isEmpty()) {
                AlertUtil.showTitleResMessageConfirm(getContext(), R.string.app_name, getString(R.string.channel_ipt_hint_1), null);
                return;
            } else
                checkSize += 1;
        }

        // With getSubsMax 10 and getCurrAddedSize 8, 8 + 3 = 11 exceeds the limit, so only a toast
        // is shown; a max of 0 or less skips the check.
        if (presenter.getSubsMax() > 0 && (presenter.getCurrAddedSize() + checkSize > presenter.getSubsMax())) {// 訂閱數已到上限
            String str = String.format(getString(R.string.subs_exceed), presenter.getSubsMax() + "");
            AlertUtil.showToastText(getBaseActivity(), str);
            return;
        }
        //確認 是否加入
        AlertUtil.showCustomDialogResources(getBaseActivity(), null, R.string.is_add, R.string.confirm, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins channelIds in list order into cids, appending the first id bare and
                // building each later entry through Logger.b with a comma.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0, size = channelIds.size(); i < size; i++) {
                    if (i == 0) {
                        buffer.append(channelIds.get(i));
                    } else {
                        buffer.append(Logger.b(",").append(channelIds.get(i)).toString());
                    }
                }
                String cids = buffer.toString();
                Logger.d(cids, " <<<");
                // Stays empty unless the checkbox is ticked, so the presenter gets an empty
                // channel when only list rows were chosen.
                String inputChannel = "";
                CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.check_channel_ipt);
                ClearableEditText channel_ipt = (ClearableEditText) rootView.findViewById(R.id.channel_ipt);

                if (checkBox.isChecked()) {
                    inputChannel = channel_ipt.getText().toString().trim();
                }
                presenter.exeSubsAdd2(inputChannel, cids);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onAddSubsComplete(String msg) {
        // Returns early once the fragment is detached, because the dialog below needs its
        // activity.
        if (!isAdded()) {
            return;
        }
        // Empties the ticked ids before the dialog; confirming it leaves the screen with
        // addSuccess set to true.
        channelIds.clear();
        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onBackClick3(true);
            }
        });
    }

    @Override
    public void onAddSubsFailed(String msg) {
        if (!isAdded()) {
            return;
        }
        AlertUtil.showToastText(getBaseActivity(), msg);
    }

    @Override
    public void onClick(View view) {
        // Receives clicks from the toolbar add image registered in initToolbar and hands them to
        // the presenter.
        presenter.onClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_subs_add, container, false);
        // The presenter must exist and hold the arguments before restoreState, because
        // restoreState calls it to start the first load.
        presenter = new SubsAddPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());
        // Created before the list is filled, since row callbacks add to and remove from it.
        channelIds = new ArrayList<>();
        initToolbar();

        final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.check_channel_ipt);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hides the keyboard only when the box is unticked; ticking leaves the keyboard as
                // it is.
                if (!isChecked) {
                    if (rootView != null)
                        PageUtil.hideKeyboard(getBaseActivity(), rootView);
                }
            }
        });

        final ClearableEditText channel_ipt = (ClearableEditText) rootView.findViewById(R.id.channel_ipt);
        channel_ipt.requestFocus();
        channel_ipt.getEditText().setFilters(new InputFilter[]{new AlphaNumLengthFilter(50, 50)});
        channel_ipt.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the checkbox in step with the text: any non-blank text ticks it and blank
                // text unticks it, but a manual tick with empty text is still rejected in
                // onAddClick.
                if (channel_ipt.getText().toString().trim().length() > 0) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        });

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        // Registered here so pulls work before the first reloadList, which registers the listener
        // again.
        listView.setOnRefreshListener(this);

        // Passes isSearch false, so the load goes through loadSubsAddData2 rather than
        // onCountChanged.
        restoreState(savedInstanceState, false);
        // Saved for the login and registration icon handlers, which reselect this tab.
        currentTab = getCurrentTab();
        return rootView;
    }

    @Override
    public void onLastItemVisible() {
        if (!isAdded()) {
            return;
        }
        if (adapter != null) {
            adapter.setEnabled(!AppUtils.isNetworkConnected(getBaseActivity()));
        }
        // Reuses the throttled pull-up path to load the next page starting at dataOffset.
        if (listView != null) {
            onPullUpToRefresh(listView);// dataOffset：下一頁的資料項
        }
    }

    @Override
    public void onLayoutLeftClick(int position, HomeItem.SubsBean subsBean, boolean isChecked) {
        if (rootView != null)
            PageUtil.hideKeyboard(getBaseActivity(), rootView);
        // Adds the id only if absent and removes it only if present, so repeated ticks or unticks
        // leave the list unchanged.
        if (isChecked) {
            Logger.b("11111 >>").append(subsBean.getChannel_id()).append("<<").toString();
            if (!channelIds.contains(subsBean.getChannel_id())) {
                Logger.b("22222 >>").append(subsBean.getChannel_id()).append("<<").toString();
                channelIds.add(subsBean.getChannel_id());
            }
        } else {
            Logger.b("333333333 >>").append(subsBean.getChannel_id()).append("<<").toString();
            if (channelIds.contains(subsBean.getChannel_id())) {
                Logger.b("44444444 >>").append(subsBean.getChannel_id()).append("<<").toString();
                channelIds.remove(subsBean.getChannel_id());
            }
        }
        String str = channelIds + "<<";
    }

    @Override
    public void onLayoutRightClick(int position, HomeItem.SubsBean subsBean) {
        String messageBuff = subsBean.getChannel_title() + " " + subsBean.getChannel_id();
        if (rootView != null)
            PageUtil.hideKeyboard(getBaseActivity(), rootView);
        // Only the row position is stored, for the scroll restore after a restore load.
        rightClickPosition = position;
        subsBean.getChannel_title();
    }

    @Override
    public void onLoadDataComplete(List<HomeItem.SubsBean> homeItemList) {
        Logger.b("list size: ").append(homeItemList.size()).toString();
        try {
            // Example: a first page of 100 with offset 0 rebuilds the list and sets the offset to
            // 100; a next page of 40 appends and gives 140; an empty page shows the no-more-data
            // toast and leaves the offset at 140.
            if (dataOffset == 0) {//nextOffset==0 reload
                reloadList(homeItemList);
            } else if (homeItemList.size() > 0) {//nextOffset!=0 appendList
                appendList(homeItemList);
            } else {//nextOffset>0 but NO data
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                new DataLoadTask<>(SubsAddFragment.this, listView, adapter, subsList).execute();
            }
            // Runs in every branch, so dataOffset always grows by exactly the number of items
            // returned.
            dataOffset += homeItemList.size();
            String str = "" + dataOffset;
        } catch (Exception e) {
            Logger.a(e, "");
        }
    }

    @Override
    public void onLoadDataFailed() {
        try {
            // A null adapter means no page ever loaded, so the empty view is shown; an existing
            // list with dataOffset above 0 is treated as reaching the end.
            if (adapter == null) {
                showNoData();
            } else if (adapter.getItems().size() > 0 && dataOffset > 0) {//nextOffset>0 but NO data
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            } else {
                showNoData();
            }
            new DataLoadTask<>(SubsAddFragment.this, listView, adapter, subsList).execute();
        } catch (Exception e) {
            Logger.a(e, "");
        }
    }

    @Override
    public void onLoginAuthErr(String title, String msg) {
        if (!isAdded()) {
            return;
        }
        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doExceedDeviceLogout(rootView);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the offset makes the result go through reloadList and replace the whole list.
        dataOffset = 0;//從0開始取
        presenter.loadSubsAddData2(false, dataOffset, 100);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: a pull 1500 ms after the last accepted one loads offset dataOffset with count
        // 100, while a pull after 400 ms loads nothing and instead runs DataLoadTask.
        if (System.currentTimeMillis() - lastPullTime > 1000) {//防止過度快速刷新(至少間格1秒)
            lastPullTime = System.currentTimeMillis();
            Logger.b("nextOffset: ").append(dataOffset).toString();
            presenter.loadSubsAddData2(false, dataOffset, 100);
        } else {//這次刷新時間太短，關閉本次刷新)
            new DataLoadTask<>(SubsAddFragment.this, listView, adapter, subsList).execute();
        }
    }

    @Override
    public void onRegistLeftIconClick() {
        // Does nothing while a drawer fragment is in the foreground; otherwise returns to the
        // stored tab.
        if (isOneOfDrawer(getForegroundFragment()))
            return;
        selectTab(currentTab, null);
    }

    /**
     * Same branching and offset update as onLoadDataComplete, followed by the scroll restore.
     */
    @Override
    public void onRestoreDataComplete(List<HomeItem.SubsBean> homeItemList) {
        Logger.b("list size: ").append(homeItemList.size()).toString();
        try {
            if (dataOffset == 0) {//nextOffset==0 reload
                reloadList(homeItemList);
            } else if (homeItemList.size() > 0) {//nextOffset!=0 appendList
                appendList(homeItemList);
            } else {//nextOffset>0 but NO data
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                new DataLoadTask<>(SubsAddFragment.this, listView, adapter, subsList).execute();
            }
            dataOffset += homeItemList.size();
            String str = "" + dataOffset;
            // Runs after the list is rebuilt so the stored position exists in the new adapter.
            scrollToPosition(rightClickPosition);
        } catch (Exception e) {
            Logger.a(e, "");
        }
    }

    @Override
    public void onRestoreDataFailed() {
        try {
            // Unlike onLoadDataFailed, a null adapter falls into the empty-view branch through the
            // null check in this condition.
            if (adapter != null && adapter.getItems().size() > 0 && dataOffset > 0) {//nextOffset>0 but NO data
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            } else {
                showNoData();
            }
            new DataLoadTask<>(SubsAddFragment.this, listView, adapter, subsList).execute();
            scrollToPosition(rightClickPosition);
        } catch (Exception e) {
            Logger.a(e, "");
        }
    }

    @Override
    public Bundle createState() {
        // Saves only the count, not the items; with 230 loaded, restoreState later requests offset
        // 0 with count 230.
        int count = subsList == null ? 0 : subsList.size();
        String str = "saveState size: " + count;
        Bundle bundle = new Bundle();
        bundle.putInt("lst_list_size", count);
        return bundle;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public int scrollDelay = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // scrollDelay is 0 while the list is idle and 300 during touch scrolling or flinging.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrollDelay = 0;
        } else {
            scrollDelay = 300;
        }
    }

    @Override
    public void onUnLoginLeftIconClick() {
        if (isOneOfDrawer(getForegroundFragment()))
            return;
        selectTab(currentTab, null);
    }

    /**
     * Steps run in order: main action, keyboard hide, listener notice with addSuccess, and removal
     * of this fragment only when it was opened from SubsSectionFrag.
     */
    public void onBackClick3(boolean addSuccess) {
        handleMainAction();
        if (rootView != null)
            PageUtil.hideKeyboard(getBaseActivity(), rootView);
        if (listener != null) listener.onSubsAddLeftIconClick(addSuccess);
        if (presenter.getFrom() == SubsAddFragFrom.SubsSectionFrag)
            getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
    }

    /**
     * The argument bundle is handed to presenter.restoreState in onCreateView.
     */
    public static SubsAddFragment newInstance(int currentPageNum, SubsAddFragFrom from, int subsMax, int currAddedSize) {
        Bundle args = new Bundle();
        args.putInt("current_page_num", currentPageNum);
        args.putSerializable("call_from", from);
        args.putInt("subs_max", subsMax);
        args.putInt("curr_added_size", currAddedSize);
        SubsAddFragment subsAddFragment = new SubsAddFragment();
        subsAddFragment.setArguments(args);
        return subsAddFragment;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public SubsAddFragment setListener(SubsAddListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Needs rootView; it looks up the list again, detaches its adapter and shows the no-data text.
     */
    private void showNoData() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setAdapter(null);
        ((TextView) rootView.findViewById(R.id.layout_no_data)).setVisibility(View.VISIBLE);
    }

    /**
     * The first view comes from the subs-add toolbar layout and holds the add image, the second
     * holds the title; a null result skips this wiring.
     */
    public void initToolbar() {
        ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, backClickListener);
        View[] traitToolbars = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_subs_add, R.layout.layout_head_text);
        if (traitToolbars != null) {
            View v = traitToolbars[0];
            ImageView imgAdd = (ImageView) v.findViewById(R.id.img_add);
            imgAdd.setOnClickListener(this);

            View v1 = traitToolbars[1];
            TextView txtTilte = (TextView) v1.findViewById(R.id.toolbar_title);
            txtTilte.setText(R.string.add_subs);
        }
    }

    private void scrollToPosition(final int position) {
        if (listView != null) {
            // Focus is cleared first so a focused row does not pull the selection back.
            ListView _listView = listView.getRefreshableView();
            _listView.clearFocus();
            // post runs setSelection later on the UI thread, after the current callback has
            // finished setting up the list.
            listView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(position);
                }
            });
        }
    }

    private synchronized void reloadList(List<HomeItem.SubsBean> subsBeenList) {
        ((TextView) rootView.findViewById(R.id.layout_no_data)).setVisibility(subsBeenList == null || subsBeenList.size() == 0 ? View.VISIBLE : View.GONE);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        // Each rebuild configures the list again: listeners, loading labels with the current local
        // time, and scrolling while refreshing.
        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        listView.setOnScrollListener(this);
        subsList.clear();
        subsList = null;
        // subsList gets a fresh instance filled with the new page, replacing all earlier items.
        subsList = new GenericLinkedList<>(HomeItem.SubsBean.class);
        subsList.addAll(subsBeenList);

        // The adapter gets its own copy, so later appends to subsList do not reach the adapter
        // until setItems.
        GenericLinkedList<HomeItem.SubsBean> tmpList = new GenericLinkedList<>(HomeItem.SubsBean.class);
        tmpList.addAll(subsList);

        adapter = new SubsAddAdapter<>(getBaseActivity(), initialLoad, tmpList, this);
        listView.setAdapter(adapter);
        // Ends any refresh indicator that is still showing.
        listView.onRefreshComplete();
    }

    /**
     * 恢復離開時的現場，或建立新建的資料
     *
     * @param savedFragState
     */
    private void restoreState(Bundle savedFragState, boolean isSearch) {
        // A savedState already held by the fragment takes priority; the "frag_state" bundle is
        // read only when none is set.
        if (savedFragState != null && savedState == null) {
            savedState = savedFragState.getBundle("frag_state");
        }
        if (savedState != null) {//非Cold start: 恢復上次離開時的現場資料
            int preNextOffset = savedState.getInt("lst_list_size");
            Logger.c("preNextOffset: ", preNextOffset);
            // Requests at least as many items as subsList already holds: saved 100 with 150 in
            // memory requests 150.
            if (subsList != null && preNextOffset < subsList.size()) {
                Logger.b("genericLinkedList.size: ").append(subsList.size()).toString();
                preNextOffset = subsList.size();
            }
            if (!isSearch) {
                dataOffset = 0;//從0開始取
                // true marks a restore load, whose result arrives through the restore callbacks
                // that also restore the scroll position.
                presenter.loadSubsAddData2(true, dataOffset, preNextOffset);
            } else {
                dataOffset = 0;//從0開始取
                presenter.onCountChanged(dataOffset, preNextOffset);
            }
        } else if (savedState == null) {//Cold start
            // A cold start loads the first 100 items from offset 0.
            initialLoad = true;
            if (!isSearch) {
                dataOffset = 0;//從0開始取
                presenter.loadSubsAddData2(false, dataOffset, 100);
            } else {
                dataOffset = 0;//從0開始取
                presenter.onCountChanged(dataOffset, 100);
            }
        }
        // Cleared so a later call without a saved bundle takes the cold-start path.
        savedState = null;//只能恢復一次
        Logger.b("onCreateView ").append(getView() == null).append(" ").append(savedFragState == null).toString();
    }

    /**
     * Adds the page to subsList, then gives the adapter a fresh full copy rather than the page
     * alone.
     */
    private synchronized void appendList(List<HomeItem.SubsBean> nextOffsetList) {
        String sizeMsg = "genericLinkedList size: " + subsList.size() + "<<";
        String listSizeMsg = "list size: " + nextOffsetList.size() + "<<";
        adapterRef = new WeakReference<>(adapter);
        try {
            subsList.addAll(nextOffsetList);
            String totalSizeMsg = "genericLinkedList size: " + subsList.size() + "<<";
            final GenericLinkedList<HomeItem.SubsBean> tmpList = new GenericLinkedList<>(HomeItem.SubsBean.class);
            tmpList.addAll(subsList);
            // When there is no adapter, the items stay in subsList but nothing on screen changes.
            if (adapterRef == null) return;
            if (adapterRef.get() == null) return;
            adapterRef.get().setItems(tmpList);
            // Requests a new layout for the grown list, then ends the pull-up indicator.
            listView.getRefreshableView().requestLayout();
            listView.onRefreshComplete();
        } catch (Exception ex) {
            // Any failure is printed and swallowed, so the refresh indicator may stay visible.
            ex.printStackTrace();
            String errMsg = "" + ex;
        }
    }
}
