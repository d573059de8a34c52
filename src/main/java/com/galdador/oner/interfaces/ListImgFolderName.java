/*
 * Constant folder names for cached list images, one per list or image source.
 */
package com.galdador.oner.interfaces;

// Each field name is an image cache folder (the ListImg table names); logout deletes them all.
public interface ListImgFolderName {
    /**
     * Interface fields are implicitly public static final. Each value spells its field name, so
     * changing a value points readers and writers at a different folder, and files already under
     * the old name are no longer reached through this constant.
     */
    String Article = "Article";
    String Article_RelaPromo = "Article_RelaPromo";
    String Article_RelaArticle = "Article_RelaArticle";
    String HomeTopic = "HomeTopic";
    String HomePromo = "HomePromo";
    String HomeSection = "HomeSection";
    String HomeHot = "HomeHot";
    String HomeChannelSubsList = "HomeChannelSubsList";
    String HomeSectionList = "HomeSectionList";
    String HomePromoList = "HomePromoList";
    String SubsSection = "SubsSection";
    String SubsSectionList = "SubsSectionList";
    String FeaturedList = "FeaturedList";
    String BuyHisOrderDate_Buy = "BuyHisOrderDate_Buy";
    String BuyHisOrderDate_Rent = "BuyHisOrderDate_Rent";
    String BuyHisPubUnit_Buy = "BuyHisPubUnit_Buy";
    String BuyHisPubUnit_Rent = "BuyHisPubUnit_Rent";
    String BuyHisPubUnitList_Buy = "BuyHisPubUnitList_Buy";
    String BuyHisPubUnitList_Rent = "BuyHisPubUnitList_Rent";
    String Hot_Day = "Hot_Day";
    String HotWeek = "HotWeek";
    String HotMonth = "HotMonth";
    String CollectList = "CollectList";
    String Search = "Search";
}
