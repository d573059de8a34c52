package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.os.Process;

import app.fragment.DatabaseBase;

import common.json.JsonUtil;
import common.log.Logger;

import com.galdador.oner.config.Init;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.HotTab;
import com.galdador.oner.model.load.HomePromoListItem;
import com.galdador.oner.model.load.HotItem;
import com.galdador.oner.model.load.SubsSectionItem;
import com.galdador.oner.model.load.TraceShareItem;
import com.galdador.oner.model.rtn.RtnHome;
import com.galdador.oner.model.rtn.RtnHomePromoList;
import com.google.gson.Gson;
import com.util.sys.SysPrefer;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

// SQLite-backed cache for home screen content.
// Here: the constructor, a raw query helper, and methods that save, load and clear promo,
// hot list, topic, subscription and search data.
public class HomeCache extends DatabaseBase {
    public HomeCache(Context context) {
        super(context);

        // This raises the priority of whichever thread constructs the cache, and it stays raised
        // after the constructor returns. Later queries run at that priority only when they run on
        // the same thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    /**
     * Returns null when the query throws, so every caller must null-check before moving the
     * cursor. The caller owns the returned cursor and must close it. The lock is this instance,
     * the same one savePromoList and saveChannelSubs use.
     */
    public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            String msg = e + "";
        }
        return cursor;
    }

    /**
     * Stores one HomePromoList row per article. Each row repeats the promo's own fields, because
     * loadPromoArticles reads them back from the last row of a page. An empty article list
     * therefore stores nothing, and the promo fields are lost along with it.
     */
    public synchronized void savePromoList(Context context, RtnHomePromoList rtn) {
        final String promo_id = rtn.getPromo().getPromo_id();
        final String promo_title = rtn.getPromo().getPromo_title();
        final String promo_img = rtn.getPromo().getPromo_img();
        final int promo_point = rtn.getPromo().getPromo_point();
        final boolean promo_is_buy = rtn.getPromo().isPromo_is_buy();
        final String share_url = rtn.getPromo().getShare_url();

        final List<RtnHomePromoList.PromoBean.ArticleBean> articles = rtn.getPromo().getArticle();

        String msg = articles.size() + "<<";

        for (RtnHomePromoList.PromoBean.ArticleBean article : articles) {
            final String pub_id = article.getPub_id();
            final String pub_unit = article.getPub_unit();
            final String pub_name = article.getPub_name();
            final List<RtnHomePromoList.PromoBean.ArticleBean.SectionBean> section = article.getSection();
            final String article_id = article.getArticle_id();
            // Slashes become dashes, so "a/b/c" is stored as "a-b-c". getArticle_date must not
            // return null, or replace throws and the remaining articles are skipped.
            final String article_date = article.getArticle_date().replace("/", "-");
            final String article_image = article.getArticle_image();
            final String article_title = article.getArticle_title();

            ContentValues cv = new ContentValues();

            // Promo
            cv.put("promo_id",          promo_id);
            cv.put("promo_title",       DatabaseBase.decryptText(promo_title));
            cv.put("promo_img",         DatabaseBase.decryptText(promo_img));
            cv.put("promo_point",       DatabaseBase.decryptText(String.valueOf(promo_point)));
            cv.put("promo_is_buy",      DatabaseBase.decryptText(toDbText(promo_is_buy)));
            cv.put("share_url",         DatabaseBase.decryptText(share_url));

            // Article
            cv.put("pub_id",            pub_id);
            cv.put("pub_unit",          DatabaseBase.decryptText(pub_unit));
            cv.put("pub_name",          DatabaseBase.decryptText(pub_name));
            cv.put("article_id",        article_id);
            cv.put("article_date",      article_date);
            cv.put("article_image",     DatabaseBase.decryptText(article_image));
            cv.put("article_title",     DatabaseBase.decryptText(article_title));

            cv.put("section",           DatabaseBase.decryptText(new Gson().toJson(section)));

            cv.put("account",           SysPrefer.getEncryptedAccount(context));

            // The row key is account, promo_id and article_id. Saving the same article again
            // rewrites its row and does not add a new one.
            StringBuffer where = new StringBuffer();
            where.append("account = ? ");
            where.append("and ");
            where.append("promo_id = ? ");
            where.append("and ");
            where.append("article_id = ? ");
            String[] whereArgs = new String[]{
                    String.valueOf(SysPrefer.getEncryptedAccount(context)),
                    String.valueOf(promo_id),
                    String.valueOf(article_id)};

            long row = 0;

            // Update first, insert only when no row matched. An updated row keeps its _id, so it
            // keeps its place in the "order by b._id" paging.
            row = database.update("HomePromoList", cv, where.toString(), whereArgs);

            if (row == 0) {
                row = database.insert("HomePromoList", null, cv);
            }

            msg = row + " " + article_id;
        }
    }

    /**
     * Reads every SubsSection row for the account, whatever page and pageSize are. Rows are
     * appended to the caller's list.
     */
    public void loadSubsSections(Context context, int page, int pageSize, List<SubsSectionItem.DataBean> itemList) {
        StringBuffer query = new StringBuffer();
        query.append("select * from SubsSection ");
        query.append("where ");
        query.append("account = ? ");

        String msg = query + " <<";

        Cursor cursor = rawQuery(query.toString(), new String[]{String.valueOf(SysPrefer.getEncryptedAccount(context))});

        try {
            while (null != cursor && cursor.moveToNext()) {
                SubsSectionItem.DataBean item = new SubsSectionItem.DataBean();

                item.setChannel_id(getStringColumn(cursor,"channel_id"));
                item.setSubs_date(getStringColumn(cursor,"subs_date"));

                item.setChannel_image(getDecryptedStringColumn(cursor,"channel_image"));
                item.setChannel_title(getDecryptedStringColumn(cursor,"channel_title"));

                itemList.add(item);
            }
        } catch (Exception e) {
            msg = e + " <<";
        } finally {
            DatabaseBase.closeCursor(cursor);
        }
    }

    public void clearHomeChannel() {
        String sql = "";
        String[] params = null;
        database.delete("HomeChannel", sql, params);
    }

    public void clearHomeHot() {
        String sql = "";
        String[] params = null;
        database.delete("HomeHot", sql, params);
    }

    public void clearHomePromo() {
        String sql = "";
        String[] params = null;
        database.delete("HomePromo", sql, params);
    }

    public void clearHomeSection() {
        String sql = "";
        String[] params = null;
        database.delete("HomeSection", sql, params);
    }

    public void clearHomeTopic() {
        String sql = "";
        String[] params = null;
        database.delete("HomeTopic", sql, params);
    }

    /**
     * Deleting a table's sqlite_sequence entry restarts its AUTOINCREMENT counter, so new rows
     * begin again at 1. This has no effect on tables without AUTOINCREMENT. The statements run in
     * order, and the first failure skips all later ones; the exception is logged and not rethrown.
     */
    public void clearSequences() {
        String sql = "";

        try {
            sql = "delete from sqlite_sequence where name='Hot'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='Article'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='HomePromoList'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='HomeSectionList'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='HomeChannelSubsList'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='FeaturedList'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='CollectList'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='BuyHisOrderDate'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='BuyHisPubUnit'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='BuyHisPubUnitList'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='RecTopup'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='RecConsume'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='Search'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='SearchTag'";
            database.execSQL(sql);

            // Article_Section
            sql = "delete from sqlite_sequence where name='Article_Section'";
            database.execSQL(sql);

            // Article_UserDefTag
            sql = "delete from sqlite_sequence where name='Article_UserDefTag'";
            database.execSQL(sql);

            // Article_RelaPromo
            sql = "delete from sqlite_sequence where name='Article_RelaPromo'";
            database.execSQL(sql);

            // Article_RelaArticle
            sql = "delete from sqlite_sequence where name='Article_RelaArticle'";
            database.execSQL(sql);

            sql = "delete from sqlite_sequence where name='Reward'";
            database.execSQL(sql);
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * Plain insert with no key check, so saving the same list twice stores every article twice.
     * This differs from savePromoList and saveChannelSubs, which rewrite matching rows.
     */
    public void saveHotBeans(Context context, List<RtnHome.HotBean> beans) {
        for (RtnHome.HotBean bean : beans) {
            final String pub_id = bean.getPub_id();
            final String pub_unit = bean.getPub_unit();
            final String pub_name = bean.getPub_name();
            final String pub_image = bean.getPub_image();
            final List<RtnHome.HotBean.SectionBean> section = bean.getSection();
            final String article_id = bean.getArticle_id();
            final String article_date = bean.getArticle_date().replace("/", "-");
            final String article_title = bean.getArticle_title();
            final String article_image = bean.getArticle_image();

            ContentValues cv = new ContentValues();

            cv.put("pub_id",        pub_id);
            cv.put("pub_unit",      DatabaseBase.decryptText(pub_unit));
            cv.put("pub_name",      DatabaseBase.decryptText(pub_name));
            cv.put("pub_image",     DatabaseBase.decryptText(pub_image));
            cv.put("article_id",    article_id);
            cv.put("article_date",  article_date);
            cv.put("article_title", DatabaseBase.decryptText(article_title));
            cv.put("article_image", DatabaseBase.decryptText(article_image));

            // Sections are stored as one JSON text column. loadPromoArticles parses this JSON back
            // with JsonUtil.parseList.
            cv.put("section",       DatabaseBase.decryptText(new Gson().toJson(section)));

            cv.put("account",       SysPrefer.getEncryptedAccount(context));

            long rowid = database.insert("HomeHot", null, cv);

            String msg = rowid + " " + article_id;
        }
    }

    /**
     * Plain insert as well, so repeated saves duplicate promos.
     */
    public void savePromoBeans(Context context, List<RtnHome.PromoBean> beans) {
        for (RtnHome.PromoBean bean : beans) {
            final String promo_id = bean.getPromo_id();
            final String promo_title = bean.getPromo_title();
            final String promo_image = bean.getPromo_image();

            ContentValues cv = new ContentValues();

            cv.put("promo_id",      promo_id);
            cv.put("promo_title",   DatabaseBase.decryptText(promo_title));
            cv.put("promo_img",     DatabaseBase.decryptText(promo_image));
            cv.put("account",       SysPrefer.getEncryptedAccount(context));

            long rowid = database.insert("HomePromo", null, cv);

            String msg = rowid + " " + promo_id;
        }
    }

    public void saveTopicBeans(Context context, List<RtnHome.TopicBean> beans) {
        for (RtnHome.TopicBean bean : beans) {
            final String pub_id = bean.getPub_id();
            final String pub_unit = bean.getPub_unit();
            final String pub_name = bean.getPub_name();
            final String pub_image = bean.getPub_image();
            final List<RtnHome.TopicBean.SectionBean> section = bean.getSection();
            final String article_id = bean.getArticle_id();
            final String article_date = bean.getArticle_date().replace("/", "-");
            final String article_title = bean.getArticle_title();
            final String article_image = bean.getArticle_image();

            ContentValues cv = new ContentValues();

            cv.put("pub_id", pub_id);
            cv.put("pub_unit", DatabaseBase.decryptText(pub_unit));
            cv.put("pub_name", DatabaseBase.decryptText(pub_name));
            cv.put("pub_image", DatabaseBase.decryptText(pub_image));
            cv.put("article_id", article_id);
            cv.put("article_date", article_date);
            cv.put("article_title", DatabaseBase.decryptText(article_title));
            cv.put("article_image", DatabaseBase.decryptText(article_image));

            // Only here is a null section list skipped. The column is then left out of the insert
            // and gets the table's default.
            if(null!=section) {
                cv.put("section", DatabaseBase.decryptText(new Gson().toJson(section)));
            }

            cv.put("account",       SysPrefer.getEncryptedAccount(context));

            long rowid = database.insert("HomeTopic", null, cv);

            String msg = rowid + " " + article_id;
        }
    }

    /**
     * Deletes only the current account's SubsSection rows; other accounts keep theirs.
     */
    public void clearSubsSection(Context context) {
        StringBuffer where = new StringBuffer();

        where.append("account = ? ");

        database.delete("SubsSection", where.toString(), new String[]{String.valueOf(SysPrefer.getEncryptedAccount(context))});
    }

    /**
     * The key is account, channel_id and article_id, and every row of one call shares the passed
     * channel_id. Unlike the other savers, article_date keeps its slashes.
     */
    private synchronized void saveChannelSubs(Context context, String account, String channel_id, List<RtnHome.ChannelBean.SubsBean> subs) {
        for (RtnHome.ChannelBean.SubsBean item : subs) {
            final String pub_id = item.getPub_id();
            final String pub_unit = item.getPub_unit();
            final String pub_name = item.getPub_name();
            final String _channel_id = channel_id;
            final String _channel_title = item.getChannel_title();
            final String article_id = item.getArticle_id();
            final String article_date = item.getArticle_date();
            final String article_image = item.getArticle_image();
            final String article_title = item.getArticle_title();

            ContentValues cv = new ContentValues();

            cv.put("pub_id", pub_id);
            cv.put("pub_unit", DatabaseBase.decryptText(pub_unit));
            cv.put("pub_name", DatabaseBase.decryptText(pub_name));
            cv.put("channel_id", _channel_id);
            cv.put("channel_title", DatabaseBase.decryptText(_channel_title));
            cv.put("article_id", article_id);
            cv.put("article_date", DatabaseBase.decryptText(article_date));
            cv.put("article_image", DatabaseBase.decryptText(article_image));
            cv.put("article_title", DatabaseBase.decryptText(article_title));

            cv.put("account", account);

            StringBuffer where = new StringBuffer();
            where.append("account = ? ");
            where.append("and ");
            where.append("channel_id = ? ");
            where.append("and ");
            where.append("article_id = ? ");
            String[] whereArgs = new String[]{
                    String.valueOf(account),
                    String.valueOf(_channel_id),
                    String.valueOf(article_id)};

            String sql = where.toString();

            long row = 0;

            // Update-then-insert, as in savePromoList. A re-saved article keeps its _id.
            row = database.update("HomeChannelSubsList", cv, where.toString(), whereArgs);

            if (row == 0) {
                row = database.insert("HomeChannelSubsList", null, cv);
            }
        }
    }

    /**
     * Only updates existing Article rows for this account. An article with no row is not inserted,
     * and the returned count is then 0.
     */
    public void markFreeClicked(Context context, String article_id) {
        ContentValues cv = new ContentValues();

        cv.put("is_free_clicked", "1");

        StringBuffer where = new StringBuffer();
        where.append("account = ? ");
        where.append("and ");
        where.append("article_id = ? ");
        String sql = where.toString();
        String[] whereArgs = new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(context)),
                String.valueOf(article_id)};

        long row = database.update("Article", cv, where.toString(), whereArgs);

        String msg = "updateArticleClickSta " + row;
    }

    /**
     * Appends to the caller's list without clearing it. If the query fails, the list is left as it
     * was. If a row fails, the rows read before it stay in the list.
     */
    public void loadMonthHot(Context context, List<HotItem.MonthBean> beans) {
        StringBuffer query = new StringBuffer();

        // Unlike is_list_clicked, which is a stored column, this flag is computed from ListClicked
        // on every load. The alias comes from Init.allListClickedKey and is read back under the
        // same name below.
        query.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
        query.append("Hot b ");
        query.append("left join ");
        query.append("ListClicked c ");
        query.append("on ");
        query.append("c.pub_id=b.pub_id ");
        query.append("and ");
        query.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
        query.append("and ");
        query.append("c.account=b.account ");
        query.append("where ");
        // The tab value comes from the HotTab enum and is concatenated rather than bound. Only the
        // account is a query argument.
        query.append("hot_tab = " + HotTab.MONTH.getVal() + " ");
        query.append("and ");
        query.append("b.account = ? ");

        String msg = query + " <<";

        Cursor cursor = rawQuery(query.toString(), new String[]{String.valueOf(SysPrefer.getEncryptedAccount(context))});

        try {
            while (null != cursor && cursor.moveToNext()) {
                HotItem.MonthBean bean = new HotItem.MonthBean();

                bean.setPub_id(getStringColumn(cursor,"pub_id"));
                bean.setPub_unit(getStringColumn(cursor, "pub_unit"));
                bean.setPub_name(getStringColumn(cursor, "pub_name"));

                bean.setArticle_id(getStringColumn(cursor, "article_id"));
                bean.setArticle_date(getStringColumn(cursor, "article_date"));
                bean.setArticle_title(getDecryptedStringColumn(cursor, "article_title"));
                bean.setArticle_image(getDecryptedStringColumn(cursor, "article_image"));
                bean.setArticle_image_blob(getBlobColumn(cursor, "article_image_blob"));

                // Sections are not read back for hot items; every bean gets a new empty list.
                bean.setSection(new ArrayList<>());

                bean.setIs_list_clicked(parseBooleanText(getStringColumn(cursor, "is_list_clicked")));
                bean.setAll_list_clicked(parseBooleanText(getStringColumn(cursor, Init.allListClickedKey)));

                beans.add(bean);
            }
        } catch (Exception e) {
            msg = e + " <<";
        } finally {
            DatabaseBase.closeCursor(cursor);
        }
    }

    /**
     * Deletes all Hot rows for the account, across every tab: day, week and month.
     */
    public void clearHot(Context context) {
        StringBuffer where = new StringBuffer();

        where.append("account = ? ");

        String msg = where.toString();

        database.delete("Hot", where.toString(), new String[]{String.valueOf(SysPrefer.getEncryptedAccount(context))});
    }

    // TraceShare
    public void loadTraceShares(Context context, List<TraceShareItem> itemList) {
        StringBuffer query = new StringBuffer();
        query.append("select * from TraceShare ");

        String msg = query + " <<";

        Cursor cursor = rawQuery(query.toString(), null);

        try {
            while (null != cursor && cursor.moveToNext()) {
                // Article is the fallback when the stored type matches none of the cases, and it
                // then has no id set.
                DeepLinkType type = DeepLinkType.Article;

                int dbType = getIntColumn(cursor,"type");
                String dbId = getStringColumn(cursor,"type_id");
                String dbTitle = getDecryptedStringColumn(cursor, "type_title");
                String dbImg = getDecryptedStringColumn(cursor, "type_image");

                // If getDeepLinkType returns null, the switch throws. The catch below then stops
                // reading, and items already added stay in the list.
                switch (DeepLinkType.getDeepLinkType(dbType)) {
                    case Article:   type = DeepLinkType.Article.setId(dbId); break;
                    case Promo:     type = DeepLinkType.Promo.setId(dbId).setTitle(dbTitle); break;
                    case Channel:   type = DeepLinkType.Channel.setId(dbId).setTitle(dbTitle).setImg(dbImg); break;
                }

                TraceShareItem item = new TraceShareItem();
                item.setDeepLinkType(type);
                item.setScode(getDecryptedStringColumn(cursor,"scode"));

                itemList.add(item);
            }
        } catch (Exception e) {
            msg = e + " <<";
        } finally {
            DatabaseBase.closeCursor(cursor);
        }
    }

    /**
     * A null rtn deletes every HomePromoList row for the account. Otherwise the delete is narrowed
     * to the promo's id.
     */
    public void clearPromoList(Context context, RtnHomePromoList rtn) {
        StringBuffer where = new StringBuffer();
        List<String> whereArgs = new ArrayList<>();
        where.append("account = ? ");
        whereArgs.add(String.valueOf(SysPrefer.getEncryptedAccount(context)));

        if (null == rtn) {
            database.delete("HomePromoList", where.toString(), whereArgs.toArray(new String[0]));
            return;
        }

        try {
            // If getPromo() throws, neither the promo_id clause nor its argument is added. The
            // delete below then removes all of the account's rows. Clause and argument are
            // appended together so that their counts stay equal.
            final String promo_id = rtn.getPromo().getPromo_id();
            where.append("and ");
            where.append("promo_id = ? ");
            // String.valueOf turns a null id into the text "null". That binds as a literal and
            // only matches rows holding that text.
            whereArgs.add(String.valueOf(promo_id));

        } catch (Exception e) {
            Logger.error(e, "");
        }

        database.delete("HomePromoList", where.toString(), whereArgs.toArray(new String[0]));
    }

    public void loadWeekHot(Context context, List<HotItem.WeekBean> beans) {
        StringBuffer query = new StringBuffer();

        query.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
        query.append("Hot b ");
        query.append("left join ");
        query.append("ListClicked c ");
        query.append("on ");
        query.append("c.pub_id=b.pub_id ");
        query.append("and ");
        query.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
        query.append("and ");
        query.append("c.account=b.account ");
        query.append("where ");
        query.append("hot_tab = " + HotTab.WEEK.getVal() + " ");
        query.append("and ");
        query.append("b.account = ? ");

        String msg = query + " <<";

        // This loop has no null check of its own, so a failed query throws here. The catch below
        // handles it and the list stays as it was.
        Cursor cursor = rawQuery(query.toString(), new String[]{String.valueOf(SysPrefer.getEncryptedAccount(context))});
        Logger.logCursor(cursor, new StringBuilder(), " <<");

        try {
            while (cursor.moveToNext()) {
                msg = getStringColumn(cursor, "article_id") + " <<";

                HotItem.WeekBean bean = new HotItem.WeekBean();

                bean.setPub_id(getStringColumn(cursor,"pub_id"));
                bean.setPub_unit(getStringColumn(cursor, "pub_unit"));
                bean.setPub_name(getStringColumn(cursor, "pub_name"));

                bean.setArticle_id(getStringColumn(cursor, "article_id"));
                bean.setArticle_date(getStringColumn(cursor, "article_date"));
                bean.setArticle_title(getDecryptedStringColumn(cursor, "article_title"));
                bean.setArticle_image(getDecryptedStringColumn(cursor, "article_image"));
                bean.setArticle_image_blob(getBlobColumn(cursor, "article_image_blob"));

                bean.setSection(new ArrayList<>());

                bean.setIs_list_clicked(parseBooleanText(getStringColumn(cursor, "is_list_clicked")));
                bean.setAll_list_clicked(parseBooleanText(getStringColumn(cursor, Init.allListClickedKey)));

                beans.add(bean);
            }
        } catch (Exception e) {
            msg = e + " <<";
        } finally {
            DatabaseBase.closeCursor(cursor);
        }
    }

    public void loadDayHot(Context context, List<HotItem.DayBean> beans) {
        StringBuffer query = new StringBuffer();

        query.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
        query.append("Hot b ");
        query.append("left join ");
        query.append("ListClicked c ");
        query.append("on ");
        query.append("c.pub_id=b.pub_id ");
        query.append("and ");
        query.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
        query.append("and ");
        query.append("c.account=b.account ");
        query.append("where ");
        query.append("hot_tab = " + HotTab.DAY.getVal() + " ");
        query.append("and ");
        query.append("b.account = ? ");

        String msg = query + " <<";

        Cursor cursor = rawQuery(query.toString(), new String[]{String.valueOf(SysPrefer.getEncryptedAccount(context))});

        try {
            while (null != cursor && cursor.moveToNext()) {
                HotItem.DayBean bean = new HotItem.DayBean();

                bean.setPub_id(getStringColumn(cursor,"pub_id"));
                bean.setPub_unit(getStringColumn(cursor, "pub_unit"));
                bean.setPub_name(getStringColumn(cursor, "pub_name"));

                bean.setArticle_id(getStringColumn(cursor, "article_id"));
                bean.setArticle_date(getStringColumn(cursor, "article_date"));
                bean.setArticle_title(getDecryptedStringColumn(cursor, "article_title"));
                bean.setArticle_image(getDecryptedStringColumn(cursor, "article_image"));
                bean.setArticle_image_blob(getBlobColumn(cursor, "article_image_blob"));

                bean.setSection(new ArrayList<>());

                bean.setIs_list_clicked(parseBooleanText(getStringColumn(cursor, "is_list_clicked")));
                bean.setAll_list_clicked(parseBooleanText(getStringColumn(cursor, Init.allListClickedKey)));

                beans.add(bean);
            }
        } catch (Exception e) {
            msg = e + " <<";
        } finally {
            DatabaseBase.closeCursor(cursor);
        }
    }

    /**
     * Reads one page of a promo's articles in insertion order. The page's articles and promo
     * fields go into promoItemBean. An empty page or a failed query leaves promoItemBean
     * untouched.
     */
    public void loadPromoArticles(Context context, String promo_id, int offset, int pageSize, HomePromoListItem.PromoBean promoItemBean) {
        StringBuffer query = new StringBuffer();

        // The left join keeps every article. The CASE turns "a ListClicked row exists" into 1, and
        // "none exists" into 0. If ListClicked holds several matching rows, the article appears
        // once per match.
        query.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
        query.append("HomePromoList b ");
        query.append("left join ");
        query.append("ListClicked c ");
        query.append("on ");
        query.append("c.pub_id=b.pub_id ");
        query.append("and ");
        // This matches ListClicked on the part of article_id before the first dash, so "123-4"
        // matches "123". An id with no dash gives instr 0, and substr(id, 1, -1) then yields no
        // characters, so that article is never flagged.
        query.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
        query.append("and ");
        query.append("c.account=b.account ");
        query.append("where ");
        query.append("b.account = ? ");
        query.append("and ");
        query.append("b.promo_id = ? ");
        query.append("order by b._id asc ");
        // pageSize and offset are ints concatenated into the SQL rather than bound. In SQLite a
        // negative limit means no upper bound, so pageSize -1 returns every remaining row.
        query.append("limit " + pageSize + " offset " + offset + " ");

        String msg = query + " <<";

        Cursor cursor = rawQuery(query.toString(), new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(context)),
                String.valueOf(promo_id)});
        if (null == cursor) {
            return;
        }

        Logger.logCursor(cursor, new StringBuilder(), " <<");

        try {
            List<HomePromoListItem.PromoBean.ArticleBean> items = new ArrayList<>();

            while (cursor.moveToNext()) {
                HomePromoListItem.PromoBean.ArticleBean item = new HomePromoListItem.PromoBean.ArticleBean();

                item.setPub_id(getStringColumn(cursor, "pub_id"));
                item.setPub_unit(getDecryptedStringColumn(cursor, "pub_unit"));
                item.setPub_name(getDecryptedStringColumn(cursor, "pub_name"));

                item.setArticle_id(getStringColumn(cursor, "article_id"));
                item.setArticle_date(getStringColumn(cursor, "article_date"));
                item.setArticle_title(getDecryptedStringColumn(cursor, "article_title"));
                item.setArticle_image(getDecryptedStringColumn(cursor, "article_image"));

                item.setIs_list_clicked(parseBooleanText(getStringColumn(cursor, "is_list_clicked")));
                item.setAll_list_clicked(parseBooleanText(getStringColumn(cursor, Init.allListClickedKey)));

                item.setSection(JsonUtil.parseList(getDecryptedStringColumn(cursor, "section"), HomePromoListItem.PromoBean.ArticleBean.SectionBean.class));

                items.add(item);

                // The promo's own fields are read from the last row of the page
                if (cursor.isLast()) {
                    promoItemBean.setPromo_id(getStringColumn(cursor, "promo_id"));
                    promoItemBean.setPromo_img(getDecryptedStringColumn(cursor, "promo_img"));
                    // promo_point was stored as text, so it is parsed back, with a fallback of 0.
                    promoItemBean.setPromo_point(parseIntOrZero(getDecryptedStringColumn(cursor, "promo_point")));
                    promoItemBean.setPromo_is_buy(parseBooleanText(getDecryptedStringColumn(cursor, "promo_is_buy")));
                    promoItemBean.setShare_url(getDecryptedStringColumn(cursor, "share_url"));

                    msg = "last article: " + new Gson().toJson(items);

                    promoItemBean.setArticle(items);
                }
            }
        } catch (Exception e) {
            msg = e + "";
        } finally {
            DatabaseBase.closeCursor(cursor);
        }
    }

    /**
     * Deletes only the current account's Search rows.
     */
    public void clearSearch(Context context) {
        StringBuffer where = new StringBuffer();

        where.append("account = ? ");

        database.delete("Search", where.toString(), new String[]{String.valueOf(SysPrefer.getEncryptedAccount(context))});
    }
}
