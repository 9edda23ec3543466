/* Stand-in for the channel SDK com.quicksdk, which no registry serves: only what this app calls. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Signs in accounts of its own making: uid1, uid2, ... for each session that Sdk.init starts.
 */
public class User {
    static User instance = new User();
    private int accounts;
    private UserInfo current;
    private GameRoleInfo role;

    public static User getInstance() {
        return instance;
    }

    /**
     * Signs a new account in; while one is signed in, this switches to the new one.
     */
    public void login(Activity activity) {
        accounts++;
        UserInfo previous = current;
        current = new UserInfo("uid" + accounts, UUID.randomUUID().toString(), "player" + accounts);
        if (previous == null) {
            QuickSDK.getInstance().loginNotifier.onSuccess(current);
        } else {
            QuickSDK.getInstance().switchAccountNotifier.onSuccess(current);
        }
    }

    public void logout(Activity activity) {
        current = null;
        role = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        role = roleInfo;
        Log.i("QuickSDK", "setGameRoleInfo: " + roleInfo + ", isCreateRole=" + isCreateRole);
    }
}
