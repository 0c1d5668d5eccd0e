// Stand-in for the DP SDK's short video feed widget (content services are not rebuilt): a plain
// androidx Fragment showing the scene, with a comment label (opens an inner page that back closes)
// and, unless hidden, a close label. Its draw listener hears request, play, pause, comment, close.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DPWidget implements IDPWidget {
  private final DPWidgetDrawParams params;
  private final Page page = new Page();
  private boolean innerPageOpen;
  private boolean requested;

  DPWidget(DPWidgetDrawParams params) {
    this.params = params;
    page.widget = this;
  }

  public static class Page extends Fragment {
    DPWidget widget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
      LinearLayout root = new LinearLayout(inflater.getContext());
      root.setOrientation(LinearLayout.VERTICAL);
      TextView title = new TextView(inflater.getContext());
      title.setText("short video " + widget.params.scene + " " + widget.params.customCategory);
      root.addView(title);
      TextView comment = new TextView(inflater.getContext());
      comment.setText("comment");
      comment.setOnClickListener(v -> widget.openComments());
      root.addView(comment);
      if (!widget.params.hideClose) {
        TextView close = new TextView(inflater.getContext());
        close.setText("close");
        close.setOnClickListener(v -> {
          widget.listener().onDPClose();
          if (widget.params.closeListener != null) {
            widget.params.closeListener.onClick(v);
          }
        });
        root.addView(close);
      }
      return root;
    }

    @Override
    public void onResume() {
      super.onResume();
      if (widget.requested) {
        widget.listener().onDPVideoContinue(widget.item());
        return;
      }
      widget.request();
      widget.listener().onDPVideoPlay(widget.item());
    }

    @Override
    public void onPause() {
      super.onPause();
      widget.listener().onDPVideoPause(widget.item());
    }
  }

  private IDPDrawListener listener() {
    return params.listener;
  }

  private Map<String, Object> item() {
    Map<String, Object> map = new HashMap<>();
    map.put("scene", params.scene);
    map.put("category", params.customCategory);
    return map;
  }

  /**
   * Start and success fire back to back on the calling thread, with one item built from scene and
   * category, and no failure is ever reported, unlike the SDK, which loads its feed over the
   * network.
   */
  private void request() {
    requested = true;
    listener().onDPRequestStart(item());
    listener().onDPRequestSuccess(Collections.singletonList(item()));
  }

  private void openComments() {
    innerPageOpen = true;
    listener().onDPClickComment(item());
  }

  @Override
  public Object getFragment() {
    return page;
  }

  @Override
  public Object getFragment2() {
    return null;
  }

  @Override
  public boolean canBackPress() {
    return innerPageOpen;
  }

  @Override
  public void backRefresh() {
    innerPageOpen = false;
    request();
  }

  @Override
  public void destroy() {
    page.widget = null;
  }
}
