/*
 * Keeps one rewarded video ad loaded and forwards its events to the RewardVideoCallback given by
 * the latest showAd. The instance is its own ad listener: each listener method logs, some also
 * record analytics, and each calls the matching callback method when one is set. A close, a load
 * failure or a play failure clears the callback. A close or a play failure starts the next load at
 * once, while a load failure retries after a growing delay. init must run first so an ad can be
 * ready when showAd is called.
 */
package org.cocos2dx.javascript.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Utils.Tools;
import org.cocos2dx.javascript.callback.RewardVideoCallback;

public class RewardVideoManager implements ATRewardVideoListener {

    /**
     * Lazy singleton with double-checked locking; volatile makes the second null check see a fully
     * built object.
     */
    public volatile static RewardVideoManager instance;

    public static RewardVideoManager getInstance() {
        if (instance == null) {
            synchronized (RewardVideoManager.class) {
                if (instance == null) {
                    instance = new RewardVideoManager();
                }
            }
        }
        return instance;
    }

    private ATRewardVideoAd mRewardVideoAd;
    /**
     * Set by showAd and cleared on close or error, so events from a background reload with no
     * pending show reach no callback.
     */
    private RewardVideoCallback callback = null;

    /**
     * Counts load failures since the last successful load, and sets the retry delay in
     * onRewardedVideoAdFailed.
     */
    private int retryAttempt = 0;

    private void loadAd(Context context) {
        //实例化激励视频广告
        mRewardVideoAd = new ATRewardVideoAd(context, "YOUR_REWARD_PLACEMENT_ID");
        //监听视频广告的加载状态和播放状态
        mRewardVideoAd.setAdListener(this);
        //加载广告
        mRewardVideoAd.load();
    }

    public void init(Context context) {
        loadAd(context);
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        Tools.LogV("jswrapper", "RewardVideoManager onReward");
        AppActivity.trackEvent("REWARD_over", "");
        //用户获得奖励
        if (callback != null) {
            callback.onReward();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        Tools.LogV("jswrapper", "RewardVideoManager onRewardedVideoAdClosed");
        //激励视频广告关闭
        mRewardVideoAd.load();
        if (callback != null) {
            callback.onClose();
            callback = null;
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        Tools.LogV("jswrapper", "RewardVideoManager onRewardedVideoAdFailed  " + adError.getFullErrorInfo());
        //广告加载失败
        if (callback != null) {
            // The ad error code is parsed as an int before it is passed on; a non-numeric code
            // would throw NumberFormatException here.
            callback.onError(Integer.parseInt(adError.getCode()), adError.getDesc());
            callback = null;
        }
        //按指数退避延迟重新加载，最长间隔64秒
        retryAttempt++;
        // The delay is 2 to the power of min(6, retryAttempt) seconds: 2 s after the first
        // failure, 4 s after the second, and 64 s from the sixth failure on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        new Handler().postDelayed(() -> mRewardVideoAd.load(), delayMillis);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Tools.LogV("jswrapper", "RewardVideoManager onRewardedVideoAdLoaded");
        //广告加载成功
        retryAttempt = 0;
        // 回调给cocos
        if (callback != null) {
            callback.onLoad();
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        Tools.LogV("jswrapper", "RewardVideoManager onRewardedVideoAdPlayClicked");
        // 回调给cocos
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        Tools.LogV("jswrapper", "RewardVideoManager onRewardedVideoAdPlayEnd");
        // 回调给cocos
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        Tools.LogV("jswrapper", "RewardVideoManager onRewardedVideoAdPlayFailed " + adError.getFullErrorInfo());
        //广告播放失败
        if (callback != null) {
            callback.onError(Integer.parseInt(adError.getCode()), adError.getDesc());
            callback = null;
        }
        mRewardVideoAd.load();
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        Tools.LogV("jswrapper", "RewardVideoManager onRewardedVideoStarted");
        AppActivity.trackEvent("REWARD_show", "");
        // Revenue is reported to AppsFlyer when playback starts, along with the placement id and
        // scenario id from the ad info.
        AppsflyerManager.getInstance().onAdRevenuePaid(atAdInfo.getTopOnPlacementId(), "rewardvideo", atAdInfo.getScenarioId(), atAdInfo.getPublisherRevenue());
        //用户看到激励视频广告（用于打点、埋点）
        if (callback != null) {
            callback.onShow();
        }
    }

    public void showAd(Context context, RewardVideoCallback cb) {
        // The new callback replaces any earlier one, even if that earlier one never received a
        // close or error.
        callback = cb;
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show((Activity) context);
        } else {
            // The callback is not cleared after this error, so the same caller also gets onLoad
            // when the reload started below succeeds.
            callback.onError(500, "AD Loading");
            if (mRewardVideoAd == null) {
                // A null ad means init never ran, so this call creates the ad with the context
                // given here.
                loadAd(context);
            } else {
                mRewardVideoAd.load();
            }
        }
    }

}
