/*
 * Declares callbacks for the main screen. Click handlers take no arguments and cover purchase,
 * login, logout and each drawer entry. There are result methods for logout, trace sharing and push
 * token updates, plus notification click handlers that receive identifiers.
 */
package com.galdador.oner.view;

import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.model.rtn.RtnLogout;

public interface MainView{
    void onBuyClick();
    void onLogoutClick();
    void onLgoinBenefitClick();
    void onLoginGuestClick();
    void onLoginClick();
    void onDrawerHomeClick();
    void onDrawerMyPurchaseClick();
    void onDrawerMyRentClick();
    void onDrawerCollecClick();
    void onDrawerBuyHisClick();
    void onDrawerTopupRecClick();
    void onDrawerRewardClick();
    void onDrawerReadSettClick();
    void onDrawerReleaseClick();
    void onDrawerAboutClick();
    void onDrawerFaqClick();
    void onDrawerServMailClick();
    void onLogoutComplete(RtnLogout data);
    void onTraceShareComplete();
    void onSaveTraceShareComplete(DeepLinkType type);
    void onSaveTraceShareFailed();
    void onLoginAuthErr(String code, String msg);
    void onUpdtPushTokenComplete();
    void onNotiOpenClick();
    void onNotiArticleClick(String uid);
    /**
     * The notification handlers differ only in what they carry: the article handler gets a uid,
     * promo adds a url, and channel adds a title and a url.
     */
    void onNotiPromoClick(String uid, String url);
    void onNotiChannelClick(String uid, String title, String url);
    void onItemClickFinished();
    void requestPermission();
}
