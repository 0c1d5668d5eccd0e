// Stand-in for the DP SDK's widget factory (content services are not rebuilt).
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
  IDPWidget createDraw(DPWidgetDrawParams params);
}
