// React Native host stand-in: a JS module that native code calls into.
package com.facebook.react.bridge;

public interface JavaScriptModule {}
