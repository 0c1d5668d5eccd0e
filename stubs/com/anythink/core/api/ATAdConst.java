// Stand-in for the TopOn/AnyThink mediation SDK's ATAdConst: the bid price currencies.
package com.anythink.core.api;

public class ATAdConst {
  public enum CURRENCY { USD, RMB, RMB_CENT }
}
