// LitMob/LT SDK stand-in (no ad server here): the state both stand-in ads share. The caller (an
// example or a test) builds an ad with its eCPM and the events it raises when shown, and may mark
// it not ready or expired; LTAdSdk.setLoadResult hands it to the next load of a slot.
package com.elvazo.ltsdk.core.load;

public abstract class LTAd {
  private final double ecpm;
  private final String[] showEvents;
  private boolean ready = true;
  private boolean expired;
  private boolean destroyed;
  private boolean shown;

  protected LTAd(double ecpm, String... showEvents) {
    this.ecpm = ecpm;
    this.showEvents = showEvents;
  }

  public double getEcpm() {
    return ecpm;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  public void setExpired(boolean expired) {
    this.expired = expired;
  }

  public boolean isReady() {
    return ready;
  }

  public boolean isExpired() {
    return expired;
  }

  public boolean isDestroy() {
    return destroyed;
  }

  public void destroy() {
    destroyed = true;
  }

  /** An ad shows once; each event set by the caller is then raised, in order, through raise. */
  protected void raiseShowEvents() {
    if (shown) {
      throw new IllegalStateException("ad already shown");
    }
    shown = true;
    for (String event : showEvents) {
      raise(event);
    }
  }

  protected abstract void raise(String event);
}
