/*
 * Writes msg to the Android verbose log under the given tag.
 */
package org.cocos2dx.javascript.Utils;

import android.util.Log;

public class Tools {

    public static void LogV(String tag, String msg) {
        Log.v(tag, msg);
    }
}
