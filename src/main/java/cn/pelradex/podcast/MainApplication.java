/*
 * Application that owns the ReactNativeHost, whose package list brings in the TakuBridge,
 * CsjContentOutput and TencentLive packages. In onCreate, after super.onCreate, it starts Taku
 * with the app id and key read from string resources.
 */
package cn.pelradex.podcast;

import android.app.Application;

import cn.pelradex.podcast.csj.CsjContentOutputPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.zaltalor.taku.bootstrap.TakuBootstrap;
import com.zaltalor.taku.bridge.TakuBridgePackage;
import com.zaltalor.tencentlive.TencentLivePackage;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public List<ReactPackage> getPackages() {
            // A new list and new package objects are built on every call.
            List<ReactPackage> packages = new ArrayList<>();
            packages.add(new TakuBridgePackage());
            packages.add(new CsjContentOutputPackage());
            packages.add(new TencentLivePackage());
            return packages;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        TakuBootstrap.onApplicationCreate(this, getString(R.string.taku_app_id), getString(R.string.taku_app_key));
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }
}
