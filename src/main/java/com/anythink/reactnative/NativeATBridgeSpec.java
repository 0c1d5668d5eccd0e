/*
 * Defines the JavaScript-facing contract of the bridge module as abstract methods, which a
 * concrete subclass implements. Methods taking a Promise answer asynchronously by settling it.
 * Those marked isBlockingSynchronousMethod return a value straight to the JavaScript caller, and
 * the rest return nothing. Parameters use bridge types: String, boolean, double for every
 * JavaScript number, ReadableMap for objects and ReadableArray for arrays.
 */
package com.anythink.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeATBridgeSpec extends ReactContextBaseJavaModule implements TurboModule {
    /**
     * JavaScript looks the module up by this string, and ATReactNativePackage uses it both in
     * getModule and as its module-info key, so all three must agree.
     */
    public static final String NAME = "ATReactNativeBridge";

    public NativeATBridgeSpec(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Reports NAME as the registered module name, keeping it equal to the key ATReactNativePackage
     * registers.
     */
    @Override
    @Nonnull
    public String getName() {
        return NAME;
    }

    /**
     * Takes no arguments and returns nothing, so JavaScript gets no signal of when or whether the
     * call finished.
     */
    @ReactMethod
    public abstract void start();

    @ReactMethod
    public abstract void integrationChecking();

    @ReactMethod
    public abstract void setLogEnabled(boolean enable);

    /**
     * The Promise comes last, which is what makes React Native expose the method as
     * promise-returning. The implementation must resolve or reject it once, or the JavaScript
     * await never finishes.
     */
    @ReactMethod
    public abstract void getSplashValidAds(String placementId, Promise promise);

    @ReactMethod
    public abstract void isCnSDK(Promise promise);

    @ReactMethod
    public abstract void checkSplashLoadStatus(String placementId, Promise promise);

    /**
     * The ReadableMap arrives as an untyped JavaScript object, so implementations must check each
     * key's presence and type before reading it.
     */
    @ReactMethod
    public abstract void loadSplash(String placementId, ReadableMap readableMap);

    /**
     * Runs synchronously while the JavaScript caller waits and returns its string directly, so the
     * body must be quick.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract String getSDKVersionName();

    /**
     * React Native's NativeEventEmitter calls addListener and removeListeners on the module; the
     * count arrives as a double because every JavaScript number does.
     */
    @ReactMethod
    public abstract void removeListeners(double count);

    /**
     * This signature fixes no element type for the ReadableArray, so implementations must check
     * each entry.
     */
    @ReactMethod
    public abstract void deniedUploadDeviceInfo(ReadableArray readableArray);

    @ReactMethod
    public abstract void setChannelStr(String channel);

    @ReactMethod
    public abstract void setLocalStrategyAssetPath(String path);

    @ReactMethod
    public abstract void setSharedPlacementConfig(ReadableMap readableMap);

    /**
     * double for the same reason as removeListeners; an implementation needing an int must convert
     * it, for example 2.0 becomes 2.
     */
    @ReactMethod
    public abstract void setChannelSource(double source);

    @ReactMethod
    public abstract void setLocation(ReadableMap readableMap);

    @ReactMethod
    public abstract void removeFilters();

    @ReactMethod
    public abstract void putFilter(String placementId, ReadableMap readableMap);

    /**
     * Part of the event-emitter pair with removeListeners; both must exist for JavaScript to
     * subscribe to this module's events.
     */
    @ReactMethod
    public abstract void addListener(String eventName);

    @ReactMethod
    public abstract void setSplashTKExtra(String placementId, ReadableMap readableMap);

    /**
     * Show calls take a scenario string before the Promise; the Promise, not a return value, tells
     * JavaScript the outcome.
     */
    @ReactMethod
    public abstract void showAutoLoadRewardedVideo(String placementId, String scenario, Promise promise);

    @ReactMethod
    public abstract void removeFilterWithPlacementId(String placementId);

    @ReactMethod
    public abstract void setBannerTKExtra(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void interstitialReady(String placementId, Promise promise);

    @ReactMethod
    public abstract void removeAutoLoadInterstitial(String placementId);

    /**
     * Synchronous like getSDKVersionName, so JavaScript gets a boolean without awaiting, unlike
     * rewardedVideoReady, which settles a Promise.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract boolean autoLoadRewardedVideoReady(String placementId);

    @ReactMethod
    public abstract void entryBannerScenario(String placementId, String scenario, ReadableMap readableMap);

    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract boolean autoLoadInterstitialReady(String placementId);

    @ReactMethod
    public abstract void showDebuggerUI(String key);

    @ReactMethod
    public abstract void setSplashLocalExtra(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void getArea(Promise promise);

    @ReactMethod
    public abstract void loadRewardedVideo(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void getInterstitialValidAds(String placementId, Promise promise);

    @ReactMethod
    public abstract void showInterstitial(String placementId, String scenario, Promise promise);

    @ReactMethod
    public abstract void getNativeAdMaterial(String placementId, String nativeAdKey, Promise promise);

    @ReactMethod
    public abstract void entryNativeScenario(String placementId, String scenario, ReadableMap readableMap);

    @ReactMethod
    public abstract void checkNativeLoadStatus(String placementId, Promise promise);

    @ReactMethod
    public abstract void setInterstitialLocalExtra(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void setInterstitialTKExtra(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void addAutoLoadInterstitial(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void setFilterAdSourceIdList(String placementId, ReadableArray readableArray);

    @ReactMethod
    public abstract void loadNativeAd(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void isNetworkLogDebug(Promise promise);

    @ReactMethod
    public abstract void rewardedVideoReady(String placementId, Promise promise);

    @ReactMethod
    public abstract void showSplashWithConfig(String placementId, ReadableMap readableMap, Promise promise);

    @ReactMethod
    public abstract void getNativeAd(String placementId, Promise promise);

    @ReactMethod
    public abstract void setBannerShowConfig(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void removeAutoLoadRewardedVideo(String placementId);

    @ReactMethod
    public abstract void setRewardedVideoTKExtra(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void showGDPRConsentDialog(String key);

    @ReactMethod
    public abstract void addAutoLoadRewardedVideo(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void setCustomDataDic(ReadableMap readableMap);

    @ReactMethod
    public abstract void checkBannerLoadStatus(String placementId, Promise promise);

    /**
     * The numeric id arrives as a double alongside a ReadableArray; JavaScript passes it as a
     * plain number.
     */
    @ReactMethod
    public abstract void setRiskFilterNetworkFirmIdList(double networkFirmId, ReadableArray readableArray);

    @ReactMethod
    public abstract void initAnyThinkSDK(String appId, String appKey);

    @ReactMethod
    public abstract void loadBannerAd(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void loadInterstitial(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void setNativeLocalExtra(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void getGDPRLevel(Promise promise);

    @ReactMethod
    public abstract void setPlacementCustomData(String placementId, ReadableMap readableMap);

    /**
     * Another JavaScript number received as a double; implementations convert it to whatever
     * integer form they need.
     */
    @ReactMethod
    public abstract void setPersonalizedAdStatus(double status);

    @ReactMethod
    public abstract void showRewardedVideo(String placementId, String scenario, Promise promise);

    /**
     * The WithConfig variants replace the scenario string of showRewardedVideo with a ReadableMap
     * and still settle a Promise.
     */
    @ReactMethod
    public abstract void showRewardedVideoWithConfig(String placementId, ReadableMap readableMap, Promise promise);

    @ReactMethod
    public abstract void setDeviceInformationData(ReadableMap readableMap);

    @ReactMethod
    public abstract void setForbidNetworkFirmIdList(ReadableArray readableArray);

    @ReactMethod
    public abstract void entryInterstitialScenario(String placementId, String scenario, ReadableMap readableMap);

    @ReactMethod
    public abstract void checkInterstitialLoadStatus(String placementId, Promise promise);

    @ReactMethod
    public abstract void setNativeTKExtra(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void setAllowedShowNetworkFirmIdList(String placementId, ReadableArray readableArray);

    @ReactMethod
    public abstract void checkRewardedVideoLoadStatus(String placementId, Promise promise);

    @ReactMethod
    public abstract void nativeAdOnPause(String placementId, String nativeAdKey);

    @ReactMethod
    public abstract void getBannerValidAds(String placementId, Promise promise);

    @ReactMethod
    public abstract void isEUTraffic(Promise promise);

    @ReactMethod
    public abstract void getRewardedVideoValidAds(String placementId, Promise promise);

    @ReactMethod
    public abstract void showAutoLoadRewardedVideoWithConfig(String placementId, ReadableMap readableMap, Promise promise);

    @ReactMethod
    public abstract void showAutoLoadInterstitial(String placementId, String scenario, Promise promise);

    /**
     * Level arrives as a double, like setPersonalizedAdStatus.
     */
    @ReactMethod
    public abstract void setDataConsentSet(double level);

    @ReactMethod
    public abstract void setAdSourcePrivacyPolicy(String policy);

    @ReactMethod
    public abstract void showAutoLoadInterstitialWithConfig(String placementId, ReadableMap readableMap, Promise promise);

    @ReactMethod
    public abstract void showGdprAuth();

    @ReactMethod
    public abstract void prepareNativeAd(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void entryRewardedVideoScenario(String placementId, String scenario, ReadableMap readableMap);

    @ReactMethod
    public abstract void nativeAdOnResume(String placementId, String nativeAdKey);

    @ReactMethod
    public abstract void showInterstitialWithConfig(String placementId, ReadableMap readableMap, Promise promise);

    @ReactMethod
    public abstract void showSplash(String placementId, String scenario, Promise promise);

    @ReactMethod
    public abstract void setForbidShowNetworkFirmIdList(String placementId, ReadableArray readableArray);

    @ReactMethod
    public abstract void splashReady(String placementId, Promise promise);

    @ReactMethod
    public abstract void checkIsEuTraffic(Promise promise);

    /**
     * Keyed by placement id alone, unlike destroyNativeAd, which also needs nativeAdKey to pick
     * the ad.
     */
    @ReactMethod
    public abstract void destroyBanner(String placementId);

    @ReactMethod
    public abstract void showGDPRConsentSecondDialog(String key);

    @ReactMethod
    public abstract void entrySplashScenario(String placementId, String scenario, ReadableMap readableMap);

    @ReactMethod
    public abstract void setNativeShowConfig(String placementId, ReadableMap readableMap);

    @ReactMethod
    public abstract void destroyNativeAd(String placementId, String nativeAdKey);

    @ReactMethod
    public abstract void setFilterNetworkFirmIdList(String placementId, ReadableArray readableArray);

    @ReactMethod
    public abstract void getNativeValidAds(String placementId, Promise promise);

    @ReactMethod
    public abstract void setRewardedVideoLocalExtra(String placementId, ReadableMap readableMap);

    /**
     * Placement setters take the placement id first and a ReadableMap, and return nothing, so
     * JavaScript cannot confirm the value was applied.
     */
    @ReactMethod
    public abstract void setBannerLocalExtra(String placementId, ReadableMap readableMap);

}
