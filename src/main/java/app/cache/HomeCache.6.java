package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import app.fragment.DatabaseBase;
import app.util.JsonUtil;

import com.galdador.oner.config.Init;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.model.load.BuyHisOrderDateItem;
import com.galdador.oner.model.load.BuyHisPubUnitItem;
import com.galdador.oner.model.load.BuyHisPubUnitListItem;
import com.galdador.oner.model.load.RecConsumeItem;
import com.galdador.oner.model.load.RecTopupItem;
import com.galdador.oner.model.rtn.RtnBuyHis_orderDate;
import com.galdador.oner.model.rtn.RtnBuyHis_pubUnit;
import com.galdador.oner.model.rtn.RtnBuyHis_pubUnit_list;
import com.galdador.oner.model.rtn.RtnRecConsume;
import com.galdador.oner.model.rtn.RtnRecTopup;
import com.google.gson.Gson;
import com.util.common.CallByRef;
import com.util.sys.SysPrefer;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

// Local database cache for home data, buy history, top-up and consumption records and articles.
public class HomeCache extends DatabaseBase {

    /**
     * Upserts each purchase in the response as one BuyHisOrderDate row for the current account and
     * rent status.
     */
    public synchronized void saveBuyHisOrderDates(Context context, RentStatus rentStatus, RtnBuyHis_orderDate data) {
        // The whole batch runs in one transaction. If any item throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row written by this call. synchronized keeps
        // two saves on this instance from interleaving.
        db.beginTransaction();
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
                // Slashes become dashes because the load query sorts with strftime, which parses
                // only dash-separated dates: YYYY/MM/DD becomes YYYY-MM-DD.
                String articleDate = item.getArticle_date().replace("/", "-");
                String articleImage = item.getArticle_image();
                String articleTitle = item.getArticle_title();
                String buyDate = item.getBuy_date().replace("/", "-");
                String remainingTime = item.getRemaining_time().replace("/", "-");

                ContentValues values = new ContentValues();
                values.put("pub_id", pubId);
                values.put("pub_unit", encryptText(pubUnit));
                values.put("pub_name", encryptText(pubName));
                values.put("pub_image", encryptText(pubImage));
                values.put("article_id", articleId);
                values.put("article_date", articleDate);
                values.put("article_title", encryptText(articleTitle));
                values.put("article_image", encryptText(articleImage));
                values.put("buy_date", buyDate);
                values.put("remaining_time", remainingTime);
                // is_rent and account are stored encrypted and filtered by comparing encrypted
                // text. pub_id, article_id and the dates stay plain because they are used as keys,
                // join columns and strftime input.
                values.put("is_rent", encryptText(rentStatus.getVal()));
                values.put("section", encryptText(new Gson().toJson(sectionList)));
                values.put("account", SysPrefer.getEncryptedAccount(context));

                sb = new StringBuffer();
                sb.append("account = ? ");
                sb.append("and ");
                sb.append("pub_id = ? ");
                sb.append("and ");
                sb.append("article_id = ? ");
                sb.append("and ");
                sb.append("buy_date = ? ");
                // String.valueOf turns a null id into the text "null", which is then matched
                // literally.
                argSet = new String[]{
                        String.valueOf(SysPrefer.getEncryptedAccount(context)),
                        String.valueOf(pubId),
                        String.valueOf(articleId),
                        String.valueOf(buyDate)
                };
                // Update first, and insert only when no row matched. The four WHERE columns act as
                // the row identity, so saving the same purchase again overwrites it instead of
                // adding a duplicate. update returns the number of rows changed, and insert
                // returns the new row id or -1; a failed insert does not abort the transaction.
                insertId = db.update(
                  "BuyHisOrderDate",
                  values,
                  sb.toString(),
                  argSet
                );
                if (insertId == 0) {
                    insertId = db.insert(
                      "BuyHisOrderDate",
                      null,
                      values
                    );
                }

                String log = insertId + " " + articleId;
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Appends to buyHisItems without clearing it. A null cursor returns with the list unchanged.
     */
    public void loadBuyHisOrderDates(
            Context context, RentStatus rentStatus, boolean isDesc, int offset, int limit, List<BuyHisOrderDateItem.DataBean> buyHisItems
    ) {
        StringBuffer sb = new StringBuffer();
        // The column named by Init.allListClickedKey is 1 when a ListClicked row of the same
        // account, publisher and article prefix exists, and 0 otherwise. Several matching
        // ListClicked rows would repeat the same history row.
        sb.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
        sb.append("BuyHisOrderDate b ");
        sb.append("left join ");
        sb.append("ListClicked c ");
        sb.append("on ");
        sb.append("c.pub_id=b.pub_id ");
        sb.append("and ");
        // The join compares ListClicked.article_id with the part of this article_id before the
        // first '-'; for example, "123-4" is compared as "123".
        sb.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
        sb.append("and ");
        sb.append("c.account=b.account ");
        sb.append("where ");
        // Rows are found only if encryptText gives the same output for this status as it did when
        // the rows were saved.
        sb.append("b.account = ? " +
                "and " +
                "is_rent = ? ");
        if (isDesc) { //越近的日期排越前
            // strftime returns NULL for text it cannot parse, and SQLite sorts NULL before other
            // values, so such rows come first in ascending order and last in descending order.
            sb.append("order by strftime('%Y-%m-%d %H:%M:%S', buy_date) desc ");
        } else {
            sb.append("order by strftime('%Y-%m-%d %H:%M:%S', buy_date) asc ");
        }
        // limit and offset are ints, appended as literals. Offset 20 with limit 10 returns rows 21
        // to 30 of the ordered result.
        sb.append("limit " + limit + " offset " + offset + " ");

        Cursor cursor = rawQuery(sb.toString(), new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(context)),
                String.valueOf(encryptText(rentStatus.getVal()))
        });
        if (cursor == null) {
            return;
        }

        String log = sb + " <<";
        // dumpCursorToString walks every row and then restores the starting position, before the
        // first row, so the loop below still begins at row one.
        String cursorDump = DatabaseUtils.dumpCursorToString(cursor) + " <<";

        try {
            // An exception mid-read is swallowed, and the items added so far stay in buyHisItems.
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
                buyHisItem.setIs_list_clicked(toBoolean(this.getStringColumn(cursor, "is_list_clicked")));
                buyHisItem.setAll_list_clicked(toBoolean(this.getStringColumn(cursor, Init.allListClickedKey)));
                buyHisItem.setSection(JsonUtil.toList(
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
     * Flattens the response: one BuyHisPubUnit row per article, with the publisher fields copied
     * into each row.
     */
    public synchronized void saveBuyHisPubUnits(Context context, RentStatus rentStatus, RtnBuyHis_pubUnit data) {
        db.beginTransaction();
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
                    // Unlike article_date and buy_date, remaining_time keeps its slashes here.
                    String remainingTime = item_1.getRemaining_time();

                    ContentValues values = new ContentValues();
                    values.put("pub_id", pubId);
                    values.put("pub_unit", encryptText(pubUnit));
                    values.put("pub_name", encryptText(pubName));
                    values.put("pub_image", encryptText(pubImage));
                    values.put("article_id", articleId);
                    values.put("article_date", articleDate);
                    values.put("article_image", encryptText(articleImage));
                    values.put("article_title", encryptText(articleTitle));
                    values.put("buy_date", buyDate);
                    values.put("remaining_time", remainingTime);
                    values.put("is_rent", encryptText(rentStatus.getVal()));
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
                    insertId = db.update(
                      "BuyHisPubUnit",
                      values,
                      sb.toString(),
                      argSet
                    );
                    if (insertId == 0) {
                        insertId = db.insert(
                          "BuyHisPubUnit",
                          null,
                          values
                        );
                    }
                    sb.toString();

                    String log = insertId + " " + articleId;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rebuilds publisher parents with their article lists from flat rows. Adds nothing when the
     * cursor is null or has no rows.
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
        // Limit and offset count article rows, not publishers. With limit 10, a publisher owning
        // 12 rows gets 2 of its articles on the next page, where it appears again as a parent.
        sb.append("limit " + limit + " offset " + offset + " ");

        cursor = rawQuery(sb.toString(), new String[]{
                String.valueOf(SysPrefer.getEncryptedAccount(context)),
                String.valueOf(encryptText(rentStatus.getVal()))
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
                            item.setIs_list_clicked(toBoolean(this.getStringColumn(cursor, "is_list_clicked")));

                            String outerLog1 = "outer1:" + outerPubId + " <<";
                            String outerLog2 = "outer2:" + item.getPub_id() + " <<";
                            // Only a change from the previous row's pub_id starts a new parent,
                            // and the query has no order by, so grouping relies on rows of one
                            // pub_id coming back adjacent. Rows of one pub_id split by other rows
                            // would yield two parents.
                            if (!outerPubId.equals(item.getPub_id())) {
                                outerPubId = item.getPub_id();
                                outer.add(item);
                            }
                        }

                        List<BuyHisPubUnitItem.DataBean> parents = outer;

                        // Each parent rescans the whole cursor from the first row and keeps only
                        // rows with its own pub_id, so the work grows with parents times rows.
                        for (BuyHisPubUnitItem.DataBean item : parents) {
                            String innerPubId;
                            List<BuyHisPubUnitItem.DataBean.PubArticleBean> inner;

                            cursor.moveToFirst();
                            innerPubId = item.getPub_id();

                            String pubIdLog = "outerPubId: " + innerPubId + " <<";

                            if (!cursor.isAfterLast()) {
                                inner = new ArrayList();

                                do {
                                    String cursorPubId = this.getStringColumn(cursor, "pub_id");
                                    String rowLog = "pubId: " + cursorPubId + " articleId: " + this.getStringColumn(cursor, "article_id");
                                    // A row of another pub_id drops the list being built. Rows
                                    // already attached stay on the parent, but the next matching
                                    // run goes into a fresh list that replaces it, so only the
                                    // last contiguous run of the parent's rows remains. The
                                    // continue jumps to moveToNext, so the scan still advances.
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

    public void deleteBuyHisPubUnitList(Context context, RentStatus rentStatus, RtnBuyHis_pubUnit_list data) {
        StringBuffer sb = new StringBuffer();
        List<String> argList = new ArrayList<>();
        sb.append("account = ? ");
        argList.add(String.valueOf(SysPrefer.getEncryptedAccount(context)));
        sb.append("and ");
        sb.append("is_rent = ? ");
        argList.add(String.valueOf(encryptText(rentStatus.getVal())));
        // Only the first entry's pub_id narrows the delete. If getData() is null or empty, the
        // exception is swallowed and every row of this account and rent status is deleted.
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
        db.delete(
                "BuyHisPubUnitList",
                sb.toString(),
                argList.toArray(new String[0])
        );
    }

    /**
     * There is no order by, so rows come back in whatever order SQLite returns them.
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
                  String.valueOf(encryptText(rentStatus.getVal())),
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
                buyHisItem.setIs_list_clicked(toBoolean(this.getStringColumn(cursor, "is_list_clicked")));
                buyHisItem.setAll_list_clicked(toBoolean(this.getStringColumn(cursor, Init.allListClickedKey)));
                buyHisItem.setSection(JsonUtil.toList(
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

    public synchronized void saveRecTopup(Context context, RtnRecTopup data) {
        db.beginTransaction();
        try {
            // Top-ups are keyed by account and order_id, so saving the same order again updates
            // its row.
            for (RtnRecTopup.DayBean item : data.getDay()) {
                String [] argSet;
                StringBuffer sb;
                String orderTime;

                String orderId = item.getOrder_id();
                orderTime = item.getOrder_time();
                int point = item.getPoint();

                ContentValues values = new ContentValues();
                values.put("order_id", orderId);
                values.put("order_time", encryptText(orderTime));
                values.put("point", encryptText(String.valueOf(point)));
                values.put("account", SysPrefer.getEncryptedAccount(context));

                sb = new StringBuffer();
                sb.append("account = ? ");
                sb.append("and ");
                sb.append("order_id = ? ");
                argSet = new String[]{
                        String.valueOf(SysPrefer.getEncryptedAccount(context)),
                        String.valueOf(orderId)
                };
                long insertId = db.update(
                        "RecTopup",
                        values,
                        sb.toString(),
                        argSet
                );
                if (insertId == 0) {
                    insertId = db.insert(
                        "RecTopup",
                        null,
                        values
                    );
                }

                String log = insertId + " " + orderTime;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void loadRecTopup(Context context, int offset, int limit, RecTopupItem data) {
        // The member point and a fresh day list are set before the query, so even with a null
        // cursor, data holds the member point and an empty list.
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

                // A field that fails to read leaves the rest of that entry unset, but the entry is
                // still added.
                try {
                    subItem.setOrder_id(this.getStringColumn(cur, "order_id"));
                    subItem.setOrder_time(this.getDecryptedStringColumn(cur, "order_time"));
                    subItem.setPoint(toInt(this.getDecryptedStringColumn(cur, "point")));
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
     * Every day in the response is inserted without a lookup, so saving the same day twice stores
     * it twice.
     */
    public synchronized void saveRecConsume(Context context, RtnRecConsume data) {
        db.beginTransaction();
        try {
            for (RtnRecConsume.DayBean item : data.getDay()) {
                String consumeTime;

                consumeTime = item.getCunsume_time();
                int rentTimes = item.getRent_times();
                int buyTimes = item.getBuy_times();
                int totalPoint = item.getDay_total_point();

                ContentValues values = new ContentValues();
                values.put("cunsume_time", encryptText(consumeTime));
                values.put("rent_times", encryptText(String.valueOf(rentTimes)));
                values.put("buy_times", encryptText(String.valueOf(buyTimes)));
                values.put("day_total_point", encryptText(String.valueOf(totalPoint)));
                values.put("account", SysPrefer.getEncryptedAccount(context));

                db.insert(
                        "RecConsume",
                        null,
                        values
                );
            }
            // All days commit together or none do.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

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
                    subItem.setBuy_times(toInt(this.getDecryptedStringColumn(cur, "buy_times")));
                    subItem.setRent_times(toInt(this.getDecryptedStringColumn(cur, "rent_times")));
                    subItem.setDay_total_point(toInt(this.getDecryptedStringColumn(cur, "day_total_point")));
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
     * Fills the three outputs from the cached Article row of the current account.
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
            // Only the first matching row is read. With no row, or a null cursor, the outputs keep
            // whatever they held.
            if (cursor.moveToNext()) {
                audioUrl.set(this.getDecryptedStringColumn(cursor, "audio_url"));
                isFree.set(toBoolean(this.getDecryptedStringColumn(cursor, "is_free")));
                // buy_status is read as a plain int, unlike the other columns read here, which are
                // decrypted.
                buyStatus.set(this.getIntColumn(cursor, "buy_status"));
            }
        } catch (Exception e) {
            String exception = e + " <<";
        } finally {
            this.closeCursor(cursor);
        }
    }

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
            // With several matching rows the last one wins. With none, articleContent is left
            // unchanged.
            while (cursor.moveToNext()) {
                articleContent.set(this.getDecryptedStringColumn(cursor, "article_content"));
            }
        } catch (Exception e) {
            String exception = e + " <<";
        } finally {
            this.closeCursor(cursor);
        }
    }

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
            // The last matching row sets both outputs. With none, both keep their previous values.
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

}
