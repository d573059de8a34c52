/*
 * Shows hot-item rankings by day, week or month under a themed top panel, placing a
 * HotRankListFrag for the selected range into R.id.childContainer. HotPresenter fetches the data
 * and reports back through the HotView callbacks: a finished download only triggers loadHot, and a
 * finished load goes to showData, which stores each list on its button and opens the current tab.
 * The tab field holds the selected range and drives which button is selected. onCreateView
 * inflates the layout and creates the presenter before restoreState, because restoring selects
 * buttons and starts a load or download.
 */
package app.about;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.HotTab;
import com.galdador.oner.enums.from.SearchFragFrom;
import com.galdador.oner.enums.from.ServRuleFragFrom;
import com.galdador.oner.interfaces.HotRankListListener;
import com.galdador.oner.interfaces.SearchListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.load.HotItem;
import com.galdador.oner.ui.HotRankListFrag;
import com.galdador.oner.view.HotView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.PageUtil;
import com.util.gson.NullStringToEmptyAdapterFactory;
import com.util.sys.SysPrefer;
import app.fragment.StatefulFragment;
import app.ui.presenter.HotPresenter;
import lib.log.Logger;

import java.util.List;

public class HotFrag extends StatefulFragment implements View.OnClickListener, HotView, HotRankListFrag.ArticleListener, HotRankListListener, SearchListener {

    /**
     * Bundle key under which createState stores the selected tab's int value, read back by
     * restoreState.
     */
    public static final String SELECTED_TAB_KEY = "lst_frag_sel";
    public View rootView;
    public PullToRefreshListView listView;
    public HotTab tab;
    public HotPresenter presenter;
    /**
     * Set once in onCreateView from getCurrentTab(); the left-icon handlers reselect this tab.
     */
    public TAB currentTab;
    /**
     * Item position handed to each new HotRankListFrag; reported by onArticleLeftIconClick, kept
     * while the same range is reopened and reset to 0 when the range changes.
     */
    public int position;

    /**
     * The page number is stored under "current_page_num"; onCreateView passes these arguments to
     * presenter.restoreState.
     */
    public static HotFrag newInstance(int pageNum) {

        Bundle args = new Bundle();
        args.putInt("current_page_num", pageNum);
        HotFrag fragment = new HotFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.frag_hot, container, false);

        // Must exist before restoreState runs, since restoring calls presenter.loadHot or
        // downloadHot, and before any click is forwarded to it.
        presenter = new HotPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());

        setupToolbar();
        applyTheme();
        // Runs after inflation because setTab looks up the rank buttons in rootView.
        restoreState(savedInstanceState);
        currentTab = getCurrentTab();

        Button btn_dRank = (Button) rootView.findViewById(R.id.btn_d_rank);
        Button btn_wRank = (Button) rootView.findViewById(R.id.btn_w_rank);
        Button btn_mRank = (Button) rootView.findViewById(R.id.btn_m_rank);

        // These forward clicks to the presenter; the failure callbacks swap in tabClickListener
        // and showData swaps this listener back.
        btn_dRank.setOnClickListener(this);
        btn_wRank.setOnClickListener(this);
        btn_mRank.setOnClickListener(this);

        return rootView;
    }

    private void applyTheme() {
        try {
            // apply the saved theme color to the top panel and the tab buttons
            String strTheme = SysPrefer.getTheme(getBaseActivity());
            // An empty preference means no saved theme, so the layout's default colors stay.
            if (strTheme.isEmpty()) {
                return;
            }

            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                    .create();
            HomeItem.ThemeBean themeBean = gson.fromJson(strTheme, HomeItem.ThemeBean.class);
            if (themeBean != null) {

                String strColor = themeBean.getHead().getHead_color();
                ViewGroup toppanel = (ViewGroup) rootView.findViewById(R.id.top_panel);
                Button btn_dRank = (Button) rootView.findViewById(R.id.btn_d_rank);
                Button btn_wRank = (Button) rootView.findViewById(R.id.btn_w_rank);
                Button btn_mRank = (Button) rootView.findViewById(R.id.btn_m_rank);

                // ColorStateList uses the first state set that matches, so pressed and selected
                // must precede the empty catch-all set. Here a selected or pressed button gets a
                // white background tint and any other button the theme color.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[]{},
                };
                int[] colors = new int[]{
                        PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite),
                        PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite),
                        PageUtil.parseColor(strColor)
                };

                ColorStateList tintList = new ColorStateList(states, colors);

                toppanel.setBackgroundColor(PageUtil.parseColor(strColor));
                btn_dRank.setBackgroundTintList(tintList);
                btn_wRank.setBackgroundTintList(tintList);
                btn_mRank.setBackgroundTintList(tintList);


                int[][] states2 = new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[]{},
                };
                // Same state order with colors reversed, so a selected button shows theme-colored
                // text on white and an unselected one white text on the theme color.
                int[] colors2 = new int[]{
                        PageUtil.parseColor(strColor),
                        PageUtil.parseColor(strColor),
                        PageUtil.getColorCompat(getBaseActivity(), R.color.colorWhite)
                };

                ColorStateList tintList2 = new ColorStateList(states2, colors2);

                btn_dRank.setTextColor(tintList2);
                btn_wRank.setTextColor(tintList2);
                btn_mRank.setTextColor(tintList2);

            }
        } catch (Exception e) {
            // Any failure, such as unparsable JSON or a bad color string, is logged and stops
            // theming at that step, leaving the rest at layout defaults.
            Logger.error(e, "");
        }
    }

    /**
     * Requires the host activity to be MainActivity. views[0] is the toolbar whose search icon
     * clicks go to onClick; views[1] is the head image, which opens ServRuleFrag. When views is
     * null no listeners are attached.
     */
    public void setupToolbar() {
        ((MainActivity) getBaseActivity()).setupDrawerToggle();

        View[] views = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_hot, R.layout.layout_head_img);
        View mIvToolbar2;
        if (views != null) {
            View toolbar = views[0];
            ImageView searchImg = (ImageView) toolbar.findViewById(R.id.img_search);
            searchImg.setOnClickListener(this);
            mIvToolbar2 = views[1];
            if (mIvToolbar2 != null) {
                ImageView imgHead = (ImageView) mIvToolbar2.findViewById(R.id.toolbar_img);
                imgHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeFragment(getContainerId(), ServRuleFrag.newInstance(getCurrentTab().getIdx(), ServRuleFragFrom.Regist), true, ChgFragAnim.NONE);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Button and search-icon clicks are handed to the presenter together with the clicked
        // view.
        presenter.onClick(v);
    }

    /**
     * Rebuilds the toolbar and records the child's list and item position, so reopening the same
     * range passes that position to the new child fragment. Nothing more happens while a drawer
     * fragment is in front.
     */
    @Override
    public void onArticleLeftIconClick(final ArticleItem.ArticleBean aBean, PullToRefreshListView pullList, int pos) {
        setupToolbar();
        String msg = String.format("onArticleLeftIconClick %s", aBean.getArticle_id());
        listView = pullList;
        position = pos;

        if (isOneOfDrawer(getForegroundFragment())) {
            return;
        }

        selectTab(currentTab, null);
    }

    @Override
    public void onSearchLeftIconClick() {
        setupToolbar();
        if (isOneOfDrawer(getForegroundFragment())) {
            return;
        }

        selectTab(currentTab, null);
    }

    /**
     * The downloaded lists are ignored here; loadHot is called instead, so data reaches the screen
     * through onLoadDataComplete.
     */
    @Override
    public void onDwnDataComplete(List<HotItem.DayBean> items_day, List<HotItem.WeekBean> items_week, List<HotItem.MonthBean> items_month) {
        // The callback may arrive after the fragment has been detached, when views and the
        // activity are no longer usable.
        if (!isAdded())
            return;

        presenter.loadHot();
    }

    @Override
    public void onLoadDataComplete(List<HotItem.DayBean> items_day, List<HotItem.WeekBean> items_week, List<HotItem.MonthBean> items_month) {
        if (!isAdded())
            return;

        showData(items_day, items_week, items_month);
    }

    @Override
    public void onDwnDataFailed() {
        // After a failed download the rank buttons retry through tabClickListener, and passing
        // null shows the no-data view.
        Button btn_dRank = (Button) rootView.findViewById(R.id.btn_d_rank);
        Button btn_wRank = (Button) rootView.findViewById(R.id.btn_w_rank);
        Button btn_mRank = (Button) rootView.findViewById(R.id.btn_m_rank);

        btn_dRank.setOnClickListener(tabClickListener);
        btn_wRank.setOnClickListener(tabClickListener);
        btn_mRank.setOnClickListener(tabClickListener);

        updateNoDataView(null);
    }

    @Override
    public void onLoadDataFailed() {
        // Same handling as a failed download: buttons switch to the retry listener and the no-data
        // view is shown.
        Button btn_dRank = (Button) rootView.findViewById(R.id.btn_d_rank);
        Button btn_wRank = (Button) rootView.findViewById(R.id.btn_w_rank);
        Button btn_mRank = (Button) rootView.findViewById(R.id.btn_m_rank);

        btn_dRank.setOnClickListener(tabClickListener);
        btn_wRank.setOnClickListener(tabClickListener);
        btn_mRank.setOnClickListener(tabClickListener);

        updateNoDataView(null);
    }

    @Override
    public void onLoginAuthErr(String errTitle, String errMsg) {
        if (!isAdded())
            return;

        // The dialog has an empty title; confirming it runs doExceedDeviceLogout.
        AlertUtil.showMessageConfirm(getBaseActivity(),
                "",
                errMsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doExceedDeviceLogout(rootView);
                    }
                });
    }

    @Override
    public void onDRankClick(List<HotItem.DayBean> list) {
        // Position is kept only when the day range was already selected; coming from week or month
        // it starts at 0.
        if (tab != HotTab.DAY) {
            position =0;
        }
        setTab(HotTab.DAY);
        // Updated before the child is created; an empty list still gets a child fragment, with the
        // no-data view shown.
        updateNoDataView(list);
        HotRankListFrag rankListFrag = HotRankListFrag.newInstance(HotTab.DAY.getVal(), position);
        rankListFrag.setDayItems(list);
        rankListFrag.setArticleListener(this);
        // The child is placed in R.id.childContainer and receives article callbacks through this
        // fragment.
        changeChildFragment(this, R.id.childContainer,rankListFrag, true, ChgFragAnim.NONE);
    }

    @Override
    public void onMRankClick(List<HotItem.MonthBean> list) {
        // Same flow as onDRankClick for the month range: reset position on range change, select
        // the button, toggle the no-data view, then show a month child list.
        if (tab != HotTab.MONTH) {
            position =0;
        }
        setTab(HotTab.MONTH);
        updateNoDataView(list);
        HotRankListFrag rankListFrag = HotRankListFrag.newInstance(HotTab.MONTH.getVal(), position);
        rankListFrag.setMonthItems(list);
        rankListFrag.setArticleListener(this);
        changeChildFragment(this, R.id.childContainer, rankListFrag, true, ChgFragAnim.NONE);
    }

    @Override
    public void onWRankClick(List<HotItem.WeekBean> list) {
        // Same flow as onDRankClick for the week range.
        if (tab != HotTab.WEEK) {
            position =0;
        }
        setTab(HotTab.WEEK);
        updateNoDataView(list);
        HotRankListFrag rankListFrag = HotRankListFrag.newInstance(HotTab.WEEK.getVal(), position);
        rankListFrag.setWeekItems(list);
        rankListFrag.setArticleListener(this);
        changeChildFragment(this, R.id.childContainer,rankListFrag, true, ChgFragAnim.NONE);
    }

    @Override
    public void onSearchClick() {
        // Search is shown in R.id.tabContainer with the presenter's page number, and this fragment
        // listens so onSearchLeftIconClick can restore the toolbar and tab.
        handleMainAction();
        unhoverTab();
        SearchFragment searchFragment = SearchFragment.newInstance(presenter.getPageNum(), SearchFragFrom.HotFrag);
        searchFragment.setSearchListener(this);
        changeFragment(R.id.tabContainer, searchFragment, true, ChgFragAnim.NONE);

    }

    /**
     * The refreshed list is not used; with a connection data is downloaded with true, otherwise
     * the stored data is reloaded.
     */
    @Override
    public <E> void onRefresh(List<E> list) {
        if (isInternetAvailable()) {
            presenter.downloadHot(true);
        } else {
            presenter.loadHot();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Switches to the home tab and hides the soft keyboard when the view exists.
     */
    public void onLeftIconClick() {
        handleMainAction();
        clickTab(TAB.HomeTab);
        if (rootView != null) {
            PageUtil.hideKeyboard(getBaseActivity(), rootView);
        }
    }

    private void showData(List<HotItem.DayBean> list_d, List<HotItem.WeekBean> list_w, List<HotItem.MonthBean> list_m) {
        // Rank buttons return to the presenter listener, undoing the retry listener set after a
        // failure.
        resetMainState();
        String msg = list_w.size() + "<<";

        Button btn_dRank = (Button) rootView.findViewById(R.id.btn_d_rank);
        Button btn_wRank = (Button) rootView.findViewById(R.id.btn_w_rank);
        Button btn_mRank = (Button) rootView.findViewById(R.id.btn_m_rank);

        btn_dRank.setOnClickListener(this);
        btn_wRank.setOnClickListener(this);
        btn_mRank.setOnClickListener(this);

        // Each list rides on its button's tag, so the view passed to onClick carries its range's
        // data.
        btn_dRank.setTag(list_d);
        btn_wRank.setTag(list_w);
        btn_mRank.setTag(list_m);

        // tab is set by restoreState before any load starts, so it is not null here. Day and month
        // lists open only when non-null.
        switch (tab) {
            case DAY:
                if (null != list_d)
                    onDRankClick(list_d);
                break;
            case WEEK:
                onWRankClick(list_w);
                break;
            case MONTH:
                if (null != list_m)
                    onMRankClick(list_m);
                break;
        }
    }

    // Tab buttons listener used after loading or downloading failed
    public View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Retry after a failure: select the tapped range, then download with false when online
            // or reload stored data otherwise. For example, tapping the week button sets WEEK, and
            // a later successful load makes showData open the week list.
            switch (v.getId()) {
                case R.id.btn_d_rank:
                    setTab(HotTab.DAY);
                    break;
                case R.id.btn_w_rank:
                    setTab(HotTab.WEEK);
                    break;
                case R.id.btn_m_rank:
                    setTab(HotTab.MONTH);
                    break;
            }
            if (isInternetAvailable()) {
                presenter.downloadHot(false);
            } else {
                presenter.loadHot();
            }
        }
    };

    @Override
    public Bundle createState() {
        Bundle bundle = new Bundle();
        bundle.putInt(SELECTED_TAB_KEY, tab.getVal());
        return bundle;
    }

    private void restoreState(Bundle savedInstanceState) {
        // A state already held by StatefulFragment takes precedence over the one under
        // "frag_state" in the system bundle.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("frag_state");
        }
        // With saved state, the saved range is selected and stored data is loaded. Without it, DAY
        // is selected and data is downloaded with true when online.
        if (savedState != null) {
            setTab(HotTab.getTab(savedState.getInt(SELECTED_TAB_KEY)));
            presenter.loadHot();
        } else {
            setTab(HotTab.DAY);
            if (isInternetAvailable()) {
                presenter.downloadHot(true);
            } else {
                presenter.loadHot();
            }
        }

        // Cleared so a later recreation does not reuse the same state.
        savedState = null;

        Logger.newBuilder("onCreateView ").append(getView() == null).append(" ").append(savedInstanceState == null).toString();
    }

    /**
     * A null or empty list shows the no-data view; any other list hides it.
     */
    private <E> void updateNoDataView(List<E> list) {
        TextView noDataView = (TextView) rootView.findViewById(R.id.layout_no_data);
        if (list == null || list.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one rank button is selected for each range, which picks the selected colors from the
     * tint lists built in applyTheme.
     */
    private void setTab(HotTab hotRank1) {
        this.tab = hotRank1;
        Button btn_dRank = (Button) rootView.findViewById(R.id.btn_d_rank);
        Button btn_wRank = (Button) rootView.findViewById(R.id.btn_w_rank);
        Button btn_mRank = (Button) rootView.findViewById(R.id.btn_m_rank);

        switch (this.tab) {
            case DAY:
                // 按下熱門選單"日"
                btn_dRank.setSelected(true);
                btn_wRank.setSelected(false);
                btn_mRank.setSelected(false);
                break;
            case WEEK:
                // 按下熱門選單"周"
                btn_dRank.setSelected(false);
                btn_wRank.setSelected(true);
                btn_mRank.setSelected(false);
                break;
            case MONTH:
                // 按下熱門選單"月"
                btn_dRank.setSelected(false);
                btn_wRank.setSelected(false);
                btn_mRank.setSelected(true);
                break;
        }

    }

}
