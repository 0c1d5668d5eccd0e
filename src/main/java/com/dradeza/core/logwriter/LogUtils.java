/*
 * Debug-only logging helpers that do nothing unless DEBUG is true. dd logs one object at error
 * level. d logs two lines: first the location of the code that called d, found by walking the
 * current stack, then the message text.
 */
package com.dradeza.core.logwriter;

import android.util.Log;

import java.util.Arrays;

public class LogUtils {
    public static String TAG = "LogWriter";
    public static boolean DEBUG = false;

    public static void dd(Object object) {
        if (!DEBUG) {
            return;
        }
        Log.e(TAG, object == null ? "null" : object.toString());
    }

    public static void d(String message, Object... args) {
        if (!DEBUG) {
            return;
        }
        // A %s or %d in the message makes it a format string logged under TAG. Otherwise the
        // message itself becomes the tag: a single argument is logged as is, and several are
        // logged via Arrays.toString. For example, d("Net", 1, 2) logs "[1, 2]" under tag "Net".
        if (message.contains("%s") || message.contains("%d")) {
            printWithCaller(TAG, String.format(message, args));
        } else {
            printWithCaller(message, args != null && args.length == 1 ? args[0] : Arrays.toString(args));
        }
    }

    private static void printWithCaller(String tag, Object detail) {
        StackTraceElement caller = getTargetStackTraceElement();
        Log.d(tag, caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")");
        Log.d(tag, (detail == null ? "null" : detail.toString()) + "\n\u3000");
    }

    private static StackTraceElement getTargetStackTraceElement() {
        StackTraceElement targetStackTrace = null;
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        boolean shouldTrace = false;
        for (StackTraceElement trace : traces) {
            boolean isLogMethod = trace.getClassName().equals(LogUtils.class.getName());
            if (shouldTrace && !isLogMethod) {
                targetStackTrace = trace;
                break;
            }
            // The flag remembers whether the previous frame belonged to this class. The first
            // non-LogUtils frame directly after a LogUtils frame is therefore the caller of d.
            shouldTrace = isLogMethod;
        }
        return targetStackTrace;
    }
}
