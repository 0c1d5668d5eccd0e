// Stand-in for the DP SDK's IDPWidget (content services are not rebuilt).
package com.bytedance.sdk.dp;

public interface IDPWidget {
  /** An androidx Fragment. */
  Object getFragment();

  /** A framework Fragment, or null. */
  Object getFragment2();

  boolean canBackPress();

  void backRefresh();

  void destroy();
}
