/*
 * Runs in-app purchases: it connects the billing client, caches product prices, launches a
 * purchase and consumes it once it succeeds. init builds billingClient with
 * purchasesUpdatedListener and starts the connection; a successful connection sets
 * isConnectGooglePlay and fills priceMap, which getPrice reads. pay looks up one product, stores
 * its id, currency and numeric price, launches the purchase screen and parks the caller's
 * PayCallback in the static payCallback field. The listener then reports a cancel or an error, or
 * passes the purchase to handlePurchase, which consumes it, reports it to analytics and AppsFlyer,
 * and calls onSucc. Each outcome sets payCallback back to null.
 */
package org.cocos2dx.javascript.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import b.b_2;
import b.c_2;
import b.h_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Constents;
import org.cocos2dx.javascript.Utils.Tools;
import org.cocos2dx.javascript.callback.PayCallback;

public class PayManager {

    public volatile static PayManager instance;
    /**
     * Static and shared with the listener lambdas. It holds the callback of the purchase that pay
     * launched, and is null when no purchase is waiting.
     */
    private static PayCallback payCallback;
    private a_2 billingClient;

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }


    /**
     * paySku, currencyCode and price hold the values from the latest pay lookup and are read in
     * handlePurchase for the AppsFlyer report, so a second pay before the first finishes
     * overwrites them.
     */
    private String paySku = "";
    private String currencyCode = "";
    private String price = "";

    //内购更新的回调
    private h_2 purchasesUpdatedListener = (result, purchases) -> {
        // Three branches: when result.b() is 0 and the list is non-null, the purchase goes on to
        // consumption; when it is 1, "pay cancel" is sent; any other value sends "pay error". An
        // update that arrives while payCallback is null is only logged.
        Tools.LogV("jswrapper", "purchasesUpdatedListener code " + result.b() + " msg " + result.a());
        if (result.b() == 0 && purchases != null) {
            //购买成功后消耗产品，只有消耗了该条购买记录才能再次购买该产品，否则无法进行第二次购买
            if (payCallback != null) {
                // The first purchase in the list is passed on, and payCallback stays set until the
                // consume listener clears it.
                handlePurchase(purchases.get(0));
            }
        } else if (result.b() == 1) {
            if (payCallback != null) {
                payCallback.onError("pay cancel");
                payCallback = null;
            }
        } else {
            if (payCallback != null) {
                payCallback.onError("pay error");
                payCallback = null;
            }
        }
    };


    /**
     * 购买之后，进行消费  consume
     */
    private void handlePurchase(Purchase purchase) {
        c_2 consumeParams = c_2.b()
                .b(purchase.b())
                .a();
        /**
         * 使用BillingClient对象调用consumeAsync()方法，
         * 并传入一个ConsumeParams对象和ConsumeResponseListener。
         */
        billingClient.a(consumeParams,
                (result, token) -> {
                    // This listener calls payCallback without a null check. It relies on
                    // purchasesUpdatedListener having checked that payCallback was non-null before
                    // it called handlePurchase.
                    Tools.LogV("jswrapper", "billingClient.consumeAsync code " + result.b() + " msg " + result.a());
                    if (result.b() == 0) {
                        // 消耗产品后，恢复流程。
                        AppActivity.trackEvent("purchase", "");
                        // Reports with the paySku, currencyCode and price stored by pay. price is
                        // the bare number from getRealPrice, which is the form onPurchase needs
                        // for parseDouble.
                        AppsflyerManager.getInstance().onPurchase(paySku, currencyCode, price);
                        payCallback.onSucc();
                        payCallback = null;
                    } else {
                        payCallback.onError("billingClient.consumeAsync fail");
                        payCallback = null;
                    }
                });

    }

    /**
     * Maps a product id to the price string skuDetails.a() returns. It stays empty until a
     * connection succeeds and the lookup in initPrice returns, and it is filled again on every
     * reconnect.
     */
    private HashMap<String, String> priceMap = new HashMap<String,String>();

    //获取内购产品的信息
    private void initPrice() {
        // Lists every product the game sells, plus "test", the id that pay uses instead when
        // Constents.IS_DEBUG is set.
        List<String> skuProductIds = new ArrayList<>();
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.diamond.0.99");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.diamond.4.69");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.diamond.10.49");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.weeklymembership.2.79");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.membership.4.69");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.levelup.0.19");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.dragonpacks.3.89");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.equipmentpacks1.0.49");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.equipmentpacks2.0.49");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.dragon.3.89");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.starpass.2.79");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.purplepacks.1.89");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.orangeequipment.1.89");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.3.89");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.19.69");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.50.49");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.99.69");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.0.49");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.0.99");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.1.89");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.4.69");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.10.49");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.magicdragonadvancedpack0.99");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.holyswordadvancedpack2.79");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.10advertisingcoupons0.99");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.20advertisingcoupons1.89");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.100advertisingcoupons4.69");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.nationaldayeventadvancedrewards3.89");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.aegisadvancedpack2.79");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.daneventadvancedreward10.49");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.christmaspremiumpackage2.79");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.saintclothadvancedpack2.79");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.chinesenewyeareventadvancedrewards4.69");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.diamondfundphase14.69");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.diamondfundphasell10.49");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.iceandsnowfestivaleventadvancedrewards3.89");
        skuProductIds.add("com.yiduo.kfc.flyingfight.gp.springeventadvancedrewards3.89");

        skuProductIds.add("test");

        f_2.a_2 skuBuilder = f_2.c();
        skuBuilder.b(skuProductIds)
                .c("inapp");

        billingClient.d(skuBuilder.a(),
                (result, details) -> {
                    // A lookup whose result.b() is not 0, or that returns an empty list, leaves
                    // priceMap as it was; entries are only added or overwritten, never removed.
                    if (result.b() == 0) {
                        if (details.size() == 0) {
                            return;
                        }
                        for (int i = 0; i < details.size(); i++) {
                            SkuDetails skuDetails = details.get(i);
                            String id = skuDetails.c();
                            String price = skuDetails.a();
                            priceMap.put(id, price);
                        }
                    }
                });

    }

    private boolean isConnectGooglePlay = false;

    private void startConnect() {
        // On a connection result of 0 this sets isConnectGooglePlay and loads prices; any other
        // result leaves the flag false, so pay keeps refusing. On disconnect it clears the flag
        // and calls startConnect again.
        billingClient.e(new b_2() {
            @Override
            public void a(@NonNull e_2 result) {
                //与GooglePlay建立链接时调用
                Tools.LogV("jswrapper", "startConnection code " + result.b() + " msg " + result.a());
                if (result.b() == 0) {
                    isConnectGooglePlay = true;
                    // item 获取价格
                    initPrice();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                //与GooglePlay连接断开时回调，重新建立连接
                Tools.LogV("jswrapper", "startConnection onBillingServiceDisconnected ");
                isConnectGooglePlay = false;
                startConnect();
            }
        });
    }

    public String getPrice(String skuId) {

        // Returns "" for an id that is not in priceMap, for example before the prices arrive, so
        // callers never receive null.
        String price = priceMap.get(skuId);
        Tools.LogV("jswrapper", "id " + skuId + " price " + price);
        if (price == null) {
            price = "";
        }
        return price;
    }

    public void init(Context ctx) {

        // purchasesUpdatedListener is attached here, so every purchase result reaches the code
        // only through it; pay and getPrice depend on this init having run.
        billingClient = a_2.c(ctx)
                .c(purchasesUpdatedListener)
                .b()
                .a();

        startConnect();
    }

    /**
     * Pulls the first number out of a formatted price. It tries a decimal first, then a whole
     * number, and returns "" if neither is found. For example "US$4.69" gives "4.69", "¥120" gives
     * "120", and "1,299.00" gives "299.00", because the comma breaks the first decimal match.
     */
    private String getRealPrice(String priceStr) {
        String price = "";
        Pattern pattern = Pattern.compile("(\\d+\\.\\d+)");
        Matcher matcher = pattern.matcher(priceStr);
        if (matcher.find()) {
            price = matcher.group(1);
        } else {
            pattern = Pattern.compile("(\\d+)");
            matcher = pattern.matcher(priceStr);
            if (matcher.find()) {
                price = matcher.group(1);
            }
        }

        return price;
    }

    /**
     * 调用内购查询并跳转进行内购
     *
     */
    public void pay(Context ctx, String sku, PayCallback callback) {

        // Without a connection the caller gets the error at once, and none of the stored fields
        // change.
        if (!isConnectGooglePlay) {
            callback.onError("connect to GooglePlay");
            return;
        }

        // 根据商品ID查询商品信息
        String skuId = Constents.IS_DEBUG ? "test" : sku;
        List<String> skuProductIds = new ArrayList<>();
        skuProductIds.add(skuId);

        f_2.a_2 skuBuilder = f_2.c();
        skuBuilder.b(skuProductIds)
                .c("inapp");
        billingClient.d(skuBuilder.a(),
                (result, skuDetailsList) -> {
                    // Only the first returned product is used. Its id, currency and extracted
                    // price are saved for handlePurchase.
                    if (result.b() == 0 && skuDetailsList.size() != 0) {
                        SkuDetails skuDetails = skuDetailsList.get(0);
                        paySku = skuDetails.c();
                        currencyCode = skuDetails.b();
                        price = getRealPrice(skuDetails.a());
                        String test_price = getRealPrice("USD$0.01");
                        Log.v("jswrapper", "currencyCode " + currencyCode + "\n" + "price " + price + "\ntestPrice" + test_price);
                        // ctx is cast to Activity to launch the purchase screen, so pay must be
                        // given an Activity or it throws ClassCastException inside this callback.
                        com.android.billingclient.api.c_2 flowParams = com.android.billingclient.api.c_2.b()
                                .b(skuDetails)
                                .a();
                        // 发起支付
                        e_2 paySate = billingClient.b((Activity) ctx, flowParams);
                        // 拉起支付失败
                        if (paySate.b() != 0) {
                            Tools.LogV("jswrapper", "querySkuDetailsAsync pay error code " + result.b() + " msg " + result.a());
                            callback.onError("pay error");
                        } else {
                            // Stored only after a successful launch. A launch failure reports
                            // straight to callback and leaves any earlier payCallback in place.
                            payCallback = callback;
                        }
                    } else {
                        Tools.LogV("jswrapper", "querySkuDetailsAsync don't have product code " + result.b() + " msg " + result.a());
                        Tools.LogV("jswrapper", "don't have product skuDetailsList " + skuDetailsList.size());
                        callback.onError("don't have product");
                    }
                });
    }
}
