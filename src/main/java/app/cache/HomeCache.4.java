package app.cache;

import android.content.ContentValues;
import android.content.Context;

import app.common.AppUtils;
import app.fragment.DatabaseBase;
import com.galdador.oner.enums.CollectAct;
import com.galdador.oner.enums.CollectUpdateSta;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.HotTab;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.load.TraceShareItem;
import com.galdador.oner.model.rtn.RtnArticle;
import com.galdador.oner.model.rtn.RtnBuyHis_pubUnit_list;
import com.galdador.oner.model.rtn.RtnCollectRestore;
import com.galdador.oner.model.rtn.RtnHot;
import com.google.gson.Gson;
import com.util.common.CallByRef;
import com.util.sys.SysPrefer;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Local cache for the home screen, hot lists, purchase history, articles and collects, with rows
 * kept per encrypted account. The save methods upsert by running an update first and inserting
 * only when the update changed no rows.
 */
public class HomeCache extends DatabaseBase {


    public int buildDeepLinkWhere(Context ctx, TraceShareItem traceShareItem) {
        DeepLinkType deepLinkType = traceShareItem.getDeepLinkType();
        StringBuffer where = new StringBuffer();

        where.append("type_id = '").append(deepLinkType.getId()).append("' ")
                .append("and ").append("scode = '" + decryptText(traceShareItem.getScode()) + "' ")
                .append("and ").append("type = " + deepLinkType.getType() + " ");

        return 0;
    }

    /**
     * Reads every HomeChannel row in table order and appends to the caller's list. The list is
     * never cleared first, so repeated calls add duplicates.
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
                // Sub-items are looked up by the raw channel_id of the same row. That column is
                // read with getStringColumn, not the decrypted getter.
                channel.setSubs           (loadChannelSubs            (ctx, "HomeChannel", getStringColumn(c, "channel_id")));

                channels.add(channel);
            }

        } catch (Exception e) {
            // channels read so far are kept

        } finally {
            // The cursor is closed even when a row fails, and the rows added before the failure
            // stay in the list.
            closeCursor(c);
        }
    }

    /**
     * The three tabs are saved one after another with the same account value. An exception in one
     * stops the tabs after it, but saveHotDays commits on its own transaction.
     */
    public void saveHot(Context ctx, RtnHot rtnHot) {
        String myAcc = SysPrefer.getEncryptedAccount(ctx);

        saveHotDays         (ctx, rtnHot, myAcc);

        saveWeekHot         (ctx, rtnHot, myAcc);

        saveMonthHot        (ctx, rtnHot, myAcc);
    }

    /**
     * Upserts the day tab of the hot list, with all items in one transaction. Any exception, such
     * as an item with no article_date, rolls back the whole batch. Rows already stored but absent
     * from the new list are left in place.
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
            // The same compiled statements are reused for every item. clearBindings keeps one
            // item's values from leaking into the next.
            for (RtnHot.DayBean itemNew : rtnHot.getDay()) {
                String pub_id = itemNew.getPub_id();
                String pub_unit = itemNew.getPub_unit();
                String pub_name = itemNew.getPub_name();
                List<RtnHot.DayBean.SectionBean> sections = itemNew.getSection();
                String article_id = itemNew.getArticle_id();
                // Every "/" becomes "-", so "a/b/c" is stored as "a-b-c".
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
                // Sections are stored as a JSON array in one text column.
                updateStatement.bindString(8, new Gson().toJson(sections));
                updateStatement.bindLong(9, HotTab.DAY.getVal());
                updateStatement.bindString(10, myAcc);

                // Bindings 11 to 13 fill the where clause. The row key is article_id, hot_tab and
                // account, which must match the columns rewritten above.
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

            // Without this call, endTransaction rolls back every row written in the loop.
            database.setTransactionSuccessful();

        } finally {
            // The statements are closed before the transaction ends, on both success and failure.
            updateStatement.close();
            insertStatement.close();

            database.endTransaction();
        }

    }

    /**
     * Appends every HomeSection row to the caller's list. The image blob is read along with the
     * decrypted text fields.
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
     * is_rent is compared after the same decryptText call that saveBuyHisPubUnits uses when
     * storing it. Both sides must keep the same transform or nothing matches.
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
     * Upserts the purchase-history list in one transaction. Because buy_date is part of the key,
     * one article bought on two dates keeps two rows.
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
                // buy_date is normalised before it goes into the where arguments. Matching against
                // stored rows depends on this, or every save would insert a duplicate.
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

                // Key is account, pub_id, article_id and buy_date. The update also rewrites those
                // columns with the same values.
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
     * Writes one article and its dependent rows in a single transaction, so either all of them are
     * stored or none are. The update-then-insert is keyed by account and article_id.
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
            cv.put("is_free", decryptText(toDbText(is_free)));
            cv.put("rent_point", decryptText(String.valueOf(rent_point)));
            cv.put("buy_point", decryptText(String.valueOf(buy_point)));
            cv.put("buy_status", buy_status);
            cv.put("order_time", decryptText(order_time));
            // rent_deadline goes through AppUtils.escapeSql here and in the collect list writers.
            // Values stay comparable only while all of them use the same transform.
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

            // Dependent rows are written only after the article row exists, and they share its
            // transaction.
            saveArticleUserTags(ctx, myAcc, article_id, article_user_def_tags);
            saveRelatePromos(ctx, myAcc, article_id, article_releate_promos);
            // Old related-article rows are deleted just before the new ones are saved. The stored
            // set is then replaced rather than merged.
            deleteArticleRelates(ctx, myAcc, article_id);
            saveRelatedArticles(ctx, myAcc, article_id, article_releate_articles);
            // pub_unit and the other text fields are passed raw and transformed inside. section is
            // passed already transformed because it is stored as given.
            updateCollectFields(ctx, myAcc, pub_unit, pub_name, article_date, article_image, article_title, rent_deadline, buy_status, article_id, comment_count, collect_count, decryptText(new Gson().toJson(sections)));

            database.setTransactionSuccessful();

        } finally {
            database.endTransaction();

        }
    }

    /**
     * If several rows match, the last row read wins. If no row matches or the cursor is null, both
     * references keep their previous values.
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
     * A plain id must match exactly. For an id with "-", only the part before the first "-" is
     * compared, so "123-2" matches stored ids whose prefix is "123". A stored id without "-"
     * yields an empty prefix and never matches.
     */
    public void loadCollectState(Context ctx, String article_id, CallByRef<Boolean> isCollect, CallByRef<String> comment_count, CallByRef<String> collect_count) {
        StringBuffer sql = new StringBuffer();

        sql.append("select * from CollectList ");

        sql.append("where ");
        sql.append("account = ? ");
        sql.append("and ");
        // Only rows whose act is Add count, so entries marked deleted by removeCollect read as not
        // collected.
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
            // isCollect is true for any match. The counts come from the first matching row only
            // and are left unchanged when there is none.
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
     * Marks the collect as deleted and not uploaded instead of removing the row, so the removal is
     * still pending upload. Returns the number of rows changed, which is 0 when nothing was
     * collected.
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

        // The same argument array serves the select and the update. Both where clauses must list
        // account, pub_id and the article key in this order.
        String[] args = new String[]{String.valueOf(myAcc), String.valueOf(pub_id), articleKey};

        Cursor c = database.rawQuery(sql.toString(), args);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // The collect date is captured before the row is marked deleted.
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
     * Restores collects from the server result in one transaction. Any exception rolls back
     * everything, deleteCollectsOutside included, and returns false.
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
                cv.put("rent_deadline", AppUtils.escapeSql(rent_deadline));
                cv.put("buy_status", buy_status);
                cv.put("collect_date", collect_date);
                cv.put("section", decryptText(new Gson().toJson(sections)));

                // Restored rows are marked Uploaded, so they are not queued as local changes.
                cv.put("is_uploaded", CollectUpdateSta.Uploaded.getVal());
                cv.put("account", SysPrefer.getEncryptedAccount(ctx));

                // Matching here uses the account and article key only, not pub_id, with the same
                // "-" prefix rule as loadCollectState.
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

            return true;

        } catch (Exception e) {
            return false;

        } finally {
            database.endTransaction();

        }
    }

    /**
     * Refreshes the cached fields of a collect row after an article is saved. When the article is
     * not collected with act Add, nothing is written.
     */
    private void updateCollectFields(Context ctx, String myAcc, String pub_unit, String pub_name, String article_date, String article_image, String article_title, String rent_deadline, int buy_status, String article_id, String comment_count, String collect_count, String section) {
        CallByRef<Boolean> isCollect = new CallByRef<>(false);
        // The "0" defaults are never written. They are only read back when no collect row exists,
        // and then the update is skipped.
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
     * Removes all related-article rows of one article for the given account.
     */
    public void deleteArticleRelates(Context ctx, String myAcc, String article_id) {
        StringBuffer where = new StringBuffer();

        where.append("account = ? ")
                .append("and ")
                .append("article_id = ? ");

        database.delete("Article_RelaArticle",where.toString(), new String[]{
                String.valueOf(myAcc), String.valueOf(article_id)});

    }

}
