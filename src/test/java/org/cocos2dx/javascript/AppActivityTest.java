/*
 * Robolectric tests that start AppActivity and check what reaches the Android log. They look at
 * Firebase events, AppsFlyer revenue lines, jswrapper messages and the scripts handed to the Cocos
 * bridge. start clears every manager singleton and the a_2 paid flag, builds the activity and
 * drains the main looper, so the posted loads and the billing connection finish first. Each test
 * then drives AppActivity's static methods and idles the looper where an answer is posted to it.
 * Helpers read ShadowLog by tag.
 */
package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static android.os.SystemClock.uptimeMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.a_2;
import com.anythink.core.api.AdError;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.manager.AdManager;
import org.cocos2dx.javascript.manager.AppsflyerManager;
import org.cocos2dx.javascript.manager.FireBaseManager;
import org.cocos2dx.javascript.manager.InterstitialManager;
import org.cocos2dx.javascript.manager.PayManager;
import org.cocos2dx.javascript.manager.RewardVideoManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * A product in the billing catalog; payErrorsAndPrices expects its price as US$4.69.
     */
    private static final String PRODUCT = "com.yiduo.kfc.flyingfight.gp.diamond.4.69";

    @Before
    public void start() {
        // Singletons outlive a test in the same JVM, so each is cleared and built again by the new
        // activity.
        FireBaseManager.instance = null;
        AppsflyerManager.instance = null;
        AdManager.instance = null;
        RewardVideoManager.instance = null;
        InterstitialManager.instance = null;
        PayManager.instance = null;
        // Purchases start unpaid, so pay ends in a cancel unless a test sets this.
        a_2.paid = false;
        Robolectric.buildActivity(AppActivity.class).setup();
        // Runs the loads and the billing connection that onCreate posted, so the managers are
        // ready before each test.
        idle();
    }

    @Test
    public void startInitialisesEveryManager() {
        assertTrue(logs("FirebaseAnalytics").contains("ready for org.cocos2dx.javascript"));
        assertTrue(logs("AppsFlyerAdRevenue").contains("initialized"));
        assertTrue(logs("jswrapper").containsAll(List.of("TopOn SDK version: stand-in",
                "RewardVideoManager onRewardedVideoAdLoaded", "InterstitialManager onInterstitialAdLoaded",
                "startConnection code 0 msg ")));
    }

    @Test
    public void trackEventReachesFirebaseAndAppsflyer() throws InterruptedException {
        // The expected list has FireBaseManager log key "3" as stageWin and "purchase" under an
        // empty name.
        AppActivity.trackEvent("3", "");
        AppActivity.trackEvent("purchase", "");
        assertEquals(List.of("event stageWin Bundle[{value=}]", "event  Bundle[{value=}]"), events());
        awaitLogs("Event ", 2);
    }

    @Test
    public void rewardVideoShowsAndLoadsAgain() {
        List<String> shown = List.of("RewardVideoCallback.onShow()", "RewardVideoCallback.onComplete()",
                "RewardVideoCallback.onReward()", "RewardVideoCallback.onClose()");
        // The ad is already loaded and runOnGLThread runs at once on this main thread. So show,
        // complete, reward and close reach the game before the call returns.
        AppActivity.showRewardVideo();
        assertEquals(shown, game());
        assertEquals(List.of("event REWARD_show Bundle[{value=}]", "event REWARD_over Bundle[{value=}]"), events());
        // Index 1 is used because the first AppsFlyerAdRevenue line is its "initialized" message.
        assertTrue(logs("AppsFlyerAdRevenue").get(1).contains("ad_type=REWARDED"));
        // Runs the reload posted on close, so the second show finds an ad ready and adds entries 4
        // to 7.
        idle();
        AppActivity.showRewardVideo();
        assertEquals(shown, game().subList(4, 8));
    }

    @Test
    public void rewardVideoNotReadyOrFailedLoadsAgain() {
        // With the instance cleared, the first call builds a new manager, and the second finds its
        // load not done yet, giving error 500 "AD Loading".
        RewardVideoManager.instance = null;
        AppActivity.showRewardVideo();
        AppActivity.showRewardVideo();
        assertEquals("RewardVideoCallback.onError(500,\"AD Loading\")", lastHeard());
        idle();
        assertEquals("RewardVideoCallback.onLoad()", lastHeard());

        RewardVideoManager.getInstance().onRewardedVideoAdFailed(new AdError("3001", "no fill"));
        assertEquals("RewardVideoCallback.onError(3001,\"no fill\")", lastHeard());
        // First failure: the retry is due 2^1 s = 2000 ms from now.
        assertEquals(uptimeMillis() + 2000, lastScheduled());
        // Six more failures bring the count to 7, capped at 6, so the delay is 2^6 s = 64000 ms.
        for (int i = 0; i < 6; i++) {
            RewardVideoManager.getInstance().onRewardedVideoAdFailed(new AdError("3001", "no fill"));
        }
        assertEquals(uptimeMillis() + 64000, lastScheduled());
        // Runs every pending retry load, so the ad is ready and the next show ends in onClose.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(64));
        AppActivity.showRewardVideo();
        assertEquals("RewardVideoCallback.onClose()", lastHeard());
    }

    @Test
    public void interstitialShowsAndLoadsAgain() {
        // The new manager's first showInterstitial only creates the ad and starts a load. The call
        // after idle shows it.
        InterstitialManager.instance = null;
        AppActivity.showInterstitial();
        idle();
        AppActivity.showInterstitial();
        assertEquals(List.of("event INTER_show Bundle[{value=}]", "event INTER_over Bundle[{value=}]"), events());
        assertTrue(logs("AppsFlyerAdRevenue").get(1).contains("ad_type=INTERSTITIAL"));
        idle();
        AppActivity.showInterstitial();
        // The ad shown just before has not reloaded yet, so this call only posts another load and
        // events stay at 4.
        AppActivity.showInterstitial();
        assertEquals(4, events().size());
        idle();
        AppActivity.showInterstitial();
        assertEquals(6, events().size());

        InterstitialManager.getInstance().onInterstitialAdLoadFail(new AdError("3001", "no fill"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The load that idling ran succeeded and reset the count, so this failure waits 2^1 s
        // again, not 4 s.
        InterstitialManager.getInstance().onInterstitialAdLoadFail(new AdError("3001", "no fill"));
        assertEquals(uptimeMillis() + 2000, lastScheduled());
    }

    @Test
    public void payCancelsUnpaidAndSucceedsPaid() throws InterruptedException {
        // With paid false, a_2 answers "user canceled", which reaches the game as "pay cancel".
        AppActivity.pay(PRODUCT);
        idle();
        assertEquals(List.of("PayCallback.onError(\"pay cancel\")"), game());

        a_2.paid = true;
        AppActivity.pay(PRODUCT);
        idle();
        assertEquals("PayCallback.onSucc()", lastHeard());
        assertTrue(logs("jswrapper").contains("currencyCode USD\nprice 4.69\ntestPrice0.01"));
        // Polled, because this log line comes from another thread.
        awaitLogs("onPurchase Event ", 1);
    }

    @Test
    public void payErrorsAndPrices() {
        assertEquals("US$4.69", AppActivity.getPrice(PRODUCT));
        // An id missing from the catalog is priced as an empty string.
        assertEquals("", AppActivity.getPrice("nope"));
        AppActivity.pay("nope");
        // The fresh PayManager's connection is posted but never idled, so this pay fails with
        // "connect to GooglePlay".
        PayManager.instance = null;
        AppActivity.pay(PRODUCT);
        assertEquals(List.of("PayCallback.onError(\"don't have product\")",
                "PayCallback.onError(\"connect to GooglePlay\")"), game());
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static long lastScheduled() {
        // The uptime at which the latest posted task is due; the tests compare it with
        // uptimeMillis() plus the expected delay.
        return shadowOf(getMainLooper()).getLastScheduledTaskTime().toMillis();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static List<String> events() {
        // Keeps only logEvent lines, dropping the "ready for" lines that getInstance writes.
        return logs("FirebaseAnalytics").stream().filter(msg -> msg.startsWith("event ")).collect(Collectors.toList());
    }

    private static List<String> game() {
        // The scripts handed to the JS bridge, in the order they were evaluated.
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    private static String lastHeard() {
        return game().get(game().size() - 1);
    }

    /** AppsFlyer's listener answers on its own thread. */
    private static void awaitLogs(String prefix, int count) throws InterruptedException {
        // Waits up to 100 × 50 ms = 5 s for count matching lines.
        for (int i = 0; i < 100 && logs("jswrapper").stream().filter(msg -> msg.startsWith(prefix)).count() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, logs("jswrapper").stream().filter(msg -> msg.startsWith(prefix)).count());
    }
}
