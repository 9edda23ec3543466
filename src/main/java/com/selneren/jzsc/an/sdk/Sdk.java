/*
 * Methods a channel SDK wrapper gives the activity; Quick implements them, and onInit stores the
 * activity the others use.
 */
package com.selneren.jzsc.an.sdk;

import com.selneren.jzsc.an.MainActivity;

public interface Sdk {
    public abstract void onInit(MainActivity context);
    public abstract void onLogin();
    public abstract void onPay(String info);
    public abstract void onLogout();
    public abstract void onDestory();
    public abstract void onExit();
}
