// Stand-in for the TopOn/AnyThink mediation SDK's ATInitMediation: the init manager type an adapter returns.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATInitMediation {
  public abstract void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback);

  public abstract String getNetworkName();

  public abstract String getNetworkVersion();

  /** The value as a string, "" when the map or the value is missing. */
  public static String getStringFromMap(Map<String, Object> map, String key) {
    Object value = map == null ? null : map.get(key);
    return value == null ? "" : value.toString();
  }
}
