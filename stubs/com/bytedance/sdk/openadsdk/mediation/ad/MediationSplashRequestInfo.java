// Stand-in for the Pangle mediation MediationSplashRequestInfo (ad services are not rebuilt): the
// fallback network, code id and app id of a splash request.
package com.bytedance.sdk.openadsdk.mediation.ad;

public abstract class MediationSplashRequestInfo {
  protected MediationSplashRequestInfo(String adnName, String codeId, String appId, String appKey) {}
}
