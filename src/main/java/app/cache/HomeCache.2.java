package app.cache;

import android.content.ContentValues;
import android.content.Context;

import app.fragment.DatabaseBase;
import app.util.JsonUtil;

import com.galdador.oner.config.Init;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.load.HomeSectionListItem;
import com.galdador.oner.model.load.SectionItem;
import com.galdador.oner.model.load.SubsSectionListItem;
import com.galdador.oner.model.rtn.RtnHome;
import com.galdador.oner.model.rtn.RtnHomeSectionList;
import com.galdador.oner.model.rtn.RtnSubsSectionList;
import com.util.sys.SysPrefer;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class HomeCache extends DatabaseBase {

	/**
	 * Appends one page of cached section rows for the current account to cl. When the account has
	 * none, it falls back to rows stored with an empty account.
	 */
	public void loadHomeSections(Context ct, String section_id, int offset, int size, List<HomeSectionListItem.SectionBean> cl) {
		StringBuffer sb = new StringBuffer();
		// all_list_clicked is worked out per query from any ListClicked row with the same account,
		// publisher and id prefix. is_list_clicked is the flag stored on the row itself.
		sb.append("select b.*, case when c.pub_id is null then 0 else 1 end as " + Init.allListClickedKey + " from ");
		sb.append("HomeSectionList b ");
		sb.append("left join ");
		sb.append("ListClicked c ");
		sb.append("on ");
		sb.append("c.pub_id=b.pub_id ");
		sb.append("and ");
		// The clicked row is matched on the part of article_id before the first '-': for "123-4",
		// instr gives 4 and substr(…, 1, 3) gives "123". An id with no '-' makes instr 0 and the
		// length -1, which yields an empty prefix.
		sb.append("c.article_id=substr(b.article_id, 1, instr(b.article_id, '-') - 1) ");
		sb.append("and ");
		sb.append("c.account=b.account ");
		sb.append("where ");
		sb.append("b.account = ? ");
		sb.append("and ");
		sb.append("b.section_id = ? ");
		// size and offset are ints placed straight into the SQL. The fallback query uses the same
		// page, so both queries return at most size rows from the same offset.
		sb.append("limit " + size + " " + "offset " + offset + " ");
		Cursor c = rawQuery(sb.toString(), new String[] { SysPrefer.getAccount(ct), section_id });
		// A null cursor leaves cl untouched. Callers append into cl, so rows already in it are
		// kept.
		if (c == null) return;
		try {
			// nothing cached for this account: fall back to the rows saved without one
			if (c.getCount() == 0) {
				// Close the first cursor before reassigning c, because the finally block closes
				// only the cursor that c holds at the end.
				closeCursor(c);
				sb = new StringBuffer();
				sb.append("select * from HomeSectionList ");
				sb.append("where ");
				sb.append("account = '' ");
				sb.append("and ");
				sb.append("section_id = ? ");
				sb.append("limit " + size + " " + "offset " + offset + " ");
				// The fallback reads only the table, with no ListClicked join, so its rows carry
				// no all_list_clicked column.
				c = rawQuery(sb.toString(), new String[] { section_id });
				if (c == null) return;
			}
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
	 * One transaction for the whole list means the rows are all written or none are. A throw
	 * mid-loop, such as a null article_date at the replace call, skips setTransactionSuccessful,
	 * so endTransaction rolls back.
	 */
	public synchronized void saveHomeSections(Context ct, RtnHomeSectionList r) {
		db.beginTransaction();
		try {
			for (RtnHomeSectionList.SectionBean mp : r.getSection()) {
				String pub_id = mp.getPub_id();
				String pub_unit = mp.getPub_unit();
				String pub_name = mp.getPub_name();
				String section_id = mp.getSection_id();
				String section_title = mp.getSection_title();
				String article_id = mp.getArticle_id();
				// Slashes become dashes before storing, so "a/b/c" is saved as "a-b-c".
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
				cv.put("account", SysPrefer.getAccount(ct));
				String whereClause = new StringBuffer()
						.append("account = ? ")
						.append("and ")
						.append("pub_id = ? ")
						.append("and ")
						.append("section_id = ? ")
						.append("and ")
						.append("article_id = ? ")
						.toString();
				String[] whereArgs = new String[] { SysPrefer.getAccount(ct), pub_id, section_id, article_id };
				// This is an upsert keyed on account, pub_id, section_id and article_id. An
				// existing row is overwritten in place, and a new row is inserted only when the
				// update matched none.
				long updateCnt = db.update("HomeSectionList", cv, whereClause, whereArgs);
				if (updateCnt == 0) {
					db.insert("HomeSectionList", null, cv);
				}
			}
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}

	public void clearHomeSections(Context ct, RtnHomeSectionList r) {
		StringBuffer whereClause = new StringBuffer();
		List<String> whereArgs = new ArrayList<String>();
		whereClause.append("account = ? ");
		whereArgs.add(SysPrefer.getAccount(ct));
		// A null response clears every cached section row for the current account.
		if (r == null) {
			db.delete("HomeSectionList", whereClause.toString(), whereArgs.toArray(new String[whereArgs.size()]));
		}
		else {
			try {
				// Only the first item's section_id narrows the delete. If the list is empty or
				// null, or the item throws, the catch leaves the clause as account-only and the
				// whole account is cleared.
				String section_id = r.getSection().get(0).getSection_id();
				whereClause.append("and ");
				whereClause.append("section_id = ? ");
				whereArgs.add(section_id);
			}
			catch (Exception e) {
				// no section to narrow the delete to
			}
			db.delete("HomeSectionList", whereClause.toString(), whereArgs.toArray(new String[whereArgs.size()]));
		}
	}

	public void saveHomeSectionInfo(List<RtnHome.SectionBeanX> sl) {
		for (RtnHome.SectionBeanX mp : sl) {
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
				// HomeSection rows are keyed by section_id alone and have no account column. A row
				// that throws is skipped, and the loop goes on with the next one.
				long updateCnt = db.update("HomeSection", cv, whereClause, new String[] { section_id });
				if (updateCnt == 0) {
					db.insert("HomeSection", null, cv);
				}
			}
			catch (Exception e) {
				// a failed row is skipped
			}
		}
	}

	/**
	 * Each channel is inserted and its subscriptions rewritten under the current account, read
	 * once before the loop.
	 */
	public void saveHomeChannels(Context ct, List<RtnHome.ChannelBean> cl) {
		String account = SysPrefer.getAccount(ct);
		for (RtnHome.ChannelBean mp : cl) {
			String channel_id = mp.getChannel_id();
			String subs_date = mp.getSubs_date();
			String channel_image = mp.getChannel_image();
			String channel_title = mp.getChannel_title();
			List<RtnHome.ChannelBean.SubsBean> sl = mp.getSubs();
			ContentValues cv = new ContentValues();
			cv.put("channel_id", channel_id);
			cv.put("subs_date", decryptText(subs_date));
			cv.put("channel_image", decryptText(channel_image));
			cv.put("channel_title", decryptText(channel_title));
			cv.put("account", account);
			db.insert("HomeChannel", null, cv);
			// Old subscription rows for the channel are deleted before the new ones are written,
			// so the channel's list is replaced rather than merged.
			deleteSubsChannels(ct, account, channel_id);
			saveChannelSubs(ct, account, channel_id, sl);
		}
	}

	/**
	 * Appends one page of cached subscription rows for a channel to cl. When the account has none,
	 * it falls back to rows stored with an empty account, keeping the ListClicked join.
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
		Cursor c = rawQuery(sb.toString(), new String[] { SysPrefer.getAccount(ct), channel_id });
		if (c == null) return;
		try {
			// nothing cached for this account: fall back to the rows saved without one
			if (c.getCount() == 0) {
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

	public synchronized void saveSubsSections(Context ct, RtnSubsSectionList r) {
		String account = SysPrefer.getAccount(ct);
		// share_url and channel_image come from the response, not from each item, so every row
		// saved in this call gets the same values.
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
			// Same update-then-insert upsert as the section list, keyed on account, pub_id,
			// channel_id and article_id. Unlike saveHomeSections, there is no transaction here, so
			// a throw leaves the rows already written in place.
			long updateCnt = db.update("SubsSectionList", cv, whereClause.toString(), whereArgs);
			if (updateCnt == 0) {
				db.insert("SubsSectionList", null, cv);
			}
		}
	}

	public void clearRecConsume(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		db.delete("RecConsume", whereClause.toString(), new String[] { SysPrefer.getAccount(ct) });
	}

	public void clearReward(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		db.delete("Reward", whereClause.toString(), new String[] { SysPrefer.getAccount(ct) });
	}

	public void clearSearchTag(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		db.delete("SearchTag", whereClause.toString(), new String[] { SysPrefer.getAccount(ct) });
	}

	public void clearCollectList(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		db.delete("CollectList", whereClause.toString(), new String[] { SysPrefer.getAccount(ct) });
	}

	public void clearArticleSection(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		db.delete("Article_Section", whereClause.toString(), new String[] { SysPrefer.getAccount(ct) });
	}

	public void loadHomeTopics(Context ct, List<HomeItem.TopicBean> cl) {
		// HomeTopic is read whole, with no account filter.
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
				// The section column holds JSON text that is decoded into a single SectionBean per
				// topic.
				mp.setSection(JsonUtil.fromJson(getDecryptedStringColumn(c, "section"), HomeItem.TopicBean.SectionBean.class));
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
	 * table is placed into the SQL as given, while article_id is bound. The result is never null:
	 * a null cursor gives an empty list.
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

	public void loadHomePromos(Context ct, int offset, int size, List<HomeItem.PromoBean> cl) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append("HomePromo ");
		// Promos are paged in _id order so successive offsets do not repeat or skip rows.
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

	public void deleteCollectListByArticles(Context ct, String article_ids) {
		// Each id becomes its own bound parameter. For "'12','34'" the clause ends "in (?,?)" with
		// args [account, "12", "34"].
		List<String> ids = splitIdList(article_ids);
		String[] whereArgs = new String[ids.size() + 1];
		whereArgs[0] = SysPrefer.getAccount(ct);
		StringBuffer placeholders = new StringBuffer();
		for (int i = 0; i < ids.size(); i++) {
			if (i > 0) placeholders.append(",");
			placeholders.append("?");
			whereArgs[i + 1] = ids.get(i);
		}
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		whereClause.append("and ");
		// The same prefix-before-'-' rule as the ListClicked join, so every stored variant of an
		// id (e.g. "12-1", "12-2") is deleted.
		whereClause.append("substr(article_id, 1, instr(article_id, '-') - 1) in (").append(placeholders).append(") ");
		db.delete("CollectList", whereClause.toString(), whereArgs);
	}

	/**
	 * Splits a comma list and strips one pair of surrounding single quotes, undoing doubled quotes
	 * inside them. For example, "'a''b', c" gives ["a'b", "c"]. Parts that are empty after
	 * trimming are dropped.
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

	public void clearArticleRelaPromo(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		db.delete("Article_RelaPromo", whereClause.toString(), new String[] { SysPrefer.getAccount(ct) });
	}

	public void clearRecTopup(Context ct) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("account = ? ");
		db.delete("RecTopup", whereClause.toString(), new String[] { SysPrefer.getAccount(ct) });
	}

	/**
	 * Only the listed table names reach the SQL; any other name returns without touching the
	 * database. BuyHisPubUnit is matched on pub_id and every other table on article_id.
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
		whereInfo2 = keyField + " = ? ";
		sb.append(whereInfo1);
		sb.append("and ");
		sb.append(whereInfo2);
		ContentValues cv = new ContentValues();
		cv.put("is_list_clicked", "1");
		// The row is matched on the current account and the key value. Rows saved under another
		// account are left unmarked.
		db.update(table, cv, sb.toString(), new String[] { SysPrefer.getAccount(ct), value });
	}

	/**
	 * table is placed into the SQL as given, while channel_id is bound. The result is never null:
	 * a null cursor gives an empty list.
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

}
