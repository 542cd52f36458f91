/*
 * Keeps one TopOn interstitial ad loaded and shows it on request. init creates the ad, registers
 * this object as its listener and starts a load. The listener methods reset or grow a retry count,
 * retry failed loads with a growing delay, and report each show to analytics and ad revenue. They
 * also report each close and load again after it. If no ad exists yet, showAd creates one;
 * otherwise it shows a ready ad or starts another load, so a call made while loading shows
 * nothing.
 */
package org.cocos2dx.javascript.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Utils.Tools;

public class InterstitialManager implements ATInterstitialListener {

    /**
     * Created lazily by getInstance with double-checked locking. It is public, and the tests set
     * it back to null.
     */
    public volatile static InterstitialManager instance;

    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    private ATInterstitial mInterstitialAd;

    /**
     * Load failures since the last successful load; it sets the backoff delay.
     */
    private int retryAttempt = 0;

    public void init(Context context) {
        //实例化插屏广告
        mInterstitialAd = new ATInterstitial(context, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        mInterstitialAd.setAdListener(this);
        mInterstitialAd.load();
    }

    @Override
    public void onInterstitialAdLoaded() {
        Tools.LogV("jswrapper", "InterstitialManager onInterstitialAdLoaded");
        retryAttempt = 0;
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        Tools.LogV("jswrapper", "InterstitialManager onInterstitialAdLoadFail " + adError.getFullErrorInfo());
        //按指数退避延迟重新加载，最长间隔64秒
        retryAttempt++;
        // The delay is 2 to the power min(6, retryAttempt) seconds. The 1st failure waits 2000 ms,
        // the 3rd waits 8000 ms, and the 6th and later wait 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        // new Handler() binds to the calling thread's Looper, so this callback must arrive on a
        // thread that has one.
        new Handler().postDelayed(() -> mInterstitialAd.load(), delayMillis);
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        Tools.LogV("jswrapper", "InterstitialManager onInterstitialAdShow");
        AppActivity.trackEvent("INTER_show", "");
        AppsflyerManager.getInstance().onAdRevenuePaid(atAdInfo.getTopOnPlacementId(), "interstitial", atAdInfo.getScenarioId(), atAdInfo.getPublisherRevenue());
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        Tools.LogV("jswrapper", "InterstitialManager onInterstitialAdClose");
        AppActivity.trackEvent("INTER_over", "");
        // Loads again at once, so the next showAd can find an ad ready.
        mInterstitialAd.load();
    }

    public void showAd(Context context) {
        if (mInterstitialAd == null) {
            init(context);
        } else if (mInterstitialAd.isAdReady()) {
            // The context is cast, so it must be an Activity when the ad is ready.
            mInterstitialAd.show((Activity) context);
        } else {
            mInterstitialAd.load();
        }
    }
}
