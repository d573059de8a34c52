package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import app.common.AppUtils;
import app.common.AuthCodeUtil;
import app.fragment.DatabaseBase;
import app.json.JsonUtil;

import com.galdador.oner.config.Init;
import com.galdador.oner.enums.BuyStatus;
import com.galdador.oner.enums.CollectAct;
import com.galdador.oner.enums.CollectUpdateSta;
import com.galdador.oner.model.BackupItem;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.CollectRestoreItem;
import com.galdador.oner.model.load.SearchRstItem;
import com.galdador.oner.model.load.SectionItem;
import com.galdador.oner.model.rtn.RtnCollectRestore;
import com.galdador.oner.model.rtn.RtnRewardHis;
import com.galdador.oner.model.rtn.RtnSearchRst;
import com.galdador.oner.model.rtn.RtnSrchTagRst;
import com.google.gson.Gson;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.TimeUtil;
import com.util.sys.SysPrefer;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;

// Reads and writes the cached collect, search, search tag and reward data in the local database.
public class HomeCache extends DatabaseBase {
    // Turns a not yet uploaded delete of the same article back into an add.
    private boolean updatePendingCollect(String account, String pub_id, String article_id, String collect_count) {
        ContentValues values = new ContentValues();
        values.put("act", CollectAct.Add.getVal());
        // A numeric count is stored plus one, so "7" becomes 8. Anything else is stored unchanged
        // as text.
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
        // A dashed id is compared by its part before the first dash. For "123-45", instr gives 4
        // and substr(article_id, 1, 3) gives "123". A stored id with no dash gives instr 0 and an
        // empty prefix, so it never matches a non-empty key.
        if (article_id.contains("-")) {
            int idx = article_id.indexOf("-");
            article_id = article_id.substring(0, idx);
            sbCondition.append("substr(article_id, 1, instr(article_id, '-') - 1) = ? ");
        } else
            sbCondition.append("article_id = ? ");
        sbCondition.append("and ");
        sbCondition.append("act = " + CollectAct.Del.getVal() + " ");
        sbCondition.append("and ");
        sbCondition.append("is_uploaded = '" + CollectUpdateSta.Not_Uploaded.getVal() + "' ");
        sbCondition.toString();
        long rst = db.update("CollectList", values, sbCondition.toString(), new String[]{account, pub_id, article_id});
        String msg = "update: " + rst;
        // True only when at least one pending delete row was rewritten.
        if (rst <= 0) {
            is_update = false;
        } else
            is_update = true;
        return is_update;
    }

    /**
     * Returns 0 on success, or when an add is undone by updatePendingCollect. Returns -1 when the
     * query or insert fails and -2 when the collect limit is reached.
     */
    public long addCollectArticle(Context context, ArticleItem.ArticleBean article_bean, CallByRef<String> collect_date) {
        String account = SysPrefer.getAccount(context);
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

        // A matching pending delete is turned back into an add and the method returns 0 at once.
        // This skips both the limit check and the insert below.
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

        // The cap counts only rows with act Add for this account. It runs before the update as
        // well as the insert, so at 1000 or more rows even re-collecting an article already
        // present returns -2.
        try {
            int count = cursor.getCount();
            if (count >= 1000)
                return -2;
        } catch (Exception e) {
            msg = e + " <<";
            return -1;
        } finally {
            closeCursor(cursor);
        }

        // act and is_uploaded are not put here, so an update keeps the existing row's values for
        // them and an insert leaves them to the table.
        ContentValues values = new ContentValues();
        values.put("pub_id", pub_id);
        // Only pub_unit and article_title go through encodeText. The other text columns are stored
        // as received.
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


        // The time is handed back before the write. The -1 and -2 returns above leave collect_date
        // unset, but a failed insert below still leaves it set.
        collect_date.set(TimeUtil.formatDate("yyyy/MM/dd HH:mm:ss", new Date()));
        // Update first and insert only when no row matched, keyed on account, pub_id and the dash
        // prefix of the article id. This keeps one row per article per account.
        long rst = db.update("CollectList", values, sbCondition.toString(), new String[]{account, pub_id, article_key});
        if (rst > 0)
            return 0;
        rst = db.insert("CollectList", null, values);
        if (rst < 0)
            return -1;
        return 0;
    }

    /**
     * Deletes this account's rows whose dash prefix is not in the restore list. This covers rows
     * of every act, including ones not uploaded yet.
     */
    public void deleteCollectsOutside(Context context, RtnCollectRestore res_collect_restore) {
        String account = SysPrefer.getAccount(context);
        List<RtnCollectRestore.DataBean> datas = res_collect_restore.getData();
        StringBuffer sbIn = new StringBuffer();
        int len = datas.size();
        // Slot 0 holds the account and slots 1..len hold the prefixes. With two items the clause
        // is "not in (?,?)" and args has three entries.
        String[] args = new String[len + 1];
        args[0] = account;
        for (int i = 0; i < len; ++i) {
            String pa = datas.get(i).getArticle_id();
            String out_id = pa.substring(0, pa.indexOf("-"));
            args[i + 1] = out_id;
            if (i == 0)
                sbIn.append("?");
            else
                sbIn.append(",?");
        }
        StringBuffer sbCondition = new StringBuffer();
        sbCondition.append("account = ? ");
        sbCondition.append("and ");
        // A stored id with no dash has an empty prefix, so it is deleted unless an empty prefix is
        // in the list.
        sbCondition.append("substr(article_id, 1, instr(article_id, '-') - 1) not in (" + sbIn.toString() + ") ");
        sbCondition.toString();
        db.delete("CollectList", sbCondition.toString(), args);
    }

    public void deleteArticleSections(Context context, String pub_article_id) {
        String account = SysPrefer.getAccount(context);

        StringBuffer sbCondition = new StringBuffer();
        sbCondition.append("account = ? ");
        sbCondition.append("and ");
        sbCondition.append("article_id = ? ");
        db.delete("Article_Section", sbCondition.toString(), new String[]{account, pub_article_id});
    }

    /**
     * Rows are matched on article_id and section_id only. On update the account column is
     * rewritten with the current account. Writes are not wrapped in a transaction, so a failure
     * partway leaves earlier sections saved.
     */
    private synchronized void saveArticleSections(Context context, String pub_article_id, List<SectionItem> sections) {
        for (SectionItem section : sections) {
            String article_id = section.getSection_id();
            String section_title = section.getSection_title();
            String section_image = section.getSection_image();
            ContentValues values = new ContentValues();
            values.put("article_id", pub_article_id);
            // The local named article_id holds the section id.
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

            // update returning 0 means no row matched, and only then is a new row inserted.
            long rst = db.update("Article_Section", values, sbCondition.toString(), new String[]{pub_article_id, article_id});
            if (rst == 0)
                db.insert("Article_Section", null, values);
        }
    }

    public void loadCollectBackup(Context context, List<BackupItem> collect_list) {
        StringBuffer sbRawQuery = new StringBuffer();
        sbRawQuery.append("select * from CollectList ");
        sbRawQuery.append("where ");
        String account = SysPrefer.getAccount(context);
        sbRawQuery.append("account = " + DatabaseUtils.sqlEscapeString(account) + " ");
        sbRawQuery.append("order by article_id asc ");
        // The limit is the same 1000 as the collect cap. The query takes rows of every act, so Del
        // rows can use up some of the 1000.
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
                // Stored dashes become slashes, so "yyyy-MM-dd" is returned as "yyyy/MM/dd". A
                // null collect_date throws, and the catch below ends the loop. Items added before
                // that stay in the list.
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

    public void loadPendingCollects(Context context, GenericLinkedList<CollectRestoreItem.DataBean> collect_items) {
        StringBuffer sbRawQuery = new StringBuffer();
        sbRawQuery.append("select * from CollectList ");
        sbRawQuery.append("where ");
        String account = SysPrefer.getAccount(context);
        sbRawQuery.append("account = " + DatabaseUtils.sqlEscapeString(account) + " ");
        sbRawQuery.append("and ");
        // Takes every row not yet uploaded, both adds and deletes, so the caller can send each act
        // as stored.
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
                // The section column holds a JSON array; addCollectArticle stores "[]", which
                // reads back as an empty list.
                List<CollectRestoreItem.DataBean.SectionBean> section_beans = JsonUtil.fromJsonList(section_bean_str, CollectRestoreItem.DataBean.SectionBean.class);
                item.setSection(section_beans);
                collect_items.add(item);
            }
        } catch (Exception e) {
            msg = e + " <<";
        } finally {
            closeCursor(cursor);
        }
    }

    public void loadCollectPage(Context context, boolean is_list_trash, int offset, int limit, GenericLinkedList<CollectRestoreItem.DataBean> collect_list) {
        StringBuffer sbRawQuery = new StringBuffer();
        // allListClicked is 1 when ListClicked has a row for the same account, pub_id and dash
        // prefix of the article id. Otherwise it is 0.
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
        String account = SysPrefer.getAccount(context);
        sbRawQuery.append("b.account = " + DatabaseUtils.sqlEscapeString(account) + " ");
        sbRawQuery.append("and ");
        sbRawQuery.append("b.act = " + CollectAct.Add.getVal() + " ");

        // Outside the trash view, rows with buy_status above Rented_Valid are left out. A
        // Rented_Valid row passes only when rent_deadline <= local now, compared as text. Any
        // other status passes only with an empty rent_deadline.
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
        sbRawQuery.append("order by strftime('%Y-%m-%d %H:%M:%S', collect_date) desc ");
        // limit and offset are pasted in as numbers. A negative limit means no limit in SQLite.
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
                List<CollectRestoreItem.DataBean.SectionBean> section_beans = JsonUtil.fromJsonList(section_bean_str, CollectRestoreItem.DataBean.SectionBean.class);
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
     * synchronized keeps two saves on the same instance from nesting transactions on the shared
     * db.
     */
    public synchronized void saveSearchResults(Context context, RtnSearchRst res_search, String key, String subclass_key) {
        // One transaction for the whole batch. If any row throws, for example a null article_date
        // at replace below, endTransaction runs without setTransactionSuccessful and every row of
        // the batch is rolled back.
        db.beginTransaction();
        try {
            List<RtnSearchRst.DataBean> datas = res_search.getData();
            for (RtnSearchRst.DataBean search_bean : datas) {
                String pub_id = search_bean.getPub_id();
                String pub_unit = search_bean.getPub_unit();
                String pub_name = search_bean.getPub_name();
                List<RtnSearchRst.DataBean.SectionBean> section_beans = search_bean.getSection();
                String article_id = search_bean.getArticle_id();
                String article_date = search_bean.getArticle_date();
                // "yyyy/MM/dd" becomes "yyyy-MM-dd".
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
                // Gson writes the section list as a JSON array. A null list becomes the text
                // "null".
                String str_section_beans = gson.toJson(section_beans);
                values.put("section", decryptText(str_section_beans));
                String account = SysPrefer.getAccount(context);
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

                // Upsert keyed on account, pub_id and the full article_id. Re-saving a result
                // overwrites its key and subclass_key with the latest search.
                long rst = db.update("Search", values, sbCondition.toString(), new String[]{account, pub_id, article_id});
                String msg = "" + rst + " " + article_id + " " + article_title;
                if (rst == 0) {
                    rst = db.insert("Search", null, values);
                    msg = "" + rst + " " + article_id + " " + article_title;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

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
        // "1=1" lets every following filter start with "and".
        sbRawQuery.append("1=1 ");
        sbRawQuery.append("and ");
        String account = SysPrefer.getAccount(context);
        sbRawQuery.append("b.account = " + DatabaseUtils.sqlEscapeString(account) + " ");
        // An empty key or subclass_key drops that filter. A null one throws here, before any query
        // runs.
        if (!key.isEmpty()) {
            sbRawQuery.append("and ");
            sbRawQuery.append("key = " + DatabaseUtils.sqlEscapeString(decryptText(key)) + " ");
        }

        if (!subclass_key.isEmpty()) {
            sbRawQuery.append("and ");
            sbRawQuery.append("subclass_key = " + DatabaseUtils.sqlEscapeString(decryptText(subclass_key)) + " ");
        }

        // There is no order by, so the order of rows across pages is left to SQLite.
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
                List<SearchRstItem.DataBean.SectionBean> section_beans = JsonUtil.fromJsonList(section_bean_str,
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
     * Same batch rule as saveSearchResults. Rows are upserted on account, pub_id and full
     * article_id, and any exception rolls back the whole batch.
     */
    public synchronized void saveSearchTagResults(Context context, RtnSrchTagRst res_search_tag, String tag_id) {
        db.beginTransaction();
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
                // tag_id is stored as given, unlike the search key, which goes through
                // decryptText.
                values.put("tag_id", tag_id);
                Gson gson = new Gson();
                String str_section_beans = gson.toJson(section_beans);
                values.put("section", decryptText(str_section_beans));
                String account = SysPrefer.getAccount(context);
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

                long rst = db.update("SearchTag", values, sbCondition.toString(), new String[]{account, pub_id, article_id});
                String msg = "" + rst + " " + article_id + " " + article_title;
                if (rst == 0) {
                    rst = db.insert("SearchTag", null, values);
                    msg = "" + rst + " " + article_id + " " + article_title;
                }
                msg = "" + rst + " " + article_id;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public long updateCollectUpload(Context context, Integer act, Integer is_uploaded, String pub_id, String article_id) {
        String msg = pub_id + " " + article_id + " " + is_uploaded;
        // The local id is cut to its dash prefix. The condition below always compares prefixes, so
        // an id without a dash is matched whole against stored prefixes.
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
        sbCondition.append("substr(article_id, 1, instr(article_id, '-') - 1) = ? ");
        sbCondition.append("and ");
        String account = SysPrefer.getAccount(context);
        sbCondition.append("account = ? ");
        sbCondition.toString();
        long rst = db.update("CollectList", values, sbCondition.toString(), new String[]{pub_id, article_id, account});
        msg = "" + rst + " 1";
        // Returns the count of updated rows. When none matched it returns the new row id from
        // insert, or -1 if the insert fails. The inserted row holds only act and is_uploaded.
        if (rst == 0) {
            rst = db.insert("CollectList", null, values);
            msg = "" + rst + " 2";
        }
        return rst;
    }

    public synchronized void saveRewardHistory(Context context, RtnRewardHis res_reward_his) {
        // All reward rows commit together or, on any exception, none do. Each is upserted on
        // account and activity_id.
        db.beginTransaction();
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
                String account = SysPrefer.getAccount(context);
                values.put("account", account);

                String cond_where = "";
                StringBuffer sbCondition = new StringBuffer();
                cond_where = "account = ? ";
                sbCondition.append(cond_where);
                sbCondition.append("and ");
                cond_where = "activity_id = ? ";
                sbCondition.append(cond_where);
                sbCondition.toString();

                long rst = db.update("Reward", values, sbCondition.toString(), new String[]{account, activity_id});
                if (rst == 0)
                    rst = db.insert("Reward", null, values);
                String msg = "" + rst + " " + activity_id;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Only ever sets true. When no row matches, or the query fails, the value is left as the
     * caller set it, so the caller must start it at false.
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
        // The prefix is taken in SQL from the quoted argument. An id with no dash gives an empty
        // prefix.
        sbRawQuery.append("article_id=substr(" + article_literal + ", 1, instr(" + article_literal + ", '-') - 1) ");
        sbRawQuery.append("and ");
        String account = SysPrefer.getAccount(context);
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

    public long updateCommentCount(Context context, String article_id, String comment_count, String pub_id_comment) {
        String account = SysPrefer.getAccount(context);

        ContentValues values = new ContentValues();
        values.put("comment_count", comment_count);
        StringBuffer sbCondition = new StringBuffer();
        sbCondition.append("account = ? ");
        sbCondition.append("and ");
        sbCondition.append("article_id = ? ");
        sbCondition.toString();
        // Article rows are matched on the full article_id.
        long rst = db.update("Article", values, sbCondition.toString(), new String[]{account, article_id});

        ContentValues values_collect = new ContentValues();
        values_collect.put("comment_count", comment_count);
        StringBuffer sbCondition_collect = new StringBuffer();
        sbCondition_collect.append("account = ? ");
        sbCondition_collect.append("and ");
        String article_key = article_id;
        // CollectList rows are matched on the dash prefix when the id has a dash, and on the full
        // id otherwise.
        if (article_id.contains("-")) {
            int idx = article_id.indexOf("-");
            article_key = article_id.substring(0, idx);
            sbCondition_collect.append("substr(article_id, 1, instr(article_id, '-') - 1) = ? ");
        } else
            sbCondition_collect.append("article_id = ? ");
        sbCondition_collect.toString();

        db.update("CollectList", values_collect, sbCondition_collect.toString(), new String[]{account, article_key});
        // The result reflects only the Article update. The CollectList update count is not
        // returned.
        return rst;
    }
}
