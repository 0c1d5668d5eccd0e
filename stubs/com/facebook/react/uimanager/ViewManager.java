// React Native host stand-in: creates native views for a JS component, sets their props through
// the @ReactProp setters, then runs the update transaction hook.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class ViewManager<T extends View> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public T createView(ThemedReactContext reactContext) {
    return createViewInstance(reactContext);
  }

  /** Applies each prop through its setter, then ends the transaction. */
  public void updateProperties(T view, ReadableMap props) {
    if (props != null) {
      HashMap<String, Object> values = props.toHashMap();
      for (Method method : getClass().getMethods()) {
        ReactProp prop = method.getAnnotation(ReactProp.class);
        if (prop != null && values.containsKey(prop.name())) {
          try {
            method.invoke(this, view, values.get(prop.name()));
          } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Prop " + prop.name() + " failed", e);
          }
        }
      }
    }
    onAfterUpdateTransaction(view);
  }

  protected void onAfterUpdateTransaction(T view) {}

  public void onDropViewInstance(T view) {}
}
