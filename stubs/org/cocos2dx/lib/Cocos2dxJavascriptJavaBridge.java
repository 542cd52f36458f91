package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the Cocos engine's JavaScript bridge: no script engine runs here, so each script is logged. */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
