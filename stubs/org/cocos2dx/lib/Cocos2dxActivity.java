package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the Cocos engine's activity: no GL view runs here, so the UI thread stands for the GL thread. */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
