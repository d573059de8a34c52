/*
 * Shows the article list of one promo in a pull-to-refresh list, topped by a header with the promo
 * image, its article count and either a point price or a bought label. onCreateView builds the
 * presenter from the arguments, measures the screen and sets the toolbar. restoreState then picks
 * a network download, a local load or a reload sized from saved state. The presenter's completion
 * callbacks feed showPromo or appendArticles, and the shared loadedCount decides which one runs.
 * The fragment also receives callbacks from the article pager, search, buy and more-list screens
 * it opens, and it forwards its own clicks to the presenter.
 */
package app.about;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.SettShowNextBuy;
import com.galdador.oner.enums.from.BuyFragFrom;
import com.galdador.oner.enums.from.HomePromoListFrom;
import com.galdador.oner.enums.from.SearchFragFrom;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.BuyListener;
import com.galdador.oner.interfaces.HomePromoListHeadViewPagerListener;
import com.galdador.oner.interfaces.HomePromoListListener;
import com.galdador.oner.interfaces.HomePromoMoreListListener;
import com.galdador.oner.interfaces.SearchListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.ConsumePromoItem;
import com.galdador.oner.model.load.HomePromoListItem;
import com.galdador.oner.view.HomePromoListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.sys.SysPrefer;
import app.common.AppUtils;
import app.adapter.PromoListAdapter;
import app.fragment.ListStateFragment;
import app.data.pair.StringIntPair;
import app.ui.presenter.HomePromoListPresenter;
import app.task.DataLoadTask;
import app.util.log.trace.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements the listener interfaces of every child screen it opens, so each of them can call back
 * into this instance when its back icon is pressed or its state changes.
 */
public class HomePromoListFragment extends ListStateFragment implements
        View.OnClickListener,
        HomePromoListView,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener,
        ArticleListener, ArticleViewPagerListener, HomePromoListHeadViewPagerListener, BuyListener, SearchListener, HomePromoMoreListListener {

    /**
     * Bundle key, written by createState, that records whether the user was logged in when state
     * was saved; restoreState uses it to choose between a full refresh and a local reload.
     */
    public static final String LST_IS_LOGIN_KEY = "lst_is_login";
    public HomePromoListPresenter presenter;
    public View headerView;
    public PullToRefreshListView listView;
    /**
     * Created anew in each showPromo call; appendArticles later swaps its items instead of
     * replacing it.
     */
    public PromoListAdapter<HomePromoListItem.PromoBean.ArticleBean> adapter;
    /**
     * Set true when the initial load ran without internet and false after a network download;
     * passed to the adapter and to header image loading.
     */
    public boolean loginPending;
    /**
     * Time in milliseconds of the last view-pager end event that was accepted; onViewPagerEnd
     * ignores events within 1000 ms of it.
     */
    public long lastSwipeTime;
    /**
     * List position of the article last opened or paged to; scrollToPosition returns the list to
     * it after data reloads.
     */
    public int selectedPosition;
    public HomePromoListItem.PromoBean promoBean;
    public WeakReference<PromoListAdapter<HomePromoListItem.PromoBean.ArticleBean>> adapterRef;
    public HomePromoListListener mListener;

    public HomePromoListFragment() {
    }

    public View rootView;
    /**
     * Every article received for the promo, accumulated across pages; the adapter is given the
     * result of PageUtil.distinctCopy over this list rather than the list itself.
     */
    public GenericLinkedList<HomePromoListItem.PromoBean.ArticleBean> articles = new GenericLinkedList<>(HomePromoListItem.PromoBean.ArticleBean.class);
    /**
     * Filled with the screen size in onCreateView and read when the header is bound; both refs
     * stay 0 until then.
     */
    public CallByRef<Integer> screenWidthRef = new CallByRef<>(0);
    public CallByRef<Integer> screenHeightRef = new CallByRef<>(0);

    // number of articles loaded so far, used as the next offset
    public int loadedCount;
    /**
     * Toolbar back-icon handler, registered with the activity in initToolbar.
     */
    public View.OnClickListener onLeftIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onLeftIconClick();
        }
    };

    /**
     * Replaces the whole list with the given promo, which is why loadedCount 0 routes here. It is
     * synchronized on the fragment together with appendArticles, so a rebuild and an append never
     * change articles at the same time.
     */
    private synchronized void showPromo(HomePromoListItem.PromoBean promoBean) {
        this.promoBean = promoBean;
        TextView layout_no_data = (TextView) rootView.findViewById(R.id.layout_no_data);
        // The no-data label shows when the bean, its article list or that list's contents are
        // missing.
        layout_no_data.setVisibility(null != promoBean && null != promoBean.getArticle() && 0 != promoBean.getArticle().size() ? View.GONE : View.VISIBLE);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more_article));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));
        listView.setOnLastItemVisibleListener(this);

        // Adds the promo header only while the ListView holds exactly one header view, so later
        // calls do not stack a second header; those later calls also leave the existing header's
        // texts as they were.
        if (listView.getRefreshableView().getHeaderViewsCount() == 1) {
            View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_promo_listview_head, null);
            bindHeader(headView, promoBean);
            listView.getRefreshableView().addHeaderView(headView);
        }
        java.lang.String msg = promoBean.getArticle().size() + " <<";
        // Drops every previously appended page and starts the list again from only this promo's
        // articles.
        articles.clear();
        articles = null;
        articles = new GenericLinkedList<>(HomePromoListItem.PromoBean.ArticleBean.class);
        articles.addAll(promoBean.getArticle());

        GenericLinkedList<HomePromoListItem.PromoBean.ArticleBean> list = PageUtil.distinctCopy(articles, HomePromoListItem.PromoBean.ArticleBean.class);
        // loginPending and the promo id go to the adapter, and this fragment is the adapter's
        // callback target for item clicks.
        adapter = new PromoListAdapter<>(getBaseActivity(), loginPending, promoBean.getPromo_id(), list, this);

        adapter.setSizeRefs(screenWidthRef, screenHeightRef);
        listView.setAdapter(adapter);
        // Ends the refresh indicator of the pull that triggered this load.
        listView.onRefreshComplete();
    }

    private void bindHeader(View headView, HomePromoListItem.PromoBean promoBean) {
        headerView = headView;
        ImageView iv;
        TextView promo_point = (TextView) headView.findViewById(R.id.promo_point);
        TextView promo_total = (TextView) headView.findViewById(R.id.promo_total);
        iv = (ImageView) headView.findViewById(R.id.imv);
        TextView promo_more = (TextView) headView.findViewById(R.id.promo_more);
        promo_more.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The image is one third of the screen height, for example 1920 / 3 = 640 px, and spans
        // the full width.
        lp.height = (int) (screenHeightRef.get() / 3);
        iv.setLayoutParams(lp);

        if (null != promoBean.getArticle()) {
            promo_total.setText(getString(R.string.promo_topic_1) + promoBean.getArticle().size() + getString(R.string.promo_topic_2));
        }

        // A bought promo gets a red label with no click handler; otherwise the label shows the
        // point price and carries a StringIntPair of promo id and point cost for the click
        // handler.
        if (promoBean.isPromo_is_buy()) {
            promo_point.setText(R.string.already_buy);
            promo_point.setBackgroundColor(PageUtil.getColorCompat((Context) this.getBaseActivity(), R.color.colorRed_8));
            promo_point.setOnClickListener(null);
        } else {
            promo_point.setText(getString(R.string.only_point_1) + promoBean.getPromo_point() + getString(R.string.only_point_2));
            promo_point.setTag(new StringIntPair(promoBean.getPromo_id(), promoBean.getPromo_point()));
            promo_point.setOnClickListener(this);
        }

        // The cache key is "PROMO" followed by the promo id, so each promo's header image is kept
        // apart.
        loadImageByRef(HomePromoListFragment.class, screenWidthRef, screenHeightRef, loginPending, iv, promoBean.getPromo_img(), promoBean.getPromo_id(), "PROMO" + promoBean.getPromo_id());
    }

    /**
     * Adds one more page to articles, gives the adapter a fresh deduplicated list and passes the
     * adapter's items to an open article pager, so swiping can continue into the new articles. Any
     * exception stops the update without a message.
     */
    private synchronized void appendArticles(List<HomePromoListItem.PromoBean.ArticleBean> list, ArticlePagerFragment articleFrag) {

        java.lang.String msg = "genericLinkedList size: " + articles.size() + "<<";
        java.lang.String msg2 = "list size: " + list.size() + "<<";
        adapterRef = new WeakReference<>(adapter);
        try {
            articles.addAll(list);
            java.lang.String msg3 = "genericLinkedList size: " + articles.size() + "<<";
            GenericLinkedList<HomePromoListItem.PromoBean.ArticleBean> glist = PageUtil.distinctCopy(articles, HomePromoListItem.PromoBean.ArticleBean.class);
            if (null == adapterRef) {
                return;
            }

            if (null == adapterRef.get()) {
                return;
            }

            adapterRef.get().setItems(glist);
            // Forces the list to re-measure with the new rows, then hides the pull-up indicator.
            listView.getRefreshableView().requestLayout();
            listView.onRefreshComplete();
            if (null != articleFrag) {
                articleFrag.updateArticleList(adapterRef.get().getItems());
            }
        } catch (Exception e) {
            java.lang.String msg5 = "" + e;
        }
    }


    /**
     * Returns this so the call can be chained after newInstance.
     */
    public HomePromoListFragment setPromoListListener(HomePromoListListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onHomePromoMoreListLeftIconClick() {
    }

    @Override
    public void onArticleLeftIconClick(ArticleItem.ArticleBean articleBean) {
        Logger.builder("onArticleLeftIconClick").append(articleBean.getArticle_id()).toString();
        initToolbar();
    }

    /**
     * Order matters: the main action and keyboard hiding run before this fragment is removed, and
     * the optional listener is told last; a null listener is simply skipped.
     */
    public void onLeftIconClick() {
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
        if (null != mListener) {
            mListener.onHomePromoListLeftIconClick();
        }
    }

    /**
     * Installs the back icon and inflates the promo toolbar. The share icon is wired only when the
     * inflate returns views, and the first returned view must contain img_share.
     */
    public void initToolbar() {
        ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, onLeftIconClickListener);
        View[] view = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_home_promo, R.layout.layout_head_img);
        if (null != view) {
            ImageView img_share = (ImageView) view[0].findViewById(R.id.img_share);
            img_share.setOnClickListener(this);
        }
    }


    @Override
    public void onPromoPointInconsistent(java.lang.String msg) {
        // The presenter may answer after the fragment has been detached, when there is no activity
        // to show a dialog on.
        if (!isAdded()) {
            return;
        }
        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming runs a full refresh: online it downloads again from offset 0, offline
                // it runs a DataLoadTask.
                listView = (PullToRefreshListView) HomePromoListFragment.getRootView(HomePromoListFragment.this).findViewById(R.id.pull_to_refresh_listview);
                onPullDownToRefresh(listView);
            }
        });
    }

    @Override
    public void onBuyPromoComplete(ConsumePromoItem consumePromoItem) {
        // The bought label is set only in bindHeader, which runs once per list view, so after a
        // purchase the fragment is refreshed with keepState set; the server's message is then
        // shown as a toast.
        keepState = true;
        this.refreshFragment(this);
        AlertUtil.showToastText(getBaseActivity(), consumePromoItem.getMessage());
        resetMainState();
    }

    @Override
    public void onSearchLeftIconClick() {
        initToolbar();
    }

    @Override
    public void onLoginAuthErr(java.lang.String code, java.lang.String msg) {
        if (!isAdded()) {
            return;
        }

        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming the auth error logs this device out.
                doExceedDeviceLogout(getRootView(HomePromoListFragment.this));
            }
        });
    }

    /**
     * Packs the tab, promo id, title and caller into the arguments; onCreateView hands them to
     * presenter.restoreState before any loading starts.
     */
    public static HomePromoListFragment newInstance(int tabType, HomePromoListFrom callFrom, java.lang.String promoId, java.lang.String promoTitle) {
        Bundle bundle = new Bundle();
        bundle.putInt("current_page_num", tabType);
        bundle.putString("promo_id", promoId);
        bundle.putString("promo_title", promoTitle);
        bundle.putSerializable("call_from", callFrom);
        HomePromoListFragment fragment = new HomePromoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Bundle createState(boolean boolvalss) {
        // A true flag means no state is kept. Otherwise the article count and login status are
        // saved so restoreState can reload that many articles, for example 30 saved articles
        // reload offsets 0 to 30.
        if (boolvalss) {
            return null;
        }

        int articlesListSize = null == articles ? 0 : articles.size();
        java.lang.String msg33 = "saveState size: " + articlesListSize;
        Bundle state = new Bundle();
        state.putInt("lst_list_size", articlesListSize);
        state.putBoolean(LST_IS_LOGIN_KEY, isLoggedIn());

        return state;
    }


    /**
     * Uses the system-saved bundle only when no in-memory savedState is present. If the user was
     * logged out when the state was saved, it refreshes from the network when online and otherwise
     * reloads locally. If the user was logged in, it always reloads locally. Without saved state
     * it downloads from offset 0 when online, or loads up to 9999 local articles when offline.
     */
    private void restoreState(Bundle savedInstanceState) {
        // Restore from fragment automatically recycled.
        if (savedInstanceState != null && this.savedState == null) {
            this.savedState = savedInstanceState.getBundle("frag_state");
        }

        if (null != this.savedState) {
            int nextOffset = savedState.getInt("lst_list_size");

            boolean preIsLogin = savedState.getBoolean(LST_IS_LOGIN_KEY);
            Logger.concat("preNextOffset: ", nextOffset);

            if (!preIsLogin) {

                if (AppUtils.isNetworkConnected(getContext())) {
                    listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
                    this.onPullDownToRefresh(listView);
                } else {
                    // Reloads at least as many articles as were saved or are held now. For
                    // example, saved 20 with 35 held reloads 35, and saved 40 with 35 held reloads
                    // 40.
                    int nextListSize = null != articles && nextOffset < articles.size() ? articles.size() : nextOffset;
                    loadedCount = 0;
                    presenter.loadPromoList(presenter.getPromoId(), true, 0, nextListSize, null);
                }
            } else {
                int nextListSize = null != articles && nextOffset < articles.size() ? articles.size() : nextOffset;
                loadedCount = 0;
                presenter.loadPromoList(presenter.getPromoId(), true, 0, nextListSize, null);
            }

        } else {
            keepState = false;
            if (isInternetAvailable()) {
                loginPending = false;
                loadedCount = 0;
                presenter.downloadPromoList(presenter.getCallFrom(), true, presenter.getPromoId(), 0, null);
            } else {
                loginPending = true;
                loadedCount = 0;
                presenter.loadPromoList(presenter.getPromoId(), false, 0, 9999, null);
            }
        }
        // Cleared so any later call on this instance takes the fresh-load path.
        savedState = null;

        Logger.builder("onCreateView ").append((Object) (getView() == null)).append(" ").append((Object) (savedInstanceState == null)).toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_home_promo_list, container, false);

        // The presenter must exist and hold the arguments before restoreState asks it for the
        // promo id and caller. The screen size must also be measured before any header is bound.
        presenter = new HomePromoListPresenter(getBaseActivity(), this);

        presenter.restoreState(getArguments());

        PageUtil.getScreenSize(getBaseActivity(), this.screenWidthRef, this.screenHeightRef);

        initToolbar();

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);

        restoreState(savedInstanceState);

        return rootView;
    }

    /**
     * Detaches the adapter and shows the no-data label; articles and the adapter field keep their
     * contents.
     */
    private void resetListWithNoData() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setAdapter(null);

        TextView layout_no_data = (TextView) rootView.findViewById(R.id.layout_no_data);
        layout_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isInternetAvailable()) {
            loginPending = false;
            loadedCount = 0;
            presenter.downloadPromoList(presenter.getCallFrom(), true, presenter.getPromoId(), 0, null);
            return;
        }
        new DataLoadTask<>(this, listView, adapter, articles).execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        new DataLoadTask<>(this, listView, adapter, articles).execute();
    }

    @Override
    public void onShareClick() {
        if (!isInternetAvailable()) {
            return;
        }

        if (!isLoggedIn()) {
            ((MainActivity) getBaseActivity()).showBottomTab(11);
            showLoginDialog(getContext(), UnLoginFragFrom.HomePromoListFrag.init().setPromoId(presenter.getPromoId()));
            return;
        }

        presenter.sharePromo(presenter.getPromoId());
    }

    @Override
    public void onGetPromoShareComplete(java.lang.String[] shareInfo) {
        if (!isAdded()) {
            return;
        }
        java.lang.String msg = shareInfo.length + " " + shareInfo[0] + " " + shareInfo[1];
        if (promoBean == null) {
            return;
        }
        java.lang.String msg2 = shareInfo.length + " " + shareInfo[0] + " " + shareInfo[1];
        // Sharing needs the promo id, at least three non-empty share entries and the header image;
        // a missing header ends here without a toast.
        if (!promoBean.getPromo_id().isEmpty() && shareInfo.length >= 3 && !shareInfo[0].isEmpty() && !shareInfo[1].isEmpty() && !shareInfo[2].isEmpty()) {
            View headView = this.headerView;
            if (headView != null) {
                ImageView imv = (ImageView) headView.findViewById(R.id.imv);
                ArticlePagerFragment.shareWithImage(getBaseActivity(), DeepLinkType.Promo, "HomePromoList", presenter.getPromoId() + "/", imv, "",
                        promoBean.getPromo_id(), shareInfo[0], shareInfo[2], "", shareInfo[1]);
            }
            return;
        }
        AlertUtil.showToastResource(getBaseActivity(), R.string.no_article_info);
    }

    @Override
    public void onGetPromoShareFailed() {
        if (!isAdded()) {
            return;
        }
        AlertUtil.showToastResource(getBaseActivity(), R.string.no_info);
    }

    @Override
    public void onHeadSingleTapConfirmed(HomePromoListItem.PromoBean.ArticleBean articleBean) {
        articleBean.getArticle_title();
    }

    @Override
    public void onSearchClick() {
        // The search screen gets this fragment as its listener, so its back icon calls
        // onSearchLeftIconClick, which rebuilds this toolbar.
        unhoverTab();
        SearchFragment searchFragment = SearchFragment.newInstance(presenter.getPageNum(), SearchFragFrom.HomePromoListFrag);
        searchFragment.setSearchListener((SearchListener) this);
        changeFragment(R.id.tabContainer, searchFragment, true, ChgFragAnim.NONE);
    }

    @Override
    public void onPromoMoreClick() {
        // Requests a garbage collection, then pushes the more-list screen with this fragment as
        // its back listener.
        System.gc();
        changeFragment(R.id.tabContainer, HomePromoMoreListFragment.newInstance(presenter.getPageNum(), HomePromoListFrom.HomeFrag).setListener((HomePromoMoreListListener) this), true, ChgFragAnim.NONE);
    }

    @Override
    public void onBuyPromoClick(StringIntPair keyValuePair) {
        if (!isLoggedIn()) {
            showLoginDialog(getContext(), UnLoginFragFrom.HomePromoListFrag.init().setPromoId(presenter.getPromoId()));
            return;
        }

        int curPoint = SysPrefer.getMemberPoint(getBaseActivity(), SysPrefer.getEncryptedAccount(getContext()));
        if (keyValuePair.getCount() > 0 && keyValuePair.getCount() > curPoint) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.no_point_need_buy, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openBuyFragment(HomePromoListFragment.this);
                }
            });
            return;
        }
        SettShowNextBuy settShowNextBuy = SettShowNextBuy.getItem(SysPrefer.getShowNextBuyAlert(getBaseActivity()));
        if (SettShowNextBuy.On != settShowNextBuy) {
            presenter.buyPromo(keyValuePair.getText(), keyValuePair.getCount());
        } else {
            View view = View.inflate(getBaseActivity(), R.layout.alert_dialog_custom_3, null);
            final CheckBox nextBuyCheckBox = (CheckBox) view.findViewById(R.id.chk_next_show);
            AlertUtil.showConfirmCancelCheckDialog(getBaseActivity(), view, "",
                    java.lang.String.format(getString(R.string.is_buy_article_1), keyValuePair.getCount(), curPoint), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Ticking the box stores Off, so later purchases skip this
                            // confirmation; cancelling does nothing.
                            SysPrefer.setShowNextBuyAlert(HomePromoListFragment.this.getBaseActivity(), (nextBuyCheckBox.isChecked() ?
                                    SettShowNextBuy.Off : SettShowNextBuy.On).getVal());

                            HomePromoListFragment.getPresenter(HomePromoListFragment.this).buyPromo(keyValuePair.getText(), keyValuePair.getCount());
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                        }
                    });
        }
    }

    @Override
    public void onPromoMemPointInconsistent(java.lang.String msg) {
        // Confirming runs the same full refresh as onPromoPointInconsistent.
        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listView = (PullToRefreshListView) HomePromoListFragment.getRootView(HomePromoListFragment.this).findViewById(R.id.pull_to_refresh_listview);
                onPullDownToRefresh(listView);
            }
        });
    }

    @Override
    public void onClick(View view) {
        presenter.onClick(view);
    }

    @Override
    public void onRestoreDataComplete(HomePromoListItem.PromoBean promoBean, ArticlePagerFragment articleFrag) {
        if (!isAdded()) {
            return;
        }

        if (0 == loadedCount) {
            this.showPromo(promoBean);
        } else {
            if (promoBean.getArticle().size() > 0) {
                this.appendArticles(promoBean.getArticle(), articleFrag);
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
                new DataLoadTask<>(this, listView, adapter, articles).execute();
            }
        }

        loadedCount += promoBean.getArticle().size();
        Logger.appendInt(new StringBuilder(), loadedCount, "");
        scrollToPosition(selectedPosition);
    }

    /**
     * Focus is cleared first and the selection is posted to run after the pending layout, so it
     * applies to the newly set rows; it does nothing before the list view exists.
     */
    private void scrollToPosition(final int position) {

        if (null == listView) {
            return;
        }

        ((ListView) listView.getRefreshableView()).clearFocus();
        listView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                HomePromoListFragment.getListView(HomePromoListFragment.this).getRefreshableView().setSelection(position);
            }
        });
    }

    @Override
    public void onRestoreDataFailed() {
        if (!isAdded()) {
            return;
        }
        AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
        new DataLoadTask<>(this, listView, adapter, articles).execute();
        scrollToPosition(selectedPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadDataComplete(HomePromoListItem.PromoBean promoBean, ArticlePagerFragment articleFrag) {

        if (0 == loadedCount) {
            this.showPromo(promoBean);
        } else {
            if (promoBean.getArticle().size() > 0) {
                this.appendArticles(promoBean.getArticle(), articleFrag);
            } else {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
                new DataLoadTask<>(this, listView, adapter, articles).execute();
            }
        }

        loadedCount += promoBean.getArticle().size();
        Logger.appendInt(new StringBuilder(), loadedCount, "");
    }

    @Override
    public void onLoadDataFailed() {
        try {
            // If rows from an earlier page are already shown, only a toast appears; otherwise the
            // list switches to its empty state. A DataLoadTask runs in both cases and any
            // exception is logged.
            if (null != adapter && adapter.getItems().size() > 0 && 0 < loadedCount) {
                AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
            } else {
                this.resetListWithNoData();
            }
            new DataLoadTask<>(this, listView, adapter, articles).execute();
        } catch (Exception e) {
            Logger.concatError(e, "");
        }


    }

    @Override
    public void onDwnDataComplete(HomePromoListItem.PromoBean discoverBean, ArticlePagerFragment articleFrag) {
        if (0 == loadedCount) {
            resetMainState();
            presenter.loadPromoList(presenter.getPromoId(), false, loadedCount, 9999, null);
        } else {
            presenter.loadPromoList(presenter.getPromoId(), false, loadedCount, 9999, articleFrag);
        }
    }

    @Override
    public void onDwnDataFailed() {
        resetListWithNoData();
        new DataLoadTask<>(this, listView, adapter, articles).execute();
    }

    @Override
    public void onLastItemVisible() {
        if (!isAdded()) {
            return;
        }

        // The adapter flag is set true while the device is offline.
        if (null != adapter) {
            adapter.setFlag(!AppUtils.isNetworkConnected(getBaseActivity()));
        }
    }

    @Override
    public void onItemClick(int position, HomePromoListItem.PromoBean.ArticleBean articleBean) {
        java.lang.String msg = articleBean.getArticle_title() + " " + articleBean.getArticle_id();
        selectedPosition = position;
        presenter.updateClickStatus("HomePromoList", articleBean.getPub_id(), articleBean.getArticle_id());
        GenericLinkedList<HomePromoListItem.PromoBean.ArticleBean> glist = adapter.getItems();
        ArticlePagerFragment articlePagerFragment = ArticlePagerFragment.newInstance("HomePromoList", presenter.getPromoId() + "/");
        articlePagerFragment.setup(getBaseActivity(), rootView, presenter.getPageNum(), "", glist, position, this, this);
        changeFragment(R.id.tabContainer, articlePagerFragment, true, ChgFragAnim.NONE);
    }

    @Override
    public void onViewPagerEnd(ArticlePagerFragment articleFrag, int position) {
        // Events are taken at most once per 1000 ms, and only lastSwipeTime is updated; no load is
        // started from here.
        if (System.currentTimeMillis() - lastSwipeTime > 1000) {
            lastSwipeTime = System.currentTimeMillis();
            if (!loginPending) {
                if (!isInternetAvailable()) {
                    return;
                }
            } else {
                if (isInternetAvailable()) {
                }
            }
        }
    }

    @Override
    public void onViewPagerSelected(int selCount, int selectedPosition) {
        // Keeps selectedPosition in step with the pager so the list returns to that row later; an
        // index outside the adapter's items is caught and ignored.
        this.selectedPosition = selectedPosition;
        try {
            if (null != adapter) {
                HomePromoListItem.PromoBean.ArticleBean articleBean = adapter.getItems().get(selectedPosition);
                presenter.updateClickStatus("HomePromoList", articleBean.getPub_id(), articleBean.getArticle_id());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBuyLeftIconClick(TAB selTab) {
        // Selects the tab the buy screen returns to, and clears the tab highlight when the
        // foreground fragment is not a tab.
        selectTab(selTab, null);

        if (!isOneOfTab(getForegroundFragment())) {
            unhoverTab();
        }
    }

    /**
     * These static accessors let the anonymous listeners above reach the fragment's view,
     * presenter and buy screen.
     */
    public static PullToRefreshListView getListView(HomePromoListFragment fragment) {
        return fragment.listView;
    }

    public static PullToRefreshListView setListView(HomePromoListFragment fragment, PullToRefreshListView pullToRefreshListView) {
        fragment.listView = pullToRefreshListView;
        return pullToRefreshListView;
    }

    public static View getRootView(HomePromoListFragment fragment) {
        return fragment.rootView;
    }

    public static void openBuyFragment(HomePromoListFragment fragment) {
        fragment.showBuyFragment();
    }

    public static HomePromoListPresenter getPresenter(HomePromoListFragment fragment) {
        return fragment.presenter;
    }

    public static void start(Activity activity, java.lang.String first, java.lang.String second, java.lang.String third) {
    }

    private void showBuyFragment() {
        // The buy screen is given this fragment and the current tab, so its back icon leads to
        // onBuyLeftIconClick; the buy tab is selected after the screen is pushed.
        BuyFragment buyFragment = BuyFragment.newInstance(presenter.getPageNum(), BuyFragFrom.Article);
        buyFragment.withListener(this, getCurrentTab());
        changeFragment(R.id.tabContainer, buyFragment, true, ChgFragAnim.NONE);
        selectTab(TAB.BuyTab, null);
    }
}
