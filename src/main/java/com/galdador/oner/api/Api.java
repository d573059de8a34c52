/*
 * Builds URL strings for the app's server endpoints and web pages, and holds global switches that
 * other classes read. Every address starts from getBaseUrl, which picks the production or test
 * host from useProduction each time it is called. Most endpoint getters pass a path to
 * Logger.appendApiUrl with the context. The init and WithParams getters add a query built here,
 * and the web page getters add the session value and a language parameter. Several getters are
 * aliases that return another getter's URL, and Ver maps each endpoint code to a version string.
 */
package com.galdador.oner.api;

import android.content.Context;

import app.common.AppUtils;
import app.util.text.builder.Logger;

import com.galdador.oner.enums.SettLang;
import com.util.sys.SysPrefer;

public class Api {

    /**
     * Read on every getBaseUrl call and never cached: true selects Domain.prod and false selects
     * Domain.test, so flipping it at runtime redirects every URL built afterwards.
     */
    public static boolean useProduction = true;

    public static boolean featureB = true;

    /** Stored text is encoded by AuthCodeUtil (DatabaseBase). */
    public static boolean encryptText = true;

    /** The local database is opened with a key (DatabaseBase). */
    public static boolean encryptDatabase = true;

    /** Downloads are cached under the app's internal cache directory (FileUtils). */
    public static boolean useInternalCache = true;

    /** Failure alerts may be skipped by callers that ask for no alert (BaseActivity). */
    public static boolean quietMode = false;

    /** Shows the buy page's test panel (BuyFragment). */
    public static boolean showSwitchPanel = false;

    public static boolean featureC = true;

    public static boolean featureD = true;

    // ================================================================================
    // Common
    // ================================================================================

    public static String getBaseUrl() {
        return useProduction ? "https://" + Domain.prod : "https://" + Domain.test;
    }

    public static String getLanguageParam(Context context) {
        // Starts with & and so must follow a query that already has a ?, which the page getters
        // ensure by putting getSessionParam first. The value is the name SettLang returns for the
        // language stored in SysPrefer.
        return "&lang=" + SettLang.getName(SysPrefer.getSettLang(context));
    }

    public static String getSessionParam(Context context) {
        // Puts ? in front of whatever AppUtils.getTxNo returns, so that value is used as-is as the
        // whole first part of the query.
        return "?" + AppUtils.getTxNo(context);
    }

    public static String getQueryParams(Context context, boolean hasSessionId) {
        // Without a session, the query is ?txno= with an empty value; with one, it is the session
        // query from getSessionParam.
        return !hasSessionId ? "?txno=" : getSessionParam(context);
    }

    // ================================================================================
    // Init
    // ================================================================================

    public static String getInitUrl(Context context, boolean hasSessionId) {
        // Joins path and query here instead of through Logger.appendApiUrl. For example,
        // hasSessionId false gives the base URL, /API/MW0201.aspx and ?txno=.
        return getBaseUrl() + "/API/MW0201.aspx" + getQueryParams(context, hasSessionId);
    }

    public static String getStep2Url(Context context, boolean hasSessionId) {
        // Returns exactly the init URL, so both steps hit the same endpoint and differ only in the
        // request that callers send.
        return getInitUrl(context, hasSessionId);
    }

    // ================================================================================
    // System
    // ================================================================================

    public static boolean featureE = false;

    /**
     * Logger.appendApiUrl receives a fresh StringBuilder and the path and decides the rest of the
     * URL. Compare getSysMs0001UrlWithParams, which builds the same endpoint from getBaseUrl and
     * getQueryParams.
     */
    public static String getSysMs0001Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MS0001.aspx", context);
    }

    /**
     * Same endpoint as getSysMs0001Url, but the query follows this class's session rule: ?txno=
     * when hasSessionId is false, the session query otherwise.
     */
    public static String getSysMs0001UrlWithParams(Context context, boolean hasSessionId) {
        return getBaseUrl() + "/API/MS0001.aspx" + getQueryParams(context, hasSessionId);
    }

    public static String getSysTimeUrl(Context context) {
        // Alias of getSysMs0001Url, so the time request and the MS0001 request share one URL.
        return getSysMs0001Url(context);
    }

    public static String getServerTimeUrl(Context context, boolean hasSessionId) {
        // Alias of the WithParams form, so this URL depends on hasSessionId while getSysTimeUrl's
        // does not.
        return getSysMs0001UrlWithParams(context, hasSessionId);
    }

    public static String getSysMs0002Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MS0002.aspx", context);
    }

    public static String getSysMs0003Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MS0003.aspx", context);
    }

    public static String getSysMs0004Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MS0004.aspx", context);
    }

    // ================================================================================
    // Home
    // ================================================================================

    public static String getHomeMt0101Url(Context context) {
        // The home getters differ only in their path; a new endpoint follows the same one-line
        // pattern with its code under /API/.
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0101.aspx", context);
    }

    public static String getHomeMt0102Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0102.aspx", context);
    }

    public static String getHomeMt0103Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0103.aspx", context);
    }

    // ================================================================================
    // Featured
    // ================================================================================

    public static String getFeaturedMt0201Url(Context context) {
        // Same pattern as the others: only the path string changes between endpoint getters.
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0201.aspx", context);
    }

    // ================================================================================
    // Hot
    // ================================================================================

    public static String getHotMt0301Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0301.aspx", context);
    }

    public static String getHotUrl(Context context) {
        // Alias, so changing the MT0301 path also changes this URL.
        return getHotMt0301Url(context);
    }

    // ================================================================================
    // Subscriptions
    // ================================================================================

    public static String getSubsMt0603Url(Context context) {
        // Listed out of numeric order, but each getter still maps exactly one code to its own
        // /API/ path.
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0603.aspx", context);
    }

    public static String getSubsMt0604Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0604.aspx", context);
    }

    public static String getSubsMt0601Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0601.aspx", context);
    }

    public static String getSubsMt0602Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0602.aspx", context);
    }

    // ================================================================================
    // Profile
    // ================================================================================

    public static String getProfileMd0101Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MD0101.aspx", context);
    }

    public static String getProfileMid0101Url(Context context) {
        // Uses an MID prefix rather than MD, matching Ver.Profile.MID0101.
        return Logger.appendApiUrl(new StringBuilder(), "/API/MID0101.aspx", context);
    }

    public static String getProfileMd0102Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MD0102.aspx", context);
    }

    public static String getProfileMd0103Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MD0103.aspx", context);
    }

    public static String getProfileMd0104Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MD0104.aspx", context);
    }

    public static String getProfileMd0105Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MD0105.aspx", context);
    }

    public static String getProfileMd0201Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MD0201.aspx", context);
    }

    public static String getProfileMd0202Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MD0202.aspx", context);
    }

    public static String getProfileMd0203Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MD0203.aspx", context);
    }

    public static String getProfileMd0301Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MD0301.aspx", context);
    }

    public static String getProfileMd0302Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MD0302.aspx", context);
    }

    public static String getProfileMd0401Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MD0401.aspx", context);
    }

    public static String getRewardUrl(Context context) {
        // Alias of MD0401, so the reward page and that endpoint share one URL.
        return getProfileMd0401Url(context);
    }

    public static String getProfileMd0402Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MD0402.aspx", context);
    }

    // ================================================================================
    // Articles
    // ================================================================================

    public static String getArticleMa0000Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MA0000.aspx", context);
    }

    public static String getArticleMa0001Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MA0001.aspx", context);
    }

    public static String getArticleMa0002Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MA0002.aspx", context);
    }

    public static String getArticleMa0003Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MA0003.aspx", context);
    }

    public static String getConsumePromoUrl(Context context) {
        // Alias of MA0003, so this URL follows any change to that path.
        return getArticleMa0003Url(context);
    }

    public static String getArticleMa0004Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MA0004.aspx", context);
    }

    // ================================================================================
    // Collect
    // ================================================================================

    public static String getCollectMt0501Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0501.aspx", context);
    }

    public static String getCollectMt0502Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0502.aspx", context);
    }

    public static String getCollectMt0503Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0503.aspx", context);
    }

    // ================================================================================
    // Buy
    // ================================================================================

    public static String getBuyMt0401Url(Context context) {
        return Logger.appendApiUrl(new StringBuilder(), "/API/MT0401.aspx", context);
    }

    public static String getBuyItemListUrl(Context context) {
        // Alias of MT0401.
        return getBuyMt0401Url(context);
    }

    public static String getBuyMat0402Url(Context context) {
        // Uses the MAT prefix, matching Ver.Buy.MAT0402 rather than the MT codes around it.
        return Logger.appendApiUrl(new StringBuilder(), "/API/MAT0402.aspx", context);
    }

    // ================================================================================
    // Global pages
    // ================================================================================

    public static String getFaqUrl(Context context) {
        // Page URLs are built here without Logger.appendApiUrl: base URL, page path, then ? with
        // the session value, then &lang= with the language name. The FAQ page, for example, ends
        // in /About/Faq.aspx?, the session value, &lang= and the name.
        return getBaseUrl() + "/About/Faq.aspx" + getSessionParam(context) +
                getLanguageParam(context);
    }

    public static String getAboutUrl(Context context) {
        return getBaseUrl() + "/About/About.aspx" + getSessionParam(context) +
                getLanguageParam(context);
    }

    public static String getCommentBoardUrl(Context context) {
        // Sits under /API/ unlike the other pages but is built the same way, with the session and
        // language query parts.
        return getBaseUrl() + "/API/CommentBoard.aspx" + getSessionParam(context) +
                getLanguageParam(context);
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return getBaseUrl() + "/About/PrivacyPolicy.aspx" + getSessionParam(context) +
                getLanguageParam(context);
    }

    public static String getBuyPageUrl(Context context) {
        return getBaseUrl() + "/About/Buy.aspx" + getSessionParam(context) +
                getLanguageParam(context);
    }

    public static String getBuyHintUrl(Context context) {
        // Returns the buy page URL unchanged, so the hint and the buy page open the same address.
        return getBuyPageUrl(context);
    }

    public static String getTermsOfServiceUrl(Context context) {
        return getBaseUrl() + "/About/TermsOfService.aspx" + getSessionParam(context) +
                getLanguageParam(context);
    }

    // Short names used by ServRuleFrag's tabs: about, privacy policy, terms of service.
    public static String a(Context context) {
        return getAboutUrl(context);
    }

    public static String z(Context context) {
        return getPrivacyPolicyUrl(context);
    }

    public static String H(Context context) {
        return getTermsOfServiceUrl(context);
    }

    // ================================================================================
    // Domains and api versions
    // ================================================================================

    public interface Domain {

        String prod = "service.example";
        String test = "service-test.example";
    }

    /**
     * Interface constants, implicitly public static final, grouped as in the URL sections above;
     * each endpoint code maps to a version string, and every one is 1.0 here.
     */
    public interface Ver {

        interface Init {

            String MW0201 = "1.0";
        }

        interface Sys {

            String MS0001 = "1.0";
            String MS0002 = "1.0";
            String MS0003 = "1.0";
            String MS0004 = "1.0";
        }

        interface Home {

            String MT0101 = "1.0";
            String MT0102 = "1.0";
            String MT0103 = "1.0";
        }

        interface Featured {

            String MT0201 = "1.0";
        }

        interface Hot {

            String MT0301 = "1.0";
        }

        interface Subs {

            String MT0601 = "1.0";
            String MT0602 = "1.0";
            String MT0603 = "1.0";
            String MT0604 = "1.0";
        }

        interface Profile {

            String MD0101 = "1.0";
            String MD0102 = "1.0";
            String MD0103 = "1.0";
            String MD0104 = "1.0";
            String MD0105 = "1.0";
            String MD0201 = "1.0";
            String MD0202 = "1.0";
            String MD0203 = "1.0";
            String MD0301 = "1.0";
            String MD0302 = "1.0";
            String MD0401 = "1.0";
            String MD0402 = "1.0";

            String MID0101 = "1.0";
        }

        interface Article {

            String MA0000 = "1.0";
            String MA0001 = "1.0";
            String MA0002 = "1.0";
            String MA0003 = "1.0";
            String MA0004 = "1.0";
        }

        interface Collect {

            String MT0501 = "1.0";
            String MT0502 = "1.0";
            String MT0503 = "1.0";
        }

        interface Buy {

            String MT0401 = "1.0";
            String MAT0402 = "1.0";
        }

        /**
         * Codes MT0701 through MT0711, each with version 1.0; this class defines no URL getter for
         * them.
         */
        interface Comment {

            String MT0701 = "1.0";
            String MT0702 = "1.0";
            String MT0703 = "1.0";
            String MT0704 = "1.0";
            String MT0705 = "1.0";
            String MT0706 = "1.0";
            String MT0707 = "1.0";
            String MT0708 = "1.0";
            String MT0709 = "1.0";
            String MT0710 = "1.0";
            String MT0711 = "1.0";
        }
    }
}
