/*
 * Holds small static helpers for building log text and writing it to the Android log. Each helper
 * has one body, and the one-line methods after it are other names that call that body, so changing
 * a body changes all its names. Overloads that share a name are told apart only by their
 * parameters: debug(String) returns a builder while debug(String, String) logs. A reply is logged
 * in three calls on one builder: begin, append, then status. Subclasses such as RtnTrace and
 * TextBuffers reach the protected overloads to log under their own tag.
 */
package app.log;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import app.common.FileUtils;
import com.galdador.oner.api.Api;
import com.galdador.oner.base.intra.BaseRtn;

/**
 * The bodies shared by the packages' Logger classes; the other names of a body call it.
 */
public class LogSupport {

    /**
     * Tag for every public method here; only the protected overloads take another tag.
     */
    private static final String TAG = "Logger";

    /**
     * Each call returns a fresh builder that the finishing helpers below then extend and turn into
     * text.
     */
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    /**
     * All of these return exactly what builder returns.
     */
    public static StringBuilder newBuilder(String text) { return builder(text); }
    public static StringBuilder builderOf(String text) { return builder(text); }
    public static StringBuilder stringBuilder(String text) { return builder(text); }
    public static StringBuilder startBuilder(String text) { return builder(text); }
    public static StringBuilder startLine(String text) { return builder(text); }
    public static StringBuilder logStart(String text) { return builder(text); }
    public static StringBuilder logMessage(String text) { return builder(text); }
    public static StringBuilder newMessage(String text) { return builder(text); }
    public static StringBuilder prefixUrl(String text) { return builder(text); }
    public static StringBuilder debug(String text) { return builder(text); }
    public static StringBuilder info(String text) { return builder(text); }
    public static StringBuilder b(String text) { return builder(text); }

    public static StringBuilder newBuilder(String text, int value, String suffix) {
        // Example: newBuilder("page ", 3, "/") holds "page 3/".
        return new StringBuilder(text).append(value).append(suffix);
    }

    public static StringBuilder joinedBuilder(String text, int value, String suffix) { return newBuilder(text, value, suffix); }

    public static void error(Exception e, String text) {
        // Logs at error level with the stack trace attached.
        Log.e(TAG, text, e);
    }

    /**
     * log(Exception, String) is chosen over the log(String, ...) overloads by its first argument
     * type.
     */
    public static void log(Exception e, String text) { error(e, text); }
    public static void logException(Exception e, String text) { error(e, text); }
    public static void logError(Exception e, String text) { error(e, text); }
    public static void exception(Exception e, String text) { error(e, text); }
    public static void describe(Exception e, String text) { error(e, text); }
    public static void concatError(Exception e, String text) { error(e, text); }
    public static void errorText(Exception e, String text) { error(e, text); }
    public static void a(Exception e, String text) { error(e, text); }

    public static void debug(String text, String value) {
        // No separator is inserted; for example, debug("count=", "5") logs "count=5".
        Log.d(TAG, text + value);
    }

    public static void d(String text, String value) { debug(text, value); }
    public static void log(String text, String value) { debug(text, value); }
    public static void logDebug(String text, String value) { debug(text, value); }
    public static void logMessage(String text, String value) { debug(text, value); }
    public static void joinText(String text, String value) { debug(text, value); }

    public static void log(String text, int value) {
        // Example: log("n=", 4) logs "n=4".
        Log.d(TAG, text + value);
    }

    public static void logValue(String text, int value) { log(text, value); }
    /**
     * info(String, int) logs, while info(String) above only returns a builder.
     */
    public static void info(String text, int value) { log(text, value); }
    public static void c(String text, int value) { log(text, value); }
    public static void join(String text, int value) { log(text, value); }
    public static void joinText(String text, int value) { log(text, value); }
    public static void joinValue(String text, int value) { log(text, value); }
    public static void concat(String text, int value) { log(text, value); }
    public static void concatValue(String text, int value) { log(text, value); }

    public static String concat(StringBuilder builder, int value, String text) {
        // The caller's builder is changed in place and still holds the text afterwards. Example:
        // concat(builder("id="), 7, ";") returns "id=7;".
        return builder.append(value).append(text).toString();
    }

    public static String append(StringBuilder builder, int value, String text) { return concat(builder, value, text); }
    public static String appendInt(StringBuilder builder, int value, String text) { return concat(builder, value, text); }
    public static String appendText(StringBuilder builder, int value, String text) { return concat(builder, value, text); }
    public static String appendValues(StringBuilder builder, int value, String text) { return concat(builder, value, text); }
    public static String appendAndBuild(StringBuilder builder, int value, String text) { return concat(builder, value, text); }
    public static String joinValue(StringBuilder builder, int value, String text) { return concat(builder, value, text); }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /**
     * Adds no separator, so packageName and tail must bring their own.
     */
    public static String buildUrl(StringBuilder builder, String packageName, String tail) { return concat(builder, packageName, tail); }

    public static String concat(String first, String separator, String last) {
        return first + separator + last;
    }

    public static String join(String first, String separator, String last) { return concat(first, separator, last); }

    public static String buildPath(String table, String name, StringBuilder dir) {
        // Nothing is inserted between dir and the file name, so dir must already end with its
        // separator. dir itself is extended.
        return dir.append(FileUtils.getJpgFileName(table, name)).toString();
    }

    public static String buildFilePath(String table, String name, StringBuilder dir) { return buildPath(table, name, dir); }
    /**
     * This differs from concat(String, String, String) only in the type of its third argument.
     */
    public static String concat(String table, String name, StringBuilder dir) { return buildPath(table, name, dir); }

    public static StringBuilder startThread(Thread thread, String text) {
        // The thread is started before the builder is made. A Thread can be started only once, so
        // a second call with the same thread throws.
        thread.start();
        return new StringBuilder(text);
    }

    public static StringBuilder startAndBuild(Thread thread, String text) { return startThread(thread, text); }
    public static StringBuilder logThread(Thread thread, String text) { return startThread(thread, text); }
    public static StringBuilder startWithMessage(Thread thread, String text) { return startThread(thread, text); }

    public static StringBuilder begin(BaseRtn rtn, String text) {
        // Step one of the reply log starts the line with the status. Example: with status "1",
        // sys_time "t" and message "ok", begin(rtn, "|") gives "1|", append(rtn, b, "|") gives
        // "1|t|", and status(tag, rtn, b, "") logs "1|t|ok" and returns "1".
        return new StringBuilder(rtn.getStatus()).append(text);
    }

    public static StringBuilder startStatus(BaseRtn rtn, String text) { return begin(rtn, text); }
    public static StringBuilder startRtnLog(BaseRtn rtn, String text) { return begin(rtn, text); }
    public static StringBuilder logStatus(BaseRtn rtn, String text) { return begin(rtn, text); }
    public static StringBuilder logRtn(BaseRtn rtn, String text) { return begin(rtn, text); }
    public static StringBuilder trace(BaseRtn rtn, String text) { return begin(rtn, text); }
    public static StringBuilder describe(BaseRtn rtn, String text) { return begin(rtn, text); }
    public static StringBuilder wrapTraceStart(BaseRtn rtn, String text) { return begin(rtn, text); }

    public static StringBuilder append(BaseRtn rtn, StringBuilder builder, String text) {
        // Step two adds sys_time to the builder from step one.
        return builder.append(rtn.getSys_time()).append(text);
    }

    public static StringBuilder appendStatus(BaseRtn rtn, StringBuilder builder, String text) { return append(rtn, builder, text); }
    public static StringBuilder appendRtnLog(BaseRtn rtn, StringBuilder builder, String text) { return append(rtn, builder, text); }
    public static StringBuilder appendTrace(BaseRtn rtn, StringBuilder builder, String text) { return append(rtn, builder, text); }
    public static StringBuilder logStatusAgain(BaseRtn rtn, StringBuilder builder, String text) { return append(rtn, builder, text); }
    public static StringBuilder logMessage(BaseRtn rtn, StringBuilder builder, String text) { return append(rtn, builder, text); }
    public static StringBuilder wrapTrace(BaseRtn rtn, StringBuilder builder, String text) { return append(rtn, builder, text); }

    protected static String status(String tag, BaseRtn rtn, StringBuilder builder, String text) {
        // Step three adds the message, logs the whole line at debug level, and returns the status.
        // It is protected so subclasses can pass their own tag.
        Log.d(tag, builder.append(rtn.getMessage()).append(text).toString());
        return rtn.getStatus();
    }

    public static String statusOf(BaseRtn rtn, StringBuilder builder, String text) { return status(TAG, rtn, builder, text); }
    public static String readStatus(BaseRtn rtn, StringBuilder builder, String text) { return status(TAG, rtn, builder, text); }
    public static String finishRtnLog(BaseRtn rtn, StringBuilder builder, String text) { return status(TAG, rtn, builder, text); }
    public static String endRtnLog(BaseRtn rtn, StringBuilder builder, String text) { return status(TAG, rtn, builder, text); }
    public static String traceStatus(BaseRtn rtn, StringBuilder builder, String text) { return status(TAG, rtn, builder, text); }
    public static String logAndGetStatus(BaseRtn rtn, StringBuilder builder, String text) { return status(TAG, rtn, builder, text); }
    public static String getLoggedStatus(BaseRtn rtn, StringBuilder builder, String text) { return status(TAG, rtn, builder, text); }
    public static String wrapTraceEnd(BaseRtn rtn, StringBuilder builder, String text) { return status(TAG, rtn, builder, text); }

    public static String appendApiUrl(StringBuilder builder, String path, Context context) {
        // Base URL, path and session parameter are joined with nothing in between, so path must
        // carry its own separators.
        return builder.append(Api.getBaseUrl()).append(path).append(Api.getSessionParam(context)).toString();
    }

    public static Bundle bundleOf(String key, String value) {
        // Builds a new Bundle holding a single string entry.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Uses the shared tag; TextBuffers reaches the protected overload to log under its own tag.
     */
    public static void logCursor(Cursor cursor, StringBuilder builder, String text) { logCursor(TAG, cursor, builder, text); }

    protected static void logCursor(String tag, Cursor cursor, StringBuilder builder, String text) {
        if (cursor == null) {
            // A null cursor still produces a line, with "no cursor" in place of the count.
            Log.d(tag, builder.append("no cursor").append(text).toString());
            return;
        }
        try {
            // getCount runs before append, so a failing cursor leaves the builder unchanged. Only
            // getCount is called, so the cursor position is not moved.
            Log.d(tag, builder.append(cursor.getCount()).append(text).toString());
        } catch (RuntimeException e) {
            // The failure is logged with text alone, because the builder was never completed.
            Log.e(tag, text, e);
        }
    }
}
