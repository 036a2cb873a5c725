/*
 * Sends log messages to Android logcat and, when they meet a level threshold, appends them to a
 * text file on external storage. Each printing entry point ends in printLog, which first compares
 * the level with the static file threshold and calls writeLog, then checks the display switch and
 * the author filter before picking the logcat call for the level. writeLog formats one entry and
 * passes it to recordLog, which creates the log directory and appends to the file named by
 * Constant. The static fields are shared across the whole process and any caller can change them
 * at any time.
 */
package com.prilalor.lib.utils;

import android.os.Environment;
import android.util.Log;

import com.prilalor.lib.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LogUtils {

    /**
     * Controls only logcat output; printLog decides file writing separately through logLevel.
     */
    public static boolean isShowLog = true;
    /**
     * When null or blank, messages from every author reach logcat; otherwise only messages whose
     * author matches it, ignoring case.
     */
    public static String currAuthor;
    /**
     * File-writing threshold compared with the level passed to printLog; the default 8 is above
     * every android.util.Log level constant (2 to 7), so nothing is written to the file until this
     * is lowered.
     */
    public static int logLevel = 8;

    public static final String AuthorHurley = "Morgan";
    public static final String AuthorLiKai = "Taylor";

    public static final String TAG_OTHER = "----------------";

    public static void printLogHurley(int logLevel, String className, String msg) {
        printLog(AuthorHurley, logLevel, className, msg);
    }

    public static void printLiKai(int logLevel, String className, String msg) {
        printLog(AuthorLiKai, logLevel, className, msg);
    }

    /**
     * Expects a Log level constant; a level the switch does not match, such as Log.ASSERT, can
     * still reach the file but prints nothing to logcat.
     */
    public static void printLog(String author, int logLevel, String className, String msg) {
        if (logLevel >= LogUtils.logLevel) {
            writeLog(author, logLevel, className, msg);
        }
        if (isShowLog) {
            if (currAuthor == null || "".equals(currAuthor.trim()) || currAuthor.equalsIgnoreCase(author)) {
                String tag = className;
                if (tag == null || "".equals(tag.trim())) {
                    // Frame 0 is printLog and frame 1 its caller, so index 2 is the caller's
                    // caller; when the call comes through printLogHurley or printLiKai, that frame
                    // is the code that called the wrapper.
                    StackTraceElement stack = new Throwable().fillInStackTrace().getStackTrace()[2];
                    StringBuilder sb = new StringBuilder();
                    sb.append(stack.getClassName()).append("  ");
                    sb.append(stack.getMethodName()).append("(");
                    sb.append(stack.getLineNumber()).append(")");
                    tag = sb.toString();
                }
                switch (logLevel) {
                    case Log.VERBOSE:
                        Log.v(tag, msg);
                        break;
                    case Log.DEBUG:
                        Log.d(tag, msg);
                        break;
                    case Log.INFO:
                        Log.i(tag, msg);
                        break;
                    case Log.WARN:
                        Log.w(tag, msg);
                        break;
                    case Log.ERROR:
                        Log.e(tag, msg);
                        break;
                }
            }
        }
    }

    private static void writeLog(String author, int logLevel, String className, String msg) {
        String status = Environment.getExternalStorageState();
        // If external storage is not mounted, writing is skipped without any notice.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            try {
                StringBuilder sb = new StringBuilder();
                HashMap<Integer, String> levelStr = new HashMap<Integer, String>();
                levelStr.put(Log.VERBOSE, " VERBOSE ");
                levelStr.put(Log.DEBUG, " DEBUG ");
                levelStr.put(Log.INFO, " INFO ");
                levelStr.put(Log.WARN, " WARN ");
                levelStr.put(Log.ERROR, " ERROR ");

                // Each entry holds the author, a millisecond timestamp and the level name on one
                // line, then the class name on its own line, then the message followed by a blank
                // line, all with CRLF endings.
                sb.append(author + " ");
                sb.append(getDateFormat("yyyy-MM-dd HH:mm ss SSSS") + " ");
                sb.append(levelStr.get(logLevel) + "\r\n");
                sb.append(className + "\r\n");
                sb.append(msg + "\r\n\r\n");
                recordLog(sb.toString(), true);
            } catch (Exception e) {
                printLog(AuthorHurley, Log.ERROR, null, e.getMessage());
            }
        }
    }

    /**
     * 返回异常及其堆栈信息
     */
    public static String getErrorMessage(Throwable throwable) {
        // A null throwable gives an empty string instead of throwing.
        if (throwable == null) {
            return "";
        }
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        final int N = stackTrace.length;
        // Starts with the throwable's toString and adds one tab-indented at line per frame; causes
        // are not included.
        String errorMessage = throwable + "\r\n";
        for (int i = 0; i < N; i++) {
            errorMessage += ("\tat " + stackTrace[i].toString() + "\r\n");
        }
        return errorMessage;
    }

    /**
     * writeLog always passes append as true, so entries build up in one file, which is created on
     * the first write; an IOException drops the entry without any report.
     */
    private static void recordLog(String msg, boolean append) {
        try {
            createDir(Constant.LOG_DIR);
            File saveFile = new File(new StringBuffer().append(Constant.LOG_DIR).append("/").append(Constant.LOG_FILE).toString());
            if ((!append) && (saveFile.exists())) {
                saveFile.delete();
                saveFile.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(saveFile, append)) {
                    fos.write(msg.getBytes());
                }
            } else if ((append) && (saveFile.exists())) {
                try (FileOutputStream fos = new FileOutputStream(saveFile, append)) {
                    fos.write(msg.getBytes());
                }
            } else if ((append) && (!saveFile.exists())) {
                saveFile.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(saveFile, append)) {
                    fos.write(msg.getBytes());
                }
            }
        } catch (IOException ioe) {
            //存储到file失败
        }
    }

    private static String getDateFormat(String pattern) {
        DateFormat df = new SimpleDateFormat(pattern);
        return df.format(new Date());
    }

    private static File createDir(String path) {
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        return dirs;
    }
}
