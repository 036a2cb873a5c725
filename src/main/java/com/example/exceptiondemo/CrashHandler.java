/*
 * Installs one shared handler for uncaught exceptions on any thread: it logs the thread name and
 * error text, prints the stack trace when debug is set, then passes the same thread and throwable
 * to the handler that was the default before init.
 */
package com.example.exceptiondemo;

import android.content.Context;
import android.util.Log;

import com.prilalor.lib.utils.LogUtils;

/**
 * 未捕获异常处理：记下崩溃信息，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private boolean debug;

	public static synchronized CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * @param debug 为 true 时另把堆栈打印到标准错误
	 */
	public void init(boolean debug) {
		this.debug = debug;
		// Skipping when already installed keeps a repeated init from saving this object as its own
		// predecessor, which would make uncaughtException call itself again and again.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtils.printLogHurley(Log.ERROR, "CrashHandler", "crash in " + thread.getName() + ": "
				+ LogUtils.getErrorMessage(ex));
		if (debug) {
			ex.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
