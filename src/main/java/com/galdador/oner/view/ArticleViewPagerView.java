/*
 * Callbacks for actions on the article at the current ViewPager position: toolbar tabs, sharing,
 * content lookup, collecting (local, special-file and server) and audio playback. Most actions
 * arrive as a click followed by a Complete or Failed pair.
 */
package com.galdador.oner.view;

import android.view.View;

import com.galdador.oner.model.load.ArticleItem;

/**
 * define actions for the fragment doing something in the spec. pos. in the ViewPager
 */
public interface ArticleViewPagerView {

    void onHomeClick(View v);
    void onReadSettClick(final View whichTab);
    void onCommentClick(final View whichTab);
    void onCollectClick(final View whichTab);
    /**
     * Login auth errors carry the return code and message.
     */
    void onLoginAuthErr(final String rtn_code, final String rtn_msg);

    void onShareClick(final View whichTab);
    void onGetArticleShareComplete(final String[] url);
    void onGetArticleShareFailed();

    void onGetArticleContentComplete(final String url);
    void onGetArticleContentFailed();

    /**
     * The collect status carries the article's comment and collect counts and its id. Add and
     * remove results carry the publication id, article id and publication name of the article
     * concerned.
     */
    void onInitCollectStatusComplete(final Boolean connect, final Boolean is_collect, final String commentCount, final String collectCount, final String articleid);
    void onInitCollectStatusFailed(final Boolean connect);

    /**
     * Adding a collect ends in one of three callbacks: exceed, complete or failed.
     */
    void onAddCollectExceed();
    void onAddCollectComplete(final String pubid, final String articleid, final String pubname);
    void onAddCollectFailed();

    /**
     * Special-collect add and remove report a name string fn on completion.
     */
    void onAddSpecCollectComplete(String fn);
    void onAddSpecCollectFailed();

    /**
     * Server posts report the position they concern; success also carries the category and article
     * id.
     */
    void onPostCollect2ServerComplete(final int whichPos, final String category, final String article_id);
    void onPostCollect2ServerFailed(final int whichPos);

    void onRemCollectComplete(final String pubid, final String articleid, final String pubname);
    void onRemCollectFailed();

    void onGetCollectStatusComplete(final Boolean is_collect, final String pubid, final String articleid, final ArticleItem.ArticleBean articleBean);
    void onGetCollectStatusFailed();

    void onRemSpecCollectComplete(String fn);
    void onRemSpecCollectFailed();

    /**
     * Audio callbacks cover the URL lookup, flagged remote or not and carrying the last click
     * position, the byte load and download results, and player state events.
     */
    void onGetAudioUrlComplete(final String url, final boolean is_remote, final int lastClickPos);
    void onGetAudioUrlFailed(final boolean is_remote, final int lastClickPos);
    void onLoadAudioDataComplete(final byte[] b);
    void onDwnAudioDataComplete(final byte[] b);
    void onLoadAudioDataFailed();
    void onDwnAudioDataFailed(String url);
    void onAudioInit();
    void onAudioPrepared();
    void onAudioInValidAddr();
    void onAudioErrOccur();
    void onAudioPause();
    void onAudioResume();

    void onSpeakClick();

}
