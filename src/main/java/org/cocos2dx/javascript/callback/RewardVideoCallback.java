/*
 * Lets a caller follow each stage of a rewarded video ad, from load to close or error.
 */
package org.cocos2dx.javascript.callback;

public interface RewardVideoCallback {

    void onReward();// 用户是否可以获得奖励

    void onLoad();

    void onShow();

    void onClick();

    void onClose();

    void onComplete();

    void onError(int code,String msg);
}
