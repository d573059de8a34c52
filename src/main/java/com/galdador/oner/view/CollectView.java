/*
 * Callbacks for the collection screen: loading collected items, login, backup to and restore from
 * the server, editing and deleting, with results reported as Complete or Failed.
 */
package com.galdador.oner.view;

import android.widget.TextView;

import app.about.ArticlePagerFragment;

import com.galdador.oner.model.load.CollectRestoreItem;
import com.util.common.GenericLinkedList;

public interface CollectView {
    void onCollectDateClick();

    void onLoadDataComplete(GenericLinkedList<CollectRestoreItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onLoadDataFailed();

    void onLoginAuthErr(final String rtn_code, final String rtn_msg);
    void onLoginClick();

    void onBackupClick();
    void onRestoreClick();

    void onEditClick(final TextView v);
    /**
     * The not-uploaded check returns the cloud items to delete; a failed server post gives the
     * position, category and article id.
     */
    void onChkNotUploadedComplete(GenericLinkedList<CollectRestoreItem.DataBean> cloudItems4Del);
    void onChkNotUploadedFailed();
    void onPostCollect2ServerComplete();
    void onPostCollect2ServerFailed(final int whichPos, final String category, final String article_id);

    void onDelClick();
    /**
     * Delete, backup and restore completions carry an update timestamp; backup and restore
     * failures carry a message.
     */
    void onDelComplete(final String updateTimeStamp);

    void onNotBuyClick();

    void onLoadMT0502Complete(GenericLinkedList<CollectRestoreItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onLoadMT0502Failed();
    void onExeBackupComplete(final String updateTimeStamp);
    void onExeBackupFaild(final String update_fail_msg);

    void onRegistClick();


    void onRestoreDataComplete(GenericLinkedList<CollectRestoreItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onRestoreDataFailed();
    void onExeRestoreComplete(final String updateTimeStamp);
    void onExeRestoreFaild(final String update_fail_msg);
}
