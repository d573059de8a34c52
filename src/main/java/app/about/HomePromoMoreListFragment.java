/*
 * Shows a pull-to-refresh list of promo entries fetched through a presenter and opens a promo
 * detail fragment when an entry is tapped. onCreateView builds the presenter from the fragment
 * arguments, then restoreState either starts a fresh load or reloads as many items as were held
 * before. The presenter answers through the load and restore callbacks, which use loadedCount to
 * decide whether a batch replaces the list or is appended to it. promoItems keeps every item
 * received, while the adapter is given a de-duplicated copy of it. Pulling up requests no data; it
 * shows a no-more-data toast and runs a DataLoadTask.
 */
package app.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.HomePromoListFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.HomePromoListListener;
import com.galdador.oner.interfaces.HomePromoMoreListAdptListener;
import com.galdador.oner.interfaces.HomePromoMoreListListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.view.HomePromoMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;

import app.adapter.PromoMoreListAdapter;
import app.common.AppUtils;
import app.fragment.ListStateFragment;
import app.task.DataLoadTask;
import app.ui.presenter.HomePromoMoreListPresenter;
import util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The fragment is its own listener for the list, the adapter, the article pager and the child
 * promo list, so all of their callbacks arrive in this class.
 */
public class HomePromoMoreListFragment extends ListStateFragment implements View.OnClickListener, HomePromoMoreListView, PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener, ArticleListener, ArticleViewPagerListener, HomePromoMoreListAdptListener,HomePromoListListener {
    /**
     * Key under which createState stores the login status; restoreState reads it back to pick a
     * reload path.
     */
    public static final String IS_LOGIN_KEY = "lst_is_login";
    public View rootView;
    public HomePromoMoreListPresenter presenter;
    public PullToRefreshListView listView;
    public PromoMoreListAdapter<HomeItem.PromoBean> promoAdapter;
    /**
     * Raw list of every promo received since the last replace, duplicates included; the adapter
     * gets a distinct copy of it.
     */
    public GenericLinkedList<HomeItem.PromoBean> promoItems = new GenericLinkedList<>(HomeItem.PromoBean.class);
    public HomePromoMoreListListener listener;
    /**
     * Position last tapped or selected in the pager; the restore callbacks scroll back to it.
     */
    public int selectedIndex;
    /**
     * Set only on a fresh load in restoreState, from the network state at that moment, and passed
     * on to the adapter.
     */
    public boolean isOffline;
    /**
     * Items received since the last reset to 0; at 0 the next batch replaces the list, above 0 it
     * is appended. Each loadPromoMoreList call here resets it first.
     */
    public int loadedCount;
    public WeakReference<PromoMoreListAdapter<HomeItem.PromoBean>> adapterRef;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HomePromoMoreListFragment.
     */
    public static HomePromoMoreListFragment newInstance(int curPageNum, HomePromoListFrom homePromoListFrom) {
        Bundle b = new Bundle();
        b.putInt("current_page_num", curPageNum);
        b.putSerializable("call_from", homePromoListFrom);

        HomePromoMoreListFragment f = new HomePromoMoreListFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.frag_home_promo_more_list, container, false);
        // The presenter must exist before restoreState runs below, because that method asks it for
        // the promo id and starts the load.
        presenter = new HomePromoMoreListPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());
        setupToolbar();
        listView = rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        // Runs after rootView is inflated, since every restore path looks up views in it.
        restoreState(savedInstanceState);
        return rootView;
    }

    public void setupToolbar() {
        ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, leftIconListener);
        ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_prefer_article, R.layout.layout_head_img);
    }

    /**
     * Created with the fragment, so it is already set when setupToolbar passes it to the activity.
     */
    public View.OnClickListener leftIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };

    @Override
    public void onArticleLeftIconClick(ArticleItem.ArticleBean curArticle) {
        Logger.startLine("onArticleLeftIconClick").append(curArticle.getArticle_id()).toString();
        setupToolbar();
    }

    @Override
    public void onClick(View view) {
        presenter.onClick(view);
    }

    /**
     * Hides the keyboard and asks the host to remove this fragment before telling the optional
     * listener.
     */
    public void onLeftIconClick() {
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
        if (listener != null)
            listener.onHomePromoMoreListLeftIconClick();
    }

    @Override
    public void onItemClick(int position, HomeItem.PromoBean promoBean) {
        selectedIndex = position;
        int currentPageNum = presenter.getPageNum();
        // Registering this fragment as the child's listener routes its left-icon click to
        // onHomePromoListLeftIconClick, which is empty.
        HomePromoListFragment fragment = HomePromoListFragment.newInstance(currentPageNum, HomePromoListFrom.HomeFrag, promoBean.getPromo_id(), promoBean.getPromo_title()).setPromoListListener(this);
        changeFragment(R.id.tabContainer, fragment, true, ChgFragAnim.NONE);
    }

    private static final long DEBOUNCE_MILLIS = 1000L;
    /**
     * Starts at 0, so the first onViewPagerEnd call always passes the one-second check.
     */
    public long lastClickTime;

    @Override
    public void onViewPagerEnd(ArticlePagerFragment articlePagerFragment, int viewPagerPosition) {
        // ignore calls within a second of the last one
        if (System.currentTimeMillis() - lastClickTime > DEBOUNCE_MILLIS) {
            lastClickTime = System.currentTimeMillis();
            if (!isOffline) {
                if (!isInternetAvailable()) {
                    return;
                }
            } else {
                if (isInternetAvailable()) {
                    return;
                }
            }
        }
    }

    @Override
    public void onViewPagerSelected(int sentenceId, int position) {
        selectedIndex = position;
    }

    @Override
    public Bundle createState(boolean keepState) {
        // With keepState true nothing is saved and null is returned.
        if (keepState) {
            return null;
        }
        // Counts the raw list, duplicates included, so the saved size can exceed the number of
        // rows shown.
        int preNextOffset = promoItems == null ? 0 : promoItems.size();
        String sizeText = "saveState size: " + preNextOffset;
        Bundle b = new Bundle();
        b.putInt("lst_list_size", preNextOffset);
        b.putBoolean(IS_LOGIN_KEY, isLoggedIn());
        return b;
    }

    private void restoreState(Bundle savedInstanceState) {
        // A saved Bundle under "frag_state" is used only when no savedState was set already.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("frag_state");
        }

        if (savedState != null) {
            int preNextOffset = savedState.getInt("lst_list_size");
            boolean isLogin = savedState.getBoolean(IS_LOGIN_KEY);
            Logger.logValue("preNextOffset: ", preNextOffset);
            // Not logged in and online: a full reload through onPullDownToRefresh; not logged in
            // and offline: the same reload-by-count as the logged-in branch.
            if (!isLogin) {
                if (AppUtils.isNetworkConnected(getContext())) {
                    listView = rootView.findViewById(R.id.pull_to_refresh_listview);
                    onPullDownToRefresh(listView);
                } else {
                    // The request never asks for fewer items than are in memory; saved 20 with 25
                    // held gives a request for 25.
                    if (promoItems != null && preNextOffset < promoItems.size()) {
                        preNextOffset = promoItems.size();
                    }
                    String promoId = presenter.getPromoId();
                    loadedCount = 0;
                    presenter.loadPromoMoreList(promoId, true, 0, preNextOffset, null);
                }
            } else {
                if (promoItems != null && preNextOffset < promoItems.size()) {
                    preNextOffset = promoItems.size();
                }
                String promoId = presenter.getPromoId();
                loadedCount = 0;
                presenter.loadPromoMoreList(promoId, true, 0, preNextOffset, null);
            }
        } else {
            // No saved state: a fresh load with the same offset and count as a pull-down refresh.
            keepState = false;
            isOffline = !AppUtils.isNetworkConnected(getBaseActivity());
            String promoId = presenter.getPromoId();
            loadedCount = 0;
            presenter.loadPromoMoreList(promoId, false, 0, 9999, null);
        }
        // Cleared so a later restore does not replay this state.
        savedState = null;
        Logger.startLine("onCreateView ").append(getView() == null).append(" ").append(savedInstanceState == null).toString();
    }


    /*--------- Override HomePromoMoreListView ---------------*/
    @Override
    public void onLoadDataComplete(List<HomeItem.PromoBean> promoList, ArticlePagerFragment articlePagerFragment) {
        // Results arriving after the fragment is detached are dropped, since getString and the
        // activity lookups below need it attached.
        if (!isAdded())
            return;
        // Example: a first batch of 10 at loadedCount 0 replaces the list and sets it to 10; a
        // batch of 5 is appended, giving 15; an empty batch shows the toast and leaves it at 15.
        if (loadedCount == 0)
            setPromoList(promoList);
        else {
            if (promoList.size() > 0) {
                appendPromoList(promoList, articlePagerFragment);
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                new DataLoadTask<>(this, listView, promoAdapter, promoItems).execute();
            }
        }

        loadedCount += promoList.size();
        Logger.joinValue(new StringBuilder(), loadedCount, "");
    }

    @Override
    public void onLoadDataFailed() {
        if (!isAdded())
            return;
        try {
            // The empty view is shown when nothing has been loaded yet; otherwise a toast. The
            // DataLoadTask runs in both cases, and any exception is only logged.
            if (promoAdapter == null || promoAdapter.getItems().size() <= 0 || loadedCount <= 0) {
                showNoData();
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
            }
            new DataLoadTask<>(this, listView, promoAdapter, promoItems).execute();
        } catch (Exception e) {
            Logger.logError(e, "");
        }
    }

    /**
     * Removes the adapter and shows the no-data text in its place.
     */
    private void showNoData() {
        listView = rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setAdapter(null);
        TextView tv = rootView.findViewById(R.id.layout_no_data);
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRestoreDataComplete(List<HomeItem.PromoBean> promoList, ArticlePagerFragment articlePagerFragment) {
        if (!isAdded())
            return;
        if (loadedCount == 0)
            setPromoList(promoList);
        else {
            if (promoList.size() > 0) {
                appendPromoList(promoList, articlePagerFragment);
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
                new DataLoadTask<>(this, listView, promoAdapter, promoItems).execute();
            }
        }

        loadedCount += promoList.size();
        Logger.joinValue(new StringBuilder(), loadedCount, "");
        // After restored data is in place, returns the list to the last selected position.
        scrollToPosition(selectedIndex);
    }

    @Override
    public void onRestoreDataFailed() {
        if (!isAdded())
            return;
        // On a failed restore the rows already shown are kept; only the toast and the DataLoadTask
        // run.
        AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
        new DataLoadTask<>(this, listView, promoAdapter, promoItems).execute();
        scrollToPosition(selectedIndex);
    }

    private synchronized void setPromoList(List<HomeItem.PromoBean> promoList) {
        TextView tv = rootView.findViewById(R.id.layout_no_data);
        // The no-data text shows for an empty batch and hides otherwise.
        tv.setVisibility(promoList == null || promoList.size() == 0 ? View.VISIBLE : View.GONE);

        listView = rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more_article));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        // The last-updated label is stamped with the time this batch was applied.
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        listView.setOnLastItemVisibleListener(this);
        String promoSize = promoList.size() + " <<";
        promoItems.clear();
        promoItems = null;
        // promoItems is replaced by a new instance rather than refilled.
        promoItems = new GenericLinkedList<>(HomeItem.PromoBean.class);
        promoItems.addAll(promoList);
        // The adapter gets a distinct copy, so each promo shows once even if batches overlap.
        GenericLinkedList<HomeItem.PromoBean> distinctPromoItems = PageUtil.distinctCopy(promoItems, HomeItem.PromoBean.class);
        promoAdapter = new PromoMoreListAdapter<>(getBaseActivity(), isOffline, distinctPromoItems, this);
        listView.setAdapter(promoAdapter);

        // Ends the refreshing state that a pull-down started.
        listView.onRefreshComplete();
    }

    /**
     * Adds the batch to the raw list, rebuilds the distinct copy over the whole list and hands it
     * to the existing adapter. If there is no adapter, the items are still added to promoItems but
     * nothing is shown. Exceptions are caught and not rethrown.
     */
    private synchronized void appendPromoList(List<HomeItem.PromoBean> promoList, ArticlePagerFragment articlePagerFragment) {
        String promoSize = "genericLinkedList size: " + promoItems.size() + "<<";
        String listSize = "list size: " + promoList.size() + "<<";
        adapterRef = new WeakReference<>(promoAdapter);
        try {
            promoItems.addAll(promoList);
            promoSize = "genericLinkedList size: " + promoItems.size() + "<<";
            GenericLinkedList<HomeItem.PromoBean> distinctAudioBeanList = PageUtil.distinctCopy(promoItems, HomeItem.PromoBean.class);
            if (adapterRef == null) {
                return;
            }
            if (adapterRef.get() == null) {
                return;
            }
            adapterRef.get().setItems(distinctAudioBeanList);
            listView.getRefreshableView().requestLayout();
            listView.onRefreshComplete();
            if (articlePagerFragment != null) {
                // Keeps an open article pager in step with the adapter's updated items.
                articlePagerFragment.updateArticleList(adapterRef.get().getItems());
            }
        } catch (Exception e) {
            String promoMoreTagE = e + "";
        }
    }

    /**
     * Focus is cleared and the selection is posted to run after the pending layout, so the row is
     * chosen once the new items are laid out.
     */
    private void scrollToPosition(final int scrollToPosition) {
        if (listView != null) {
            listView.getRefreshableView().clearFocus();
            listView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    // Reads listView when the post runs, so it acts on the list current at that
                    // time.
                    getListView(HomePromoMoreListFragment.this).getRefreshableView().setSelection(scrollToPosition);
                }
            });
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String tag = presenter.getPromoId();
        // Resetting the count makes the result replace the list instead of being appended.
        loadedCount = 0;
        presenter.loadPromoMoreList(tag, false, 0, 9999, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up fetches nothing; it only shows the toast and runs the DataLoadTask.
        AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_data, 600);
        new DataLoadTask<>(this, listView, promoAdapter, promoItems).execute();
    }

    @Override
    public void onLastItemVisible() {
        if (!isAdded())
            return;
        if (promoAdapter == null)
            return;
        // The adapter flag is true when the device has no network at the moment the last row comes
        // into view.
        promoAdapter.setFlag(!AppUtils.isNetworkConnected(getBaseActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHomePromoListLeftIconClick() {

    }

    /**
     * Returns this so it can be chained after newInstance, as setPromoListListener is above.
     */
    public HomePromoMoreListFragment setListener(HomePromoMoreListListener listener) {
        this.listener = listener;
        return this;
    }

    public static PullToRefreshListView getListView(final HomePromoMoreListFragment homePromoMoreListFragment) {
        return homePromoMoreListFragment.listView;
    }
}
