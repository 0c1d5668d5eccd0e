// React Native host stand-in: the context of one React instance. JS modules that native code calls
// (the device event emitter) are answered here: each emitted event is kept and printed.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
  /** An event that native code sent to JS. */
  public static final class EmittedEvent {
    public final String name;
    public final Object data;

    EmittedEvent(String name, Object data) {
      this.name = name;
      this.data = data;
    }
  }

  public ReactContext(Context base) {
    super(base);
  }

  public Activity getCurrentActivity() {
    return null;
  }

  public boolean hasActiveReactInstance() {
    return false;
  }

  public void addLifecycleEventListener(LifecycleEventListener listener) {}

  public void removeLifecycleEventListener(LifecycleEventListener listener) {}

  public NativeModule getNativeModule(String moduleName) {
    return null;
  }

  public List<EmittedEvent> getEmittedEvents() {
    return Collections.emptyList();
  }

  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return (T) Proxy.newProxyInstance(
        jsInterface.getClassLoader(),
        new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          if ("emit".equals(method.getName())) {
            getEmittedEvents().add(new EmittedEvent((String) args[0], args[1]));
            System.out.println("[event] " + args[0] + " " + args[1]);
          }
          return null;
        });
  }

  static List<EmittedEvent> newEventList() {
    return new CopyOnWriteArrayList<>(new ArrayList<>());
  }
}
