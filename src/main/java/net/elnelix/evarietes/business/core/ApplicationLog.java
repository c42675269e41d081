/*
 * Static logging front for android.util.Log that writes every message under one fixed tag. Each
 * level has a method, plus an overload that also logs a throwable. messageWrapper returns the
 * message unchanged, so each call reaches Log exactly as given.
 */
package net.elnelix.evarietes.business.core;

import android.util.Log;

public class ApplicationLog {
	/**
	 * Tag shared by all levels, so filtering logcat on it shows every message sent through this
	 * class.
	 */
	private static String	TAG	= "HealingRequest";
	
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private ApplicationLog() {
		super();
	}
	
	/**
	 * debug
	 */
	public static void d(String msg) {
		Log.d(TAG, messageWrapper(msg));
	}

	public static void d(String msg, Throwable tr) {
		Log.d(TAG, messageWrapper(msg), tr);
	}
	
	/**
	 * error
	 */
	public static void e(String msg) {
		Log.e(TAG, messageWrapper(msg));
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, messageWrapper(msg), tr);
	}
	
	/**
	 * info
	 */
	public static void i(String msg) {
		Log.i(TAG, messageWrapper(msg));
	}

	public static void i(String msg, Throwable tr) {
		Log.i(TAG, messageWrapper(msg), tr);
	}
	
	/**
	 * verbose
	 */
	public static void v(String msg) {
		Log.v(TAG, messageWrapper(msg));
	}

	public static void v(String msg, Throwable tr) {
		Log.v(TAG, messageWrapper(msg), tr);
	}
	
	/**
	 * warn
	 */
	public static void w(String msg) {
		Log.w(TAG, messageWrapper(msg));
	}

	public static void w(String msg, Throwable tr) {
		Log.w(TAG, messageWrapper(msg), tr);
	}
	
	/**
	 * what a terrible failure
	 */
	public static void wtf(String msg) {
		Log.wtf(TAG, messageWrapper(msg));
	}

	public static void wtf(String msg, Throwable tr) {
		Log.wtf(TAG, messageWrapper(msg), tr);
	}
	
	/**
	 * Single point that every method passes through before logging.
	 */
	private static String messageWrapper(String msg) {
		
		return msg;
	}
	
}
