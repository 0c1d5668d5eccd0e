// Stand-in for the DP SDK's internal HTTP adapter class (content services are not rebuilt): only
// its TLS protocol list, which CsjContentOutputRuntime rewrites in place before each start.
package com.bytedance.sdk.dp.proguard.bt;

public final class a {
  private static final String[] b = {"TLSv1", "TLSv1.1", "TLSv1.2"};

  private a() {}
}
