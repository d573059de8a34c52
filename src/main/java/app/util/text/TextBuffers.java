/*
 * Builds the text buffers used for local cache SQL, logs cursor row counts under its own tag, and
 * appends an account clause that uses the encrypted account read through SysPrefer.
 */
package app.util.text;

import android.content.Context;
import android.database.Cursor;

import app.log.LogSupport;
import com.util.sys.SysPrefer;

/**
 * Builder and buffer helpers for the SQL texts of the local cache.
 */
public class TextBuffers extends LogSupport {

    /**
     * Passed to the protected LogSupport overloads so cursor logs carry this tag.
     */
    private static final String TAG = "TextBuffers";

    public static StringBuffer bufferOf(String text) {
        return new StringBuffer(text);
    }

    public static StringBuffer joinedBuffer(String... parts) {
        // Parts are joined in order with no separator; with no parts, the buffer is empty.
        StringBuffer buffer = new StringBuffer();
        appendAll(buffer, parts);
        return buffer;
    }

    public static void appendAll(StringBuffer buffer, String... parts) {
        for (String part : parts) {
            buffer.append(part);
        }
    }

    // Logs the row count; accepts a null cursor and leaves its position alone.
    public static void appendRowCount(Cursor cursor, StringBuilder builder, String text) {
        logCursor(TAG, cursor, builder, text);
    }

    // Appends open + encrypted account + close, then next, to target; returns a builder holding tail.
    public static StringBuilder appendAccountClause(Context context, StringBuilder open, String close,
                                                    StringBuffer target, String next, String tail) {
        // open is extended in place, so the caller's builder keeps the account text. With open
        // "acct='" and close "'", target gains "acct='X'" followed by next, where X is the
        // encrypted account.
        target.append(open.append(SysPrefer.getEncryptedAccount(context)).append(close)).append(next);
        // The returned builder holds only tail, not target's text.
        return new StringBuilder(tail);
    }
}
