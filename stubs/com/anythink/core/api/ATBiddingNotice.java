// Stand-in for the TopOn/AnyThink mediation SDK's ATBiddingNotice: the host tells a bidder how its bid ended.
package com.anythink.core.api;

import java.util.Map;

public interface ATBiddingNotice {
  void notifyBidWin(double costPrice);

  void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra);

  void notifyBidDisplay(boolean isWinner, double displayPrice);

  ATAdConst.CURRENCY getNoticePriceCurrency();
}
