/*
 * Mirrors each message to Android's logcat and appends it as a timestamped line to a per-name .log
 * file under the app's Logs directory. The constructor runs init, which fixes the target path,
 * reads any existing file of that name into oldString and deletes it, so each session starts with
 * an empty file. Every level method then calls writeToFile, which formats the line, adds it to the
 * in-memory logString and appends it to disk, reopening and closing the file on each call.
 */
package com.obvifen.platinfo.api;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class LogToFile {
	private String TAG = "LogToFile";
	private String logPath = null;
	private static final char VERBOSE = 'v';
	private static final char DEBUG = 'd';
	private static final char INFO = 'i';
	private static final char WARN = 'w';
	private static final char ERROR = 'e';
	/**
	 * Formats timestamps as year-month-day_hour-minute-second using only underscores and hyphens;
	 * Locale.US keeps the digits ASCII whatever the device locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
	private Date date = new Date();
	String filename = "";
	String oldString = "";
	public String logString = "";

	public LogToFile(Context context, String myfilename) {
		init(context, myfilename);
	}

	public void init(Context context, String myfilename) {
		filename = myfilename;
		logPath = getFilePath(context) + "/Logs";
		File file = null;
		// keep the previous log's content, then start a fresh file
		if (fileIsExists(logPath + "/" + filename + ".log")) {
			file = new File(logPath + "/" + filename + ".log");
			FileInputStream inputStream;
			try {
				inputStream = new FileInputStream(file);
				// The buffer is sized from available() and filled by a single read; any failure
				// here is swallowed and leaves oldString unchanged, but the file is still deleted
				// below.
				byte[] datas = new byte[inputStream.available()];
				inputStream.read(datas);
				inputStream.close();
				oldString = EncodingUtils.getString(datas, "UTF-8");
			} catch (Exception e) {
			}
			file.delete();
		}
		logString = "";

	}

	private static String getFilePath(Context context) {
		final String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalFilesDir(null).getPath();
		} else {
			cachePath = context.getFilesDir().getPath();
		}
		return cachePath;
	}

	public void v(String tag, String msg) {
		Log.v(tag, msg);
		writeToFile(VERBOSE, tag, msg);
	}

	public void d(String tag, String msg) {
		Log.d(tag, msg);
		writeToFile(DEBUG, tag, msg);
	}

	public void i(String tag, String msg) {
		Log.i(tag, msg);
		writeToFile(INFO, tag, msg);
	}

	public void w(String tag, String msg) {
		Log.w(tag, msg);
		writeToFile(WARN, tag, msg);
	}

	public void e(String tag, String msg) {
		Log.e(tag, msg);
		writeToFile(ERROR, tag, msg);
	}

	private void writeToFile(char type, String tag, String msg) {
		if (logPath == null) {
			Log.e(TAG, "logPath == null ，未初始化LogToFile");
			return;
		}

		String logFile = logPath + "/" + filename + ".log";

		// For type 'd', tag "Net" and msg "ok" this gives "<timestamp> d Net ok" plus a newline;
		// logString also gets an extra blank line per entry, which the file does not.
		String content = dateFormat.format(new Date()) + " " + type + " " + tag + " " + msg + "\n";
		logString += content;
		logString += "\n";
		File directory = new File(logPath);
		if (!directory.exists()) {
			directory.mkdirs();
		}

		FileOutputStream fileOutputStream = null;

		BufferedWriter out = null;
		try {
			// Passing true opens in append mode, so entries accumulate across calls; closing the
			// writer in finally flushes its buffer and closes the stream.
			fileOutputStream = new FileOutputStream(logFile, true);
			out = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
			out.write(content);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns false both for a missing path and for any exception, such as a null argument making
	 * the File constructor throw.
	 */
	public static boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

}
