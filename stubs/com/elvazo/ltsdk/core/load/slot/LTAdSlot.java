// Stand-in for the LitMob/LT SDK's LTAdSlot: what one ad request asks for.
package com.elvazo.ltsdk.core.load.slot;

public class LTAdSlot {
  private String adId;
  private int width;
  private int height;
  private int adCount;

  public String getAdId() {
    return adId;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getAdCount() {
    return adCount;
  }

  public static class Builder {
    private final LTAdSlot slot = new LTAdSlot();

    public Builder setAdId(String adId) {
      slot.adId = adId;
      return this;
    }

    public Builder setRequestAdSize(int width, int height) {
      slot.width = width;
      slot.height = height;
      return this;
    }

    public Builder setAdCount(int adCount) {
      slot.adCount = adCount;
      return this;
    }

    public LTAdSlot build() {
      return slot;
    }
  }
}
