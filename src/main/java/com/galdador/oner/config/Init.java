package com.galdador.oner.config;

import com.galdador.oner.R;

public class Init {
    /**
     * Fields outside the interfaces are not final, so code can reassign them at run time.
     * Interface members are implicitly public static final.
     */
    public static String guestEmailSuffix="@guest.example";
    public static boolean enableFlag=false;
    public static String allListClickedKey="all_list_clicked";
    public interface LeftDrawer{
        boolean isEnableReward = true;
        boolean isEnableMergedHis = false;
        boolean isIsEnableRelease = true;
    }

    public interface Alert{
        boolean isCenteredToast = true;
        /**
         * Holds a color resource id, not a color value.
         */
        int titleColor = R.color.colorRed_9;
    }
    public static int shortTimeoutMs = 8000;
    public static int mediumTimeoutMs = 4000;
    public static int longTimeoutMs = 60000;
    /**
     * These request codes must stay distinct so each result can be matched to its request.
     */
    public static int requestCodeLogin = 3533;
    public static int requestCodeGallery = 6958;
    // webview img name
    public static String webViewImgName = "WebViewImg";
    public interface ListLimit {
        /**
         * Used as a cap with no practical limit; HomePromoList takes this 9999 value.
         */
        int NoLimit = 9999;

        int HomePromoList = NoLimit;
        // home section
        int HomeSection = 10;
        int HomeSectionList = 10;
        int NoticeList = 10;
        // search
        int Search = 10;
        // home favorite/channel
        int HomeChannelList = 10;
        // reward
        int Reward = 10;
        // Top-up subscription history
        int TopupRec = 10;
        // monthly rent subscription history
        int BuyHisFrag_orderDate = 10;// article date
        /**
         * Derived from the order-date page size: 10 * 3 = 30, so changing BuyHisFrag_orderDate
         * changes this too.
         */
        int BuyHisFrag_pubUnit = BuyHisFrag_orderDate*3;// articles per publication(unit list)
        int BuyHisPubListFrag = 10;// articles(single list shown on BuyHisPubListFragment)
        // collection
        int Collect = 1000;
        // subscription
        int SubsSection = 100;// subscribed & unsubscribed section
        int SubsSectionList = 10;// subscribed & unsubscribed section article list
        int SubsAdd = 100;
        /**
         * Tied to SubsAdd, so both stay at 100 together.
         */
        int SubsDel = SubsAdd;
        // article prefer article
        int PreferArticle = 10;



    }

    public interface Subs {
        float SubsHeightMultiplier = 0.404f;
    }

    public interface Home{
        float PromoWidthMultiplier = 0.71f;
        float PromoHeightMultiplier = 0.2f;

        float ChannelWidthMultiplier = 0.78f;
        float ChannelHeightMultiplier = 0.22f;

        float SubImgW = 2.35f;
        float SubImgH = 1.35f;

        float SubImgW1 = 2.3f;
        float SubImgH1 = 1.3f;
    }

    public interface TabletSett{
        // scale for 600dp and 720dp screens
        float Scale600dp = 1.2f;
        float Scale720dp = 1.4f;
    }
}
