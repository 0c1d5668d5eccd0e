// React Native host stand-in: the application-wide React context that modules are built with.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ReactContext {
  private final Map<String, NativeModule> modules = new LinkedHashMap<>();
  private final List<LifecycleEventListener> listeners = new CopyOnWriteArrayList<>();
  private final List<EmittedEvent> events = newEventList();
  private WeakReference<Activity> currentActivity = new WeakReference<>(null);
  /**
   * Only destroy clears this; React Native instead asks its running instance whether it is active.
   */
  private boolean active = true;

  public ReactApplicationContext(Context base) {
    super(base);
  }

  public void registerNativeModule(NativeModule module) {
    modules.put(module.getName(), module);
  }

  @Override
  public NativeModule getNativeModule(String moduleName) {
    return modules.get(moduleName);
  }

  public void setCurrentActivity(Activity activity) {
    currentActivity = new WeakReference<>(activity);
  }

  @Override
  public Activity getCurrentActivity() {
    return currentActivity.get();
  }

  @Override
  public boolean hasActiveReactInstance() {
    return active;
  }

  @Override
  public void addLifecycleEventListener(LifecycleEventListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeLifecycleEventListener(LifecycleEventListener listener) {
    listeners.remove(listener);
  }

  @Override
  public List<EmittedEvent> getEmittedEvents() {
    return events;
  }

  /**
   * React Native's onHostResume takes the activity and makes it current; this one only calls
   * listeners.
   */
  public void onHostResume() {
    for (LifecycleEventListener listener : listeners) {
      listener.onHostResume();
    }
  }

  public void onHostPause() {
    for (LifecycleEventListener listener : listeners) {
      listener.onHostPause();
    }
  }

  public void onHostDestroy() {
    for (LifecycleEventListener listener : listeners) {
      listener.onHostDestroy();
    }
  }

  /** Tears the instance down: every module is invalidated. */
  public void destroy() {
    active = false;
    for (NativeModule module : modules.values()) {
      module.invalidate();
    }
  }
}
