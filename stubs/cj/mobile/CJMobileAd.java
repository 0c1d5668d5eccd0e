// Stand-in for the CJ ad SDK's CJMobileAd (ad services are not rebuilt here): it keeps the privacy
// compliance switch and the android id it is handed.
package cj.mobile;

import android.content.Context;

public class CJMobileAd {
  private static boolean privacyCompliance;
  private static String androidId;

  public static void privacyCompliance(Context context, boolean compliance) {
    privacyCompliance = compliance;
  }

  public static void setAndroidId(Context context, String id) {
    androidId = id;
  }

  public static boolean isPrivacyCompliance() {
    return privacyCompliance;
  }

  public static String getAndroidId() {
    return androidId;
  }
}
