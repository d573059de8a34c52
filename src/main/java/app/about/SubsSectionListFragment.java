/*
 * Shows one channel's subscribed articles in a pull-to-refresh list with a channel header, and
 * SubsSectionListPresenter reports results back through the SubsSectionListView callbacks.
 * onCreateView reads the arguments, measures the screen into widthRef and heightRef, then
 * restoreState starts one of three loads: a local reload of a saved list size, a network download,
 * or a local load of 10 items. A finished download starts a local load. A finished load rebuilds
 * the list when nextOffset is 0 and otherwise merges a page through the throttle handler. The load
 * threads, the throttle and lastRefreshTime together hold back repeat paging from the list end and
 * from an article pager.
 */
package app.about;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.adapter.HomeChannelAdpt;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.SearchFragFrom;
import com.galdador.oner.enums.from.SubsSectionListFrom;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.ArticleViewPagerListener;
import com.galdador.oner.interfaces.SearchListener;
import com.galdador.oner.interfaces.SubsListHeadViewPagerListener;
import com.galdador.oner.interfaces.SubsSectionListListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.SubsSectionListItem.SubsBean;
import com.galdador.oner.view.SubsSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.glide.GlideUtil;
import com.util.view.HeightWrappingViewPager;

import app.adapter.SubsSectionListAdapter;
import app.fragment.StatefulFragment;
import app.task.DataLoadTask;
import app.task2.TaskHandler;
import app.ui.presenter.SubsSectionListPresenter;
import app.common.AppUtils;
import support.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the list's refresh and scroll listener and as the article, pager, header and search
 * listener, so child fragments opened from here call back into this same instance.
 */
public class SubsSectionListFragment<T> extends StatefulFragment implements View.OnClickListener, SubsSectionListView, PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener, ArticleListener, ArticleViewPagerListener, SubsListHeadViewPagerListener, SearchListener, AbsListView.OnScrollListener
{
    /**
     * Bundle key under which createState stores viewPagerPosition and restoreState reads it back.
     */
    public static final String VIEWPAGER_POS_KEY = "lst_click_top_viewpager_pos";

    /**
     * Inflated layout root, set in onCreateView; showList, showNoData and the share code find
     * their child views through it, so it must exist before any presenter callback arrives.
     */
    public View rootView;

    /**
     * Created in onCreateView from the fragment arguments; it supplies channel id, title and call
     * origin and starts every download and local-load thread.
     */
    public SubsSectionListPresenter presenter;

    /**
     * Replaced by a new adapter each time showList runs, whereas mergeItems only swaps its items.
     */
    public SubsSectionListAdapter<SubsBean> adapter;

    /**
     * Its getRefreshableView() is the inner ListView whose header count, selection and layout the
     * code works on.
     */
    public PullToRefreshListView listView;

    /**
     * Keeps every loaded item, duplicates included; the adapter gets a distinct copy. showList
     * resets it to the first page, mergeItems appends pages to it, and createState saves its size.
     */
    public GenericLinkedList<SubsBean> dataList = new GenericLinkedList<>(SubsBean.class);

    public SubsSectionListListener listener;

    /**
     * Threads returned by downloadSubsSectionListData; cancelLoads and the busy guards index slots
     * 0 to 2 directly, so a non-null array needs at least three entries.
     */
    public Thread[] loadThreads;
    /**
     * Thread returned by loadSubsSectionListData, which reads pages locally.
     */
    public Thread loadThread;

    /**
     * Header pager position, starting at 1; createState saves it and every new adapter receives
     * it.
     */
    public int viewPagerPosition = 1;

    /**
     * Time in milliseconds of the last accepted paging request; onViewPagerEnd and refreshRunnable
     * drop requests that come within 1000 ms of it.
     */
    public long lastRefreshTime;

    /**
     * True after an offline start; paging then uses local loads instead of downloads, and a
     * pull-down sets it back to false.
     */
    public boolean isGuest;

    /**
     * Offset at which the next load starts; a result that arrives with 0 replaces the list, any
     * other value appends to it.
     */
    public int nextOffset;

    /**
     * Carries a pending merge; while it holds a DEFAULT_CODE message, pull-up and pager-end
     * requests are refused.
     */
    public TaskHandler throttle;

    /**
     * Header set by bindHeadView; onGetShareComplete reads its tag and image views to choose what
     * to share.
     */
    public View headView;

    /**
     * List position of the last article opened or viewed; the restore callbacks scroll back to it.
     */
    public int selectedPosition;

    /**
     * Screen width and height, filled by PageUtil.getScreenSize in onCreateView; bindHeadView
     * derives every header size from them.
     */
    public CallByRef<Integer> widthRef = new CallByRef<>(0);
    public CallByRef<Integer> heightRef = new CallByRef<>(0);

    /**
     * Back-icon listener that setupToolbar registers with the activity.
     */
    public View.OnClickListener leftIconListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            onLeftIconClick();
        }
    };

    /**
     * Weak handle that mergeItems sets to the current adapter and checks for null before updating
     * it.
     */
    public WeakReference<SubsSectionListAdapter<SubsBean>> adapterRef;

    /**
     * Appends a page to dataList, then hands the adapter a distinct copy of all pages, so an item
     * loaded twice is not shown twice. After two pages of 10, dataList holds 20 even if the
     * adapter shows fewer. Being synchronized with showList and scheduleAppend keeps a merge and a
     * rebuild from interleaving on dataList.
     */
    private synchronized void mergeItems(List<SubsBean> items, ArticlePagerFragment articlePager)
    {
        String v = "genericLinkedList size: " + dataList.size() + "<<";
        v = "list size: " + items.size() + "<<";

        adapterRef = new WeakReference<>(adapter);

        try
        {
            // Appending before the copy is made means the copy covers all earlier pages, not just
            // this one.
            dataList.addAll(items);

            v = "genericLinkedList size: " + dataList.size() + "<<";

            GenericLinkedList<SubsBean> noDuplicateList = PageUtil.distinctCopy(dataList, SubsBean.class);
            if((null != adapterRef)&&(null != adapterRef.get()))
            {
                adapterRef.get().setItems(noDuplicateList);

                // The layout request makes the ListView measure the new rows, and
                // onRefreshComplete then ends the loading indicator of the pull.
                listView.getRefreshableView().requestLayout();

                listView.onRefreshComplete();

                // When the article pager asked for this page, it also receives the merged items so
                // it can move past its old last page.
                if(null != articlePager)
                {
                    articlePager.updateArticleList(adapterRef.get().getItems());
                }
            }

        }
        catch(Exception e)
        {
            // Errors are printed and not rethrown, so the load callback that caused the merge
            // still returns normally.
            e.printStackTrace();
            v = "" + e;
        }
    }

    /**
     * Rebuilds the list from a first page. It wires the refresh, last-item and scroll listeners
     * and labels, adds the channel header once, replaces dataList with the items, and sets a new
     * adapter over their distinct copy. Empty items show the no-data text and add no header.
     */
    private synchronized void showList(List<SubsBean> items)
    {
        String v = items.size() +"";

        TextView tv_no_data = (TextView)rootView.findViewById( R.id.layout_no_data );
        tv_no_data.setVisibility( 0 == items.size() ? View.VISIBLE : View.GONE );

        listView = rootView.findViewById( R.id.pull_to_refresh_listview );
        listView.setOnRefreshListener( this );

        // Lets the user keep scrolling while the refresh header is showing.
        listView.setScrollingWhileRefreshingEnabled( true );

        listView.getLoadingLayoutProxy().setPullLabel( getString(R.string.pull_to_refresh) );
        listView.getLoadingLayoutProxy().setRefreshingLabel( getString(R.string.load_more_article) );
        listView.getLoadingLayoutProxy().setReleaseLabel( getString(R.string.release_to_update) );
        // The last-updated label gets the current local time on each rebuild.
        listView.getLoadingLayoutProxy().setLastUpdatedLabel( getString(R.string.last_update) + TimeUtil.formatNowLocalized( getBaseActivity() ) );
        listView.setOnLastItemVisibleListener( this );
        listView.setOnScrollListener(this);

        //add the channel head view once, when only the list's own header exists
        if(items.size() > 0 && listView.getRefreshableView().getHeaderViewsCount() == 1)
        {
            View headerView = LayoutInflater.from( getContext() ).inflate( R.layout.layout_home_channel_listview_head, null );
            bindHeadView(headerView, items);
            // After this the ListView has two headers, so later rebuilds fail the count check and
            // keep the first header and its bindings.
            listView.getRefreshableView().addHeaderView( headerView );
        }

        // A fresh list holding only this page replaces dataList, so a pull-down drops all earlier
        // pages.
        dataList.clear();
        dataList = null;
        dataList = new GenericLinkedList<>(SubsBean.class);
        dataList.addAll(items);

        GenericLinkedList<SubsBean> noDuplicateList = PageUtil.distinctCopy(dataList, SubsBean.class);
        // Each rebuild gets a new adapter; adapterRef only follows it once mergeItems runs.
        adapter = new SubsSectionListAdapter<>( getBaseActivity(), isGuest, noDuplicateList, viewPagerPosition, this );
        listView.setAdapter( adapter );
        listView.onRefreshComplete();
    }

    /**
     * Removes the adapter and shows the no-data text; the failure callbacks use it when there are
     * no rows to keep.
     */
    private void showNoData()
    {
        listView = rootView.findViewById( R.id.pull_to_refresh_listview );
        listView.setAdapter( null );

        TextView tv_no_data = (TextView) rootView.findViewById( R.id.layout_no_data );
        tv_no_data.setVisibility( View.VISIBLE );
    }

    /**
     * Sends the merge as a DEFAULT_CODE message on a new TaskHandler, which the busy guards in
     * onPullUpToRefresh and onViewPagerEnd check. Nothing is scheduled while listView is null.
     */
    private synchronized void scheduleAppend( List<SubsBean> items, ArticlePagerFragment articlePager )
    {
        if(null != listView)
        {
            throttle = new TaskHandler();
            throttle.send(throttle.DEFAULT_CODE, new Runnable()
            {
                @Override
                public void run()
                {
                    mergeItems(items, articlePager);
                    // 500 ms after the merge, any DEFAULT_CODE messages still queued are removed;
                    // the null check covers cancelLoads having cleared throttle in the meantime.
                    listView.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(null != throttle)throttle.removeMessages(throttle.DEFAULT_CODE);
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Binds the header from the items. If the first item has a channel image, it shows one
     * full-width banner; otherwise it shows the first three items' article images in three slots
     * over a blurred background. For a 1080 px wide screen the banner is 1080 × 0.404 = 436 px
     * high.
     */
    private void bindHeadView(View v, List<SubsBean> items)
    {
        // headView is kept even for an empty list, but in that case its tag is left unset.
        headView = v;
        if(0 == items.size())return;

        // onGetShareComplete reads this list back to decide between the banner and the thumbnail
        // snapshot.
        headView.setTag(items);

        ImageView imv = (ImageView)v.findViewById( R.id.imv );
        ViewGroup itemLayout = (ViewGroup)v.findViewById(R.id.itemLayout);
        String channel_image = items.get(0).getChannel_image();

        // getChannel_image() must return non-null here, as isEmpty() is called on it directly.
        if( !channel_image.isEmpty())
        {
            imv.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ));
            imv.getLayoutParams().height=(int) (widthRef.get() * 0.404f);

            itemLayout.setVisibility(View.GONE);
            // The loader gets the banner height as a reference, the same value used for the image
            // view's layout height.
            CallByRef<Integer> girdItemHeightRef = new CallByRef<>(0);
            girdItemHeightRef.set((int) (widthRef.get() * 0.404f));

            loadImageByRefWithListener( SubsSectionListFragment.class, widthRef, girdItemHeightRef, isGuest, imv, channel_image, presenter.getChannelId(), Logger.newBuilder("CH").append(presenter.getChannelId()).toString(), null );
        }
        else
        {
            CallByRef<Integer> item1WidthRef = new CallByRef<>(0);
            CallByRef<Integer> item2WidthRef = new CallByRef<>(0);
            CallByRef<Integer> item3WidthRef = new CallByRef<>(0);
            CallByRef<Integer> item1HeightRef = new CallByRef<>(0);
            CallByRef<Integer> item2HeightRef = new CallByRef<>(0);
            CallByRef<Integer> item3HeightRef = new CallByRef<>(0);

            // Example for a 1080 px wide screen: thumbWidth = 1080 / 2.3 = 469 and thumbHeight =
            // 469 / 1.3 = 360; the two side slots are 20 dp narrower and lower than the centre
            // slot.
            int thumbWidth = (int) (widthRef.get() / 2.3f);
            int thumbHeight = (int) (thumbWidth / 1.3f);
            int thumbPaddingWidth = thumbWidth - PageUtil.dpToPx( getBaseActivity(), 20f);
            int thumbPaddingHeight = thumbHeight - PageUtil.dpToPx( getBaseActivity(), 20f);

            item1WidthRef.set(thumbPaddingWidth);
            item1HeightRef.set(thumbPaddingHeight);
            item2WidthRef.set(thumbWidth);
            item2HeightRef.set(thumbHeight);
            item3WidthRef.set(thumbPaddingWidth);
            item3HeightRef.set(thumbPaddingHeight);

            imv.setVisibility( View.GONE );

            // The three-slot strip is 22% of the screen height, e.g. 1920 × 0.22 = 422 px.
            itemLayout.getLayoutParams().height = (int) (heightRef.get() * 0.22f);

            ViewGroup item1 = (ViewGroup) v.findViewById( R.id.item_1 );
            ViewGroup item2 = (ViewGroup) v.findViewById( R.id.item_2 );
            ViewGroup item3 = (ViewGroup) v.findViewById( R.id.item_3 );

            ImageView background = (ImageView) v.findViewById( R.id.background );
            ImageView imgView_1 = (ImageView) v.findViewById( R.id.image_1 );
            ImageView imgView_2 = (ImageView) v.findViewById( R.id.image_2 );
            ImageView imgView_3 = (ImageView) v.findViewById( R.id.image_3 );

            ViewGroup.LayoutParams imgLp_1 = imgView_1.getLayoutParams();
            imgLp_1.width = item1WidthRef.get();
            imgLp_1.height = item1HeightRef.get();
            imgView_1.setLayoutParams( imgLp_1 );
            ViewGroup.LayoutParams imgLp_2 = imgView_2.getLayoutParams();
            imgLp_2.width = item2WidthRef.get();
            imgLp_2.height = item2HeightRef.get();
            imgView_2.setLayoutParams( imgLp_2 );

            ViewGroup.LayoutParams imgLp_3 = imgView_3.getLayoutParams();
            imgLp_3.width = item3WidthRef.get();
            imgLp_3.height = item3HeightRef.get();
            imgView_3.setLayoutParams( imgLp_3 );


            if(0 == items.size())
            {
                item1.setBackgroundResource( 0 );
                item2.setBackgroundResource( 0 );
                item3.setBackgroundResource( 0 );

                imgView_1.setVisibility( View.INVISIBLE );
                imgView_2.setVisibility( View.INVISIBLE );
                imgView_3.setVisibility( View.INVISIBLE );
                GlideUtil.loadResIdPlain(getBaseActivity(), background, R.drawable.image_loading_1);
                return;
            }
            // With one item, its image goes in the centre slot but is loaded with the side-slot
            // size refs, the side slots are hidden, and the image bytes feed the blurred
            // background.
            if(1 == items.size())
            {
                String subChanId = items.get(0).getChannel_id();
                String pic = items.get(0).getArticle_image();
                String subArtId = items.get(0).getArticle_id();
                loadImageByRefWithListener( SubsSectionListFragment.class, item1WidthRef, item1HeightRef, isGuest, imgView_2, pic, presenter.getChannelId(), Logger.join(subChanId, "_", subArtId), new HomeChannelAdpt.OnImgLoadWithByteLisener()
                {

                    @Override
                    public void onImgLoadedWithByte(int progress, int total, byte[] bytes )
                    {

                        int sdkInt = Build.VERSION.SDK_INT;

                        // The loaded image bytes are passed to GlideUtil.loadBlurredBytes for the
                        // background view, along with image_loading_1.
                        GlideUtil.loadBlurredBytes(getBaseActivity(), background, bytes, R.drawable.image_loading_1);
                    }

                } );


                item1.setBackgroundResource( 0 );
                item3.setBackgroundResource( 0 );

                imgView_1.setVisibility( View.INVISIBLE );
                imgView_3.setVisibility( View.INVISIBLE );
                return;
            }
            else if(items.size() > 0)
            {
                String subChanId = items.get(0).getChannel_id();
                String pic = items.get(0).getArticle_image();
                String subArtId = items.get(0).getArticle_id();
                loadImageByRefWithListener( SubsSectionListFragment.class, item1WidthRef, item1HeightRef, isGuest, imgView_1, pic, presenter.getChannelId(), Logger.join(subChanId, "_", subArtId), null );
            }

            // The second item fills the centre slot, and its bytes become the blurred background,
            // so the background always follows the centre image.
            if(items.size() > 1)
            {
                String subChanId = items.get(1).getChannel_id();
                String pic = items.get(1).getArticle_image();
                String subArtId = items.get(1).getArticle_id();
                loadImageByRefWithListener( SubsSectionListFragment.class, item2WidthRef, item2HeightRef, isGuest, imgView_2, pic, presenter.getChannelId(), Logger.join(subChanId, "_", subArtId), new HomeChannelAdpt.OnImgLoadWithByteLisener()
                {

                    @Override
                    public void onImgLoadedWithByte(int progress, int total, byte[] bytes )
                    {

                        int sdkInt = Build.VERSION.SDK_INT;

                        GlideUtil.loadBlurredBytes(getBaseActivity(), background, bytes, R.drawable.image_loading_1);
                    }

                } );

            }
            // The third item, when present, fills the right slot.
            if(items.size() > 2)
            {
                String subChanId = items.get(2).getChannel_id();
                String pic = items.get(2).getArticle_image();
                String subArtId = items.get(2).getArticle_id();
                loadImageByRefWithListener( SubsSectionListFragment.class, item3WidthRef, item3HeightRef, isGuest, imgView_3, pic, presenter.getChannelId(), Logger.join(subChanId, "_", subArtId), null );
            }
        }
    }

    /**
     * Runs a DataLoadTask over the current list view, adapter and dataList. The callbacks call it
     * when a pull or load ends without adding rows.
     */
    private void exeLdTask()
    {
        DataLoadTask<GenericLinkedList<SubsBean>, SubsBean> task = new DataLoadTask<>( this, listView, adapter, dataList );
        task.execute();
    }

    /**
     * Stops outstanding work: it sets the presenter's cancel flag, interrupts the three download
     * threads and the load thread, drops their references, and removes every throttle message.
     * Because all references end up null, the busy guards afterwards see nothing running. Callers
     * are pull-down, both article openers and onDestroy.
     */
    private void cancelLoads()
    {
        if(null != presenter && null != presenter.cancelFlag)
        {
            presenter.cancelFlag.set(true);
        }
        if(null != loadThreads)
        {
            if(null != loadThreads[0])loadThreads[0].interrupt();
            if(null != loadThreads[1])loadThreads[1].interrupt();
            if(null != loadThreads[2])loadThreads[2].interrupt();

            loadThreads[0] = null;
            loadThreads[1] = null;
            loadThreads[2] = null;
            loadThreads = null;
        }
        if(null != loadThread)
        {
            loadThread.interrupt();

            loadThread = null;
        }

        if(null != throttle)
        {
            // A null token removes all messages and callbacks, including a queued merge that has
            // not yet run.
            throttle.removeCallbacksAndMessages(null);
            throttle = null;
        }
    }

    /**
     * Sets the back icon and inflates two toolbar layouts: views[1] carries the channel title, and
     * the share and add buttons in views[0] route through onClick to the presenter. It runs again
     * when returning from search or an article.
     */
    public void setupToolbar()
    {
        ((MainActivity)getBaseActivity()).setupHomeIcon( R.drawable.icon_back, leftIconListener );
        View[] views = ((MainActivity)getBaseActivity()).inflateToolbarViews( R.layout.layout_toolbar_home_channel, R.layout.layout_head_text );
        if(null != views)
        {
            ((TextView)views[1].findViewById( R.id.toolbar_title )).setText( presenter.getChannelTitle() );
            ((ImageView)views[0].findViewById( R.id.img_share )).setOnClickListener( this );
            ((ImageView)views[0].findViewById( R.id.img_add )).setOnClickListener( this );
        }
    }

    /**
     * Works like onLoadDataComplete, but ignores results once the fragment is detached and
     * afterwards scrolls back to selectedPosition. restoreState loads with nextOffset 0, so a
     * restored result normally rebuilds the list.
     */
    @Override
    public void onRestoreDataComplete(List<SubsBean> items, ArticlePagerFragment articlePager)
    {
        if(!isAdded())return;

        if(0 == nextOffset)
        {
            showList(items);
        }
        else
        {
            if(items.size() > 0)
            {
                scheduleAppend(items, articlePager);
            }
            else
            {
                AlertUtil.showToastResourceDelay( getBaseActivity(), R.string.no_more_article, 60 * 10 );

                exeLdTask();
            }
        }
        Logger.newBuilder("nextOffset: ").append(nextOffset).toString();

        scrollToPosition(selectedPosition);
    }

    /**
     * With nextOffset 0 the page replaces the list. Otherwise a non-empty page is merged through
     * scheduleAppend, and an empty page shows the no-more-articles toast and ends the refresh
     * through exeLdTask.
     */
    @Override
    public void onLoadDataComplete(List<SubsBean> items, ArticlePagerFragment articlePager)
    {
        if(0 == nextOffset)
        {
            showList(items);
        }
        else
        {
            if(items.size() > 0)
            {
                scheduleAppend(items, articlePager);
            }
            else
            {
                AlertUtil.showToastResourceDelay( getBaseActivity(), R.string.no_more_article, 60 * 10 );

                exeLdTask();
            }
        }
        Logger.appendText(new StringBuilder(), nextOffset, "");
    }

    /**
     * Keeps rows already shown when paging fails and shows the no-more toast; otherwise it
     * switches to the no-data view. Both paths end the refresh and then reselect selectedPosition.
     */
    @Override
    public void onRestoreDataFailed()
    {
        if(!isAdded())return;

        try
        {
            // Example: with 20 rows shown and nextOffset 20, the toast appears and the rows stay;
            // with nextOffset 0, the list is cleared.
            if((null != adapter)&&(adapter.getItems().size() > 0)&&(nextOffset > 0))
            {
                AlertUtil.showToastResourceDelay( getBaseActivity(), R.string.no_more_article, 60 * 10 );
            }
            else
            {
                showNoData();
            }
            exeLdTask();
        }
        catch(Exception e)
        {
            Logger.errorText(e, "");
        }

        scrollToPosition(selectedPosition);
    }

    /**
     * Same as onRestoreDataFailed, without the attachment check and without scrolling back.
     */
    @Override
    public void onLoadDataFailed()
    {
        String v = "";
        try
        {
            if((null != adapter)&&(adapter.getItems().size() > 0)&&(nextOffset > 0))
            {
                AlertUtil.showToastResourceDelay( getBaseActivity(), R.string.no_more_article, 60 * 10 );
            }
            else
            {
                showNoData();
            }
            exeLdTask();
        }
        catch(Exception e)
        {
            Logger.errorText(e, v);
        }
    }

    /**
     * After a download, the data is read locally as 10 items from nextOffset. A first page resets
     * the main state and loads without a pager; later pages pass the pager so mergeItems also
     * updates it.
     */
    @Override
    public void onDwnDataComplete(List<SubsBean> items, ArticlePagerFragment articlePager)
    {
        if(0 == nextOffset)
        {
            resetMainState();

            loadThread = presenter.loadSubsSectionListData( presenter.getChannelId(), false, nextOffset, 10, null );
        }
        else
        {
            loadThread = presenter.loadSubsSectionListData( presenter.getChannelId(), false, nextOffset, 10, articlePager );
        }
    }

    /**
     * Any failed download clears the list to the no-data view, even when rows were shown, and ends
     * the refresh.
     */
    @Override
    public void onDwnDataFailed()
    {
        showNoData();
        exeLdTask();
    }

    /**
     * Refuses a new page while any download or load thread is alive or a merge is pending, and
     * only ends the pull through exeLdTask. Otherwise it posts refreshRunnable, first removing an
     * unrun earlier post so at most one is queued.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        if(null != loadThreads)
        {
            if((null != loadThreads[0]) && loadThreads[0].isAlive())
            {
                exeLdTask();
                return;
            }
            if((null != loadThreads[1]) && loadThreads[1].isAlive())
            {
                exeLdTask();
                return;
            }
            if((null != loadThreads[2]) && loadThreads[2].isAlive())
            {
                exeLdTask();
                return;
            }
        }

        if((null != loadThread) && loadThread.isAlive())
        {
            exeLdTask();
            return;
        }

        if((null != throttle) && throttle.hasMessage(throttle.DEFAULT_CODE))
        {
            exeLdTask();
            return;
        }

        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 0);
    }

    /**
     * Offline, it only ends the pull. Online, it stops all work, leaves guest mode and downloads
     * from offset 0, so the result rebuilds the list from scratch.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        if(!isInternetAvailable())
        {
            exeLdTask();
            return;
        }

        cancelLoads();

        isGuest = false;
        SubsSectionListFrom callFrom =  presenter.getCallFrom();
        String channelId = presenter.getChannelId();
        nextOffset = 0;
        loadThreads = presenter.downloadSubsSectionListData( callFrom, true, channelId, nextOffset, null );
    }

    /**
     * Stops loading, remembers the position, reports the click, and opens an ArticlePagerFragment
     * over the adapter's current items at that position, with this fragment passed as both
     * listeners.
     */
    @Override
    public void onItemClick(int position, SubsBean item)
    {
        String v = position + " " + item.getArticle_title()+" "+item.getArticle_id();

        cancelLoads();

        selectedPosition = position;

        presenter.updateListClickStatus("SubsSectionList", item.getPub_id(), item.getArticle_id());

        @SuppressWarnings("unchecked")
        GenericLinkedList<SubsBean> dups = adapter.getItems();
        // The second argument is the channel id with a trailing "/", the same form the share calls
        // use.
        ArticlePagerFragment pager = ArticlePagerFragment.newInstance("SubsSectionList", item.getChannel_id() + "/" );
        pager.setup( getBaseActivity(), rootView, presenter.getCurrentPageNum(), item.getChannel_title(), dups, position, this, this );

        changeFragment( R.id.tabContainer, pager, true, ChgFragAnim.NONE );
    }

    /**
     * Opens the article pager from a tap on the header pager. viewPagerPosition becomes the tapped
     * position plus one, while the pager opens at the tapped position. Example: tap 2 gives
     * viewPagerPosition 3 and opens at 2; tap -1 gives 0 and opens at 0.
     */
    @Override
    public void onHeadSingleTapConfirmed(SubsBean item, int position)
    {
        String v = item.getArticle_title()+" "+position;

        cancelLoads();

        ++position;
        viewPagerPosition = position;

        if(position > 0)
        {
            --position;
        }

        presenter.updateListClickStatus("SubsSectionList", item.getPub_id(), item.getArticle_id());

        GenericLinkedList<SubsBean> dups = adapter.getItems();
        ArticlePagerFragment pager = ArticlePagerFragment.newInstance("SubsSectionList", item.getChannel_id() + "/" );
        pager.setup( getBaseActivity(), rootView, presenter.getCurrentPageNum(), item.getChannel_title(), dups, position, this, this );

        changeFragment( R.id.tabContainer, pager, true, ChgFragAnim.NONE );
    }

    /**
     * Positions below SubsSectionListAdapter.offset belong to the header pager. For them the
     * header position is stored, state is saved and the list jumps to the top; for example
     * position 0 gives viewPagerPosition 1. Other positions become selectedPosition and are
     * reported as clicked.
     */
    @Override
    public void onViewPagerSelected(int viewPagerIndex, int position_last_article)
    {
        String v = viewPagerIndex + " " + position_last_article;

        if(position_last_article < SubsSectionListAdapter.offset)
        {
            viewPagerPosition = position_last_article + 1/*1 is Adapter item offset*/;
            savedState = createState();

            Logger.appendText(new StringBuilder(), viewPagerPosition, " <<");

            listView.getRefreshableView().setSelection( 0 );
        }
        else
        {
            selectedPosition = position_last_article;

            try
            {
                if(adapter != null)
                {
                    GenericLinkedList<SubsBean> items = adapter.getItems();
                    // An index outside the adapter's items throws, and the empty catch discards
                    // the exception without reporting the click.
                    SubsBean itemAt = items.get(position_last_article);
                    presenter.updateListClickStatus("SubsSectionList", itemAt.getPub_id(), itemAt.getArticle_id());
                }
            }
            catch(Exception e)
            {

            }
        }
    }

    /**
     * Called when the article pager reaches its end. It returns silently while work is running or
     * within 1000 ms of the last request; otherwise it picks the next offset and, if not a guest
     * and online, downloads, or, if a guest and offline, loads 10 items locally, passing the pager
     * in both cases. A non-guest offline or a guest online starts nothing.
     */
    @Override
    public void onViewPagerEnd(final ArticlePagerFragment articlePager, int viewPagerPos)
    {
        if(null != loadThreads)
        {
            if((null != loadThreads[0]) && loadThreads[0].isAlive())
            {
                return;
            }
            if((null != loadThreads[1]) && loadThreads[1].isAlive())
            {
                return;
            }
            if((null != loadThreads[2]) && loadThreads[2].isAlive())
            {
                return;
            }
        }

        if((null != loadThread) && loadThread.isAlive())
        {
            return;
        }

        if((null != throttle) && throttle.hasMessage(throttle.DEFAULT_CODE))
        {
            return;
        }

        if(System.currentTimeMillis() - lastRefreshTime > 1000)
        {
            lastRefreshTime = System.currentTimeMillis();

            if(null != adapter)
            {
                nextOffset = adapter.getCount();
            }

            // Example: with 20 adapter rows and the pager at 9, nextOffset becomes 10, so loading
            // continues right after the pager's page; at pager position 25, nextOffset stays 20.
            int nextPagerOff = viewPagerPos + 1;
            if(viewPagerPos < nextOffset)
            {
                nextOffset = nextPagerOff;
            }

            Logger.newBuilder("nextOffset: ").append(nextOffset).toString();

            {
                if(!isGuest)
                {
                    if(!isInternetAvailable())
                    {

                    }
                    else
                    {
                        loadThreads = presenter.downloadSubsSectionListData( presenter.getCallFrom(), false, presenter.getChannelId(), nextOffset, articlePager );
                    }
                }
                else
                {
                    if(!isInternetAvailable())
                    {
                        loadThread = presenter.loadSubsSectionListData( presenter.getChannelId(), false, nextOffset, 10, articlePager );
                    }
                }
            }
        }
    }

    /**
     * Bound to the looper of the thread that built the fragment; refreshRunnable is posted to it.
     */
    public Handler handler = new Handler();
    /**
     * Paging step shared by pull-up and last-item-visible, limited to one per 1000 ms. It
     * continues from the adapter's row count: with 30 rows it downloads from offset 30. A guest
     * who is online gets a full pull-down refresh instead, and an offline guest gets a local load
     * of 10 items.
     */
    public Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            System.gc();

            if(System.currentTimeMillis() - lastRefreshTime > 1000)
            {
                lastRefreshTime = System.currentTimeMillis();

                if(null != adapter)
                {
                    nextOffset = adapter.getCount();
                }

                if(!isGuest)
                {
                    if(!isInternetAvailable())
                    {
                        exeLdTask();
                    }
                    else
                    {
                        loadThreads = presenter.downloadSubsSectionListData( presenter.getCallFrom(), false, presenter.getChannelId(), nextOffset, null );
                    }
                }
                else
                {
                    if(isInternetAvailable())
                    {
                        onPullDownToRefresh( listView );
                    }
                    else
                    {
                        loadThread = presenter.loadSubsSectionListData( presenter.getChannelId(), false, nextOffset, 10, null );
                    }
                }
            }
            else
            {
                //pulled again within a second: just finish the refresh
                exeLdTask();
            }
        }
    };


    @Override
    public void onLastItemVisible()
    {
        // Ignored once the fragment is detached.
        if(!isAdded()) return;

        if(null != adapter)
        {
            // The adapter's flag is set to true when there is no network connection.
            adapter.setFlag(!AppUtils.isNetworkConnected(getBaseActivity()));
        }

        if(listView != null)
        {
            // Unlike onPullUpToRefresh, this path posts refreshRunnable without checking for
            // running threads or a pending merge.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 0);
        }
    }

    /**
     * Runs the main action, hides the keyboard, tells the listener, and only then asks for this
     * fragment to be removed.
     */
    public void onLeftIconClick()
    {
        handleMainAction();

        PageUtil.hideKeyboard( getBaseActivity(), rootView );
        if(null != listener)
        {
            listener.onSubsSectionListLeftIconClick();
        }
        getFragListener().onFragmentInteract( FragAct.REMOVE_ONE_FRAGMENT );
    }

    /**
     * Saves the number of loaded items and the header pager position; the size is 0 when dataList
     * is null. restoreState reloads that many items from offset 0.
     */
    @Override
    public Bundle createState()
    {
        String v = "";

        int list_size = null == dataList ? 0: dataList.size() ;

        v = "saveState size: " + list_size;

        Bundle bundle = new Bundle();
        bundle.putInt( "lst_list_size", list_size );
        bundle.putInt( VIEWPAGER_POS_KEY, viewPagerPosition );

        return bundle;
    }

    /**
     * Shares the channel once share data arrives, using entries 0 and 1 as the texts. If the first
     * item has a channel image, the banner view is shared; otherwise the three-slot layout is
     * drawn into a bitmap on a new thread and shared. Short or empty data, or an empty channel id,
     * shows the no-info toast.
     */
    @Override
    public void onGetShareComplete(String[] desc_pubDate)
    {
        if(!isAdded())
        {
            return;
        }

        String v = desc_pubDate.length + " " + Arrays.toString(desc_pubDate);

        try
        {
            // A null channel id returns without any toast, unlike an empty one.
            if(null == presenter.getChannelId())return;

            v = desc_pubDate.length + " " + Arrays.toString(desc_pubDate);

            if(presenter.getChannelId().isEmpty() || desc_pubDate.length < 2 || desc_pubDate[0].isEmpty() || desc_pubDate[1].isEmpty())
            {
                AlertUtil.showToastResource( getBaseActivity(), R.string.no_info );
            }
            else if(null != headView)
            {
                // The cast relies on bindHeadView having stored the item list as the tag.
                List<SubsBean> items = (List<SubsBean>) headView.getTag();
                if(!items.get(0).getChannel_image().isEmpty())
                {
                    ImageView imv = (ImageView)headView.findViewById( R.id.imv );
                    ArticlePagerFragment.shareWithImage( getBaseActivity(), DeepLinkType.Channel, "SubsSectionList", presenter.getChannelId() + "/", imv, "", presenter.getChannelId(), "", desc_pubDate[0], "", desc_pubDate[1] );
                }
                else
                {
                    ViewGroup view = (ViewGroup)headView.findViewById(R.id.rela_3_img);

                    if(null != view)
                    {
                        //wait until the head view is laid out, then capture it as a bitmap
                        view.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Thread thread = new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        System.gc();

                                        String v = "";

                                        try
                                        {
                                            // ARGB_8888 uses 4 bytes per pixel, so a 1080 × 422
                                            // header needs about 1.8 MB.
                                            Bitmap bitmap = Bitmap.createBitmap( view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888 );
                                            Canvas canvas = new Canvas( bitmap );

                                            view.draw( canvas );

                                            ArticlePagerFragment.shareWithImage( getBaseActivity(), DeepLinkType.Channel, "SubsSectionList", presenter.getChannelId() + "/", bitmap, "", presenter.getChannelId(), "", desc_pubDate[0], "", desc_pubDate[1] );
                                        }
                                        catch(OutOfMemoryError e)
                                        {
                                            System.gc();

                                            v = "" + e;

                                        }
                                        catch(Exception e)
                                        {
                                            System.gc();

                                            v = "" + e;
                                        }
                                    }
                                });

                                thread.start();
                            }
                        });
                    }
                }
            }
        }
        catch(Exception e)
        {
            Logger.errorText(e, "");
        }
    }

    @Override
    public void onGetShareFailed()
    {
        if(!isAdded())
        {
            return;
        }

        // Shows the same no-info toast used for incomplete share data.
        AlertUtil.showToastResource( getBaseActivity(), R.string.no_info );
    }

    /**
     * Shows the server message in a confirmation dialog; confirming calls doExceedDeviceLogout
     * with the root view.
     */
    @Override
    public void onLoginAuthErr(String result_code, String message)
    {
        if(!isAdded())
        {
            return;
        }

        AlertUtil.showMessageConfirm( getBaseActivity(), "", message, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                doExceedDeviceLogout(rootView);
            }
        } );
    }

    @Override
    public void onClick(View v)
    {
        // All toolbar button clicks are passed to the presenter, which decides from the view which
        // action to take.
        presenter.onClick( v );
    }

    /**
     * Offline, nothing happens. A user who is not logged in gets bottom tab 13 and the login
     * dialog. A logged-in user's channel share is started after 500 ms on a new local Handler.
     */
    @Override
    public void onShareClick()
    {
        if(!isInternetAvailable()){
            return ;
        }

        if(!isLoggedIn())
        {
            ((MainActivity)getBaseActivity()).showBottomTab(13);
            showLoginDialog(getContext(), UnLoginFragFrom.SubsSectionListFrag.init());
        }
        else
        {
            Handler handler = new Handler();
            Runnable runnable1 = new Runnable()
            {
                @Override
                public void run()
                {
                    presenter.shareChannelList(presenter.getChannelId());
                }
            };

            handler.postDelayed(runnable1, 500);
        }
    }

    @Override
    public void onAddClick()
    {
    }

    /**
     * Clears focus, then posts setSelection so it runs after layout work already queued on the
     * list. ListView positions count header rows, so position 0 is the first header.
     */
    private void scrollToPosition(int position)
    {
        if (null != listView)
        {
            ListView lv = listView.getRefreshableView();
            lv.clearFocus();
            lv.post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(position);
                }
            });
        }
    }

    /**
     * Picks the first load. With a saved state, taken from savedInstanceState's "frag_state"
     * bundle only if savedState is empty, it reloads from offset 0 the larger of the saved size
     * and the current dataList size. Otherwise it downloads when online, or loads 10 items locally
     * as a guest. savedState is then cleared so it is used only once.
     */
    private void restoreState(Bundle savedInstanceState)
    {
        if(null != savedInstanceState)
        {
            if(null == savedState)
            {
                savedState = savedInstanceState.getBundle( "frag_state" );
            }
        }

        if(null != savedState)
        {
            int preNextOffset = savedState.getInt( "lst_list_size" );
            viewPagerPosition = savedState.getInt( VIEWPAGER_POS_KEY );

            Logger.joinText("preNextOffset: ", preNextOffset);

            int ref_nextOffset;
            // Example: a saved size of 30 with an empty dataList loads 30 items; if dataList
            // already holds 40, it loads 40.
            if(null != dataList && preNextOffset < dataList.size())
            {
                ref_nextOffset = dataList.size();
            }
            else
            {
                ref_nextOffset = preNextOffset;
            }

            nextOffset = 0;
            loadThread = presenter.loadSubsSectionListData( presenter.getChannelId(), true, nextOffset, ref_nextOffset, null );
        }
        else if(isInternetAvailable())
        {
            isGuest = false;
            nextOffset = 0;
            loadThreads = presenter.downloadSubsSectionListData( presenter.getCallFrom(), true, presenter.getChannelId(), nextOffset, null );
        }
        else
        {
            isGuest = true;
            nextOffset = 0;
            loadThread = presenter.loadSubsSectionListData( presenter.getChannelId(), false, nextOffset, 10, null );
        }

        savedState = null;

        Logger.newBuilder("onCreateView ").append(null == getView()).append(" ").append(null == savedInstanceState).toString();
    }

    /**
     * Order matters: the presenter must read its arguments before setupToolbar uses the channel
     * title, the screen size must be known before any header is bound, and listView must be set
     * before restoreState starts loads whose results use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(  inflater,  container,  savedInstanceState  );

        rootView = inflater.inflate(R.layout.frag_subs_section_list, container, false);

        presenter = new SubsSectionListPresenter(getBaseActivity(), this);
        presenter.readArguments(getArguments());

        PageUtil.getScreenSize(getBaseActivity(), widthRef, heightRef);

        setupToolbar();

        listView = rootView.findViewById( R.id.pull_to_refresh_listview );
        listView.setOnRefreshListener( this );

        restoreState(savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stops threads and throttle messages so they do not reach the fragment after it is
        // destroyed.
        cancelLoads();
    }


    @Override
    public void onDeployHeadViewPager(HeightWrappingViewPager articleViewPager)
    {
    }

    /**
     * Unhovers the tab and opens the search screen in the tab container, with this fragment as its
     * listener.
     */
    @Override
    public void onSearchClick()
    {
        unhoverTab();

        SearchFragment fragment = SearchFragment.newInstance( presenter.getCurrentPageNum(), SearchFragFrom.HomeSectionListFrag );
        fragment.setSearchListener( this );
        changeFragment( R.id.tabContainer, fragment, true, ChgFragAnim.NONE );
    }

    @Override
    public void onSearchLeftIconClick()
    {
        // Rebuilds this fragment's toolbar when the search screen's back icon is used.
        setupToolbar();
    }

    @Override
    public void onArticleLeftIconClick(ArticleItem.ArticleBean articleBean)
    {
        // Rebuilds this fragment's toolbar when an article's back icon is used.
        setupToolbar();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state)
    {
        if(SCROLL_STATE_IDLE == state)
        {
            String v2 = view.getTop() + "";
        }

        if (SCROLL_STATE_IDLE == state)
        {
            Logger.newBuilder("last pos: ").append(listView.getRefreshableView().getLastVisiblePosition()).toString();
            int lastPos = listView.getRefreshableView().getLastVisiblePosition();
            int itemSize = listView.getRefreshableView().getCount();
            int firstPos = listView.getRefreshableView().getFirstVisiblePosition();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if(view.canScrollVertically(-1))
        {
            if (view.canScrollVertically(1)) {
                // 可以滚动
            } else {
                // 不可以滚动
            }
        }

    }

    /**
     * Returns this so the setter can be chained after newInstance.
     */
    public SubsSectionListFragment setSubsSectionListListener(SubsSectionListListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * Packs the page number, channel id, title and call origin into the arguments that
     * onCreateView hands to presenter.readArguments; callFrom is stored with putSerializable.
     */
    public static SubsSectionListFragment newInstance(int currentPageNum, SubsSectionListFrom callFrom, String channelId, String channelTitle)
    {
        Bundle bundle = new Bundle();
        bundle.putInt( "current_page_num", currentPageNum );
        bundle.putString( "channel_id", channelId );
        bundle.putString( "channel_title", channelTitle );
        bundle.putSerializable( "call_from", callFrom );

        SubsSectionListFragment fragment = new SubsSectionListFragment<>();
        fragment.setArguments( bundle );
        return fragment;
    }
}
