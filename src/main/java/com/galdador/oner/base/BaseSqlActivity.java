/*
 * Gives screens a set of static calls that read and write an on-device cache: row data goes
 * through the shared HomeCache that OnerDatabaseHolder hands out, and JPEG images go into named
 * folders under the cache directory through FileUtils. Each reader polls until no other thread
 * holds the database lock, loads into a fresh list or CallByRef holders, and answers through a
 * listener, usually with onTaskFailed when nothing came back. Each writer drops null input, may
 * clear old rows and the matching image folder, then saves. The activity lifecycle ties in:
 * onCreate resets the holder and reads isCloseDbOnDestroy, and onDestroy resets list click status
 * for the account and may release the holder.
 */
package com.galdador.oner.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.data.base.BroadcastActions;
import app.fragment.DatabaseBase;
import app.cache.HomeCache;
import app.cache.OnerDatabaseHolder;
import app.lib.text.log.Logger;
import app.common.FileUtils;

import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.HotTab;
import com.galdador.oner.enums.PrefArticleStatus;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.enums.from.BuyHisFragFrom;
import com.galdador.oner.enums.from.BuyHisPubListFragFrom;
import com.galdador.oner.enums.from.CollectFragFrom;
import com.galdador.oner.enums.from.HomePromoListFrom;
import com.galdador.oner.enums.from.HomeSectionListFrom;
import com.galdador.oner.enums.from.NoticeFragFrom;
import com.galdador.oner.enums.from.PreferArticleFragFrom;
import com.galdador.oner.enums.from.RewardFragFrom;
import com.galdador.oner.enums.from.SubsSectionFragFrom;
import com.galdador.oner.enums.from.SubsSectionListFrom;
import com.galdador.oner.enums.from.TopupRecFragFrom;
import com.galdador.oner.interfaces.AudioListener;
import com.galdador.oner.interfaces.CollectAddListener;
import com.galdador.oner.interfaces.CollectDelListener;
import com.galdador.oner.interfaces.CollectFinishListener;
import com.galdador.oner.interfaces.TaskHotListener;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.BackupItem;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.BuyHisOrderDateItem;
import com.galdador.oner.model.load.BuyHisPubUnitItem;
import com.galdador.oner.model.load.BuyHisPubUnitListItem;
import com.galdador.oner.model.load.CollectRestoreItem;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.load.HomePromoListItem;
import com.galdador.oner.model.load.HomeSectionListItem;
import com.galdador.oner.model.load.HotItem;
import com.galdador.oner.model.load.PreferArticleItem;
import com.galdador.oner.model.load.RecConsumeItem;
import com.galdador.oner.model.load.RecTopupItem;
import com.galdador.oner.model.load.RewardHisItem;
import com.galdador.oner.model.load.SearchRstItem;
import com.galdador.oner.model.load.SubsSectionItem;
import com.galdador.oner.model.load.SubsSectionListItem;
import com.galdador.oner.model.load.TraceShareItem;
import com.galdador.oner.model.rtn.RtnArticle;
import com.galdador.oner.model.rtn.RtnBuyHis_orderDate;
import com.galdador.oner.model.rtn.RtnBuyHis_pubUnit;
import com.galdador.oner.model.rtn.RtnBuyHis_pubUnit_list;
import com.galdador.oner.model.rtn.RtnCollectRestore;
import com.galdador.oner.model.rtn.RtnHome;
import com.galdador.oner.model.rtn.RtnHomePromoList;
import com.galdador.oner.model.rtn.RtnHomeSectionList;
import com.galdador.oner.model.rtn.RtnHot;
import com.galdador.oner.model.rtn.RtnPreferArticle;
import com.galdador.oner.model.rtn.RtnRecConsume;
import com.galdador.oner.model.rtn.RtnRecTopup;
import com.galdador.oner.model.rtn.RtnRewardHis;
import com.galdador.oner.model.rtn.RtnSearchRst;
import com.galdador.oner.model.rtn.RtnSrchTagRst;
import com.galdador.oner.model.rtn.RtnSubsSection;
import com.galdador.oner.model.rtn.RtnSubsSectionList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.gson.NullStringToEmptyAdapterFactory;
import com.util.sys.SysPrefer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

/**
 * Static helpers for reading and writing the local database and the image cache.
 * Readers wait until the database is no longer locked by other threads;
 * writers synchronize on this class or on the given class.
 */

public abstract class BaseSqlActivity extends BaseTabActivity
{
    /**
     * Hands the cursor to DatabaseBase.closeCursor, so what happens with a null or already closed
     * cursor is decided there, not here.
     */
    public static void close(Cursor cursor)
    {
        DatabaseBase.closeCursor(cursor);
    }

    /**
     * Only asks OnerDatabaseHolder.isInstanceActive and never touches HomeCache, so it can report
     * on the holder after onDestroy has called releaseInstance.
     */
    public static boolean  isDBOpen()
    {
        boolean isDBOpen = OnerDatabaseHolder.isInstanceActive();
        return isDBOpen;
    }

    //region sync
    public static void getTraceShare(Context context,
                                        TaskListener<List<TraceShareItem>> listener)
    {
        // Loads every stored trace-share record into a new list. Like the other readers it takes
        // no class lock and relies on polling the database lock. An empty result goes to
        // onTaskFailed, so onTaskComplete never receives an empty list.
        List<TraceShareItem> traceShareItemList = new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);
        // Checks every 300 ms whether another thread holds the database lock. There is no time
        // limit, so this caller sleeps for as long as the lock stays held; the same loop recurs in
        // nearly every reader below.
        while ( cache.getDatabase().
                        isDbLockedByOtherThreads() )
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
                // The interrupt is printed and otherwise ignored; sleep clears the thread's
                // interrupt flag when it throws, so the loop just checks the lock again.
                e.printStackTrace();
            }
        }
        cache.loadTraceShares(context,
                traceShareItemList);
        if ( traceShareItemList.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(traceShareItemList);
    }

    /**
     * Stores one deep-link type and URL as a trace-share record under the class lock, reporting
     * the save result through the listener.
     */
    public static void setTraceShare(Context context,
                                        DeepLinkType deepLinkType,
                                        String url,
                                        TaskListener<Void> listener)
    {
        Logger.newBuilder("type: ").append(deepLinkType.getType()).append(" id: ")
                .append(deepLinkType.getId()).append("<>").append(url).toString();
        // An empty id or URL returns before the lock and calls no listener method, so a caller
        // that waits on the listener gets no answer for such input. A null id or URL throws here,
        // since isEmpty is called on it directly.
        if ( deepLinkType.getId().isEmpty() )
            return;
        if ( url.isEmpty() )
            return;

        // This class-wide lock orders this write with every writer that locks
        // BaseSqlActivity.class; image writers lock on a caller-supplied class instead and are not
        // ordered with it.
        synchronized (BaseSqlActivity.class     )
        {
            long result = OnerDatabaseHolder.
                    getInstance(context).
                    saveTraceShare(
                            context,
                            deepLinkType,
                            url);

            // A negative value counts as failure; for example -1 goes to onTaskFailed, while 0 or
            // any positive value goes to onTaskComplete(null).
            if ( result < 0 )
            {
                listener.onTaskFailed();
            }
            else
            {
                listener.onTaskComplete(null);
            }
        }
    }

    /**
     * Stores new comment and collect counts for one article under the class lock. Either count
     * being an empty string returns before the lock is taken and without any listener call;
     * articleId is passed on unchecked.
     */
    public static void updateCommentCount(Context context,
                                          String articleId,
                                          String commentCount,
                                          String collectCount,
                                          TaskListener<Void> listener)
    {
        String commentLogText = "comment_count: " + commentCount;
        String collectLogText = "collect_count: " + collectCount;
        if ( commentCount.isEmpty() )
            return;
        if ( collectCount.isEmpty() )
            return;

        synchronized (BaseSqlActivity.class)
        {
            long result = OnerDatabaseHolder.
                    getInstance(context).
                    updateCommentCount(
                            context,
                            articleId,
                            commentCount,
                            collectCount);

            // Zero means failure here, unlike setTraceShare, where only negatives fail; a negative
            // return from updateCommentCount would therefore reach onTaskComplete.
            if ( result == 0 )
            {
                listener.onTaskFailed();
            }
            else
            {
                listener.onTaskComplete(null);
            }
        }
    }

    /**
     * Passes the trace-share item to the cache's buildDeepLinkWhere under the class lock. Nothing
     * is returned or reported, so the caller gets no signal of the outcome.
     */
    public static void remTraceShare(Context context,
                                        TraceShareItem traceShareItem)
    {
        synchronized (BaseSqlActivity.class)
        {
            OnerDatabaseHolder.
                    getInstance(context).
                    buildDeepLinkWhere(context,
                            traceShareItem);
        }
    }


    /**
     * Reads an article's audio URL plus two access values through CallByRef holders that start as
     * "", false and 0. Both callbacks receive the free flag and free-audio value, so a caller
     * learns them even when no URL is stored.
     */
    public static void getAudioUrl(Context context,
                                      String article_id,
                                      AudioListener<String, Boolean, Integer> listener)
    {
        System.gc();
        CallByRef<String> audio_mp3_url = new CallByRef<>("");
        CallByRef<Boolean> is_free = new CallByRef<>(false);
        CallByRef<Integer> free_audio = new CallByRef<>(0);

        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadArticleAccess(context,
                    article_id,
                    audio_mp3_url,
                    is_free,
                    free_audio);
        }
        // Only the URL's emptiness picks the callback: a stored free flag of true with no URL
        // still goes to onTaskFailed(true, freeAudio), and the flags never decide success.
        if ( audio_mp3_url.get().isEmpty() )
        {
            listener.onTaskFailed(is_free.get(), free_audio.get());
        }
        else
        {
            listener.onTaskComplete(audio_mp3_url.get(), is_free.get(), free_audio.get());
        }
    }

    /**
     * Reads the stored body of one article. A missing body is not treated as failure: the listener
     * always gets onTaskComplete, with "" when the cache left the holder unchanged.
     */
    public static void getArticleContent(Context context,
                                            String article_id,
                                            TaskListener<String> listener)
    {

        CallByRef<String> content = new CallByRef<>("");

        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadArticleContent(context,
                    article_id,
                    content);
        }
        listener.onTaskComplete(content.get());
    }

    /**
     * Reads the free-click flag for one article. Like getArticleContent it never calls
     * onTaskFailed; an absent row leaves the holder at its starting value of false.
     */
    public static void getArticleFreeClickSta(Context context,
                                                 String article_id,
                                                 TaskListener<Boolean> listener)
    {

        CallByRef<Boolean> free_clicked = new CallByRef<>(false);

        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadFreeClicked(context,
                    article_id,
                    free_clicked);
        }
        listener.onTaskComplete(free_clicked.get());
    }

    /**
     * Sets the article's free-click flag under the class lock. A null id returns early, but an
     * empty id is passed on to markFreeClicked.
     */
    public static void setArticleFreeClickSta(Context context,
                                                 String article_id)
    {
        if ( article_id == null )
        {
            return;
        }

        synchronized (BaseSqlActivity.class)
        {
            OnerDatabaseHolder.
                    getInstance(context).
                    markFreeClicked(context,
                            article_id);

        }
    }

    /**
     * Gathers the backup items of collected articles and hands them over as one JSON string. An
     * empty list goes to onTaskFailed, so the listener never receives the JSON of an empty array.
     */
    public static void getArticleIdList(Context context,
                                           TaskListener<String> listener)
    {
        List<BackupItem> all_bean_list = new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadCollectBackup(context,
                    all_bean_list);

        }
        if ( all_bean_list.isEmpty() )
        {
            listener.onTaskFailed();
        }
        else
        {
            // A new Gson is built on each call with NullStringToEmptyAdapterFactory registered, so
            // string fields in the JSON follow that factory's handling.
            Gson gson = new GsonBuilder().
                    registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).
                    create();

            String backup_item_list_json = gson.toJson(all_bean_list);
            listener.onTaskComplete(backup_item_list_json);
        }
    }

    /**
     * Reads one page of featured articles. isUpdate, page and listRows go straight to
     * loadPreferArticles, so their meaning and range are set by the cache; an empty page goes to
     * onTaskFailed.
     */
    public static void getFeaturedList(Context context,
                                          Boolean isUpdate,
                                          Integer page,
                                          Integer listRows,
                                          TaskListener<
                                                  List<PreferArticleItem.PreferBean>>
                                                  listener)
    {
        List<PreferArticleItem.PreferBean> preferBeans = new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);
        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadPreferArticles(context,
                    isUpdate,
                    page,
                    listRows,
                    preferBeans);
        }
        if ( preferBeans.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(preferBeans);
    }

    /**
     * Saves a server page of featured articles under the class lock. A null response returns
     * without a callback, since this writer has no listener. isDelete is unboxed in the condition
     * below, so passing null for it throws.
     */
    public static void setFeaturedList(Context context,
                                          PreferArticleFragFrom fromPage,
                                          Boolean isUpdate,
                                          RtnPreferArticle rtnPreferArticle,
                                          Boolean isDelete)
    {
        String logText = "isDelAll: " + isDelete;
        if ( rtnPreferArticle == null )
            return;
        synchronized (BaseSqlActivity.class)
        {
            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            // Rows and the FeaturedList image folder are cleared only when isDelete is true and
            // the call came from PreferArticleFragFrom.Tab; for example the same isDelete from any
            // other page skips clearing and only saves. Clearing runs before saving inside the
            // same lock, so no other writer on this lock can add rows in between.
            if ( isDelete &&
                    fromPage == PreferArticleFragFrom.Tab )
            {
                cache.deleteFeatured(context,
                        isUpdate);
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                "FeaturedList"));
                String deleteLogText = "isDel: " + isDel;
            }
            cache.savePreferArticles(context,
                    isUpdate,
                    rtnPreferArticle);
        }
    }

    /**
     * Writes one featured image as a JPEG into the FeaturedList cache folder, the folder
     * setFeaturedList deletes on a full refresh. Null bytes are ignored. The lock is the caller's
     * class, so only writers passing the same class exclude one another, and they do not wait for
     * BaseSqlActivity.class holders.
     */
    public static void setFeaturedListImg(Context context,
                                          String fileName,
                                          byte[] bytes,
                                          Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "FeaturedList");
            // getJpgFileName gets both the folder name and fileName, so the stored file name
            // depends on the pair; code looking the image up has to use the same pair.
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("FeaturedList",
                            fileName),
                    bytes);
        }
    }

    /**
     * Reads the stored home channels into a new list; an empty list goes to onTaskFailed.
     */
    public static void getHomeChannel(Context context,
                                         TaskListener<List<HomeItem.ChannelBean>>
                                                 listener)
    {
        List<HomeItem.ChannelBean> channelBeans = new ArrayList<>();

        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadChannels(context,
                    channelBeans);
        }

        if ( channelBeans.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(channelBeans);
    }

    /**
     * Replaces stored home channels: clearHomeChannel runs first, then rtnHome.getChannel() is
     * saved, so channels missing from the new response do not survive. A null response returns
     * before the lock and leaves the old channels in place.
     */
    public static void setHomeChannel(Context context,
                                         RtnHome rtnHome,
                                         Class<?> subClass)
    {
        if ( rtnHome == null )
            return;
        synchronized (subClass)
        {
            HomeCache cache = OnerDatabaseHolder.getInstance(context);
            cache.clearHomeChannel();
            cache.saveHomeChannels(context,
                    rtnHome.getChannel());
        }
    }

    /**
     * Writes one HomeChannelSubsList image into its own cache folder, named by getJpgFileName with
     * that folder name and fileName. Null bytes are ignored, and the caller's class is the lock.
     */
    public static void setHomeChannelSubsListImg(Context context,
                                                    String fileName,
                                                    byte[] bytes,
                                                    Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "HomeChannelSubsList");
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("HomeChannelSubsList",
                            fileName),
                    bytes);
        }
    }


    /**
     * Reads the stored home topics; an empty list goes to onTaskFailed rather than onTaskComplete.
     */
    public static void getHomeTopic(Context context,
                                       TaskListener<List<HomeItem.TopicBean>> listener)
    {
        List<HomeItem.TopicBean> topicBeans = new ArrayList<>();

        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadHomeTopics(context,
                    topicBeans);
        }

        if ( topicBeans.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(topicBeans);
    }

    /**
     * Replaces stored home topics with rtnHome.getTopic(): the old ones are cleared first under
     * the caller's class lock. A null response returns without clearing.
     */
    public static void setHomeTopic(Context context,
                                       RtnHome rtnHome,
                                       Class<?> subClass)
    {
        if ( rtnHome == null )
            return;
        synchronized (subClass)
        {
            HomeCache cache = OnerDatabaseHolder.getInstance(context);
            cache.clearHomeTopic();
            cache.saveTopicBeans(context,
                    rtnHome.getTopic());
        }
    }

    /**
     * Writes one HomeTopic image into the HomeTopic cache folder; null bytes are ignored.
     */
    public static void setHomeTopicImg(Context context,
                                          String fileName,
                                          byte[] bytes,
                                          Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "HomeTopic");
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("HomeTopic",
                            fileName),
                    bytes);
        }
    }


    /**
     * Reads the hot entries kept for the home screen through loadHotList; these rows are separate
     * from the day, week and month lists that getHot reads.
     */
    public static void getHomeHot(Context context,
                                     TaskListener<List<HomeItem.HotBean>>
                                             listener)
    {
        List<HomeItem.HotBean> hotBeans = new ArrayList<>();

        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadHotList(context,
                    hotBeans);
        }

        if ( hotBeans.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(hotBeans);
    }

    /**
     * Replaces the home hot entries with rtnHome.getHot(), clearing before saving under the
     * caller's class lock; a null response leaves them untouched.
     */
    public static void setHomeHot(Context context,
                                     RtnHome rtnHome,
                                     Class<?> subClass)
    {
        if ( rtnHome == null )
            return;
        synchronized (subClass)
        {
            HomeCache cache = OnerDatabaseHolder.getInstance(context);
            cache.clearHomeHot();
            cache.saveHotBeans(context,
                    rtnHome.getHot());
        }
    }

    /**
     * Writes a HomeHot image; this folder is apart from the Hot_Day, HotWeek and HotMonth folders
     * that setHotImg fills.
     */
    public static void setHomeHotImg(Context context,
                                        String fileName,
                                        byte[] bytes,
                                        Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "HomeHot");
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("HomeHot",
                            fileName),
                    bytes);
        }
    }


    /**
     * Uses the loadHomePromos overload that takes only the list, with no context, page or row
     * count, unlike getHomePromoMoreList; an empty list goes to onTaskFailed.
     */
    public static void getHomePromo(Context context,
                                       TaskListener<List<HomeItem.PromoBean>>
                                               listener)
    {
        List<HomeItem.PromoBean> promoBeans = new ArrayList<>();

        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadHomePromos(promoBeans);
        }
        if ( promoBeans.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(promoBeans);
    }

    /**
     * Replaces stored home promos with rtnHome.getPromo(), clearing first; a null response returns
     * before the lock.
     */
    public static void setHomePromo(Context context,
                                       RtnHome rtnHome,
                                       Class<?> subClass)
    {
        if ( rtnHome == null )
            return;
        synchronized (subClass)
        {
            HomeCache cache = OnerDatabaseHolder.getInstance(context);
            cache.clearHomePromo();
            cache.savePromoBeans(context,
                    rtnHome.getPromo());
        }
    }

    /**
     * Writes one HomePromo image into the HomePromo cache folder; null bytes are ignored.
     */
    public static void setHomePromoImg(Context context,
                                          String fileName,
                                          byte[] bytes,
                                          Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "HomePromo");
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("HomePromo",
                            fileName),
                    bytes);
        }
    }


    /**
     * Reads home sections through loadSections, which takes only the list; an empty result goes to
     * onTaskFailed.
     */
    public static void getHomeSection(Context context,
                                         TaskListener<List<HomeItem.SectionBeanX>>
                                                 listener)
    {
        List<HomeItem.SectionBeanX> sectionBeanXES = new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);
        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadSections(sectionBeanXES);
        }
        if ( sectionBeanXES.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(sectionBeanXES);
    }

    /**
     * Replaces home sections: clearHomeSection, then saveHomeSectionInfo with
     * rtnHome.getSection(), both under the caller's class lock.
     */
    public static void setHomeSection(Context context,
                                         RtnHome rtnHome,
                                         Class<?> subClass)
    {
        if ( rtnHome == null )
            return;
        synchronized (subClass)
        {
            HomeCache cache = OnerDatabaseHolder.getInstance(context);
            cache.clearHomeSection();
            cache.saveHomeSectionInfo(rtnHome.getSection());
        }
    }

    /**
     * Writes one HomeSection image into the HomeSection cache folder; null bytes are ignored.
     */
    public static void setHomeSectionImg(Context context,
                                            String fileName,
                                            byte[] bytes,
                                            Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "HomeSection");
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("HomeSection",
                            fileName),
                    bytes);
        }
    }


    /**
     * Reads one page of SubsSection rows; page and listRows go unchanged to loadSubsSections, and
     * an empty page goes to onTaskFailed.
     */
    public static void getSubsSection(Context context,
                                         Integer page,
                                         Integer listRows,
                                         TaskListener<List<SubsSectionItem.DataBean>>
                                                 listener)
    {
        List<SubsSectionItem.DataBean> dataBeanList = new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);
        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadSubsSections(context,
                    page,
                    listRows,
                    dataBeanList);
        }
        if ( dataBeanList.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(dataBeanList);
    }

    /**
     * Saves a SubsSection response under the class lock. Rows and the SubsSection image folder are
     * cleared only for isDelete true coming from SubsSectionFragFrom.Tab; a null response returns
     * silently, and a null isDelete throws when unboxed.
     */
    public static void setSubsSection(Context context,
                                         SubsSectionFragFrom fromPage,
                                         RtnSubsSection rtnSubsSection,
                                         Boolean isDelete)
    {
        String logText = "isDelAll: " + isDelete;
        if ( rtnSubsSection == null )
            return;
        synchronized (BaseSqlActivity.class)
        {
            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            if ( isDelete &&
                    fromPage == SubsSectionFragFrom.Tab )
            {
                cache.clearSubsSection(context);
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                "SubsSection"));
                String deleteLogText = "isDel: " + isDel;
            }
            cache.saveSubsSection(context,
                    rtnSubsSection);
        }
    }

    /**
     * Writes into the SubsSection folder, the same folder setSubsSection deletes on a full
     * refresh, so images written before that refresh are removed with it.
     */
    public static void setSubsSectionImg(Context context,
                                            String fileName,
                                            byte[] bytes,
                                            Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "SubsSection");
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("SubsSection",
                            fileName),
                    bytes);
        }
    }


    /**
     * Loads the day, week and month hot lists in one call. Failure needs all three to be empty;
     * for example 5 day items with no week or month items still reach onTaskComplete, with two
     * empty lists.
     */
    public static void getHot(Context context,
                                 TaskHotListener<List<HotItem.DayBean>,
                                         List<HotItem.WeekBean>,
                                         List<HotItem.MonthBean>>
                                         listener)
    {
        List<HotItem.DayBean> dayBeanList = new ArrayList<>();
        List<HotItem.WeekBean> weekBeanList = new ArrayList<>();
        List<HotItem.MonthBean> monthBeanList = new ArrayList<>();

        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        while ( cache.getDatabase().
                        isDbLockedByOtherThreads() )
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        cache.loadHotItems(context,
                dayBeanList,
                weekBeanList,
                monthBeanList);

        if ( dayBeanList.size() == 0 &&
                weekBeanList.size() == 0 &&
                monthBeanList.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(dayBeanList,
                    weekBeanList,
                    monthBeanList);
    }

    /**
     * Reads only the day hot list through loadDayHot; an empty list goes to onTaskFailed.
     */
    public static void getHotDay(Context context,
                                 TaskListener<List<HotItem.DayBean>> listener)
    {
        List<HotItem.DayBean> dayBeanList = new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        while ( cache.getDatabase().
                        isDbLockedByOtherThreads() )
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        cache.loadDayHot(context,
                dayBeanList);

        if ( dayBeanList.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(dayBeanList);
    }

    /**
     * Reads only the month hot list through loadMonthHot; an empty list goes to onTaskFailed.
     */
    public static void getHotMonth(Context context,
                                   TaskListener<List<HotItem.MonthBean>> listener)
    {
        List<HotItem.MonthBean> monthBeanList = new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        while ( cache.getDatabase().
                        isDbLockedByOtherThreads() )
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        cache.loadMonthHot(context,
                monthBeanList);

        if ( monthBeanList.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(monthBeanList);
    }

    /**
     * Reads only the week hot list through loadWeekHot; an empty list goes to onTaskFailed.
     */
    public static void getHotWeek(Context context,
                                  TaskListener<List<HotItem.WeekBean>> listener)
    {
        List<HotItem.WeekBean> weekBeanList = new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        while ( cache.getDatabase().
                        isDbLockedByOtherThreads() )
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        cache.loadWeekHot(context,
                weekBeanList);

        if ( weekBeanList.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(weekBeanList);
    }

    /**
     * Saves a hot response under the class lock. Unlike the home writers, a null response here
     * calls onTaskFailed, from inside the lock. With isDelete true, clearHot runs first; no image
     * folder is deleted in this method.
     */
    public static void setHot(Context context,
                                 RtnHot rtnHot,
                                 Boolean isDelete,
                                 TaskListener<Void> listener)
    {
        synchronized (BaseSqlActivity.class     )
        {
            if ( rtnHot == null )
            {
                listener.onTaskFailed();
                return;
            }

            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            if ( isDelete )
            {
                cache.clearHot(context);
            }

            cache.saveHot(context,
                    rtnHot);

            listener.onTaskComplete(null);
        }
    }

    /**
     * Writes one image for a hot tab into the folder chosen by the tab, using the caller's class
     * as the lock; null bytes are ignored.
     */
    public static void setHotImg(Context context,
                                    HotTab hotType,
                                    String fileName,
                                    byte[] bytes,
                                    Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String cacheName = "Hot_Day";
            // Maps the tab to a folder name, which also prefixes the file name: DAY to "Hot_Day",
            // WEEK to "HotWeek", MONTH to "HotMonth". Any other value keeps the "Hot_Day" start
            // value, and a null hotType throws, since switching on a null enum does.
            switch (hotType)
            {
                case DAY:
                    cacheName = "Hot_Day";
                    break;
                case WEEK:
                    cacheName = "HotWeek";
                    break;
                case MONTH:
                    cacheName = "HotMonth";
                    break;
            }
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            cacheName);
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName(cacheName,
                            fileName),
                    bytes);
        }
    }

    /**
     * Reads one page of order-date rows for one RentStatus; isUpdate, page and listRows pass
     * unchanged to loadBuyHisOrderDates, and an empty page goes to onTaskFailed.
     */
    public static void getBuyHisOrderDate(Context context,
                                             RentStatus rentStatus,
                                             Boolean isUpdate,
                                             Integer page,
                                             Integer listRows,
                                             TaskListener<
                                                     List<BuyHisOrderDateItem.DataBean>>
                                                     listener)
    {
        List<BuyHisOrderDateItem.DataBean> ordersDateBeanList = new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        while ( cache.getDatabase().
                        isDbLockedByOtherThreads() )
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        cache.loadBuyHisOrderDates(context,
                rentStatus,
                isUpdate,
                page,
                listRows,
                ordersDateBeanList);

        if ( ordersDateBeanList.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(ordersDateBeanList);
    }

    /**
     * Saves an order-date response for one RentStatus under the class lock, calling onTaskFailed
     * for a null response and onTaskComplete after saving.
     */
    public static void setBuyHisOrderDate(Context context,
                                             BuyHisFragFrom fromPage,
                                             RentStatus rentStatus,
                                             RtnBuyHis_orderDate rtnBuyHisOrderDate,
                                             Boolean isDelete,
                                             TaskListener<Void> listener)
    {
        String logText = "isDelAll: " + isDelete;

        synchronized (BaseSqlActivity.class   )
        {
            if ( rtnBuyHisOrderDate == null )
            {
                listener.onTaskFailed();
                return;
            }

            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);

            // A full refresh needs isDelete true and a call from BuyHisFragFrom.Drawer; it clears
            // rows only for the given RentStatus, so the other status's history stays.
            if ( isDelete &&
                    fromPage == BuyHisFragFrom.Drawer )
            {
                cache.clearBuyHistoryByRentStatus(context,
                        rentStatus);
                // RentStatus.Buy picks "BuyHisOrderDate_Buy" and any other status picks
                // "BuyHisOrderDate_Rent", the same rule setBuyHisOrderDateImg uses, so the folder
                // deleted here is the one its images were written to.
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                rentStatus == RentStatus.Buy ?
                                        "BuyHisOrderDate_Buy" :
                                        "BuyHisOrderDate_Rent"));
                String deleteLogText = "isDel: " + isDel;
            }

            cache.saveBuyHisOrderDates(context,
                    rentStatus,
                    rtnBuyHisOrderDate);

            listener.onTaskComplete(null);
        }
    }

    /**
     * Writes an order-date image into the Buy or Rent folder chosen from rentStatus; null bytes
     * are ignored and the caller's class is the lock.
     */
    public static void setBuyHisOrderDateImg(Context context,
                                                RentStatus rentStatus,
                                                String fileName,
                                                byte[] bytes,
                                                Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String cacheName = rentStatus == RentStatus.Buy ?
                    "BuyHisOrderDate_Buy" :
                    "BuyHisOrderDate_Rent";
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            cacheName);
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName(cacheName,
                            fileName),
                    bytes);
        }
    }

    /**
     * Reads one page of publisher units for one RentStatus; an empty page goes to onTaskFailed,
     * otherwise the list goes to onTaskComplete.
     */
    public static void getBuyHisPubUnit(Context context,
                                           RentStatus rentStatus,
                                           Integer page,
                                           Integer listRows,
                                           TaskListener<List<BuyHisPubUnitItem.DataBean>>
                                                   listener)
    {
        List<BuyHisPubUnitItem.DataBean> dataBeanList = new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        while ( cache.getDatabase().
                        isDbLockedByOtherThreads() )
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        cache.loadBuyHisPubUnits(context,
                rentStatus,
                page,
                listRows,
                dataBeanList);

        if ( dataBeanList.size() == 0 )
            listener.onTaskFailed();
        else
        {
            if ( dataBeanList.size() > 0 )
            {
                String sizeText = dataBeanList.get(0).getPub_article().size() + "<<";
                String articleText = dataBeanList.get(0).getPub_article() + "<<";
            }
            listener.onTaskComplete(dataBeanList);
        }
    }

    /**
     * Saves a publisher-unit response under the class lock. With isDelete true from
     * BuyHisFragFrom.Drawer, the rows of that RentStatus and its "BuyHisPubUnit_Buy" or
     * "BuyHisPubUnit_Rent" image folder are removed before saving; a null response calls
     * onTaskFailed.
     */
    public static void setBuyHisPubUnit(Context context,
                                           BuyHisFragFrom fromPage,
                                           RentStatus rentStatus,
                                           RtnBuyHis_pubUnit rtnBuyHis_pubUnit,
                                           Boolean isDelete,
                                           TaskListener<Void> listener)
    {
        String logText = "isDelAll: " + isDelete;

        synchronized (BaseSqlActivity.class)
        {
            if ( rtnBuyHis_pubUnit == null )
            {
                listener.onTaskFailed();
                return;
            }

            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            if ( isDelete &&
                    fromPage == BuyHisFragFrom.Drawer )
            {
                cache.deleteBuyHisPubUnits(context,
                        rentStatus);
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                rentStatus == RentStatus.Buy ?
                                        "BuyHisPubUnit_Buy" :
                                        "BuyHisPubUnit_Rent"));
                String deleteLogText = "isDel: " + isDel;
            }
            cache.saveBuyHisPubUnits(context,
                    rentStatus,
                    rtnBuyHis_pubUnit);
            listener.onTaskComplete(null);
        }
    }

    /**
     * Writes a publisher-unit image into the Buy folder for RentStatus.Buy and the Rent folder for
     * any other status, matching the folder setBuyHisPubUnit deletes.
     */
    public static void setBuyHisPubUnitImg(Context context,
                                              RentStatus rentStatus,
                                              String fileName,
                                              byte[] bytes,
                                              Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String cacheName = rentStatus == RentStatus.Buy ?
                    "BuyHisPubUnit_Buy" :
                    "BuyHisPubUnit_Rent";
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            cacheName);
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName(cacheName,
                            fileName),
                    bytes);
        }
    }

    /**
     * Reads one page of list rows for a single publisher and RentStatus; pubId, page and listRows
     * pass unchanged to loadBuyHisPubUnitList.
     */
    public static void getBuyHisPubUnitList(Context context,
                                               RentStatus rentStatus,
                                               String pubId,
                                               Integer page,
                                               Integer listRows,
                                               TaskListener<List<BuyHisPubUnitListItem.DataBean>>
                                                       listener)
    {
        List<BuyHisPubUnitListItem.DataBean> dataBeanList = new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        while ( cache.getDatabase().
                        isDbLockedByOtherThreads() )
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        cache.loadBuyHisPubUnitList(context,
                rentStatus,
                pubId,
                page,
                listRows,
                dataBeanList);
        if ( dataBeanList.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(dataBeanList);
    }

    /**
     * Saves one publisher's list response under the class lock; a null response calls
     * onTaskFailed.
     */
    public static void setBuyHisPubUnitList(Context context,
                                               BuyHisPubListFragFrom fromPage,
                                               RentStatus rentStatus,
                                               RtnBuyHis_pubUnit_list rtnBuyHis_pubUnit_list,
                                               Boolean isDelete,
                                               TaskListener<Void> listener)
    {
        String logText = "setBuyHisPubUnitList " + isDelete;

        synchronized (BaseSqlActivity.class)
        {
            if ( rtnBuyHis_pubUnit_list == null )
            {
                listener.onTaskFailed();
                return;
            }

            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            // Clearing needs isDelete true and fromPage BuyHisPubListFragFrom.BuyHisFragFrom.
            // deleteBuyHisPubUnitList receives the response itself, so which rows go is decided
            // from it by the cache, while the image folder for the RentStatus is deleted whole,
            // with every pubId subfolder in it.
            if ( isDelete &&
                    fromPage == BuyHisPubListFragFrom.BuyHisFragFrom )
            {
                cache.deleteBuyHisPubUnitList(context,
                        rentStatus,
                        rtnBuyHis_pubUnit_list);
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                rentStatus == RentStatus.Buy ?
                                        "BuyHisPubUnitList_Buy" :
                                        "BuyHisPubUnitList_Rent"));
                String deleteLogText = "setBuyHisPubUnitList " + isDel;
            }
            // The save uses the saveBuyHisPubUnits name with the list response type, an overload
            // of the call setBuyHisPubUnit makes.
            cache.saveBuyHisPubUnits(context,
                    rentStatus,
                    rtnBuyHis_pubUnit_list);

            listener.onTaskComplete(null);
        }
    }

    /**
     * Writes one list image into a per-publisher subfolder of the Buy or Rent folder; null bytes
     * return before the debug log and the lock.
     */
    public static void setBuyHisPubUnitListImg(Context context,
                                                  RentStatus rentStatus,
                                                  String pubId,
                                                  String fileName,
                                                  byte[] bytes,
                                                  Class<?> subClass)
    {
        if ( bytes == null )
            return;
        Logger.debug("",
                fileName);
        synchronized (subClass)
        {
            String cacheName = rentStatus == RentStatus.Buy ?
                    "BuyHisPubUnitList_Buy" :
                    "BuyHisPubUnitList_Rent";
            // mkdir creates only the last element of the folder path, not the pubId subfolder, and
            // it returns false instead of throwing when it cannot create the folder.
            File fh = new File(FileUtils.
                    getCacheDirPath(context, cacheName));
            if ( !fh.exists() )
                fh.mkdir();
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            cacheName);
            // The target folder is the cache folder path followed by pubId and "/"; for example
            // pubId "12" under RentStatus.Buy writes below the BuyHisPubUnitList_Buy path plus
            // "12/".
            FileUtils.writeFileSafely(dirPath + pubId + "/",
                    FileUtils.getJpgFileName(cacheName,
                            fileName),
                    bytes);
        }
    }

    /**
     * Reads one page of collected articles into a GenericLinkedList, which is built with the
     * element class; an empty page goes to onTaskFailed.
     */
    public static void getCollectList(Context context,
                                         Boolean isUpdate,
                                         Integer page,
                                         Integer listRows,
                                         TaskListener<
                                                 GenericLinkedList<CollectRestoreItem.DataBean>
                                                 >
                                                 listener)
    {
        GenericLinkedList<CollectRestoreItem.DataBean>
                collectRestoreItemDataBeen = new GenericLinkedList<>
                (CollectRestoreItem.DataBean.class);

        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        while ( cache.getDatabase().
                        isDbLockedByOtherThreads() )
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        cache.loadCollectPage(context,
                isUpdate,
                page,
                listRows,
                collectRestoreItemDataBeen);

        if ( collectRestoreItemDataBeen.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(collectRestoreItemDataBeen);
    }

    /**
     * Restores collected articles from a server response under the class lock. A null response
     * calls onTaskFailed; there is no isDelete flag, so any clearing of old rows is left to
     * restoreCollects.
     */
    public static void setCollectList(Context context,
                                         CollectFragFrom from,
                                         RtnCollectRestore rtnCollectRestore,
                                         TaskListener<Void> listener)
    {
        synchronized (BaseSqlActivity.class)
        {
            if ( rtnCollectRestore == null )
            {
                listener.onTaskFailed();
                return;
            }

            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);

            String logText = "rtn list size: " +
                    rtnCollectRestore.getData().size();

            boolean dbOK = cache.restoreCollects(context,
                    rtnCollectRestore);

            // On a false result the CollectList image folder is kept; only after a successful
            // restore is it deleted and onTaskComplete called.
            if ( !dbOK )
            {
                listener.onTaskFailed();
            }
            else
            {
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                "CollectList"));
                String deleteLogText = "isDel: " + isDel;

                listener.onTaskComplete(null);
            }
        }
    }

    /**
     * Writes a collected-article image into the CollectList folder, keyed by bitMapUrl;
     * setCollectList deletes this folder after each successful restore.
     */
    public static void setCollectListImg(Context context,
                                            String bitMapUrl,
                                            byte[] bytes,
                                            Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "CollectList");
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("CollectList",
                            bitMapUrl),
                    bytes);
        }
    }

    /**
     * Reads the collected flag and the comment and collect counts for one article, with holders
     * starting at false, "0" and "0". It never calls onTaskFailed, so an unknown article reports
     * as not collected with zero counts.
     */
    public static void getCollectStatus(Context context,
                                           String article_id,
                                           TaskListener<Object[]>
                                                   listener)
    {
        // setThreadPriority changes the calling thread itself, and the raised priority stays on
        // that thread after this method returns.
        android.os.Process.
                setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        CallByRef<Boolean> isCollected = new CallByRef<>(false);
        CallByRef<String> commentCount = new CallByRef<>("0");
        CallByRef<String> collectCount = new CallByRef<>("0");

        HomeCache cache = OnerDatabaseHolder.getInstance(context);
        {
            // This loop polls every 100 ms rather than the 300 ms used elsewhere, so it notices a
            // released database lock sooner.
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadCollectState(context,
                    article_id,
                    isCollected,
                    commentCount,
                    collectCount);
        }
        // The array order is isCollected, commentCount, collectCount, and callers index into it by
        // that order.
        listener.onTaskComplete(new Object[] {
                isCollected.get(),
                commentCount.get(),
                collectCount.get()
        });
    }

    /**
     * Adds an article to the collect list under the class lock, after raising the calling thread
     * to THREAD_PRIORITY_URGENT_AUDIO, which stays set when the method returns.
     */
    public static void addCollect(Context context,
                                     ArticleItem.ArticleBean articleBean,
                                     CollectAddListener<Long> listener)
    {
        android.os.Process.
                setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        String article_id = articleBean.getArticle_id();
        synchronized (BaseSqlActivity.class)
        {
            HomeCache cache = OnerDatabaseHolder.getInstance(context);
            CallByRef<String> bitMapFileName = new CallByRef<String>("");
            long rtn = cache.addCollectArticle(context,
                    articleBean,
                    bitMapFileName);
            // The return value picks the callback: -2 calls onAddExceed, -1 or any other negative
            // calls onTaskFailed, and 0 or more calls onTaskComplete with that value, the pub and
            // article ids, and the image file name the cache wrote into the holder, which stays ""
            // if none was written.
            if ( rtn < 0 )
            {
                if ( rtn == -2 )
                {
                    listener.onAddExceed();
                }
                else
                {
                    listener.onTaskFailed();
                }
            }
            else
            {
                listener.onTaskComplete(rtn,
                        articleBean.getPub_id(),
                        articleBean.getArticle_id(),
                        bitMapFileName.get());
            }
        }
    }

    /**
     * Removes an article from the collect list under the class lock; only a return of 0 is
     * failure, so any other value, negative ones too, reaches onTaskComplete with the ids and the
     * image file name.
     */
    public static void remCollect(Context context,
                                     ArticleItem.ArticleBean articleBean,
                                     CollectDelListener<Long> listener)
    {
        android.os.Process.
                setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        synchronized (BaseSqlActivity.class)
        {
            HomeCache cache = OnerDatabaseHolder.getInstance(context);
            CallByRef<String> bitMapFileName = new CallByRef<String>("");
            long rtn = cache.
                    removeCollect(context,
                            articleBean,
                            bitMapFileName);
            if ( rtn == 0 )
            {
                listener.onTaskFailed();
            }
            else
            {
                listener.onTaskComplete(rtn,
                        articleBean.getPub_id(),
                        articleBean.getArticle_id(),
                        bitMapFileName.get());
            }
        }
    }

    /**
     * Reads the collected articles that loadPendingCollects returns, presumably those not yet
     * uploaded; an empty result goes to onTaskFailed.
     */
    public static void getNotUploadedCollectList(Context context,
                                                    TaskListener<
                                                            GenericLinkedList<CollectRestoreItem.DataBean>
                                                            >
                                                            listener)
    {
        GenericLinkedList<CollectRestoreItem.DataBean>
                collectRestoreItemDataBeen = new GenericLinkedList<>
                (CollectRestoreItem.DataBean.class);

        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        while ( cache.getDatabase().
                        isDbLockedByOtherThreads() )
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        cache.loadPendingCollects(context,
                collectRestoreItemDataBeen);

        if ( collectRestoreItemDataBeen.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(collectRestoreItemDataBeen);
    }

    /**
     * Records the server codes for a collected item. A null collectServerCode fails before the
     * lock and leaves the database unchanged; otherwise the client and server codes go to
     * updateCollectUpload, and onTaskComplete follows, since the update reports no result here.
     */
    public static void setCollectSta(Context context,
                                        Integer clientItemCode,
                                        Integer collectClientCode,
                                        String serverItemCode,
                                        String collectServerCode,
                                        CollectFinishListener listener)
    {
        if ( collectServerCode == null )
        {
            listener.onTaskFailed();
        }
        else
        {
            synchronized (BaseSqlActivity.class)
            {
                OnerDatabaseHolder.
                        getInstance(context).
                        updateCollectUpload(
                                context,
                                clientItemCode,
                                collectClientCode,
                                serverItemCode,
                                collectServerCode);
                listener.onTaskComplete();
            }
        }
    }

    //region ArticleImg

    public static void getArticle(Context context,
                                     String articleId,
                                     TaskListener<ArticleItem> listener)
    {
        // Loads one article into a new ArticleItem. A null getArticle() after loading counts as
        // not found and goes to onTaskFailed.
        String logText = "getArticle " + articleId;
        ArticleItem articleItemBean = new ArticleItem();
        SysPrefer.getAccount(context);

        HomeCache cache = OnerDatabaseHolder.getInstance(context);

        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadArticle(context,
                    articleId,
                    articleItemBean);
        }
        if ( articleItemBean.getArticle() == null )
        {
            listener.onTaskFailed();
        }
        else
        {
            listener.onTaskComplete(articleItemBean);
            // The broadcast goes out only on success and after the listener has its result; the
            // failure path sends nothing.
            Intent intent = new Intent(BroadcastActions.ARTICLE_PREPARED_ACTION);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Saves an article under the class lock and then broadcasts ARTICLE_PREPARED_ACTION, still
     * holding the lock; a null response returns without saving or broadcasting.
     */
    public static void setArticle(Context context,
                                     RtnArticle rtnArticle)
    {
        if ( rtnArticle == null )
            return;

        synchronized (BaseSqlActivity.class)
        {
            OnerDatabaseHolder.
                    getInstance(context).
                    saveArticle(context,
                            rtnArticle);
            Intent intent = new Intent(BroadcastActions.ARTICLE_PREPARED_ACTION);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Reads the publisher name and share URL for one article and always answers with
     * onTaskComplete, even when the URL stays empty.
     */
    public static void getArticleShare(Context context,
                                          String articleId,
                                          TaskListener<String[]>
                                                  listener)
    {
        CallByRef<String> pubName = new CallByRef<>("");
        CallByRef<String> shareUrl = new CallByRef<>("");
        HomeCache cache = OnerDatabaseHolder.getInstance(context);
        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            // The start time is taken after the database lock wait, so only the retry loop counts
            // toward the five seconds.
            long start = System.currentTimeMillis();
            // retry once a second until a share url is found or five seconds have passed
            while ( true )
            {
                cache.loadArticlePubNameAndShareUrl(context,
                        articleId,
                        pubName,
                        shareUrl);
                if ( !shareUrl.get().isEmpty() )
                {
                    break;
                }

                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                long now = System.currentTimeMillis();
                // After a sleep the URL cannot have changed, so in effect this is a time check:
                // loads happen near 0, 1, 2, 3 and 4 seconds, and the check after the fifth sleep
                // ends the loop, giving at most five loads.
                if ( !(shareUrl.get().isEmpty() && (now - start) < 5000) )
                    break;
            }
        }
        String logText = pubName.get() + " " + shareUrl.get();
        // The array order is pubName then shareUrl, so callers index position 0 for the name and 1
        // for the URL.
        listener.onTaskComplete(new String[]{
                pubName.get(), shareUrl.get()
        });
    }

    /**
     * Instance method, unlike the rest. It takes the class lock before polling the database lock,
     * so writers on BaseSqlActivity.class wait through the polling as well. A not-clicked result
     * goes to onTaskFailed, never onTaskComplete(false).
     */
    public void isArticleRelaClick(Context context,
                                      String articleId,
                                      String articleRelaId,
                                      TaskListener<Boolean> listener)
    {
        synchronized (BaseSqlActivity.class)
        {
            CallByRef<Boolean> isClicked = new CallByRef<>(false);
            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.checkListClicked(context,
                    articleId,
                    articleRelaId,
                    isClicked);

            if ( !isClicked.get() )
            {
                listener.onTaskFailed();
            }
            else
            {
                listener.onTaskComplete(isClicked.get());
            }
        }
    }

    /**
     * Reads channel name, publisher name and share URL for a promo article and always completes,
     * with the array order channelName, pubName, shareUrl and "" for anything not found.
     */
    public static void getHomePromoListShare(Context context,
                                                String article_id,
                                                TaskListener<String[]>
                                                        listener)
    {
        CallByRef<String> channelName = new CallByRef<>("");
        CallByRef<String> pubName = new CallByRef<>("");
        CallByRef<String> shareUrl = new CallByRef<>("");
        HomeCache cache = OnerDatabaseHolder.getInstance(context);
        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadPromoInfo(context,
                    article_id,
                    channelName,
                    pubName,
                    shareUrl);
        }
        String logText = channelName.get() + " " + pubName.get() + " " + shareUrl.get();
        listener.onTaskComplete(new String[]{
                channelName.get(), pubName.get(), shareUrl.get()
        });
    }

    /**
     * Reads a name and share URL through loadSubsSectionTitle and always completes with them in
     * that order, "" where not found.
     */
    public static void getChannelListShare(Context context,
                                              String article_id,
                                              TaskListener<String[]>
                                                      listener)
    {
        CallByRef<String> name = new CallByRef<>("");
        CallByRef<String> shareUrl = new CallByRef<>("");
        HomeCache cache = OnerDatabaseHolder.getInstance(context);
        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadSubsSectionTitle(context,
                    article_id,
                    name,
                    shareUrl);
        }
        String logText = "channel_name: " + name.get() + ", share:" + shareUrl.get();
        listener.onTaskComplete(new String[]{
                name.get(), shareUrl.get()
        });
    }

    /**
     * Deletes the collect rows for the given article id under the class lock and always reports
     * onTaskComplete with that id, since deleteCollectListByArticles returns nothing here; no
     * image file is removed.
     */
    public static void delSelCollectList(Context context,
                                            String articleId,
                                            TaskListener<String> listener)
    {
        synchronized (BaseSqlActivity.class)
        {
            OnerDatabaseHolder.getInstance(context)
                    .deleteCollectListByArticles(context,
                            articleId);
            listener.onTaskComplete(articleId);
        }
    }

    /**
     * Writes an article image into the Article folder, keyed by bitMapUrl; null bytes are ignored
     * and the caller's class is the lock.
     */
    public static void setArticleImg(Context context,
                                        String bitMapUrl,
                                        byte[] bytes,
                                        Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "Article");
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("Article",
                            bitMapUrl),
                    bytes);
        }
    }


    /**
     * Writes a related-article image into the Article_RelaArticle folder; null bytes are ignored.
     */
    public static void setArticleRelaImg(Context context,
                                            String bitMapUrl,
                                            byte[] bytes,
                                            Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "Article_RelaArticle");
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("Article_RelaArticle",
                            bitMapUrl),
                    bytes);
        }
    }


    /**
     * Writes an article promo image into the Article_RelaPromo folder; null bytes are ignored.
     */
    public static void setArticlePromoImg(Context context,
                                             String bitMapUrl,
                                             byte[] bytes,
                                             Class<?> subClass)
    {
        if ( bytes == null )
            return;
        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "Article_RelaPromo");
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("Article_RelaPromo",
                            bitMapUrl),
                    bytes);
        }
    }

    //endregion


    //region ListsImg
    public static void getHomePromoList(Context context,
                                           String pubId,
                                           Integer page,
                                           Integer listRows,
                                           TaskListener<HomePromoListItem.PromoBean>
                                                   listener)
    {
        // Loads one page of promo articles for a publisher into a single PromoBean. Failure covers
        // both a null article list and an empty one, so onTaskComplete always carries at least one
        // article.
        HomePromoListItem.PromoBean promoBean = new HomePromoListItem.PromoBean();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);
        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadPromoArticles(context,
                    pubId,
                    page,
                    listRows,
                    promoBean);
        }
        if ( promoBean.getArticle() == null ||
                promoBean.getArticle().size() == 0 )
        {
            listener.onTaskFailed();
        }
        else
        {
            listener.onTaskComplete(promoBean);
        }
    }

    /**
     * Reads a page of home promos through the loadHomePromos overload that takes context, page and
     * listRows, unlike getHomePromo; an empty page goes to onTaskFailed.
     */
    public static void getHomePromoMoreList(Context context,
                                               Integer page,
                                               Integer listRows,
                                               TaskListener<List<HomeItem.PromoBean>>
                                                       listener)
    {
        List<HomeItem.PromoBean> promoBeans = new ArrayList<>();

        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadHomePromos(context,
                    page,
                    listRows,
                    promoBeans);
        }
        if ( promoBeans.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(promoBeans);
    }

    /**
     * Reads one page of home sections for a channel; channel_id, page and listRows pass unchanged
     * to loadHomeSections.
     */
    public static void getHomeSectionList(Context context,
                                             String channel_id,
                                             Integer page,
                                             Integer listRows,
                                             TaskListener<
                                                     List<HomeSectionListItem.SectionBean>>
                                                     listener)
    {
        String logText = "getHomeSectionList " + listRows;
        List<HomeSectionListItem.SectionBean>
                sectionBeen = new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);
        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadHomeSections(context,
                    channel_id,
                    page,
                    listRows,
                    sectionBeen);
        }
        if ( sectionBeen.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(sectionBeen);
    }

    /**
     * Reads one page of SubsSectionList rows for a channel through querySubsSections; an empty
     * page goes to onTaskFailed.
     */
    public static void getSubsSectionList(Context context,
                                             String channelId,
                                             Integer page,
                                             Integer listRows,
                                             TaskListener<List<SubsSectionListItem.SubsBean>>
                                                     listener)
    {
        String logText = "getSubsSectionList " + listRows;
        List<SubsSectionListItem.SubsBean> sevenItem =
                new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);
        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.querySubsSections(context,
                    channelId,
                    page,
                    listRows,
                    sevenItem);
        }
        if ( sevenItem.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(sevenItem);
    }

    /**
     * Saves a home section list response under the class lock; a null response calls onTaskFailed.
     */
    public static void setHomeSectionList(Context context,
                                             HomeSectionListFrom fromPage,
                                             RtnHomeSectionList rtnHomeSectionList,
                                             String channel_id,
                                             Boolean isDelete,
                                             TaskListener<Void> listener)
    {
        String logText = "setHomeSectionList " + isDelete;

        synchronized (BaseSqlActivity.class    )
        {
            if ( rtnHomeSectionList == null )
            {
                listener.onTaskFailed();
                return;
            }

            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            // Clearing needs isDelete true from HomeSectionListFrom.HomeFrag. The deleted folder
            // is the HomeSectionList path plus channel_id, the same subfolder
            // setHomeSectionListImg writes to, so only that channel's images go.
            if ( isDelete &&
                    fromPage == HomeSectionListFrom.HomeFrag )
            {
                cache.clearHomeSections(context,
                        rtnHomeSectionList);
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                "HomeSectionList") + channel_id);
                String deleteLogText = "setHomeSectionList " + isDel;
            }

            cache.saveHomeSections(context,
                    rtnHomeSectionList);

            listener.onTaskComplete(null);
        }
    }

    /**
     * Saves a SubsSectionList response under the class lock. fromPage is never read: isDelete
     * alone decides whether old rows and the channel's image subfolder are removed, and a null
     * isDelete throws when unboxed.
     */
    public static void setSubsSectionList(Context context,
                                             SubsSectionListFrom fromPage,
                                             RtnSubsSectionList rtnSubsSectionList,
                                             String channel_id,
                                             Boolean isDelete,
                                             TaskListener<Void> listener)
    {
        synchronized (BaseSqlActivity.class    )
        {
            if ( rtnSubsSectionList == null )
            {
                listener.onTaskFailed();
                return;
            }

            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            if ( isDelete )
            {
                cache.deleteSubsSectionList(context,
                        rtnSubsSectionList);
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                "SubsSectionList") + channel_id);
                String deleteLogText = "setSubsSectionList " + isDel;
            }

            cache.saveSubsSections(context,
                    rtnSubsSectionList);

            listener.onTaskComplete(null);
        }
    }

    // The notices tab saves its list as a channel list.
    public static void setSubsSectionList(Context context, NoticeFragFrom fromPage, RtnSubsSectionList rtnSubsSectionList,
                                          String channel_id, Boolean isDelete, TaskListener<Void> listener)
    {
        // The cast picks the SubsSectionListFrom overload; an uncast null would match both
        // overloads and not compile. Since that overload ignores fromPage, the null changes
        // nothing.
        setSubsSectionList(context, (SubsSectionListFrom) null, rtnSubsSectionList, channel_id, isDelete, listener);
    }

    /**
     * Saves a promo list response for one publisher. Here the null check comes before the lock and
     * still calls onTaskFailed.
     */
    public static void setHomePromoList(Context context,
                                           HomePromoListFrom fromPage,
                                           RtnHomePromoList rtnHomePromoList,
                                           String pubId,
                                           Boolean isDelete,
                                           TaskListener<Void> listener)
    {
        String logText = "isDelAll: " + isDelete;
        if ( rtnHomePromoList == null )
        {
            listener.onTaskFailed();
            return;
        }

        synchronized (BaseSqlActivity.class    )
        {
            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            // Clearing needs isDelete true from HomePromoListFrom.HomeFrag; the deleted folder is
            // the HomePromoList path plus pubId, the subfolder setHomePromoListImg writes into.
            if ( isDelete &&
                    fromPage == HomePromoListFrom.HomeFrag )
            {
                cache.clearPromoList(context,
                        rtnHomePromoList);
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                "HomePromoList") + pubId);
                String deleteLogText = "isDel: " + isDel;
            }
            cache.savePromoList(context,
                    rtnHomePromoList);
            listener.onTaskComplete(null);
        }
    }

    /**
     * Saves search results with their keyword and search key under the class lock. With isDelete
     * true, clearSearch and deletion of the Search image folder come first; a null response calls
     * onTaskFailed.
     */
    public static void setSearchList(Context context,
                                        String keyword,
                                        String search_key,
                                        RtnSearchRst rtnSearchRst,
                                        Boolean isDelete,
                                        TaskListener<Void> listener)
    {
        synchronized (BaseSqlActivity.class       )
        {
            if ( rtnSearchRst == null )
            {
                listener.onTaskFailed();
                return;
            }
            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            if ( isDelete )
            {
                cache.clearSearch(context);
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                "Search"));
                String deleteLogText = "isDel: " + isDel;
            }
            cache.saveSearchResults(context,
                    rtnSearchRst,
                    keyword,
                    search_key);
            listener.onTaskComplete(null);
        }
    }

    /**
     * Reads one page of stored search results for a keyword and search key; an empty page goes to
     * onTaskFailed.
     */
    public static void getSearchList(Context context,
                                        String keyword,
                                        String searchKey,
                                        Integer page,
                                        Integer listRows,
                                        TaskListener<List<SearchRstItem.DataBean>>
                                                listener)
    {
        List<SearchRstItem.DataBean> listItems =
                new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);
        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadSearchResults(context,
                    keyword,
                    searchKey,
                    page,
                    listRows,
                    listItems);
        }
        if ( listItems.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(listItems);
    }

    /**
     * Saves tag search results under the class lock; a null response returns with no callback. On
     * isDelete, rows are removed through deleteSearchTag with tag_id, but the SearchTag image
     * folder is deleted whole, images of other tags included.
     */
    public static void setSearchTagList(Context context,
                                           String tag_id,
                                           RtnSrchTagRst rtnSearchTagRst,
                                           Boolean isDelete)
    {
        if ( rtnSearchTagRst == null )
            return;
        synchronized (BaseSqlActivity.class)
        {
            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            if ( isDelete )
            {
                cache.deleteSearchTag(context,
                        tag_id);
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                "SearchTag"));
                String deleteLogText = "isDel: " + isDel;
            }
            cache.saveSearchTagResults(context,
                    rtnSearchTagRst,
                    tag_id);
        }
    }

    /**
     * Reads one page of stored results for one tag; an empty page goes to onTaskFailed.
     */
    public static void getSearchTagList(Context context,
                                           String tagId,
                                           Integer page,
                                           Integer listRows,
                                           TaskListener<List<SearchRstItem.DataBean>>
                                                   listener)
    {
        List<SearchRstItem.DataBean> listRsts =
                new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);
        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadSearchTagPage(context,
                    tagId,
                    page,
                    listRows,
                    listRsts);
        }
        if ( listRsts.size() == 0 )
            listener.onTaskFailed();
        else
            listener.onTaskComplete(listRsts);
    }

    /**
     * Writes a home section list image into a per-channel subfolder; null bytes are ignored.
     * setHomeSectionList deletes that same subfolder for its channel.
     */
    public static void setHomeSectionListImg(Context context,
                                                String channelId,
                                                String fileName,
                                                byte[] bytes,
                                                Class<?> subClass)
    {
        if ( bytes == null )
            return;
        String logText = channelId + " " + fileName;
        synchronized (subClass)
        {
            File fh = new File(FileUtils.
                    getCacheDirPath(context, "HomeSectionList"));
            if ( !fh.exists() )
                fh.mkdir();

            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "HomeSectionList");
            // The target is the folder path followed by channelId and "/"; mkdir above made only
            // the parent folder.
            FileUtils.writeFileSafely(dirPath + channelId + "/",
                    FileUtils.getJpgFileName("HomeSectionList",
                            fileName),
                    bytes);
        }
    }

    /**
     * Writes a SubsSectionList image into a per-channel subfolder, which setSubsSectionList
     * deletes on isDelete; mkdir makes only the parent folder.
     */
    public static void setSubsSectionListImg(Context context,
                                                String channelId,
                                                String fileName,
                                                byte[] bytes,
                                                Class<?> subClass)
    {
        if ( bytes == null )
            return;
        String logText = channelId + " " + fileName;
        synchronized (subClass)
        {
            File fh = new File(FileUtils.
                    getCacheDirPath(context, "SubsSectionList"));
            if ( !fh.exists() )
                fh.mkdir();

            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "SubsSectionList");
            FileUtils.writeFileSafely(dirPath + channelId + "/",
                    FileUtils.getJpgFileName("SubsSectionList",
                            fileName),
                    bytes);
        }
    }

    /**
     * Writes a promo list image into a per-publisher subfolder of HomePromoList; the parent folder
     * is created here if absent, the pubId subfolder is not.
     */
    public static void setHomePromoListImg(Context context,
                                              String pubId,
                                              String fileName,
                                              byte[] bytes,
                                              Class<?> subClass)
    {
        if ( bytes == null )
            return;

        synchronized (subClass)
        {
            File fh = new File(FileUtils.
                    getCacheDirPath(context, "HomePromoList"));
            if ( !fh.exists() )
                fh.mkdir();

            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "HomePromoList");

            FileUtils.writeFileSafely(dirPath + pubId + "/",
                    FileUtils.getJpgFileName("HomePromoList",
                            fileName),
                    bytes);
        }
    }

    /**
     * Writes a search result image into the Search folder, which setSearchList deletes whenever
     * isDelete is true.
     */
    public static void setSearchListImg(Context context,
                                           String fileName,
                                           byte[] bytes,
                                           Class<?> subClass)
    {
        if ( bytes == null )
            return;

        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "Search");
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("Search",
                            fileName),
                    bytes);

        }
    }

    /**
     * Writes a tag search image into the SearchTag folder, which setSearchTagList deletes whole on
     * isDelete.
     */
    public static void setSearchTagListImg(Context context,
                                              String fileName,
                                              byte[] bytes,
                                              Class<?> subClass)
    {
        if ( bytes == null )
            return;

        synchronized (subClass)
        {
            String dirPath = FileUtils.
                    getCacheDirPath(context,
                            "SearchTag");
            FileUtils.writeFileSafely(dirPath,
                    FileUtils.getJpgFileName("SearchTag",
                            fileName),
                    bytes);

        }
    }

    /**
     * Loads one page of top-up records into a RecTopupItem; a null or empty day list counts as
     * failure, so onTaskComplete always has at least one day.
     */
    public static void getRecTopup(Context context,
                                      Integer page,
                                      Integer listRows,
                                      TaskListener<RecTopupItem>
                                              listener)
    {
        RecTopupItem topupItem = new RecTopupItem();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);
        {
            while ( cache.getDatabase().
                            isDbLockedByOtherThreads() )
            {
                try
                {
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            cache.loadRecTopup(context,
                    page,
                    listRows,
                    topupItem);
        }
        if ( topupItem.getDay() == null ||
                topupItem.getDay().size() == 0 )
        {
            listener.onTaskFailed();
        }
        else
        {
            listener.onTaskComplete(topupItem);
        }
    }

    /**
     * Saves top-up records under the class lock. Old rows and the RecTopup folder are cleared only
     * for isDelete true from TopupRecFragFrom.Drawer; a null response returns with no callback.
     */
    public static void setRecTopup(Context context,
                                      TopupRecFragFrom fromPage,
                                      RtnRecTopup rtnRecTopup,
                                      Boolean isDelete)
    {
        String logText = "isDelAll: " + isDelete;
        if ( rtnRecTopup == null )
            return;

        synchronized (BaseSqlActivity.class)
        {
            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            if ( isDelete &&
                    fromPage == TopupRecFragFrom.Drawer )
            {
                cache.clearRecTopup(context);
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                "RecTopup"));
                String deleteLogText = "isDel: " + isDel;
            }
            cache.saveRecTopup(context,
                    rtnRecTopup);
        }
    }

    /**
     * Loads one page of consume records into a RecConsumeItem, failing on a null or empty day list
     * just as getRecTopup does.
     */
    public static void getRecConsume(Context context,
                                        Integer page,
                                        Integer listRows,
                                        TaskListener<RecConsumeItem>
                                                listener)
    {
        RecConsumeItem consumeItem = new RecConsumeItem();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        while ( cache.getDatabase().
                        isDbLockedByOtherThreads() )
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        cache.loadRecConsume(context,
                page,
                listRows,
                consumeItem);

        if ( consumeItem.getDay() == null ||
                consumeItem.getDay().size() == 0 )
        {
            listener.onTaskFailed();
        }
        else
        {
            listener.onTaskComplete(consumeItem);
        }
    }

    /**
     * Saves consume records; clearing of rows and the RecConsume folder follows the same Drawer
     * rule as setRecTopup.
     */
    public static void setRecConsume(Context context,
                                        TopupRecFragFrom fromPage,
                                        RtnRecConsume rtnRecConsume,
                                        Boolean isDelete)
    {
        String logText = "isDelAll: " + isDelete;
        if ( rtnRecConsume == null )
            return;

        synchronized (BaseSqlActivity.class)
        {
            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            if ( isDelete &&
                    fromPage == TopupRecFragFrom.Drawer )
            {
                cache.clearRecConsume(context);
                boolean isDel = FileUtils.deleteFolder(
                        FileUtils.getCacheDirPath(context,
                                "RecConsume"));
                String deleteLogText = "isDel: " + isDel;
            }
            cache.saveRecConsume(context,
                    rtnRecConsume);
        }
    }

    /**
     * Reads one page of reward history; an empty page goes to onTaskFailed, otherwise the size is
     * logged and the list passed on.
     */
    public static void getRewardHis(Context context,
                                       Integer page,
                                       Integer listRows,
                                       TaskListener<List<RewardHisItem.DataBean>>
                                               listener)

    {
        List<RewardHisItem.DataBean> rewardList =
                new ArrayList<>();
        HomeCache cache = OnerDatabaseHolder.
                getInstance(context);

        while ( cache.getDatabase().
                        isDbLockedByOtherThreads() )
        {
            try
            {
                Thread.sleep(300);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        cache.loadRewards(context,
                page,
                listRows,
                rewardList);
        if ( rewardList.size() == 0 )
        {
            listener.onTaskFailed();
        }
        else
        {
            Logger.newBuilder("onTaskComplete ").append(rewardList.size()).toString();
            listener.onTaskComplete(rewardList);
        }
    }

    /**
     * Saves reward history under the class lock; with isDelete true from RewardFragFrom.Drawer,
     * clearReward runs first. No image folder is touched, and a null response calls onTaskFailed.
     */
    public static void setRewardHis(Context context,
                                       RewardFragFrom fromPage,
                                       RtnRewardHis rtnRewardHis,
                                       Boolean isDelete,
                                       TaskListener<Void> listener)
    {
        String logText = "isDelAll: " + isDelete;

        synchronized (BaseSqlActivity.class)
        {
            if ( rtnRewardHis == null )
            {
                listener.onTaskFailed();
                return;
            }

            HomeCache cache = OnerDatabaseHolder.
                    getInstance(context);
            if ( isDelete &&
                    fromPage == RewardFragFrom.Drawer )
            {
                cache.clearReward(context);
            }
            cache.saveRewardHistory(context,
                    rtnRewardHis);
            listener.onTaskComplete(null);
        }
    }

    /**
     * Marks one list item of the given type as clicked; only a null clientId returns early, and an
     * empty one is passed on.
     */
    public static void setListClickSta(Context context,
                                          String type,
                                          String clientId)
    {
        if ( clientId == null )
        {
            return;
        }

        synchronized (BaseSqlActivity.class)
        {
            OnerDatabaseHolder.
                    getInstance(context).
                    markListClicked(context,
                            type,
                            clientId);

        }
    }

    /**
     * Records an upload id for a clicked list item; here uploadId is the only value checked for
     * null, while clientId is passed on unchecked.
     */
    public static void setListClickSta(Context context,
                                          String type,
                                          String clientId,
                                          String uploadId)
    {
        if ( uploadId == null )
        {
            return;
        }

        synchronized (BaseSqlActivity.class)
        {
            OnerDatabaseHolder.
                    getInstance(context).
                    updateListClicked(context,
                            type,
                            clientId,
                            uploadId);

        }
    }

    /**
     * Resets the click status for one list type and client id under the class lock, with no null
     * check; delListTable calls it once per list type.
     */
    public static void resetListClickSta(Context context,
                                            String type,
                                            String clientId)
    {
        synchronized (BaseSqlActivity.class)
        {
            OnerDatabaseHolder.
                    getInstance(context).
                    updateListClickStatus(context,
                            type,
                            clientId);

        }
    }

    //endregion

    //endregion

    public abstract boolean isCloseDbOnDestroy();

    /**
     * Filled in onCreate from isCloseDbOnDestroy and read in onDestroy to decide whether the
     * shared holder is released.
     */
    public boolean isCloseDB;

    //region deleteAllTable
    public static  void delAllTable(Context context,
                                     String uploadId){
        // Clears the cached tables one after another. It takes no class lock and does not wait for
        // the database lock, so writers may run between these steps; image folders are not deleted
        // here.
        HomeCache cache = OnerDatabaseHolder.getInstance(context);
        cache.clearPromoList(context,
                null);
        cache.clearHomeSections(context,
                null);
        cache.deleteSubsChannels(context,
                uploadId,
                "");
        cache.clearSubsSection(context);
        cache.deleteSubsSectionList(context,null);
        // Two calls pass the isLatestWeek flags of LastWeek and LastThreeMonth as the isUpdate
        // argument, so both kinds of featured rows are cleared.
        cache.deleteFeatured(context,
                PrefArticleStatus.LastWeek.
                        isLatestWeek());
        cache.deleteFeatured(context,
                PrefArticleStatus.LastThreeMonth.
                        isLatestWeek());
        cache.clearHot(context);
        cache.clearBuyHistoryByRentStatus(context,
                RentStatus.Buy);
        cache.clearBuyHistoryByRentStatus(context,
                RentStatus.Rent);
        cache.deleteBuyHisPubUnits(context,
                RentStatus.Buy);
        cache.deleteBuyHisPubUnits(context,
                RentStatus.Rent);
        cache.deleteBuyHisPubUnitList(context,
                RentStatus.Buy,
                null);
        cache.deleteBuyHisPubUnitList(context,
                RentStatus.Rent,
                null);
        cache.clearRecTopup(context);
        cache.clearRecConsume(context);
        cache.clearCollectList(context);
        cache.describeDatabaseDirs(context);

        cache.clearArticleSection(context);
        cache.clearSearch(context);
        cache.clearSearchTag(context);
        cache.clearArticleRelaPromo(context);
        cache.deleteRelatedArticles(context);
        cache.clearReward(context);
        // clearSequences runs last, after every table it may depend on has been cleared.
        cache.clearSequences();

    }


    /**
     * Resets click status for ten list types for one upload id, each through resetListClickSta and
     * its own lock, then clears the remaining clicked records.
     */
    public static  void delListTable(Context context,
                                        String uploadId){
        resetListClickSta(context,
                "HomePromoList",
                uploadId);
        resetListClickSta(context,
                "Hot",
                uploadId);
        resetListClickSta(context,
                "HomeSectionList",
                uploadId);
        resetListClickSta(context,
                "SubsSectionList",
                uploadId);
        resetListClickSta(context,
                "CollectList",
                uploadId);
        resetListClickSta(context,
                "BuyHisOrderDate",
                uploadId);
        resetListClickSta(context,
                "BuyHisPubUnit",
                uploadId);
        resetListClickSta(context,
                "BuyHisPubUnitList",
                uploadId);
        resetListClickSta(context,
                "Search",
                uploadId);
        resetListClickSta(context,
                "SearchTag",
                uploadId);

        // This final call runs outside the class lock, after all ten resets have finished.
        OnerDatabaseHolder.getInstance(context).
                clearListClicked(context,
                        uploadId);

    }
    //endregion

    @Override
		public void onCreate(Bundle savedInstanceState)
		{
			// The holder is reset before isCloseDbOnDestroy is asked, so each new activity starts
			// with a fresh holder state; the answer is read once here and kept for onDestroy.
			super.onCreate(savedInstanceState);
			OnerDatabaseHolder.resetInstance();
			isCloseDB = isCloseDbOnDestroy();
		}



    /**
     * The cleanup after super.onDestroy has to run even if that call throws, so its exceptions are
     * caught and dropped.
     */
    @Override
		public void onDestroy()
		{
			try
			{
			    super.onDestroy();
			}
			catch (Exception e)
			{
			}
			Logger.newBuilder("db.close() ").append(isCloseDB).toString();
			String encAcc = SysPrefer.getEncryptedAccount(this);
			// delListTable reaches the cache through getInstance, so it must run before
			// releaseInstance; the reverse order would work on a released holder.
			delListTable(this,encAcc);
			if (isCloseDB)
			    OnerDatabaseHolder.releaseInstance();
		}





}
