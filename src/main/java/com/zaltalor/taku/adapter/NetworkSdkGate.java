/*
 * Lets a network SDK adapter record and report whether the user agreed to privacy terms.
 */
package com.zaltalor.taku.adapter;

public interface NetworkSdkGate {

    void setPrivacyAgreed(boolean agreed);

    boolean isPrivacyAgreed();
}
