/*
 * Handles the server reply to the collect request that CollectListener2 posts. It reports to a
 * view that is an ArticleViewPagerView or, if not, is treated as an ArticleView. A login-limit or
 * not-logged-in status goes to onLoginAuthErr. Any other non-success status goes to
 * onPostCollect2ServerFailed with the requested act, plus a toast when Api.useProduction is false.
 * Success stores the returned member point and calls onPostCollect2ServerComplete with the act,
 * tag and article id. This callback does not dismiss the progress dialog.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.util.text.log.Logger;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.model.rtn.RtnOneCollect;
import com.galdador.oner.view.ArticleView;
import com.galdador.oner.view.ArticleViewPagerView;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class CollectCallback implements ApiPostThread.ApiAsyncProgTaskListener
{
    public final CollectListener2 listener;

    public CollectCallback(CollectListener2 listener)
    {
        this.listener = listener;
    }

    @Override public void onApiAsyncTaskCompleted(AlertDialog progDialog, String apiName, String url, BaseRtn rtn)
    {
        // the log helper chain hands back the status of rtn
        if ( Logger.endRtnLog(rtn, Logger.appendRtnLog(rtn, Logger.startRtnLog(rtn, " <<"), " <<"), " <<").equals(ApiStatus.Exceed_Login_Limit.getVal())
                || rtn.getStatus().equals(ApiStatus.UnLogin.getVal()) )
        {
            // A view that is not an ArticleViewPagerView is cast to ArticleView, so a view of any
            // other type throws ClassCastException.
            if ( listener.view instanceof ArticleViewPagerView )
                ((ArticleViewPagerView) listener.view).onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
            else
                ((ArticleView) listener.view).onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
        }
        else if ( !rtn.getStatus().equals(ApiStatus.Success.getVal()) )
        {
            // The raw server message is shown only when not in production.
            if ( !Api.useProduction )
                AlertUtil.showToastText(listener.activity.getContext(), rtn.getMessage());
            Logger.logStart("onPostCollect2ServerFailed ").append(listener.articleId).toString();
            if ( listener.view instanceof ArticleViewPagerView )
                ((ArticleViewPagerView) listener.view).onPostCollect2ServerFailed(listener.act);
            else
                ((ArticleView) listener.view).onPostCollect2ServerFailed(listener.act);
        }
        else
        {
            // The cast relies on the reply having been parsed as RtnOneCollect, the class
            // CollectListener2 requests.
            RtnOneCollect collect = (RtnOneCollect) rtn;
            SysPrefer.setMemberPoint(listener.activity.getContext(), SysPrefer.getEncryptedAccount(listener.activity.getContext()), collect.getMember_point());

            if ( listener.view instanceof ArticleViewPagerView )
                ((ArticleViewPagerView) listener.view).onPostCollect2ServerComplete(listener.act, listener.tag, listener.articleId);
            else
                ((ArticleView) listener.view).onPostCollect2ServerComplete(listener.act, listener.tag, listener.articleId);
        }
    }
}
