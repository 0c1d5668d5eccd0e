// Stand-in for the TopOn/AnyThink mediation SDK's ATAdInfo (ad services are not rebuilt here): the
// placement an ad event belongs to.
package com.anythink.core.api;

public class ATAdInfo {
  private final String placementId;

  public ATAdInfo(String placementId) {
    this.placementId = placementId;
  }

  public String getTopOnPlacementId() {
    return placementId;
  }

  @Override
  public String toString() {
    return "ATAdInfo{placementId=" + placementId + "}";
  }
}
