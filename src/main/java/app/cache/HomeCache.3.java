package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import app.fragment.DatabaseBase;
import app.json.JsonUtil;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.HotTab;
import com.galdador.oner.enums.PrefArticleStatus;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.load.PreferArticleItem;
import com.galdador.oner.model.rtn.RtnArticle;
import com.galdador.oner.model.rtn.RtnHot;
import com.galdador.oner.model.rtn.RtnPreferArticle;
import com.galdador.oner.model.rtn.RtnSubsSection;
import com.galdador.oner.model.rtn.RtnSubsSectionList;
import com.google.gson.Gson;
import com.util.common.CallByRef;
import com.util.sys.SysPrefer;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteStatement;

// Saves, loads and deletes cached list rows (hot lists, featured articles, promos, tags and
// trace shares) in the local database.
public class HomeCache extends DatabaseBase
{

    /** Quotes a value as an SQL string literal, escaping embedded quotes. */
    private static String sqlText(Object value)
    {
        // A null value becomes the four-letter text 'null', not SQL NULL, so a null id matches
        // only rows that hold that text.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Upserts the week list into Hot for the given account inside one transaction.
     * rtnHot.getWeek() must not be null.
     */
    public void saveWeekHot(Context context, RtnHot rtnHot, String encAccount)
    {
        database.beginTransaction();

        StringBuffer sbr = new StringBuffer();
        sbr.append("update Hot ");
        sbr.append("set ");
        sbr.append("pub_id=?, ");
        sbr.append("pub_unit=?, ");
        sbr.append("pub_name=?, ");
        sbr.append("article_id=?, ");
        sbr.append("article_date=?, ");
        sbr.append("article_image=?, ");
        sbr.append("article_title=?, ");
        sbr.append("section=?, ");
        sbr.append("hot_tab=?, ");
        sbr.append("account=? ");
        sbr.append("where ");
        sbr.append("article_id=? ");
        sbr.append("and ");
        sbr.append("hot_tab=? ");
        sbr.append("and ");
        sbr.append("account=? ");
        SQLiteStatement u_stmt = database.compileStatement(sbr.toString());

        StringBuffer sbr1 = new StringBuffer();
        sbr1.append("insert into Hot( ");
        sbr1.append("pub_id, ");
        sbr1.append("pub_unit, ");
        sbr1.append("pub_name, ");
        sbr1.append("article_id, ");
        sbr1.append("article_date, ");
        sbr1.append("article_image, ");
        sbr1.append("article_title, ");
        sbr1.append("section, ");
        sbr1.append("hot_tab, ");
        sbr1.append("account) ");
        sbr1.append("values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
        SQLiteStatement i_stmt = database.compileStatement(sbr1.toString());

        try {
            for (RtnHot.WeekBean rtnBean : rtnHot.getWeek()) {
                String id = rtnBean.getPub_id();
                String unit = rtnBean.getPub_unit();
                String name = rtnBean.getPub_name();
                List<RtnHot.WeekBean.SectionBeanX> sections = rtnBean.getSection();
                String article_id = rtnBean.getArticle_id();
                // Every slash becomes a hyphen before storing, so "a/b/c" is stored as "a-b-c". A
                // null date throws here and ends the loop.
                String date = rtnBean.getArticle_date().replace("/", "-");
                String img = rtnBean.getArticle_image();
                String title = rtnBean.getArticle_title();

                {
                    // Clears the previous row's values so that no binding carries over.
                    u_stmt.clearBindings();
                    u_stmt.bindString(1, id);
                    u_stmt.bindString(2, unit);
                    u_stmt.bindString(3, name);
                    u_stmt.bindString(4, article_id);
                    u_stmt.bindString(5, date);
                    u_stmt.bindString(6, DatabaseBase.decryptText(img));
                    u_stmt.bindString(7, DatabaseBase.decryptText(title));
                    // All sections of the row are stored as one JSON array in a single text
                    // column.
                    u_stmt.bindString(8, new Gson().toJson(sections));
                    // The tab value separates week rows from month rows in the shared Hot table.
                    // saveMonthHot writes the same columns with HotTab.MONTH.
                    u_stmt.bindLong( 9, HotTab.WEEK.getVal());
                    u_stmt.bindString(10, encAccount);

                    // Bindings 11 to 13 fill the WHERE placeholders, so their order must follow
                    // article_id, hot_tab, account as written in the update text.
                    u_stmt.bindString(11, article_id);
                    u_stmt.bindLong(  12, HotTab.WEEK.getVal());
                    u_stmt.bindString(13, encAccount);

                    long ret = u_stmt.executeUpdateDelete();
                    String sret = ret + " 1111";

                    // Zero rows updated means no row has this article_id, hot tab and account yet,
                    // so the same values are inserted. This keeps one row per article per tab per
                    // account.
                    if (ret == 0) {
                        sret = ret + " 2222";

                        {
                            i_stmt.clearBindings();
                            i_stmt.bindString(1, id);
                            i_stmt.bindString(2, unit);
                            i_stmt.bindString(3, name);
                            i_stmt.bindString(4, article_id);
                            i_stmt.bindString(5, date);
                            i_stmt.bindString(6, DatabaseBase.decryptText(img));
                            i_stmt.bindString(7, DatabaseBase.decryptText(title));
                            i_stmt.bindString(8, new Gson().toJson(sections));
                            i_stmt.bindLong( 9, HotTab.WEEK.getVal());
                            i_stmt.bindString(10, encAccount);

                            i_stmt.executeInsert();
                        }
                    }
                }
            }

            // Without this call endTransaction rolls back, so an exception on any row discards
            // every row written in this call.
            database.setTransactionSuccessful();

        } finally {

            // Both statements are closed whether the loop finished or threw, and before the
            // transaction ends.
            u_stmt.close();
            i_stmt.close();

            database.endTransaction();
        }
    }

    /**
     * Synchronized on this instance, like savePreferArticles, so those two methods never run their
     * transactions at the same time on one instance. Rows are upserted by account and channel_id.
     */
    public synchronized void saveSubsSection(Context context, RtnSubsSection rtnSubsSection)
    {
        database.beginTransaction();

        try {
            List<RtnSubsSection.DataBean> rtnList = rtnSubsSection.getData();
            for (RtnSubsSection.DataBean rtnBean : rtnList) {
                String id = rtnBean.getChannel_id();
                String date = rtnBean.getSubs_date().replace("/", "-");
                String img = rtnBean.getChannel_image();
                String title = rtnBean.getChannel_title();
                long lret = 0;
                final String tableName = "SubsSection";

                ContentValues c_values = new ContentValues();
                c_values.put("channel_id", id);
                c_values.put("subs_date", DatabaseBase.decryptText(date));
                c_values.put("channel_image", DatabaseBase.decryptText(img));
                c_values.put("channel_title", DatabaseBase.decryptText(title));
                c_values.put("account", SysPrefer.getEncryptedAccount(context));

                {
                    {
                        {
                            StringBuffer sbrU = new StringBuffer();
                            // The account is read from preferences for each row and is both
                            // written and matched. A change of account between rows would split
                            // the rows of one call across two accounts.
                            sbrU.append("account = " + sqlText(SysPrefer.getEncryptedAccount(context)) + " ");
                            sbrU.append("and ");
                            sbrU.append("channel_id = " + sqlText(id) + " ");

                            // update returns the number of rows changed; 0 falls through to the
                            // insert.
                            lret = database.update(tableName, c_values, sbrU.toString(), null);

                            if (lret == 0) {
                                lret = database.insert(tableName, null, c_values);
                            }
                        }
                    }

                    String s = lret + " " + id;
                }
            }

            database.setTransactionSuccessful();

        } finally {

            database.endTransaction();
        }
    }

    public void deleteSubsChannels(Context context, String encAccount, String channelId)
    {
        StringBuffer sbrD = new StringBuffer();
        sbrD.append("account = " + sqlText(encAccount) + " ");
        // An empty channelId deletes every channel row of the account. A null channelId throws,
        // since isEmpty is called on it.
        if (!channelId.isEmpty()) {
            sbrD.append("and ");
            sbrD.append("channel_id = " + sqlText(channelId) + " ");
        }
        database.delete("HomeChannelSubsList", sbrD.toString(), null);
    }

    /**
     * Month counterpart of saveWeekHot: same columns and key, with HotTab.MONTH as the tab value.
     */
    public void saveMonthHot(Context context, RtnHot rtnHot, String encAccount)
    {
        database.beginTransaction();

        StringBuffer sbr = new StringBuffer();
        sbr.append("update Hot ");
        sbr.append("set ");
        sbr.append("pub_id=?, ");
        sbr.append("pub_unit=?, ");
        sbr.append("pub_name=?, ");
        sbr.append("article_id=?, ");
        sbr.append("article_date=?, ");
        sbr.append("article_image=?, ");
        sbr.append("article_title=?, ");
        sbr.append("section=?, ");
        sbr.append("hot_tab=?, ");
        sbr.append("account=? ");
        sbr.append("where ");
        sbr.append("article_id=? ");
        sbr.append("and ");
        sbr.append("hot_tab=? ");
        sbr.append("and ");
        sbr.append("account=? ");
        SQLiteStatement u_stmt = database.compileStatement(sbr.toString());

        StringBuffer sbr1 = new StringBuffer();
        sbr1.append("insert into Hot( ");
        sbr1.append("pub_id, ");
        sbr1.append("pub_unit, ");
        sbr1.append("pub_name, ");
        sbr1.append("article_id, ");
        sbr1.append("article_date, ");
        sbr1.append("article_image, ");
        sbr1.append("article_title, ");
        sbr1.append("section, ");
        sbr1.append("hot_tab, ");
        sbr1.append("account) ");
        sbr1.append("values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
        SQLiteStatement i_stmt = database.compileStatement(sbr1.toString());

        try {
            for (RtnHot.MonthBean rtnBean : rtnHot.getMonth()) {
                String id = rtnBean.getPub_id();
                String unit = rtnBean.getPub_unit();
                String name = rtnBean.getPub_name();
                List<RtnHot.MonthBean.SectionBeanXX> sections = rtnBean.getSection();
                String article_id = rtnBean.getArticle_id();
                String date = rtnBean.getArticle_date().replace("/", "-");
                String img = rtnBean.getArticle_image();
                String title = rtnBean.getArticle_title();

                {
                    u_stmt.clearBindings();
                    u_stmt.bindString(1, id);
                    u_stmt.bindString(2, unit);
                    u_stmt.bindString(3, name);
                    u_stmt.bindString(4, article_id);
                    u_stmt.bindString(5, date);
                    u_stmt.bindString(6, DatabaseBase.decryptText(img));
                    u_stmt.bindString(7, DatabaseBase.decryptText(title));
                    u_stmt.bindString(8, new Gson().toJson(sections));
                    u_stmt.bindLong( 9, HotTab.MONTH.getVal());
                    u_stmt.bindString(10, encAccount);

                    u_stmt.bindString(11, article_id);
                    u_stmt.bindLong(  12, HotTab.MONTH.getVal());
                    u_stmt.bindString(13, encAccount);

                    long ret = u_stmt.executeUpdateDelete();

                    if (ret == 0) {

                        {
                            i_stmt.clearBindings();
                            i_stmt.bindString(1, id);
                            i_stmt.bindString(2, unit);
                            i_stmt.bindString(3, name);
                            i_stmt.bindString(4, article_id);
                            i_stmt.bindString(5, date);
                            i_stmt.bindString(6, DatabaseBase.decryptText(img));
                            i_stmt.bindString(7, DatabaseBase.decryptText(title));
                            i_stmt.bindString(8, new Gson().toJson(sections));
                            i_stmt.bindLong( 9, HotTab.MONTH.getVal());
                            i_stmt.bindString(10, encAccount);

                            i_stmt.executeInsert();
                        }
                    }
                }
            }

            database.setTransactionSuccessful();

        } finally {

            u_stmt.close();
            i_stmt.close();

            database.endTransaction();
        }
    }

    public void deleteSubsSectionList(Context context, RtnSubsSectionList rtnSubsSectionList)
    {
        final String tableName = "SubsSectionList";

        {
            StringBuffer sbrD = new StringBuffer();
            sbrD.append("account = " + sqlText(SysPrefer.getEncryptedAccount(context)) + " ");

            // A null list clears all rows of the account.
            if (rtnSubsSectionList == null) {

                database.delete(tableName, sbrD.toString(), null);

            } else {

                // Narrow the delete to the channel of the first item
                try {

                    List<RtnSubsSectionList.SubsBean> rtnList = rtnSubsSectionList.getSubs();
                    // If getSubs() is null or empty, this throws before the channel clause is
                    // added. The catch swallows it, and the delete below then removes every row of
                    // the account, just as a null argument does. The "and" and the channel clause
                    // are always appended together, so the WHERE text stays well formed.
                    String channelId = rtnList.get(0).getChannel_id();
                    sbrD.append("and ");
                    sbrD.append("channel_id = " + sqlText(channelId) + " ");

                } catch (Exception e) {
                    String exstring = e + "";
                }

                database.delete(tableName, sbrD.toString(), null);
            }
        }
    }

    /**
     * Runs without a transaction, so each update or insert commits on its own. Rows already
     * written stay if a later one throws. Tags are keyed by account, article and tag id.
     */
    public void saveArticleUserTags(Context context, String encAccount, String articleId, List<RtnArticle.ArticleBean.UserDefTagBean> rtnBeans)
    {
        StringBuffer sbr = new StringBuffer();
        sbr.append("update Article_UserDefTag ");
        sbr.append("set ");
        sbr.append("article_id=?, ");
        sbr.append("tag_id=?, ");
        sbr.append("tag_name=?, ");
        sbr.append("account=? ");
        sbr.append("where ");
        sbr.append("account=? ");
        sbr.append("and ");
        sbr.append("article_id=? ");
        sbr.append("and ");
        sbr.append("tag_id=? ");
        SQLiteStatement u_stmt = database.compileStatement(sbr.toString());

        StringBuffer sbr1 = new StringBuffer();
        sbr1.append("insert into Article_UserDefTag( ");
        sbr1.append("article_id, ");
        sbr1.append("tag_id, ");
        sbr1.append("tag_name, ");
        sbr1.append("account) ");
        sbr1.append("values (?, ?, ?, ?) ");
        SQLiteStatement i_stmt = database.compileStatement(sbr1.toString());

        for (RtnArticle.ArticleBean.UserDefTagBean rtnBean : rtnBeans) {
            String string = new Gson().toJson(rtnBean);
            String id     = rtnBean.getTag_id();
            String name   = rtnBean.getTag_name();

            {
                u_stmt.clearBindings();
                u_stmt.bindString(1, articleId);
                u_stmt.bindString(2, id);
                u_stmt.bindString(3, DatabaseBase.decryptText(name));
                u_stmt.bindString(4, encAccount);

                u_stmt.bindString(5, encAccount);
                u_stmt.bindString(6, articleId);
                u_stmt.bindString(7, id);

                long ret = u_stmt.executeUpdateDelete();
                String sret = ret + " 1111";

                if (ret == 0) {
                    sret = ret + " 2222";

                    {
                        i_stmt.clearBindings();
                        i_stmt.bindString(1, articleId);
                        i_stmt.bindString(2, id);
                        i_stmt.bindString(3, DatabaseBase.decryptText(name));
                        i_stmt.bindString(4, encAccount);

                        i_stmt.executeInsert();
                    }
                }
            }
        }

        u_stmt.close();
        i_stmt.close();
    }

    /**
     * Deletes one bucket: the rows of the current account whose week flag matches isLatestWeek.
     */
    public void deleteFeatured(Context context, boolean isLatestWeek)
    {
        final String tableName = "FeaturedList";

        {
            StringBuffer sbrD = new StringBuffer();
            sbrD.append("account = " + sqlText(SysPrefer.getEncryptedAccount(context)) + " ");
            sbrD.append("and ");
            sbrD.append("is_latest_week = " + sqlText(DatabaseBase.decryptText(PrefArticleStatus.getDef(isLatestWeek))) + " ");
            database.delete(tableName, sbrD.toString(), null);
        }

    }

    /**
     * Rows are upserted by account, pub_id, article_id and is_latest_week, so the same article can
     * be stored once in each week bucket.
     */
    public synchronized void savePreferArticles(Context context, boolean isLatestWeek, RtnPreferArticle rtnBeans)
    {
        database.beginTransaction();

        try {
            List<RtnPreferArticle.PreferBean> rtnList = rtnBeans.getPrefer();
            for (RtnPreferArticle.PreferBean rtnBean : rtnList) {
                String id               = rtnBean.getPub_id();
                String unit             = rtnBean.getPub_unit();
                String name             = rtnBean.getPub_name();
                rtnBean.getSection();
                String article_id       = rtnBean.getArticle_id();
                String date             = rtnBean.getArticle_date().replace("/", "-");
                String img              = rtnBean.getArticle_image();
                String title            = rtnBean.getArticle_title();
                long lret = 0;

                ContentValues c_values = new ContentValues();
                c_values.put("pub_id",          id);
                c_values.put("pub_unit",        DatabaseBase.decryptText(unit));
                c_values.put("pub_name",        DatabaseBase.decryptText(name));
                c_values.put("article_id",      article_id);
                c_values.put("article_date",    date);
                c_values.put("article_title",   DatabaseBase.decryptText(title));
                c_values.put("article_image",   DatabaseBase.decryptText(img));
                // Stores the week flag in the same form that deleteFeatured and loadPreferArticles
                // match on.
                c_values.put("is_latest_week",  DatabaseBase.decryptText(PrefArticleStatus.getDef(isLatestWeek)));
                c_values.put("account",         SysPrefer.getEncryptedAccount(context));

                {
                    {
                        {
                            StringBuffer sbrU = new StringBuffer();
                            sbrU.append("account = " + sqlText(SysPrefer.getEncryptedAccount(context)) + " ");
                            sbrU.append("and ");
                            sbrU.append("pub_id = " + sqlText(id) + " ");
                            sbrU.append("and ");
                            sbrU.append("article_id = " + sqlText(article_id) + " ");
                            sbrU.append("and ");
                            sbrU.append("is_latest_week = " + sqlText(DatabaseBase.decryptText(PrefArticleStatus.getDef(isLatestWeek))) + " ");
                            lret = database.update("FeaturedList", c_values, sbrU.toString(), null);

                            if (lret == 0) {

                                lret = database.insert("FeaturedList", null, c_values);
                            }
                        }
                    }

                    String s = lret + " pub_id: " + id + ", article_id: " + article_id + ", article_title: " + title;
                }
            }

            database.setTransactionSuccessful();

        } finally {

            database.endTransaction();
        }
    }

    public void loadHotList(Context context, List<HomeItem.HotBean> cursorBeans)
    {
        final String tableName = "HomeHot";

        {
            StringBuffer sbr = new StringBuffer();
            // There is no account filter here, so every HomeHot row is appended to cursorBeans.
            sbr.append("select * from " + tableName + " ");

            {
                String s = sbr + " <<";

                Cursor cursor = rawQuery(sbr.toString(), null);

                // Rows read before an exception stay in cursorBeans, the exception is swallowed,
                // and the cursor is closed in finally. The list is only appended to, never
                // cleared.
                try {

                    if (cursor != null) {

                        while (cursor.moveToNext()) {

                            HomeItem.HotBean cursorBean = new HomeItem.HotBean();
                            cursorBean.setPub_id( getStringColumn(cursor, "pub_id"));
                            cursorBean.setPub_unit( getDecryptedStringColumn(cursor, "pub_unit"));
                            cursorBean.setPub_name( getDecryptedStringColumn(cursor, "pub_name"));
                            cursorBean.setPub_image( getDecryptedStringColumn(cursor, "pub_image"));
                            cursorBean.setArticle_id( getStringColumn(cursor, "article_id"));
                            cursorBean.setArticle_date( getDecryptedStringColumn(cursor, "article_date"));
                            cursorBean.setArticle_title( getDecryptedStringColumn(cursor, "article_title"));
                            cursorBean.setArticle_image( getDecryptedStringColumn(cursor, "article_image"));
                            cursorBean.setArticle_image_blob(getBlobColumn(cursor, "article_image_blob"));
                            // The section text is passed through getDecryptedStringColumn and then
                            // parsed as JSON into SectionBean.
                            cursorBean.setSection(JsonUtil.fromJson(getDecryptedStringColumn(cursor, "section"), HomeItem.HotBean.SectionBean.class));
                            cursorBeans.add(cursorBean);
                        }
                    }

                } catch (Exception e) {
                    String exstring = e + " <<";
                } finally {
                    DatabaseBase.closeCursor(cursor);
                }
            }
        }
    }

    public void loadPreferArticles(Context context, boolean isLatestWeek, int pageIdx, int pageSize, List<PreferArticleItem.PreferBean> cursorBeans)
    {
        final String tableName = "FeaturedList";

        {
            StringBuffer sbr = new StringBuffer();
            sbr.append("select * from ");
            sbr.append(tableName + " ");
            sbr.append("where ");
            // Matches the same account and week flag that savePreferArticles writes.
            sbr.append("account = " + sqlText(SysPrefer.getEncryptedAccount(context)) + " ");
            sbr.append("and ");
            sbr.append("is_latest_week = " + sqlText(DatabaseBase.decryptText(PrefArticleStatus.getDef(isLatestWeek))) + " ");
            // pageIdx is used as a row offset, not a page number: pageIdx 20 with pageSize 10
            // returns rows 21 to 30. With no ORDER BY, rows come in whatever order SQLite returns
            // them.
            sbr.append("limit " + pageSize + " offset " + pageIdx + " ");

            Cursor cursor = rawQuery(sbr.toString(), null);
            if (cursor == null) {
                return;
            }

            {
                String s = sbr + " <<";
                String countText = cursor.getCount() + " <<";

                try {

                    while (cursor.moveToNext()) {

                        PreferArticleItem.PreferBean cursorBean = new PreferArticleItem.PreferBean();
                        cursorBean.setPub_id( getStringColumn(cursor, "pub_id"));
                        cursorBean.setPub_unit( getDecryptedStringColumn(cursor, "pub_unit"));
                        cursorBean.setPub_name( getDecryptedStringColumn(cursor, "pub_name"));
                        cursorBean.setArticle_id( getStringColumn(cursor, "article_id"));
                        cursorBean.setArticle_date( getStringColumn(cursor, "article_date"));
                        cursorBean.setArticle_title( getDecryptedStringColumn(cursor, "article_title"));
                        cursorBean.setArticle_image( getDecryptedStringColumn(cursor, "article_image"));
                        cursorBeans.add(cursorBean);
                    }

                } catch (Exception e) {
                    String exstring = e + " <<";
                } finally {
                    DatabaseBase.closeCursor(cursor);
                }
            }
        }
    }

    /**
     * Same upsert as saveArticleUserTags, keyed by account, article and promo id, and also without
     * a transaction.
     */
    public void saveRelatePromos(Context context, String encAccount, String articleId, List<RtnArticle.ArticleBean.ReleatePromoBean> rtnBeans)
    {
        StringBuffer sbr = new StringBuffer();
        sbr.append("update Article_RelaPromo ");
        sbr.append("set ");
        sbr.append("article_id=?, ");
        sbr.append("promo_id=?, ");
        sbr.append("promo_title=?, ");
        sbr.append("promo_image=?, ");
        sbr.append("account=? ");
        sbr.append("where ");
        sbr.append("account=? ");
        sbr.append("and ");
        sbr.append("article_id=? ");
        sbr.append("and ");
        sbr.append("promo_id=? ");
        SQLiteStatement u_stmt = database.compileStatement(sbr.toString());

        StringBuffer sbr1 = new StringBuffer();
        sbr1.append("insert into Article_RelaPromo( ");
        sbr1.append("article_id, ");
        sbr1.append("promo_id, ");
        sbr1.append("promo_title, ");
        sbr1.append("promo_image, ");
        sbr1.append("account) ");
        sbr1.append("values (?, ?, ?, ?, ?) ");
        SQLiteStatement i_stmt = database.compileStatement(sbr1.toString());

        for (RtnArticle.ArticleBean.ReleatePromoBean rtnBean : rtnBeans) {
            String id = rtnBean.getPromo_id();
            String title = rtnBean.getPromo_title();
            String image = rtnBean.getPromo_image();

            {
                u_stmt.clearBindings();
                u_stmt.bindString(1, articleId);
                u_stmt.bindString(2, id);
                u_stmt.bindString(3, DatabaseBase.decryptText(title));
                u_stmt.bindString(4, DatabaseBase.decryptText(image));
                u_stmt.bindString(5, encAccount);

                u_stmt.bindString(6, encAccount);
                u_stmt.bindString(7, articleId);
                u_stmt.bindString(8, id);

                long ret = u_stmt.executeUpdateDelete();
                sbr.toString();

                if (ret == 0) {
                    sbr1.toString();

                    {
                        i_stmt.clearBindings();
                        i_stmt.bindString(1, articleId);
                        i_stmt.bindString(2, id);
                        i_stmt.bindString(3, DatabaseBase.decryptText(title));
                        i_stmt.bindString(4, DatabaseBase.decryptText(image));
                        i_stmt.bindString(5, encAccount);

                        i_stmt.executeInsert();
                    }
                }
            }
        }

        u_stmt.close();
        i_stmt.close();
    }

    public void loadPromoInfo(Context context, String promoId, CallByRef<String> pubNameRef, CallByRef<String> shareUrlRef, CallByRef<String> promoTitleRef)
    {
        final String tableName = "HomePromoList";

        {
            StringBuffer sbr = new StringBuffer();
            sbr.append("select * from ");
            sbr.append(tableName + " a ");
            sbr.append("where ");
            sbr.append("a.account = " + sqlText(SysPrefer.getEncryptedAccount(context)) + " ");
            sbr.append("and ");
            sbr.append("a.promo_id = " + sqlText(promoId) + " ");
            Cursor cursor = rawQuery(sbr.toString(), null);
            if (cursor == null) {
                return;
            }

            {
                String s = sbr + " <<" + promoId;
                String countText = cursor.getCount() + " <<";

                try {

                    // If several rows match, the last row's values are kept. With no match, the
                    // three references are left unchanged.
                    while (cursor.moveToNext()) {

                        {
                            pubNameRef.set(  getDecryptedStringColumn(cursor, "pub_name"));
                            shareUrlRef.set( getDecryptedStringColumn(cursor, "share_url"));
                            promoTitleRef.set(getDecryptedStringColumn(cursor, "promo_title"));
                        }
                    }

                } catch (Exception e) {
                    String exstring = e + " <<";
                } finally {
                    DatabaseBase.closeCursor(cursor);
                }
            }
        }
    }

    /** scode save */
    public long saveTraceShare(Context context, DeepLinkType deepLinkType, String encSCode)
    {
        {
            StringBuffer sbr = new StringBuffer();
            sbr.append("type: " + deepLinkType.getType() + " id: " + deepLinkType.getId() + "<>" + encSCode + "");
            String s = sbr.toString();
        }

        long lret = 0;
        final String tableName = "TraceShare";

        ContentValues c_values = new ContentValues();
        c_values.put("type_id",         deepLinkType.getId());
        // Only Channel links store a title and an image, and only Promo links store a title. For
        // other types these columns are left out, so an update keeps their stored values.
        if (deepLinkType.getType() == DeepLinkType.Channel.getType()) {
            c_values.put("type_title",  DatabaseBase.decryptText(deepLinkType.getTitle()));
            c_values.put("type_image",  DatabaseBase.decryptText(deepLinkType.getImg()));
        }
        if (deepLinkType.getType() == DeepLinkType.Promo.getType()) {
            c_values.put("type_title",  DatabaseBase.decryptText(deepLinkType.getTitle()));
        }
        c_values.put("scode",           DatabaseBase.decryptText(encSCode));
        c_values.put("type",            deepLinkType.getType());

        {
            StringBuffer sbrU = new StringBuffer();
            // Rows here are keyed by type_id, scode and type only. No account column is written or
            // matched.
            sbrU.append("type_id = " + sqlText(deepLinkType.getId()) + " ");
            sbrU.append("and ");
            sbrU.append("scode = " + sqlText(DatabaseBase.decryptText(encSCode)) + " ");
            sbrU.append("and ");
            // The type is appended unquoted, as a number.
            sbrU.append("type = " + deepLinkType.getType() + " ");

            lret = database.update(tableName, c_values, sbrU.toString(), null);
            String s = lret + " 1";

            if (lret == 0) {
                s = lret + " 2";

                lret = database.insert(tableName, null, c_values);
            }
        }

        // Returns the updated row count when a matching row existed. Otherwise it returns the
        // result of insert, which is the new row id, or -1 on failure.
        return lret;
    }

    /**
     * Removes every related-article row of the current account.
     */
    public void deleteRelatedArticles(Context context)
    {
        final String tableName = "Article_RelaArticle";

        {
            StringBuffer sbrD = new StringBuffer();
            sbrD.append("account = " + sqlText(SysPrefer.getEncryptedAccount(context)) + " ");
            database.delete(tableName, sbrD.toString(), null);
        }
    }

    /**
     * encTagId is compared as given, so it must match the form in which tag_id was stored.
     */
    public void deleteSearchTag(Context context, String encTagId)
    {
        final String tableName = "SearchTag";

        {
            StringBuffer sbrD = new StringBuffer();
            sbrD.append("account = " + sqlText(SysPrefer.getEncryptedAccount(context)) + " ");
            sbrD.append("and ");
            sbrD.append("tag_id = " + sqlText(encTagId) + " ");
            database.delete(tableName, sbrD.toString(), null);
        }
    }

    /**
     * Looks up the free-click flag of one article for the current account.
     */
    public void loadFreeClicked(Context context, String articleId, CallByRef<Boolean> isFreeClicked)
    {
        StringBuffer sbr = new StringBuffer();
        sbr.append("select * from ");
        sbr.append("Article" + " ");
        sbr.append("where ");
        sbr.append("account = " + sqlText(SysPrefer.getEncryptedAccount(context)) + " ");
        sbr.append("and ");
        sbr.append("article_id = " + sqlText(articleId) + " ");

        Cursor cursor = rawQuery(sbr.toString(), null);
        if (cursor == null) { return; }

        {
            String s = sbr + " <<" + articleId;
            String countText = "getCount: " + cursor.getCount() + " <<";

            try {
                // Only the first matching row is read. With no match, isFreeClicked keeps whatever
                // the caller set.
                if (cursor.moveToFirst()) {
                    isFreeClicked.set(parseBooleanText(getDecryptedStringColumn(cursor, "is_free_clicked")));
                }

            } catch (Exception e) {
                String exstring = e + " <<";
            } finally {
                DatabaseBase.closeCursor(cursor);
            }
        }
    }

    public void updateListClickStatus(Context context, String tableName, String encAccount)
    {
        long lret = 0;
        ContentValues c_values = new ContentValues();

        // Only these table names are accepted, because tableName goes into update as a table
        // identifier, which sqlText-style quoting cannot cover. Any other name returns without
        // touching the database.
        switch (tableName) {
            case "HomePromoList"      :
            case "Hot"                :
            case "HomeSectionList"    :
            case "SubsSectionList"    :
            case "CollectList"        :
            case "BuyHisOrderDate"    :
            case "BuyHisPubUnit"      :
            case "BuyHisPubUnitList"  :
            case "Search"             :
            case "SearchTag"          : break;
            default                   : return;
        }

        // Sets the flag to "0" on every row of the account in the chosen table.
        c_values.put("is_list_clicked", "0");
        {
            StringBuffer sbrU = new StringBuffer();
            sbrU.append("account = " + sqlText(encAccount) + " ");
            String s = sbrU.toString();

            lret = database.update(tableName, c_values, s, null);
            s = "updateListClickSta " + lret;
        }
    }
}
