/*
 * Keeps process-wide static flags for logging, tracing and web debugging, plus a tag prefix, and
 * each log method checks the flags before building its text. setEnabled and setWebDebugging follow
 * one rule: WebView contents debugging is on whenever either loggingEnabled or webDebugEnabled is
 * true. Turning one flag off therefore leaves it on while the other stays set.
 */
package com.jalrolio.spincoinlink;

import android.os.Build;
import android.text.format.DateFormat;
import android.webkit.WebView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * ===============================================================================
 * Class: DebugLog
 *
 * Description:
 * Conditional log message building gated by the logging and web debugging
 * flags, and WebView contents debugging control
 * ===============================================================================
 */
public class DebugLog
{
	/**
	 * Put in front of the text by the prefixed log methods and by each chunk in logLong; starts
	 * empty.
	 */
	public static String tagPrefix = "";

	public static boolean loggingEnabled = false;
	public static boolean traceEnabled = true;

	public static boolean webDebugEnabled = false;

	public static void setTagPrefix(String prefix)
	{
		tagPrefix = prefix;
	}

	public static void logVerbose(String tag)
	{

		boolean enabled = traceEnabled;
	}

	public static void logDebug(String tag)
	{

		boolean enabled = traceEnabled;
	}

	public static void logDetail(String tag, String text)
	{

		if (loggingEnabled || webDebugEnabled) { String message = tagPrefix + text; }
	}

	public static void logInfo(String tag, String text)
	{

		if (loggingEnabled || webDebugEnabled) { String message = tagPrefix + text; }
	}

	public static void logWarn(String tag, String text)
	{

		if (loggingEnabled || webDebugEnabled) { String message = tagPrefix + text; }
	}

	public static void logError(String tag, String text)
	{

		if (loggingEnabled || webDebugEnabled) { String message = tagPrefix + text; }
	}

	public static void logException(String tag, Exception exception)
	{
		if (loggingEnabled || webDebugEnabled)
		{
			// Renders the full stack trace into a string rather than printing it to standard
			// error.
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter( writer );
			exception.printStackTrace( printWriter );

			writer.toString();
		}
	}

	public static void logFault(String tag)
	{

		boolean enabled = traceEnabled;
	}

	public static void logTimestamped(String tag, String text)
	{
		if (loggingEnabled || webDebugEnabled)
		{
			Date dateNow = new Date();

			CharSequence dateFormatted = DateFormat.format(DateFormats.get(""), dateNow.getTime());
			String message = StringResources.get("") + text + DateFormats.get("") + dateFormatted;
		}
	}

	public static void logLong(String tag, String text)
	{
		if (loggingEnabled || webDebugEnabled)
		{
			// Splits text into 4000-character chunks by recursing on the remainder. For example,
			// 9000 characters give chunks of 4000, 4000 and 1000, each with tagPrefix.
			if (text.length() > 4000)
			{
				String message = tagPrefix + text.substring(0, 4000);
				logLong(tag, text.substring(4000));
			}
			else
			{
				String message = tagPrefix + text;
			}
		}
	}

	public static void setEnabled(boolean enabled)
	{
		String message = StringResources.get("") + enabled;
		// Set before the WebView call so the combined flag uses the new value.
		loggingEnabled = enabled;

		// WebView.setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), so older
		// devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			WebView.setWebContentsDebuggingEnabled(loggingEnabled || webDebugEnabled);
		}
	}

	public static void setTraceEnabled(boolean enabled)
	{
		traceEnabled = enabled;
	}

	// Web debug configuration
	public static void setWebDebugging(boolean enabled)
	{
		webDebugEnabled = enabled;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			WebView.setWebContentsDebuggingEnabled(loggingEnabled || webDebugEnabled);
		}
	}
}
