/*
 * Builds a text report from an uncaught throwable and its direct cause, appends it through SaveLog
 * to a per-day file under the external download directory, then hands the throwable to the handler
 * that was the default when this object was built. The constructor only records that earlier
 * handler, so the earlier handler must already be in place before this instance is built.
 * readCrashFile reads a file with the same daily name, but from the activity's private storage.
 */
package app.crash;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.util.log.SaveLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public final static String crashDir = Environment
			.getExternalStorageDirectory() + File.separator + "download"
			+ File.separator;
	public final String prefix = "";

	/**
	 * The name is eight digits of year, month and day followed by ".crash.txt", so every crash on
	 * one calendar day goes to the same file.
	 */
	public static String getCrashFileName() {
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
		return s.format(new Date()) + ".crash.txt";
	}

	public Thread.UncaughtExceptionHandler defaultHandler = null;
	public Activity activity = null;

	public static void forceCrash() {
		// Throwing null raises a NullPointerException on the calling thread, which reaches
		// uncaughtException if nothing catches it.
		throw null;
	}

	public CrashHandler(Activity activity) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {

		StackTraceElement stackTrace[] = e.getStackTrace();
		String fileContent = e.toString() + "\n\n";
		fileContent += "--------- Stack trace ---------\n\n";
		for (int i = 0; i < stackTrace.length; i++) {
			fileContent += prefix + "    " + stackTrace[i].toString() + "\n";
		}
		fileContent += "-------------------------------\n\n";
		// If the exception was thrown in a background thread inside
		// AsyncTask, then the actual exception can be found with getCause
		fileContent += "--------- Cause ---------\n\n";
		// Only the first cause is written; a cause of that cause is not followed.
		Throwable cause = e.getCause();
		if (cause != null) {
			fileContent += prefix + cause.toString() + "\n\n";
			stackTrace = cause.getStackTrace();
			for (int i = 0; i < stackTrace.length; i++) {
				fileContent += prefix + "    " + stackTrace[i].toString()
						+ "\n";
			}
		}
		fileContent += "-------------------------------\n\n";
		SaveLog.appendLogToDir(crashDir, CrashHandler.getCrashFileName(),
				fileContent, false);
		// The report is written before forwarding, so it is saved before the recorded handler
		// runs.
		defaultHandler.uncaughtException(t, e);
	}

	private void writeCrashFile(String e) {
		FileOutputStream test;
		try {
			test = activity.openFileOutput(getCrashFileName(), Context.MODE_PRIVATE);
			test.write(e.getBytes());
			test.close();
		} catch (IOException e1) {

		}
	}

	/**
	 * Returns the file's lines, each ending in a newline, or an empty string if the file can't be
	 * opened or read.
	 */
	public static String readCrashFile(Activity activity) {
		String ret = "";
		try {
			InputStream inputStream = activity.openFileInput(
					getCrashFileName());

			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String receiveString;

			while ((receiveString = bufferedReader.readLine()) != null) {
				ret = ret + receiveString + "\n";
			}
		} catch (IOException e) {
		}
		return ret;
	}
}
