// Stand-in for the DJX SDK's drama home widget (content services are not rebuilt): a plain
// androidx Fragment with a title; it has no inner pages, so back is left to the host.
package com.bytedance.sdk.djx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class DJXWidget implements IDJXWidget {
  private final Page page = new Page();

  public static class Page extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
      TextView title = new TextView(inflater.getContext());
      title.setText("short drama");
      return title;
    }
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
    return false;
  }

  @Override
  public void backRefresh() {}

  @Override
  public void destroy() {}
}
