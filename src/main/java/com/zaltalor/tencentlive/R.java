package com.zaltalor.tencentlive;

public final class R {
  private R() {}
}
