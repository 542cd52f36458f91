/*
 * Logs game events to Firebase Analytics and turns the short numeric codes the game sends into
 * readable event names. init must be called first to fetch the FirebaseAnalytics instance;
 * otherwise trackEvent fails on the null field. Each event carries one string parameter named
 * "value".
 */
package org.cocos2dx.javascript.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseManager {
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Lazy singleton with double-checked locking; volatile makes the second null check see a fully
     * built object.
     */
    public volatile static FireBaseManager instance;

    public static FireBaseManager getInstance() {
        if (instance == null) {
            synchronized (FireBaseManager.class) {
                if (instance == null) {
                    instance = new FireBaseManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }


    public void trackEvent(String key, String value) {
        // Example: trackEvent("3", "12") logs the event "stageWin" with value "12", while
        // trackEvent("REWARD_show", "") keeps the name as it is.
        String event_key = getEventKey(key);
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        mFirebaseAnalytics.logEvent(event_key, bundle);
    }

    /**
     * Codes "1" to "19" map to named events, and the open-screen and ad names pass through
     * unchanged. Any other key matches no case, and the method returns the empty string it started
     * with. For example "20", or even "load", which is an output name and not an input key, both
     * return "". A null key throws NullPointerException from the string switch.
     */
    private String getEventKey(String key) {
        String event = "";
        switch (key) {
            case "1":
                event = "load";
                break;
            case "2":
                event = "guide";
                break;
            case "3":
                event = "stageWin";
                break;
            case "4":
                event = "video_finish";
                break;
            case "5":
                event = "mainLvup";
                break;
            case "6":
                event = "subLvup";
                break;
            case "7":
                event = "rate_show";
                break;
            case "8":
                event = "rate_submit";
                break;
            case "9":
                event = "rate_cancel";
                break;
            case "10":
                event = "video_trigger";
                break;
            case "11":
                event = "stageFail";
                break;
            case "12":
                event = "die";
                break;
            case "13":
                event = "updateCount";
                break;
            case "14":
                event = "shopShow";
                break;
            case "15":
                event = "payShow";
                break;
            case "16":
                event = "payFail";
                break;
            case "17":
                event = "paySuccess";
                break;
            case "18":
                event = "shopUnlock";
                break;
            case "19":
                event = "payReport";
                break;
            case "openscreen_over":
                event = "openscreen_over";
                break;
            case "REWARD_show":
                event = "REWARD_show";
                break;
            case "INTER_show":
                event = "INTER_show";
                break;
            case "REWARD_over":
                event = "REWARD_over";
                break;
            case "INTER_over":
                event = "INTER_over";
                break;
            case "openscreen_show":
                event = "openscreen_show";
                break;
        }
        return event;
    }
}
