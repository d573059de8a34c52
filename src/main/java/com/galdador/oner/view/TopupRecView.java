/*
 * Declares callbacks for topup and consume records: three clicks, then load, Dwn and restore
 * results. Each result comes as a _topup variant taking RecTopupItem and a _consume variant taking
 * RecConsumeItem.
 */
package com.galdador.oner.view;

import com.galdador.oner.model.load.RecConsumeItem;
import com.galdador.oner.model.load.RecTopupItem;

public interface TopupRecView{
    void onRecTopupClick();
    void onRecConsumeClick();
    void onHowTopupClick();
    /**
     * These results take one whole item object, not a list, so an implementer unpacks any entries
     * itself.
     */
    void onLoadDataComplete_topup(RecTopupItem data);
    void onLoadDataComplete_consume(RecConsumeItem data);
    void onDwnDataComplete_topup(RecTopupItem data);
    void onDwnDataComplete_consume(RecConsumeItem data);
    void onRestoreDataComplete_topup(RecTopupItem data);
    void onRestoreDataComplete_consume(RecConsumeItem data);
    void onLoadDataFailed_topup();
    void onLoadDataFailed_consume();
    void onDwnDataFailed_topup();
    void onDwnDataFailed_consume();
    void onRestoreDataFailed_topup();
    void onRestoreDataFailed_consume();
    void onLoginAuthErr(String code, String msg);
}
