/*
 * Writes log messages to logcat when the static enabled flag is on, and appends warnings and
 * errors to a per-day text file on external storage whatever the flag says. warn and error go
 * through writeLog, which picks the folder, appends one timestamped line and then calls
 * trimOldLogs. The chosen folder is kept in the static logSubDir, so trimOldLogs only sees the
 * right folder after writeLog has set it.
 */
package app.paper;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Tool class to log to logcat when enabled.
 * Warnings and errors are also appended to a daily text file.
 */
public class FileLogger {

	/** Enabled: also log with logcat */
	public static boolean enabled;

	private static int maxLogFiles = 5;
	private static String fileSuffix = ".txt";

	private static String logSubDir;

	/**
	 * Both formatters are shared statics holding mutable state; they are used only inside the
	 * synchronized writeLog.
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * The placeholder is applied only inside the enabled branch, so logcat never gets a null or
	 * empty message.
	 */
	public static void verbose(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg))
				msg = "msg is null";
			Log.v(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg))
				msg = "msg is null";
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg))
				msg = "msg is null";
			Log.i(tag, msg);
		}
	}

	/**
	 * The file write runs even when enabled is false; then msg is not replaced, and a null message
	 * is written as the text null by string concatenation.
	 */
	public static void warn(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg))
				msg = "msg is null";
			Log.w(tag, msg);
		}
		writeLog("warn的日志", tag, msg);
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg))
				msg = "msg is null";
			Log.e(tag, msg);
		}
		writeLog("error的日志", tag, msg);
	}

	/**
	 * Synchronized so concurrent calls cannot interleave lines, share the formatters at once, or
	 * race on logSubDir. Each day maps to one file named by the day stamp plus .txt, and each line
	 * is time, level label, tag and message joined by spaces.
	 */
	private static synchronized void writeLog(String level, String tag, String msg) {
		// write to file
		Date now = new Date();
		String fileName = dayFormat.format(now);
		String log = timeFormat.format(now) + " " + level + " " + tag + " " + msg;
		// pick the log folder for this app build
		switch ("com.prisavan_fire") {
		case "com.prisavan_registaccountanttfw":
			logSubDir = "/registaccountanttfw/";
			break;
		case "com.prisavan_institute":
			logSubDir = "/institutelog/";
			break;
		case "com.prisavan_bank":
			logSubDir = "/banklog/";
			break;
		case "com.prisavan_futures":
			logSubDir = "/futureslog/";
			break;
		case "com.prisavan_teacher":
			logSubDir = "/teacherlog/";
			break;
		case "com.prisavan_maccounting":
			logSubDir = "/maccountinglog/";
			break;
		case "com.prisavan_fire":
			logSubDir = "/firelog/";
			break;
		case "com.prisavan_registaccountant":
			logSubDir = "/registaccountantlog/";
			break;
		case "com.prisavan_meconomist":
			logSubDir = "/meconomistlog/";
			break;
		case "com.prisavan_abuilding":
			logSubDir = "/abuildinglog/";
			break;
		case "com.prisavan_erjian":
			logSubDir = "/erjianlog/";
			break;
		case "bcom.prisavan_health":
			logSubDir = "/healthlog/";
			break;
		case "cn.manufacturing_cost":
			logSubDir = "/costlog/";
			break;
		case "bkw_fire_control":
			logSubDir = "/controllog/";
			break;
		case "com.bkquestionbank_abuilding":
			logSubDir = "/bktkabuilding/";
			break;
		case "cn.bkw_fire_control":
			logSubDir = "/bkcontrol/";
			break;
		case "cn.bkw_cpa":
			logSubDir = "/bktkcpa/";
			break;
		case "com.prisavan_junioraccountant":
			logSubDir = "/junioraccountantlog/";
			break;
		case "com.cqwgquestionbank_firetfw":
			logSubDir = "/firetfw/";
			break;
		case "com.prisavan_abuildingtfw":
			logSubDir = "/abuildingtfw/";
			break;
		case "com.prisavan_security":
			logSubDir = "/securitylog/";
			break;
		case "com.prisavan_bankrecruit":
			logSubDir = "/bankrecruitlog/";
			break;
		default:
			logSubDir = "/ytklog/";
			break;
		}
		// The switch above tests a fixed literal, so only its matching case runs and logSubDir
		// always ends up as that case's folder.
		String filePath = Environment.getExternalStorageDirectory() + logSubDir;
		File targetDir = new File(filePath);
		// The mkdirs result is not checked; if the folder cannot be made, the FileWriter below
		// throws and the IOException is only printed, so the line is dropped.
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		File target = new File(filePath, fileName + fileSuffix);
		// Append mode keeps the day's earlier lines; try-with-resources closes the buffered
		// writer, flushing the line, even if write fails.
		try (FileWriter fw = new FileWriter(target, true);
				BufferedWriter bufWriter = new BufferedWriter(fw)) {
			bufWriter.write(log);
			bufWriter.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		trimOldLogs();
	}

	/**
	 * Keeps the 15 .txt files with the highest names and deletes the rest; any other .txt file in
	 * the folder is counted too.
	 */
	private static void trimOldLogs() {
		File logDir = new File(Environment.getExternalStorageDirectory() + logSubDir);
		if (logDir.isDirectory()) {
			File[] logFiles = logDir.listFiles();
			List<String> logFileNames = new ArrayList<String>();
			if (logFiles != null && logFiles.length > 0) {
				for (int i = 0; i < logFiles.length; i++) {
					String name = logFiles[i].getName();
					if (name != null && name.length() > 0) {
						if (name.endsWith(fileSuffix)) {
							logFileNames.add(name);
						}
					}
				}
			}
			if (logFileNames.size() > 0) {
				// Names are yyyyMMdd plus .txt, so sorted order is date order, oldest first. With
				// 17 files the loop runs for i 0 and 1 and deletes the two oldest; with 15 or
				// fewer the bound is zero or negative and nothing is deleted.
				Collections.sort(logFileNames);
				// keep only the newest 15 log files
				for (int i = 0; i < logFileNames.size() - 15; i++) {
					String filename = logFileNames.get(i);
					File file = new File(logDir, filename);
					file.delete();
				}
			}
		}
	}
}
