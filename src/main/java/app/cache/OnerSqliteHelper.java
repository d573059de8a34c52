/*
 * Defines the SQLCipher database file and its schema: onCreate runs the CREATE TABLE statements
 * supplied by OnerDbConst, dropAllTables removes a set of tables by name, and onUpgrade is where
 * version changes land.
 */
package app.cache;

import android.content.Context;

import com.galdador.oner.sqlite.OnerDbConst;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class OnerSqliteHelper extends SQLiteOpenHelper {
	/**
	 * This is the file name the helper opens or creates, so changing it points the app at a new,
	 * empty database.
	 */
	public static final String DB_NAME = "Oner_004_000";
	/**
	 * The helper compares this with the version stored in the file, and raising it makes the
	 * library call onUpgrade on an existing database.
	 */
	public static final int DB_VERSION = 1;
	public String TAG = "OnerDbhelper";
	/**
	 * Each statement uses IF EXISTS, so the method can run on a database that lacks some or all of
	 * these tables without throwing.
	 */
	private void dropAllTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS TraceShare");
		db.execSQL("DROP TABLE IF EXISTS HomeTopic");
		db.execSQL("DROP TABLE IF EXISTS Hot");
		
		db.execSQL("DROP TABLE IF EXISTS Article");
		db.execSQL("DROP TABLE IF EXISTS Article_Section");
		db.execSQL("DROP TABLE IF EXISTS Article_UserDefTag");
		
		db.execSQL("DROP TABLE IF EXISTS Article_RelaPromo");
		db.execSQL("DROP TABLE IF EXISTS Article_RelaArticle");

		db.execSQL("DROP TABLE IF EXISTS HomePromo");
		db.execSQL("DROP TABLE IF EXISTS HomePromoList");

		db.execSQL("DROP TABLE IF EXISTS HomeChannel");
		db.execSQL("DROP TABLE IF EXISTS HomeChannelSubsList");
		db.execSQL("DROP TABLE IF EXISTS HomeHot");
		db.execSQL("DROP TABLE IF EXISTS HomeSection");
		db.execSQL("DROP TABLE IF EXISTS HomeSectionList");

		db.execSQL("DROP TABLE IF EXISTS FeaturedList");
		db.execSQL("DROP TABLE IF EXISTS CollectList");

		db.execSQL("DROP TABLE IF EXISTS BuyHisOrderDate");
		db.execSQL("DROP TABLE IF EXISTS BuyHisPubUnit");
		db.execSQL("DROP TABLE IF EXISTS BuyHisPubUnitList");

		db.execSQL("DROP TABLE IF EXISTS RecTopup");
		db.execSQL("DROP TABLE IF EXISTS RecConsume");

		db.execSQL("DROP TABLE IF EXISTS Search");
		db.execSQL("DROP TABLE IF EXISTS SearchTag");
	}

	public OnerSqliteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The library calls this only when the database has no schema yet, so existing installs never
	 * rerun these statements.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// CREATE TABLE statements, executed in this order
		db.execSQL(OnerDbConst.createSubsSectionTable());
		// Each execSQL runs one statement, and an exception from any of them stops the ones after
		// it.
		db.execSQL(OnerDbConst.createSubsSectionListTable());
		db.execSQL(OnerDbConst.createFeaturedListTable());
		db.execSQL(OnerDbConst.createListClickedTable());

		db.execSQL(OnerDbConst.createArticleTable());
		db.execSQL(OnerDbConst.createArticleRelaArticleTable());
		db.execSQL(OnerDbConst.createArticleRelaPromoTable());
		db.execSQL(OnerDbConst.createArticleSectionTable());
		
		db.execSQL(OnerDbConst.createTraceShareTable());
		db.execSQL(OnerDbConst.createHomeTopicTable());
		db.execSQL(OnerDbConst.createHomePromoTable());		
		db.execSQL(OnerDbConst.createHomePromoListTable());
		db.execSQL(OnerDbConst.createHomeChannelTable());
		db.execSQL(OnerDbConst.createHomeChannelSubsListTable());
		db.execSQL(OnerDbConst.createHomeHotTable());
		db.execSQL(OnerDbConst.createHotTable());
		db.execSQL(OnerDbConst.createArticleUserDefTagTable());
		db.execSQL(OnerDbConst.createSearchTable());
		db.execSQL(OnerDbConst.createSearchTagTable());
		db.execSQL(OnerDbConst.createHomeSectionTable());
		db.execSQL(OnerDbConst.createHomeSectionListTable());
		db.execSQL(OnerDbConst.createCollectListTable());
		db.execSQL(OnerDbConst.createNoticeListTable());
		db.execSQL(OnerDbConst.createRecTopupTable());
		db.execSQL(OnerDbConst.createRecConsumeTable());
		db.execSQL(OnerDbConst.createRewardTable());
		db.execSQL(OnerDbConst.createBuyHisOrderDateTable());

		db.execSQL(OnerDbConst.createBuyHisPubUnitListTable());
		db.execSQL(OnerDbConst.createBuyHisPubUnitTable());
	}

	/**
	 * No SQL runs here, so when DB_VERSION rises, the tables and rows of an existing file stay as
	 * they were and no table from onCreate is added.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// With oldVersion 1 and newVersion 2 this reads "Upgrading App Database
		// HomePromoListFrom1To2", and msg3 appends ",Upgraded".
		String msg1 = "Upgrading App Database HomePromoList" + "From" + oldVersion + "To" + newVersion;
		String msg2 = ",Upgraded";
		String msg3 = msg1+msg2;
	}

}
