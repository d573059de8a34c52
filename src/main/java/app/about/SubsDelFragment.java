/*
 * Shows a pull-to-refresh list of subscribed channels in pages of up to 100, lets the user tick
 * channels and deletes the ticked ones after a confirmation dialog. A SubsDelPresenter created in
 * onCreateView does the loading and deleting and reports back through the SubsDelView callbacks.
 * The adapter reports ticks through SubsDelAdptListener into selectedIds. loadedCount is the
 * shared paging offset: a reset to 0 makes the next result replace the list, and any other value
 * makes it append. createState saves the item count so that restoreState can reload the same
 * number of items.
 */
package app.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.SubsDelFragFrom;
import com.galdador.oner.interfaces.SubsDelAdptListener;
import com.galdador.oner.interfaces.SubsDelListener;
import com.galdador.oner.model.load.SubsSectionItem.DataBean;
import com.galdador.oner.view.SubsDelView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import app.adapter.SubsDelAdapter;
import app.common.AppUtils;
import app.fragment.StatefulFragment;
import app.task.DataLoadTask;
import app.ui.presenter.SubsDelPresenter;
import app.support.base.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as toolbar click handler, presenter view, refresh listener and adapter listener all at
 * once, so every callback below works on the same fields.
 */
public class SubsDelFragment extends StatefulFragment implements View.OnClickListener,
        SubsDelView, PullToRefreshBase.OnRefreshListener2<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener, SubsDelAdptListener {

    /**
     * Created in onCreateView before restoreState runs, because restoreState starts the first load
     * through it.
     */
    public SubsDelPresenter loader;
    public View rootView;
    public PullToRefreshListView listView;
    public TAB tab;
    public SubsDelAdapter<DataBean> adapter;
    /**
     * The fragment's own record of every loaded item; the adapter is always given a separate list
     * filled from it.
     */
    public GenericLinkedList<DataBean> items = new GenericLinkedList<>(DataBean.class);
    /**
     * loadedCount counts the items received since the last reset and is the offset of the next
     * page; restorePosition is the row to scroll back to after a restore.
     */
    public int loadedCount, restorePosition;
    public boolean isFirstLoad;
    /**
     * Time in milliseconds of the last page request, used to allow at most one request per second.
     */
    public long lastRequestTime;
    /**
     * Channel ids of the ticked rows, with no duplicates; it is joined into the delete request.
     */
    public List<String> selectedIds;

    /**
     * Set to the current adapter on each append; the append stops if the adapter it refers to is
     * gone.
     */
    public WeakReference<SubsDelAdapter<DataBean>> adapterRef;


    /**
     * Packs the page number and caller into the arguments that the presenter reads in
     * onCreateView; the caller later decides whether leave() removes this fragment.
     */
    public static SubsDelFragment newInstance(int type, SubsDelFragFrom callFrom) {
        SubsDelFragment frag = new SubsDelFragment();
        Bundle args = new Bundle();
        args.putInt("current_page_num", type);
        args.putSerializable("call_from", callFrom);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Detaches the adapter and shows the no-data text; it looks the list view up again so it also
     * works when listView was not yet set.
     */
    private void showNoData() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);

        listView.setAdapter(null);
        TextView txtNoData = (TextView) rootView.findViewById(R.id.layout_no_data);
        txtNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Saves only the item count, not the items, so a restore reloads that many items from the
     * presenter; a null list saves 0.
     */
    @Override
    public Bundle createState() {
        int size = (items == null) ? 0 : items.size();
        String msg = "saveState size: " + size;

        Bundle state = new Bundle();
        state.putInt("lst_list_size", size);
        return state;
    }

    /**
     * The back icon calls leave(false), and the delete icon in the first inflated view routes to
     * onClick.
     */
    public void setupToolbar() {
        ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, backClickListener);
        View[] view = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_subs_del, R.layout.layout_head_text);
        // The views are used only when inflateToolbarViews returns them, so a null result leaves
        // the toolbar without a title or delete handler.
        if (view != null) {
            //Set custom title
            ImageView imgDel = (ImageView) view[0].findViewById(R.id.img_del);
            imgDel.setOnClickListener(this);

            TextView title = (TextView) view[1].findViewById(R.id.toolbar_title);
            title.setText(R.string.edit_subs);
        }
    }

    /**
     * Passes every click to the presenter.
     */
    @Override
    public void onClick(View v) {
        loader.onClick(v);
    }

    /**
     * The order matters: the presenter is built and reads its arguments, and selectedIds exists
     * before restoreState starts a load that may create the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_subs_del, container, false);
        loader = new SubsDelPresenter(getBaseActivity(), this);
        loader.readArguments(this.getArguments());
        selectedIds = new ArrayList<>();

        setupToolbar();

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);

        // Passing false means the state is reloaded with loadSubsSectionData2 rather than
        // onPageChanged.
        restoreState(savedInstanceState, false);

        tab = getCurrentTab();
        return rootView;
    }

    /**
     * Stops silently without a connection; an empty selection gets an alert instead of the
     * confirmation dialog.
     */
    @Override
    public void onDelClick() {
        if(!isInternetAvailable()){
            return;
        }
        if (selectedIds.size() == 0) {
            AlertUtil.showTitleResMessageConfirm(getContext(), R.string.app_name, getString(R.string.del_uncheck), null);
            return;
        }
        AlertUtil.showCustomDialogResources(getBaseActivity(), null,
                R.string.is_del,
                R.string.confirm,
                R.string.cancel,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Join the selected channel ids with commas
                        StringBuffer buffer = new StringBuffer();
                        // Appends the first id directly and each later id through a builder that
                        // starts with a comma, so that ids "a", "b" and "c" are meant to give
                        // "a,b,c".
                        int size = selectedIds.size();
                        for (int i = 0; i < size; i++) {
                            if(i == 0){
                                buffer.append(selectedIds.get(i));
                            }else {
                                buffer.append(Logger.newBuilder(",").append(selectedIds.get(i)).toString());
                            }
                        }
                        String channelIds = buffer.toString();
                        Logger.concat(channelIds, " <<<");
                        loader.exeSubsDel2(channelIds);
                    }
                },
                new View.OnClickListener() {
                    // Cancel only closes the dialog and keeps the selection.
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * The isAdded guard skips the dialog when the result arrives after the fragment has left its
     * activity. Confirming calls leave(true), so the listener learns that data was deleted.
     */
    @Override
    public void onDelSubsComplete(String msg) {
        if (!isAdded()) { return; }
        selectedIds.clear();
        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SubsDelFragment.this.leave(true);
            }
        });
    }

    /**
     * Shows the presenter's error text as a toast and keeps the selection, so the user can try
     * again.
     */
    @Override
    public void onDelSubsFailed(String msg) {
        if (!isAdded()) { return; }
        AlertUtil.showToastText(getBaseActivity(), msg);
    }

    /**
     * Makes rows editable only while the network is connected, then asks for the next page exactly
     * as a pull-up would.
     */
    @Override
    public void onLastItemVisible() {
        if (!isAdded()) { return; }

        if(adapter != null){
            adapter.setEditable(AppUtils.isNetworkConnected(getBaseActivity()));
        }

        if (listView != null) {
            onPullUpToRefresh(listView);
        }
    }

    /**
     * Keeps selectedIds in step with the checkboxes: a tick adds the id only if it is absent, and
     * an untick removes it only if it is present.
     */
    @Override
    public void onLayoutLeftClick(final int position, DataBean item, boolean isChecked) {
        if(isChecked){
            Logger.newBuilder("11111 >>").append(item.getChannel_id()).append("<<").toString();
            if(! selectedIds.contains(item.getChannel_id())){
                Logger.newBuilder("22222 >>").append(item.getChannel_id()).append("<<").toString();
                selectedIds.add(item.getChannel_id());
            }
        }else {
            Logger.newBuilder("333333333 >>").append(item.getChannel_id()).append("<<").toString();
            if(selectedIds.contains(item.getChannel_id())){
                Logger.newBuilder("44444444 >>").append(item.getChannel_id()).append("<<").toString();
                selectedIds.remove(item.getChannel_id());
            }
        }
        String str = selectedIds+"<<";
    }



    /**
     * Records the tapped row as the position that the restore callbacks scroll back to.
     */
    @Override
    public void onLayoutRightClick(int position, DataBean item) {
        String separatedBySpaces = item.getChannel_title() + " " + item.getChannel_id();

        restorePosition = position;


        String channelTitle = item.getChannel_title();
    }


    /**
     * Chooses between replacing and appending by loadedCount: at 0 (first load or pull-down) the
     * list is rebuilt, and otherwise a non-empty page is appended.
     */
    @Override
    public void onLoadDataComplete(List<DataBean> list) {
        Logger.newBuilder("list size: ").append(list.size()).toString();
        try{
            if (this.loadedCount == 0) {
                this.showData(list);
            } else if (list.size() > 0) {
                this.appendData(list);
            } else {
                // Handles an empty page after earlier pages: it shows a "no more data" toast and
                // hands the list, adapter and items to a DataLoadTask instead of changing the
                // list.
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                new DataLoadTask<>(this, listView, adapter, items).execute(new Void[0]);
            }
            // Advances the offset only after the data is shown; for example, 100 items and then 37
            // give an offset of 137.
            this.loadedCount += list.size();
            String msg = "" + this.loadedCount;
        }catch (Exception e) {
            Logger.logException((Exception) e, "");
        }

    }

    /**
     * Without an adapter nothing was ever shown, so it shows the no-data view. With items already
     * loaded it shows only a "no more data" toast, so the existing list stays visible.
     */
    @Override
    public void onLoadDataFailed() {
        try{
            if(adapter == null){
                showNoData();
            }else{
                int count = adapter.getItems().size();
                if (count > 0 && this.loadedCount > 0) {
                    AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                } else {
                    showNoData();
                }
            }
            // Runs on every failure branch, just as the empty-page case does.
            new DataLoadTask<>(this, listView, adapter, items).execute(new Void[0]);
        }catch (Exception e) {
            Logger.logException((Exception) e, "");
        }
    }

    /**
     * After confirmation it hands rootView to doExceedDeviceLogout; the isAdded guard skips this
     * when the fragment is detached.
     */
    @Override
    public void onLoginAuthErr(String status, String message) {
        if (!isAdded()) { return; }
        AlertUtil.showMessageConfirm(getBaseActivity(), "", message, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                doExceedDeviceLogout(rootView);
            }
        });
    }

    /**
     * Resetting loadedCount to 0 makes the next result go through showData, which replaces the
     * whole list with the first 100 items.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        SubsDelPresenter loader = this.loader;
        this.loadedCount = 0;
        loader.loadSubsSectionData2(false, 0, 100);
    }

    /**
     * The throttle covers pull-ups and last-item triggers alike: a call within 1000 ms of the last
     * request sends no request and only starts a DataLoadTask.
     */
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Allow at most one load request per second
        if (System.currentTimeMillis() - this.lastRequestTime > 1000) {
            this.lastRequestTime = System.currentTimeMillis();
            Logger.newBuilder("nextOffset: ").append(this.loadedCount).toString();
            // Requests the next 100 items from the current offset; after 200 loaded items, for
            // example, the request is for offset 200, count 100.
            this.loader.loadSubsSectionData2(false, this.loadedCount, 100);
            return;
        }
        new DataLoadTask<>(this, this.listView, this.adapter, this.items).execute(new Void[0]);
    }

    /**
     * Works like onLoadDataComplete, then scrolls back to restorePosition.
     */
    @Override
    public void onRestoreDataComplete(List<DataBean> list) {
        Logger.newBuilder("list size: ").append(list.size()).toString();
        try{
            if (this.loadedCount == 0) {
                this.showData(list);
            } else if (list.size() > 0) {
                this.appendData(list);
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                new DataLoadTask<>(this, listView, adapter, items).execute(new Void[0]);
            }
            this.loadedCount += list.size();
            String msg = "" + this.loadedCount;

            this.scrollToPosition(restorePosition);
        }catch (Exception e) {
            Logger.logException((Exception) e, "");
        }

    }

    /**
     * Keeps the list with a toast when items are loaded, otherwise shows the no-data view, and
     * still tries to restore the scroll position.
     */
    @Override
    public void onRestoreDataFailed() {
        try{
            if (adapter != null && adapter.getItems().size() > 0 && this.loadedCount > 0) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            } else {
                showNoData();
            }
            new DataLoadTask<>(this, listView, adapter, items).execute(new Void[0]);
            scrollToPosition(restorePosition);
        }catch (Exception e) {
            Logger.logException((Exception) e, "");
        }
    }

    /**
     * Clears focus, then posts the selection so that it runs on a later pass of the UI thread,
     * after the list has taken its new adapter content.
     */
    private void scrollToPosition(final int position) {
        if (this.listView != null) {
            this.listView.getRefreshableView().clearFocus();
            this.listView.getRefreshableView().post(new Runnable() {
                public void run() {
                    SubsDelFragment.this.listView.getRefreshableView().setSelection(position);
                }
            });
        }
    }

    /**
     * Rebuilds items from the page and wraps a separate copy in a new adapter, so the adapter
     * never holds the same list object as items. The no-data text is shown only for a null or
     * empty page.
     */
    private synchronized void showData(List<DataBean> data) {
        TextView txtNoData = (TextView) this.rootView.findViewById(R.id.layout_no_data);
        txtNoData.setVisibility((data == null || data.size() == 0) ? View.VISIBLE : View.GONE);
        this.listView = (PullToRefreshListView) this.rootView.findViewById(R.id.pull_to_refresh_listview);
        this.listView.setOnRefreshListener(this);
        this.listView.setScrollingWhileRefreshingEnabled(true);
        this.listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        this.listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more));
        this.listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        this.listView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        this.items.clear();
        this.items = null;
        this.items = new GenericLinkedList<>(DataBean.class);
        this.items.addAll(data);
        GenericLinkedList<DataBean> dataItems = new GenericLinkedList<>(DataBean.class);
        dataItems.addAll(this.items);
        // isFirstLoad is true only when onCreateView found no saved state.
        this.adapter = new SubsDelAdapter<>(getBaseActivity(), this.isFirstLoad, dataItems, this);
        this.listView.setAdapter(this.adapter);
        // Ends the pull-to-refresh animation once the new adapter is set.
        this.listView.onRefreshComplete();
    }


    /**
     * Reloads after recreation or starts fresh. With saved state it loads, from offset 0, as many
     * items as were saved, or the current count if that is larger: a saved 30 with 45 items in
     * memory loads 45. Without saved state it loads the first 100. isPageChanged chooses
     * onPageChanged instead of loadSubsSectionData2.
     */
    private void restoreState(Bundle savedState, boolean isPageChanged) {
        // The inherited savedState field is filled from the incoming bundle only if it is still
        // empty, so a value that is already set takes precedence.
        if (savedState != null && this.savedState == null) {
            this.savedState = savedState.getBundle("frag_state");
        }

        if (this.savedState != null) {
            int preNextOffset = this.savedState.getInt("lst_list_size");
            Logger.concatValue("preNextOffset: ", preNextOffset);
            if (this.items != null && preNextOffset < this.items.size()) {
                Logger.newBuilder("genericLinkedList.size: ").append(this.items.size()).toString();
                preNextOffset = this.items.size();
            }
            if (!isPageChanged) {
                SubsDelPresenter loader = this.loader;
                this.loadedCount = 0;
                loader.loadSubsSectionData2(true, 0, preNextOffset);
            } else {
                SubsDelPresenter loader2 = this.loader;
                this.loadedCount = 0;
                loader2.onPageChanged(0, preNextOffset);
            }
        } else {
            // Marks this as a first load; showData later passes the flag to the adapter.
            this.isFirstLoad = true;
            if (!isPageChanged) {
                SubsDelPresenter loader3 = this.loader;
                this.loadedCount = 0;
                loader3.loadSubsSectionData2(false, 0, 100);
            } else {
                SubsDelPresenter loader4 = this.loader;
                this.loadedCount = 0;
                loader4.onPageChanged(0, 100);
            }
        }
        // Cleared so that a later call does not reload old state again.
        this.savedState = null;
        Logger.newBuilder("onCreateView ").append(getView() == null).append(" ").append(savedState == null).toString();
    }
    /**
     * The back icon leaves with isDataPosted false, because nothing was deleted.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            SubsDelFragment.this.leave(false);
        }
    };

    public SubsDelListener listener;

    /**
     * Returns the fragment so that it can be chained after newInstance.
     */
    public SubsDelFragment setListener(SubsDelListener listener) {
        this.listener = listener;
        return this;
    }
    /**
     * Hides the keyboard and tells the listener whether a deletion happened. It removes this
     * fragment only when it was opened from SubsSectionFrag.
     */
    public void leave(boolean isDataPosted) {
        handleMainAction();
        if (rootView != null) {
            PageUtil.hideKeyboard(getBaseActivity(), rootView);
        }
        if (listener != null) {
            listener.onSubsDelLeftIconClick(isDataPosted);
        }
        if (loader.getCallFrom() == SubsDelFragFrom.SubsSectionFrag) {
            getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
        }
    }

    /**
     * Adds the page to items, then gives the adapter a fresh copy of the whole list through
     * setItems instead of building a new adapter, so the rows already on screen stay in place.
     */
    private synchronized void appendData(List<DataBean> data) {
        String logMsg = "genericLinkedList size: " + items.size() + "<<";
        logMsg = "list size: " + data.size() + "<<";
        adapterRef = new WeakReference<>(adapter);
        try{


            items.addAll(data);
            logMsg = "genericLinkedList size: " + items.size() + "<<";
            GenericLinkedList<DataBean> dataItems = new GenericLinkedList<>(DataBean.class);
            dataItems.addAll(items);

            // Stops before touching the list view when there is no adapter, so an append that
            // arrives without one changes only items.
            if (adapterRef == null) {
                return;
            }

            if (null == adapterRef.get()) {
                return;
            }
            // The adapter gets every item, old and new; the layout request and onRefreshComplete
            // then redraw the list and end the loading indicator.
            adapterRef.get().setItems(dataItems);
            listView.getRefreshableView().requestLayout();
            listView.onRefreshComplete();
        }catch (Exception ignore) {
            ignore.printStackTrace();
            logMsg = "" + ignore;
        }
    }

}
