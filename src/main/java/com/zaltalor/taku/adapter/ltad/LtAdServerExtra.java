/*
 * Turns a mediation server-extra map into an app id and slot id pair. Values are read as trimmed
 * strings, and slot_id falls back to unit_id. Any value that is still empty falls back to the
 * defaults held by LtmbInitManager, so the result depends on whatever setDefaults stored before
 * the call.
 */
package com.zaltalor.taku.adapter.ltad;

import android.text.TextUtils;

import java.util.Map;

public final class LtAdServerExtra {

    public final String appId;
    public final String slotId;

    private LtAdServerExtra(String appId, String slotId) {
        this.appId = appId;
        this.slotId = slotId;
    }

    public static LtAdServerExtra from(Map<String, Object> serverExtra) {
        String appId = stringOf(serverExtra, "app_id");
        String slotId = stringOf(serverExtra, "slot_id");
        if (TextUtils.isEmpty(slotId)) {
            slotId = stringOf(serverExtra, "unit_id");
        }
        LtmbInitManager manager = LtmbInitManager.getInstance();
        if (TextUtils.isEmpty(appId)) {
            appId = manager.getDefaultAppId();
        }
        if (TextUtils.isEmpty(slotId)) {
            slotId = manager.getDefaultSlotId();
        }
        return new LtAdServerExtra(appId, slotId);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(slotId);
    }

    private static String stringOf(Map<String, Object> map, String key) {
        if (map == null || key == null) {
            return "";
        }
        Object value = map.get(key);
        // Any non-null value is stringified, so a numeric id such as 12345 becomes "12345". A
        // missing key or a null map gives the empty string rather than null, which lets the
        // TextUtils.isEmpty fallbacks treat both cases the same way.
        return value == null ? "" : String.valueOf(value).trim();
    }
}
