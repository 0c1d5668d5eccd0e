// React Native host stand-in: the JS side of a promise; keeps how it settled and prints it.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
  private boolean settled;
  private Object value;
  private String code;
  private String message;

  /**
   * Records and prints the value, where React Native's PromiseImpl invokes a JS callback instead.
   */
  @Override
  public synchronized void resolve(Object value) {
    settled = true;
    this.value = value;
    System.out.println("[promise] resolved " + value);
  }

  @Override
  public synchronized void reject(String code, String message) {
    settled = true;
    this.code = code;
    this.message = message;
    System.out.println("[promise] rejected " + code + ": " + message);
  }

  @Override
  public void reject(String code, Throwable throwable) {
    reject(code, String.valueOf(throwable));
  }

  public synchronized boolean isSettled() {
    return settled;
  }

  public synchronized Object getValue() {
    return value;
  }

  public synchronized String getCode() {
    return code;
  }

  public synchronized String getMessage() {
    return message;
  }
}
