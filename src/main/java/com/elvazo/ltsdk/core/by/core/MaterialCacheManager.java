/*
 * Prepares an ad's image or video material before display and reports a numeric status through the
 * result callback and AdStatReporter. startCacheMaterial tries, in order, the preload proxy (1),
 * the material proxy (2) and an existing Glide cache file (5). Otherwise it downloads through the
 * proxy with a progress listener (3 on completion, 13 on failure), or, when the proxy returns the
 * URL unchanged, fetches directly on a pool thread (11 or 12). Each reporting path sets cacheDone,
 * which checkShow polls so that display waits for the material or for maxWaitMs. The flags are
 * written from pool-thread and listener callbacks.
 */
package com.elvazo.ltsdk.core.by.core;

import android.content.Context;

import com.elvazo.ltsdk.core.by.basic.itf.BYAbsCallBack;
import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYThreadPoolUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYThreadUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYUtil;
import com.elvazo.ltsdk.core.by.basic.widget.BYScheduleTimer;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.util.AdModelUtil;
import com.elvazo.ltsdk.core.by.util.CacheFileUtil;
import com.elvazo.ltsdk.core.by.util.IntParser;
import com.elvazo.ltsdk.core.by.util.SdkLog;

import java.io.File;
import java.util.List;

public class MaterialCacheManager {

    Context context = BYUtil.getCtx();
    /**
     * Volatile because it is set from pool-thread and listener callbacks and read by the checkShow
     * timer.
     */
    volatile boolean cacheDone = false; //资源是否缓存完成
    /**
     * Once a wait has timed out, later checkShow calls show immediately without waiting again.
     */
    boolean cacheTimedOut = false;
    public boolean cacheInProgress = false;
    private long pollIntervalMs = 30;
    /**
     * Upper bound of the checkShow wait. The constructor replaces it with the task's material
     * cache timeout when that parses to a positive value.
     */
    private long maxWaitMs = 1500;

    private int imagePos = 0;


    AdModel adModel;
    private final AdTask task;
    BYAbsCallBack<Integer> callback;
    com.elvazo.ltsdk.core.by.thirdParty.videocache.f proxyCache;

    public MaterialCacheManager(AdTask adTask, AdModel adModel, BYAbsCallBack<Integer> resultCallback) {
        task = adTask;
        this.adModel = adModel;
        callback = resultCallback;


        if (adTask != null) {
            try {
                int timeoutMs = IntParser.parse(adTask.getMaterialCacheTimeout());
                if (timeoutMs > 0) maxWaitMs = timeoutMs;
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }
    }

    /**
     * The fetch blocks, so it runs on the shared pool. Status starts at 11 and becomes 12 if
     * anything throws. With callbackSet false the result is discarded: cacheDone stays unchanged
     * and nothing is reported, as for the video proxyUrl side load.
     */
    private void cacheImageByGlide(final String originalUrl, final boolean callbackSet) {
        try {
            BYThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    int statusCode = 11;
                    try {
                        long startTS = System.currentTimeMillis();
                        File file = (File) com.elvazo.ltsdk.core.by.thirdParty.glide.c.f(context).a(originalUrl).a(1000, 1000).get();
                        long timeCost = (System.currentTimeMillis() - startTS);
                        SdkLog.debug("[cacheImageByGlide] " + "downloadByGlide " + (" cost: " + timeCost + " ， filePath = " + file.getPath()));

                        SdkLog.info("[cacheImageByGlide] " + "素材准备完毕" + "  耗时: " +  timeCost);


                    } catch (Throwable t) {
                        statusCode = 12;
                        t.printStackTrace();
                    }
                    if (callbackSet) {
                        cacheDone = true;
                        if (callback != null) callback.invoke(Integer.valueOf(statusCode));
                        AdStatReporter.reportCacheResult(task, statusCode);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the failure codes 12 (direct fetch threw) and 13 (preCache returned 0) count as
     * unsuccessful; 1, 2, 3, 5 and 11 all pass.
     */
    public static boolean isCacheSuccess(int statusCode) {
        return statusCode != 12 && statusCode != 13;

    }

    /**
     * True only for material found before any download: 1 from the preload proxy and 2 from the
     * material proxy. The Glide cache hit 5 is not included.
     */
    public static boolean isCachedResult(int statusCode) {
        return statusCode == 1 || statusCode == 2;
    }

    /**
     * Callbacks that arrive after this find callback null and skip the result callback, though
     * AdStatReporter is still called.
     */
    public void release() {
        try {
            adModel = null;
            callback = null;
            if (proxyCache != null) {
                proxyCache.a();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // imagePos表示多张轮播图中要获取第几个图片地址
    public void setImagePos(int imagePos) {
        if (imagePos < 0) return;
        // Must be set before startCacheMaterial, which reads imageUrls at this index for non-video
        // ads.
        this.imagePos = imagePos;
    }

    // 素材缓存检测
    public void checkShow(final BYBaseCallBack callback) {

        try {
            boolean isVideo = AdModelUtil.isVideo(adModel);// 是否是视频资源
            // Waiting is skipped when caching is not required, is already done, the material is
            // video, or an earlier wait timed out. In this case -1 is reported as the wait time.
            if(!adModel.cacheRequired || cacheDone || isVideo || cacheTimedOut) {
		        AdStatReporter.reportCacheWait(task, -1L);
		        BYThreadUtil.switchMainThread(new BYBaseCallBack() {
		            @Override
		            public void call() {
		                callback.call();
		            }
		        });
            }else{
                SdkLog.log("[MaterialCacheManger ][checkShow] " + (" 素材缓存仍未完成，等待中"));

                final long startTS = System.currentTimeMillis();

                // On each tick, every pollIntervalMs (30 ms), the elapsed wait is reported. With
                // the default maxWaitMs of 1500, a cache that never finishes ends the wait on the
                // first tick at or past 1500 ms, about 50 ticks in, and the ad is shown anyway.
                BYScheduleTimer waitTimer = new BYScheduleTimer(pollIntervalMs, new BYAbsCallBack<BYScheduleTimer>() {
                    @Override
                    public void invoke(final BYScheduleTimer timer) {
                        SdkLog.debug("[MaterialCacheManger ][checkShow]  cacheWait running");

                        long cost = (System.currentTimeMillis() - startTS);
                        AdStatReporter.reportCacheWait(task, cost);
                        if (cacheDone) {
                            SdkLog.log("[MaterialCacheManger ][checkShow] " + (" 素材缓存完成，准备展示"));
                            try {
                                timer.cancel();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                                @Override
                                public void call() {
                                    callback.call();
                                }
                            });
                        } else if (cost >= maxWaitMs) {
                            SdkLog.debug("[MaterialCacheManger ][checkShow] " + " cacheWait timeout ;cost :" + cost);
                            cacheTimedOut = true;
                            try {
                                timer.cancel();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                                @Override
                                public void call() {
                                    callback.call();
                                }
                            });
                        }
                    }
                });
                waitTimer.start();
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }





    // 开始缓存
    public void startCacheMaterial() {
        try {
            String originalUrl = null;
            boolean isVideo = AdModelUtil.isVideo(adModel);
            com.elvazo.ltsdk.core.by.thirdParty.videocache.f preloadProxy = CacheFileUtil.getPreloadProxy(context);
            // For video, imagePos is ignored. A non-empty proxyUrl is also fetched directly with
            // callbackSet false, so its outcome never reaches the callback.
            if (isVideo) {// 视频
                proxyCache = CacheFileUtil.getVideoProxy(context);
                originalUrl = adModel.originalUrl;

                String proxyUrl = adModel.proxyUrl;
                if (BYStringUtil.isNotEmpty(proxyUrl)) cacheImageByGlide(proxyUrl, false);
            } else {// 非视频
                proxyCache = CacheFileUtil.getImageProxy(context);
                List<String> imageUrls = adModel.imageUrls;
                originalUrl = imageUrls.get(imagePos);
            }


            SdkLog.debug("[MaterialCacheManger ][startCacheMaterial] " + ("imagePos = " + imagePos + ", " + "startCacheMaterial---originalUrl : " + originalUrl));

            // Each early hit sets cacheDone and reports its code synchronously on the calling
            // thread before returning.
            if (preloadProxy.b(originalUrl)) {
                SdkLog.info("[MaterialCacheManger ][startCacheMaterial] " + ("预缓存过得资源"));

                cacheDone = true;
                if (callback != null) callback.invoke(1);
                AdStatReporter.reportCacheResult(task, 1);
                return;
            }

            if (proxyCache.b(originalUrl)) {
                SdkLog.info("[MaterialCacheManger ][startCacheMaterial] " + ("素材缓存过得资源"));
                cacheDone = true;
                if (callback != null) callback.invoke(2);
                AdStatReporter.reportCacheResult(task, 2);
                return;
            }

            // getGlideCacheFile is given a null first argument. A non-empty result is taken as an
            // existing cached file and reported as 5.
            String glideCacheFile = CacheFileUtil.getGlideCacheFile(null, originalUrl);

            SdkLog.debug("[MaterialCacheManger ][startCacheMaterial] " + ("  尝试glide缓存中读取 glideCacheFile = " + glideCacheFile));

            if (BYStringUtil.isNotEmpty(glideCacheFile)) {
                SdkLog.info("[MaterialCacheManger ][startCacheMaterial] " + ("  glide 缓存过得资源"));

                cacheDone = true;
                if (callback != null) callback.invoke(5);
                AdStatReporter.reportCacheResult(task, 5);
                return;
            }

            boolean proxyFailed = false;
            // A proxy URL equal to the original is treated as proxy failure, and the material is
            // fetched directly with its result reported as 11 or 12.
            if (BYStringUtil.isEqual(proxyCache.a(originalUrl), originalUrl)) {
                SdkLog.info("[MaterialCacheManger ][startCacheMaterial] " + ("素材代理失败，尝试直接下载"));
                proxyFailed = true;
            }
            if (proxyFailed) {
                cacheImageByGlide(originalUrl, true);
                return;
            }


            final long startTS = System.currentTimeMillis();
            // Final copy so that the anonymous preCache callback can use the URL.
            final String originalUrlBack = originalUrl;

            // 缓存进度监听
            final com.elvazo.ltsdk.core.by.thirdParty.videocache.b proxyListener = new com.elvazo.ltsdk.core.by.thirdParty.videocache.b() {
	            @Override
	            public void a(File file, String url, int percent) {
	                try {
	                    cacheInProgress = true;

                    // Progress below 100 only marks cacheInProgress. At 100, status 3 is reported
                    // and the listener is handed back to proxyCache.b for this url.
                    if(percent == 100) {// 百分百的时候说明缓存完成了
                        cacheDone = true;
                        cacheInProgress = false;
                        if (callback != null) callback.invoke(3);
                        AdStatReporter.reportCacheResult(task, 3);

                        // Looked up after completion only for the log line.
                        String cachedPath = proxyCache.a(url);

                        long timeCost = System.currentTimeMillis() - startTS;

                        SdkLog.debug("资源 " + url + (" 素材缓存完成，耗时：" + timeCost + "ms， " + "本地地址：" + cachedPath));

		                    SdkLog.info("[MaterialCacheManger ][startCacheMaterial] " + ("素材缓存完成"));
		                    proxyCache.b(this, url);
		                }

                }catch(Throwable t){
                  t.printStackTrace();
                }

		        }
            };


	        // The listener is registered before preCache starts the download. The flag is set
	        // first, so a download that ends at once leaves it cleared.
	        cacheInProgress = true;
	        proxyCache.a(proxyListener,originalUrl);


            SdkLog.info("[MaterialCacheManger ][startCacheMaterial] " + ("开始素材缓存"));


		    // Only code 0 is handled here, as failure 13; any other code leaves the outcome to the
		    // progress listener.
		    CacheFileUtil.preCache(proxyCache, originalUrl, new BYAbsCallBack<Integer>() {
	            @Override
	            public void invoke(Integer code) {
                    if(code == 0){
	                    cacheInProgress = false;
	                    cacheDone = true;
	                    if(callback != null) callback.invoke(13);
	                    AdStatReporter.reportCacheResult(task,13);
	                    SdkLog.info("[MaterialCacheManger ][startCacheMaterial] " + ("素材缓存失败"));
	                    proxyCache.b(proxyListener,originalUrlBack);
	                }

	            }
	        });


            SdkLog.info("[MaterialCacheManger ][startCacheMaterial] " + ("素材缓存执行--end"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
