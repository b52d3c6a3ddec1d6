/*
 * Stand-in for Pushwoosh's PushEventListener (see PushFragment.java).
 */
package com.pushwoosh.fragment;

public interface PushEventListener {
    void doOnMessageReceive(String message);

    void doOnRegisteredError(String error);

    void doOnUnregisteredError(String error);

    void doOnRegistered(String registrationId);

    void doOnUnregistered(String registrationId);
}
