/*
 * Handles the reply to the login API call that LoginTaskListener starts. Two auth statuses, login
 * limit exceeded and not logged in, go to the view as an auth error with the server's status and
 * message. On success the response is merged with the request's auth type, gid and password into a
 * LoginItem. That item is saved as JSON, and the member point, service id and section order are
 * stored in SysPrefer before the view is told. Any other status counts as a plain login failure.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.support.debug.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.model.LoginItem;
import com.galdador.oner.model.rtn.RtnLogin;
import com.util.sys.SysPrefer;

public class LoginResultListener implements ApiPostThread.ApiAsyncProgTaskListener {

    public final LoginTaskListener listener;

    public LoginResultListener(LoginTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onApiAsyncTaskCompleted(AlertDialog dialog, String dmy1, String dmy2, BaseRtn result) {
        // The first test compares the value returned by Logger.traceStatus; the second reads
        // result.getStatus() directly. Either match ends in onLoginAuthErr.
        if (Logger.traceStatus(result, Logger.appendTrace(result, Logger.trace(result, " <<"), " <<"), " <<")
                .equals(ApiStatus.Exceed_Login_Limit.getVal())
                || result.getStatus().equals(ApiStatus.UnLogin.getVal())) {
            listener.owner.dismissProgDialog();
            listener.view.onLoginAuthErr(result.getStatus(), result.getMessage());
        } else {

            if (result.getStatus().equals(ApiStatus.Success.getVal())) {
                // The cast holds because ApiPostThread was created with RtnLogin.class in
                // LoginTaskListener.
                RtnLogin rtn = (RtnLogin) result;

                LoginItem item = new LoginItem();
                item.setAuthType(listener.authType.getVal());
                item.setName(rtn.getName());
                // The account is trimmed, but the password is the one the user submitted, taken
                // from the listener and not from the response.
                item.setAccount(rtn.getAccount().trim());
                item.setPassword(listener.password);
                item.setGid(listener.authType.getGid());
                item.setMember_token(rtn.getMember_token());
                item.setMember_type(rtn.getMember_type());
                item.setMember_point(rtn.getMember_point());
                item.setIab_key(rtn.getIab_key());
                item.setService_id(rtn.getService_id());
                item.setSection_order(rtn.getSection_order());

                item.getJSON();

                SysPrefer.setLogin(listener.owner.getContext(), item.getJSON());
                // getEncryptedAccount is called after setLogin has saved the new login, so the
                // point is stored under whatever account key that call returns at this point.
                SysPrefer.setMemberPoint(listener.owner.getContext(),
                        SysPrefer.getEncryptedAccount(listener.owner.getContext()),
                        rtn.getMember_point());
                SysPrefer.setServiceId(listener.owner.getContext(), rtn.getService_id());
                SysPrefer.setSectionOrder(listener.owner.getContext(), rtn.getSection_order());

                // On success the dialog is closed before the view is notified; in the failure
                // branch below the view is notified first.
                listener.owner.dismissProgDialog();
                listener.view.onLoginComplete(listener.tag, rtn);
            } else {
                // A status that is neither success nor one of the two auth statuses lands here;
                // the view gets only the tag, not the server message.
                listener.view.onLoginFailed(listener.tag);
                listener.owner.dismissProgDialog();
            }
        }
    }
}
