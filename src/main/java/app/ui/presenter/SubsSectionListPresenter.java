/*
 * Backs a channel's subscription-section list. readArguments sets page, channel id, channel title
 * and caller from the bundle, and onClick maps the add, search and share taps to the view. List
 * downloads, loads, click-status updates and channel sharing go to the host activity cast to
 * BaseTaskActivity. Each download replaces the shared cancel flag with a new one, so earlier
 * threads keep theirs, and returns the activity's threads.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.SubsSectionListFrom;
import com.galdador.oner.view.SubsSectionListView;
import com.util.common.CallByRef;

import app.about.ArticlePagerFragment;
import app.about.SubsSectionListFragment;

public class SubsSectionListPresenter {

    public static final String CURRENT_PAGE_NUM = "current_page_num";

    public static final String CALL_FROM = "call_from";
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_TITLE = "channel_title";

    public Activity activity;
    public SubsSectionListFragment presenter;
    public SubsSectionListView view;

    public int currentPageNum = 0;
    /**
     * These start as "" and become null if readArguments finds no matching key.
     */
    public String channelId = "";
    public String channelTitle = "";

    public SubsSectionListFrom callFrom = SubsSectionListFrom.SubsSectionFrag;
    /**
     * Volatile so that readers see the flag from the latest download.
     */
    public volatile CallByRef<Boolean> cancelFlag = new CallByRef<Boolean> ( false );

    public SubsSectionListPresenter ( Activity activity, SubsSectionListFragment fragment ) {
        this.activity = activity;
        this.presenter = fragment;
        this.view = fragment;
    }

    public void readArguments ( Bundle bundle ) {
        if ( bundle == null ) {
            return;
        }

        // A missing page key gives 0, and a missing CALL_FROM replaces the SubsSectionFrag default
        // with null.
        this.currentPageNum = bundle.getInt ( SubsSectionListPresenter.CURRENT_PAGE_NUM );
        this.channelId = bundle.getString ( SubsSectionListPresenter.CHANNEL_ID );
        this.channelTitle = bundle.getString ( SubsSectionListPresenter.CHANNEL_TITLE );
        this.callFrom = ( SubsSectionListFrom ) bundle.getSerializable ( SubsSectionListPresenter.CALL_FROM );
    }

    public String getChannelId () {
        return this.channelId;
    }

    public String getChannelTitle () {
        return this.channelTitle;
    }

    public int getCurrentPageNum () {
        return currentPageNum;
    }

    public SubsSectionListFrom getCallFrom () {
        return callFrom;
    }

    public void onClick ( View view ) {
        switch ( view.getId() ) {
            case R.id.img_add:
                this.view.onAddClick ();
                break;
            case R.id.img_search:
                this.view.onSearchClick ();
                break;
            case R.id.img_share:
                this.view.onShareClick();
                break;
            default:
                break;
        }
    }

    /**
     * The request uses the categoryId argument, not the channelId field.
     */
    public Thread[] downloadSubsSectionListData (
            SubsSectionListFrom from,
            boolean withReloading,
            String categoryId,
            int pageIndex,
            ArticlePagerFragment reference
    ) {
        // A new flag on each call; threads from an earlier download keep the previous instance.
        this.cancelFlag = new CallByRef<Boolean> ( false );
        return ( ( BaseTaskActivity ) this.activity ).dwnSubsSectionListData ( this.activity, this.cancelFlag, from, withReloading, this.view, categoryId, pageIndex, reference );
    }

    /**
     * No cancel flag here; cancelable is passed straight to the activity.
     */
    public Thread loadSubsSectionListData ( String categoryId, boolean cancelable, int pageIndex, int count, ArticlePagerFragment reference ) {
        return ( ( BaseTaskActivity ) this.activity ).loadSubsSectionListData ( this.activity, cancelable, this.view, categoryId, pageIndex, count, reference );
    }

    public void updateListClickStatus ( String pubId, String articleId, String userId ) {
        ( ( BaseTaskActivity ) this.activity ).updateListClickSta ( this.activity, pubId, articleId, userId );
    }

    /**
     * The result of the share request is delivered to this.view.
     */
    public void shareChannelList ( String channelId ) {
        ( ( BaseTaskActivity ) this.activity ).getChannelListShare ( this.activity, this.view, channelId );
    }
}
