// Stand-in for the TopOn/AnyThink mediation SDK's CustomRewardVideoAdapter. internalShow is what the
// mediation host calls: it sets the adapter's event listener, then shows in the activity.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {
  protected CustomRewardedVideoEventListener mImpressionListener;

  public abstract void show(Activity activity);

  public final void internalShow(Activity activity, CustomRewardedVideoEventListener listener) {
    mImpressionListener = listener;
    show(activity);
  }
}
