/*
 * Coordinates a search page: it restores page number and caller from a Bundle, routes the search
 * icon tap, and delegates searches, tag searches and list loads to the hosting BaseTaskActivity,
 * returning the worker threads those calls start. Each new search or tag search replaces
 * cancelFlag with a fresh flag before delegating, so work started earlier keeps the flag object it
 * was given. loadHomeSection2 waits on a background thread for the home section to finish and then
 * closes the progress dialog on the UI thread.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.SearchFragFrom;
import com.galdador.oner.model.load.SearchRstItem;
import com.galdador.oner.view.SearchView;
import com.util.common.CallByRef;

import app.about.ArticlePagerFragment;
import app.about.SearchFragment;

import java.util.concurrent.CountDownLatch;

public class SearchPresenter<T> {
    public static final String PAGE_NUM_KEY = "current_page_num";
    public static final String CALL_FROM_KEY = "call_from";

    public int pageNum;
    public SearchFragFrom from = SearchFragFrom.MainActivity;
    public Activity activity;
    public SearchFragment fragment;
    public SearchView view;
    /**
     * Volatile so that a reference swapped in by runSearch or runSearchTag is seen by other
     * threads reading this field.
     */
    public volatile CallByRef<Boolean> cancelFlag = new CallByRef<>(false);

    public SearchPresenter(Activity activity, SearchFragment searchFragment) {
        this.activity = activity;
        fragment = searchFragment;
        view = searchFragment;
    }

    public int getPageNum() {
        return pageNum;
    }

    public SearchFragFrom getFrom() {
        return from;
    }

    public void setFrom(SearchFragFrom from) {
        this.from = from;
    }

    public void restoreState(Bundle bundle) {
        if(bundle == null){ return; }

        pageNum = bundle.getInt(PAGE_NUM_KEY);
        // An absent key sets from to null, replacing the MainActivity default.
        from = (SearchFragFrom) bundle.getSerializable(CALL_FROM_KEY);
    }

    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.txt_iconic) {
            this.view.onSearchClick();
        }
    }

    /**
     * Shows the progress dialog on the calling thread, then does the waiting on a new thread so
     * the UI thread is not blocked.
     */
    public void loadHomeSection2(final SearchView searchView) {
        ((BaseTaskActivity)activity).showProgDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Count of one: loadHomeSection has to count the latch down once, or await
                    // blocks forever and the dialog stays open.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    ((BaseTaskActivity)getActivity(SearchPresenter.this))
                            .loadHomeSection(countDownLatch, getActivity(SearchPresenter.this), searchView);

                    countDownLatch.await();

                    // Dialog work is posted to the UI thread because this code runs on the
                    // background thread.
                    getActivity(SearchPresenter.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseTaskActivity)getActivity(SearchPresenter.this)).dismissProgDialog();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    public Thread[] runSearch(int tMode, SearchFragFrom editFrom, boolean broadcast,
                              final String indexUrl, final String subUrl, int targetIndex,
                              final ArticlePagerFragment<SearchRstItem.DataBean> article) {
        String message = "exeSearch " + tMode;
        // Fresh flag per run; the threads started by exeSearch receive this object.
        cancelFlag = new CallByRef<>(false);
        return ((BaseTaskActivity)activity).exeSearch(activity, cancelFlag, editFrom, broadcast,
                view, indexUrl, subUrl, targetIndex, article);
    }

    /**
     * Unlike runSearch, passes no cancel flag and returns a single thread.
     */
    public Thread loadSearchList2(final String indexUrl, final String subUrl, final boolean someBool,
                                  final int tMode, final int targetIndex, final ArticlePagerFragment<SearchRstItem.DataBean> viewPagerFrag) {
        return ((BaseTaskActivity) activity).loadSearchList(activity, view,
                indexUrl, subUrl, someBool, tMode, targetIndex, viewPagerFrag);
    }

    public void updateListClick(String header, String title, String text) {
        ((BaseTaskActivity)activity).updateListClickSta(activity, header, title, text);
    }

    public Thread[] runSearchTag(int typeMode, SearchFragFrom editFrom, String indexUrl, int targetIndex,
                                 ArticlePagerFragment<SearchRstItem.DataBean> viewPagerFrag) {
        String message = "exeSearchTag " + typeMode;
        // Same fresh-flag rule as runSearch, handed to exeSearchTag.
        cancelFlag = new CallByRef<>(false);
        return ((BaseTaskActivity) activity).exeSearchTag(activity, cancelFlag,
                editFrom, view, indexUrl, targetIndex, viewPagerFrag);
    }

    public Thread loadTagList(final String indexUrl, final boolean someBool,
                              final int tMode, final int targetIndex,
                              final ArticlePagerFragment<SearchRstItem.DataBean> viewPagerFrag) {

        return ((BaseTaskActivity) activity).loadSearchTagList(activity, view, indexUrl,
                someBool, tMode, targetIndex, viewPagerFrag);
    }

    /**
     * Static accessor used from the anonymous runnables in loadHomeSection2.
     */
    public static Activity getActivity(SearchPresenter presenter) { return presenter.activity;}

}
