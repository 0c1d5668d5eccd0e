// Stand-in for LiteAV's beauty filter (no video is processed here): it keeps the values it is set.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
  private int beautyStyle;
  private float beautyLevel;
  private float whitenessLevel;
  private float ruddyLevel;

  public void setBeautyStyle(int beautyStyle) {
    this.beautyStyle = beautyStyle;
  }

  public void setBeautyLevel(float beautyLevel) {
    this.beautyLevel = beautyLevel;
  }

  public void setWhitenessLevel(float whitenessLevel) {
    this.whitenessLevel = whitenessLevel;
  }

  public void setRuddyLevel(float ruddyLevel) {
    this.ruddyLevel = ruddyLevel;
  }

  public int getBeautyStyle() {
    return beautyStyle;
  }

  public float getBeautyLevel() {
    return beautyLevel;
  }

  public float getWhitenessLevel() {
    return whitenessLevel;
  }

  public float getRuddyLevel() {
    return ruddyLevel;
  }
}
