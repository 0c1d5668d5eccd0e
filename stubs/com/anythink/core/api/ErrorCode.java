// Stand-in for the TopOn/AnyThink mediation SDK's ErrorCode: builds the AdError of a mediation code
// with the network's own code and message.
package com.anythink.core.api;

public class ErrorCode {
  public static AdError getErrorCode(String code, String platformCode, String platformMsg) {
    return new AdError(code, "", platformCode, platformMsg);
  }
}
