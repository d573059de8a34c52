/*
 * Saves and reads plain-text files in the shared Downloads area, and reads image descriptions from
 * MediaStore. saveTextFile and readDownloadedFile pick a path by SDK level: MediaStore on Android
 * Q and above, direct file paths through FileUtils below. The Q write inserts a pending Downloads
 * row, writes the body, then clears the pending flag; the Q read finds rows by display name and
 * opens the newest one. The two paths use different folders: Q saves under Downloads/Temp, while
 * older versions write to and read from the Downloads root.
 */
package app.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaStoreHelper {
    public static final String LOG_TAG = "downloadQ";

    public static void doNothing() {
        return;
    }
    /**
     * Needs Android Q, since RELATIVE_PATH, IS_PENDING and MediaStore.Downloads exist only from
     * there. IS_PENDING 1 keeps the entry hidden while it is written, and the finally block always
     * resets it to 0. The entry therefore becomes visible even when writing fails. A null insert
     * result returns without writing, and body.getBytes() uses the platform default charset.
     */
    public static void saveTextToDownloads(Context context, String filename, String body) {
        ContentResolver resolver = context.getContentResolver();
        String path = Environment.DIRECTORY_DOWNLOADS + File.separator + "Temp" + File.separator;
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        cv.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
        cv.put(MediaStore.MediaColumns.IS_PENDING, 1);

        Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv);
        if (uri == null) {
            return;
        }
        String uriMessage = LOG_TAG + ": uri=" + uri;
        try {
            OutputStream outputStream = resolver.openOutputStream(uri);
            outputStream.write(body.getBytes());
            outputStream.flush();
            outputStream.close();
        }catch (Exception ex) {
            ex.printStackTrace();
            String errorMessage = LOG_TAG + ": error occurred" + ex.getMessage();
        } finally {
            cv.clear();
            cv.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, cv, null, null);
        }
    }

    /**
     * Queries Downloads rows whose display name equals filename, newest date_modified first, and
     * reads only the first row through FileUtils.readStreamAsString. No match or an IOException
     * leaves an empty string.
     */
    public static String readDownloadedText(Context context, String filename) {
        Uri contentUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Downloads.DISPLAY_NAME + " = ?";
        Cursor data = context.getContentResolver().query(contentUri, null, selection, new String[] { filename }, "date_modified DESC");
        String countMessage = "count: " + data.getCount();
        String imageText = "";
        if (data.moveToFirst()) {
            int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Downloads._ID));
            String name = data.getString(data.getColumnIndex(MediaStore.Downloads.DISPLAY_NAME));
            Uri uri = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, String.valueOf(id));
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                imageText = FileUtils.readStreamAsString(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String entry = name + " " + imageText;
        }
        return (imageText == null) ? "" : imageText;
    }

    /**
     * A null result from either reader becomes an empty string.
     */
    public static String readDownloadedFile(Context context, String filename) {
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = readDownloadedText(context, filename);
        } else {
            String dirPath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DOWNLOADS + File.separator;
            result = FileUtils.readFileText(dirPath, filename);
        }
        return (result == null) ? "" : result;
    }

    /**
     * Looks up images by exact display name, highest _ID first, and returns that row's
     * DESCRIPTION. No match or a null description gives an empty string, and RELATIVE_PATH in the
     * projection needs Android Q.
     */
    public static String readImageDescription(Context context, String filename) {
        String[] projection = new String[]
            {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DESCRIPTION,
                MediaStore.Images.Media.RELATIVE_PATH
            };
        String selection = MediaStore.Images.Media.DISPLAY_NAME + " = ?";
        String[] selectionArgs = new String[] { String.valueOf(filename) };
        Cursor data = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                selectionArgs,
                MediaStore.Images.Media._ID + " DESC");
        String countMessage = "count: " + data.getCount();
        String description = "";
        if (data.moveToFirst()) {
            String name = data.getString(data.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            description = data.getString(data.getColumnIndex(MediaStore.Images.Media.DESCRIPTION));
            String entry = name + " " + description;
        }
        return (description == null) ? "" : description;
    }

    /**
     * Any exception from either path is printed and swallowed, so callers get no sign of failure.
     */
    public static void saveTextFile(Context context, Bitmap bitmap, @NonNull String baseName, @NonNull String info) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveTextToDownloads(context, baseName, info);
            } else {
                String dirPath = Environment.getExternalStorageDirectory() + File.separator
                        + Environment.DIRECTORY_DOWNLOADS + File.separator;
                FileUtils.writeTextToDir(dirPath, baseName, info, false, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String errorMessage = "" + ex;
        }
    }
}
