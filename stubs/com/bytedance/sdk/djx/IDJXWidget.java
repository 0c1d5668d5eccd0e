// Stand-in for the DJX SDK's IDJXWidget (content services are not rebuilt).
package com.bytedance.sdk.djx;

public interface IDJXWidget {
  /** An androidx Fragment. */
  Object getFragment();

  /** A framework Fragment, or null. */
  Object getFragment2();

  boolean canBackPress();

  void backRefresh();

  void destroy();
}
