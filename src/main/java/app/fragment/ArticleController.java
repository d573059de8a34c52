/*
 * Links an article fragment with its host activity, which must be a BaseTaskActivity. Most methods
 * pass the work to that activity, together with the activity and the fragment seen as an
 * ArticleViewPagerView. Audio uses one static MediaPlayUtil: startAudio creates it on the first
 * call, later calls and toggleAudio switch between pause and resume, and stopAudio releases it and
 * clears it. pageNum and title can be read back from a Bundle under the two key constants.
 * handleClick sends toolbar and bottom-tab clicks to the matching pagerView callback.
 */
package app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.view.ArticleViewPagerView;
import com.util.common.MediaPlayUtil;

import lib.log.Logger;

public class ArticleController {
    public static final String TITLE_KEY = "toolbar_title";
    public static final String PAGE_NUM_KEY = "current_page_num";

    /**
     * The player is static, so every controller shares it, and stopAudio on any instance ends
     * playback for all of them.
     */
    public static MediaPlayUtil audioPlayer;
    public ArticleViewPagerView pagerView;
    public Activity activity;
    public Fragment fragment;
    public int pageNum;
    /**
     * Starts as "", but restoreState can set it to null, because Bundle.getString returns null
     * when the key is missing.
     */
    public String title = "";

    public ArticleController(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        // The fragment must implement ArticleViewPagerView, or this cast throws
        // ClassCastException.
        pagerView = (ArticleViewPagerView) fragment;
    }

    public void restoreState(Bundle savedState) {
        // A null bundle leaves the defaults, page 0 and an empty title; a bundle without the page
        // key gives 0.
        if (savedState == null) return;
        pageNum = savedState.getInt(PAGE_NUM_KEY);
        title = savedState.getString(TITLE_KEY);
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Like the other forwarding methods, this casts the activity to BaseTaskActivity and throws
     * ClassCastException if the host is of another type.
     */
    public void loadAudio2(String url) {
        ((BaseTaskActivity) activity).loadAudio(activity, pagerView, url);
    }

    public boolean hasAudioPlayer() {
        return (audioPlayer != null);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Does nothing when no player exists; otherwise pagerView is told about the change first, and
     * then the player is paused or restarted.
     */
    public void toggleAudio() {
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                pagerView.onAudioPause();
                audioPlayer.pause();
            } else {
                pagerView.onAudioResume();
                audioPlayer.start2();
            }
        }
    }

    /**
     * pulledPageNum is only logged; the shared player is released whatever page asks.
     */
    public void stopAudio(int pulledPageNum) {
        Logger.logValue("stopAudio1 ", pulledPageNum);
        if (audioPlayer != null) {
            Logger.logValue("stopAudio2 ", pulledPageNum);
            audioPlayer.release();
            // Clearing the field makes hasAudioPlayer return false and makes the next startAudio
            // build a new player.
            audioPlayer = null;
        }
    }

    public void fetchAudioUrl(String url) {
        ((BaseTaskActivity) activity).getAudioUrl(activity, pagerView, url);
    }

    /**
     * True only when a player exists and is playing; with no player it returns false without
     * touching the player.
     */
    public boolean isAudioPlaying() {
        new StringBuilder().append(audioPlayer == null).append(" isNull").toString();
        String log = "";

        if (audioPlayer != null)
            log = audioPlayer.isPlaying() + " isPlaying";

        return (audioPlayer != null && audioPlayer.isPlaying());
    }

    public void removeCollectDate(String articleId) {
        ((BaseTaskActivity) activity).remSpecCollectDate(activity, pagerView, articleId);
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void removeArticleCollect(ArticleItem.ArticleBean article) {
        ((BaseTaskActivity) activity).remArticleCollect(activity, pagerView, article);
    }

    public int getAudioPosition() {
        // Gives 0 when no player exists, so callers need no null check.
        int curPos = (audioPlayer == null) ? 0 : audioPlayer.getPosition();
        Logger.joinedBuilder("curPos: ", curPos, " ").append(audioPlayer == null).toString();
        return curPos;
    }

    /**
     * When a player already exists, dataItem is ignored and the call toggles like toggleAudio. For
     * example, a first call with a URL builds and starts a player, and a second call pauses it.
     */
    public <E> void startAudio(E dataItem) {
        String tmp = "";
        if (dataItem instanceof String)
            tmp = (String) dataItem;
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                pagerView.onAudioPause();
                audioPlayer.pause();
            } else {
                pagerView.onAudioResume();
                audioPlayer.start2();
            }
        } else {
            Logger.builderOf("333 ").append(audioPlayer == null).toString();
            // pagerView hears onAudioInit before the player is created, and hears onAudioPrepared
            // later through the listener below.
            pagerView.onAudioInit();
            audioPlayer = new MediaPlayUtil();

            // dataItem is passed to play unchanged, whatever its type, and the listener relays
            // each of its three events to pagerView.
            audioPlayer.play(activity, dataItem, new MediaPlayUtil.MediaPlayerListener() {
                @Override
                public void onAudioPrepared() {
                    pagerView.onAudioPrepared();
                }

                @Override
                public void onAudioErrOccur() {
                    pagerView.onAudioErrOccur();
                }

                @Override
                public void onAudioInValidAddr() {
                    pagerView.onAudioInValidAddr();
                }
            });
        }
    }

    public void shareArticle(String title) {
        ((BaseTaskActivity) activity).getArticleShare(activity, pagerView, title);
    }

    public void handleCollectClick(ArticleItem.ArticleBean dataItem) {
        ((BaseTaskActivity) activity).onCollectClick(activity, pagerView, dataItem);
    }

    public void handleClick(View view) {
        // Several ids share one handler: the collect icon and every part of bottom tab 3 call
        // onCollectClick. Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.img_speak:
                pagerView.onSpeakClick();
                break;
            case R.id.img_readsett:
                pagerView.onReadSettClick(view);
                break;
            case R.id.img_collect:
            case R.id.bottom_tab_3:
            case R.id.bottom_img_3:
            case R.id.bottom_count_3:
                pagerView.onCollectClick(view);
                break;
            case R.id.bottom_tab_2:
            case R.id.bottom_img_2:
            case R.id.bottom_count_2:
                pagerView.onCommentClick(view);
                break;
            case R.id.img_share:
            case R.id.bottom_tab_1:
            case R.id.bottom_img_1:
                pagerView.onShareClick(view);
                break;
            case R.id.bottom_tab_0:
            case R.id.bottom_img_0:
                pagerView.onHomeClick(view);
                break;
        }
    }

    public void downloadAudio(final String paID, String guid) {
        ((BaseTaskActivity) activity).dwnAudio(activity, pagerView, paID, guid);
    }

    public void release() {

    }


    public void loadArticleContent(String guid) {
        ((BaseTaskActivity) activity).getArticleContent(activity, pagerView, guid);
    }

    public Thread initCollectButton(Boolean ansyaddCollect, final String guid) {
        // Returns the Thread that BaseTaskActivity.initCollectBtn gives back.
        return ((BaseTaskActivity) activity).initCollectBtn(ansyaddCollect, activity, pagerView, guid);
    }

    public void addArticleCollect2(ArticleItem.ArticleBean article) {
        ((BaseTaskActivity) activity).addArticleCollect(activity, pagerView, article);
    }

    public void postCollect(int taskId, String accessToken, String guid, String oesn) {
        ((BaseTaskActivity) activity).postCollect2Server(activity, pagerView, taskId, accessToken, guid, oesn);
    }

    public void updateCollectStatus(int taskId, int collectStatusRes, String collTime, String json) {
        ((BaseTaskActivity) activity).updateCollectSta(activity, pagerView, taskId, collectStatusRes, collTime, json);
    }

    public void updateCommentCount2(final String accessToken, final String oeSN, final String guid) {
        ((BaseTaskActivity) activity).updateCommentCount(activity, accessToken, oeSN, guid);
    }

}
