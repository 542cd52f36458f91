/*
 * Receives a purchase's outcome: success, or an error message.
 */
package org.cocos2dx.javascript.callback;

public interface PayCallback {

    void onSucc();

    void onError(String msg);
}
