package app.cache;

import android.content.ContentValues;
import android.content.Context;

import app.fragment.DatabaseBase;
import app.util.json.JsonUtil;
import app.util.text.TextBuffers;

import com.galdador.oner.config.Init;
import com.galdador.oner.enums.HotTab;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.load.HotItem;
import com.galdador.oner.model.load.RewardHisItem;
import com.galdador.oner.model.load.SearchRstItem;
import com.galdador.oner.model.rtn.RtnArticle;
import com.google.gson.Gson;
import com.util.sys.SysPrefer;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Account-scoped cache of article, list, click and reward rows kept in an SQLCipher database. Some
 * text columns are encrypted with encryptText, and each read uses the matching plain or decrypting
 * getter.
 */
public class HomeCache extends DatabaseBase {
    /**
     * str is the account and str2 is the article the rows belong to. Each element's own id goes
     * into rela_article_id, which loadArticle later returns as the related article's id. pub_id,
     * both ids, the date and the account stay plain text so they can be matched. The other text
     * columns are encrypted.
     */
    public void saveRelatedArticles(Context context, String str, String str2, List<RtnArticle.ArticleBean.ReleateArticleBean> list) {
        StringBuffer append = TextBuffers.joinedBuffer("insert into Article_RelaArticle( ", "pub_id, ", "pub_unit, ", "pub_name, ",
                "pub_image, ");
        TextBuffers.appendAll(append, "article_id, ", "rela_article_id, ", "article_date, ", "article_image, ");
        TextBuffers.appendAll(append, "article_title, ", "section, ", "account) ", "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
        // One compiled statement is reused for every element, and each loop rebinds all eleven
        // parameters. An empty list compiles and closes it without inserting anything.
        SQLiteStatement compileStatement = this.database.compileStatement(append.toString());
        for (RtnArticle.ArticleBean.ReleateArticleBean next : list) {
            List<RtnArticle.ArticleBean.ReleateArticleBean.SectionBeanX> section = next.getSection();
            String pubId = next.getPub_id();
            String pubUnit = next.getPub_unit();
            String pubName = next.getPub_name();
            String pubImage = next.getPub_image();
            String articleId = next.getArticle_id();
            // Slashes in the date become dashes before storage.
            String articleDate = next.getArticle_date().replace("/", "-");
            String articleImage = next.getArticle_image();
            String articleTitle = next.getArticle_title();
            compileStatement.bindString(1, pubId);
            compileStatement.bindString(2, encryptText(pubUnit));
            compileStatement.bindString(3, encryptText(pubName));
            compileStatement.bindString(4, encryptText(pubImage));
            compileStatement.bindString(5, str2);
            compileStatement.bindString(6, articleId);
            compileStatement.bindString(7, articleDate);
            compileStatement.bindString(8, encryptText(articleImage));
            compileStatement.bindString(9, encryptText(articleTitle));
            // Sections are stored as encrypted JSON and parsed back with JsonUtil when read.
            compileStatement.bindString(10, encryptText(new Gson().toJson(section)));
            compileStatement.bindString(11, str);
            compileStatement.executeInsert();
        }
        compileStatement.clearBindings();
        compileStatement.close();
    }

    /**
     * Deletes only the current account's articles. The account is compared in its encrypted form,
     * which is how rows are written.
     */
    public void clearArticles(Context context) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(TextBuffers.builderOf("account = '").append(SysPrefer.getEncryptedAccount(context)).append("' ").toString());
        this.database.delete("Article", stringBuffer.toString(), null);
    }

    public void loadSearchTagPage(Context context, String str, int i, int i2, List<SearchRstItem.DataBean> list) {
        StringBuffer stringBuffer = new StringBuffer();
        // The computed column is 1 when a click row exists for the same publisher, id prefix and
        // account, and 0 otherwise. It is read back as a boolean below.
        stringBuffer.append(TextBuffers.builderOf("select b.*, case when c.pub_id is null then 0 else 1 end as ")
                .append(Init.allListClickedKey).append(" from ").toString());
        stringBuffer.append("SearchTag b ");
        TextBuffers.appendAll(stringBuffer, "left join ", "ListClicked c ", "on ", "c.pub_id=b.pub_id ");
        // The click row stores only the id part before the first dash. Here the join cuts
        // b.article_id the same way, so "123-4" joins on "123". With no dash, instr is 0 and the
        // prefix is the empty string.
        TextBuffers.appendAll(stringBuffer, "and ", "c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ", "and ",
                "c.account=b.account ");
        stringBuffer.append("where ");
        // 1=1 lets every following filter start with "and".
        stringBuffer.append("1=1 ");
        stringBuffer.append("and ");
        stringBuffer.append("b.account = '" + SysPrefer.getEncryptedAccount(context) + "' ");
        String[] selectionArgs = null;
        // An empty tag id drops the tag filter and returns every SearchTag row of the account.
        if (!str.isEmpty()) {
            stringBuffer.append("and ");
            stringBuffer.append("tag_id = ? ");
            selectionArgs = new String[]{str};
        }
        // i is the row offset and i2 the page size. Offset 20 with limit 10 returns rows 21 to 30.
        stringBuffer.append("limit " + i2 + " offset " + i + " ");
        String query = stringBuffer + " <<";
        Cursor rawQuery = rawQuery(stringBuffer.toString(), selectionArgs);
        if (rawQuery == null) {
            return;
        }
        TextBuffers.appendRowCount(rawQuery, new StringBuilder(), " <<");
        try {
            while (rawQuery.moveToNext()) {
                SearchRstItem.DataBean dataBean = new SearchRstItem.DataBean();
                dataBean.setPub_id(getText(rawQuery, "pub_id"));
                dataBean.setPub_unit(getDecryptedText(rawQuery, "pub_unit"));
                dataBean.setPub_name(getDecryptedText(rawQuery, "pub_name"));
                dataBean.setArticle_id(getText(rawQuery, "article_id"));
                dataBean.setArticle_date(getText(rawQuery, "article_date"));
                dataBean.setArticle_image(getDecryptedText(rawQuery, "article_image"));
                dataBean.setArticle_title(getDecryptedText(rawQuery, "article_title"));
                dataBean.setIs_list_clicked(parseBoolean(getText(rawQuery, "is_list_clicked")));
                dataBean.setAll_list_clicked(parseBoolean(getText(rawQuery, Init.allListClickedKey)));
                dataBean.setSection(JsonUtil.toList(getDecryptedText(rawQuery, "section"), SearchRstItem.DataBean.SectionBean.class));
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
     * Fills articleItem only when the account has a row for the article id. Otherwise the item is
     * left as it was, including its member point.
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
        // Without the main cursor, the three side cursors are closed before returning, since they
        // were already opened.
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
                articleBean2.setPub_id(getText(rawQuery, "pub_id"));
                articleBean2.setPub_unit(getDecryptedText(rawQuery, "pub_unit"));
                articleBean2.setPub_name(getDecryptedText(rawQuery, "pub_name"));
                articleBean2.setArticle_id(getText(rawQuery, "article_id"));
                articleBean2.setArticle_type(getInt(rawQuery, "article_type"));
                articleBean2.setArticle_type_link(getDecryptedText(rawQuery, "article_type_link"));
                // In Article the date is stored encrypted, while the related-article rows keep it
                // plain. Each table is read the way it was written.
                articleBean2.setArticle_date(getDecryptedText(rawQuery, "article_date"));
                articleBean2.setArticle_image(getDecryptedText(rawQuery, "article_image"));
                articleBean2.setArticle_image_blob(getBlob(rawQuery, "article_image_blob"));
                articleBean2.setArticle_title(getDecryptedText(rawQuery, "article_title"));
                articleBean2.setArticle_sub_title(getDecryptedText(rawQuery, "article_sub_title"));
                articleBean2.setArticle_author(getDecryptedText(rawQuery, "article_author"));
                articleBean2.setArticle_preview(getDecryptedText(rawQuery, "article_preview"));
                articleBean2.setArticle_content(getDecryptedText(rawQuery, "article_content"));
                articleBean2.setPdf_shortcut(getDecryptedText(rawQuery, "pdf_shortcut"));
                articleBean2.setPdf_url(getDecryptedText(rawQuery, "pdf_url"));
                articleBean2.setAudio_url(getDecryptedText(rawQuery, "audio_url"));
                articleBean2.setShare_url(getDecryptedText(rawQuery, "share_url"));
                articleBean2.setIs_free(parseBoolean(getDecryptedText(rawQuery, "is_free")));
                articleBean2.setRent_point(parseInteger(getDecryptedText(rawQuery, "rent_point")));
                articleBean2.setBuy_point(parseInteger(getDecryptedText(rawQuery, "buy_point")));
                articleBean2.setBuy_status(getInt(rawQuery, "buy_status"));
                articleBean2.setOrder_time(getDecryptedText(rawQuery, "order_time"));
                articleBean2.setRent_deadline(getText(rawQuery, "rent_deadline"));
                articleBean2.setSwipe_type(getInt(rawQuery, "swipe_type"));
                articleBean2.setArticle_reading_time(getDecryptedText(rawQuery, "article_reading_time"));
                articleBean2.setIs_rent_only(parseBoolean(getDecryptedText(rawQuery, "is_rent_only")));
                articleBean2.setSection(JsonUtil.toList(getDecryptedText(rawQuery, "section"), ArticleItem.ArticleBean.SectionBean.class));
                String tagInfo = rawQuery2.getCount() + " " + articleBean2.getArticle_title();
                List<ArticleItem.ArticleBean.UserDefTagBean> arrayList = new ArrayList<>();
                while (rawQuery2.moveToNext()) {
                    ArticleItem.ArticleBean.UserDefTagBean userDefTagBean = new ArticleItem.ArticleBean.UserDefTagBean();
                    userDefTagBean.setTag_id(getText(rawQuery2, "tag_id"));
                    userDefTagBean.setTag_name(getDecryptedText(rawQuery2, "tag_name"));
                    arrayList.add(userDefTagBean);
                }
                articleBean2.setUser_def_tag(arrayList);
                List<ArticleItem.ArticleBean.ReleatePromoBean> arrayList2 = new ArrayList<>();
                // A null promo or related cursor leaves that list empty and does not abort the
                // article.
                while (rawQuery3 != null && rawQuery3.moveToNext()) {
                    ArticleItem.ArticleBean.ReleatePromoBean releatePromoBean = new ArticleItem.ArticleBean.ReleatePromoBean();
                    releatePromoBean.setPromo_id(getText(rawQuery3, "promo_id"));
                    releatePromoBean.setPromo_title(getDecryptedText(rawQuery3, "promo_title"));
                    releatePromoBean.setPromo_image(getDecryptedText(rawQuery3, "promo_image"));
                    arrayList2.add(releatePromoBean);
                }
                articleBean2.setRelate_promo(arrayList2);
                List<ArticleItem.ArticleBean.ReleateArticleBean> arrayList3 = new ArrayList<>();
                while (rawQuery4 != null && rawQuery4.moveToNext()) {
                    ArticleItem.ArticleBean.ReleateArticleBean releateArticleBean = new ArticleItem.ArticleBean.ReleateArticleBean();
                    String string = getText(rawQuery4, "rela_article_id");
                    releateArticleBean.setPub_id(getText(rawQuery4, "pub_id"));
                    releateArticleBean.setPub_unit(getDecryptedText(rawQuery4, "pub_unit"));
                    releateArticleBean.setPub_name(getDecryptedText(rawQuery4, "pub_name"));
                    releateArticleBean.setPub_image(getDecryptedText(rawQuery4, "pub_image"));
                    releateArticleBean.setArticle_id(string);
                    releateArticleBean.setArticle_date(getText(rawQuery4, "article_date"));
                    releateArticleBean.setArticle_image(getDecryptedText(rawQuery4, "article_image"));
                    releateArticleBean.setArticle_title(getDecryptedText(rawQuery4, "article_title"));
                    // A section that fails to parse leaves only that related article's section
                    // unset. The article is still added to the list.
                    try {
                        releateArticleBean.setSection(JsonUtil.toList(getDecryptedText(rawQuery4, "section"),
                                ArticleItem.ArticleBean.ReleateArticleBean.SectionBeanX.class));
                    } catch (Exception e2) {
                        String message = string + " " + e2;
                    }
                    arrayList3.add(releateArticleBean);
                }
                articleBean2.setRelate_article(arrayList3);
                // The member point is taken from preferences for the same encrypted account used
                // in the queries.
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
     * Synchronized so two calls on this instance cannot both see zero updated rows and both insert
     * the same click.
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
            // Only the listed list tables record clicks. Any other name returns without touching
            // ListClicked.
            default:
                return;
        }
        contentValues.put("pub_id", str2);
        // The click key is the id part before the first dash, so "123-4" is stored as "123". A
        // value with no dash makes indexOf return -1 and substring throws before anything is
        // written.
        contentValues.put("article_id", str3.substring(0, str3.indexOf("-")));
        contentValues.put("account", SysPrefer.getEncryptedAccount(context));
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("pub_id = ? ");
        stringBuffer.append("and ");
        // For BuyHisPubUnit the id prefix is compared against pub_id. That row then matches only
        // when pub_id equals both the passed pub_id and the prefix of the passed id.
        stringBuffer.append(str5 + " = substr(?, 1, instr(?, '-') - 1) ");
        stringBuffer.append("and ");
        stringBuffer.append("account = '" + SysPrefer.getEncryptedAccount(context) + "' ");
        stringBuffer.toString();
        // The id is bound twice because substr and instr each take their own placeholder.
        String[] whereArgs = {String.valueOf(str2), str3, str3};
        long update = this.database.update("ListClicked", contentValues, stringBuffer.toString(), whereArgs);
        // No row was updated, so the click is inserted instead. After an insert, update holds the
        // new row id, or -1 if the insert failed.
        if (update == 0) {
            update = this.database.insert("ListClicked", null, contentValues);
        }
        String message = "updateListClickSta " + update;
    }

    public void clearListClicked(Context context, String str) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("account = ? ");
        // The account is matched exactly as passed. Clicks are stored under the encrypted account,
        // so callers must pass that form to delete them.
        this.database.delete("ListClicked", stringBuffer.toString(), new String[]{String.valueOf(str)});
    }

    /**
     * Pages the account's rewards with i as offset and i2 as page size.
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
                // If a field fails to read, the partly filled reward is still added to the list.
                try {
                    dataBean.setActivity_id(getText(rawQuery, "activity_id"));
                    dataBean.setActivity_name(getDecryptedText(rawQuery, "activity_name"));
                    dataBean.setActivity_desc(getDecryptedText(rawQuery, "activity_desc"));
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
     * Promos are read for every account, with no account filter. The stored columns are promo_img
     * and promo_img_blob.
     */
    public void loadHomePromos(List<HomeItem.PromoBean> list) {
        StringBuffer stringBuffer = TextBuffers.bufferOf("select * from HomePromo ");
        String query = stringBuffer + " <<";
        Cursor rawQuery = rawQuery(stringBuffer.toString(), null);
        if (rawQuery != null) {
            try {
                while (rawQuery.moveToNext()) {
                    HomeItem.PromoBean promoBean = new HomeItem.PromoBean();
                    promoBean.setPromo_id(getText(rawQuery, "promo_id"));
                    promoBean.setPromo_title(getDecryptedText(rawQuery, "promo_title"));
                    promoBean.setPromo_image(getDecryptedText(rawQuery, "promo_img"));
                    promoBean.setPromo_image_blob(getBlob(rawQuery, "promo_img_blob"));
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
     * Splits the account's Hot rows into the day, week and month lists by tab. Rows whose tab maps
     * to any other ordinal are skipped.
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
                    int ordinal = HotTab.getTab(getInt(rawQuery, "hot_tab")).ordinal();
                    if (ordinal == 0) {
                        HotItem.DayBean dayBean = new HotItem.DayBean();
                        dayBean.setPub_id(getText(rawQuery, "pub_id"));
                        // In Hot, publisher name, unit and section are read as plain text. Only
                        // title and image are decrypted.
                        dayBean.setPub_unit(getText(rawQuery, "pub_unit"));
                        dayBean.setPub_name(getText(rawQuery, "pub_name"));
                        dayBean.setArticle_id(getText(rawQuery, "article_id"));
                        dayBean.setArticle_date(getText(rawQuery, "article_date"));
                        dayBean.setArticle_title(getDecryptedText(rawQuery, "article_title"));
                        dayBean.setArticle_image(getDecryptedText(rawQuery, "article_image"));
                        dayBean.setArticle_image_blob(getBlob(rawQuery, "article_image_blob"));
                        dayBean.setSection(JsonUtil.toList(getText(rawQuery, "section"), HotItem.DayBean.SectionBean.class));
                        dayBean.setIs_list_clicked(parseBoolean(getText(rawQuery, "is_list_clicked")));
                        dayBean.setAll_list_clicked(parseBoolean(getText(rawQuery, Init.allListClickedKey)));
                        list.add(dayBean);
                    } else if (ordinal == 1) {
                        HotItem.WeekBean weekBean = new HotItem.WeekBean();
                        weekBean.setPub_id(getText(rawQuery, "pub_id"));
                        weekBean.setPub_unit(getText(rawQuery, "pub_unit"));
                        weekBean.setPub_name(getText(rawQuery, "pub_name"));
                        weekBean.setArticle_id(getText(rawQuery, "article_id"));
                        weekBean.setArticle_date(getText(rawQuery, "article_date"));
                        weekBean.setArticle_title(getDecryptedText(rawQuery, "article_title"));
                        weekBean.setArticle_image(getDecryptedText(rawQuery, "article_image"));
                        weekBean.setArticle_image_blob(getBlob(rawQuery, "article_image_blob"));
                        weekBean.setSection(JsonUtil.toList(getText(rawQuery, "section"), HotItem.WeekBean.SectionBeanX.class));
                        weekBean.setIs_list_clicked(parseBoolean(getText(rawQuery, "is_list_clicked")));
                        weekBean.setAll_list_clicked(parseBoolean(getText(rawQuery, Init.allListClickedKey)));
                        list2.add(weekBean);
                    } else if (ordinal == 2) {
                        HotItem.MonthBean monthBean = new HotItem.MonthBean();
                        monthBean.setPub_id(getText(rawQuery, "pub_id"));
                        monthBean.setPub_unit(getText(rawQuery, "pub_unit"));
                        monthBean.setPub_name(getText(rawQuery, "pub_name"));
                        monthBean.setArticle_id(getText(rawQuery, "article_id"));
                        monthBean.setArticle_date(getText(rawQuery, "article_date"));
                        monthBean.setArticle_title(getDecryptedText(rawQuery, "article_title"));
                        monthBean.setArticle_image(getDecryptedText(rawQuery, "article_image"));
                        monthBean.setArticle_image_blob(getBlob(rawQuery, "article_image_blob"));
                        monthBean.setSection(JsonUtil.toList(getText(rawQuery, "section"), HotItem.MonthBean.SectionBeanXX.class));
                        monthBean.setIs_list_clicked(parseBoolean(getText(rawQuery, "is_list_clicked")));
                        monthBean.setAll_list_clicked(parseBoolean(getText(rawQuery, Init.allListClickedKey)));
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

    public void clearBuyHistoryByRentStatus(Context context, RentStatus rentStatus) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(TextBuffers.appendAccountClause(context, TextBuffers.builderOf("account = '"), "' ", stringBuffer, "and ",
                "is_rent = '").append(encryptText(rentStatus.getVal())).append("' ").toString());
        this.database.delete("BuyHisOrderDate", stringBuffer.toString(), null);
    }
}
