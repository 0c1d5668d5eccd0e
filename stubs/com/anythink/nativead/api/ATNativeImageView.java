// Stand-in for the TopOn/AnyThink mediation SDK's image view (ad services are not rebuilt here): it
// keeps the image URL it is given and fetches nothing.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
  private String imageUrl;

  public ATNativeImageView(Context context) {
    super(context);
  }

  public void setImage(String url) {
    imageUrl = url;
  }

  public String getImageUrl() {
    return imageUrl;
  }
}
