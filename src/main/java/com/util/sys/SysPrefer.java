/*
 * Wraps two SharedPreferences files behind static getters and setters, so every caller reaches the
 * same keys. Per-member entries are keyed by the encoded account taken from the stored login JSON,
 * and every login getter re-parses that JSON on each call. Settings, the uuid and the step data
 * sit in the sys file, which clearAll leaves alone. Setters write through apply, while clearAll
 * uses commit.
 */
package com.util.sys;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.AuthCodeUtil;

import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.SettTextSize;
import com.galdador.oner.model.LoginItem;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * The app's preferences. Device settings live in "sys"; the signed-in member's data lives in
 * "user", which clearAll empties on logout.
 */
public class SysPrefer {

    /**
     * Android caches the instance per file name within a process, so calling this on every access
     * does not reopen the file.
     */
    private static SharedPreferences sys(Context context) {
        return context.getSharedPreferences("sys", Context.MODE_PRIVATE);
    }

    private static SharedPreferences user(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * A key stored as one type must be read as that type. Reading it with another getter throws
     * ClassCastException, so each key must keep a single type.
     */
    private static String get(SharedPreferences sp, String key, String def) {
        return sp.getString(key, def);
    }

    private static void put(SharedPreferences sp, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp.edit().putString(key, value).apply();
    }

    private static void put(SharedPreferences sp, String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    private static void put(SharedPreferences sp, String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static void clearAll(Context context) {
        // commit writes synchronously, so the cleared state is on disk before this returns. The
        // sys file is untouched, which keeps the settings, the remembered account and the uuid.
        user(context).edit().clear().commit();
    }

    //region login
    public static void setLogin(Context context, String json) {
        // Stores the login JSON as given; every login getter below parses this one entry.
        put(user(context), "login", json);
    }

    public static String getLoginData(Context context) {
        return get(user(context), "login", "");
    }

    public static LoginItem getLoginItem(Context context) {
        // Gson returns null for the empty default, which yields an empty LoginItem. Malformed JSON
        // throws JsonSyntaxException instead.
        LoginItem item = new Gson().fromJson(getLoginData(context), LoginItem.class);
        return item == null ? new LoginItem() : item;
    }

    /**
     * Each call re-parses the stored JSON through getLoginItem.
     */
    public static String getAccount(Context context) {
        return getLoginItem(context).getAccount();
    }

    public static String getEncryptedAccount(Context context) {
        // The encoded account becomes the suffix of every per-member key below. Entries are found
        // again only if encode gives the same string for the account.
        return AuthCodeUtil.encode(getAccount(context));
    }

    public static String getUserId(Context context) {
        // getUserId and getUserTable both return the encoded account, so they always name the same
        // value.
        return getEncryptedAccount(context);
    }

    public static String getUserTable(Context context) {
        return getEncryptedAccount(context);
    }

    public static String getAuthType(Context context) {
        return getLoginItem(context).getAuthType();
    }

    public static String getGid(Context context) {
        return getLoginItem(context).getGid();
    }

    public static String getUserName(Context context) {
        return getLoginItem(context).getName();
    }

    public static String getMemberToken(Context context) {
        return getLoginItem(context).getMember_token();
    }

    public static int getMemberType(Context context) {
        return getLoginItem(context).getMember_type();
    }

    public static String getIabKey(Context context) {
        return getLoginItem(context).getIab_key();
    }
    //endregion

    //region member data (keyed by the encrypted account)
    public static int getMemberPoint(Context context, String encAccount) {
        // Example: for an encoded account X the key is member_point_X; a member with nothing
        // stored reads 0.
        return user(context).getInt("member_point_" + encAccount, 0);
    }

    public static void setMemberPoint(Context context, String encAccount, int point) {
        put(user(context), "member_point_" + encAccount, point);
    }

    public static String getLstUpdateTime(Context context, String encAccount, String type) {
        // Key example: encAccount X and type T give lst_update_time_X_T. Note that the setter
        // takes time before type.
        return get(user(context), "lst_update_time_" + encAccount + "_" + type, "");
    }

    public static void setLstUpdateTime(Context context, String encAccount, String time, String type) {
        put(user(context), "lst_update_time_" + encAccount + "_" + type, time);
    }

    public static void setSubsMax(Context context, String encAccount, int max) {
        // The member type comes from the stored login, not from a parameter: with type 1 the key
        // is subs_max_X_1.
        put(user(context), "subs_max_" + encAccount + "_" + getMemberType(context), max);
    }

    public static int getSubsLimit(Context context, int memberType) {
        // The account here comes from the stored login rather than an argument. It finds a value
        // written by setSubsMax only when that call passed the signed-in member's encoded account
        // and the same type.
        return user(context).getInt("subs_max_" + getEncryptedAccount(context) + "_" + memberType, 0);
    }

    public static String getCollectSyncTime(Context context) {
        // This entry and those that follow have fixed keys not tied to an account. Because they
        // live in the user file, they are still cleared by clearAll.
        return get(user(context), "collect_sync_time", "");
    }

    public static void setCollectSyncTime(Context context, String time) {
        put(user(context), "collect_sync_time", time);
    }

    public static String getServiceId(Context context) {
        return get(user(context), "service_id", "");
    }

    public static void setServiceId(Context context, String serviceId) {
        put(user(context), "service_id", serviceId);
    }

    public static String getSubsTop30(Context context) {
        return get(user(context), "subs_top30", "");
    }

    public static void setSubsTop30(Context context, String json) {
        // Holds a JSON string as given; no parsing happens here.
        put(user(context), "subs_top30", json);
    }

    public static String getLastReadId(Context context) {
        return get(user(context), "last_read_id", "");
    }

    public static String getLastReadArticleId(Context context) {
        // Reads the same key as getLastReadId.
        return getLastReadId(context);
    }

    public static void setLastReadId(Context context, String articleId) {
        put(user(context), "last_read_id", articleId);
    }

    public static int getLastReadY(Context context) {
        // Int paired with last_read_id; 0 when nothing is stored.
        return user(context).getInt("last_read_y", 0);
    }

    public static void setLastReadY(Context context, int y) {
        put(user(context), "last_read_y", y);
    }

    public static String getDatabeanList(Context context) {
        return get(user(context), "databean_list", "");
    }

    public static void setDatabeanList(Context context, String serialized) {
        // Stores the serialized list verbatim; readers must parse it themselves.
        put(user(context), "databean_list", serialized);
    }
    //endregion

    //region settings
    public static int getDisplay(Context context) {
        // Settings live in the sys file, so they outlive clearAll. The paired aliases below read
        // and write the same keys.
        return sys(context).getInt("display", 0);
    }

    public static int getDisplaySett(Context context) {
        return getDisplay(context);
    }

    public static void setDisplay(Context context, int val) {
        put(sys(context), "display", val);
    }

    public static void setSettDisplay(Context context, int val) {
        setDisplay(context, val);
    }

    public static int getTextSize(Context context) {
        // Defaults to the Medium text size; lang defaults to SettLang.NONE. The other int settings
        // default to 0.
        return sys(context).getInt("text_size", SettTextSize.Medium.getVal());
    }

    public static int getTextSizeSett(Context context) {
        return getTextSize(context);
    }

    public static int getSettTextSize(Context context) {
        return getTextSize(context);
    }

    public static void setTextSize(Context context, int val) {
        put(sys(context), "text_size", val);
    }

    public static void setSettTextSize(Context context, int val) {
        setTextSize(context, val);
    }

    public static int getLang(Context context) {
        return sys(context).getInt("lang", SettLang.NONE.getVal());
    }

    public static int getSettLang(Context context) {
        return getLang(context);
    }

    public static void setLang(Context context, int val) {
        put(sys(context), "lang", val);
    }

    public static int getNewsNoti(Context context) {
        return sys(context).getInt("news_noti", 0);
    }

    public static int getSettNewsNoti(Context context) {
        return getNewsNoti(context);
    }

    public static void setNewsNoti(Context context, int val) {
        put(sys(context), "news_noti", val);
    }

    public static int getPreferNoti(Context context) {
        return sys(context).getInt("prefer_noti", 0);
    }

    public static void setPreferNoti(Context context, int val) {
        put(sys(context), "prefer_noti", val);
    }

    public static int getShowNextBuy(Context context) {
        return sys(context).getInt("show_next_buy", 0);
    }

    public static int getShowNextBuyAlert(Context context) {
        return getShowNextBuy(context);
    }

    public static void setShowNextBuy(Context context, int val) {
        put(sys(context), "show_next_buy", val);
    }

    public static void setShowNextBuyAlert(Context context, int val) {
        setShowNextBuy(context, val);
    }

    public static int getShowUnCompleteRead(Context context) {
        return sys(context).getInt("show_uncomplete_read", 0);
    }

    public static int getShowUncompleteRead(Context context) {
        return getShowUnCompleteRead(context);
    }

    public static void setShowUnCompleteRead(Context context, int val) {
        put(sys(context), "show_uncomplete_read", val);
    }

    public static void setShowUncompleteRead(Context context, int val) {
        setShowUnCompleteRead(context, val);
    }

    public static boolean isShowGuide(Context context) {
        // Guide and hint flags default to true, so each one shows until its setter stores false.
        return sys(context).getBoolean("show_guide", true);
    }

    public static void setShowGuide(Context context, boolean show) {
        put(sys(context), "show_guide", show);
    }

    public static boolean isShowArticleGuide(Context context) {
        return sys(context).getBoolean("show_article_guide", true);
    }

    public static void setShowArticleGuide(Context context, boolean show) {
        put(sys(context), "show_article_guide", show);
    }

    public static boolean isShowFstBuyHint(Context context) {
        return sys(context).getBoolean("show_fst_buy_hint", true);
    }

    public static void setShowFstBuyHint(Context context, boolean show) {
        put(sys(context), "show_fst_buy_hint", show);
    }

    public static String getRememberAccount(Context context) {
        // Kept in sys, so the remembered account stays after clearAll.
        return get(sys(context), "remember_account", "");
    }

    public static void setRememberAccount(Context context, String account) {
        put(sys(context), "remember_account", account);
    }
    //endregion

    //region device and step data
    public static String getDeviceId(Context context, String def) {
        // Returns def when no uuid is stored yet; unlike getUuid, it never creates one.
        return get(sys(context), "uuid", def);
    }

    public static String getUuid(Context context, String fileText) {
        // The first call finds nothing, creates a random UUID and stores it. Later calls return
        // that stored value until the sys file is cleared.
        String uuid = get(sys(context), "uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            setUuid(context, uuid);
        }
        return uuid;
    }

    public static void setUuid(Context context, String uuid) {
        put(sys(context), "uuid", uuid);
    }

    /**
     * uuid_gen_key is a separate entry; storing it does not change uuid.
     */
    public static void setUuidGenKey(Context context, String key) {
        put(sys(context), "uuid_gen_key", key);
    }

    public static String getRegId(Context context) {
        return get(sys(context), "reg_id", "");
    }

    public static void setRegId(Context context, String regId) {
        put(sys(context), "reg_id", regId);
    }

    public static String getCountry(Context context) {
        // Reads the value written by setSysLocalCountry; empty when unset.
        return get(sys(context), "sys_local_country", "");
    }

    public static void setSysLocalCountry(Context context, String country) {
        put(sys(context), "sys_local_country", country);
    }

    public static void setSysLocalLanguage(Context context, String language) {
        put(sys(context), "sys_local_language", language);
    }

    public static void saveStep2(Context context, String json) {
        // saveStep2 and getOrgSectionOrder share the step2 key, while the reordered ids live
        // separately under section_order.
        put(sys(context), "step2", json);
    }

    public static String getOrgSectionOrder(Context context) {
        return get(sys(context), "step2", "");
    }

    public static String getSectionOrder(Context context) {
        return get(sys(context), "section_order", "");
    }

    public static void setSectionOrder(Context context, String ids) {
        put(sys(context), "section_order", ids);
    }

    public static int getGender(Context context) {
        // Stored in sys rather than user, so gender and birth year are kept after clearAll.
        return sys(context).getInt("gender", 0);
    }

    public static void setGender(Context context, int gender) {
        put(sys(context), "gender", gender);
    }

    public static String getBirthYear(Context context) {
        return get(sys(context), "birth_year", "");
    }

    public static void setBirthYear(Context context, String year) {
        put(sys(context), "birth_year", year);
    }

    public static String getTheme(Context context) {
        return get(sys(context), "theme", "");
    }

    public static void setTheme(Context context, String json) {
        put(sys(context), "theme", json);
    }

    public static String getHomeHeadLogo(Context context) {
        // Empty when nothing has been stored under home_head_logo.
        return get(sys(context), "home_head_logo", "");
    }
    //endregion
}
