/*
 * Starts the ATSDK ad SDK and then passes each show request to the RewardVideoManager or
 * InterstitialManager singleton. init must run before either show method, because it initialises
 * ATSDK and then starts both managers. The isVIP flag is only stored and read here, and nothing in
 * this class acts on it.
 */
package org.cocos2dx.javascript.manager;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.DeviceInfoCallback;

import org.cocos2dx.javascript.callback.RewardVideoCallback;

public class AdManager {

    private boolean isVIP = false;

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    /**
     * Created lazily with double-checked locking; volatile stops another thread from seeing a
     * half-built instance.
     */
    public volatile static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void init(Context ctx) {
        // 开启测试模式（通上线时，注释掉该语句）
        ATSDK.setNetworkLogDebug(true);
        Log.i("jswrapper", "TopOn SDK version: " + ATSDK.getSDKVersionName());
        // 若在您的应用上集成接入多个Android广告源，则必须集成接入填写 integrationChecking 方法（通上线时，注释掉该语句）
        ATSDK.integrationChecking(ctx.getApplicationContext());
        //初始化TopOn Android SDK
        ATSDK.init(ctx.getApplicationContext(), "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
        // The device info this returns is only written to the log.
        ATSDK.testModeDeviceInfo(ctx, new DeviceInfoCallback() {
            @Override
            public void deviceInfo(String s) {
                Log.i("jswrapper","deviceInfo: "+s);
            }
        });
        // SDK init comes first, and RewardVideoManager.init then starts loading the first rewarded
        // ad, so one can be ready by the first showRewardVideo call.
        RewardVideoManager.getInstance().init(ctx);
        InterstitialManager.getInstance().init(ctx);
    }

    public void showRewardVideo(Context context, RewardVideoCallback callback) {
        RewardVideoManager.getInstance().showAd(context, callback);
    }

    public void showInterstitial(Context ctx) {
        InterstitialManager.getInstance().showAd(ctx);
    }
}
