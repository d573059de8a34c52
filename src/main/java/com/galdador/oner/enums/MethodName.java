/*
 * Enumerates operation names, each paired with the class the operation is bound to, so a caller
 * holding a constant can reach that class through getTargetCls. Most constants point at
 * BaseSqlActivity. Only the four article audio and PDF entries point at BaseTaskActivity. The
 * constants are grouped by screen area (share, home, subscriptions, hot, article, purchases,
 * reader, collections, search, reward), and within a group they often come as set, setImg and get
 * entries. The enum only stores the class and returns it.
 */
package com.galdador.oner.enums;

import com.galdador.oner.base.BaseSqlActivity;
import com.galdador.oner.base.BaseTaskActivity;

/**
 * A constant's name() returns its identifier exactly, so renaming a constant changes any string
 * derived from it.
 */
public enum MethodName {
    // ------------------------- share ------------------------//
    setTraceShare( BaseSqlActivity.class),
    getTraceShare( BaseSqlActivity.class),
    remTraceShare( BaseSqlActivity.class),
    // ------------------------- home ------------------------//
    setHomeTopic( BaseSqlActivity.class),
    setHomeTopicImg( BaseSqlActivity.class),
    getHomeTopic( BaseSqlActivity.class),
    setHomePromo( BaseSqlActivity.class),
    setHomePromoImg( BaseSqlActivity.class),
    getHomePromo( BaseSqlActivity.class),
    setHomePromoList( BaseSqlActivity.class),
    setHomePromoListImg( BaseSqlActivity.class),
    getHomePromoList( BaseSqlActivity.class),
    getHomePromoMoreList( BaseSqlActivity.class),
    getHomePromoListShare( BaseSqlActivity.class),
    getChannelListShare( BaseSqlActivity.class),
    setHomeChannel( BaseSqlActivity.class),
    setHomeChannelSubsListImg( BaseSqlActivity.class),
    getHomeChannel( BaseSqlActivity.class),
    setHomeHot( BaseSqlActivity.class),
    setHomeHotImg( BaseSqlActivity.class),
    getHomeHot( BaseSqlActivity.class),
    setHomeSection( BaseSqlActivity.class),
    setHomeSectionImg( BaseSqlActivity.class),
    getHomeSection( BaseSqlActivity.class),
    setHomeSectionList( BaseSqlActivity.class),
    setHomeSectionListImg( BaseSqlActivity.class),
    getHomeSectionList( BaseSqlActivity.class),
    // ------------------------- subs ------------------------//
    setSubsSection( BaseSqlActivity.class),
    setSubsSectionImg( BaseSqlActivity.class),
    getSubsSection( BaseSqlActivity.class),
    setSubsSectionList( BaseSqlActivity.class),
    setSubsSectionListImg( BaseSqlActivity.class),
    getSubsSectionList( BaseSqlActivity.class),
    setFeaturedList( BaseSqlActivity.class),
    setFeaturedListImg( BaseSqlActivity.class),
    getFeaturedList( BaseSqlActivity.class),
    // ----------------------- hot ----------------------//
    setHot( BaseSqlActivity.class),
    setHotImg( BaseSqlActivity.class),
    getHot( BaseSqlActivity.class),
    getHotDay( BaseSqlActivity.class),
    getHotWeek( BaseSqlActivity.class),
    getHotMonth( BaseSqlActivity.class),
    // ------------------------ Article ------------------------//
    setArticle( BaseSqlActivity.class),
    setArticleImg( BaseSqlActivity.class),
    /**
     * Unlike the article entries around them, the audio and PDF setters and getters are bound to
     * BaseTaskActivity, so an entry moved within this list must keep the class passed to it.
     */
    setArticleAudio( BaseTaskActivity.class),
    getArticleAudio( BaseTaskActivity.class),
    setArticlePdf( BaseTaskActivity.class),
    getArticlePdf( BaseTaskActivity.class),
    setArticlePromoImg( BaseSqlActivity.class),
    setArticleRelaImg( BaseSqlActivity.class),
    setArticleFreeClickSta( BaseSqlActivity.class),
    getArticleFreeClickSta( BaseSqlActivity.class),
    getArticle( BaseSqlActivity.class),
    /**
     * updateCommentCount is the one article entry without a set or get prefix.
     */
    updateCommentCount( BaseSqlActivity.class),
    // ----------------------- buy ----------------------//
    setBuyHisOrderDate( BaseSqlActivity.class),
    setBuyHisOrderDateImg( BaseSqlActivity.class),
    getBuyHisOrderDate( BaseSqlActivity.class),
    setBuyHisPubUnit( BaseSqlActivity.class),
    setBuyHisPubUnitImg( BaseSqlActivity.class),
    getBuyHisPubUnit( BaseSqlActivity.class),
    setBuyHisPubUnitList( BaseSqlActivity.class),
    setBuyHisPubUnitListImg( BaseSqlActivity.class),
    getBuyHisPubUnitList( BaseSqlActivity.class),
    setRecTopup( BaseSqlActivity.class),
    getRecTopup( BaseSqlActivity.class),
    setRecConsume( BaseSqlActivity.class),
    getRecConsume( BaseSqlActivity.class),
    // ---------------------- Reader ----------------------//
    getAudioUrl( BaseSqlActivity.class),
    getArticleContent( BaseSqlActivity.class),
    getArticleShare( BaseSqlActivity.class),
    // ---------------------- Collect ----------------------//
    getCollectStatus( BaseSqlActivity.class),
    addCollect( BaseSqlActivity.class),
    remCollect( BaseSqlActivity.class),
    delSelCollectList( BaseSqlActivity.class),
    getArticleIdList( BaseSqlActivity.class),
    setCollectList( BaseSqlActivity.class),
    setCollectListImg( BaseSqlActivity.class),
    getCollectList( BaseSqlActivity.class),
    getNotUploadedCollectList( BaseSqlActivity.class),
    // ---------------------- Search ----------------------//
    getKeywordList( BaseSqlActivity.class),
    setSearchList( BaseSqlActivity.class),
    setSearchListImg( BaseSqlActivity.class),
    getSearchList( BaseSqlActivity.class),
    setSearchTagList( BaseSqlActivity.class),
    setSearchTagListImg( BaseSqlActivity.class),
    getSearchTagList( BaseSqlActivity.class),
    setListClickSta( BaseSqlActivity.class),
    resetListClickSta( BaseSqlActivity.class),
    setCollectSta( BaseSqlActivity.class),
    // ----------------------- Reward ----------------------//
    setRewardHis( BaseSqlActivity.class),
    getRewardHis( BaseSqlActivity.class),
    /**
     * The lone semicolon ends the constant list so the constructor and members can follow it; Java
     * allows the trailing comma before it.
     */
    ;

    /**
     * Runs once per constant when the enum is initialised and stores the class literal given in
     * that constant's declaration.
     */
    MethodName(Class<?> targetCls) {
        this.targetCls = targetCls;
    }

    /**
     * Returns the class bound at declaration, which is non-null for every constant here because
     * each one passes a class literal.
     */
    public Class<?> getTargetCls() {
        return targetCls;
    }

    /**
     * The field is public and non-final, so a write to it from anywhere changes what every holder
     * of that constant sees through getTargetCls. The null initialiser runs before the constructor
     * body, which then overwrites it.
     */
    public Class<?> targetCls = null;

}
