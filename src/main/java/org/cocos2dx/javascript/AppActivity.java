/*
 * Connects the game's JavaScript side to the native analytics, ad and billing managers. onCreate
 * saves the activity in a static field and starts the managers, and the public static methods pass
 * that saved activity to the manager calls. Ad and purchase outcomes come back through callbacks,
 * and callJs turns each one into a script call evaluated on the GL thread. Every static method
 * except getPrice uses the saved activity, so they expect onCreate to have run.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.javascript.callback.PayCallback;
import org.cocos2dx.javascript.callback.RewardVideoCallback;
import org.cocos2dx.javascript.manager.AdManager;
import org.cocos2dx.javascript.manager.AppsflyerManager;
import org.cocos2dx.javascript.manager.FireBaseManager;
import org.cocos2dx.javascript.manager.PayManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate and read by the static methods. It is null before then, so an earlier callJs
     * would throw and the managers would be handed null.
     */
    private static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        // 统计先于广告和内购初始化，它们的回调会打点
        FireBaseManager.getInstance().init(this);
        AppsflyerManager.getInstance().init(getApplication());
        AdManager.getInstance().init(this);
        PayManager.getInstance().init(this);
    }

    public static void trackEvent(String key, String value) {
        FireBaseManager.getInstance().trackEvent(key, value);
        AppsflyerManager.getInstance().trackEvent(app, key, value);
    }

    public static void showRewardVideo() {
        // Each ad event calls the function of the same name on the script object
        // RewardVideoCallback. Only onError carries arguments, its code and message.
        AdManager.getInstance().showRewardVideo(app, new RewardVideoCallback() {
            @Override
            public void onReward() {
                callJs("RewardVideoCallback.onReward");
            }

            @Override
            public void onLoad() {
                callJs("RewardVideoCallback.onLoad");
            }

            @Override
            public void onShow() {
                callJs("RewardVideoCallback.onShow");
            }

            @Override
            public void onClick() {
                callJs("RewardVideoCallback.onClick");
            }

            @Override
            public void onClose() {
                callJs("RewardVideoCallback.onClose");
            }

            @Override
            public void onComplete() {
                callJs("RewardVideoCallback.onComplete");
            }

            @Override
            public void onError(int code, String msg) {
                callJs("RewardVideoCallback.onError", code, msg);
            }
        });
    }

    public static void showInterstitial() {
        AdManager.getInstance().showInterstitial(app);
    }

    /**
     * The outcome reaches the script as PayCallback.onSucc() or PayCallback.onError with the
     * message quoted, e.g. PayCallback.onError("pay cancel").
     */
    public static void pay(String sku) {
        PayManager.getInstance().pay(app, sku, new PayCallback() {
            @Override
            public void onSucc() {
                callJs("PayCallback.onSucc");
            }

            @Override
            public void onError(String msg) {
                callJs("PayCallback.onError", msg);
            }
        });
    }

    /**
     * Returns whatever PayManager reports for the sku. The tests expect an empty string for an id
     * it does not know.
     */
    public static String getPrice(String sku) {
        return PayManager.getInstance().getPrice(sku);
    }

    // 在 GL 线程把回调交给 js：函数名(参数...)
    private static void callJs(String function, Object... args) {
        StringBuilder js = new StringBuilder(function).append("(");
        for (int i = 0; i < args.length; i++) {
            // JSONObject.quote escapes a String and wraps it in double quotes, so it stays one
            // JavaScript literal. Other values, such as the int code, are appended with toString.
            // For example, (500, "AD Loading") gives RewardVideoCallback.onError(500,"AD
            // Loading").
            js.append(i > 0 ? "," : "").append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : args[i]);
        }
        String script = js.append(")").toString();
        // The script is finished before it is posted, so the lambda captures a fixed string.
        // Evaluation happens later on the GL thread, not during this call.
        app.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
    }
}
