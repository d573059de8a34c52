/*
 * Builds the schema of a local SQLite store as SQL text. Table and column names are string
 * constants in nested interfaces, and one static method per table splices them into a CREATE TABLE
 * IF NOT EXISTS statement. For each table, the Table interface supplies the table name and the
 * interface of the same name supplies its columns. currentTimestampSql supplies the default for
 * the timestamp-like columns. The methods only build strings in fresh buffers, so they share no
 * state and can be called in any order; every table gets an autoincrement _id key and no unique or
 * foreign-key constraints.
 */
package com.galdador.oner.sqlite;

/**
 * Holds only static members, so nothing here needs an instance. Column constants are grouped per
 * table: Hot.ARTICLE_ID and Search.ARTICLE_ID are separate constants that share the value
 * "article_id", so changing one value changes only that table's create statement and the code that
 * reads that constant.
 */
public class OnerDbConst {
	
	public final static String TAG = "OnerDbConst";
	
	/**
	 * The values, not the identifiers, become the SQL table names, because each create method
	 * appends the value right after CREATE TABLE IF NOT EXISTS. Article_RelaAraticle names a table
	 * called Article_RelaArticle, so hand-written SQL must use the value, while Java code should
	 * go through the constant.
	 */
	public interface Table {
		/**
		 * Values are spliced into SQL unquoted, so each must stay a plain identifier. A value with
		 * a space, dash or quote would make its create statement fail to parse. Changing a value
		 * leaves any table already created under the old name untouched, since these statements
		 * never rename or drop anything.
		 */
		public static final String 
				SubsSection = "SubsSection", SubsSectionList = "SubsSectionList", FeaturedList = "FeaturedList",
				CollectList = "CollectList", BuyHisOrderDate = "BuyHisOrderDate", BuyHisPubUnitList = "BuyHisPubUnitList",
				BuyHisPubUnit = "BuyHisPubUnit", RecTopup = "RecTopup", RecConsume = "RecConsume", 
				Reward = "Reward", NoticeList = "NoticeList", HomeHot = "HomeHot",
				HomeSection = "HomeSection", HomeSectionList = "HomeSectionList", Hot = "Hot", HomeChannel = "HomeChannel", 
				HomeChannelSubsList = "HomeChannelSubsList", HomePromo="HomePromo", HomePromoList="HomePromoList", 
				Article="Article", Article_RelaPromo="Article_RelaPromo", Article_RelaAraticle="Article_RelaArticle", 
				ListClicked="ListClicked", HomeTopic = "HomeTopic", TraceShare = "TraceShare", Article_Section = "Article_Section",
				Article_UserDefTag = "Article_UserDefTag", Search = "Search", SearchTag = "SearchTag";
	}
	
	/**
	 * Column names for FeaturedList. is_latest_week is a text column with an empty default, so the
	 * schema accepts any string there and leaves its meaning to the code that writes it.
	 */
	public interface FeaturedList {
		public static final String _ID = "_id", PUB_ID = "pub_id", PUB_UNIT = "pub_unit", PUB_NAME = "pub_name", 
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
				ARTICLE_IMAGE_BLOB = "article_image_blob", 
				ARTICLE_TITLE = "article_title", IS_LATEST_WEEK = "is_latest_week", ACCOUNT = "account";
	}
	
	/**
	 * Only a pub_id and article_id pair per account. With no unique constraint, recording the same
	 * pair twice stores two rows, so a row count here is not a count of distinct articles unless
	 * writers avoid repeats.
	 */
	public interface ListClicked {
		public static final String _ID = "_id", PUB_ID = "pub_id", ARTICLE_ID = "article_id", ACCOUNT = "account";
	}
	
	/**
	 * The widest column set in the schema. Prices and counters (rent_point, buy_point,
	 * comment_count, collect_count) are declared text, while article_type, buy_status and
	 * swipe_type are integer. Text orders as strings, so ORDER BY comment_count puts '10' before
	 * '9' unless the query casts it. createArticleTable lists the columns in a different order
	 * than declared here, which matters only to code reading SELECT * results by position.
	 */
	public interface Article {
		public static final String _ID = "_id", PUB_ID = "pub_id", PUB_UNIT = "pub_unit", PUB_NAME = "pub_name", 
				ARTICLE_ID = "article_id", ARTICLE_TYPE = "article_type", ARTICLE_TYPE_LINK = "article_type_link",
				ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
				ARTICLE_IMAGE_BLOB = "article_image_blob",
				ARTICLE_TITLE = "article_title", ARTICLE_SUB_TITLE = "article_sub_title", ARTICLE_AUTHOR = "article_author", 
				ARTICLE_PREVIEW = "article_preview", ARTICLE_CONTENT = "article_content", PDF_SHORTCUT = "pdf_shortcut",
				PDF_URL = "pdf_url", AUDIO_URL = "audio_url", SHARE_URL = "share_url", IS_FREE = "is_free", IS_FREE_CLICKED = "is_free_clicked", 
				RENT_POINT = "rent_point", BUY_POINT = "buy_point", BUY_STATUS = "buy_status", 
				ORDER_TIME = "order_time", RENT_DEADLINE = "rent_deadline",
				COMMENT_COUNT = "comment_count", COLLECT_COUNT = "collect_count", SWIPE_TYPE = "swipe_type",
				ARTICLE_READING_TIME = "article_reading_time", IS_RENT_ONLY="is_rent_only", 
				SECTION = "section", ACCOUNT = "account";
	}
	
	/**
	 * Pairs an article_id with a rela_article_id and stores a copy of the related article's
	 * publisher, image, title and section beside it, so listing related items needs no join. The
	 * schema does nothing to keep those copies in step with the Article table.
	 */
	public interface Article_RelaAraticle {
		public static final String _ID = "_id", ARTICLE_ID = "article_id", 
				PUB_ID = "pub_id", PUB_UNIT = "pub_unit", PUB_NAME = "pub_name", PUB_IMAGE = "pub_image", RELA_ARTICLE_ID = "rela_article_id",
				ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
				ARTICLE_IMAGE_BLOB = "article_image_blob",
				ARTICLE_TITLE = "article_title",
				SECTION = "section", ACCOUNT = "account";
	}
	
	/**
	 * Links an article_id to a promo_id together with the promo's title and image. The image
	 * column is named promo_image here but promo_img in HomePromo and HomePromoList, so one query
	 * text cannot read the image column from all three tables.
	 */
	public interface Article_RelaPromo {
		public static final String _ID = "_id", ARTICLE_ID = "article_id", PROMO_ID = "promo_id", 
				PROMO_TITLE = "promo_title", PROMO_IMAGE = "promo_image", PROMO_IMAGE_BLOB = "promo_image_blob", ACCOUNT = "account";
	}
	
	/**
	 * Links an article_id to a section_id with that section's title and image, one row per
	 * pairing. An article listed in three sections therefore needs three rows.
	 */
	public interface Article_Section {
		public static final String _ID = "_id", ARTICLE_ID = "article_id", SECTION_ID = "section_id",
				SECTION_TITLE = "section_title", SECTION_IMAGE = "section_image", SECTION_IMAGE_BLOB = "section_image_blob",
				ACCOUNT = "account";
	}
	
	/**
	 * Unlike most tables here it has no account column, so its rows are not separated by account.
	 * type is the only integer field besides _id.
	 */
	public interface TraceShare {
		public static final String _ID = "_id", TYPE_ID = "type_id", TYPE_TITLE = "type_title",
				TYPE_IMAGE = "type_image", SCODE = "scode", TYPE = "type";
	}
	
	/**
	 * Promo header rows. The image is kept as promo_img text and, optionally, as raw bytes in
	 * promo_img_blob.
	 */
	public interface HomePromo {
		public static final String _ID = "_id", PROMO_ID = "promo_id", PROMO_TITLE = "promo_title", PROMO_IMG = "promo_img", 
				PROMO_IMG_BLOB = "promo_img_blob", ACCOUNT = "account";
	}
	
	/**
	 * Each row carries both promo fields and article fields. Storing several articles for one
	 * promo therefore repeats promo_id, promo_title, promo_img, promo_point and promo_is_buy on
	 * every article row.
	 */
	public interface HomePromoList {
		public static final String _ID = "_id", PROMO_ID = "promo_id", PROMO_TITLE = "promo_title", PROMO_IMG = "promo_img", IS_LIST_CLICKED = "is_list_clicked",
				PROMO_POINT = "promo_point", PROMO_IS_BUY = "promo_is_buy", SHARE_URL = "share_url",
				PUB_ID = "pub_id", PUB_UNIT = "pub_unit", PUB_NAME = "pub_name",
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
				ARTICLE_IMAGE_BLOB = "article_image_blob", SECTION = "section",
				ARTICLE_TITLE = "article_title", 
				ACCOUNT = "account";
	}
	
	/**
	 * Declares the same column names as SubsSection. The two create statements differ only in the
	 * table name, and a change to one is not mirrored in the other.
	 */
	public interface HomeChannel {
		public static final String _ID = "_id", CHANNEL_ID = "channel_id", SUBS_DATE = "subs_date",
				CHANNEL_IMAGE = "channel_image", CHANNEL_TITLE = "channel_title", 
				ACCOUNT = "account";
	}
	
	/**
	 * Article rows tied to a channel by channel_id and a copied channel_title. Compared with
	 * SubsSectionList it has no channel_image, share_url or is_list_clicked columns.
	 */
	public interface HomeChannelSubsList {
		public static final String _ID = "_id", PUB_ID = "pub_id", PUB_UNIT = "pub_unit", PUB_NAME = "pub_name", 
				CHANNEL_ID = "channel_id", CHANNEL_TITLE = "channel_title",
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
				ARTICLE_IMAGE_BLOB = "article_image_blob",
				ARTICLE_TITLE = "article_title", 
				ACCOUNT = "account";
	}
	
	/**
	 * Channel rows with the same columns as HomeChannel. subs_date is filled with the insert time
	 * when left out.
	 */
	public interface SubsSection {
		public static final String _ID = "_id", CHANNEL_ID = "channel_id", SUBS_DATE = "subs_date",
				CHANNEL_IMAGE = "channel_image", CHANNEL_TITLE = "channel_title", 
				ACCOUNT = "account";
	}
	
	/**
	 * Article rows for a channel, with the channel's id, title and image copied onto each row.
	 * is_list_clicked starts at '0'; because the column is text, an integer written here is stored
	 * in text form, so 1 becomes '1'.
	 */
	public interface SubsSectionList {
		public static final String _ID = "_id", PUB_ID = "pub_id", PUB_UNIT = "pub_unit", PUB_NAME = "pub_name", 
				CHANNEL_ID = "channel_id", CHANNEL_TITLE = "channel_title", CHANNEL_IMAGE = "channel_image",
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
				ARTICLE_IMAGE_BLOB = "article_image_blob",
				ARTICLE_TITLE = "article_title", SHARE_URL = "share_url", IS_LIST_CLICKED = "is_list_clicked",
				ACCOUNT = "account";
	}
	
	/**
	 * Column set identical to HomeTopic, including pub_image and section. The two tables are
	 * separate, so the same article can sit in both without conflict.
	 */
	public interface HomeHot {
		public static final String _ID = "_id", PUB_ID = "pub_id", PUB_UNIT = "pub_unit", PUB_NAME = "pub_name", 
				PUB_IMAGE = "pub_image",
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
				ARTICLE_IMAGE_BLOB = "article_image_blob",
				ARTICLE_TITLE = "article_title", SECTION = "section",
				ACCOUNT = "account";
	}
	
	public interface HomeTopic {
		public static final String _ID = "_id", PUB_ID = "pub_id", PUB_UNIT = "pub_unit", PUB_NAME = "pub_name", 
				PUB_IMAGE = "pub_image",
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
				ARTICLE_IMAGE_BLOB = "article_image_blob",
				ARTICLE_TITLE = "article_title", SECTION = "section",
				ACCOUNT = "account";
	}
	
	/**
	 * Matches the other article lists plus hot_tab, an integer, and the is_list_clicked flag. Rows
	 * for every hot_tab value share this one table, so a read meant for a single tab has to filter
	 * on hot_tab.
	 */
	public interface Hot {
		public static final String _ID = "_id", PUB_ID = "pub_id", PUB_UNIT = "pub_unit", PUB_NAME = "pub_name", 
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
				ARTICLE_IMAGE_BLOB = "article_image_blob",
				ARTICLE_TITLE = "article_title", SECTION = "section", IS_LIST_CLICKED = "is_list_clicked",
				HOT_TAB = "hot_tab", ACCOUNT = "account";
	}
	
	/**
	 * One row per article and tag pair. tag_name is the only column here created without NOT NULL,
	 * so it may hold NULL.
	 */
	public interface Article_UserDefTag {
		public static final String _ID = "_id", ARTICLE_ID = "article_id", TAG_ID = "tag_id", TAG_NAME = "tag_name",
				ACCOUNT = "account";
	}
	
	/**
	 * Article rows stored with key and subclass_key text, both defaulting to empty. Nothing in the
	 * schema stops the same article appearing under several keys, or twice under one key.
	 */
	public interface Search {
		public static final String _ID = "_id", PUB_ID = "pub_id", PUB_UNIT = "pub_unit", PUB_NAME = "pub_name", 
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
				ARTICLE_IMAGE_BLOB = "article_image_blob",
				ARTICLE_TITLE = "article_title", KEY="key", SUBCLASS_KEY = "subclass_key", SECTION = "section", 
				IS_LIST_CLICKED = "is_list_clicked", ACCOUNT = "account";
	}
	
	/**
	 * Same article fields as Search, but grouped by tag_id instead of key and subclass_key.
	 */
	public interface SearchTag {
		public static final String _ID = "_id", PUB_ID = "pub_id", PUB_UNIT = "pub_unit", PUB_NAME = "pub_name", 
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
				ARTICLE_IMAGE_BLOB = "article_image_blob", TAG_ID = "tag_id",
				ARTICLE_TITLE = "article_title", SECTION = "section", 
				IS_LIST_CLICKED = "is_list_clicked", ACCOUNT = "account";
	}
	
	/**
	 * Has neither an account column nor an is_list_clicked flag. Its last column is a blob, so its
	 * create statement ends differently from the others.
	 */
	public interface HomeSection {
		public static final String _ID = "_id", SECTION_ID = "section_id", SECTION_TITLE = "section_title", 
				SECTION_IMAGE = "section_image", SECTION_IMAGE_BLOB = "section_image_blob";
	}
	
	/**
	 * Article rows of a section, linked by section_id and carrying a copy of section_title, so
	 * showing the list needs no join with HomeSection.
	 */
	public interface HomeSectionList {
		public static final String _ID = "_id", PUB_ID = "pub_id", PUB_UNIT = "pub_unit",
				PUB_NAME = "pub_name",
				SECTION_ID = "section_id", SECTION_TITLE = "section_title",
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
				ARTICLE_IMAGE_BLOB = "article_image_blob",
				ARTICLE_TITLE = "article_title", IS_LIST_CLICKED = "is_list_clicked",
				ACCOUNT = "account";
	}
	
	/**
	 * The only table with upload bookkeeping. act defaults to integer 1, is_uploaded to text '0',
	 * and collect_date to the insert time, so a row written with only its article fields gets all
	 * three filled in.
	 */
	public interface CollectList {
		public static final String _ID = "_id", PUB_ID = "pub_id", PUB_UNIT = "pub_unit",
						PUB_NAME = "pub_name", ARTICLE_ID = "article_id",
						ARTICLE_DATE = "article_date", ARTICLE_IMAGE = "article_image", 
						ARTICLE_IMAGE_BLOB = "article_image_blob",
						ARTICLE_TITLE = "article_title", 
						BUY_STATUS = "buy_status", RENT_DEADLINE = "rent_deadline", 
						COMMENT_COUNT = "comment_count", COLLECT_COUNT = "collect_count", 
						COLLECT_DATE = "collect_date", IS_LIST_CLICKED = "is_list_clicked", 
						SECTION = "section", ACCOUNT = "account",
						IS_UPLOADED = "is_uploaded", ACT = "act";
	}
	
	/**
	 * Article rows linked to a channel, with share_url and an is_list_clicked flag that starts at
	 * '0'.
	 */
	public interface NoticeList {
		public static final String _ID = "_id", PUB_ID = "pub_id", PUB_UNIT = "pub_unit",
				PUB_NAME = "pub_name",
				CHANNEL_ID = "channel_id", CHANNEL_TITLE = "channel_title",
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date", SHARE_URL = "share_url",
				ARTICLE_IMAGE = "article_image", IS_LIST_CLICKED = "is_list_clicked",
				ARTICLE_IMAGE_BLOB = "article_image_blob",
				ARTICLE_TITLE = "article_title", ACCOUNT = "account";
	}
	
	/**
	 * order_time here is a text column with an empty default, unlike Article's order_time, which
	 * is datetime and defaults to the insert time. A row in this table gets no timestamp unless
	 * the writer supplies one.
	 */
	public interface RecTopup {
		public static final String _ID = "_id", ORDER_ID = "order_id", 
				ORDER_TIME = "order_time", POINT = "point", ACCOUNT = "account";
	}
	
	/**
	 * CONSUME_TIME maps to the column name cunsume_time, spelled as it stands, so raw SQL must use
	 * that value. Every column except _id is text, including the counts and the point total, so
	 * SUM over them relies on SQLite converting numeric-looking text.
	 */
	public interface RecConsume {
		public static final String _ID = "_id", CONSUME_TIME = "cunsume_time", RENT_TIMES = "rent_times",
				BUY_TIMES = "buy_times", DAY_TOTAL_POINT = "day_total_point", 
				ACCOUNT = "account";
	}
	
	/**
	 * Activity rows whose id, name and description are all non-null text with empty defaults.
	 */
	public interface Reward {
		public static final String _ID = "_id", ACTIVITY_ID = "activity_id", ACTIVITY_NAME = "activity_name",
				ACTIVITY_DESC = "activity_desc", ACCOUNT = "account";
	}
	
	/**
	 * Purchase-history rows. buy_date and remaining_time are plain text with no timestamp default,
	 * so their format is whatever the writer stores.
	 */
	public interface BuyHisOrderDate {
		public static final String _ID = "_id", 
				PUB_ID = "pub_id", PUB_UNIT = "pub_unit", 
				PUB_NAME = "pub_name", PUB_IMAGE = "pub_image", 
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date",
				ARTICLE_IMAGE = "article_image", ARTICLE_IMAGE_BLOB = "article_image_blob",
				ARTICLE_TITLE = "article_title", 
				BUY_DATE = "buy_date", REMAINING_TIME = "remaining_time", IS_RENT = "is_rent", 
				IS_LIST_CLICKED = "is_list_clicked", SECTION = "section", ACCOUNT = "account";
	}
	
	/**
	 * Unlike BuyHisOrderDate and BuyHisPubUnitList, it keeps a pub_image_blob column but has no
	 * article_image_blob and no section column.
	 */
	public interface BuyHisPubUnit {
		public static final String _ID = "_id", 
				PUB_ID = "pub_id", PUB_UNIT = "pub_unit", 
				PUB_NAME = "pub_name", PUB_IMAGE = "pub_image", PUB_IMAGE_BLOB = "pub_image_blob",
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date",
				ARTICLE_IMAGE = "article_image", 
				ARTICLE_TITLE = "article_title", 
				BUY_DATE = "buy_date", REMAINING_TIME = "remaining_time", IS_RENT = "is_rent", 
				IS_LIST_CLICKED = "is_list_clicked", ACCOUNT = "account";
	}
	
	/**
	 * Same columns as BuyHisOrderDate, kept in a table of its own.
	 */
	public interface BuyHisPubUnitList {
		public static final String _ID = "_id", 
				PUB_ID = "pub_id", PUB_UNIT = "pub_unit", 
				PUB_NAME = "pub_name", PUB_IMAGE = "pub_image", 
				ARTICLE_ID = "article_id", ARTICLE_DATE = "article_date",
				ARTICLE_IMAGE = "article_image", ARTICLE_IMAGE_BLOB = "article_image_blob",
				ARTICLE_TITLE = "article_title", 
				BUY_DATE = "buy_date", REMAINING_TIME = "remaining_time", IS_RENT = "is_rent",
				SECTION = "section", IS_LIST_CLICKED = "is_list_clicked",
				ACCOUNT = "account";
	}
	
	/**
	 * Returns an expression, not a value. The create methods paste it after DEFAULT, and SQLite
	 * evaluates it again on each insert that omits the column, so every row gets its own insert
	 * time rather than the time the table was created. The outer parentheses are required, because
	 * SQLite accepts a function call as a column default only when it is wrapped in parentheses.
	 * 'localtime' shifts the UTC now into the device's zone. Each field is zero-padded, so
	 * 09:05:00 sorts before 10:00:00 when compared as text.
	 */
	public static String currentTimestampSql() {
		// SQLite expression for the current local time, formatted as yyyy-MM-dd HH:mm:ss
		return "(strftime('%Y-%m-%d %H:%M:%S','now', 'localtime'))";
	}
	
	/**
	 * Shows the pattern every create method follows: open with the table name, add one column
	 * clause per line ending in ", " except the last, then close. Because of IF NOT EXISTS, a
	 * repeat call does nothing, which also means a column added here never reaches a table already
	 * present in a database file.
	 */
	public static String createSubsSectionTable() {
		// A new local buffer is made on every call, so concurrent calls never share a builder.
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.SubsSection).append(" ( ");
		// INTEGER PRIMARY KEY makes _id an alias of the rowid. AUTOINCREMENT stops SQLite from
		// reusing the ids of deleted rows, at the cost of an update to its sqlite_sequence table
		// on each insert.
		buffer.append(SubsSection._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		// NOT NULL with a default means an insert that leaves channel_id out gets empty text. An
		// insert that passes an explicit NULL fails with a constraint error instead.
		buffer.append(SubsSection.CHANNEL_ID).append(" text NOT NULL DEFAULT '', ");
		// datetime is not a storage class in SQLite. The declared name gives the column numeric
		// affinity, and a formatted timestamp, which cannot be read as a number, is kept as text.
		buffer.append(SubsSection.SUBS_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(SubsSection.CHANNEL_IMAGE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SubsSection.CHANNEL_TITLE).append(" text NOT NULL DEFAULT '', ");
		// The last clause has no trailing comma. Adding a column after it means adding a comma
		// here first, because a comma right before the closing parenthesis is a syntax error.
		buffer.append(SubsSection.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		// The closing parenthesis and semicolon end the single statement; nothing follows it in
		// the returned string.
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds the SubsSectionList table, which copies channel fields and share_url onto each
	 * article row.
	 */
	public static String createSubsSectionListTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.SubsSectionList).append(" ( ");
		buffer.append(SubsSectionList._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(SubsSectionList.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SubsSectionList.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SubsSectionList.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SubsSectionList.CHANNEL_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SubsSectionList.CHANNEL_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SubsSectionList.CHANNEL_IMAGE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SubsSectionList.SHARE_URL).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SubsSectionList.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SubsSectionList.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		// Unlike the NOT NULL columns, article_image accepts an explicit NULL; it holds empty text
		// only when left out.
		buffer.append(SubsSectionList.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		// The blob column has no default, so it stays NULL until image bytes are written.
		buffer.append(SubsSectionList.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(SubsSectionList.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		// Every new row starts with the flag as text '0'.
		buffer.append(SubsSectionList.IS_LIST_CLICKED).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(SubsSectionList.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds the FeaturedList table: the common article-row columns plus is_latest_week.
	 */
	public static String createFeaturedListTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.FeaturedList).append(" ( ");
		buffer.append(FeaturedList._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(FeaturedList.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(FeaturedList.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(FeaturedList.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(FeaturedList.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(FeaturedList.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(FeaturedList.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(FeaturedList.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(FeaturedList.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		// is_latest_week has an empty default rather than '0', so a row inserted without it holds
		// no digit at all.
		buffer.append(FeaturedList.IS_LATEST_WEEK).append(" text NOT NULL DEFAULT '', ");
		buffer.append(FeaturedList.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds the smallest table, with three text columns after _id.
	 */
	public static String createListClickedTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.ListClicked).append(" ( ");
		buffer.append(ListClicked._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(ListClicked.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(ListClicked.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(ListClicked.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds the Article table, one wide row per article holding content, links, pricing and
	 * purchase state together.
	 */
	public static String createArticleTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.Article).append(" ( ");
		buffer.append(Article._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(Article.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		// article_type defaults to integer 0, as do buy_status and swipe_type below, while the
		// point and count columns are text.
		buffer.append(Article.ARTICLE_TYPE).append(" integer NOT NULL DEFAULT 0, ");
		buffer.append(Article.ARTICLE_TYPE_LINK).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(Article.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(Article.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(Article.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.ARTICLE_SUB_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.ARTICLE_AUTHOR).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.ARTICLE_PREVIEW).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.ARTICLE_CONTENT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.PDF_SHORTCUT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.PDF_URL).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.AUDIO_URL).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.SHARE_URL).append(" text NOT NULL DEFAULT '', ");
		// is_free defaults to empty text but is_free_clicked defaults to '0', so on a new row only
		// the click flag holds a digit.
		buffer.append(Article.IS_FREE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.IS_FREE_CLICKED).append(" text NOT NULL DEFAULT '0', ");
		// Points are text, and in a text comparison '100' is less than '20', so numeric sorting or
		// range checks on these need a CAST.
		buffer.append(Article.RENT_POINT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.BUY_POINT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.BUY_STATUS).append(" integer NOT NULL DEFAULT 0, ");
		// order_time gets the insert time on every insert that omits it, just like article_date
		// above.
		buffer.append(Article.ORDER_TIME).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		// There is no timestamp default here. A row inserted without rent_deadline holds empty
		// text, which compares lower than any timestamp text.
		buffer.append(Article.RENT_DEADLINE).append(" datetime NOT NULL DEFAULT '', ");
		// The clauses from here on follow a different order than the Article interface declares,
		// with swipe_type and the reading-time and rent-only columns placed before the counters.
		buffer.append(Article.SWIPE_TYPE).append(" integer NOT NULL DEFAULT 0, ");
		buffer.append(Article.ARTICLE_READING_TIME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.IS_RENT_ONLY).append(" text NOT NULL DEFAULT '', ");
		// Counters start as text '0'. An update such as comment_count + 1 works because SQLite
		// converts numeric-looking text, but the result is stored back as text.
		buffer.append(Article.COMMENT_COUNT).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(Article.COLLECT_COUNT).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(Article.SECTION).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds the table named by the value of Table.Article_RelaAraticle, which is
	 * Article_RelaArticle.
	 */
	public static String createArticleRelaArticleTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.Article_RelaAraticle).append(" ( ");
		buffer.append(Article_RelaAraticle._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(Article_RelaAraticle.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_RelaAraticle.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_RelaAraticle.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_RelaAraticle.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_RelaAraticle.PUB_IMAGE).append(" text NOT NULL DEFAULT '', ");
		// The related article's id. There is no foreign key, so removing that article from Article
		// leaves this row in place.
		buffer.append(Article_RelaAraticle.RELA_ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_RelaAraticle.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(Article_RelaAraticle.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(Article_RelaAraticle.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(Article_RelaAraticle.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_RelaAraticle.SECTION).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_RelaAraticle.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds the Article_RelaPromo table of article-to-promo links.
	 */
	public static String createArticleRelaPromoTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.Article_RelaPromo).append(" ( ");
		buffer.append(Article_RelaPromo._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(Article_RelaPromo.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_RelaPromo.PROMO_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_RelaPromo.PROMO_TITLE).append(" text NOT NULL DEFAULT '', ");
		// promo_image may be NULL if written so. The blob beside it has no default and starts as
		// NULL.
		buffer.append(Article_RelaPromo.PROMO_IMAGE).append(" text DEFAULT '', ");
		buffer.append(Article_RelaPromo.PROMO_IMAGE_BLOB).append(" blob, ");
		buffer.append(Article_RelaPromo.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds the Article_Section table, one row per article and section pairing.
	 */
	public static String createArticleSectionTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.Article_Section).append(" ( ");
		buffer.append(Article_Section._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(Article_Section.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_Section.SECTION_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_Section.SECTION_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_Section.SECTION_IMAGE).append(" text DEFAULT '', ");
		buffer.append(Article_Section.SECTION_IMAGE_BLOB).append(" blob, ");
		buffer.append(Article_Section.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds TraceShare, one of the two tables created without an account column.
	 */
	public static String createTraceShareTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.TraceShare).append(" ( ");
		buffer.append(TraceShare._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(TraceShare.TYPE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(TraceShare.TYPE_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(TraceShare.TYPE_IMAGE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(TraceShare.SCODE).append(" text NOT NULL DEFAULT '', ");
		// type is the final clause, so it carries no trailing comma and defaults to integer 0.
		buffer.append(TraceShare.TYPE).append(" integer NOT NULL DEFAULT 0 ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds HomeTopic. Here article_title is created before article_image, the reverse of the
	 * interface order, which affects only positional reads of SELECT * results.
	 */
	public static String createHomeTopicTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.HomeTopic).append(" ( ");
		buffer.append(HomeTopic._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(HomeTopic.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeTopic.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeTopic.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeTopic.PUB_IMAGE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeTopic.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeTopic.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(HomeTopic.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeTopic.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(HomeTopic.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(HomeTopic.SECTION).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeTopic.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}	
	/**
	 * Builds the HomePromo header table with a nullable image text and an optional image blob.
	 */
	public static String createHomePromoTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.HomePromo).append(" ( ");
		buffer.append(HomePromo._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(HomePromo.PROMO_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomePromo.PROMO_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomePromo.PROMO_IMG).append(" text DEFAULT '', ");
		buffer.append(HomePromo.PROMO_IMG_BLOB).append(" blob, ");
		buffer.append(HomePromo.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds HomePromoList, where the promo and article fields sit side by side in one row.
	 */
	public static String createHomePromoListTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.HomePromoList).append(" ( ");
		buffer.append(HomePromoList._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(HomePromoList.PROMO_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomePromoList.PROMO_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomePromoList.PROMO_IMG).append(" text DEFAULT '', ");
		// promo_point and promo_is_buy are text with empty defaults, so a row written without them
		// holds no number or flag value.
		buffer.append(HomePromoList.PROMO_POINT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomePromoList.PROMO_IS_BUY).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomePromoList.SHARE_URL).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomePromoList.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomePromoList.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomePromoList.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomePromoList.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomePromoList.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(HomePromoList.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(HomePromoList.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(HomePromoList.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		// The click flag starts as text '0', as in the other list tables.
		buffer.append(HomePromoList.IS_LIST_CLICKED).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(HomePromoList.SECTION).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomePromoList.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds HomeChannel with the same clauses as createSubsSectionTable under a different table
	 * name.
	 */
	public static String createHomeChannelTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.HomeChannel).append(" ( ");
		buffer.append(HomeChannel._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(HomeChannel.CHANNEL_ID).append(" text NOT NULL DEFAULT '', ");
		// subs_date takes the insert time when the writer leaves it out.
		buffer.append(HomeChannel.SUBS_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(HomeChannel.CHANNEL_IMAGE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeChannel.CHANNEL_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeChannel.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds HomeChannelSubsList, the channel article rows without share_url or a click flag.
	 */
	public static String createHomeChannelSubsListTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.HomeChannelSubsList).append(" ( ");
		buffer.append(HomeChannelSubsList._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(HomeChannelSubsList.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeChannelSubsList.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeChannelSubsList.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeChannelSubsList.CHANNEL_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeChannelSubsList.CHANNEL_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeChannelSubsList.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeChannelSubsList.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(HomeChannelSubsList.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(HomeChannelSubsList.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(HomeChannelSubsList.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeChannelSubsList.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds HomeHot with the same clauses, in the same order, as createHomeTopicTable.
	 */
	public static String createHomeHotTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.HomeHot).append(" ( ");
		buffer.append(HomeHot._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(HomeHot.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeHot.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeHot.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeHot.PUB_IMAGE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeHot.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeHot.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(HomeHot.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeHot.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(HomeHot.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(HomeHot.SECTION).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeHot.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds the Hot table, which holds rows for every hot_tab value together.
	 */
	public static String createHotTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.Hot).append(" ( ");
		buffer.append(Hot._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(Hot.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Hot.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Hot.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Hot.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Hot.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(Hot.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(Hot.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(Hot.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Hot.SECTION).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Hot.IS_LIST_CLICKED).append(" text NOT NULL DEFAULT '0', ");
		// hot_tab is the only integer column in this table besides _id, and rows inserted without
		// it get 0.
		buffer.append(Hot.HOT_TAB).append(" integer NOT NULL DEFAULT 0, ");
		buffer.append(Hot.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds Article_UserDefTag, one row per article and tag pair.
	 */
	public static String createArticleUserDefTagTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.Article_UserDefTag).append(" ( ");
		buffer.append(Article_UserDefTag._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(Article_UserDefTag.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Article_UserDefTag.TAG_ID).append(" text NOT NULL DEFAULT '', ");
		// This clause lacks NOT NULL, so tag_name accepts NULL while the other columns reject it.
		buffer.append(Article_UserDefTag.TAG_NAME).append(" text DEFAULT '', ");
		buffer.append(Article_UserDefTag.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds the Search table of article rows grouped by key and subclass_key.
	 */
	public static String createSearchTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.Search).append(" ( ");
		buffer.append(Search._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(Search.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Search.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Search.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Search.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Search.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(Search.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(Search.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(Search.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		// key and subclass_key default to empty text, so a row written without them is grouped
		// under the empty key.
		buffer.append(Search.KEY).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Search.SUBCLASS_KEY).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Search.SECTION).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Search.IS_LIST_CLICKED).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(Search.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds SearchTag, the tag-based counterpart of Search.
	 */
	public static String createSearchTagTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.SearchTag).append(" ( ");
		buffer.append(SearchTag._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(SearchTag.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SearchTag.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SearchTag.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SearchTag.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SearchTag.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(SearchTag.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(SearchTag.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(SearchTag.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SearchTag.TAG_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SearchTag.SECTION).append(" text NOT NULL DEFAULT '', ");
		buffer.append(SearchTag.IS_LIST_CLICKED).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(SearchTag.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds HomeSection, a table without an account column or click flag.
	 */
	public static String createHomeSectionTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.HomeSection).append(" ( ");
		buffer.append(HomeSection._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(HomeSection.SECTION_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeSection.SECTION_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeSection.SECTION_IMAGE).append(" text DEFAULT '', ");
		// The blob is the last clause, so it carries no trailing comma and, with no default,
		// starts as NULL.
		buffer.append(HomeSection.SECTION_IMAGE_BLOB).append(" blob ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds HomeSectionList, the article rows of each section.
	 */
	public static String createHomeSectionListTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.HomeSectionList).append(" ( ");
		buffer.append(HomeSectionList._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(HomeSectionList.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeSectionList.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeSectionList.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeSectionList.SECTION_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeSectionList.SECTION_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeSectionList.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeSectionList.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(HomeSectionList.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(HomeSectionList.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(HomeSectionList.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(HomeSectionList.IS_LIST_CLICKED).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(HomeSectionList.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds CollectList, whose rows carry their own collect time and upload state.
	 */
	public static String createCollectListTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.CollectList).append(" ( ");
		buffer.append(CollectList._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(CollectList.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(CollectList.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(CollectList.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(CollectList.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(CollectList.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(CollectList.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(CollectList.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(CollectList.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		// rent_deadline defaults to empty text rather than a timestamp, unlike collect_date below.
		buffer.append(CollectList.RENT_DEADLINE).append(" datetime NOT NULL DEFAULT '', ");
		buffer.append(CollectList.BUY_STATUS).append(" integer NOT NULL DEFAULT 0, ");
		// collect_date takes the insert time when left out, independently of article_date.
		buffer.append(CollectList.COLLECT_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(CollectList.IS_LIST_CLICKED).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(CollectList.SECTION).append(" text NOT NULL DEFAULT '', ");
		// act defaults to integer 1, the only column in the schema with a nonzero numeric default.
		buffer.append(CollectList.ACT).append(" integer NOT NULL DEFAULT 1, ");
		// is_uploaded starts as text '0' on every new row.
		buffer.append(CollectList.IS_UPLOADED).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(CollectList.COMMENT_COUNT).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(CollectList.COLLECT_COUNT).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(CollectList.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds NoticeList, channel-linked article rows with share_url and a click flag.
	 */
	public static String createNoticeListTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.NoticeList).append(" ( ");
		buffer.append(NoticeList._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(NoticeList.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(NoticeList.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(NoticeList.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(NoticeList.CHANNEL_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(NoticeList.CHANNEL_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(NoticeList.SHARE_URL).append(" text NOT NULL DEFAULT '', ");
		buffer.append(NoticeList.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(NoticeList.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(NoticeList.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(NoticeList.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(NoticeList.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(NoticeList.IS_LIST_CLICKED).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(NoticeList.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds RecTopup, a table of order id, order time, point and account text.
	 */
	public static String createRecTopupTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.RecTopup).append(" ( ");
		buffer.append(RecTopup._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(RecTopup.ORDER_ID).append(" text NOT NULL DEFAULT '', ");
		// order_time here is text with an empty default, so no insert time is filled in
		// automatically.
		buffer.append(RecTopup.ORDER_TIME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(RecTopup.POINT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(RecTopup.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds RecConsume; all of its data columns are text with empty defaults.
	 */
	public static String createRecConsumeTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.RecConsume).append(" ( ");
		buffer.append(RecConsume._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		// The column is created as cunsume_time, the value of RecConsume.CONSUME_TIME.
		buffer.append(RecConsume.CONSUME_TIME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(RecConsume.RENT_TIMES).append(" text NOT NULL DEFAULT '', ");
		buffer.append(RecConsume.BUY_TIMES).append(" text NOT NULL DEFAULT '', ");
		buffer.append(RecConsume.DAY_TOTAL_POINT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(RecConsume.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds Reward, holding activity id, name and description text.
	 */
	public static String createRewardTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.Reward).append(" ( ");
		buffer.append(Reward._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(Reward.ACTIVITY_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Reward.ACTIVITY_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Reward.ACTIVITY_DESC).append(" text NOT NULL DEFAULT '', ");
		buffer.append(Reward.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds BuyHisOrderDate, purchase rows with publisher, article and timing fields.
	 */
	public static String createBuyHisOrderDateTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.BuyHisOrderDate).append(" ( ");
		buffer.append(BuyHisOrderDate._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(BuyHisOrderDate.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisOrderDate.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisOrderDate.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisOrderDate.PUB_IMAGE).append(" text DEFAULT '', ");
		buffer.append(BuyHisOrderDate.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisOrderDate.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(BuyHisOrderDate.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(BuyHisOrderDate.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(BuyHisOrderDate.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		// buy_date, remaining_time and is_rent are text with empty defaults, so only article_date
		// gets an automatic timestamp.
		buffer.append(BuyHisOrderDate.BUY_DATE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisOrderDate.REMAINING_TIME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisOrderDate.IS_RENT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisOrderDate.IS_LIST_CLICKED).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(BuyHisOrderDate.SECTION).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisOrderDate.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds BuyHisPubUnitList with the same clauses, in the same order, as
	 * createBuyHisOrderDateTable.
	 */
	public static String createBuyHisPubUnitListTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.BuyHisPubUnitList).append(" ( ");
		buffer.append(BuyHisPubUnitList._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(BuyHisPubUnitList.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnitList.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnitList.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnitList.PUB_IMAGE).append(" text DEFAULT '', ");
		buffer.append(BuyHisPubUnitList.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnitList.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(BuyHisPubUnitList.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(BuyHisPubUnitList.ARTICLE_IMAGE_BLOB).append(" blob, ");
		buffer.append(BuyHisPubUnitList.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnitList.BUY_DATE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnitList.REMAINING_TIME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnitList.IS_RENT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnitList.IS_LIST_CLICKED).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(BuyHisPubUnitList.SECTION).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnitList.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}
	
	/**
	 * Builds BuyHisPubUnit, which stores publisher image bytes instead of article image bytes.
	 */
	public static String createBuyHisPubUnitTable() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(Table.BuyHisPubUnit).append(" ( ");
		buffer.append(BuyHisPubUnit._ID).append(" integer NOT NULL PRIMARY KEY AUTOINCREMENT, ");
		buffer.append(BuyHisPubUnit.PUB_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnit.PUB_UNIT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnit.PUB_NAME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnit.PUB_IMAGE).append(" text DEFAULT '', ");
		// pub_image_blob has no default and starts as NULL. article_image further down is text
		// only, with no blob beside it in this table.
		buffer.append(BuyHisPubUnit.PUB_IMAGE_BLOB).append(" blob, ");
		buffer.append(BuyHisPubUnit.ARTICLE_ID).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnit.ARTICLE_DATE).append(" datetime NOT NULL DEFAULT ").append(currentTimestampSql()).append(", ");
		buffer.append(BuyHisPubUnit.ARTICLE_IMAGE).append(" text DEFAULT '', ");
		buffer.append(BuyHisPubUnit.ARTICLE_TITLE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnit.BUY_DATE).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnit.REMAINING_TIME).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnit.IS_RENT).append(" text NOT NULL DEFAULT '', ");
		buffer.append(BuyHisPubUnit.IS_LIST_CLICKED).append(" text NOT NULL DEFAULT '0', ");
		buffer.append(BuyHisPubUnit.ACCOUNT).append(" text NOT NULL DEFAULT '' ");
		buffer.append("); ");
		return buffer.toString();
	}	
}
