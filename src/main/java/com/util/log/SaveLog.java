/*
 * Writes and reads plain text log files, mostly in the download folder of external storage. Each
 * append path first checks isStorageMounted, then creates the target folder and hands off to
 * appendToFile. appendToFile echoes the message to Logger and adds it to the file as one UTF-8
 * line. Crash logs go to a file named after today's date, so appendCrashLog and readCrashLog share
 * a file only within one day. Errors are caught and swallowed: reads return an empty string and
 * writes silently do nothing.
 */
package com.util.log;

import android.os.Environment;

import app.support.internal.log.Logger;
import app.util.common.CharsetConverter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log info by saving in local files for analysing informations after days later.
 */
public class SaveLog {
    /**
     * Ends with a separator so that file names can be concatenated straight onto it, as
     * readCrashLog does.
     */
    public static final String downloadDir = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
    public interface Extension {
        String logExt = ".crash.txt";
    }

    /**
     * Returns the class reflector of the specified name.
     *
     * @param language the name of a class in <code>String</code>
     * @return the <code>Class</code> of the specified name.
     */
    public static Class classForName(String language) {
        // Returns null instead of throwing when no class has that name; the stack trace is only
        // printed.
        Class cls = null;
        try {
            cls = Class.forName(language);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cls;
    }

    public static String getSimpleClassName(String language) {
        Class cls = classForName(language);
        return cls.getSimpleName();
    }

    /**
     * Lines are rejoined with a trailing newline each, so a two-line file comes back as "a\nb\n".
     * A missing file yields an empty string, because FileNotFoundException is an IOException.
     */
    public static String readCrashLog() {
        String string = "";

        try {

            File settingFile = new File(downloadDir + crashLogFileName());
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(settingFile)));

            String strLine = null;

            while ((strLine = in.readLine()) != null) {
                string += strLine + "\n";
            }
        } catch (IOException e) {
        }

        return string;
    }

    public static void appendDownloadLogFile(String fileName, String msg, boolean toUTF8) {
        if (!isStorageMounted()) return;
        try {
            File dir = new File (downloadDir);
            // mkdir creates only the last folder and its result is ignored, so a folder that
            // cannot be made shows up later as a write failure caught inside appendToFile.
            dir.mkdir();
            appendToFile(dir, fileName, msg, toUTF8);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static String simpleNameOf(Class cls) {
        return cls.getSimpleName();
    }

    /**
     * On a standard JVM, frame 0 is getStackTrace and frame 1 is this method, so the offset of 2
     * makes nAboveMe 0 name the direct caller and 1 the caller's caller. A value past the stack
     * depth throws ArrayIndexOutOfBoundsException.
     */
    public static String callerLocation(int nAboveMe) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int nn = nAboveMe+2;
        return trace[nn].getClassName() + "." + trace[nn].getMethodName() + ":" + trace[nn].getLineNumber();
    }

    public static boolean isStorageMounted() {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states,
            // but all we need to know is we can neither read nor write
            mExternalStorageAvailable = false;
            mExternalStorageWriteable = false;
        }
        // Only MEDIA_MOUNTED passes; a read-only mount is readable but not writable, so it still
        // returns false.
        return mExternalStorageAvailable && mExternalStorageWriteable;
    }

    public static String crashLogFileName() {
        // The pattern yields eight digits for year, month and day, so each day's crashes collect
        // in their own file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String filename = sdf.format(new Date()) + Extension.logExt;
        return filename;
    }

    public static void appendLogToDir(String dir, String fileName, String msg, boolean toUTF8) {
        if (!isStorageMounted()) return;
        try {
            File dirFile = new File(dir);
            dirFile.mkdir();
            appendToFile(dirFile, fileName, msg, toUTF8);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void appendDownloadLog(String fileName, String msg, boolean toUTF8) {
        if (!isStorageMounted()) return;
        try {
            File dir = new File(downloadDir);
            dir.mkdir();
            appendToFile(dir, fileName, msg, toUTF8);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void appendCrashLog(String msg, boolean toUTF8) {
        if (!isStorageMounted()) return;
        try {
            File dir = new File(downloadDir);
            dir.mkdir();
            appendToFile(dir, crashLogFileName(), msg, toUTF8);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void appendToFile(File dir, final String fileName, final String msg, boolean toUTF8) {
        Logger.log(msg, "");
        try {
            File file = new File(dir, fileName);
            String utf8Msg = msg;
            if (toUTF8) {
                // With toUTF8 set, the message is encoded as UTF-16 bytes, converted to UTF-8
                // bytes by CharsetConverter, and decoded back into a String.
                byte[] bs = CharsetConverter.convert(msg.getBytes("UTF-16"), "UTF-8");
                utf8Msg = new String(bs, "UTF-8");
            }

            // The true flag opens the file in append mode: the file is created if absent, and each
            // call adds one line after the existing content.
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            BufferedWriter bw = new BufferedWriter(out);

            bw.write(utf8Msg);
            bw.newLine();
            bw.close();

        } catch (Exception e) {
            // Any failure, such as a missing folder, is caught here, so callers never see an
            // exception.
            Logger.stringBuilder("Error: ").append(e.getMessage()).toString();
        }
    }

    public static String readTextFile(String dir, String file) {
        String string = "";

        try {

            // dir and file are joined with no separator between them, so dir must end in one, as
            // downloadDir does.
            File settingFile = new File(dir + file);
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(settingFile)));

            String strLine = null;

            while ((strLine = in.readLine()) != null) {
                string += strLine + "\n";
            }
        } catch (IOException e) {
        }

        return string;
    }

}
