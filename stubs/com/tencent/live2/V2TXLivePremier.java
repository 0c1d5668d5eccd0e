// Stand-in for LiteAV's V2TXLivePremier (no licence server here): it keeps the licence it is set.
package com.tencent.live2;

import android.content.Context;

public class V2TXLivePremier {
  private static String licenceUrl;
  private static String licenceKey;

  public static void setLicence(Context context, String url, String key) {
    licenceUrl = url;
    licenceKey = key;
  }

  public static String getLicenceUrl() {
    return licenceUrl;
  }

  public static String getLicenceKey() {
    return licenceKey;
  }
}
