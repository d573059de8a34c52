/*
 * Base for database access objects built on SQLCipher. The constructor loads the native libraries,
 * then opens a writable database and retries on SQLiteException. Helpers read cursor columns by
 * name, with defaults for a null cursor, and convert between text and numbers or booleans. The
 * text helpers apply AuthCodeUtil only when Api.encryptText is set. If every open attempt fails,
 * the exception message includes a stat of the app data and database directories.
 */
package app.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;

import app.cache.OnerSqliteHelper;
import app.cache.stat.FileStat;
import app.common.AppUtils;
import app.common.AuthCodeUtil;
import app.logging.Logger;

import com.galdador.oner.api.Api;
import com.ndk.util.AES;

import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public abstract class DatabaseBase {

    /**
     * Assigned in the constructor; isOpen dereferences it without a null check.
     */
    public SQLiteDatabase database;

    public DatabaseBase(Context context) {
        // loadLibs has to run before any SQLCipher database is opened, which is why it comes
        // before openDatabase.
        SQLiteDatabase.loadLibs(context);
        database = openDatabase(context);
    }

    public String getDecryptedStringColumn(Cursor cursor, String columnName) {
        // The named column must exist in the result. A null cursor gives "", and a null column
        // value also becomes "" through decryptTextAlt.
        return cursor == null ? "" : decryptTextAlt(cursor.getString(cursor.getColumnIndex(columnName)));
    }

    public String getStringColumn(Cursor cursor, String columnName) {
        return cursor == null ? "" : cursor.getString(cursor.getColumnIndex(columnName));
    }

    public int getIntColumn(Cursor cursor, String columnName) {
        // A null cursor gives 0, which callers cannot tell apart from a stored 0.
        return cursor == null ? 0 : cursor.getInt(cursor.getColumnIndex(columnName));
    }

    public byte[] getBlobColumn(Cursor cursor, String columnName) {
        return cursor == null ? null : cursor.getBlob(cursor.getColumnIndex(columnName));
    }

    /**
     * Any parse failure, including null or text such as "12a", is logged and gives 0. For example,
     * "42" gives 42.
     */
    public int parseIntOrZero(String text) {
        int result = 0;
        try {
            result = Integer.parseInt(text);
        } catch (Exception e) {
            Logger.error(e, "");
        }
        return result;
    }

    public boolean parseBooleanText(String value) {
        // Only the exact text "1" counts as true, so null, "0" and "true" are all false. toDbText
        // writes the matching "1" or "0".
        return "1".equals(value);
    }

    public String toDbText(boolean value) {
        return String.valueOf(value ? 1 : 0);
    }

    public void close() {
        try {
            database.close();
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public static boolean isCursorEmpty(net.sqlcipher.Cursor cursor) {
        // Null counts as empty, so callers can test a query result without a separate null check.
        return cursor == null || cursor.getCount() == 0;
    }

    public static void closeCursor(net.sqlcipher.Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Null gives "". When Api.encryptText is off, the text is returned unchanged; otherwise it is
     * passed through AppUtils.escapeSql and then AuthCodeUtil.encode.
     */
    public static String decryptText(String text) {
        if (text == null) {
            return "";
        }
        return !Api.encryptText ? text : AuthCodeUtil.encode(AppUtils.escapeSql(text));
    }

    /**
     * Null gives "". When Api.encryptText is set, the text is passed through AuthCodeUtil.decode;
     * otherwise it is returned unchanged.
     */
    public static String decryptTextAlt(String text) {
        if (text == null) {
            return "";
        }
        return !Api.encryptText ? text : AuthCodeUtil.decode(text);
    }

    public SQLiteDatabase openDatabase(Context context) {
        // Counts failed tries. The check comes before the increment, so three tries are made
        // (attempt 0, 1 and 2).
        int attempt = 0;

        while (true) {
            try {
                if (Api.encryptDatabase) {
                    // With database encryption on, the passphrase is the SHA-1 hex of the value
                    // from AES.getKey2. A new helper is built on each try.
                    return new OnerSqliteHelper(context).getWritableDatabase(AppUtils.sha1Hex(new AES().getKey2()));
                }
                return new OnerSqliteHelper(context).getWritableDatabase("");
            } catch (SQLiteException e) {
                String errorMessage = "" + e;
                // Trace: a failure at attempt 0 moves to 1, another moves to 2, and a failure at 2
                // throws a RuntimeException that wraps the last SQLiteException and lists the
                // directory stats.
                if (attempt >= 2) {
                    throw new RuntimeException(
                            Logger.newBuilder("Failed to open database in three tries.\n")
                                    .append(describeDatabaseDirs(context)).toString(),
                            e
                    );
                }
                attempt++;
            }
        }
    }

    // Describes the data and database directories and their owners for diagnostics.
    public String describeDatabaseDirs(Context context) {
        String applicationDir = context.getApplicationInfo().dataDir;
        String databaseDir = context.getDatabasePath("Oner_004_000").getParent();
        String databaseFileDir = context.getDatabasePath("Oner_004_000").getAbsolutePath();
        String[] paths = {applicationDir, databaseDir, databaseFileDir};
        StringBuilder result = new StringBuilder();

        // The process UID is printed beside each directory's owner, so the two can be compared in
        // the report.
        int myUid = android.os.Process.myUid();

        for (String path : paths) {
            try {
                FileStat.StatInfo stat = FileStat.stat(path);
                String uidName = null;
                try {
                    // UID 0 is reported as root. Any other owner is resolved through
                    // PackageManager, and if the lookup fails, the exception text is used in place
                    // of the name.
                    if (stat.uid == 0) {
                        uidName = "root";
                    } else {
                        PackageManager pm = context.getPackageManager();
                        if (pm != null) {
                            uidName = pm.getNameForUid(stat.uid);
                        }
                    }
                } catch (Exception e) {
                    uidName = e.toString();
                }

                result.append(path).append(" directory stat (my UID: ").append(myUid);
                // When no name was found, for example because getNameForUid returned null, the
                // owner part is left out.
                if (uidName == null) {
                    result.append("): ");
                } else {
                    result.append(", dir owner UID name: ").append(uidName).append("): ");
                }
                result.append(stat.toString()).append("\n");
            } catch (IOException e) {
                // A failed stat on one path is written into the report, and the loop moves on to
                // the next path.
                result.append(path).append(" directory stat threw an exception: ").append(e).append("\n");
            }
        }

        return result.toString();
    }
}
