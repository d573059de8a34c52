/*
 * Declares the callbacks a home screen implementer must provide. Click handlers take no arguments,
 * and the topic, hot, promo, section and channel lists each have a Complete and Failed callback.
 * There are also Dwn and guest login results.
 */
package com.galdador.oner.view;

import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.rtn.RtnLoginGuest;

import java.util.List;

public interface HomeView{
    void onViewMoreHotClick();
    void onViewMorePromoClick();
    void onViewEditSectionClick();
    void onSearchClick();
    /**
     * Each list arrives through its own Complete method, and each has a separate Failed method, so
     * one list can fail while others succeed. onLoadAllDataComplete carries no data.
     */
    void onLoadTopicDataComplete(List<HomeItem.TopicBean> data);
    void onLoadHotDataComplete(List<HomeItem.HotBean> data);
    void onLoadPromoDataComplete(List<HomeItem.PromoBean> data);
    void onLoadSectionDataComplete(List<HomeItem.SectionBeanX> data);
    void onLoadChannelDataComplete(List<HomeItem.ChannelBean> data);
    void onLoadAllDataComplete();
    void onLoadTopicDataFailed();
    void onLoadHotDataFailed();
    void onLoadPromoDataFailed();
    void onLoadSectionDataFailed();
    void onLoadChannelDataFailed();
    /**
     * This Dwn result passes a uid and one whole HomeItem rather than separate lists.
     */
    void onDwnDataComplete(String uid, HomeItem data);
    void onDwnDataFailed();
    void onLoginAuthErr(String code, String msg);
    void onLoginGuestFailed(String msg);
    void onLoginGuestComplete(RtnLoginGuest data);
}
