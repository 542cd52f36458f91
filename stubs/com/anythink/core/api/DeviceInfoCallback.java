package com.anythink.core.api;

/** Stand-in for TopOn's device info callback. */
public interface DeviceInfoCallback {

    void deviceInfo(String info);
}
