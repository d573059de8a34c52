/*
 * Shows one tab of a hot-article ranking (day, week or month, chosen from the presenter's page
 * number) as a pull-to-refresh list, and opens a swipeable article pager when a row is tapped. The
 * host supplies the three bean lists through the setters and a HotFrag through setArticleListener
 * before the view is built. onCreateView creates the presenter from the arguments bundle and, if
 * the current tab's list is set, setupList copies it into a new backing list and adapter. Row taps
 * and pager swipes record the position in lastClickPos and report click status to the presenter,
 * while pulls hand the tab's list to the host listener and start a DataLoadTask.
 */
package com.galdador.oner.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapter.HotRankAdapter;
import app.fragment.BaseFragment;
import app.about.ArticlePagerFragment;
import app.about.HotFrag;
import app.ui.presenter.HotRankListPresenter;
import app.task.DataLoadTask;

import com.galdador.oner.R;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.HotTab;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.HotRankListAdptListener;
import com.galdador.oner.interfaces.HotRankListListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.HotItem;
import com.galdador.oner.view.HotRankListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.GenericLinkedList;
import com.util.common.TimeUtil;

import java.util.Collection;
import java.util.List;

/**
 * Acts as its own click, refresh, row-click and pager callback, so list and pager events come back
 * into this one instance.
 */
public class HotRankListFrag extends BaseFragment implements View.OnClickListener, HotRankListView, com.galdador.oner.interfaces.ArticleListener, ArticleViewPagerListener, PullToRefreshBase.OnRefreshListener2<ListView>, HotRankListAdptListener {
    /**
     * Inflated in onCreateView; setupList finds the list inside it and showSelectorFragment passes
     * it to the pager, so neither can run before the view exists.
     */
    public View rootView;
    public PullToRefreshListView listView;

    /**
     * Backing lists handed to the adapter, one per tab; setupList throws away the current tab's
     * list and builds a new filled one rather than refilling it in place.
     */
    public GenericLinkedList<HotItem.DayBean> dayList = new GenericLinkedList<>(HotItem.DayBean.class);
    public GenericLinkedList<HotItem.WeekBean> weekList = new GenericLinkedList<>(HotItem.WeekBean.class);
    public GenericLinkedList<HotItem.MonthBean> monthList = new GenericLinkedList<>(HotItem.MonthBean.class);

    public HotRankAdapter adapter;

    /**
     * Set together with mArticleListener by setArticleListener; while null, pull-down refresh does
     * nothing.
     */
    public HotRankListListener listener;

    /**
     * While null, left-icon clicks are dropped.
     */
    public ArticleListener mArticleListener;

    /**
     * Computed once in onCreateView from isInternetAvailable and passed to each adapter setupList
     * builds; it is not recomputed later.
     */
    public boolean isOffline;
    /**
     * Created in onCreateView; the methods that read the page number or report clicks need it, so
     * they must not run before the view is created.
     */
    public HotRankListPresenter presenter;

    /**
     * Position of the last tapped row or last pager page shown, sent to the host on left-icon
     * clicks. This is separate from presenter.getLastClickPos(), which setupList uses to restore
     * the list selection.
     */
    public int lastClickPos;

    /**
     * Raw lists from the host via the setters. They must be set before onCreateView for the list
     * to be built, because onCreateView calls setupList only for a non-null list of the current
     * tab.
     */
    public List<HotItem.DayBean> dayItems;
    public List<HotItem.WeekBean> weekItems;
    public List<HotItem.MonthBean> monthItems;

    /**
     * Stores the page number and last click position in the arguments under "current_page_num" and
     * "lst_click_pos"; onCreateView passes that bundle to presenter.restoreState.
     */
    public static HotRankListFrag newInstance(int pageNum, int lastClickPos) {
        HotRankListFrag f = new HotRankListFrag();
        Bundle args = new Bundle();
        args.putInt("current_page_num",pageNum);
        args.putInt("lst_click_pos",lastClickPos);
        f.setArguments(args);
        return f;
    }

    /**
     * Sets the pull-to-refresh labels, stamping the last-updated label with the current localized
     * time, then rebuilds the current tab's list and adapter from items. The cast is unchecked, so
     * items must hold the bean type of the current tab; a mismatch is not caught at addAll.
     */
    private synchronized <E> void setupList(List<E> items) {
        listView = rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);

        listView.setScrollingWhileRefreshingEnabled(true);
        listView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        listView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.load_more_article));
        listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_to_update));
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update) + TimeUtil.formatNowLocalized(getBaseActivity()));

        switch (HotTab.getTab(presenter.getPageNum())) {
            case DAY:
                if(dayList != null) {
                    dayList.clear();
                    dayList = null;
                }

                dayList = new GenericLinkedList<>(HotItem.DayBean.class);
                dayList.addAll((Collection<? extends HotItem.DayBean>) items);
                adapter = new HotRankAdapter<>(getBaseActivity(), isOffline, dayList, this);
                listView.setAdapter(adapter);

                break;
            case WEEK:
                if(weekList != null) {
                    weekList.clear();
                    weekList = null;
                }

                weekList = new GenericLinkedList<>(HotItem.WeekBean.class);
                weekList.addAll((Collection<? extends HotItem.WeekBean>) items);
                adapter = new HotRankAdapter<>(getBaseActivity(), isOffline, weekList, this);
                listView.setAdapter(adapter);
                break;
            case MONTH:
                if(monthList != null) {
                    monthList.clear();
                    monthList = null;
                }

                monthList = new GenericLinkedList<>(HotItem.MonthBean.class);
                monthList.addAll((Collection<? extends HotItem.MonthBean>) items);
                adapter = new HotRankAdapter<>(getBaseActivity(), isOffline, monthList, this);
                listView.setAdapter(adapter);
                break;
        }

        // Restores the selection to the presenter's last click position, then ends any running
        // pull so the refresh indicator stops.
        listView.getRefreshableView().setSelection(presenter.getLastClickPos());

        listView.onRefreshComplete();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        presenter.onClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.frag_hot_rank_list, container, false);
        presenter = new HotRankListPresenter(this.getBaseActivity(), this);
        // The presenter must exist and have restored its state before the tab switch below, which
        // reads its page number.
        presenter.restoreState(getArguments());

        isOffline = !isInternetAvailable();
        new StringBuilder("onCreateView isOffline: ").append(isOffline).toString();

        // Attaches the refresh listener even when no list has been set and setupList is skipped,
        // so pulls still reach this fragment.
        listView = (PullToRefreshListView)rootView.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);

        switch (HotTab.getTab(presenter.getPageNum())) {
            case DAY:
                if(dayItems != null) setupList(dayItems);
                break;
            case WEEK:
                if(weekItems != null) setupList(weekItems);
                break;
            case MONTH:
                if(monthItems != null) setupList(monthItems);
                break;
        }

        return rootView;
    }

    /**
     * Records the tapped position, reports the click to the presenter under "Hot" with the item's
     * publication and article ids, then opens the pager over the adapter's items, starting at that
     * position.
     */
    @Override
    public void onDayItemClick(int pos, HotItem.DayBean item) {
        item.getArticle_title();
        System.gc();

        lastClickPos = pos;
        presenter.updateClickStatus("Hot",item.getPub_id(), item.getArticle_id());

        showSelectorFragment("Hot_Day", adapter.getItems(), pos);
    }

    /**
     * Same flow as onDayItemClick for the month tab, with page tag "HotMonth".
     */
    @Override
    public void onMonthItemClick(int pos, HotItem.MonthBean item) {
        System.gc();

        lastClickPos = pos;
        presenter.updateClickStatus("Hot",item.getPub_id(), item.getArticle_id());
        item.getArticle_title();

        showSelectorFragment("HotMonth", adapter.getItems(), pos);
    }

    /**
     * Runs only when a host listener is set: hands the current tab's held list to the listener's
     * onRefresh, then starts a DataLoadTask on the list view and adapter.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(listener != null) {
            switch (HotTab.getTab(presenter.getPageNum())) {
                case DAY:
                    listener.onRefresh(dayItems);
                    break;
                case WEEK:
                    listener.onRefresh(weekItems);
                    break;
                case MONTH:
                    listener.onRefresh(monthItems);
                    break;
            }

            new DataLoadTask<>(this, listView, adapter, dayList).execute();
        }
    }

    /**
     * Shows the no-more-articles toast and starts a DataLoadTask whether or not a host listener is
     * set.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        AlertUtil.showToastResourceDelay(getBaseActivity(), R.string.no_more_article, 600);
        new DataLoadTask<>(this, listView, adapter, dayList).execute();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called as the pager moves to another article. It records articlePosition as lastClickPos
     * even when there is no adapter, then looks up that item and reports its ids as a click.
     * Example: on the WEEK tab with articlePosition 3, item 3 of adapter.getItems() is cast to
     * WeekBean and its publication and article ids are sent under "Hot".
     */
    @Override
    public void onViewPagerSelected(int pos, int articlePosition) {
        lastClickPos = articlePosition;

        // An out-of-range position or an item of another bean type throws; the catch ends the
        // method with no click reported.
        try {
            if (adapter != null) {
                switch (HotTab.getTab(presenter.getPageNum())) {
                    case DAY:
                        HotItem.DayBean day = (HotItem.DayBean)(adapter.getItems().get(articlePosition));
                        presenter.updateClickStatus("Hot",day.getPub_id(), day.getArticle_id());
                        break;
                    case WEEK:
                        HotItem.WeekBean week = (HotItem.WeekBean)(adapter.getItems().get(articlePosition));
                        presenter.updateClickStatus("Hot",week.getPub_id(), week.getArticle_id());
                        break;
                    case MONTH:
                        HotItem.MonthBean month = (HotItem.MonthBean)(adapter.getItems().get(articlePosition));
                        presenter.updateClickStatus("Hot", month.getPub_id(), month.getArticle_id());
                        break;
                }
            }
        }
        catch (Exception e) {
        }


    }

    /**
     * Same flow as onDayItemClick for the week tab, with page tag "HotWeek".
     */
    @Override
    public void onWeekItemClick(int pos, HotItem.WeekBean item) {
        System.gc();

        lastClickPos = pos;
        presenter.updateClickStatus("Hot",item.getPub_id(), item.getArticle_id());
        item.getArticle_title();

        showSelectorFragment("HotWeek", adapter.getItems(), pos);
    }

    @Override
    public void onViewPagerEnd(ArticlePagerFragment frag, int articlePosition) {

    }


    /**
     * Clears the tab hover state, builds an ArticlePagerFragment tagged with page_tag, gives it
     * the list, the starting position (the tapped row, not the field) and this fragment for both
     * callback arguments, then swaps it into R.id.tabContainer with no animation.
     */
    private <T> void showSelectorFragment(String page_tag, GenericLinkedList<T> list, int lastClickPos) {
        unhoverTab();

        ArticlePagerFragment showFragment = ArticlePagerFragment.newInstance(page_tag, "");
        showFragment.setup(getBaseActivity(), rootView, presenter.getPageNum(), "", list, lastClickPos, this, this);
        changeFragment(R.id.tabContainer, showFragment, true, ChgFragAnim.NONE);
    }


    /**
     * Fills both listener fields with the same HotFrag.
     */
    public void setArticleListener(HotFrag fra) {
        this.mArticleListener = fra;
        this.listener = fra;
    }

    /**
     * Keeps a reference to the list; onCreateView and pull-down refresh read it.
     */
    public void setDayItems(List<HotItem.DayBean> items) {
        dayItems = items;
    }

    public void setWeekItems(List<HotItem.WeekBean> items) {
        weekItems = items;
    }

    public void setMonthItems(List<HotItem.MonthBean> items) {
        monthItems = items;
    }

    /**
     * Separate from com.galdador.oner.interfaces.ArticleListener, which this class implements. Adds
     * the list view and last clicked position to the left-icon click.
     */
    public interface ArticleListener {
        void onArticleLeftIconClick(ArticleItem.ArticleBean item, PullToRefreshListView listView, int lastClickPos);
    }

    /**
     * Forwards the icon click together with this fragment's list view and last click position.
     */
    @Override
    public void onArticleLeftIconClick(ArticleItem.ArticleBean item) {
        if(mArticleListener != null)
            mArticleListener.onArticleLeftIconClick(item, listView, lastClickPos);

    }


}
