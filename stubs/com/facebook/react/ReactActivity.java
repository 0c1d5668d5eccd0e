// React Native host stand-in. The real host needs JSI and Hermes native libraries; this one builds
// the context from the application's packages, creates their modules and view managers, is the
// current activity and forwards resume/pause/destroy to lifecycle listeners. Views are created
// through their managers as the JS renderer would.
package com.facebook.react;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ReactActivity extends AppCompatActivity {
  private ReactApplicationContext reactContext;
  private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
  private final Map<View, ViewManager> views = new LinkedHashMap<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    reactContext = new ReactApplicationContext(getApplicationContext());
    reactContext.setCurrentActivity(this);
    for (ReactPackage reactPackage :
        ((ReactApplication) getApplication()).getReactNativeHost().getPackages()) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        reactContext.registerNativeModule(module);
      }
      for (ViewManager manager : reactPackage.createViewManagers(reactContext)) {
        viewManagers.put(manager.getName(), manager);
      }
    }
    setContentView(new FrameLayout(this));
  }

  public ReactApplicationContext getReactApplicationContext() {
    return reactContext;
  }

  public Map<String, ViewManager> getViewManagers() {
    return viewManagers;
  }

  /** Creates a view through its manager, gives it the tag as id and applies the props. */
  @SuppressWarnings("unchecked")
  public View createView(String reactClass, int reactTag, ReadableMap props) {
    ViewManager manager = viewManagers.get(reactClass);
    if (manager == null) {
      throw new IllegalArgumentException("No view manager named " + reactClass);
    }
    View view = manager.createView(new ThemedReactContext(reactContext, this));
    view.setId(reactTag);
    views.put(view, manager);
    manager.updateProperties(view, props);
    return view;
  }

  @SuppressWarnings("unchecked")
  public void dropView(View view) {
    ViewManager manager = views.remove(view);
    if (manager != null) {
      manager.onDropViewInstance(view);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    reactContext.setCurrentActivity(this);
    reactContext.onHostResume();
  }

  @Override
  protected void onPause() {
    reactContext.onHostPause();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    reactContext.onHostDestroy();
    reactContext.destroy();
    super.onDestroy();
  }
}
