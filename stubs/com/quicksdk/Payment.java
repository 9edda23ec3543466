/* Stand-in for the channel SDK com.quicksdk, which no registry serves: only what this app calls. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * The billing stand-in: every order stays unpaid.
 */
public class Payment {
    private static final Payment instance = new Payment();
    private boolean paid = false;
    private int orders;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        if (!paid) {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
            return;
        }
        orders++;
        QuickSDK.getInstance().payNotifier.onSuccess("sdk" + orders, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
    }
}
