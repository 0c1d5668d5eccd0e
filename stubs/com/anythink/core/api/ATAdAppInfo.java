// Stand-in for the TopOn/AnyThink mediation SDK's ATAdAppInfo (ad services are not rebuilt here):
// the app details of a download ad, as the caller sets them.
package com.anythink.core.api;

public class ATAdAppInfo {
  public String appName;
  public String publisher;
  public String appVersion;
  public String functionUrl;
  public String privacyUrl;
  public String permissionUrl;

  public String getAppName() {
    return appName;
  }

  public String getPublisher() {
    return publisher;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getFunctionUrl() {
    return functionUrl;
  }

  public String getAppPrivacyUrl() {
    return privacyUrl;
  }

  public String getAppPermissonUrl() {
    return permissionUrl;
  }
}
