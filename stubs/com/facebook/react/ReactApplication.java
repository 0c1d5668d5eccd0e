// React Native host stand-in: the application that owns the host and its packages.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
