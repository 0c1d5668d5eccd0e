/*
 * Bridges React Native calls to rewarded video ads through one process-wide instance. For manual
 * loading it keeps one ATRewardVideoHelper per placement ID, while every auto-load call goes to
 * the ATAutoLoadRewardVideoHelper singleton. setReactContext must run first: until it does, the
 * current Activity and app context are null, so load passes a null Activity and every show method
 * rejects. Only load, setLocalExtra and setTKExtra create helpers. The show, readiness and cache
 * methods only look a helper up and treat a missing one as not ready or rejected.
 */
package com.anythink.reactnative.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.reactnative.init.ATInitManager;
import com.anythink.reactnative.utils.MsgTools;
import com.anythink.reactnative.utils.RNMapUtil;
import com.anythink.reactnative.utils.Utils;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * Rewarded Video 统一管理单例（预加载 + 自动加载）
 */
public class ATRewardVideoManager {

    /**
     * volatile is what makes the double-checked locking in getInstance sound, so no thread can see
     * a half-built instance.
     */
    private static volatile ATRewardVideoManager sInstance;

    /**
     * volatile so that a context set on one thread is seen by bridge calls running on another
     * thread; each read takes the latest value.
     */
    private volatile ReactApplicationContext mReactContext;

    /** placementID -> 预加载 helper（用户手动 load/show/isReady） */
    private final ConcurrentHashMap<String, ATRewardVideoHelper> pidHelperMap = new ConcurrentHashMap<>();

    private ATRewardVideoManager() { }

    /**
     * The first null check skips the lock on later calls; the second, inside the lock, stops two
     * threads that both saw null from each building an instance.
     */
    public static ATRewardVideoManager getInstance() {
        if (sInstance == null) {
            synchronized (ATRewardVideoManager.class) {
                if (sInstance == null) {
                    sInstance = new ATRewardVideoManager();
                }
            }
        }
        return sInstance;
    }

    public void setReactContext(ReactApplicationContext context) {
        this.mReactContext = context;
    }

    private Activity currentActivity() {
        return mReactContext != null ? mReactContext.getCurrentActivity() : null;
    }

    private Context appContext() {
        return mReactContext != null ? mReactContext.getApplicationContext() : null;
    }

    /**
     * A new helper is built with the application context current at that moment, so a later
     * setReactContext does not reach helpers that already exist.
     */
    private ATRewardVideoHelper getHelper(String placementId) {
        ATRewardVideoHelper helper = pidHelperMap.get(placementId);
        if (helper == null) {
            helper = new ATRewardVideoHelper(appContext());
            pidHelperMap.put(placementId, helper);
        }
        return helper;
    }

    // ---------------------------------------------------------------
    // 预加载 RewardedVideo
    // ---------------------------------------------------------------

    /**
     * Load a rewarded video ad for the given placement.
     */
    public void load(String placementId, ReadableMap payload) {
        if (TextUtils.isEmpty(placementId)) {
            MsgTools.printMsg("loadRewardedVideo: empty placementId");
            return;
        }
        // The settings are passed on as a plain map; the Activity handed over is null when there
        // is no foreground Activity.
        Map<String, Object> settings = RNMapUtil.readableMapToHashMap(payload);
        getHelper(placementId).loadRewardedVideo(placementId, settings, currentActivity());
    }

    /**
     * Show a previously loaded rewarded video ad.
     * <p>
     * 当 SDK 未初始化 / Activity 为 null / helper 缺失时，Promise reject。
     */
    public void show(String placementId, String scenarioId, com.facebook.react.bridge.Promise promise) {
        // The checks run in a fixed order (initialization, then Activity, then helper), so the
        // first one that fails decides the rejection code.
        if (!ATInitManager.getInstance().isInitialized()) {
            promise.reject("SDK_NOT_INITIALIZED", "SDK not initialized");
            return;
        }
        Activity activity = currentActivity();
        // An Activity that is finishing is rejected the same way as a missing one.
        if (activity == null || activity.isFinishing()) {
            promise.reject("ACTIVITY_NULL", "No foreground Activity");
            return;
        }
        // A plain lookup rather than getHelper, so show never creates a helper; a placement never
        // loaded or configured here is rejected as INVALID_PLACEMENT.
        ATRewardVideoHelper helper = pidHelperMap.get(placementId);
        if (helper == null) {
            promise.reject("INVALID_PLACEMENT", "No ad for placementId=" + placementId);
            return;
        }
        helper.show(activity, scenarioId);
        // The promise resolves as soon as the helper has been asked to show, not when the ad
        // appears or closes.
        promise.resolve(null);
    }

    public void showWithConfig(String placementId, ReadableMap scenarioConfig, com.facebook.react.bridge.Promise promise) {
        // 失败情况同 show()，均 reject
        if (!ATInitManager.getInstance().isInitialized()) {
            promise.reject("SDK_NOT_INITIALIZED", "SDK not initialized");
            return;
        }
        Activity activity = currentActivity();
        if (activity == null || activity.isFinishing()) {
            promise.reject("ACTIVITY_NULL", "No foreground Activity");
            return;
        }
        ATRewardVideoHelper helper = pidHelperMap.get(placementId);
        if (helper == null) {
            promise.reject("INVALID_PLACEMENT", "No ad for placementId=" + placementId);
            return;
        }
        Map<String, Object> map = RNMapUtil.readableMapToHashMap(scenarioConfig);
        // "scenarioId" wins over "sceneID": {"scenarioId":"a","sceneID":"b"} gives "a",
        // {"sceneID":"b"} gives "b", and neither key gives "". Non-string values are turned into
        // text with String.valueOf.
        String scenarioId = map.containsKey("scenarioId") ? String.valueOf(map.get("scenarioId"))
                : (map.containsKey("sceneID") ? String.valueOf(map.get("sceneID")) : "");
        // Unlike scenarioId, a missing custom extension stays null instead of becoming "".
        String customExt = map.containsKey("showCustomExt") ? String.valueOf(map.get("showCustomExt")) : null;
        // Passed through without any conversion; it is null when the key is absent.
        Object atResult = map.get("atCustomContentResult");
        helper.showConfig(activity, scenarioId, customExt, atResult);
        promise.resolve(null);
    }

    /**
     * A placement with no helper is reported as not ready rather than as an error.
     */
    public boolean isAdReady(String placementId) {
        ATRewardVideoHelper helper = pidHelperMap.get(placementId);
        return helper != null && helper.isAdReady();
    }

    /**
     * Return an object describing the current ad readiness state.
     */
    public WritableMap checkAdStatus(String placementId) {
        Map<String, Object> map;
        ATRewardVideoHelper helper = pidHelperMap.get(placementId);
        if (helper != null) {
            map = helper.checkAdStatus();
        } else {
            map = new HashMap<>(2);
            map.put("isLoading", false);
            map.put("isReady", false);
        }
        return Arguments.makeNativeMap(map);
    }

    /**
     * Return the valid ad caches of the placement.
     */
    public void getValidAds(String placementId, Promise promise) {
        // The promise always resolves; it holds an empty array when there is no helper or the
        // cache list is null.
        WritableArray array = Arguments.createArray();
        ATRewardVideoHelper helper = pidHelperMap.get(placementId);
        if (helper != null) {
            List<ATAdInfo> caches = helper.validAdCaches();
            if (caches != null) {
                for (ATAdInfo info : caches) {
                    try {
                        // Each cache entry's toString is parsed as JSON into a map. Any failure
                        // drops only that entry, and the remaining ones are still returned.
                        Map<String, Object> map = Utils.jsonStrToMap(info.toString());
                        array.pushMap(Arguments.makeNativeMap(map));
                    } catch (Throwable ignored) {
                        // ignore malformed cache payload
                    }
                }
            }
        }
        promise.resolve(array);
    }

    // ---------------------------------------------------------------
    // 上下文 / 回传 / 场景
    // ---------------------------------------------------------------

    public void setLocalExtra(String placementId, ReadableMap extra) {
        // An empty placement ID is ignored without a log, unlike in load.
        if (TextUtils.isEmpty(placementId)) return;
        Map<String, Object> map = RNMapUtil.readableMapToHashMap(extra);
        getHelper(placementId).setLocalExtra(map);
    }

    public void setTKExtra(String placementId, ReadableMap extra) {
        if (TextUtils.isEmpty(placementId)) return;
        Map<String, Object> map = RNMapUtil.readableMapToHashMap(extra);
        getHelper(placementId).setTKExtra(map);
    }

    public void entryScenario(String placementId, String scenarioId, ReadableMap localExtra) {
        if (TextUtils.isEmpty(placementId)) return;
        MsgTools.printMsg("entryRewardedVideoScenario: " + placementId + ", " + scenarioId);
        // A null or empty localExtra selects the two-argument entryAdScenario; only a non-empty
        // map uses the overload that takes extras.
        Map<String, Object> map = localExtra != null ? RNMapUtil.readableMapToHashMap(localExtra) : null;
        if (map == null || map.isEmpty()) {
            ATRewardVideoAd.entryAdScenario(placementId, scenarioId);
        } else {
            ATRewardVideoAd.entryAdScenario(placementId, scenarioId, map);
        }
    }

    // ---------------------------------------------------------------
    // 自动加载
    // ---------------------------------------------------------------

    public void addAutoLoad(String placementId, ReadableMap settings) {
        // No empty-placement check is made here; the ID and settings go to the auto-load helper as
        // given.
        Map<String, Object> map = RNMapUtil.readableMapToHashMap(settings);
        ATAutoLoadRewardVideoHelper.getInstance().autoLoad(placementId, map, currentActivity());
    }

    public void removeAutoLoad(String placementId) {
        ATAutoLoadRewardVideoHelper.getInstance().removePlacement(placementId);
    }

    public boolean autoLoadReady(String placementId) {
        return ATAutoLoadRewardVideoHelper.getInstance().isAdReady(placementId);
    }

    /**
     * 自动加载展示广告
     * <p>
     * 失败时 Promise reject。scenarioId 既可为 scenario 字符串，也可为 JSON 编码的展示配置。
     */
    public void showAutoLoad(String placementId, String scenarioId, com.facebook.react.bridge.Promise promise) {
        if (!ATInitManager.getInstance().isInitialized()) {
            promise.reject("SDK_NOT_INITIALIZED", "SDK not initialized");
            return;
        }
        Activity activity = currentActivity();
        if (activity == null || activity.isFinishing()) {
            promise.reject("ACTIVITY_NULL", "No foreground Activity");
            return;
        }
        // The same string can mean two things: "{\"scenarioId\":\"s1\"}" parses to a map and takes
        // the config path, while "s1" (or malformed JSON such as "{bad") returns null and is used
        // as the scenario name itself.
        Map<String, Object> sceneConfig = parseAutoLoadScenarioConfig(scenarioId);
        if (sceneConfig != null) {
            ATAutoLoadRewardVideoHelper.getInstance().showWithConfigMap(placementId, sceneConfig, activity);
        } else {
            // 非 JSON：scenarioId 字符串作为 scenario 名称。
            ATAutoLoadRewardVideoHelper.getInstance().show(placementId, scenarioId, activity);
        }
        // The promise resolves whether or not the auto-load placement has an ad ready.
        promise.resolve(null);
    }

    public void showAutoLoadWithConfig(String placementId, ReadableMap config, com.facebook.react.bridge.Promise promise) {
        if (!ATInitManager.getInstance().isInitialized()) {
            promise.reject("SDK_NOT_INITIALIZED", "SDK not initialized");
            return;
        }
        Activity activity = currentActivity();
        if (activity == null || activity.isFinishing()) {
            promise.reject("ACTIVITY_NULL", "No foreground Activity");
            return;
        }
        Map<String, Object> configMap = RNMapUtil.readableMapToHashMap(config);
        ATAutoLoadRewardVideoHelper.getInstance().showWithConfigMap(placementId, configMap, activity);
        promise.resolve(null);
    }

    /** 若 scenarioId 为 JSON 对象字符串则解析为 Map，否则返回 null */
    private static Map<String, Object> parseAutoLoadScenarioConfig(String scenarioId) {
        // Null and "" both mean a plain (empty) scenario name rather than a config.
        if (TextUtils.isEmpty(scenarioId)) {
            return null;
        }
        String trimmed = scenarioId.trim();
        // Only text that starts with "{" after trimming is tried as JSON, so " [1]" or "s1" is
        // never parsed.
        if (!trimmed.startsWith("{")) {
            return null;
        }
        try {
            // A JSONException falls back to null, so a malformed config is treated as a scenario
            // name instead of failing the show call.
            return Utils.jsonStrToMap(trimmed);
        } catch (JSONException e) {
            return null;
        }
    }
}
