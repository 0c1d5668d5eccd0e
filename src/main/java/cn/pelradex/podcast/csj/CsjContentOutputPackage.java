/*
 * Hands React Native one CsjContentOutputModule per call, built on the React context of that call.
 */
package cn.pelradex.podcast.csj;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the CsjContentOutput native module; it has no view managers.
 */
public final class CsjContentOutputPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // singletonList gives an immutable list of exactly one module.
    return Collections.singletonList(new CsjContentOutputModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
