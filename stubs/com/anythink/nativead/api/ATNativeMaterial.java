// Stand-in for the TopOn/AnyThink mediation SDK's native ad material (ad services are not rebuilt
// here): the caller (an example, a test) fills the fields; the getters hand them out.
package com.anythink.nativead.api;

import android.graphics.Bitmap;
import android.view.View;

import com.anythink.core.api.ATAdAppInfo;

import java.util.List;

public class ATNativeMaterial {
  public String title;
  public String descriptionText;
  public String callToActionText;
  public String advertiserName;
  public String adFrom;
  public String iconImageUrl;
  public String mainImageUrl;
  public String adChoiceIconUrl;
  public String domain;
  public String warning;
  public String adType = "1";
  public View adIconView;
  public View mediaView;
  public View adLogoView;
  public Bitmap adLogo;
  public int videoWidth;
  public int videoHeight;
  public double videoDuration;
  public int mainImageWidth;
  public int mainImageHeight;
  public Double starRating;
  public ATAdAppInfo adAppInfo;
  public int nativeAdInteractionType;
  public int nativeType;
  public int downloadProgress;
  public int downloadStatus;
  public List<String> imageUrlList;

  public String getTitle() {
    return title;
  }

  public String getDescriptionText() {
    return descriptionText;
  }

  public String getCallToActionText() {
    return callToActionText;
  }

  public String getAdvertiserName() {
    return advertiserName;
  }

  public String getAdFrom() {
    return adFrom;
  }

  public String getIconImageUrl() {
    return iconImageUrl;
  }

  public String getMainImageUrl() {
    return mainImageUrl;
  }

  public String getAdChoiceIconUrl() {
    return adChoiceIconUrl;
  }

  public String getDomain() {
    return domain;
  }

  public String getWarning() {
    return warning;
  }

  public String getAdType() {
    return adType;
  }

  public View getAdIconView() {
    return adIconView;
  }

  /**
   * The arguments are ignored in this stub, which hands back whatever mediaView the caller set,
   * where the real SDK gives the network's own media view.
   */
  public View getAdMediaView(Object... args) {
    return mediaView;
  }

  public View getAdLogoView() {
    return adLogoView;
  }

  public Bitmap getAdLogo() {
    return adLogo;
  }

  public int getVideoWidth() {
    return videoWidth;
  }

  public int getVideoHeight() {
    return videoHeight;
  }

  public double getVideoDuration() {
    return videoDuration;
  }

  public int getMainImageWidth() {
    return mainImageWidth;
  }

  public int getMainImageHeight() {
    return mainImageHeight;
  }

  public Double getStarRating() {
    return starRating;
  }

  public ATAdAppInfo getAdAppInfo() {
    return adAppInfo;
  }

  public int getNativeAdInteractionType() {
    return nativeAdInteractionType;
  }

  public int getNativeType() {
    return nativeType;
  }

  public int getDownloadProgress() {
    return downloadProgress;
  }

  public int getDownloadStatus() {
    return downloadStatus;
  }

  public List<String> getImageUrlList() {
    return imageUrlList;
  }
}
