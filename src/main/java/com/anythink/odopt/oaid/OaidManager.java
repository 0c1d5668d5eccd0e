/*
 * Obtains the device OAID and caches it in three places: a static field, shared preferences and
 * DeviceInfoUtil. init loads any stored value and, if there is none and collection is allowed,
 * queues requestOaid on a background task. requestOaid starts a single fetch through OaidProvider
 * and blocks for up to 1.5 s waiting for its callback. getOaid never blocks; it schedules
 * throttled retries instead, at least 5 s apart and only while fewer than 10 attempts have been
 * made. Both paths share requestCount and lastAttemptTime through recordRequest, and all failures
 * funnel into reportFailure.
 */
package com.anythink.odopt.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDKGlobalSetting;
import com.anythink.core.common.manager.SdkManager;
import com.anythink.core.common.track.TrackingHelper;
import com.anythink.core.common.util.DeviceInfoUtil;
import com.anythink.core.common.util.SpUtil;
import com.anythink.core.common.util.task.NamedTask;
import com.anythink.core.common.util.task.TaskIds;
import com.anythink.core.common.util.task.TaskManager;
import com.anythink.odopt.provider.OaidCallback;
import com.anythink.odopt.provider.OaidProvider;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

public final class OaidManager {
    /**
     * Minimum gap between getOaid retries, measured from lastAttemptTime; init sets that time, so
     * no retry can start sooner than 5 s after init.
     */
    private static final long RETRY_INTERVAL_MS = 5000L;
    /**
     * getOaid retries only while requestCount is below this; storeOaid sets the count to 11 on any
     * non-empty value, so the check fails from then on.
     */
    private static final int MAX_RETRY_COUNT = 10;

    /**
     * Once true, reportFailure drops every later report except type 6 for the rest of the process;
     * nothing in this class sets it back to false.
     */
    public static volatile boolean failureReported = false;

    private static String cachedOaid = "";
    /**
     * Makes the preferences read in requestOaid happen once; only read and written under lock.
     */
    private static boolean oaidLoaded;
    private static AtomicInteger requestCount = new AtomicInteger(0);
    private static AtomicLong lastAttemptTime = new AtomicLong(0);
    /**
     * Start time of the blocking fetch in requestOaid; reportFailure derives the elapsed time from
     * it and reports 0 while it is still 0.
     */
    public static volatile long requestStartTime;
    /**
     * Set under lock and never cleared in this class, so only the first requestOaid call that gets
     * past the foreground check starts a fetch.
     */
    private static boolean requesting;
    private static Object lock = new Object();

    static void cacheOaid(Context context, String oaid) {
        storeOaid(context, oaid, true);
    }

    /**
     * persist is false when the value was just read from preferences, so an unchanged value is not
     * written back.
     */
    private static void storeOaid(Context context, String oaid, boolean persist) {
        cachedOaid = oaid;
        DeviceInfoUtil.setOaid(oaid);
        if (!TextUtils.isEmpty(oaid)) {
            // Setting the count to 11, past MAX_RETRY_COUNT, makes getOaid's count check fail, so
            // finding a value stops all further retries.
            requestCount.set(MAX_RETRY_COUNT + 1);
        }

        if (persist) {
            SpUtil.putString(context, "anythink_sdk", "oaid", oaid);
        }
    }

    public static void init(final Context context) {
        String cached = SpUtil.getString(context, "anythink_sdk", "oaid", "");
        storeOaid(context, cached, false);
        // Counts start-up as an attempt, so getOaid waits RETRY_INTERVAL_MS before its first
        // retry.
        lastAttemptTime.set(System.currentTimeMillis());
        // No fetch is needed when a stored value exists, and none is allowed when collection is
        // denied.
        if (!TextUtils.isEmpty(cached) || SdkManager.getInstance().isDeviceInfoDenied("oaid")) {
            return;
        }
        // Runs requestOaid off the caller's thread, since it may block for up to 1.5 s.
        TaskManager.getInstance().executeSerial(new NamedTask(TaskIds.OAID_INIT, new Runnable() {
            @Override
            public final void run() {
                OaidManager.requestOaid(context);
            }
        }));
    }

    /**
     * Returns the OAID, or an empty string when it is not available.
     */
    public static String getOaidOrEmpty(Context context) {
        String oaid = requestOaid(context);
        // requestOaid can return the cached field as is; TextUtils.isEmpty also catches null, so
        // callers always get a non-null string.
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return "";
    }

    /**
     * Returns the cached OAID, or fetches it and waits up to 1.5 seconds for the result.
     */
    public static String requestOaid(Context context) {
        if (SdkManager.getInstance().isDeviceInfoDenied("oaid")) {
            // Type 1 marks denied collection; it is reported before the cache is even consulted.
            reportFailure(1, "");
            return "";
        }

        // Fast path that skips the lock once a value is known.
        if (!TextUtils.isEmpty(cachedOaid)) {
            return cachedOaid;
        }

        synchronized (lock) {
            // Holding the lock keeps the preferences read to a single time even when several
            // threads arrive together.
            if (!oaidLoaded) {
                oaidLoaded = true;
                cachedOaid = SpUtil.getString(context, "anythink_sdk", "oaid", "");
            }

            if (!TextUtils.isEmpty(cachedOaid)) {
                return cachedOaid;
            }

            // With background collection off and the app not in the foreground, no fetch starts;
            // the report type is 2 if the running-processes API is denied, otherwise 3.
            if (!ATSDKGlobalSetting.enableGetDeviceInfoInBg) {
                SdkManager.getInstance();
                SdkManager.getInstance().getContext();
                if (!SdkManager.isAppForeground()) {
                    if (ATSDKGlobalSetting.isDenyApi_getRunningAppProcesses()) {
                        reportFailure(2, "");
                    } else {
                        reportFailure(3, "");
                    }
                    return "";
                }
            }

            // A later caller gets the cache, possibly empty, instead of a second fetch.
            if (requesting) {
                return cachedOaid;
            }
            requesting = true;
            requestStartTime = System.currentTimeMillis();
            // The lock stays held through the wait below, so concurrent callers of this method
            // also block for up to 1.5 s.
            final Object waiter = new Object();
            // A one-element array lets the anonymous callback set a flag that this method reads
            // after fetchOaid returns.
            final boolean[] loaded = new boolean[1];

            recordRequest();
            OaidProvider.fetchOaid(context, new OaidCallback() {
                @Override
                public void onSuccess(String oaid, boolean isSupported) {
                    // Values rejected by isInvalidOaid are not cached, but they are still passed
                    // to SdkManager.setOaid below.
                    if (!isInvalidOaid(oaid)) {
                        cacheOaid(context, oaid);
                    }
                    try {
                        SdkManager.getInstance().setOaid(oaid);
                        synchronized (waiter) {
                            loaded[0] = true;
                            waiter.notifyAll();
                        }
                    } catch (Throwable ignored) {
                    }
                    loaded[0] = true;
                }

                @Override
                public void onFail(String oaid) {
                    // onFail caches nothing, so the method returns the empty cache; because loaded
                    // is true, no type 4 is reported.
                    loaded[0] = true;
                    try {
                        synchronized (waiter) {
                            waiter.notifyAll();
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });

            // If fetchOaid invoked the callback on this thread, loaded is already true and no wait
            // happens.
            if (!loaded[0]) {
                try {
                    synchronized (waiter) {
                        // notifyAll from either callback ends the wait early. After 1.5 s the
                        // method returns whatever is cached. The flag is checked again under the
                        // lock, so a callback between the first check and the wait is not missed.
                        if (!loaded[0]) {
                            waiter.wait(1500L);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }

            // Type 4 means the callback did not arrive within the wait and nothing is cached.
            if (!loaded[0] && TextUtils.isEmpty(cachedOaid)) {
                reportFailure(4, "");
            }

            String result = cachedOaid;
            return result != null ? result : "";
        }
    }

    /**
     * For example, "" and "0-0" count as invalid, while "0a" is valid because it contains a
     * character other than '0' or '-'.
     */
    private static boolean isInvalidOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return true;
        }
        return Pattern.matches("^[0-]+$", oaid);
    }

    /**
     * Returns the current cache immediately; a retry scheduled here only helps later calls.
     */
    public static String getOaid() {
        if (SdkManager.getInstance().isDeviceInfoDenied("oaid")) {
            return "";
        }

        // Example: after init at t=0 with empty storage, a call at t=3 s schedules nothing, while
        // a call at t=6 s schedules a retry if requestCount is below 10 and SdkManager allows it.
        if (TextUtils.isEmpty(cachedOaid)
            && System.currentTimeMillis() - lastAttemptTime.get() > RETRY_INTERVAL_MS
            && requestCount.get() < MAX_RETRY_COUNT
            && SdkManager.getInstance().isOaidRetryAllowed()) {
            // Recorded before scheduling, so calls in the next 5 s do not queue duplicate retries.
            recordRequest();
            TaskManager.getInstance().execute(new NamedTask(TaskIds.OAID_RETRY, new Runnable() {
                @Override
                public final void run() {
                    Context context = SdkManager.getInstance().getContext();
                    if (context != null) {
                        OaidProvider.fetchOaid(context, new OaidCallback() {
                            @Override
                            public void onSuccess(String oaid, boolean isSupported) {
                                if (!isInvalidOaid(oaid)) {
                                    cacheOaid(context, oaid);
                                }
                                try {
                                    SdkManager.getInstance().setOaid(oaid);
                                } catch (Throwable ignored) {
                                }
                            }

                            @Override
                            public void onFail(String oaid) {
                                // Type 6 is sent only when a failing retry finds the shared count
                                // at exactly 10, the attempt that reaches the limit.
                                if (requestCount.get() == MAX_RETRY_COUNT) {
                                    reportFailure(6, oaid);
                                }
                            }
                        });
                    }
                }
            }));
        }

        return cachedOaid;
    }

    public static void reportFailure(final int type, final String reason) {
        // Type 6 bypasses the once-per-process flag.
        if (failureReported && type != 6) {
            return;
        }
        failureReported = true;
        // Example: a fetch started at 10000 ms and reported at 11500 ms gives 1500.
        final long elapsed = requestStartTime > 0 ? System.currentTimeMillis() - requestStartTime : 0;
        TaskManager.getInstance().executeSerial(new NamedTask(TaskIds.OAID_FAILURE_REPORT, new Runnable() {
            @Override
            public final void run() {
                if (SdkManager.getInstance().getContext() != null) {
                    // The counter lives in preferences, so the cap survives restarts. Example: a
                    // stored 2 becomes 3 and 3 is reported; once it reads 3, reports of types 1 to
                    // 4 stop.
                    int count = SpUtil.getInt(SdkManager.getInstance().getContext(), "anythink_sdk", "oaid_fail_count", 0);
                    // Type 6 neither checks nor raises the counter; it reports the current stored
                    // value.
                    if (type != 6) {
                        if (count >= 3) {
                            return;
                        }
                        SpUtil.putInt(SdkManager.getInstance().getContext(), "anythink_sdk", "oaid_fail_count", ++count);
                    }
                    TrackingHelper.reportOaidFailure(count, type, reason, elapsed);
                }
            }
        }));
    }

    /**
     * Called by both requestOaid and getOaid, so both count toward the limit and restart the 5 s
     * interval.
     */
    private static void recordRequest() {
        requestCount.incrementAndGet();
        lastAttemptTime.set(System.currentTimeMillis());
    }
}
