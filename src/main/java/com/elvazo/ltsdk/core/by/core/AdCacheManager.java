/*
 * Static helpers around the shared BYCache store, keyed by ad id. cacheAd wraps a model in a
 * CachedAd and stores it through putCachedAd only when the model's expireTime is positive.
 * getCachedAd returns that entry until expireTime seconds have passed since the request began.
 * removeCachedAd deletes an entry and, when deletion fails, overwrites it with an empty CachedAd
 * that getCachedAd treats as absent. Every method catches its own exceptions, so callers see null
 * or no effect instead.
 */
package com.elvazo.ltsdk.core.by.core;

import com.elvazo.ltsdk.core.by.basic.util.BYCache;
import com.elvazo.ltsdk.core.by.basic.util.BYCacheUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.model.AdRecordModel;
import com.elvazo.ltsdk.core.by.core.model.CachedAd;
import com.elvazo.ltsdk.core.by.util.SdkLog;

// 广告缓存管理
public class AdCacheManager {




    public static CachedAd getCachedAd(String adId) {
        CachedAd cachedAd = null;
        try {
            if (!BYStringUtil.isNotEmpty(adId)) return cachedAd;
            BYCache byCache = BYCacheUtil.byCache();
            if (byCache != null) {
                cachedAd = (CachedAd) byCache.getAsObject(adId);
                // The empty entry that a failed remove leaves in place counts as no ad.
                if (cachedAd != null && cachedAd.adModel == null) return null;
                if (cachedAd != null) {
                    // Age is measured from requestStartTime, not cachedAt, and truncated to whole
                    // seconds. With expireTime 30, an ad 30,999 ms old gives cost 30 and is still
                    // served, while one 31,000 ms old gives 31 and returns null.
                    long timeCost = (System.currentTimeMillis() - cachedAd.requestStartTime) / 1000;
                    int expireTime = cachedAd.adModel.expireTime;
                    boolean isExpired = timeCost > expireTime;
                    SdkLog.debug("【AdCacheManager】 [adID = " + adId + "]" + "[getCachedAd] " + ("isExpired = " + isExpired + " , cost = " + timeCost + " , expireTime = " + expireTime));

                    if (isExpired) return null;
                } else {
                    SdkLog.debug("【AdCacheManager】 [adID = "+adId+"][getCachedAd] null");
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedAd;
    }



    public static void cacheAd(String adId, AdModel adModel, String sourceName, long requestStartTime) {
        try {
            if (adModel == null) {
                SdkLog.debug("【AdCacheManager】 [adID = "+adId+"]" + "cacheAd skip, adModel null");

                return;
            }
            if (adModel.expireTime > 0) {


                CachedAd cachedAd = new CachedAd();
                cachedAd.adModel = adModel;
                cachedAd.source = sourceName;
                // cachedAt is not read by the expiry check in getCachedAd, which uses
                // requestStartTime.
                cachedAd.cachedAt = System.currentTimeMillis();
                cachedAd.requestStartTime = requestStartTime;
                putCachedAd(adId, cachedAd);
            } else {
                SdkLog.debug("【AdCacheManager】 [adID = "+adId+"]" + "cacheAd skip, expireTime = " + adModel.expireTime);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public static void putCachedAd(String adId, CachedAd cachedAd) {
        try {
            BYCache byCache = BYCacheUtil.byCache();
            if (byCache != null && cachedAd != null && cachedAd.adModel != null && cachedAd.adModel.expireTime > 0) {
                int expireTime = cachedAd.adModel.expireTime;
                SdkLog.debug("【AdCacheManager】 [adID = "+adId+"]" + "cacheAd start, expireTime = " + expireTime + " , reqid: [" + cachedAd.adModel.reqId + "] ");

                // The model's expireTime is also passed as the store's own lifetime for the entry,
                // so the store and getCachedAd apply the same figure.
                byCache.put(adId, cachedAd, expireTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public static void removeCachedAd(String adId, AdRecordModel adRecordModel) {
        try {
            SdkLog.debug("【AdCacheManager】 " + " removeCacheAd " + " start. " + (", recordModel.reqid: [" + (adRecordModel == null ? "" : adRecordModel.reqId) + "] "));

            BYCache byCache = BYCacheUtil.byCache();

            if (byCache != null) {
                boolean removed = byCache.remove(adId);
                if (adRecordModel != null) {
                    // removeResult codes are 1 when the store removed the entry, 0 when removal
                    // failed, and 2 when no store was available.
                    if (removed) adRecordModel.removeResult = 1;
                    else adRecordModel.removeResult = 0;
                }
                SdkLog.debug("【AdCacheManager】 [adID = "+adId+"]" + "removeCacheAd , removed :" + removed);
                // 删除失败时用空对象覆盖原缓存
                if (!removed) byCache.put(adId, new CachedAd(), 60 * 30);
            } else if (adRecordModel != null) {
                adRecordModel.removeResult = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






}
