/*
 * Caches server responses in a SQLCipher database reached through the inherited database field:
 * home promos, hot lists, sections, subscriptions, articles, collects, buy history, top-ups,
 * consumption, search results and rewards. Save methods map each response bean to ContentValues or
 * bound statements and mostly upsert, trying an update keyed on account plus the row's ids and
 * inserting only when zero rows changed; many wrap the loop in a transaction. Load methods build
 * SQL, run it through rawQuery, which returns null instead of throwing, and fill caller-supplied
 * lists or CallByRef holders. When a row fails, the loaders keep the rows they read before it.
 * Most list loads left-join ListClicked on pub_id, account and the article id part before the
 * first '-' to compute an all-list-clicked flag. Nearly every row is scoped to the string from
 * SysPrefer.getEncryptedAccount, so most clears and loads touch only the current account's rows.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Process;

import app.common.AppUtils;
import app.common.AuthCodeUtil;
import app.fragment.DatabaseBase;
import app.util.text.TextBuffers;

import common.json.JsonUtil;
import common.log.Logger;

import com.galdador.oner.config.Init;
import com.galdador.oner.enums.BuyStatus;
import com.galdador.oner.enums.CollectAct;
import com.galdador.oner.enums.CollectUpdateSta;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.HotTab;
import com.galdador.oner.enums.PrefArticleStatus;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.model.BackupItem;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.BuyHisOrderDateItem;
import com.galdador.oner.model.load.BuyHisPubUnitItem;
import com.galdador.oner.model.load.BuyHisPubUnitListItem;
import com.galdador.oner.model.load.CollectRestoreItem;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.load.HomePromoListItem;
import com.galdador.oner.model.load.HomeSectionListItem;
import com.galdador.oner.model.load.HotItem;
import com.galdador.oner.model.load.PreferArticleItem;
import com.galdador.oner.model.load.RecConsumeItem;
import com.galdador.oner.model.load.RecTopupItem;
import com.galdador.oner.model.load.RewardHisItem;
import com.galdador.oner.model.load.SearchRstItem;
import com.galdador.oner.model.load.SectionItem;
import com.galdador.oner.model.load.SubsSectionItem;
import com.galdador.oner.model.load.SubsSectionListItem;
import com.galdador.oner.model.load.TraceShareItem;
import com.galdador.oner.model.rtn.RtnArticle;
import com.galdador.oner.model.rtn.RtnBuyHis_orderDate;
import com.galdador.oner.model.rtn.RtnBuyHis_pubUnit;
import com.galdador.oner.model.rtn.RtnBuyHis_pubUnit_list;
import com.galdador.oner.model.rtn.RtnCollectRestore;
import com.galdador.oner.model.rtn.RtnHomePromoList;
import com.galdador.oner.model.rtn.RtnHomeSectionList;
import com.galdador.oner.model.rtn.RtnHot;
import com.galdador.oner.model.rtn.RtnPreferArticle;
import com.galdador.oner.model.rtn.RtnRecConsume;
import com.galdador.oner.model.rtn.RtnRecTopup;
import com.galdador.oner.model.rtn.RtnRewardHis;
import com.galdador.oner.model.rtn.RtnSearchRst;
import com.galdador.oner.model.rtn.RtnSrchTagRst;
import com.galdador.oner.model.rtn.RtnSubsSection;
import com.galdador.oner.model.rtn.RtnSubsSectionList;
import com.google.gson.Gson;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.TimeUtil;
import com.util.sys.SysPrefer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteStatement;

// SQLite-backed cache for home screen content.
// Here: the constructor, a raw query helper, and methods that save, load and clear promo,
// hot list, topic, subscription and search data.
public class HomeCache extends DatabaseBase {
    /**
     * Hands the context to DatabaseBase, which provides the database field every method here uses,
     * then raises the priority of the thread running the constructor. Process.setThreadPriority
     * with one argument changes the calling thread, so whichever thread creates the cache keeps
     * THREAD_PRIORITY_URGENT_AUDIO afterwards.
     */
    public HomeCache(Context context) {
        super(context);

        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    /**
     * Synchronized wrapper over database.rawQuery that turns any exception into a null return, so
     * a malformed query never throws from here. Every caller must test the cursor for null before
     * moving it and close a non-null cursor through closeCursor when done. The lock is released
     * when the cursor is returned, not when the caller finishes iterating it.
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
     * Stores one HomePromoList row per article of the response and copies the promo-level fields
     * (id, title, image, point, bought flag, share URL) onto every row. Because each row carries
     * them, loadPromoArticles can read the promo from the last row of any page and loadPromoInfo
     * from any matching row. Rows are upserted on account, promo_id and article_id, so saving the
     * same promo again rewrites its rows instead of adding copies. Articles dropped from the
     * response keep their old rows until clearPromoList runs.
     */
    public synchronized void savePromoList(Context context, RtnHomePromoList rtn) {
        final String promo_id = rtn.getPromo().getPromo_id();
        final String promo_title = rtn.getPromo().getPromo_title();
        final String promo_img = rtn.getPromo().getPromo_img();
        final int promo_point = rtn.getPromo().getPromo_point();
        final boolean promo_is_buy = rtn.getPromo().isPromo_is_buy();
        final String share_url = rtn.getPromo().getShare_url();

        // rtn.getPromo() is called for every field above and again here; a response without a
        // promo object throws NullPointerException before any row is written.
        final List<RtnHomePromoList.PromoBean.ArticleBean> articles = rtn.getPromo().getArticle();

        String msg = articles.size() + "<<";

        for (RtnHomePromoList.PromoBean.ArticleBean article : articles) {
            final String pub_id = article.getPub_id();
            final String pub_unit = article.getPub_unit();
            final String pub_name = article.getPub_name();
            final List<RtnHomePromoList.PromoBean.ArticleBean.SectionBean> section = article.getSection();
            final String article_id = article.getArticle_id();
            // Slashes in the date become dashes, so a yyyy/MM/dd value becomes yyyy-MM-dd, the
            // form SQLite date functions parse; the buy-history, top-up and collect loaders sort
            // such columns with strftime. A null article date throws here and ends the loop, and
            // the articles already saved stay saved because there is no transaction.
            final String article_date = article.getArticle_date().replace("/", "-");
            final String article_image = article.getArticle_image();
            final String article_title = article.getArticle_title();

            ContentValues cv = new ContentValues();

            // Promo
            cv.put("promo_id",          promo_id);
            cv.put("promo_title",       DatabaseBase.decryptText(promo_title));
            cv.put("promo_img",         DatabaseBase.decryptText(promo_img));
            // The int point is turned into text before decryptText, and loadPromoArticles turns it
            // back with parseIntOrZero, so a point of 30 is written from the string "30" and read
            // back as 30.
            cv.put("promo_point",       DatabaseBase.decryptText(String.valueOf(promo_point)));
            // The boolean goes through toDbText before storage; loadPromoArticles reverses it with
            // parseBooleanText on the same column.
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

            // The section list is serialized with Gson into a JSON array string and kept in one
            // column; loadPromoArticles parses it back with JsonUtil.parseList into SectionBean
            // objects. A null section list serializes as the JSON text null.
            cv.put("section",           DatabaseBase.decryptText(new Gson().toJson(section)));

            // The account column and the first where argument both come from
            // SysPrefer.getEncryptedAccount, so the update matches exactly the rows an earlier
            // save inserted for this account.
            cv.put("account",           SysPrefer.getEncryptedAccount(context));

            StringBuffer where = new StringBuffer();
            where.append("account = ? ");
            where.append("and ");
            where.append("promo_id = ? ");
            where.append("and ");
            where.append("article_id = ? ");
            // String.valueOf turns a null id into the text "null", so a missing promo or article
            // id still forms a where argument instead of throwing.
            String[] whereArgs = new String[]{
                    String.valueOf(SysPrefer.getEncryptedAccount(context)),
                    String.valueOf(promo_id),
                    String.valueOf(article_id)};

            long row = 0;

            row = database.update("HomePromoList", cv, where.toString(), whereArgs);

            // update returns how many rows changed. Zero means this account has no row for this
            // promo and article yet, so the same ContentValues are inserted. A repeated save
            // therefore keeps one row per key and keeps its _id, which preserves the order
            // loadPromoArticles pages by.
            if (row == 0) {
                row = database.insert("HomePromoList", null, cv);
            }

            msg = row + " " + article_id;
        }
    }

    /**
     * Appends every SubsSection row of the current account to itemList in table order, one
     * DataBean per row. channel_id and subs_date are read with getStringColumn, and image and
     * title with getDecryptedStringColumn.
     */
    public void loadSubsSections(Context context, int page, int pageSize, List<SubsSectionItem.DataBean> itemList) {
        StringBuffer query = new StringBuffer();
        query.append("select * from SubsSection ");
        query.append("where ");
        query.append("account = ? ");

        String msg = query + " <<";

        Cursor cursor = rawQuery(query.toString(), new String[]{String.valueOf(SysPrefer.getEncryptedAccount(context))});

        try {
            // Testing the cursor for null in the loop condition means a failed query adds nothing
            // and falls through to finally; an exception while reading a row stops the loop but
            // keeps the items already appended.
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

    /**
     * Passes an empty where clause and no arguments to delete, so every HomeChannel row goes,
     * whatever its account. saveHomeChannels only inserts channel rows, so this clear must run
     * before a fresh save, or loadChannels returns each channel once per save.
     */
    public void clearHomeChannel() {
        String sql = "";
        String[] params = null;
        database.delete("HomeChannel", sql, params);
    }

    /**
     * Same unscoped delete for HomeHot. saveHotBeans is insert-only, so without this clear,
     * repeated saves make loadHotList return duplicate hot items.
     */
    public void clearHomeHot() {
        String sql = "";
        String[] params = null;
        database.delete("HomeHot", sql, params);
    }

    /**
     * Unscoped delete for HomePromo; savePromoBeans also only inserts, and both loadHomePromos
     * overloads read every row of this table.
     */
    public void clearHomePromo() {
        String sql = "";
        String[] params = null;
        database.delete("HomePromo", sql, params);
    }

    /**
     * Unscoped delete for HomeSection, the table that saveHomeSectionInfo upserts by section_id
     * alone and loadSections reads in full.
     */
    public void clearHomeSection() {
        String sql = "";
        String[] params = null;
        database.delete("HomeSection", sql, params);
    }

    /**
     * Unscoped delete for HomeTopic; saveTopicBeans only inserts and loadHomeTopics reads all
     * rows, so this keeps one copy per topic between saves.
     */
    public void clearHomeTopic() {
        String sql = "";
        String[] params = null;
        database.delete("HomeTopic", sql, params);
    }

    /**
     * Removes the sqlite_sequence entries of the listed cache tables. For a table declared
     * AUTOINCREMENT, SQLite records its largest issued rowid there, and dropping the entry lets
     * ids be reused. Once the table itself is empty, the next row gets _id 1 again. This matters
     * to loadPromoArticles and the paged loadHomePromos, which order by _id.
     */
    public void clearSequences() {
        String sql = "";

        try {
            // All statements share one try. If any execSQL throws, for example because
            // sqlite_sequence does not exist when no table uses AUTOINCREMENT, the catch logs it
            // and every later table in the list keeps its counter.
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
     * Inserts one HomeHot row per bean with no lookup for an existing row, so the caller must run
     * clearHomeHot first to avoid duplicates. Publication and article text fields go through
     * decryptText, while ids and the dash-normalized date are stored as given. The section list is
     * stored as Gson JSON, which loadHotList parses back with fromJson.
     */
    public void saveHotBeans(Context context, List<HomeItem.HotBean> beans) {
        for (HomeItem.HotBean bean : beans) {
            final String pub_id = bean.getPub_id();
            final String pub_unit = bean.getPub_unit();
            final String pub_name = bean.getPub_name();
            final String pub_image = bean.getPub_image();
            final List<HomeItem.HotBean.SectionBean> section = bean.getSection();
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

            cv.put("section",       DatabaseBase.decryptText(new Gson().toJson(section)));

            cv.put("account",       SysPrefer.getEncryptedAccount(context));

            // insert returns the new row id, or -1 when the row is rejected; a rejected bean does
            // not stop the loop, and later beans are still inserted.
            long rowid = database.insert("HomeHot", null, cv);

            String msg = rowid + " " + article_id;
        }
    }

    /**
     * Inserts one HomePromo row per bean, again without an existing-row check, so clearHomePromo
     * must come first. The bean's promo_image value goes into the column named promo_img, which
     * both loadHomePromos overloads read back into setPromo_image.
     */
    public void savePromoBeans(Context context, List<HomeItem.PromoBean> beans) {
        for (HomeItem.PromoBean bean : beans) {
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

    /**
     * Same insert-only pattern as saveHotBeans, into HomeTopic. Unlike the hot save, a null
     * section list is skipped instead of serialized, so such rows keep the column's table default,
     * and loadHomeTopics hands that value to fromJson.
     */
    public void saveTopicBeans(Context context, List<HomeItem.TopicBean> beans) {
        for (HomeItem.TopicBean bean : beans) {
            final String pub_id = bean.getPub_id();
            final String pub_unit = bean.getPub_unit();
            final String pub_name = bean.getPub_name();
            final String pub_image = bean.getPub_image();
            final List<HomeItem.TopicBean.SectionBean> section = bean.getSection();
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

            // When section is null, no section key is put at all, as opposed to the JSON text null
            // that Gson would produce.
            if(null!=section) {
                cv.put("section", DatabaseBase.decryptText(new Gson().toJson(section)));
            }

            cv.put("account",       SysPrefer.getEncryptedAccount(context));

            long rowid = database.insert("HomeTopic", null, cv);

            String msg = rowid + " " + article_id;
        }
    }

    /**
     * Deletes only the current account's SubsSection rows and leaves other accounts' subscriptions
     * in place; saveSubsSection then refills them by upsert.
     */
    public void clearSubsSection(Context context) {
        StringBuffer where = new StringBuffer();

        where.append("account = ? ");

        database.delete("SubsSection", where.toString(), new String[]{String.valueOf(SysPrefer.getEncryptedAccount(context))});
    }

    /**
     * Writes the article rows of one channel into HomeChannelSubsList. saveHomeChannels calls
     * deleteSubsChannels for the same account and channel first, so the update below normally
     * changes nothing and each article is inserted fresh. The account arrives as a parameter, so
     * every row of one saveHomeChannels call carries the same value.
     */
    private synchronized void saveChannelSubs(Context context, String account, String channel_id, List<HomeItem.ChannelBean.SubsBean> subs) {
        for (HomeItem.ChannelBean.SubsBean item : subs) {
            final String pub_id = item.getPub_id();
            final String pub_unit = item.getPub_unit();
            final String pub_name = item.getPub_name();
            // The channel id comes from the parent channel passed in, not from the sub-bean, so
            // every row of this call belongs to the channel the caller just cleared.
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
            // Here the article date is neither dash-normalized nor stored as given: it passes
            // through decryptText, and loadChannelSubs reads it back with
            // getDecryptedStringColumn.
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

            // Upsert keyed on account, channel_id and article_id; an article listed twice in the
            // same channel ends as one row holding the later values.
            row = database.update("HomeChannelSubsList", cv, where.toString(), whereArgs);

            if (row == 0) {
                row = database.insert("HomeChannelSubsList", null, cv);
            }
        }
    }

    /**
     * Sets is_free_clicked to "1" on the cached Article row of this account and article. It only
     * updates: when the article has not been saved through saveArticle yet, zero rows change and
     * nothing records the click. loadFreeClicked reads this column back.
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
     * Fills beans with the month tab of the Hot table for the current account. Each Hot row is
     * left-joined to ListClicked, and the CASE gives 1 when a ListClicked row shares the pub_id,
     * the account and the part of article_id before the first '-', otherwise 0. The result appears
     * under the column name Init.allListClickedKey.
     */
    public void loadMonthHot(Context context, List<HotItem.MonthBean> beans) {
        StringBuffer query = new StringBuffer();

        query.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
        query.append("Hot b ");
        query.append("left join ");
        query.append("ListClicked c ");
        query.append("on ");
        query.append("c.pub_id=b.pub_id ");
        query.append("and ");
        // substr(id, 1, instr(id, '-') - 1) keeps the text before the first dash. For "123-4",
        // instr gives 4, the length is 3 and the prefix is "123", which is what updateListClicked
        // stores as ListClicked.article_id. An id with no dash gives instr 0 and length -1, and
        // substr then returns no characters.
        query.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
        query.append("and ");
        query.append("c.account=b.account ");
        query.append("where ");
        // The tab number is concatenated from HotTab.MONTH.getVal(), the same value saveMonthHot
        // binds into hot_tab, so only rows written by the month save are returned.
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

                // These per-tab loaders give every bean an empty section list instead of parsing
                // the stored JSON; loadHotItems is the loader that parses the section column.
                bean.setSection(new ArrayList<>());

                // is_list_clicked is the per-table flag that markListClicked sets and
                // updateListClickStatus resets. The joined column reflects ListClicked, which
                // updateListClicked fills, so the two flags can differ.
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
     * Deletes the current account's Hot rows for all three tabs at once; the day, week and month
     * saves then re-insert them because their updates find nothing.
     */
    public void clearHot(Context context) {
        StringBuffer where = new StringBuffer();

        where.append("account = ? ");

        String msg = where.toString();

        database.delete("Hot", where.toString(), new String[]{String.valueOf(SysPrefer.getEncryptedAccount(context))});
    }

    // TraceShare
    public void loadTraceShares(Context context, List<TraceShareItem> itemList) {
        // Reads every TraceShare row, with no account filter, and turns each into a
        // TraceShareItem. The stored integer type decides how much of the row is applied: Article
        // gets only the id, Promo the id and title, and Channel the id, title and image, mirroring
        // what saveTraceShare stored for each type.
        StringBuffer query = new StringBuffer();
        query.append("select * from TraceShare ");

        String msg = query + " <<";

        Cursor cursor = rawQuery(query.toString(), null);

        try {
            while (null != cursor && cursor.moveToNext()) {
                // type starts as DeepLinkType.Article, so a type code that matches none of the
                // three cases leaves the item set to Article without this row's id.
                DeepLinkType type = DeepLinkType.Article;

                int dbType = getIntColumn(cursor,"type");
                String dbId = getStringColumn(cursor,"type_id");
                String dbTitle = getDecryptedStringColumn(cursor, "type_title");
                String dbImg = getDecryptedStringColumn(cursor, "type_image");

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
     * Deletes the account's HomePromoList rows: all of them when rtn is null, otherwise only those
     * of rtn's promo. The promo id is read before anything is appended to the clause, so if
     * getPromo() throws, clause and arguments stay in step and the delete covers every promo list
     * of the account.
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
            final String promo_id = rtn.getPromo().getPromo_id();
            where.append("and ");
            where.append("promo_id = ? ");
            whereArgs.add(String.valueOf(promo_id));

        } catch (Exception e) {
            Logger.error(e, "");
        }

        database.delete("HomePromoList", where.toString(), whereArgs.toArray(new String[0]));
    }

    /**
     * Week-tab counterpart of loadMonthHot, filtering on HotTab.WEEK; the cursor is also handed to
     * Logger.logCursor before the rows are read.
     */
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

    /**
     * Day-tab counterpart of loadMonthHot, filtering on HotTab.DAY.
     */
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
     * Loads one page of a promo's articles into promoItemBean. Rows are ordered by _id, which is
     * insertion order from savePromoList, and the page is cut with LIMIT and OFFSET: offset 20
     * with pageSize 10 returns the 21st to 30th articles. Each article gets the
     * ListClicked-derived flag, its per-row click flag and its parsed section list.
     */
    public void loadPromoArticles(Context context, String promo_id, int offset, int pageSize, HomePromoListItem.PromoBean promoItemBean) {
        StringBuffer query = new StringBuffer();

        query.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
        query.append("HomePromoList b ");
        query.append("left join ");
        query.append("ListClicked c ");
        query.append("on ");
        query.append("c.pub_id=b.pub_id ");
        query.append("and ");
        query.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
        query.append("and ");
        query.append("c.account=b.account ");
        query.append("where ");
        query.append("b.account = ? ");
        query.append("and ");
        query.append("b.promo_id = ? ");
        query.append("order by b._id asc ");
        // pageSize and offset are concatenated as plain numbers, and offset counts rows, not
        // pages.
        query.append("limit " + pageSize + " offset " + offset + " ");

        String msg = query + " <<";

        Cursor cursor = rawQuery(query.toString(), new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(context)),
                String.valueOf(promo_id)});
        // A null cursor returns before logging and leaves promoItemBean untouched.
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

                // The section column holds the Gson JSON written by savePromoList;
                // JsonUtil.parseList turns it into this article's SectionBean list.
                item.setSection(JsonUtil.parseList(getDecryptedStringColumn(cursor, "section"), HomePromoListItem.PromoBean.ArticleBean.SectionBean.class));

                items.add(item);

                // The promo's own fields are read from the last row of the page
                if (cursor.isLast()) {
                    promoItemBean.setPromo_id(getStringColumn(cursor, "promo_id"));
                    promoItemBean.setPromo_img(getDecryptedStringColumn(cursor, "promo_img"));
                    // The point was stored as decryptText of its decimal text, so it is read back
                    // through getDecryptedStringColumn and parseIntOrZero.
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
     * Deletes the current account's Search rows, the table that saveSearchResults upserts and
     * loadSearchResults pages.
     */
    public void clearSearch(Context context) {
        StringBuffer where = new StringBuffer();

        where.append("account = ? ");

        database.delete("Search", where.toString(), new String[]{String.valueOf(SysPrefer.getEncryptedAccount(context))});
    }


	/**
	 * Pages the current account's rows of one home section, each with the ListClicked-derived
	 * flag. size and offset are row counts, and with no ORDER BY the page boundaries follow
	 * SQLite's scan order of the table.
	 */
	public void loadHomeSections(Context ct, String section_id, int offset, int size, List<HomeSectionListItem.SectionBean> cl) {
		StringBuffer sb = new StringBuffer();
		sb.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
		sb.append("HomeSectionList b ");
		sb.append("left join ");
		sb.append("ListClicked c ");
		sb.append("on ");
		sb.append("c.pub_id=b.pub_id ");
		sb.append("and ");
		sb.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
		sb.append("and ");
		sb.append("c.account=b.account ");
		sb.append("where ");
		sb.append("b.account = ? ");
		sb.append("and ");
		sb.append("b.section_id = ? ");
		sb.append("limit " + size + " " + "offset " + offset + " ");
		Cursor c = rawQuery(sb.toString(), new String[] { SysPrefer.getEncryptedAccount(ct), section_id });
		if (c == null) return;
		try {
			// nothing cached for this account: fall back to the rows saved without one
			if (c.getCount() == 0) {
				// The first cursor is closed before c is replaced, because the finally block only
				// closes whichever cursor c refers to at the end.
				closeCursor(c);
				sb = new StringBuffer();
				// The fallback reads plain HomeSectionList rows with the same section, size and
				// offset but without the ListClicked join.
				sb.append("select * from HomeSectionList ");
				sb.append("where ");
				sb.append("account = '' ");
				sb.append("and ");
				sb.append("section_id = ? ");
				sb.append("limit " + size + " " + "offset " + offset + " ");
				c = rawQuery(sb.toString(), new String[] { section_id });
				if (c == null) return;
			}
			// Text columns are read through getDecryptedStringColumn where saveHomeSections stored
			// them through decryptText; ids and the dash-normalized date are read as stored.
			while (c.moveToNext()) {
				HomeSectionListItem.SectionBean mp = new HomeSectionListItem.SectionBean();
				mp.setPub_id(getStringColumn(c, "pub_id"));
				mp.setPub_unit(getDecryptedStringColumn(c, "pub_unit"));
				mp.setPub_name(getDecryptedStringColumn(c, "pub_name"));
				mp.setSection_id(getStringColumn(c, "section_id"));
				mp.setSection_title(getDecryptedStringColumn(c, "section_title"));
				mp.setArticle_id(getStringColumn(c, "article_id"));
				mp.setArticle_date(getStringColumn(c, "article_date"));
				mp.setArticle_title(getDecryptedStringColumn(c, "article_title"));
				mp.setArticle_image(getDecryptedStringColumn(c, "article_image"));
				mp.setIs_list_clicked(parseBooleanText(getStringColumn(c, "is_list_clicked")));
				mp.setAll_list_clicked(parseBooleanText(getStringColumn(c, Init.allListClickedKey)));
				cl.add(mp);
			}
		}
		catch (Exception e) {
			// a broken row ends the load with what was read so far
		}
		finally {
			closeCursor(c);
		}
	}

	/**
	 * Upserts every section article of the response inside one transaction, keyed on account,
	 * pub_id, section_id and article_id. If any bean throws, for example on a null date,
	 * setTransactionSuccessful is not reached and endTransaction rolls back the whole response, so
	 * no bean of it is kept.
	 */
	public synchronized void saveHomeSections(Context ct, RtnHomeSectionList r) {
		database.beginTransaction();
		try {
			for (RtnHomeSectionList.SectionBean mp : r.getSection()) {
				String pub_id = mp.getPub_id();
				String pub_unit = mp.getPub_unit();
				String pub_name = mp.getPub_name();
				String section_id = mp.getSection_id();
				String section_title = mp.getSection_title();
				String article_id = mp.getArticle_id();
				String article_date = mp.getArticle_date().replace("/", "-");
				String article_title = mp.getArticle_title();
				String article_image = mp.getArticle_image();
				ContentValues cv = new ContentValues();
				cv.put("pub_id", pub_id);
				cv.put("pub_unit", decryptText(pub_unit));
				cv.put("pub_name", decryptText(pub_name));
				cv.put("section_id", section_id);
				cv.put("section_title", decryptText(section_title));
				cv.put("article_id", article_id);
				cv.put("article_date", article_date);
				cv.put("article_title", decryptText(article_title));
				cv.put("article_image", decryptText(article_image));
				cv.put("account", SysPrefer.getEncryptedAccount(ct));
				String whereClause = new StringBuffer()
						.append("account = ? ")
						.append("and ")
						.append("pub_id = ? ")
						.append("and ")
						.append("section_id = ? ")
						.append("and ")
						.append("article_id = ? ")
						.toString();
				String[] whereArgs = new String[] { SysPrefer.getEncryptedAccount(ct), pub_id, section_id, article_id };
				long updateCnt = database.update("HomeSectionList", cv, whereClause, whereArgs);
				if (updateCnt == 0) {
					database.insert("HomeSectionList", null, cv);
				}
			}
			database.setTransactionSuccessful();
		}
		finally {
			database.endTransaction();
		}
	}

	/**
	 * Deletes the account's HomeSectionList rows: all of them when r is null, otherwise only the
	 * section of r's first bean. Beans of other sections in the same response do not widen the
	 * delete.
	 */
	public void clearHomeSections(Context ct, RtnHomeSectionList r) {
		StringBuffer whereClause = new StringBuffer();
		List<String> whereArgs = new ArrayList<String>();
		whereClause.append("account = ? ");
		whereArgs.add(SysPrefer.getEncryptedAccount(ct));
		if (r == null) {
			database.delete("HomeSectionList", whereClause.toString(), whereArgs.toArray(new String[whereArgs.size()]));
		}
		else {
			try {
				// section_id is fetched before anything is appended. An empty section list makes
				// get(0) throw, leaving clause and argument list in step, and the delete then
				// covers every section of the account.
				String section_id = r.getSection().get(0).getSection_id();
				whereClause.append("and ");
				whereClause.append("section_id = ? ");
				whereArgs.add(section_id);
			}
			catch (Exception e) {
				// no section to narrow the delete to
			}
			database.delete("HomeSectionList", whereClause.toString(), whereArgs.toArray(new String[whereArgs.size()]));
		}
	}

	/**
	 * Upserts section headers into HomeSection keyed on section_id alone, with no account column,
	 * so sections are shared by every account. Each row has its own try, so a failing section is
	 * skipped and the rest are still written; loadSections reads them back.
	 */
	public void saveHomeSectionInfo(List<HomeItem.SectionBeanX> sl) {
		for (HomeItem.SectionBeanX mp : sl) {
			String section_id = mp.getSection_id();
			String section_title = mp.getSection_title();
			String section_image = mp.getSection_image();
			ContentValues cv = new ContentValues();
			cv.put("section_id", section_id);
			cv.put("section_title", decryptText(section_title));
			cv.put("section_image", decryptText(section_image));
			try {
				String whereClause = new StringBuffer()
						.append("section_id = ? ")
						.toString();
				long updateCnt = database.update("HomeSection", cv, whereClause, new String[] { section_id });
				if (updateCnt == 0) {
					database.insert("HomeSection", null, cv);
				}
			}
			catch (Exception e) {
				// a failed row is skipped
			}
		}
	}

	/**
	 * For each channel, inserts a HomeChannel row and then replaces that channel's articles:
	 * deleteSubsChannels clears the account's rows for the channel and saveChannelSubs writes the
	 * new list. The channel insert has no existing-row check, so clearHomeChannel must run before
	 * a repeated save. Otherwise loadChannels repeats the channel and loadChannelSubs multiplies
	 * its articles.
	 */
	public void saveHomeChannels(Context ct, List<HomeItem.ChannelBean> cl) {
		String account = SysPrefer.getEncryptedAccount(ct);
		for (HomeItem.ChannelBean mp : cl) {
			String channel_id = mp.getChannel_id();
			String subs_date = mp.getSubs_date();
			String channel_image = mp.getChannel_image();
			String channel_title = mp.getChannel_title();
			List<HomeItem.ChannelBean.SubsBean> sl = mp.getSubs();
			ContentValues cv = new ContentValues();
			cv.put("channel_id", channel_id);
			cv.put("subs_date", decryptText(subs_date));
			cv.put("channel_image", decryptText(channel_image));
			cv.put("channel_title", decryptText(channel_title));
			cv.put("account", account);
			database.insert("HomeChannel", null, cv);
			// Deleting before saving makes the article list an exact replacement, so an article
			// dropped from the response does not survive from an earlier save.
			deleteSubsChannels(ct, account, channel_id);
			saveChannelSubs(ct, account, channel_id, sl);
		}
	}

	/**
	 * Pages one subscribed channel's SubsSectionList rows for the current account, with the
	 * ListClicked-derived flag. The retry keeps the same join, size and offset. Because the join
	 * also requires c.account = b.account, clicks recorded for the current account do not mark the
	 * retried rows.
	 */
	public void querySubsSections(Context ct, String channel_id, int offset, int size, List<SubsSectionListItem.SubsBean> cl) {
		StringBuffer sb = new StringBuffer();
		sb.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
		sb.append("SubsSectionList b ");
		sb.append("left join ");
		sb.append("ListClicked c ");
		sb.append("on ");
		sb.append("c.pub_id=b.pub_id ");
		sb.append("and ");
		sb.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
		sb.append("and ");
		sb.append("c.account=b.account ");
		sb.append("where ");
		sb.append("b.account = ? ");
		sb.append("and ");
		sb.append("b.channel_id = ? ");
		sb.append("limit " + size + " " + "offset " + offset + " ");
		Cursor c = rawQuery(sb.toString(), new String[] { SysPrefer.getEncryptedAccount(ct), channel_id });
		if (c == null) return;
		try {
			// nothing cached for this account: fall back to the rows saved without one
			if (c.getCount() == 0) {
				// Closing here matters because the finally block only closes the cursor that c
				// refers to after the retry.
				closeCursor(c);
				sb = new StringBuffer();
				sb.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
				sb.append("SubsSectionList b ");
				sb.append("left join ");
				sb.append("ListClicked c ");
				sb.append("on ");
				sb.append("c.pub_id=b.pub_id ");
				sb.append("and ");
				sb.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
				sb.append("and ");
				sb.append("c.account=b.account ");
				sb.append("where ");
				sb.append("b.account = '' ");
				sb.append("and ");
				sb.append("b.channel_id = ? ");
				sb.append("limit " + size + " " + "offset " + offset + " ");
				c = rawQuery(sb.toString(), new String[] { channel_id });
				if (c == null) return;
			}
			while (c.moveToNext()) {
				SubsSectionListItem.SubsBean mp = new SubsSectionListItem.SubsBean();
				mp.setPub_id(getStringColumn(c, "pub_id"));
				mp.setPub_unit(getDecryptedStringColumn(c, "pub_unit"));
				mp.setPub_name(getDecryptedStringColumn(c, "pub_name"));
				mp.setChannel_id(getStringColumn(c, "channel_id"));
				mp.setChannel_title(getDecryptedStringColumn(c, "channel_title"));
				mp.setChannel_image(getDecryptedStringColumn(c, "channel_image"));
				mp.setArticle_id(getStringColumn(c, "article_id"));
				mp.setArticle_date(getStringColumn(c, "article_date"));
				mp.setArticle_title(getDecryptedStringColumn(c, "article_title"));
				mp.setArticle_image(getDecryptedStringColumn(c, "article_image"));
				mp.setIs_list_clicked(parseBooleanText(getStringColumn(c, "is_list_clicked")));
				mp.setAll_list_clicked(parseBooleanText(getStringColumn(c, Init.allListClickedKey)));
				cl.add(mp);
			}
		}
		catch (Exception e) {
			// a broken row ends the load with what was read so far
		}
		finally {
			closeCursor(c);
		}
	}

	/**
	 * Upserts a channel's articles into SubsSectionList keyed on account, pub_id, channel_id and
	 * article_id. The response-level share URL and channel image are copied onto every row, so
	 * loadSubsSectionTitle can take the channel title and share URL from any row. There is no
	 * transaction, so a bean that throws leaves the earlier beans saved.
	 */
	public synchronized void saveSubsSections(Context ct, RtnSubsSectionList r) {
		String account = SysPrefer.getEncryptedAccount(ct);
		String share_url = r.getShare_url();
		String channel_image = r.getChannel_image();
		for (RtnSubsSectionList.SubsBean mp : r.getSubs()) {
			String pub_id = mp.getPub_id();
			String pub_unit = mp.getPub_unit();
			String pub_name = mp.getPub_name();
			String channel_id = mp.getChannel_id();
			String channel_title = mp.getChannel_title();
			String article_id = mp.getArticle_id();
			String article_date = mp.getArticle_date().replace("/", "-");
			String article_title = mp.getArticle_title();
			String article_image = mp.getArticle_image();
			ContentValues cv = new ContentValues();
			cv.put("pub_id", pub_id);
			cv.put("pub_unit", decryptText(pub_unit));
			cv.put("pub_name", decryptText(pub_name));
			cv.put("channel_id", channel_id);
			cv.put("channel_title", decryptText(channel_title));
			cv.put("channel_image", decryptText(channel_image));
			cv.put("share_url", decryptText(share_url));
			cv.put("article_id", article_id);
			cv.put("article_date", article_date);
			cv.put("article_title", decryptText(article_title));
			cv.put("article_image", decryptText(article_image));
			cv.put("account", account);
			StringBuffer whereClause = new StringBuffer();
			whereClause.append("account = ? ");
			whereClause.append("and ");
			whereClause.append("pub_id = ? ");
			whereClause.append("and ");
			whereClause.append("channel_id = ? ");
			whereClause.append("and ");
			whereClause.append("article_id = ? ");
			String[] whereArgs = new String[] { account, pub_id, channel_id, article_id };
			long updateCnt = database.update("SubsSectionList", cv, whereClause.toString(), whereArgs);
			if (updateCnt == 0) {
				database.insert("SubsSectionList", null, cv);
			}
		}
	}

	/**
	 * Deletes the current account's RecConsume rows; saveRecConsume only inserts, so this must run
	 * before a refill to avoid duplicate days.
	 */
	public void clearRecConsume(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		database.delete("RecConsume", whereClause.toString(), new String[] { SysPrefer.getEncryptedAccount(ct) });
	}

	/**
	 * Deletes the current account's Reward rows before saveRewardHistory refills them.
	 */
	public void clearReward(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		database.delete("Reward", whereClause.toString(), new String[] { SysPrefer.getEncryptedAccount(ct) });
	}

	/**
	 * Deletes the current account's SearchTag rows for every tag; deleteSearchTag narrows this to
	 * a single tag.
	 */
	public void clearSearchTag(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		database.delete("SearchTag", whereClause.toString(), new String[] { SysPrefer.getEncryptedAccount(ct) });
	}

	/**
	 * Deletes every CollectList row of the current account, including deletions still waiting to
	 * be uploaded that loadPendingCollects would otherwise return.
	 */
	public void clearCollectList(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		database.delete("CollectList", whereClause.toString(), new String[] { SysPrefer.getEncryptedAccount(ct) });
	}

	/**
	 * Article_Section rows are keyed by SysPrefer.getAccount rather than the encrypted account.
	 * saveArticleSections writes that same value and deleteArticleSections matches on it, so this
	 * delete reaches the rows those methods handle.
	 */
	public void clearArticleSection(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		database.delete("Article_Section", whereClause.toString(), new String[] { SysPrefer.getAccount(ct) });
	}

	/**
	 * Reads every HomeTopic row, with no account filter, into TopicBean objects, parsing the
	 * stored section JSON with app.util.JsonUtil.fromJson and the image blob with getBlobColumn.
	 */
	public void loadHomeTopics(Context ct, List<HomeItem.TopicBean> cl) {
		StringBuffer sb = new StringBuffer("select * from HomeTopic ");
		Cursor c = rawQuery(sb.toString(), null);
		if (c == null) return;
		try {
			while (c.moveToNext()) {
				HomeItem.TopicBean mp = new HomeItem.TopicBean();
				mp.setPub_id(getStringColumn(c, "pub_id"));
				mp.setPub_unit(getDecryptedStringColumn(c, "pub_unit"));
				mp.setPub_name(getDecryptedStringColumn(c, "pub_name"));
				mp.setPub_image(getDecryptedStringColumn(c, "pub_image"));
				mp.setArticle_id(getStringColumn(c, "article_id"));
				mp.setArticle_date(getDecryptedStringColumn(c, "article_date"));
				mp.setArticle_title(getDecryptedStringColumn(c, "article_title"));
				mp.setArticle_image(getDecryptedStringColumn(c, "article_image"));
				mp.setArticle_image_blob(getBlobColumn(c, "article_image_blob"));
				mp.setSection(app.util.JsonUtil.fromJson(getDecryptedStringColumn(c, "section"), HomeItem.TopicBean.SectionBean.class));
				cl.add(mp);
			}
		}
		catch (Exception e) {
			// a broken row ends the load with what was read so far
		}
		finally {
			closeCursor(c);
		}
	}

	/**
	 * Joins the given table with Article_Section on article_id and returns the section id, title
	 * and image of each match. The table name is concatenated into the SQL, so callers pass a
	 * fixed table name. If table a holds several rows with this article_id, such as one per
	 * account, each section appears once per such row.
	 */
	private List<SectionItem> loadArticleSections(Context ct, String table, String article_id) {
		StringBuffer sb = new StringBuffer("select * from ");
		sb.append(table + " a ");
		sb.append("inner join ");
		sb.append("Article_Section b ");
		sb.append("on ");
		sb.append("a.article_id=b.article_id ");
		sb.append("where ");
		sb.append("b.article_id = ? ");
		sb.toString();
		Cursor c = rawQuery(sb.toString(), new String[] { article_id });
		List<SectionItem> cl = new ArrayList<SectionItem>();
		if (c == null) return cl;
		try {
			while (c.moveToNext()) {
				SectionItem mp = new SectionItem();
				mp.setSection_id(getStringColumn(c, "section_id"));
				mp.setSection_title(getDecryptedStringColumn(c, "section_title"));
				mp.setSection_image(getDecryptedStringColumn(c, "section_image"));
				cl.add(mp);
			}
		}
		catch (Exception e) {
			// a broken row ends the load with what was read so far
		}
		finally {
			closeCursor(c);
		}
		return cl;
	}

	/**
	 * Pages HomePromo in insertion order: offset 5 with size 5 returns the sixth to tenth promos.
	 * Unlike loadHomePromos(List), rows are ordered by _id, so pages stay stable between calls
	 * while the table is unchanged.
	 */
	public void loadHomePromos(Context ct, int offset, int size, List<HomeItem.PromoBean> cl) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append("HomePromo ");
		sb.append("order by _id asc ");
		sb.append("limit " + size + " " + "offset " + offset + " ");
		Cursor c = rawQuery(sb.toString(), null);
		int cnt = c.getCount();
		try {
			while (c.moveToNext()) {

				HomeItem.PromoBean mp = new HomeItem.PromoBean();
				mp.setPromo_id(getStringColumn(c, "promo_id"));
				mp.setPromo_title(getDecryptedStringColumn(c, "promo_title"));
				mp.setPromo_image(getDecryptedStringColumn(c, "promo_img"));
				mp.setPromo_image_blob(getBlobColumn(c, "promo_img_blob"));
				cl.add(mp);
			}
		}
		catch (Exception e) {
			// a broken row ends the load with what was read so far
		}
		finally {
			closeCursor(c);
		}
	}

	/**
	 * Deletes the current account's CollectList rows whose article id, cut at its first '-', is in
	 * a comma-separated list. Appending '-' to the stored id before instr makes an id without a
	 * dash compare whole: stored "12" becomes "12-" and gives prefix "12", and stored "34-9" gives
	 * "34". For input "'12', 34" the clause is "in (?,?)" with arguments [account, "12", "34"],
	 * which removes both rows.
	 */
	public void deleteCollectListByArticles(Context ct, String article_ids) {
		List<String> ids = splitIdList(article_ids);
		String[] whereArgs = new String[ids.size() + 1];
		whereArgs[0] = SysPrefer.getEncryptedAccount(ct);
		StringBuffer placeholders = new StringBuffer();
		// One placeholder per id keeps the ids as bound arguments. An empty list produces "in ()",
		// which SQLite accepts and which matches no row, so nothing is deleted.
		for (int i = 0; i < ids.size(); i++) {
			if (i > 0) placeholders.append(",");
			placeholders.append("?");
			whereArgs[i + 1] = ids.get(i);
		}
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		whereClause.append("and ");
		whereClause.append("substr(article_id, 1, instr(article_id || '-', '-') - 1) in (").append(placeholders).append(") ");
		database.delete("CollectList", whereClause.toString(), whereArgs);
	}

	/**
	 * Splits on commas, trims each part and strips one pair of surrounding single quotes,
	 * undoubling inner quotes as SQL literals do: "'a''b', c ,," yields "a'b" and "c". Parts that
	 * are empty after trimming are dropped, so a trailing comma adds no id. A null string throws
	 * NullPointerException.
	 */
	private static List<String> splitIdList(String ids) {
		List<String> result = new ArrayList<String>();
		for (String part : ids.split(",")) {
			String id = part.trim();
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1).replace("''", "'");
			}
			if (id.length() > 0) result.add(id);
		}
		return result;
	}

	/**
	 * Deletes the current account's Article_RelaPromo rows for all articles; saveRelatePromos
	 * upserts them again per article.
	 */
	public void clearArticleRelaPromo(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		database.delete("Article_RelaPromo", whereClause.toString(), new String[] { SysPrefer.getEncryptedAccount(ct) });
	}

	/**
	 * Deletes the current account's RecTopup rows ahead of a saveRecTopup refill.
	 */
	public void clearRecTopup(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		database.delete("RecTopup", whereClause.toString(), new String[] { SysPrefer.getEncryptedAccount(ct) });
	}

	/**
	 * Marks one row of a list table as clicked by setting is_list_clicked to "1". The switch picks
	 * the key column per table, pub_id for BuyHisPubUnit and article_id for the other nine. Any
	 * other name returns early, so only these ten table names reach update. Only existing rows
	 * change; no row is inserted.
	 */
	public synchronized void markListClicked(Context ct, String table, String value) {
		StringBuffer sb = new StringBuffer();
		String whereInfo1 = "account = ? ";
		String whereInfo2;
		String keyField;
		switch (table) {
		case "Search":
			keyField = "article_id";
			break;
		case "SearchTag":
			keyField = "article_id";
			break;
		case "Hot":
			keyField = "article_id";
			break;
		case "CollectList":
			keyField = "article_id";
			break;
		case "BuyHisPubUnit":
			keyField = "pub_id";
			break;
		case "BuyHisPubUnitList":
			keyField = "article_id";
			break;
		case "BuyHisOrderDate":
			keyField = "article_id";
			break;
		case "HomePromoList":
			keyField = "article_id";
			break;
		case "SubsSectionList":
			keyField = "article_id";
			break;
		case "HomeSectionList":
			keyField = "article_id";
			break;
		default:
			return;
		}
		// The clause becomes "account = ? and article_id = ? " (or pub_id), bound to the current
		// encrypted account and the value.
		whereInfo2 = keyField + " = ? ";
		sb.append(whereInfo1);
		sb.append("and ");
		sb.append(whereInfo2);
		ContentValues cv = new ContentValues();
		cv.put("is_list_clicked", "1");
		database.update(table, cv, sb.toString(), new String[] { SysPrefer.getEncryptedAccount(ct), value });
	}

	/**
	 * Joins the given table with HomeChannelSubsList on channel_id and returns each subscription
	 * article of the channel. loadChannels passes "HomeChannel"; if that table holds the channel
	 * twice, each article comes back twice, so clearHomeChannel has to precede saveHomeChannels.
	 */
	private List<HomeItem.ChannelBean.SubsBean> loadChannelSubs(Context ct, String table, String channel_id) {
		StringBuffer sb = new StringBuffer("select * from ");
		sb.append(table + " a ");
		sb.append("inner join ");
		sb.append("HomeChannelSubsList b ");
		sb.append("on ");
		sb.append("a.channel_id=b.channel_id ");
		sb.append("where ");
		sb.append("b.channel_id = ? ");
		sb.toString();
		Cursor c = rawQuery(sb.toString(), new String[] { channel_id });
		List<HomeItem.ChannelBean.SubsBean> cl = new ArrayList<HomeItem.ChannelBean.SubsBean>();
		if (c == null) return cl;
		try {
			while (c.moveToNext()) {
				HomeItem.ChannelBean.SubsBean mp = new HomeItem.ChannelBean.SubsBean();
				mp.setPub_id(getStringColumn(c, "pub_id"));
				mp.setPub_unit(getDecryptedStringColumn(c, "pub_unit"));
				mp.setPub_name(getDecryptedStringColumn(c, "pub_name"));
				mp.setChannel_id(getStringColumn(c, "channel_id"));
				mp.setChannel_title(getDecryptedStringColumn(c, "channel_title"));
				mp.setArticle_id(getStringColumn(c, "article_id"));
				// The date is read through getDecryptedStringColumn because saveChannelSubs stored
				// it through decryptText, unlike the dash-normalized dates of other tables.
				mp.setArticle_date(getDecryptedStringColumn(c, "article_date"));
				mp.setArticle_image(getDecryptedStringColumn(c, "article_image"));
				mp.setArticle_title(getDecryptedStringColumn(c, "article_title"));
				cl.add(mp);
			}
		}
		catch (Exception e) {
			// a broken row ends the load with what was read so far
		}
		finally {
			closeCursor(c);
		}
		return cl;
	}

    // Saves, loads and deletes cached list rows (hot lists, featured articles, promos, tags and
    // trace shares) in the local database.

    /** Quotes a value as an SQL string literal, escaping embedded quotes. */
    private static String sqlText(Object value)
    {
        // sqlEscapeString wraps the text in single quotes and doubles any quote inside, so O'Neil
        // becomes 'O''Neil'. String.valueOf turns a null value into the four letters null, which
        // then becomes the literal 'null' rather than SQL NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Upserts the week tab of a hot response in one transaction, using two statements compiled
     * once and rebound for each bean. The update binds ten set values and three where values
     * (article_id, hot_tab, account), and the insert runs only when the update changes zero rows.
     * pub_id, pub_unit, pub_name, the date and the section JSON are bound as given, and image and
     * title through decryptText, matching the getStringColumn and getDecryptedStringColumn reads
     * in the hot loaders.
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
                String date = rtnBean.getArticle_date().replace("/", "-");
                String img = rtnBean.getArticle_image();
                String title = rtnBean.getArticle_title();

                {
                    // clearBindings drops every value from the previous bean before the positions
                    // are rebound.
                    u_stmt.clearBindings();
                    u_stmt.bindString(1, id);
                    u_stmt.bindString(2, unit);
                    u_stmt.bindString(3, name);
                    u_stmt.bindString(4, article_id);
                    u_stmt.bindString(5, date);
                    u_stmt.bindString(6, DatabaseBase.decryptText(img));
                    u_stmt.bindString(7, DatabaseBase.decryptText(title));
                    // bindString rejects null, so a null field in any bean throws, skips
                    // setTransactionSuccessful and rolls back the whole week tab.
                    u_stmt.bindString(8, new Gson().toJson(sections));
                    u_stmt.bindLong( 9, HotTab.WEEK.getVal());
                    u_stmt.bindString(10, encAccount);

                    u_stmt.bindString(11, article_id);
                    u_stmt.bindLong(  12, HotTab.WEEK.getVal());
                    u_stmt.bindString(13, encAccount);

                    // executeUpdateDelete returns the number of rows the update changed; zero
                    // means this article has no row yet in this tab and account.
                    long ret = u_stmt.executeUpdateDelete();
                    String sret = ret + " 1111";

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

            database.setTransactionSuccessful();

        } finally {

            // Both statements are closed before endTransaction on every path, including an
            // exception from a bean.
            u_stmt.close();
            i_stmt.close();

            database.endTransaction();
        }
    }

    /**
     * Upserts subscribed channels into SubsSection in one transaction, keyed on account and
     * channel_id. The where clause embeds both values as escaped literals through sqlText instead
     * of binding them. The values written include the dash-normalized subscription date passed
     * through decryptText.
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
                            // sqlText doubles quotes and wraps the value, so an account or id
                            // containing a quote still forms a single literal.
                            sbrU.append("account = " + sqlText(SysPrefer.getEncryptedAccount(context)) + " ");
                            sbrU.append("and ");
                            sbrU.append("channel_id = " + sqlText(id) + " ");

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

    /**
     * Deletes an account's HomeChannelSubsList rows, limited to one channel when channelId is not
     * empty. An empty channelId widens the delete to every channel of that account;
     * saveHomeChannels passes each channel's own id.
     */
    public void deleteSubsChannels(Context context, String encAccount, String channelId)
    {
        StringBuffer sbrD = new StringBuffer();
        sbrD.append("account = " + sqlText(encAccount) + " ");
        if (!channelId.isEmpty()) {
            sbrD.append("and ");
            sbrD.append("channel_id = " + sqlText(channelId) + " ");
        }
        database.delete("HomeChannelSubsList", sbrD.toString(), null);
    }

    /**
     * Month-tab counterpart of saveWeekHot, with the same two compiled statements bound with
     * HotTab.MONTH and the month section beans.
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

                    // Zero changed rows means this article is not yet in the month tab for this
                    // account, so the insert runs.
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

    /**
     * Deletes the current account's SubsSectionList rows, all of them when the argument is null.
     * Otherwise channelId is read before the clause grows, so an empty list keeps the clause at
     * the account alone and every channel of the account is deleted.
     */
    public void deleteSubsSectionList(Context context, RtnSubsSectionList rtnSubsSectionList)
    {
        final String tableName = "SubsSectionList";

        {
            StringBuffer sbrD = new StringBuffer();
            sbrD.append("account = " + sqlText(SysPrefer.getEncryptedAccount(context)) + " ");

            if (rtnSubsSectionList == null) {

                database.delete(tableName, sbrD.toString(), null);

            } else {

                // Narrow the delete to the channel of the first item
                try {

                    List<RtnSubsSectionList.SubsBean> rtnList = rtnSubsSectionList.getSubs();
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
     * Upserts an article's user tags into Article_UserDefTag keyed on account, article and tag_id.
     * It opens no transaction of its own; saveArticle calls it inside its transaction, so a
     * failure here also rolls back the article.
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
                // Only the tag name goes through decryptText; the article and tag ids are bound as
                // given so they can serve as keys.
                u_stmt.bindString(3, DatabaseBase.decryptText(name));
                u_stmt.bindString(4, encAccount);

                u_stmt.bindString(5, encAccount);
                u_stmt.bindString(6, articleId);
                u_stmt.bindString(7, id);

                long ret = u_stmt.executeUpdateDelete();
                String sret = ret + " 1111";

                // No row exists yet for this account, article and tag, so the insert statement
                // runs with the same four values.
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
     * Deletes the current account's FeaturedList rows of one list, chosen by isLatestWeek.
     * is_latest_week is compared with decryptText(PrefArticleStatus.getDef(isLatestWeek)), the
     * same expression savePreferArticles writes and loadPreferArticles filters on, so the three
     * methods address the same rows.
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
     * Upserts featured articles in one transaction, keyed on account, pub_id, article_id and the
     * list flag, so one article can sit in both lists as two separate rows. The keys are embedded
     * as sqlText literals rather than bound arguments.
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

    /**
     * Reads every HomeHot row, with no account filter, into HotBeans and parses the section JSON
     * with app.json.JsonUtil.fromJson. A null cursor skips the loop; a failing row ends it, and
     * the beans already added are kept.
     */
    public void loadHotList(Context context, List<HomeItem.HotBean> cursorBeans)
    {
        final String tableName = "HomeHot";

        {
            StringBuffer sbr = new StringBuffer();
            sbr.append("select * from " + tableName + " ");

            {
                String s = sbr + " <<";

                Cursor cursor = rawQuery(sbr.toString(), null);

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
                            cursorBean.setSection(app.json.JsonUtil.fromJson(getDecryptedStringColumn(cursor, "section"), HomeItem.HotBean.SectionBean.class));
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

    /**
     * Pages one featured list of the current account. pageIdx goes straight into OFFSET, so it
     * counts rows: pageIdx 20 with pageSize 10 returns rows 21 to 30. With no ORDER BY, rows come
     * in table scan order.
     */
    public void loadPreferArticles(Context context, boolean isLatestWeek, int pageIdx, int pageSize, List<PreferArticleItem.PreferBean> cursorBeans)
    {
        final String tableName = "FeaturedList";

        {
            StringBuffer sbr = new StringBuffer();
            sbr.append("select * from ");
            sbr.append(tableName + " ");
            sbr.append("where ");
            sbr.append("account = " + sqlText(SysPrefer.getEncryptedAccount(context)) + " ");
            sbr.append("and ");
            sbr.append("is_latest_week = " + sqlText(DatabaseBase.decryptText(PrefArticleStatus.getDef(isLatestWeek))) + " ");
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
     * Upserts the promos related to an article into Article_RelaPromo, keyed on account, article
     * and promo_id, with title and image passed through decryptText. Like saveArticleUserTags, it
     * runs inside saveArticle's transaction rather than its own.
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

    /**
     * Copies pub name, share URL and promo title from the current account's HomePromoList rows of
     * one promo into the holders. Each row overwrites them, so the last row wins. Promo title and
     * share URL are the same on every row savePromoList writes, while pub name is that of the last
     * article. With no rows, the holders keep their values.
     */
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
        // Only Channel links store a title and an image, and only Promo links store a title;
        // loadTraceShares reads back exactly those fields for each type.
        if (deepLinkType.getType() == DeepLinkType.Channel.getType()) {
            c_values.put("type_title",  DatabaseBase.decryptText(deepLinkType.getTitle()));
            c_values.put("type_image",  DatabaseBase.decryptText(deepLinkType.getImg()));
        }
        if (deepLinkType.getType() == DeepLinkType.Promo.getType()) {
            c_values.put("type_title",  DatabaseBase.decryptText(deepLinkType.getTitle()));
        }
        // The scode is stored as decryptText of the given value, and the where clause below
        // compares against the same transformed value so that a repeat save finds its row.
        c_values.put("scode",           DatabaseBase.decryptText(encSCode));
        c_values.put("type",            deepLinkType.getType());

        {
            StringBuffer sbrU = new StringBuffer();
            // The upsert key is type_id, scode and the numeric type; the type is concatenated as a
            // number and the two strings as sqlText literals.
            sbrU.append("type_id = " + sqlText(deepLinkType.getId()) + " ");
            sbrU.append("and ");
            sbrU.append("scode = " + sqlText(DatabaseBase.decryptText(encSCode)) + " ");
            sbrU.append("and ");
            sbrU.append("type = " + deepLinkType.getType() + " ");

            lret = database.update(tableName, c_values, sbrU.toString(), null);
            String s = lret + " 1";

            if (lret == 0) {
                s = lret + " 2";

                lret = database.insert(tableName, null, c_values);
            }
        }

        // The result is the number of rows updated when a match existed, otherwise the insert's
        // new row id or -1. A result of 1 can therefore mean one updated row or row id 1.
        return lret;
    }

    /**
     * Deletes all Article_RelaArticle rows of the current account; deleteArticleRelates removes
     * only one article's rows.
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
     * Deletes the current account's SearchTag rows of one tag. encTagId is compared directly with
     * tag_id, which saveSearchTagResults stores unchanged.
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
     * Sets the holder from the is_free_clicked column of the first matching Article row, parsed
     * with parseBooleanText. When the article is not cached, the holder keeps its prior value.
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

    /**
     * Resets is_list_clicked to "0" on every row of the named table for the given account, undoing
     * markListClicked for the whole list. It accepts the same ten table names as markListClicked
     * and returns without writing for any other name, so the name reaches update only after that
     * check.
     */
    public void updateListClickStatus(Context context, String tableName, String encAccount)
    {
        long lret = 0;
        ContentValues c_values = new ContentValues();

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

        c_values.put("is_list_clicked", "0");
        {
            StringBuffer sbrU = new StringBuffer();
            sbrU.append("account = " + sqlText(encAccount) + " ");
            String s = sbrU.toString();

            lret = database.update(tableName, c_values, s, null);
            s = "updateListClickSta " + lret;
        }
    }



    /**
     * Deletes the TraceShare rows that match a loaded item, comparing type_id, the numeric type
     * and the item's scode passed through decryptText as saveTraceShare did before storing.
     * Returns the number of rows deleted.
     */
    public int buildDeepLinkWhere(Context ctx, TraceShareItem traceShareItem) {
        DeepLinkType deepLinkType = traceShareItem.getDeepLinkType();
        StringBuffer where = new StringBuffer();

        where.append("type_id = '").append(deepLinkType.getId()).append("' ")
                .append("and ").append("scode = '" + decryptText(traceShareItem.getScode()) + "' ")
                .append("and ").append("type = " + deepLinkType.getType() + " ");

        return database.delete("TraceShare", where.toString(), null);
    }

    /**
     * Reads every HomeChannel row and runs loadChannelSubs with each channel's id, so a second
     * cursor is opened and closed for each channel while the outer one is still open.
     */
    public void loadChannels(Context ctx, List<HomeItem.ChannelBean> channels) {
        StringBuffer sql = new StringBuffer();

        sql.append("select * from HomeChannel ");

        Cursor c = rawQuery(sql.toString(), null);

        try {
            while (c != null && c.moveToNext()) {

                HomeItem.ChannelBean channel = new HomeItem.ChannelBean();

                channel.setChannel_id     (getStringColumn           (c, "channel_id"));
                channel.setSubs_date      (getDecryptedStringColumn  (c, "subs_date"));
                channel.setChannel_image  (getDecryptedStringColumn  (c, "channel_image"));
                channel.setChannel_title  (getDecryptedStringColumn  (c, "channel_title"));
                channel.setSubs           (loadChannelSubs            (ctx, "HomeChannel", getStringColumn(c, "channel_id")));

                channels.add(channel);
            }

        } catch (Exception e) {
            // channels read so far are kept

        } finally {
            closeCursor(c);
        }
    }

    /**
     * Saves the three hot tabs in the order day, week, month, reading the encrypted account once
     * for all three. Each tab commits in its own transaction, so an exception in the week save
     * leaves the day tab committed and the month tab unsaved.
     */
    public void saveHot(Context ctx, RtnHot rtnHot) {
        String myAcc = SysPrefer.getEncryptedAccount(ctx);

        saveHotDays         (ctx, rtnHot, myAcc);

        saveWeekHot         (ctx, rtnHot, myAcc);

        saveMonthHot        (ctx, rtnHot, myAcc);
    }

    /**
     * Day-tab counterpart of saveWeekHot, with the same compiled update and insert bound with
     * HotTab.DAY and the day section beans, inside one transaction.
     */
    public void saveHotDays(Context ctx, RtnHot rtnHot, String myAcc) {
        database.beginTransaction();

        StringBuffer update = new StringBuffer();
        update.append("update Hot ");
        update.append("set ");
        update.append("pub_id=?, ");
        update.append("pub_unit=?, ");
        update.append("pub_name=?, ");
        update.append("article_id=?, ");
        update.append("article_date=?, ");
        update.append("article_image=?, ");
        update.append("article_title=?, ");
        update.append("section=?, ");
        update.append("hot_tab=?, ");
        update.append("account=? ");
        update.append("where ");
        update.append("article_id=? ");
        update.append("and ");
        update.append("hot_tab=? ");
        update.append("and ");
        update.append("account=? ");

        SQLiteStatement updateStatement = database.compileStatement(update.toString());

        StringBuffer insert = new StringBuffer();
        insert.append("insert into Hot( ");
        insert.append("pub_id, ");
        insert.append("pub_unit, ");
        insert.append("pub_name, ");
        insert.append("article_id, ");
        insert.append("article_date, ");
        insert.append("article_image, ");
        insert.append("article_title, ");
        insert.append("section, ");
        insert.append("hot_tab, ");
        insert.append("account) ");
        insert.append("values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");

        SQLiteStatement insertStatement = database.compileStatement(insert.toString());

        try {
            for (RtnHot.DayBean itemNew : rtnHot.getDay()) {
                String pub_id = itemNew.getPub_id();
                String pub_unit = itemNew.getPub_unit();
                String pub_name = itemNew.getPub_name();
                List<RtnHot.DayBean.SectionBean> sections = itemNew.getSection();
                String article_id = itemNew.getArticle_id();
                String article_date = itemNew.getArticle_date().replace("/", "-");
                String article_image = itemNew.getArticle_image();
                String article_title = itemNew.getArticle_title();

                updateStatement.clearBindings();

                updateStatement.bindString(1, pub_id);
                updateStatement.bindString(2, pub_unit);
                updateStatement.bindString(3, pub_name);
                updateStatement.bindString(4, article_id);
                updateStatement.bindString(5, article_date);
                updateStatement.bindString(6, decryptText(article_image));
                updateStatement.bindString(7, decryptText(article_title));
                updateStatement.bindString(8, new Gson().toJson(sections));
                updateStatement.bindLong(9, HotTab.DAY.getVal());
                updateStatement.bindString(10, myAcc);

                updateStatement.bindString(11, article_id);
                updateStatement.bindLong(12, HotTab.DAY.getVal());
                updateStatement.bindString(13, myAcc);

                long rtn = updateStatement.executeUpdateDelete();

                // no existing row for this article and tab: insert it
                if (rtn == 0) {
                    insertStatement.clearBindings();

                    insertStatement.bindString(1, pub_id);
                    insertStatement.bindString(2, pub_unit);
                    insertStatement.bindString(3, pub_name);
                    insertStatement.bindString(4, article_id);
                    insertStatement.bindString(5, article_date);
                    insertStatement.bindString(6, decryptText(article_image));
                    insertStatement.bindString(7, decryptText(article_title));
                    insertStatement.bindString(8, new Gson().toJson(sections));
                    insertStatement.bindLong(9, HotTab.DAY.getVal());
                    insertStatement.bindString(10, myAcc);

                    insertStatement.executeInsert();
                }

            }

            database.setTransactionSuccessful();

        } finally {
            // Both statements are closed before endTransaction on success and on failure alike.
            updateStatement.close();
            insertStatement.close();

            database.endTransaction();
        }

    }

    /**
     * Reads every HomeSection row into SectionBeanX objects, including the image blob column.
     * There is no account filter because saveHomeSectionInfo writes no account.
     */
    public void loadSections(List<HomeItem.SectionBeanX> sections) {
        StringBuffer sql = new StringBuffer();

        sql.append("select * from HomeSection ");

        Cursor c = rawQuery(sql.toString(), null);

        c.getCount();

        try {
            while (c.moveToNext()) {
                HomeItem.SectionBeanX section = new HomeItem.SectionBeanX();

                section.setSection_id           (getStringColumn            (c, "section_id"));
                section.setSection_title        (getDecryptedStringColumn   (c, "section_title"));
                section.setSection_image        (getDecryptedStringColumn   (c, "section_image"));
                section.setSection_image_blob   (getBlobColumn              (c, "section_image_blob"));

                sections.add(section);
            }

        } catch (Exception e) {
            // sections read so far are kept

        } finally {
            closeCursor(c);
        }
    }

    /**
     * Deletes the current account's BuyHisPubUnit rows of one rent status. is_rent holds
     * decryptText(rentStatus.getVal()), the same expression the save and load methods use.
     */
    public void deleteBuyHisPubUnits(Context ctx, RentStatus rentStatus) {
        StringBuffer where = new StringBuffer();

        where.append("account = ? ")
                .append("and ")
                .append("is_rent = ? ");
        database.delete("BuyHisPubUnit", where.toString(), new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(ctx)),
                String.valueOf(decryptText(rentStatus.getVal()))});

    }

    /**
     * Despite sharing its name with the overload that takes RtnBuyHis_pubUnit, this one writes
     * BuyHisPubUnitList, one row per article of a publication's list. Rows are upserted in one
     * transaction on account, pub_id, article_id and buy_date, so buying the same article on two
     * dates gives two rows. Texts go through decryptText and the section list is stored as JSON.
     */
    public synchronized void saveBuyHisPubUnits(Context ctx, RentStatus rentStatus, RtnBuyHis_pubUnit_list rtnList) {
        database.beginTransaction();

        try {
            long rtn = 0l;

            for (RtnBuyHis_pubUnit_list.DataBean lend : rtnList.getData()) {
                ContentValues cv = new ContentValues();

                String pub_id = lend.getPub_id();
                String pub_unit = lend.getPub_unit();
                String pub_name = lend.getPub_name();
                String pub_image = lend.getPub_image();
                List<RtnBuyHis_pubUnit_list.DataBean.SectionBean> sections = lend.getSection();
                String article_id = lend.getArticle_id();
                String article_date = lend.getArticle_date().replace("/", "-");
                String article_image = lend.getArticle_image();
                String article_title = lend.getArticle_title();
                String buy_date = lend.getBuy_date().replace("/", "-");
                String remaining_time = lend.getRemaining_time();

                cv.put("pub_id", pub_id);
                cv.put("pub_unit", decryptText(pub_unit));
                cv.put("pub_name", decryptText(pub_name));
                cv.put("pub_image", decryptText(pub_image));

                cv.put("article_id", article_id);
                cv.put("article_date", article_date);
                cv.put("article_title", decryptText(article_title));

                cv.put("buy_date", buy_date);
                cv.put("remaining_time", remaining_time);

                cv.put("article_image", decryptText(article_image));
                cv.put("is_rent", decryptText(rentStatus.getVal()));
                cv.put("section", decryptText(new Gson().toJson(sections)));
                cv.put("account", SysPrefer.getEncryptedAccount(ctx));

                StringBuffer where = new StringBuffer();
                where.append("account = ? ")
                        .append("and ")
                        .append("pub_id = ? ")
                        .append("and ")
                        .append("article_id = ? ")
                        .append("and ")
                        .append("buy_date = ? ");

                rtn = database.update("BuyHisPubUnitList", cv, where.toString(), new String[]{
                        String.valueOf(SysPrefer.getEncryptedAccount(ctx)),
                        String.valueOf(pub_id),
                        String.valueOf(article_id),
                        String.valueOf(buy_date)});

                if (rtn == 0) {
                    rtn = database.insert("BuyHisPubUnitList", null, cv);

                }
            }

            database.setTransactionSuccessful();

        } finally {
            database.endTransaction();

        }
    }

    /**
     * Saves one article in a single transaction. It upserts the Article row on account and
     * article_id, upserts its user tags and related promos, replaces its related articles, and
     * refreshes the matching collect row. Any exception from these steps skips
     * setTransactionSuccessful, so the article and all its side tables roll back together.
     */
    public synchronized void saveArticle(Context ctx, RtnArticle rtn) {
        String myAcc = SysPrefer.getEncryptedAccount(ctx);

        database.beginTransaction();

        try {
            RtnArticle.ArticleBean article = rtn.getArticle();

            String pub_id = article.getPub_id();
            String pub_unit = article.getPub_unit();
            String pub_name = article.getPub_name();
            List<RtnArticle.ArticleBean.SectionBean> sections = article.getSection();
            String article_id = article.getArticle_id();
            int article_type = article.getArticle_type();
            String article_type_link = article.getArticle_type_link();
            String article_date = article.getArticle_date().replace("/", "-");
            String article_image = article.getArticle_image();
            String article_title = article.getArticle_title();
            String article_sub_title = article.getArticle_sub_title();
            String article_author = article.getArticle_author();
            String article_preview = article.getArticle_preview();
            String article_content = article.getArticle_content();
            String pdf_shortcut = article.getPdf_shortcut();
            String pdf_url = article.getPdf_url();
            String audio_url = article.getAudio_url();
            String share_url = article.getShare_url();
            boolean is_free = article.isIs_free();
            int rent_point = article.getRent_point();
            int buy_point = article.getBuy_point();
            int buy_status = article.getBuy_status();
            String order_time = article.getOrder_time();
            String rent_deadline = article.getRent_deadline();
            int swipe_type = article.getSwipe_type();
            String article_reading_time = article.getArticle_reading_time();
            boolean is_rent_only = article.isIs_rent_only();
            String comment_count = article.getComment_count();
            String collect_count = article.getCollect_count();
            List<RtnArticle.ArticleBean.UserDefTagBean> article_user_def_tags = article.getUser_def_tag();
            List<RtnArticle.ArticleBean.ReleatePromoBean> article_releate_promos = article.getRelate_promo();
            List<RtnArticle.ArticleBean.ReleateArticleBean> article_releate_articles = article.getRelate_article();

            ContentValues cv = new ContentValues();
            cv.put("pub_id", pub_id);
            cv.put("pub_unit", decryptText(pub_unit));
            cv.put("pub_name", decryptText(pub_name));
            cv.put("article_id", article_id);
            cv.put("article_type", article_type);
            cv.put("article_type_link", article_type_link);
            cv.put("article_date", article_date);
            cv.put("article_image", decryptText(article_image));
            cv.put("article_title", decryptText(article_title));
            cv.put("article_sub_title", decryptText(article_sub_title));
            cv.put("article_author", decryptText(article_author));
            cv.put("article_preview", decryptText(article_preview));
            cv.put("article_content", decryptText(article_content));
            cv.put("pdf_shortcut", decryptText(pdf_shortcut));
            cv.put("pdf_url", decryptText(pdf_url));
            cv.put("audio_url", decryptText(audio_url));
            cv.put("share_url", decryptText(share_url));
            // Booleans and points are first turned into text, by toDbText and String.valueOf, and
            // then passed through decryptText; loadArticle reverses this with parseBooleanText and
            // parseIntOrZero.
            cv.put("is_free", decryptText(toDbText(is_free)));
            cv.put("rent_point", decryptText(String.valueOf(rent_point)));
            cv.put("buy_point", decryptText(String.valueOf(buy_point)));
            cv.put("buy_status", buy_status);
            cv.put("order_time", decryptText(order_time));
            // rent_deadline goes through AppUtils.escapeSql instead of decryptText, and
            // loadArticle reads it as stored. updateCollectFields does the same for CollectList,
            // where loadCollectPage compares the column with datetime('now','localtime') inside
            // SQL.
            cv.put("rent_deadline", AppUtils.escapeSql(rent_deadline));
            cv.put("swipe_type", swipe_type);
            cv.put("article_reading_time", decryptText(article_reading_time));
            cv.put("is_rent_only", decryptText(toDbText(is_rent_only)));
            cv.put("comment_count", comment_count);
            cv.put("collect_count", collect_count);

            cv.put("section", decryptText(new Gson().toJson(sections)));
            cv.put("account", myAcc);

            StringBuffer where = new StringBuffer();
            where.append("account = ? ")
                    .append("and ")
                    .append("article_id = ? ");

            long rand = database.update("Article", cv, where.toString(), new String[]{
                    String.valueOf(myAcc), String.valueOf(article_id)});

            if (rand == 0) {
                rand = database.insert("Article", null, cv);

            }

            saveArticleUserTags(ctx, myAcc, article_id, article_user_def_tags);
            saveRelatePromos(ctx, myAcc, article_id, article_releate_promos);
            // saveRelatedArticles only inserts, so this delete must run first, or each save would
            // add another copy of every related article.
            deleteArticleRelates(ctx, myAcc, article_id);
            saveRelatedArticles(ctx, myAcc, article_id, article_releate_articles);
            // The raw pub_unit and other texts are passed, and updateCollectFields applies
            // decryptText itself; the section JSON is passed already transformed.
            updateCollectFields(ctx, myAcc, pub_unit, pub_name, article_date, article_image, article_title, rent_deadline, buy_status, article_id, comment_count, collect_count, decryptText(new Gson().toJson(sections)));

            database.setTransactionSuccessful();

        } finally {
            database.endTransaction();

        }
    }

    /**
     * Sets the channel title and share URL holders from the current account's SubsSectionList rows
     * of one channel. Each row overwrites them, and saveSubsSections writes the same share URL on
     * all rows of one response.
     */
    public void loadSubsSectionTitle(Context ctx, String channel_id, CallByRef<String> channel_title, CallByRef<String> share_url) {
        StringBuffer sql = new StringBuffer();

        sql.append("select * from SubsSectionList ");

        sql.append("where ");
        sql.append("account = ? ");
        sql.append("and ");
        sql.append("channel_id = ? ");

        Cursor c = rawQuery(sql.toString(), new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(ctx)), String.valueOf(channel_id)});
        if (c == null) return;

        try {
            while (c.moveToNext()) {

                channel_title.set           (getDecryptedStringColumn(c, "channel_title"));
                share_url.set               (getDecryptedStringColumn(c, "share_url"));

            }

        } catch (Exception e) {
            // values read so far are kept

        } finally {
            closeCursor(c);
        }

    }

    /**
     * Reports whether the current account has collected an article: isCollect is true when at
     * least one row has act Add. The comment and collect counts come from the first matching row.
     * Ids are matched by the part before the first '-', so "123-7" looks for stored ids with
     * prefix "123", while an id with no dash must match exactly.
     */
    public void loadCollectState(Context ctx, String article_id, CallByRef<Boolean> isCollect, CallByRef<String> comment_count, CallByRef<String> collect_count) {
        StringBuffer sql = new StringBuffer();

        sql.append("select * from CollectList ");

        sql.append("where ");
        sql.append("account = ? ");
        sql.append("and ");
        sql.append("act = " + CollectAct.Add.getVal() + " ");
        sql.append("and ");

        // ids with a "-" suffix match on the part before the first "-"
        String articleKey;
        if (article_id.contains("-")) {
            sql.append("substr(article_id, 1, instr(article_id, '-') - 1) = ? ");
            articleKey = article_id.substring(0, article_id.indexOf("-"));

        } else {
            sql.append("article_id = ? ");
            articleKey = article_id;
        }

        Cursor c = rawQuery(sql.toString(), new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(ctx)), articleKey});
        if (c == null) return;

        try {
            // getCount covers only rows with act Add, so a pending deletion does not count as
            // collected.
            isCollect.set(c.getCount() > 0);

            if (c.moveToFirst()) {
                comment_count.set               (c.getString(c.getColumnIndex("comment_count")));
                collect_count.set               (c.getString(c.getColumnIndex("collect_count")));
            }

        } catch (Exception e) {
            // values read so far are kept

        } finally {
            closeCursor(c);
        }
    }

    /**
     * Soft-deletes a collect. It records the collect_date of the first matching row in the holder,
     * then sets act to Del and is_uploaded to Not_Uploaded on all matching rows, so
     * loadPendingCollects can report the removal. Returns how many rows changed, 0 when the
     * article was not in the list.
     */
    public int removeCollect(Context ctx, ArticleItem.ArticleBean item, CallByRef<String> collectDate) {
        String myAcc = SysPrefer.getEncryptedAccount(ctx);

        String pub_id = item.getPub_id();
        String article_id = item.getArticle_id();

        StringBuffer sql = new StringBuffer();
        sql.append("select * from CollectList ");
        sql.append("where ");
        sql.append("account = ? ");
        sql.append("and ");
        sql.append("pub_id = ? ");
        sql.append("and ");

        String articleKey;
        if (article_id.contains("-")) {
            sql.append("substr(article_id, 1, instr(article_id, '-') - 1) = ? ");
            articleKey = article_id.substring(0, article_id.indexOf("-"));

        } else {
            sql.append("article_id = ? ");
            articleKey = article_id;
        }

        // The update below rebuilds the same clause shape, so this one argument array serves both
        // the select and the update.
        String[] args = new String[]{String.valueOf(myAcc), String.valueOf(pub_id), articleKey};

        // This calls database.rawQuery directly instead of the null-returning wrapper, so a query
        // exception propagates to the caller.
        Cursor c = database.rawQuery(sql.toString(), args);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    collectDate.set(c.getString(c.getColumnIndex("collect_date")));

                }
            } catch (Exception e) {
                // collect date stays unchanged

            } finally {
                closeCursor(c);
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("act", CollectAct.Del.getVal());
        cv.put("is_uploaded", CollectUpdateSta.Not_Uploaded.getVal());

        sql = new StringBuffer();
        sql.append("account = ? ");
        sql.append("and ");
        sql.append("pub_id = ? ");
        sql.append("and ");

        if (article_id.contains("-")) {
            sql.append("substr(article_id, 1, instr(article_id, '-') - 1) = ? ");

        } else {
            sql.append("article_id = ? ");
        }

        int rtn = (int) database.update("CollectList", cv, sql.toString(), args);

        return rtn;
    }

    /**
     * Replaces the local collect list with a server copy in one transaction. Rows whose article id
     * prefix is absent from the response are deleted first, then each returned item is upserted by
     * account and id prefix and marked Uploaded. Returns true after commit, or false when anything
     * threw, in which case the rollback keeps the previous list.
     */
    public boolean restoreCollects(Context ctx, RtnCollectRestore rtn) {
        database.beginTransaction();

        try {
            deleteCollectsOutside(ctx, rtn);

            List<RtnCollectRestore.DataBean> list = rtn.getData();
            for (RtnCollectRestore.DataBean item : list) {

                String pub_id = item.getPub_id();
                String pub_unit = item.getPub_unit();
                String pub_name = item.getPub_name();
                List<RtnCollectRestore.DataBean.SectionBean> sections = item.getSection();
                String article_id = item.getArticle_id();
                String article_date = item.getArticle_date().replace("/", "-");
                String article_image = item.getArticle_image();
                String article_title = item.getArticle_title();
                String rent_deadline = item.getRent_deadline();
                int buy_status = item.getBuy_status();
                String collect_date = item.getCollect_date().replace("/", "-");

                ContentValues cv = new ContentValues();
                cv.put("pub_id", pub_id);
                cv.put("pub_unit", decryptText(pub_unit));
                cv.put("pub_name", decryptText(pub_name));
                cv.put("article_id", article_id);
                cv.put("article_date", article_date);
                cv.put("article_image", decryptText(article_image));
                cv.put("article_title", decryptText(article_title));
                // rent_deadline stays readable to SQL so loadCollectPage can compare it with the
                // current local time.
                cv.put("rent_deadline", AppUtils.escapeSql(rent_deadline));
                cv.put("buy_status", buy_status);
                cv.put("collect_date", collect_date);
                cv.put("section", decryptText(new Gson().toJson(sections)));

                // Marking restored rows Uploaded keeps them out of loadPendingCollects.
                cv.put("is_uploaded", CollectUpdateSta.Uploaded.getVal());
                cv.put("account", SysPrefer.getEncryptedAccount(ctx));

                StringBuffer sql = new StringBuffer();
                sql.append("account = ? ");
                sql.append("and ");
                String articleKey;
                if (article_id.contains("-")) {
                    sql.append("substr(article_id, 1, instr(article_id, '-') - 1) = ? ");
                    articleKey = article_id.substring(0, article_id.indexOf("-"));

                } else {
                    sql.append("article_id = ? ");
                    articleKey = article_id;

                }

                long reu = database.update("CollectList", cv, sql.toString(), new String[]{
                        String.valueOf(SysPrefer.getEncryptedAccount(ctx)), articleKey});

                if (reu == 0) {
                    reu = database.insert("CollectList", null, cv);
                }
            }

            database.setTransactionSuccessful();

            // The return value is fixed before finally runs, and endTransaction still runs on both
            // return paths.
            return true;

        } catch (Exception e) {
            return false;

        } finally {
            database.endTransaction();

        }
    }

    /**
     * Copies fresh article fields into the collect row, but only when loadCollectState finds an
     * active one for this article. Text fields go through decryptText and rent_deadline through
     * AppUtils.escapeSql. The comment and collect counts passed in overwrite the stored ones. Rows
     * are matched by article id prefix, the same way loadCollectState matches them.
     */
    private void updateCollectFields(Context ctx, String myAcc, String pub_unit, String pub_name, String article_date, String article_image, String article_title, String rent_deadline, int buy_status, String article_id, String comment_count, String collect_count, String section) {
        CallByRef<Boolean> isCollect = new CallByRef<>(false);
        CallByRef<String> colComnt = new CallByRef("0");
        CallByRef<String> colCnt = new CallByRef("0");

        loadCollectState(ctx, article_id, isCollect, colComnt, colCnt);

        // only articles already in the collect list are refreshed
        if (isCollect.get()) {
            ContentValues cv = new ContentValues();
            cv.put("pub_unit", decryptText(pub_unit));
            cv.put("pub_name", decryptText(pub_name));
            cv.put("article_date", article_date);
            cv.put("article_image", decryptText(article_image));
            cv.put("article_title", decryptText(article_title));
            cv.put("rent_deadline", AppUtils.escapeSql(rent_deadline));
            cv.put("buy_status", buy_status);
            cv.put("comment_count", comment_count);
            cv.put("collect_count", collect_count);
            cv.put("section", section);

            StringBuffer where = new StringBuffer();
            where.append("account = ? ")
                    .append("and ");

            String articleKey;
            if (article_id.contains("-")) {
                where.append("substr(article_id, 1, instr(article_id, '-') - 1) = ? ");
                articleKey = article_id.substring(0, article_id.indexOf("-"));

            } else {
                where.append("article_id = ? ");
                articleKey = article_id;
            }

            long reu = database.update("CollectList", cv, where.toString(), new String[]{
                    String.valueOf(myAcc), articleKey});
        }

    }
    /**
     * Deletes the related-article rows of one article for the given account, ahead of
     * saveRelatedArticles inserting them again.
     */
    public void deleteArticleRelates(Context ctx, String myAcc, String article_id) {
        StringBuffer where = new StringBuffer();

        where.append("account = ? ")
                .append("and ")
                .append("article_id = ? ");

        database.delete("Article_RelaArticle",where.toString(), new String[]{
                String.valueOf(myAcc), String.valueOf(article_id)});

    }

    /**
     * Inserts each related article into Article_RelaArticle with one compiled statement.
     * saveArticle passes the account as str and the parent article id as str2. Position 5 binds
     * the parent into article_id and position 6 binds the related article's own id into
     * rela_article_id. Every row binds all eleven positions, so no value carries over between
     * rows.
     */
    public void saveRelatedArticles(Context context, String str, String str2, List<RtnArticle.ArticleBean.ReleateArticleBean> list) {
        StringBuffer append = TextBuffers.joinedBuffer("insert into Article_RelaArticle( ", "pub_id, ", "pub_unit, ", "pub_name, ",
                "pub_image, ");
        TextBuffers.appendAll(append, "article_id, ", "rela_article_id, ", "article_date, ", "article_image, ");
        TextBuffers.appendAll(append, "article_title, ", "section, ", "account) ", "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
        SQLiteStatement compileStatement = this.database.compileStatement(append.toString());
        for (RtnArticle.ArticleBean.ReleateArticleBean next : list) {
            List<RtnArticle.ArticleBean.ReleateArticleBean.SectionBeanX> section = next.getSection();
            String pubId = next.getPub_id();
            String pubUnit = next.getPub_unit();
            String pubName = next.getPub_name();
            String pubImage = next.getPub_image();
            String articleId = next.getArticle_id();
            String articleDate = next.getArticle_date().replace("/", "-");
            String articleImage = next.getArticle_image();
            String articleTitle = next.getArticle_title();
            compileStatement.bindString(1, pubId);
            compileStatement.bindString(2, decryptText(pubUnit));
            compileStatement.bindString(3, decryptText(pubName));
            compileStatement.bindString(4, decryptText(pubImage));
            // The parent id goes into article_id so that loadArticle can select all related rows
            // of one article with a single query.
            compileStatement.bindString(5, str2);
            compileStatement.bindString(6, articleId);
            compileStatement.bindString(7, articleDate);
            compileStatement.bindString(8, decryptText(articleImage));
            compileStatement.bindString(9, decryptText(articleTitle));
            compileStatement.bindString(10, decryptText(new Gson().toJson(section)));
            compileStatement.bindString(11, str);
            compileStatement.executeInsert();
        }
        compileStatement.clearBindings();
        compileStatement.close();
    }

    /**
     * Deletes every cached Article row of the current account; the where clause embeds the account
     * inside single quotes.
     */
    public void clearArticles(Context context) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(TextBuffers.builderOf("account = '").append(SysPrefer.getEncryptedAccount(context)).append("' ").toString());
        this.database.delete("Article", stringBuffer.toString(), null);
    }

    /**
     * Pages the current account's SearchTag rows with the ListClicked-derived flag, limited to one
     * tag when str is not empty. i is the OFFSET and i2 the LIMIT. "1=1" lets every optional
     * filter start with "and". The account is placed inside quotes by concatenation, while the tag
     * id is bound.
     */
    public void loadSearchTagPage(Context context, String str, int i, int i2, List<SearchRstItem.DataBean> list) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(TextBuffers.builderOf("select b.*, case when c.pub_id is null then 0 else 1 end as ")
                .append(Init.allListClickedKey).append(" from ").toString());
        stringBuffer.append("SearchTag b ");
        TextBuffers.appendAll(stringBuffer, "left join ", "ListClicked c ", "on ", "c.pub_id=b.pub_id ");
        TextBuffers.appendAll(stringBuffer, "and ", "c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ", "and ",
                "c.account=b.account ");
        stringBuffer.append("where ");
        stringBuffer.append("1=1 ");
        stringBuffer.append("and ");
        stringBuffer.append("b.account = '" + SysPrefer.getEncryptedAccount(context) + "' ");
        String[] selectionArgs = null;
        if (!str.isEmpty()) {
            stringBuffer.append("and ");
            stringBuffer.append("tag_id = ? ");
            selectionArgs = new String[]{str};
        }
        stringBuffer.append("limit " + i2 + " offset " + i + " ");
        String query = stringBuffer + " <<";
        Cursor rawQuery = rawQuery(stringBuffer.toString(), selectionArgs);
        if (rawQuery == null) {
            return;
        }
        TextBuffers.appendRowCount(rawQuery, new StringBuilder(), " <<");
        // The cursor is closed exactly once on every path. An Exception is swallowed and the close
        // after the try runs; any other Throwable closes the cursor and is rethrown.
        try {
            while (rawQuery.moveToNext()) {
                SearchRstItem.DataBean dataBean = new SearchRstItem.DataBean();
                dataBean.setPub_id(getStringColumn(rawQuery, "pub_id"));
                dataBean.setPub_unit(getDecryptedStringColumn(rawQuery, "pub_unit"));
                dataBean.setPub_name(getDecryptedStringColumn(rawQuery, "pub_name"));
                dataBean.setArticle_id(getStringColumn(rawQuery, "article_id"));
                dataBean.setArticle_date(getStringColumn(rawQuery, "article_date"));
                dataBean.setArticle_image(getDecryptedStringColumn(rawQuery, "article_image"));
                dataBean.setArticle_title(getDecryptedStringColumn(rawQuery, "article_title"));
                dataBean.setIs_list_clicked(parseBooleanText(getStringColumn(rawQuery, "is_list_clicked")));
                dataBean.setAll_list_clicked(parseBooleanText(getStringColumn(rawQuery, Init.allListClickedKey)));
                dataBean.setSection(app.util.json.JsonUtil.toList(getDecryptedStringColumn(rawQuery, "section"), SearchRstItem.DataBean.SectionBean.class));
                list.add(dataBean);
            }
        } catch (Exception e2) {
            String message = e2 + " <<";
        } catch (Throwable th) {
            closeCursor(rawQuery);
            throw th;
        }
        closeCursor(rawQuery);
    }

    /**
     * Rebuilds an ArticleItem from four queries on the current account: the Article row, its user
     * tags, its related promos and its related articles. Only when the Article row exists is the
     * bean built and set, together with the member point from SysPrefer; otherwise articleItem is
     * left unchanged.
     */
    public void loadArticle(Context context, String str, ArticleItem articleItem) {
        String str2 = str;
        ArticleItem articleItem2 = articleItem;
        String encryptedAccount = SysPrefer.getEncryptedAccount(context);
        String[] articleArgs = {String.valueOf(str2)};
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("select * from Article a ");
        stringBuffer.append("where ");
        stringBuffer.append("a.account = '" + encryptedAccount + "' ");
        stringBuffer.append("and ");
        stringBuffer.append("a.article_id = ? ");
        String query = stringBuffer.toString() + " <<";
        StringBuffer stringBuffer2 = new StringBuffer();
        stringBuffer2.append("select * from Article_UserDefTag a ");
        stringBuffer2.append("where ");
        stringBuffer2.append("a.account = '" + encryptedAccount + "' ");
        stringBuffer2.append("and ");
        stringBuffer2.append("a.article_id = ? ");
        StringBuffer stringBuffer3 = new StringBuffer();
        stringBuffer3.append("select * from Article_RelaPromo a ");
        stringBuffer3.append("where ");
        stringBuffer3.append("a.account = '" + encryptedAccount + "' ");
        stringBuffer3.append("and ");
        stringBuffer3.append("a.article_id = ? ");
        StringBuffer stringBuffer4 = new StringBuffer();
        stringBuffer4.append("select * from Article_RelaArticle a ");
        stringBuffer4.append("where ");
        stringBuffer4.append("a.account = '" + encryptedAccount + "' ");
        stringBuffer4.append("and ");
        stringBuffer4.append("a.article_id = ? ");
        stringBuffer2.toString();
        stringBuffer4.toString();
        Cursor rawQuery = rawQuery(stringBuffer.toString(), articleArgs);
        Cursor rawQuery2 = rawQuery(stringBuffer2.toString(), articleArgs);
        Cursor rawQuery3 = rawQuery(stringBuffer3.toString(), articleArgs);
        Cursor rawQuery4 = rawQuery(stringBuffer4.toString(), articleArgs);
        // When the main query fails, the other three cursors may still be open, so all four are
        // closed before returning.
        if (rawQuery == null) {
            closeCursor(rawQuery);
            closeCursor(rawQuery2);
            closeCursor(rawQuery3);
            closeCursor(rawQuery4);
            return;
        }
        try {
            if (rawQuery.moveToFirst()) {
                ArticleItem.ArticleBean articleBean2 = new ArticleItem.ArticleBean();
                articleBean2.setPub_id(getStringColumn(rawQuery, "pub_id"));
                articleBean2.setPub_unit(getDecryptedStringColumn(rawQuery, "pub_unit"));
                articleBean2.setPub_name(getDecryptedStringColumn(rawQuery, "pub_name"));
                articleBean2.setArticle_id(getStringColumn(rawQuery, "article_id"));
                articleBean2.setArticle_type(getIntColumn(rawQuery, "article_type"));
                articleBean2.setArticle_type_link(getDecryptedStringColumn(rawQuery, "article_type_link"));
                articleBean2.setArticle_date(getDecryptedStringColumn(rawQuery, "article_date"));
                articleBean2.setArticle_image(getDecryptedStringColumn(rawQuery, "article_image"));
                articleBean2.setArticle_image_blob(getBlobColumn(rawQuery, "article_image_blob"));
                articleBean2.setArticle_title(getDecryptedStringColumn(rawQuery, "article_title"));
                articleBean2.setArticle_sub_title(getDecryptedStringColumn(rawQuery, "article_sub_title"));
                articleBean2.setArticle_author(getDecryptedStringColumn(rawQuery, "article_author"));
                articleBean2.setArticle_preview(getDecryptedStringColumn(rawQuery, "article_preview"));
                articleBean2.setArticle_content(getDecryptedStringColumn(rawQuery, "article_content"));
                articleBean2.setPdf_shortcut(getDecryptedStringColumn(rawQuery, "pdf_shortcut"));
                articleBean2.setPdf_url(getDecryptedStringColumn(rawQuery, "pdf_url"));
                articleBean2.setAudio_url(getDecryptedStringColumn(rawQuery, "audio_url"));
                articleBean2.setShare_url(getDecryptedStringColumn(rawQuery, "share_url"));
                articleBean2.setIs_free(parseBooleanText(getDecryptedStringColumn(rawQuery, "is_free")));
                articleBean2.setRent_point(parseIntOrZero(getDecryptedStringColumn(rawQuery, "rent_point")));
                articleBean2.setBuy_point(parseIntOrZero(getDecryptedStringColumn(rawQuery, "buy_point")));
                articleBean2.setBuy_status(getIntColumn(rawQuery, "buy_status"));
                articleBean2.setOrder_time(getDecryptedStringColumn(rawQuery, "order_time"));
                articleBean2.setRent_deadline(getStringColumn(rawQuery, "rent_deadline"));
                articleBean2.setSwipe_type(getIntColumn(rawQuery, "swipe_type"));
                articleBean2.setArticle_reading_time(getDecryptedStringColumn(rawQuery, "article_reading_time"));
                articleBean2.setIs_rent_only(parseBooleanText(getDecryptedStringColumn(rawQuery, "is_rent_only")));
                articleBean2.setSection(app.util.json.JsonUtil.toList(getDecryptedStringColumn(rawQuery, "section"), ArticleItem.ArticleBean.SectionBean.class));
                String tagInfo = rawQuery2.getCount() + " " + articleBean2.getArticle_title();
                List<ArticleItem.ArticleBean.UserDefTagBean> arrayList = new ArrayList<>();
                while (rawQuery2.moveToNext()) {
                    ArticleItem.ArticleBean.UserDefTagBean userDefTagBean = new ArticleItem.ArticleBean.UserDefTagBean();
                    userDefTagBean.setTag_id(getStringColumn(rawQuery2, "tag_id"));
                    userDefTagBean.setTag_name(getDecryptedStringColumn(rawQuery2, "tag_name"));
                    arrayList.add(userDefTagBean);
                }
                articleBean2.setUser_def_tag(arrayList);
                List<ArticleItem.ArticleBean.ReleatePromoBean> arrayList2 = new ArrayList<>();
                while (rawQuery3 != null && rawQuery3.moveToNext()) {
                    ArticleItem.ArticleBean.ReleatePromoBean releatePromoBean = new ArticleItem.ArticleBean.ReleatePromoBean();
                    releatePromoBean.setPromo_id(getStringColumn(rawQuery3, "promo_id"));
                    releatePromoBean.setPromo_title(getDecryptedStringColumn(rawQuery3, "promo_title"));
                    releatePromoBean.setPromo_image(getDecryptedStringColumn(rawQuery3, "promo_image"));
                    arrayList2.add(releatePromoBean);
                }
                articleBean2.setRelate_promo(arrayList2);
                List<ArticleItem.ArticleBean.ReleateArticleBean> arrayList3 = new ArrayList<>();
                while (rawQuery4 != null && rawQuery4.moveToNext()) {
                    ArticleItem.ArticleBean.ReleateArticleBean releateArticleBean = new ArticleItem.ArticleBean.ReleateArticleBean();
                    // rela_article_id holds the related article's own id, written at position 6 by
                    // saveRelatedArticles, and it becomes this bean's article_id.
                    String string = getStringColumn(rawQuery4, "rela_article_id");
                    releateArticleBean.setPub_id(getStringColumn(rawQuery4, "pub_id"));
                    releateArticleBean.setPub_unit(getDecryptedStringColumn(rawQuery4, "pub_unit"));
                    releateArticleBean.setPub_name(getDecryptedStringColumn(rawQuery4, "pub_name"));
                    releateArticleBean.setPub_image(getDecryptedStringColumn(rawQuery4, "pub_image"));
                    releateArticleBean.setArticle_id(string);
                    releateArticleBean.setArticle_date(getStringColumn(rawQuery4, "article_date"));
                    releateArticleBean.setArticle_image(getDecryptedStringColumn(rawQuery4, "article_image"));
                    releateArticleBean.setArticle_title(getDecryptedStringColumn(rawQuery4, "article_title"));
                    // A section that fails to parse is caught per row, so the related article is
                    // still added with its section left unset.
                    try {
                        releateArticleBean.setSection(app.util.json.JsonUtil.toList(getDecryptedStringColumn(rawQuery4, "section"),
                                ArticleItem.ArticleBean.ReleateArticleBean.SectionBeanX.class));
                    } catch (Exception e2) {
                        String message = string + " " + e2;
                    }
                    arrayList3.add(releateArticleBean);
                }
                articleBean2.setRelate_article(arrayList3);
                articleItem2.setMember_point(SysPrefer.getMemberPoint(context, encryptedAccount));
                articleItem2.setArticle(articleBean2);
            }
        } catch (Exception e3) {
            String message = e3 + " <<";
        } catch (Throwable th) {
            closeCursor(rawQuery);
            closeCursor(rawQuery2);
            closeCursor(rawQuery3);
            closeCursor(rawQuery4);
            throw th;
        }
        closeCursor(rawQuery);
        closeCursor(rawQuery2);
        closeCursor(rawQuery3);
        closeCursor(rawQuery4);
    }

    /**
     * Records a click in ListClicked, one row per account, pub_id and article id prefix, which the
     * left joins in the list loaders read. str names the source table and must be one of eleven
     * names, and str2 is the pub id. str3 is the article id, of which only the part before the
     * first '-' is kept, so "123-4" is stored as "123".
     */
    public synchronized void updateListClicked(Context context, String str, String str2, String str3) {
        ContentValues contentValues = new ContentValues();
        String str5;
        switch (str) {
            case "Article_RelaArticle":
                str5 = "article_id";
                break;
            case "HomePromoList":
                str5 = "article_id";
                break;
            case "Hot":
                str5 = "article_id";
                break;
            case "HomeSectionList":
                str5 = "article_id";
                break;
            case "SubsSectionList":
                str5 = "article_id";
                break;
            case "CollectList":
                str5 = "article_id";
                break;
            case "BuyHisOrderDate":
                str5 = "article_id";
                break;
            case "BuyHisPubUnit":
                str5 = "pub_id";
                break;
            case "BuyHisPubUnitList":
                str5 = "article_id";
                break;
            case "Search":
                str5 = "article_id";
                break;
            case "SearchTag":
                str5 = "article_id";
                break;
            default:
                return;
        }
        contentValues.put("pub_id", str2);
        // str3 must contain '-': otherwise indexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        contentValues.put("article_id", str3.substring(0, str3.indexOf("-")));
        contentValues.put("account", SysPrefer.getEncryptedAccount(context));
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("pub_id = ? ");
        stringBuffer.append("and ");
        // str3 is bound twice so that SQL derives the same prefix Java computed above, and the
        // update finds the row an earlier insert created. The insert runs only when zero rows
        // matched, so each key keeps a single row and the joins do not duplicate list rows.
        stringBuffer.append(str5 + " = substr(?, 1, instr(?, '-') - 1) ");
        stringBuffer.append("and ");
        stringBuffer.append("account = '" + SysPrefer.getEncryptedAccount(context) + "' ");
        stringBuffer.toString();
        String[] whereArgs = {String.valueOf(str2), str3, str3};
        long update = this.database.update("ListClicked", contentValues, stringBuffer.toString(), whereArgs);
        if (update == 0) {
            update = this.database.insert("ListClicked", null, contentValues);
        }
        String message = "updateListClickSta " + update;
    }

    /**
     * Deletes all ListClicked rows of the account value passed as str, whereas most clears here
     * read the account from SysPrefer.
     */
    public void clearListClicked(Context context, String str) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("account = ? ");
        this.database.delete("ListClicked", stringBuffer.toString(), new String[]{String.valueOf(str)});
    }

    /**
     * Pages the current account's Reward rows, with i as the OFFSET and i2 as the LIMIT. A row
     * whose columns fail to read is still added, partly filled, because the inner catch covers
     * only the setters.
     */
    public void loadRewards(Context context, int i, int i2, List<RewardHisItem.DataBean> list) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("select * from Reward ");
        stringBuffer.append("where ");
        stringBuffer.append(TextBuffers.builderOf("account = '").append(SysPrefer.getEncryptedAccount(context)).append("' ").toString());
        stringBuffer.append("limit " + i2 + " offset " + i + " ");
        Cursor rawQuery = rawQuery(stringBuffer.toString(), null);
        if (rawQuery == null) {
            return;
        }
        String query = stringBuffer + " <<";
        TextBuffers.appendRowCount(rawQuery, new StringBuilder(), " <<");
        try {
            while (rawQuery.moveToNext()) {
                RewardHisItem.DataBean dataBean = new RewardHisItem.DataBean();
                try {
                    dataBean.setActivity_id(getStringColumn(rawQuery, "activity_id"));
                    dataBean.setActivity_name(getDecryptedStringColumn(rawQuery, "activity_name"));
                    dataBean.setActivity_desc(getDecryptedStringColumn(rawQuery, "activity_desc"));
                } catch (Exception e2) {
                    String message = "" + e2;
                }
                list.add(dataBean);
            }
        } catch (Exception e3) {
            String message = e3 + " <<";
        } catch (Throwable th) {
            closeCursor(rawQuery);
            throw th;
        }
        closeCursor(rawQuery);
    }

    /**
     * Reads every HomePromo row without paging or ORDER BY, unlike the paged overload, which sorts
     * by _id.
     */
    public void loadHomePromos(List<HomeItem.PromoBean> list) {
        StringBuffer stringBuffer = TextBuffers.bufferOf("select * from HomePromo ");
        String query = stringBuffer + " <<";
        Cursor rawQuery = rawQuery(stringBuffer.toString(), null);
        if (rawQuery != null) {
            try {
                while (rawQuery.moveToNext()) {
                    HomeItem.PromoBean promoBean = new HomeItem.PromoBean();
                    promoBean.setPromo_id(getStringColumn(rawQuery, "promo_id"));
                    promoBean.setPromo_title(getDecryptedStringColumn(rawQuery, "promo_title"));
                    promoBean.setPromo_image(getDecryptedStringColumn(rawQuery, "promo_img"));
                    promoBean.setPromo_image_blob(getBlobColumn(rawQuery, "promo_img_blob"));
                    list.add(promoBean);
                }
            } catch (Exception e2) {
                String message = e2 + " <<";
            } catch (Throwable th) {
                closeCursor(rawQuery);
                throw th;
            }
        }
        closeCursor(rawQuery);
    }

    /**
     * Reads all three hot tabs for the current account in one query and sorts each row into the
     * day, week or month list by the ordinal of HotTab.getTab for its hot_tab value. Unlike the
     * per-tab loaders, each bean also gets its section list. That list is parsed from the JSON the
     * hot saves bound unchanged, so the column is read with getStringColumn.
     */
    public void loadHotItems(Context context, List<HotItem.DayBean> list, List<HotItem.WeekBean> list2, List<HotItem.MonthBean> list3) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(TextBuffers.builderOf("select b.*, case when c.pub_id is null then 0 else 1 end as ")
                .append(Init.allListClickedKey).append(" from ").toString());
        stringBuffer.append("Hot b ");
        TextBuffers.appendAll(stringBuffer, "left join ", "ListClicked c ", "on ", "c.pub_id=b.pub_id ");
        TextBuffers.appendAll(stringBuffer, "and ", "c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ", "and ",
                "c.account=b.account ");
        stringBuffer.append("where ");
        stringBuffer.append("b.account = '" + SysPrefer.getEncryptedAccount(context) + "' ");
        String query = stringBuffer + " <<";
        Cursor rawQuery = rawQuery(stringBuffer.toString(), null);
        if (rawQuery != null) {
            try {
                while (rawQuery.moveToNext()) {
                    // Tab ordinals: 0 day, 1 week, 2 month
                    int ordinal = HotTab.getTab(getIntColumn(rawQuery, "hot_tab")).ordinal();
                    if (ordinal == 0) {
                        HotItem.DayBean dayBean = new HotItem.DayBean();
                        dayBean.setPub_id(getStringColumn(rawQuery, "pub_id"));
                        dayBean.setPub_unit(getStringColumn(rawQuery, "pub_unit"));
                        dayBean.setPub_name(getStringColumn(rawQuery, "pub_name"));
                        dayBean.setArticle_id(getStringColumn(rawQuery, "article_id"));
                        dayBean.setArticle_date(getStringColumn(rawQuery, "article_date"));
                        dayBean.setArticle_title(getDecryptedStringColumn(rawQuery, "article_title"));
                        dayBean.setArticle_image(getDecryptedStringColumn(rawQuery, "article_image"));
                        dayBean.setArticle_image_blob(getBlobColumn(rawQuery, "article_image_blob"));
                        dayBean.setSection(app.util.json.JsonUtil.toList(getStringColumn(rawQuery, "section"), HotItem.DayBean.SectionBean.class));
                        dayBean.setIs_list_clicked(parseBooleanText(getStringColumn(rawQuery, "is_list_clicked")));
                        dayBean.setAll_list_clicked(parseBooleanText(getStringColumn(rawQuery, Init.allListClickedKey)));
                        list.add(dayBean);
                    } else if (ordinal == 1) {
                        HotItem.WeekBean weekBean = new HotItem.WeekBean();
                        weekBean.setPub_id(getStringColumn(rawQuery, "pub_id"));
                        weekBean.setPub_unit(getStringColumn(rawQuery, "pub_unit"));
                        weekBean.setPub_name(getStringColumn(rawQuery, "pub_name"));
                        weekBean.setArticle_id(getStringColumn(rawQuery, "article_id"));
                        weekBean.setArticle_date(getStringColumn(rawQuery, "article_date"));
                        weekBean.setArticle_title(getDecryptedStringColumn(rawQuery, "article_title"));
                        weekBean.setArticle_image(getDecryptedStringColumn(rawQuery, "article_image"));
                        weekBean.setArticle_image_blob(getBlobColumn(rawQuery, "article_image_blob"));
                        weekBean.setSection(app.util.json.JsonUtil.toList(getStringColumn(rawQuery, "section"), HotItem.WeekBean.SectionBeanX.class));
                        weekBean.setIs_list_clicked(parseBooleanText(getStringColumn(rawQuery, "is_list_clicked")));
                        weekBean.setAll_list_clicked(parseBooleanText(getStringColumn(rawQuery, Init.allListClickedKey)));
                        list2.add(weekBean);
                    } else if (ordinal == 2) {
                        HotItem.MonthBean monthBean = new HotItem.MonthBean();
                        monthBean.setPub_id(getStringColumn(rawQuery, "pub_id"));
                        monthBean.setPub_unit(getStringColumn(rawQuery, "pub_unit"));
                        monthBean.setPub_name(getStringColumn(rawQuery, "pub_name"));
                        monthBean.setArticle_id(getStringColumn(rawQuery, "article_id"));
                        monthBean.setArticle_date(getStringColumn(rawQuery, "article_date"));
                        monthBean.setArticle_title(getDecryptedStringColumn(rawQuery, "article_title"));
                        monthBean.setArticle_image(getDecryptedStringColumn(rawQuery, "article_image"));
                        monthBean.setArticle_image_blob(getBlobColumn(rawQuery, "article_image_blob"));
                        monthBean.setSection(app.util.json.JsonUtil.toList(getStringColumn(rawQuery, "section"), HotItem.MonthBean.SectionBeanXX.class));
                        monthBean.setIs_list_clicked(parseBooleanText(getStringColumn(rawQuery, "is_list_clicked")));
                        monthBean.setAll_list_clicked(parseBooleanText(getStringColumn(rawQuery, Init.allListClickedKey)));
                        list3.add(monthBean);
                    }
                }
            } catch (Exception e2) {
                String message = e2 + " <<";
            } catch (Throwable th) {
                closeCursor(rawQuery);
                throw th;
            }
        }
        closeCursor(rawQuery);
    }

    /**
     * Deletes the current account's BuyHisOrderDate rows of one rent status.
     * TextBuffers.appendAccountClause assembles the clause from an account = '...' piece and an
     * is_rent = '...' piece holding decryptText(rentStatus.getVal()).
     */
    public void clearBuyHistoryByRentStatus(Context context, RentStatus rentStatus) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(TextBuffers.appendAccountClause(context, TextBuffers.builderOf("account = '"), "' ", stringBuffer, "and ",
                "is_rent = '").append(decryptText(rentStatus.getVal())).append("' ").toString());
        this.database.delete("BuyHisOrderDate", stringBuffer.toString(), null);
    }

    // Local database cache for home data, buy history, top-up and consumption records and articles.

    public synchronized void saveBuyHisOrderDates(Context context, RentStatus rentStatus, RtnBuyHis_orderDate data) {
        // Upserts buy-history rows by order date in one transaction, keyed on account, pub_id,
        // article_id and buy_date. Both buy_date and remaining_time are dash-normalized here, so
        // loadBuyHisOrderDates can sort on buy_date with strftime. is_rent stores decryptText of
        // the rent status so the loader can filter on the same value.
        database.beginTransaction();
        try {
            for (RtnBuyHis_orderDate.DataBean item : data.getData()) {
                String [] argSet;
                long insertId;
                StringBuffer sb;

                String pubId = item.getPub_id();
                String pubUnit = item.getPub_unit();
                String pubName = item.getPub_name();
                String pubImage = item.getPub_image();
                List<RtnBuyHis_orderDate.DataBean.SectionBean> sectionList = item.getSection();
                String articleId = item.getArticle_id();
                String articleDate = item.getArticle_date().replace("/", "-");
                String articleImage = item.getArticle_image();
                String articleTitle = item.getArticle_title();
                String buyDate = item.getBuy_date().replace("/", "-");
                String remainingTime = item.getRemaining_time().replace("/", "-");

                ContentValues values = new ContentValues();
                values.put("pub_id", pubId);
                values.put("pub_unit", decryptText(pubUnit));
                values.put("pub_name", decryptText(pubName));
                values.put("pub_image", decryptText(pubImage));
                values.put("article_id", articleId);
                values.put("article_date", articleDate);
                values.put("article_title", decryptText(articleTitle));
                values.put("article_image", decryptText(articleImage));
                values.put("buy_date", buyDate);
                values.put("remaining_time", remainingTime);
                values.put("is_rent", decryptText(rentStatus.getVal()));
                values.put("section", decryptText(new Gson().toJson(sectionList)));
                values.put("account", SysPrefer.getEncryptedAccount(context));

                sb = new StringBuffer();
                sb.append("account = ? ");
                sb.append("and ");
                sb.append("pub_id = ? ");
                sb.append("and ");
                sb.append("article_id = ? ");
                sb.append("and ");
                sb.append("buy_date = ? ");
                argSet = new String[]{
                        String.valueOf(SysPrefer.getEncryptedAccount(context)),
                        String.valueOf(pubId),
                        String.valueOf(articleId),
                        String.valueOf(buyDate)
                };
                insertId = database.update(
                  "BuyHisOrderDate",
                  values,
                  sb.toString(),
                  argSet
                );
                if (insertId == 0) {
                    insertId = database.insert(
                      "BuyHisOrderDate",
                      null,
                      values
                    );
                }

                String log = insertId + " " + articleId;
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Pages the current account's buy history of one rent status, newest or oldest first, with the
     * ListClicked-derived flag. The sort runs strftime over buy_date, which parses the dash form
     * the save writes; a value SQLite cannot parse yields NULL in the sort. limit and offset count
     * rows.
     */
    public void loadBuyHisOrderDates(
            Context context, RentStatus rentStatus, boolean isDesc, int offset, int limit, List<BuyHisOrderDateItem.DataBean> buyHisItems
    ) {
        StringBuffer sb = new StringBuffer();
        sb.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
        sb.append("BuyHisOrderDate b ");
        sb.append("left join ");
        sb.append("ListClicked c ");
        sb.append("on ");
        sb.append("c.pub_id=b.pub_id ");
        sb.append("and ");
        sb.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
        sb.append("and ");
        sb.append("c.account=b.account ");
        sb.append("where ");
        sb.append("b.account = ? " +
                "and " +
                "is_rent = ? ");
        if (isDesc) { //越近的日期排越前
            sb.append("order by strftime('%Y-%m-%d %H:%M:%S', buy_date) desc ");
        } else {
            sb.append("order by strftime('%Y-%m-%d %H:%M:%S', buy_date) asc ");
        }
        sb.append("limit " + limit + " offset " + offset + " ");

        Cursor cursor = rawQuery(sb.toString(), new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(context)),
                String.valueOf(decryptText(rentStatus.getVal()))
        });
        if (cursor == null) {
            return;
        }

        String log = sb + " <<";
        // dumpCursorToString walks every row to build its text and then restores the cursor
        // position, so the loop below still starts before the first row.
        String cursorDump = DatabaseUtils.dumpCursorToString(cursor) + " <<";

        try {
            while (cursor.moveToNext()) {
                BuyHisOrderDateItem.DataBean buyHisItem;

                buyHisItem = new BuyHisOrderDateItem.DataBean();
                buyHisItem.setPub_id(this.getStringColumn(cursor, "pub_id"));
                buyHisItem.setPub_unit(this.getDecryptedStringColumn(cursor, "pub_unit"));
                buyHisItem.setPub_name(this.getDecryptedStringColumn(cursor, "pub_name"));
                buyHisItem.setPub_image(this.getDecryptedStringColumn(cursor, "pub_image"));
                buyHisItem.setArticle_id(this.getStringColumn(cursor, "article_id"));
                buyHisItem.setArticle_date(this.getStringColumn(cursor, "article_date"));
                buyHisItem.setArticle_title(this.getDecryptedStringColumn(cursor, "article_title"));
                buyHisItem.setArticle_image(this.getDecryptedStringColumn(cursor, "article_image"));
                buyHisItem.setBuy_date(this.getStringColumn(cursor, "buy_date"));
                buyHisItem.setRemaining_time(this.getStringColumn(cursor, "remaining_time"));
                buyHisItem.setIs_list_clicked(parseBooleanText(this.getStringColumn(cursor, "is_list_clicked")));
                buyHisItem.setAll_list_clicked(parseBooleanText(this.getStringColumn(cursor, Init.allListClickedKey)));
                buyHisItem.setSection(app.util.JsonUtil.toList(
                        this.getDecryptedStringColumn(cursor, "section"),
                        BuyHisOrderDateItem.DataBean.SectionBean.class
                ));

                buyHisItems.add(buyHisItem);
            }
        } catch (Exception e) {
            String exception = e + " <<";
        } finally {
            this.closeCursor(cursor);
        }
    }

    /**
     * Flattens the publication-grouped response into BuyHisPubUnit rows: one row per purchased
     * article, each repeating its publication's id, unit, name and image. Rows are upserted in one
     * transaction on account, pub_id, article_id and buy_date.
     */
    public synchronized void saveBuyHisPubUnits(Context context, RentStatus rentStatus, RtnBuyHis_pubUnit data) {
        database.beginTransaction();
        try {
            for (RtnBuyHis_pubUnit.DataBean item : data.getData()) {
                StringBuffer sb;
                String [] argSet;
                long insertId;

                String pubId = item.getPub_id();
                String pubUnit = item.getPub_unit();
                String pubName = item.getPub_name();
                String pubImage = item.getPub_image();
                List<RtnBuyHis_pubUnit.DataBean.PubArticleBean> pubArticleList = item.getPub_article();
                for (RtnBuyHis_pubUnit.DataBean.PubArticleBean item_1 : pubArticleList) {
                    item_1.getSection();
                    String articleId = item_1.getArticle_id();
                    String articleDate = item_1.getArticle_date().replace("/", "-");
                    String articleImage = item_1.getArticle_image();
                    String articleTitle = item_1.getArticle_title();
                    String buyDate = item_1.getBuy_date().replace("/", "-");
                    String remainingTime = item_1.getRemaining_time();

                    ContentValues values = new ContentValues();
                    values.put("pub_id", pubId);
                    values.put("pub_unit", decryptText(pubUnit));
                    values.put("pub_name", decryptText(pubName));
                    values.put("pub_image", decryptText(pubImage));
                    values.put("article_id", articleId);
                    values.put("article_date", articleDate);
                    values.put("article_image", decryptText(articleImage));
                    values.put("article_title", decryptText(articleTitle));
                    values.put("buy_date", buyDate);
                    values.put("remaining_time", remainingTime);
                    values.put("is_rent", decryptText(rentStatus.getVal()));
                    values.put("account", SysPrefer.getEncryptedAccount(context));

                    sb = new StringBuffer();
                    sb.append("account = ? ");
                    sb.append("and ");
                    sb.append("pub_id = ? ");
                    sb.append("and ");
                    sb.append("article_id = ? ");
                    sb.append("and ");
                    sb.append("buy_date = ? ");
                    argSet = new String[]{
                            String.valueOf(SysPrefer.getEncryptedAccount(context)),
                            String.valueOf(pubId),
                            String.valueOf(articleId),
                            String.valueOf(buyDate)
                    };
                    insertId = database.update(
                      "BuyHisPubUnit",
                      values,
                      sb.toString(),
                      argSet
                    );
                    if (insertId == 0) {
                        insertId = database.insert(
                          "BuyHisPubUnit",
                          null,
                          values
                        );
                    }
                    sb.toString();

                    String log = insertId + " " + articleId;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rebuilds the publication grouping of BuyHisPubUnit for one rent status. The first pass adds
     * a parent bean whenever pub_id differs from the previous row's. The second pass rescans from
     * the first row for each parent and collects its articles. limit and offset count article
     * rows, not publications.
     */
    public void loadBuyHisPubUnits(
            Context context, RentStatus rentStatus, int offset, int limit, List<BuyHisPubUnitItem.DataBean> buyHisItems
    ) {
        Cursor cursor;
        StringBuffer sb = new StringBuffer();

        sb.append("select * from BuyHisPubUnit ");
        sb.append("where ");
        sb.append("account = ? " +
                "and " +
                "is_rent = ? ");
        sb.append("limit " + limit + " offset " + offset + " ");

        cursor = rawQuery(sb.toString(), new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(context)),
                String.valueOf(decryptText(rentStatus.getVal()))
        });

        String log = sb + " <<";
        try {
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        String countLog = cursor.getCount() + " <<";

                        List<BuyHisPubUnitItem.DataBean> outer = new ArrayList();
                        String outerPubId = "";
                        while (cursor.moveToNext()) {
                            BuyHisPubUnitItem.DataBean item = new BuyHisPubUnitItem.DataBean();
                            item.setPub_id(this.getStringColumn(cursor, "pub_id"));
                            item.setPub_unit(this.getDecryptedStringColumn(cursor, "pub_unit"));
                            item.setPub_name(this.getDecryptedStringColumn(cursor, "pub_name"));
                            item.setPub_image(this.getDecryptedStringColumn(cursor, "pub_image"));
                            item.setIs_list_clicked(parseBooleanText(this.getStringColumn(cursor, "is_list_clicked")));

                            String outerLog1 = "outer1:" + outerPubId + " <<";
                            String outerLog2 = "outer2:" + item.getPub_id() + " <<";
                            // Only consecutive rows are compared, so rows A1, A2, B1 give parents
                            // A and B, while rows A1, B1, A2 give three parents: A, B and A again.
                            if (!outerPubId.equals(item.getPub_id())) {
                                outerPubId = item.getPub_id();
                                outer.add(item);
                            }
                        }

                        List<BuyHisPubUnitItem.DataBean> parents = outer;

                        for (BuyHisPubUnitItem.DataBean item : parents) {
                            String innerPubId;
                            List<BuyHisPubUnitItem.DataBean.PubArticleBean> inner;

                            cursor.moveToFirst();
                            innerPubId = item.getPub_id();

                            String pubIdLog = "outerPubId: " + innerPubId + " <<";

                            if (!cursor.isAfterLast()) {
                                inner = new ArrayList();

                                // The inner list starts over on every row of another publication,
                                // and setPub_article is called on each matching row. The parent
                                // therefore keeps the list of its last contiguous run: rows A1,
                                // A2, B1 give A the articles A1 and A2, while rows A1, B1, A2
                                // leave the first A with A2 alone. Inside the do-while, continue
                                // jumps to the moveToNext test.
                                do {
                                    String cursorPubId = this.getStringColumn(cursor, "pub_id");
                                    String rowLog = "pubId: " + cursorPubId + " articleId: " + this.getStringColumn(cursor, "article_id");
                                    if (!innerPubId.equals(cursorPubId)) {
                                        inner = new ArrayList();
                                        continue;
                                    }

                                    BuyHisPubUnitItem.DataBean.PubArticleBean subItem = new BuyHisPubUnitItem.DataBean.PubArticleBean();
                                    subItem.setArticle_id(this.getStringColumn(cursor, "article_id"));
                                    subItem.setArticle_date(this.getStringColumn(cursor, "article_date"));
                                    subItem.setArticle_title(this.getDecryptedStringColumn(cursor, "article_title"));
                                    subItem.setArticle_image(this.getDecryptedStringColumn(cursor, "article_image"));
                                    String articleLog = "pubId: " + cursorPubId + " articleId: " + subItem.getArticle_id();
                                    inner.add(subItem);
                                    item.setPub_article(inner);
                                } while (cursor.moveToNext());
                            }

                            buyHisItems.add(item);
                        }

                    }
                } catch (Exception e) {
                    String exception = e + " <<";
                }
            }
        } finally {
            this.closeCursor(cursor);
        }
    }

    /**
     * Deletes the current account's BuyHisPubUnitList rows of one rent status, narrowed to the
     * first data item's publication when data is given. pubId is read before the clause grows, so
     * an empty list leaves clause and arguments in step and removes every publication of that
     * status.
     */
    public void deleteBuyHisPubUnitList(Context context, RentStatus rentStatus, RtnBuyHis_pubUnit_list data) {
        StringBuffer sb = new StringBuffer();
        List<String> argList = new ArrayList<>();
        sb.append("account = ? ");
        argList.add(String.valueOf(SysPrefer.getEncryptedAccount(context)));
        sb.append("and ");
        sb.append("is_rent = ? ");
        argList.add(String.valueOf(decryptText(rentStatus.getVal())));
        if (data != null) {
            try {
                String pubId = data.getData().get(0).getPub_id();
                sb.append("and ");
                sb.append("pub_id = ? ");
                argList.add(String.valueOf(pubId));
            } catch (Exception ex) {
                String exception = ex + "";
            }
        }
        database.delete(
                "BuyHisPubUnitList",
                sb.toString(),
                argList.toArray(new String[0])
        );
    }

    /**
     * Pages one publication's purchased articles of one rent status, with the ListClicked-derived
     * flag and parsed sections. The three arguments bind the account, the transformed rent status
     * and the pub id, in that order.
     */
    public void loadBuyHisPubUnitList(
            Context context, RentStatus rentStatus, String pubId, int offset, int limit, List<BuyHisPubUnitListItem.DataBean> buyHisItems
    ) {
        Cursor cursor;
        StringBuffer sb = new StringBuffer();

        sb.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
        sb.append("BuyHisPubUnitList b ");
        sb.append("left join ");
        sb.append("ListClicked c ");
        sb.append("on ");
        sb.append("c.pub_id=b.pub_id ");
        sb.append("and ");
        sb.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
        sb.append("and ");
        sb.append("c.account=b.account ");
        sb.append("where ");
        sb.append("b.account = ? " +
                "and " +
                "is_rent = ? ");
        sb.append("and ");
        sb.append("b.pub_id = ? ");
        sb.append("limit " + limit + " offset " + offset + " ");

        cursor = rawQuery(
          sb.toString(),
          new String[]{
                  String.valueOf(SysPrefer.getEncryptedAccount(context)),
                  String.valueOf(decryptText(rentStatus.getVal())),
                  String.valueOf(pubId)
          }
        );
        if (cursor == null) {
            return;
        }

        String log = sb + " <<";
        String cursorDump = DatabaseUtils.dumpCursorToString(cursor) + " <<";

        try {
            while (cursor.moveToNext()) {
                BuyHisPubUnitListItem.DataBean buyHisItem = new BuyHisPubUnitListItem.DataBean();
                buyHisItem.setPub_id(this.getStringColumn(cursor, "pub_id"));
                buyHisItem.setPub_unit(this.getDecryptedStringColumn(cursor, "pub_unit"));
                buyHisItem.setPub_name(this.getDecryptedStringColumn(cursor, "pub_name"));
                buyHisItem.setPub_image(this.getDecryptedStringColumn(cursor, "pub_image"));
                buyHisItem.setArticle_id(this.getStringColumn(cursor, "article_id"));
                buyHisItem.setArticle_date(this.getStringColumn(cursor, "article_date"));
                buyHisItem.setArticle_title(this.getDecryptedStringColumn(cursor, "article_title"));
                buyHisItem.setArticle_image(this.getDecryptedStringColumn(cursor, "article_image"));
                buyHisItem.setBuy_date(this.getStringColumn(cursor, "buy_date"));
                buyHisItem.setRemaining_time(this.getStringColumn(cursor, "remaining_time"));
                buyHisItem.setIs_list_clicked(parseBooleanText(this.getStringColumn(cursor, "is_list_clicked")));
                buyHisItem.setAll_list_clicked(parseBooleanText(this.getStringColumn(cursor, Init.allListClickedKey)));
                buyHisItem.setSection(app.util.JsonUtil.toList(
                        this.getDecryptedStringColumn(cursor, "section"),
                        BuyHisPubUnitListItem.DataBean.SectionBean.class
                ));
                buyHisItems.add(buyHisItem);
            }
        } catch (Exception e) {
            String exception = e + " <<";
        } finally {
            this.closeCursor(cursor);
        }
    }

    /**
     * Upserts top-up records in one transaction, keyed on account and order_id. Order time and
     * point pass through decryptText, with the point first turned into decimal text.
     */
    public synchronized void saveRecTopup(Context context, RtnRecTopup data) {
        database.beginTransaction();
        try {
            for (RtnRecTopup.DayBean item : data.getDay()) {
                String [] argSet;
                StringBuffer sb;
                String orderTime;

                String orderId = item.getOrder_id();
                orderTime = item.getOrder_time();
                int point = item.getPoint();

                ContentValues values = new ContentValues();
                values.put("order_id", orderId);
                values.put("order_time", decryptText(orderTime));
                values.put("point", decryptText(String.valueOf(point)));
                values.put("account", SysPrefer.getEncryptedAccount(context));

                sb = new StringBuffer();
                sb.append("account = ? ");
                sb.append("and ");
                sb.append("order_id = ? ");
                argSet = new String[]{
                        String.valueOf(SysPrefer.getEncryptedAccount(context)),
                        String.valueOf(orderId)
                };
                long insertId = database.update(
                        "RecTopup",
                        values,
                        sb.toString(),
                        argSet
                );
                if (insertId == 0) {
                    insertId = database.insert(
                        "RecTopup",
                        null,
                        values
                    );
                }

                String log = insertId + " " + orderTime;
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Resets data before querying: the member point is set from SysPrefer and the day list is
     * replaced with a new empty one, so a failed query hands back an empty list rather than stale
     * rows. Rows are sorted newest first by strftime over order_time, and limit and offset count
     * rows.
     */
    public void loadRecTopup(Context context, int offset, int limit, RecTopupItem data) {
        data.setMember_point(SysPrefer.getMemberPoint(context, SysPrefer.getEncryptedAccount(context)));
        data.setDay(new ArrayList<>());

        StringBuffer sb = new StringBuffer();

        sb.append("select * from RecTopup ");
        sb.append("where ");
        sb.append(
                "account = ? " +
                "order by strftime('%Y-%m-%d', order_time) desc " +
                "limit " + limit + " offset " + offset + " "
        );

        Cursor cur = rawQuery(sb.toString(),  new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(context))
        });
        if (cur == null) {
            return;
        }

        String log = sb + " <<";
        String cursorDump = DatabaseUtils.dumpCursorToString(cur) + " <<";

        try {
            while (cur.moveToNext()) {
                RecTopupItem.DayBean subItem = new RecTopupItem.DayBean();

                // A row whose columns cannot be read is still added, with whichever fields were
                // set before the failure.
                try {
                    subItem.setOrder_id(this.getStringColumn(cur, "order_id"));
                    subItem.setOrder_time(this.getDecryptedStringColumn(cur, "order_time"));
                    subItem.setPoint(parseIntOrZero(this.getDecryptedStringColumn(cur, "point")));
                } catch (Exception e) {
                    String ex = "" + e;
                }
                data.getDay().add(subItem);
            }
        } catch (Exception e) {
            String ex = e + " <<";
        } finally {
            this.closeCursor(cur);
        }
    }

    /**
     * Inserts one RecConsume row per day in one transaction, with no existing-row check, so
     * clearRecConsume must run before a refill. The column name cunsume_time is used as spelled,
     * the same as in loadRecConsume. Counts and totals are stored as decimal text through
     * decryptText.
     */
    public synchronized void saveRecConsume(Context context, RtnRecConsume data) {
        database.beginTransaction();
        try {
            for (RtnRecConsume.DayBean item : data.getDay()) {
                String consumeTime;

                consumeTime = item.getCunsume_time();
                int rentTimes = item.getRent_times();
                int buyTimes = item.getBuy_times();
                int totalPoint = item.getDay_total_point();

                ContentValues values = new ContentValues();
                values.put("cunsume_time", decryptText(consumeTime));
                values.put("rent_times", decryptText(String.valueOf(rentTimes)));
                values.put("buy_times", decryptText(String.valueOf(buyTimes)));
                values.put("day_total_point", decryptText(String.valueOf(totalPoint)));
                values.put("account", SysPrefer.getEncryptedAccount(context));

                database.insert(
                        "RecConsume",
                        null,
                        values
                );
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Works like loadRecTopup: it sets the member point and a fresh empty day list first, then
     * reads the account's rows newest first by strftime over cunsume_time. Pages are cut by row
     * counts, and the counts are parsed back with parseIntOrZero.
     */
    public void loadRecConsume(Context context, int offset, int limit, RecConsumeItem data) {
        data.setMember_point(SysPrefer.getMemberPoint(context, SysPrefer.getEncryptedAccount(context)));
        data.setDay(new ArrayList<>());

        StringBuffer sb = new StringBuffer();

        sb.append("select * from RecConsume ");
        sb.append("where ");
        sb.append(
          "account = ? " +
          "order by strftime('%Y-%m-%d', cunsume_time) desc " +
          "limit " + limit + " offset " + offset + " "
        );

        Cursor cur = rawQuery(sb.toString(),  new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(context))
        });
        if (cur == null) {
            return;
        }

        String log = sb + " <<";
        String cursorDump = DatabaseUtils.dumpCursorToString(cur) + " <<";

        try {
            while (cur.moveToNext()) {
                RecConsumeItem.DayBean subItem = new RecConsumeItem.DayBean();

                try {
                    subItem.setCunsume_time(this.getDecryptedStringColumn(cur, "cunsume_time"));
                    subItem.setBuy_times(parseIntOrZero(this.getDecryptedStringColumn(cur, "buy_times")));
                    subItem.setRent_times(parseIntOrZero(this.getDecryptedStringColumn(cur, "rent_times")));
                    subItem.setDay_total_point(parseIntOrZero(this.getDecryptedStringColumn(cur, "day_total_point")));
                } catch (Exception e) {
                    String ex = "" + e;
                }
                data.getDay().add(subItem);
            }
        } catch (Exception e) {
            String ex = e + " <<";
        } finally {
            this.closeCursor(cur);
        }
    }

    /**
     * Fills the audio URL, free flag and buy status holders from the first matching Article row,
     * which moveToNext on a fresh cursor lands on. When the article is not cached, all three
     * holders keep their values.
     */
    public void loadArticleAccess(Context context, String articleId, CallByRef<String> audioUrl, CallByRef<Boolean> isFree, CallByRef<Integer> buyStatus) {
        Cursor cursor;
        StringBuffer sb = new StringBuffer();

        sb.append("select * from Article ");
        sb.append("where ");
        sb.append("account = ? " +
                "and " +
                "article_id = ? ");

        cursor = this.rawQuery(sb.toString(),  new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(context)),
                String.valueOf(articleId)
        });
        if (cursor == null) {
            return;
        }

        String log = sb + " <<" + articleId;
        String cursorDump = DatabaseUtils.dumpCursorToString(cursor) + " <<";

        try {
            if (cursor.moveToNext()) {
                audioUrl.set(this.getDecryptedStringColumn(cursor, "audio_url"));
                isFree.set(parseBooleanText(this.getDecryptedStringColumn(cursor, "is_free")));
                buyStatus.set(this.getIntColumn(cursor, "buy_status"));
            }
        } catch (Exception e) {
            String exception = e + " <<";
        } finally {
            this.closeCursor(cursor);
        }
    }

    /**
     * Sets the holder to the content of the matching Article row. saveArticle keeps one row per
     * account and article, and when no row exists the holder is untouched.
     */
    public void loadArticleContent(Context context, String articleId, CallByRef<String> articleContent) {
        Cursor cursor;
        StringBuffer sb = new StringBuffer();

        sb.append("select * from Article ");
        sb.append("where ");
        sb.append("account = ? " +
                "and " +
                "article_id = ? ");

        cursor = this.rawQuery(sb.toString(),  new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(context)),
                String.valueOf(articleId)
        });
        if (cursor == null) {
            return;
        }

        String log = sb + " <<" + articleId;
        String cursorDump = DatabaseUtils.dumpCursorToString(cursor) + " <<";

        try {
            while (cursor.moveToNext()) {
                articleContent.set(this.getDecryptedStringColumn(cursor, "article_content"));
            }
        } catch (Exception e) {
            String exception = e + " <<";
        } finally {
            this.closeCursor(cursor);
        }
    }

    /**
     * Same lookup as loadArticleContent, returning the pub name and share URL of the cached
     * article instead.
     */
    public void loadArticlePubNameAndShareUrl(Context context, String articleId, CallByRef<String> pubName, CallByRef<String> shareUrl) {
        Cursor cursor;
        StringBuffer sb = new StringBuffer();

        sb.append("select * from Article ");
        sb.append("where ");
        sb.append("account = ? " +
                "and " +
                "article_id = ? ");

        cursor = this.rawQuery(sb.toString(),  new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(context)),
                String.valueOf(articleId)
        });
        if (cursor == null) {
            return;
        }

        String log = sb + " <<" + articleId;
        String cursorDump = DatabaseUtils.dumpCursorToString(cursor) + " <<";

        try {
            while (cursor.moveToNext()) {
                pubName.set(this.getDecryptedStringColumn(cursor, "pub_name"));
                shareUrl.set(this.getDecryptedStringColumn(cursor, "share_url"));
            }
        } catch (Exception e) {
            String exception = e + " <<";
        } finally {
            this.closeCursor(cursor);
        }
    }

    // Reads and writes the cached collect, search, search tag and reward data in the local database.
    // Turns a not yet uploaded delete of the same article back into an add.
    private boolean updatePendingCollect(String account, String pub_id, String article_id, String collect_count) {
        // The revived row gets act Add and a collect count one higher than the caller's when that
        // count is numeric, so "41" becomes 42; non-numeric text is stored unchanged.
        ContentValues values = new ContentValues();
        values.put("act", CollectAct.Add.getVal());
        if (AppUtils.isNumeric(collect_count)) {
            int count = Integer.parseInt(collect_count) + 1;
            values.put("collect_count", count);
        } else
            values.put("collect_count", collect_count);

        boolean is_update;
        StringBuffer sbCondition = new StringBuffer();
        sbCondition.append("account = ? ");
        sbCondition.append("and ");
        sbCondition.append("pub_id = ? ");
        sbCondition.append("and ");
        // The given id is cut at its first '-' and compared with the same cut of the stored id, so
        // a given "12-3" also revives a stored "12-9".
        if (article_id.contains("-")) {
            int idx = article_id.indexOf("-");
            article_id = article_id.substring(0, idx);
            sbCondition.append("substr(article_id, 1, instr(article_id, '-') - 1) = ? ");
        } else
            sbCondition.append("article_id = ? ");
        sbCondition.append("and ");
        // Only rows deleted locally and not yet uploaded qualify. After the upload, the row no
        // longer matches here and addCollectArticle goes on to its own upsert.
        sbCondition.append("act = " + CollectAct.Del.getVal() + " ");
        sbCondition.append("and ");
        sbCondition.append("is_uploaded = '" + CollectUpdateSta.Not_Uploaded.getVal() + "' ");
        sbCondition.toString();
        long rst = database.update("CollectList", values, sbCondition.toString(), new String[]{account, pub_id, article_id});
        String msg = "update: " + rst;
        if (rst <= 0) {
            is_update = false;
        } else
            is_update = true;
        return is_update;
    }

    /**
     * Adds an article to the collect list and returns 0 on success, -2 when the account already
     * has 1000 or more active collects, and -1 when the count query or the insert fails. A pending
     * local deletion of the same article is revived first and counts as success. Otherwise the row
     * is upserted by account, pub_id and article id prefix, and the holder receives the current
     * time formatted as yyyy/MM/dd HH:mm:ss.
     */
    public long addCollectArticle(Context context, ArticleItem.ArticleBean article_bean, CallByRef<String> collect_date) {
        String account = SysPrefer.getEncryptedAccount(context);
        String pub_id = article_bean.getPub_id();
        String pub_unit = article_bean.getPub_unit();
        String article_id = article_bean.getArticle_id();
        String article_date = article_bean.getArticle_date();
        if (article_date != null)
            article_date = article_date.replace("/", "-");
        String article_image = article_bean.getArticle_image();
        String article_title = article_bean.getArticle_title();
        int buy_status = article_bean.getBuy_status();
        String rent_deadline = article_bean.getRent_deadline();
        String collect_count = article_bean.getCollect_count();

        boolean rtn = updatePendingCollect(account, pub_id, article_id, collect_count);
        if (rtn)
            return 0;

        //判斷收藏上限
        StringBuffer sbRawQuery = new StringBuffer();
        sbRawQuery.append("select * from CollectList ");
        sbRawQuery.append("where ");
        sbRawQuery.append("account = " + DatabaseUtils.sqlEscapeString(account) + " ");
        sbRawQuery.append("and ");
        sbRawQuery.append("act = " + CollectAct.Add.getVal() + " ");

        String msg = "";
        Cursor cursor = rawQuery(sbRawQuery.toString(), null);
        if (cursor == null)
            return -1;

        try {
            int count = cursor.getCount();
            // count covers only act Add rows, so 999 active collects allow one more, while 1000
            // return -2 before anything is written.
            if (count >= 1000)
                return -2;
        } catch (Exception e) {
            msg = e + " <<";
            return -1;
        } finally {
            closeCursor(cursor);
        }

        ContentValues values = new ContentValues();
        values.put("pub_id", pub_id);
        // pub_unit and title are encoded with AuthCodeUtil.encodeText rather than decryptText.
        // pub_name is stored empty and section as the empty JSON array "[]"; updateCollectFields
        // overwrites them when the article is later saved through saveArticle.
        values.put("pub_unit", AuthCodeUtil.encodeText(pub_unit));
        values.put("pub_name", "");
        values.put("article_id", article_id);
        values.put("article_date", article_date);
        values.put("article_image", article_image);
        values.put("article_title", AuthCodeUtil.encodeText(article_title));
        values.put("rent_deadline", rent_deadline);
        values.put("buy_status", buy_status);
        values.put("section", "[]");
        if (AppUtils.isNumeric(collect_count)) {
            int count = Integer.parseInt(collect_count) + 1;
            values.put("collect_count", count);
        } else
            values.put("collect_count", collect_count);

        values.put("account", account);

        StringBuffer sbCondition = new StringBuffer();
        sbCondition.append("account = ? ");
        sbCondition.append("and ");
        sbCondition.append("pub_id = ? ");
        sbCondition.append("and ");
        String article_key = article_id;
        if (article_id.contains("-")) {
            int idx = article_id.indexOf("-");
            article_key = article_id.substring(0, idx);
            sbCondition.append("substr(article_id, 1, instr(article_id, '-') - 1) = ? ");
        } else
            sbCondition.append("article_id = ? ");
        sbCondition.toString();


        // The date is set before the write, so the holder is filled even when the method ends with
        // -1.
        collect_date.set(TimeUtil.formatDate("yyyy/MM/dd HH:mm:ss", new Date()));
        // An update that changes at least one row ends with 0. Only when none matched is a row
        // inserted, and a -1 row id becomes the -1 result.
        long rst = database.update("CollectList", values, sbCondition.toString(), new String[]{account, pub_id, article_key});
        if (rst > 0)
            return 0;
        rst = database.insert("CollectList", null, values);
        if (rst < 0)
            return -1;
        return 0;
    }

    /**
     * Deletes the current account's collect rows whose article id prefix is not among the server's
     * ids. Server ids are cut after appending '-', so "12-3" gives "12" and "45" gives "45". The
     * clause becomes "not in (?,?)" with arguments [account, "12", "45"], which removes a stored
     * "77-1" and keeps "12-9".
     */
    public void deleteCollectsOutside(Context context, RtnCollectRestore res_collect_restore) {
        String account = SysPrefer.getEncryptedAccount(context);
        List<RtnCollectRestore.DataBean> datas = res_collect_restore.getData();
        StringBuffer sbIn = new StringBuffer();
        int len = datas.size();
        String[] args = new String[len + 1];
        args[0] = account;
        for (int i = 0; i < len; ++i) {
            String pa = datas.get(i).getArticle_id();
            String out_id = pa.substring(0, (pa + "-").indexOf("-"));
            args[i + 1] = out_id;
            if (i == 0)
                sbIn.append("?");
            else
                sbIn.append(",?");
        }
        StringBuffer sbCondition = new StringBuffer();
        sbCondition.append("account = ? ");
        sbCondition.append("and ");
        // An empty server list gives "not in ()", which SQLite treats as true for every row, so
        // all collect rows of the account are deleted.
        sbCondition.append("substr(article_id, 1, instr(article_id, '-') - 1) not in (" + sbIn.toString() + ") ");
        sbCondition.toString();
        database.delete("CollectList", sbCondition.toString(), args);
    }

    /**
     * Deletes one article's Article_Section rows, keyed by SysPrefer.getAccount like the other
     * Article_Section methods.
     */
    public void deleteArticleSections(Context context, String pub_article_id) {
        String account = SysPrefer.getAccount(context);

        StringBuffer sbCondition = new StringBuffer();
        sbCondition.append("account = ? ");
        sbCondition.append("and ");
        sbCondition.append("article_id = ? ");
        database.delete("Article_Section", sbCondition.toString(), new String[]{account, pub_article_id});
    }

    /**
     * Upserts one article's sections into Article_Section. The local named article_id holds each
     * section's id and goes into section_id, while pub_article_id fills article_id. The update is
     * keyed on article_id and section_id only, so a matching row written under another account is
     * taken over and relabelled with this account.
     */
    private synchronized void saveArticleSections(Context context, String pub_article_id, List<SectionItem> sections) {
        for (SectionItem section : sections) {
            String article_id = section.getSection_id();
            String section_title = section.getSection_title();
            String section_image = section.getSection_image();
            ContentValues values = new ContentValues();
            values.put("article_id", pub_article_id);
            values.put("section_id", article_id);
            values.put("section_title", decryptText(section_title));
            values.put("section_image", decryptText(section_image));
            String account = SysPrefer.getAccount(context);
            values.put("account", account);

            StringBuffer sbCondition = new StringBuffer();
            sbCondition.append("article_id = ? ");
            sbCondition.append("and ");
            sbCondition.append("section_id = ? ");
            sbCondition.toString();

            long rst = database.update("Article_Section", values, sbCondition.toString(), new String[]{pub_article_id, article_id});
            if (rst == 0)
                database.insert("Article_Section", null, values);
        }
    }

    /**
     * Lists the current account's collects, of any act and upload state, as backup items sorted by
     * article id and capped at 1000 rows, the same figure addCollectArticle enforces. collect_date
     * is turned back from dashes to slashes, so yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd HH:mm:ss. A
     * null date throws and ends the loop, keeping the items read so far.
     */
    public void loadCollectBackup(Context context, List<BackupItem> collect_list) {
        StringBuffer sbRawQuery = new StringBuffer();
        sbRawQuery.append("select * from CollectList ");
        sbRawQuery.append("where ");
        String account = SysPrefer.getEncryptedAccount(context);
        sbRawQuery.append("account = " + DatabaseUtils.sqlEscapeString(account) + " ");
        sbRawQuery.append("order by article_id asc ");
        sbRawQuery.append("limit 1000 ");
        String sql_where = sbRawQuery.toString();

        String msg = sql_where + " <<";
        Cursor cursor = rawQuery(sql_where, null);
        if (cursor == null)
            return;

        msg = cursor.getCount() + " <<";

        try {
            while (cursor.moveToNext()) {
                String article_id = getStringColumn(cursor, "article_id");

                String collect_date = getStringColumn(cursor, "collect_date");
                collect_date = collect_date.replace("-", "/");

                BackupItem item = new BackupItem();
                item.setArticle_id(article_id);
                item.setCollect_date(collect_date);
                collect_list.add(item);
            }
        } catch (Exception e) {
            msg = e + " <<";
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Collects every row of the current account not yet uploaded, both additions and soft
     * deletions, so the caller can send them; act tells which kind each row is.
     * updateCollectUpload or restoreCollects later marks them uploaded.
     */
    public void loadPendingCollects(Context context, GenericLinkedList<CollectRestoreItem.DataBean> collect_items) {
        StringBuffer sbRawQuery = new StringBuffer();
        sbRawQuery.append("select * from CollectList ");
        sbRawQuery.append("where ");
        String account = SysPrefer.getEncryptedAccount(context);
        sbRawQuery.append("account = " + DatabaseUtils.sqlEscapeString(account) + " ");
        sbRawQuery.append("and ");
        sbRawQuery.append("is_uploaded = '" + CollectUpdateSta.Not_Uploaded.getVal() + "' ");
        String sql_where = sbRawQuery.toString();

        Cursor cursor = rawQuery(sql_where, null);
        if (cursor == null)
            return;

        String msg = sql_where + " <<";
        msg = "cursor.getCount() " + cursor.getCount() + " <<";

        try {
            while (cursor.moveToNext()) {
                CollectRestoreItem.DataBean item = new CollectRestoreItem.DataBean();
                item.setPub_id(getStringColumn(cursor, "pub_id"));
                item.setPub_unit(getDecryptedStringColumn(cursor, "pub_unit"));
                item.setPub_name(getDecryptedStringColumn(cursor, "pub_name"));
                item.setArticle_id(getStringColumn(cursor, "article_id"));
                item.setArticle_date(getStringColumn(cursor, "article_date"));
                item.setArticle_image(getDecryptedStringColumn(cursor, "article_image"));
                item.setArticle_title(getDecryptedStringColumn(cursor, "article_title"));
                item.setRent_deadline(getStringColumn(cursor, "rent_deadline"));
                item.setBuy_status(getIntColumn(cursor, "buy_status"));
                item.setCollect_date(getStringColumn(cursor, "collect_date"));
                item.setIs_list_clicked(this.parseBooleanText(getStringColumn(cursor, "is_list_clicked")));
                item.setAct(getIntColumn(cursor, "act"));
                item.setIs_uploaded(this.parseBooleanText(getStringColumn(cursor, "is_uploaded")));
                String section_bean_str = getDecryptedStringColumn(cursor, "section");
                List<CollectRestoreItem.DataBean.SectionBean> section_beans = app.json.JsonUtil.fromJsonList(section_bean_str, CollectRestoreItem.DataBean.SectionBean.class);
                item.setSection(section_beans);
                collect_items.add(item);
            }
        } catch (Exception e) {
            msg = e + " <<";
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Pages the current account's active collects, newest collect first, with the
     * ListClicked-derived flag. When is_list_trash is false, rows must also have buy_status at
     * most Rented_Valid. The CASE then keeps Rented_Valid rows only when rent_deadline is not
     * after the current local time, and other rows only when rent_deadline is the empty literal.
     */
    public void loadCollectPage(Context context, boolean is_list_trash, int offset, int limit, GenericLinkedList<CollectRestoreItem.DataBean> collect_list) {
        StringBuffer sbRawQuery = new StringBuffer();
        sbRawQuery.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
        sbRawQuery.append("CollectList b ");
        sbRawQuery.append("left join ");
        sbRawQuery.append("ListClicked c ");
        sbRawQuery.append("on ");
        sbRawQuery.append("c.pub_id=b.pub_id ");
        sbRawQuery.append("and ");
        sbRawQuery.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
        sbRawQuery.append("and ");
        sbRawQuery.append("c.account=b.account ");
        sbRawQuery.append("where ");
        String account = SysPrefer.getEncryptedAccount(context);
        sbRawQuery.append("b.account = " + DatabaseUtils.sqlEscapeString(account) + " ");
        sbRawQuery.append("and ");
        sbRawQuery.append("b.act = " + CollectAct.Add.getVal() + " ");

        if (!is_list_trash) {
            sbRawQuery.append("and ");
            sbRawQuery.append("buy_status <= " + BuyStatus.Rented_Valid.getVal() + " ");
            sbRawQuery.append("and ");
            sbRawQuery.append("case when buy_status=" + BuyStatus.Rented_Valid.getVal() + " ");
            sbRawQuery.append("then ");
            sbRawQuery.append("rent_deadline<=datetime('now','localtime') ");
            sbRawQuery.append("else ");
            sbRawQuery.append("rent_deadline='' ");
            sbRawQuery.append("end ");
        }
        // strftime needs the dash form that restoreCollects writes to collect_date; limit and
        // offset count rows.
        sbRawQuery.append("order by strftime('%Y-%m-%d %H:%M:%S', collect_date) desc ");
        sbRawQuery.append("limit " + limit + " offset " + offset + " ");
        String sql_where = sbRawQuery.toString();

        Cursor cursor = rawQuery(sql_where, null);
        if (cursor == null)
            return;

        String msg = sql_where + " <<";
        msg = "cursor.getCount() " + cursor.getCount() + " <<";

        try {
            while (cursor.moveToNext()) {
                CollectRestoreItem.DataBean item = new CollectRestoreItem.DataBean();
                item.setPub_id(getStringColumn(cursor, "pub_id"));
                item.setPub_unit(getDecryptedStringColumn(cursor, "pub_unit"));
                item.setPub_name(getDecryptedStringColumn(cursor, "pub_name"));
                item.setArticle_id(getStringColumn(cursor, "article_id"));
                item.setArticle_date(getStringColumn(cursor, "article_date"));
                item.setArticle_image(getDecryptedStringColumn(cursor, "article_image"));
                item.setArticle_title(getDecryptedStringColumn(cursor, "article_title"));
                item.setRent_deadline(getStringColumn(cursor, "rent_deadline"));
                item.setBuy_status(getIntColumn(cursor, "buy_status"));
                item.setCollect_date(getStringColumn(cursor, "collect_date"));
                item.setIs_list_clicked(this.parseBooleanText(getStringColumn(cursor, "is_list_clicked")));
                item.setAll_list_clicked(this.parseBooleanText(getStringColumn(cursor, Init.allListClickedKey)));
                String section_bean_str = getDecryptedStringColumn(cursor, "section");
                List<CollectRestoreItem.DataBean.SectionBean> section_beans = app.json.JsonUtil.fromJsonList(section_bean_str, CollectRestoreItem.DataBean.SectionBean.class);
                item.setSection(section_beans);
                collect_list.add(item);
            }
        } catch (Exception e) {
            msg = e + " <<";
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Upserts search hits in one transaction, keyed on account, pub_id and article_id. key and
     * subclass_key are written but are not part of the match. An article found again by another
     * search is therefore rewritten with the new keys and drops out of the earlier search's
     * results.
     */
    public synchronized void saveSearchResults(Context context, RtnSearchRst res_search, String key, String subclass_key) {
        database.beginTransaction();
        try {
            List<RtnSearchRst.DataBean> datas = res_search.getData();
            for (RtnSearchRst.DataBean search_bean : datas) {
                String pub_id = search_bean.getPub_id();
                String pub_unit = search_bean.getPub_unit();
                String pub_name = search_bean.getPub_name();
                List<RtnSearchRst.DataBean.SectionBean> section_beans = search_bean.getSection();
                String article_id = search_bean.getArticle_id();
                String article_date = search_bean.getArticle_date();
                article_date = article_date.replace("/", "-");
                String article_image = search_bean.getArticle_image();
                String article_title = search_bean.getArticle_title();

                ContentValues values = new ContentValues();
                values.put("pub_id", pub_id);
                values.put("pub_unit", decryptText(pub_unit));
                values.put("pub_name", decryptText(pub_name));
                values.put("article_id", article_id);
                values.put("article_date", article_date);
                values.put("article_image", decryptText(article_image));
                values.put("article_title", decryptText(article_title));
                values.put("key", decryptText(key));
                values.put("subclass_key", decryptText(subclass_key));
                Gson gson = new Gson();
                String str_section_beans = gson.toJson(section_beans);
                values.put("section", decryptText(str_section_beans));
                String account = SysPrefer.getEncryptedAccount(context);
                values.put("account", account);

                String cond_where = "";
                StringBuffer sbCondition = new StringBuffer();
                cond_where = "account = ? ";
                sbCondition.append(cond_where);
                sbCondition.append("and ");
                cond_where = "pub_id = ? ";
                sbCondition.append(cond_where);
                sbCondition.append("and ");
                cond_where = "article_id = ? ";
                sbCondition.append(cond_where);
                sbCondition.toString();

                long rst = database.update("Search", values, sbCondition.toString(), new String[]{account, pub_id, article_id});
                String msg = "" + rst + " " + article_id + " " + article_title;
                if (rst == 0) {
                    rst = database.insert("Search", null, values);
                    msg = "" + rst + " " + article_id + " " + article_title;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Pages the current account's Search rows with the ListClicked-derived flag and parsed
     * sections, filtering on key and subclass_key only when each is non-empty. Each filter
     * compares decryptText of the given key with the stored value, which saveSearchResults wrote
     * with the same transformation. "1=1" lets each optional filter start with "and".
     */
    public void loadSearchResults(Context context, String key, String subclass_key, int offset, int limit, List<SearchRstItem.DataBean> search_items) {
        StringBuffer sbRawQuery = new StringBuffer();
        sbRawQuery.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
        sbRawQuery.append("Search b ");
        sbRawQuery.append("left join ");
        sbRawQuery.append("ListClicked c ");
        sbRawQuery.append("on ");
        sbRawQuery.append("c.pub_id=b.pub_id ");
        sbRawQuery.append("and ");
        sbRawQuery.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
        sbRawQuery.append("and ");
        sbRawQuery.append("c.account=b.account ");
        sbRawQuery.append("where ");
        sbRawQuery.append("1=1 ");
        sbRawQuery.append("and ");
        String account = SysPrefer.getEncryptedAccount(context);
        sbRawQuery.append("b.account = " + DatabaseUtils.sqlEscapeString(account) + " ");
        if (!key.isEmpty()) {
            sbRawQuery.append("and ");
            sbRawQuery.append("key = " + DatabaseUtils.sqlEscapeString(decryptText(key)) + " ");
        }

        if (!subclass_key.isEmpty()) {
            sbRawQuery.append("and ");
            sbRawQuery.append("subclass_key = " + DatabaseUtils.sqlEscapeString(decryptText(subclass_key)) + " ");
        }

        sbRawQuery.append("limit " + limit + " offset " + offset + " ");
        String sql_where = sbRawQuery.toString();

        String msg = sql_where + " <<";
        Cursor cursor = rawQuery(sql_where, null);
        if (cursor == null)
            return;

        msg = cursor.getCount() + " <<";

        try {
            while (cursor.moveToNext()) {
                SearchRstItem.DataBean article_bean = new SearchRstItem.DataBean();
                article_bean.setPub_id(getStringColumn(cursor, "pub_id"));
                article_bean.setPub_unit(getDecryptedStringColumn(cursor, "pub_unit"));
                article_bean.setPub_name(getDecryptedStringColumn(cursor, "pub_name"));
                article_bean.setArticle_id(getStringColumn(cursor, "article_id"));
                article_bean.setArticle_date(getStringColumn(cursor, "article_date"));
                article_bean.setArticle_image(getDecryptedStringColumn(cursor, "article_image"));
                article_bean.setArticle_title(getDecryptedStringColumn(cursor, "article_title"));
                article_bean.setIs_list_clicked(this.parseBooleanText(getStringColumn(cursor, "is_list_clicked")));
                article_bean.setAll_list_clicked(this.parseBooleanText(getStringColumn(cursor, Init.allListClickedKey)));
                String section_bean_str = getDecryptedStringColumn(cursor, "section");
                List<SearchRstItem.DataBean.SectionBean> section_beans = app.json.JsonUtil.fromJsonList(section_bean_str,
                        SearchRstItem.DataBean.SectionBean.class);
                article_bean.setSection(section_beans);
                search_items.add(article_bean);
            }
        } catch (Exception e) {
            msg = e + " <<";
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Same upsert as saveSearchResults, for tag searches, storing tag_id as given. The match
     * ignores tag_id, so an article returned for a second tag moves to that tag.
     */
    public synchronized void saveSearchTagResults(Context context, RtnSrchTagRst res_search_tag, String tag_id) {
        database.beginTransaction();
        try {
            List<RtnSrchTagRst.DataBean> datas = res_search_tag.getData();
            for (RtnSrchTagRst.DataBean search_tag_bean : datas) {
                String pub_id = search_tag_bean.getPub_id();
                String pub_unit = search_tag_bean.getPub_unit();
                String pub_name = search_tag_bean.getPub_name();
                List<RtnSrchTagRst.DataBean.SectionBean> section_beans = search_tag_bean.getSection();
                String article_id = search_tag_bean.getArticle_id();
                String article_date = search_tag_bean.getArticle_date();
                article_date = article_date.replace("/", "-");
                String article_image = search_tag_bean.getArticle_image();
                String article_title = search_tag_bean.getArticle_title();

                ContentValues values = new ContentValues();
                values.put("pub_id", pub_id);
                values.put("pub_unit", decryptText(pub_unit));
                values.put("pub_name", decryptText(pub_name));
                values.put("article_id", article_id);
                values.put("article_date", article_date);
                values.put("article_image", decryptText(article_image));
                values.put("article_title", decryptText(article_title));
                values.put("tag_id", tag_id);
                Gson gson = new Gson();
                String str_section_beans = gson.toJson(section_beans);
                values.put("section", decryptText(str_section_beans));
                String account = SysPrefer.getEncryptedAccount(context);
                values.put("account", account);

                String cond_where = "";
                StringBuffer sbCondition = new StringBuffer();
                cond_where = "account = ? ";
                sbCondition.append(cond_where);
                sbCondition.append("and ");
                cond_where = "pub_id = ? ";
                sbCondition.append(cond_where);
                sbCondition.append("and ");
                cond_where = "article_id = ? ";
                sbCondition.append(cond_where);
                sbCondition.toString();

                long rst = database.update("SearchTag", values, sbCondition.toString(), new String[]{account, pub_id, article_id});
                String msg = "" + rst + " " + article_id + " " + article_title;
                if (rst == 0) {
                    rst = database.insert("SearchTag", null, values);
                    msg = "" + rst + " " + article_id + " " + article_title;
                }
                msg = "" + rst + " " + article_id;
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets act and is_uploaded on the current account's collect row for one article, matching
     * stored and given ids by the part before the first '-'. A given "88-2" becomes "88" and
     * matches stored "88-5" as well as "88", because the stored id is padded with '-' first. When
     * nothing matches, a row holding only act and is_uploaded is inserted. Returns the changed row
     * count or the new row id.
     */
    public long updateCollectUpload(Context context, Integer act, Integer is_uploaded, String pub_id, String article_id) {
        String msg = pub_id + " " + article_id + " " + is_uploaded;
        if (article_id.contains("-")) {
            int idx = article_id.indexOf("-");
            article_id = article_id.substring(0, idx);
        }

        ContentValues values = new ContentValues();
        values.put("act", act);
        values.put("is_uploaded", is_uploaded);
        StringBuffer sbCondition = new StringBuffer();
        sbCondition.append("pub_id = ? ");
        sbCondition.append("and ");
        sbCondition.append("substr(article_id, 1, instr(article_id || '-', '-') - 1) = ? ");
        sbCondition.append("and ");
        String account = SysPrefer.getEncryptedAccount(context);
        sbCondition.append("account = ? ");
        sbCondition.toString();
        long rst = database.update("CollectList", values, sbCondition.toString(), new String[]{pub_id, article_id, account});
        msg = "" + rst + " 1";
        if (rst == 0) {
            rst = database.insert("CollectList", null, values);
            msg = "" + rst + " 2";
        }
        return rst;
    }

    /**
     * Upserts reward activities in one transaction, keyed on account and activity_id, with name
     * and description passed through decryptText.
     */
    public synchronized void saveRewardHistory(Context context, RtnRewardHis res_reward_his) {
        database.beginTransaction();
        try {
            List<RtnRewardHis.DataBean> datas = res_reward_his.getData();
            for (RtnRewardHis.DataBean bean : datas) {
                String activity_id = bean.getActivity_id();
                String activity_name = bean.getActivity_name();
                String activity_desc = bean.getActivity_desc();

                ContentValues values = new ContentValues();
                values.put("activity_id", activity_id);
                values.put("activity_name", decryptText(activity_name));
                values.put("activity_desc", decryptText(activity_desc));
                String account = SysPrefer.getEncryptedAccount(context);
                values.put("account", account);

                String cond_where = "";
                StringBuffer sbCondition = new StringBuffer();
                cond_where = "account = ? ";
                sbCondition.append(cond_where);
                sbCondition.append("and ");
                cond_where = "activity_id = ? ";
                sbCondition.append(cond_where);
                sbCondition.toString();

                long rst = database.update("Reward", values, sbCondition.toString(), new String[]{account, activity_id});
                if (rst == 0)
                    rst = database.insert("Reward", null, values);
                String msg = "" + rst + " " + activity_id;
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets the holder to true when ListClicked has a row for this pub, this account and the
     * article id's prefix before the first '-'. It never sets false, so the caller's initial value
     * stands when no row exists. All three values are embedded as escaped literals.
     */
    public void checkListClicked(Context context, String pub_id, String article_id, CallByRef<Boolean> is_list_clicked) {
        StringBuffer sbRawQuery = new StringBuffer();
        sbRawQuery.append("select * from ListClicked ");
        sbRawQuery.append("where ");
        sbRawQuery.append("1=1 ");
        sbRawQuery.append("and ");
        sbRawQuery.append("pub_id=" + DatabaseUtils.sqlEscapeString(pub_id) + " ");
        sbRawQuery.append("and ");
        String article_literal = DatabaseUtils.sqlEscapeString(article_id);
        sbRawQuery.append("article_id=substr(" + article_literal + ", 1, instr(" + article_literal + ", '-') - 1) ");
        sbRawQuery.append("and ");
        String account = SysPrefer.getEncryptedAccount(context);
        sbRawQuery.append("account = " + DatabaseUtils.sqlEscapeString(account) + " ");
        String sql_where = sbRawQuery.toString();

        String msg = sql_where + " <<";
        Cursor cursor = rawQuery(sql_where, null);
        if (cursor == null)
            return;

        msg = cursor.getCount() + " <<";

        try {
            if (cursor.getCount() > 0)
                is_list_clicked.set(true);
        } catch (Exception e) {
            msg = e + " <<";
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Writes a new comment count to the cached Article row, matched exactly, and to the
     * CollectList row, matched by id prefix when the id has a dash. Only the Article update count
     * is returned, so 0 can mean the article is not cached even though the collect row changed.
     */
    public long updateCommentCount(Context context, String article_id, String comment_count, String pub_id_comment) {
        String account = SysPrefer.getEncryptedAccount(context);

        ContentValues values = new ContentValues();
        values.put("comment_count", comment_count);
        StringBuffer sbCondition = new StringBuffer();
        sbCondition.append("account = ? ");
        sbCondition.append("and ");
        sbCondition.append("article_id = ? ");
        sbCondition.toString();
        long rst = database.update("Article", values, sbCondition.toString(), new String[]{account, article_id});

        ContentValues values_collect = new ContentValues();
        values_collect.put("comment_count", comment_count);
        StringBuffer sbCondition_collect = new StringBuffer();
        sbCondition_collect.append("account = ? ");
        sbCondition_collect.append("and ");
        String article_key = article_id;
        if (article_id.contains("-")) {
            int idx = article_id.indexOf("-");
            article_key = article_id.substring(0, idx);
            sbCondition_collect.append("substr(article_id, 1, instr(article_id, '-') - 1) = ? ");
        } else
            sbCondition_collect.append("article_id = ? ");
        sbCondition_collect.toString();

        database.update("CollectList", values_collect, sbCondition_collect.toString(), new String[]{account, article_key});
        return rst;
    }
}
