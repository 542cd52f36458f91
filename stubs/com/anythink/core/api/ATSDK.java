package com.anythink.core.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/** Stand-in for the TopOn ad SDK, an ad service that is not rebuilt here: it logs what it is told. */
public class ATSDK {

    private static final String TAG = "ATSDK";

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "network log debug " + debug);
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration checking: no ad networks in the stand-in");
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init " + appId + " for " + context.getPackageName());
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("package " + context.getPackageName() + ", model " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
    }
}
