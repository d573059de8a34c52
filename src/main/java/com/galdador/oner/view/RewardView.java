/*
 * Declares callbacks for a reward screen: scan and submit clicks, load, Dwn and restore results
 * for the RewardHisItem.DataBean list, and change execution results.
 */
package com.galdador.oner.view;

import com.galdador.oner.model.load.RewardHisItem;

import java.util.List;

public interface RewardView{
    void onScanClick();
    void onSubmitClick();
    void onLoadDataComplete(List<RewardHisItem.DataBean> data);
    void onDwnDataComplete(List<RewardHisItem.DataBean> data);
    void onRestoreDataComplete(List<RewardHisItem.DataBean> data);
    void onLoadDataFailed();
    void onDwnDataFailed();
    void onRestoreDataFailed();
    /**
     * A successful change reports a pid, while a failed one reports a message string.
     */
    void onExeChangeComplete(String pid);
    void onExeChangeFailed(String msg);
    void onLoginAuthErr(String code, String msg);
}
