// Stand-in for the TopOn/AnyThink mediation SDK's CustomSplashAdapter. internalShow is what the
// mediation host calls: it sets the adapter's event listener, then shows into the container.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomSplashAdapter extends ATBaseAdAdapter {
  protected CustomSplashEventListener mImpressionListener;
  /** Why the splash ended, read by the host after dismiss. */
  protected int mDismissType;

  public abstract void show(Activity activity, ViewGroup container);

  public final void internalShow(Activity activity, ViewGroup container, CustomSplashEventListener listener) {
    mImpressionListener = listener;
    show(activity, container);
  }

  public int getDismissType() {
    return mDismissType;
  }
}
