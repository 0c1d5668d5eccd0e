/*
 * Abstract base for ad loaders built on AdBase. Both constructors install loadCallback, which on
 * completion hands the base's next field to the subclass's onAdModelReady; the result argument
 * itself is not read. loadAD starts with retryLoad(0), which reports event type 1 with that
 * subtype. onFailed sets failed, finishes loading, then notifies listeners.
 */
package com.elvazo.ltsdk.core.by.core;

import android.app.Activity;
import android.content.Context;

import com.elvazo.ltsdk.core.by.basic.itf.BYAbsCallBack;
import com.elvazo.ltsdk.core.by.core.config.AdConfig;
import com.elvazo.ltsdk.core.by.core.model.AdLoadResult;
import com.elvazo.ltsdk.core.by.core.model.AdModel;

public abstract class AbsAdLoader extends AdBase {

    protected AdConfig adConfig;

    private void initCallback() {
        loadCallback = new BYAbsCallBack<AdLoadResult>() {
            @Override
            public void invoke(AdLoadResult adLoadResult) {// 请求完成后的回调
                onAdModelReady(next);
            }
        };
    }



    protected AbsAdLoader(Activity activity, String adId) {
        super(activity,adId);
        initCallback();
    }
    protected AbsAdLoader(Context context,String adId){
        super(context,adId);
        initCallback();
    }




    protected void retryLoad(int subtype){
        reportLoad(subtype);
    }




    protected abstract void onAdModelReady(AdModel adModel);


    protected void reportLoad(int subtype) {
        reportEvent(1, subtype);

    }





    @Override
    public void onFailed(String error) {
        this.failed = true;
        finishLoad();
        notifyFailed(error);
    }

    public void loadAD() {
        retryLoad(0);
    }



}
