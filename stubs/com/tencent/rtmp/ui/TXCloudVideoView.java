// Stand-in for LiteAV's TXCloudVideoView (the SDK ships only ARM native libraries): a plain
// FrameLayout that a pusher or player is pointed at; nothing is drawn into it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
  public TXCloudVideoView(Context context) {
    super(context);
  }
}
