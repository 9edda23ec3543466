/*
 * Wraps the QuickSDK channel SDK behind the Sdk interface as a lazily created singleton that
 * JSInterface reaches through getInstance. onInit must run first, because initQkNotifiers and the
 * request methods use the stored activity. initQkNotifiers registers callbacks that report results
 * to the page as nativeToJs JSON messages, and its init callback is the only code that sets
 * isInit. Login, role info, pay and logout return silently until that flag is true. Each request
 * moves its SDK call onto the UI thread with runOnUiThread, since requests arrive from the WebView
 * bridge thread.
 */
package com.selneren.jzsc.an.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.selneren.jzsc.an.JSInterface;
import com.selneren.jzsc.an.MainActivity;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class Quick implements Sdk {
    private MainActivity activity;
    /**
     * Created on the first getInstance call and never replaced, so the bridge and the init
     * callback reach the same object.
     */
    private static Quick instance;
    private String TAG = "QUICK";
    /**
     * While false, onLogin, setUserInfo, onPay and onLogout do nothing, but onExit still proceeds.
     */
    public boolean isInit = false;

    public static Quick getInstance() {
        if (instance == null) {
            instance = new Quick();
        }
        return instance;
    }

    @Override
    public void onInit(MainActivity context) {
        activity = context;
        // Only stores the activity and tells the SDK the game is not landscape; it does not set
        // isInit.
        QuickSDK.getInstance().setIsLandScape(false);
    }

    // The channel type left-padded with zeros to 5 digits, appended to the UID on login and switch.
    private static String paddedChannel() {
        String channel = Integer.toString(Extend.getInstance().getChannelType());
        // For channel 123 the loop runs twice, giving 00123; a type longer than five digits gives
        // a negative count, so the loop is skipped and the string is returned unchanged.
        int padLength = 5 - channel.length();
        for (int i = 0; i < padLength; i++) {
            channel = "0" + channel;
        }
        return channel;
    }

    //初始化monitor
    public void initQkNotifiers() {
        // All six notifiers are set inside one UI-thread task, so they are registered when that
        // task runs, which is immediately only if this is already called on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance()//监听SDK初始化是否成功
                        .setInitNotifier(new InitNotifier() {
                            @Override
                            public void onSuccess() {
                                // 初始化成功
                                Log.i(TAG, "初始化成功");
                                // Goes through getInstance rather than the enclosing object, which
                                // is the same singleton; this is the only place isInit becomes
                                // true.
                                Quick.getInstance().isInit = true;
                            }

                            @Override
                            public void onFailed(String message, String trace) {
                                // Failure only logs, so isInit stays false and the gated requests
                                // keep returning without doing anything.
                                Log.i(TAG, "初始化失败:" + message);
                            }
                        })
                        .setLoginNotifier(new LoginNotifier() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                // 登录成功
                                if (userInfo != null) {
                                    // Reached only for a non-null userInfo; with null, no
                                    // loginSuccess message is sent.
                                    Log.i(TAG, "登陆成功\n\rUserID:  " + userInfo.getUID() + "\n\rUserName:  " + userInfo.getUserName());
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("action", "loginSuccess");
                                        // 渠道号左补零至5位后拼接到UID
                                        // param is "<UID><channel>|token|username", e.g. UID
                                        // "123", channel 7 -> "12300007|tok|name".
                                        jsonObject.put("param", userInfo.getUID() + paddedChannel() + "|" + userInfo.getToken() + "|" + userInfo.getUserName());
                                        // Goes through the static bridge, which needs the WebView
                                        // still registered in JSInterface.
                                        JSInterface.androidToJs("nativeToJs", jsonObject.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }


                            // Cancel and failure below are only logged, and the page receives no
                            // message for either.
                            @Override
                            public void onCancel() {
                                // 取消登录
                                Log.i(TAG, "取消登陆");
                            }

                            @Override
                            public void onFailed(String message, String trace) {
                                // 登录失败
                                Log.i(TAG, "登陆失败:" + message);

                            }
                        })
                        .setLogoutNotifier(new LogoutNotifier() {
                            @Override
                            public void onSuccess() {
                                //退出登录成功
                                Log.i(TAG, "注销成功");
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("action", "logoutSuccess");
                                    // The param is empty but still present, so the page gets the
                                    // same action and param shape as the other messages.
                                    jsonObject.put("param", "");
                                    JSInterface.androidToJs("nativeToJs", jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(String message, String trace) {
                                Log.i(TAG, "注销失败:" + message);
                                //退出登录失败
                            }
                        })
                        .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                //切换账号成功
                                //用户信息
                                if (userInfo != null) {
                                    Log.i(TAG, "切换账号成功\n\rUserID:  " + userInfo.getUID() + "\n\rUserName:  "
                                            + userInfo.getUserName());
                                    try {
                                        // A switch reaches the page as logoutSuccess followed by
                                        // loginSuccess for the new account, and the order holds
                                        // because both are posted to the same WebView queue.
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("action", "logoutSuccess");
                                        jsonObject.put("param", "");
                                        JSInterface.androidToJs("nativeToJs", jsonObject.toString());

                                        JSONObject loginObject = new JSONObject();
                                        loginObject.put("action", "loginSuccess");
                                        // 渠道号左补零至5位后拼接到UID
                                        loginObject.put("param", userInfo.getUID() + paddedChannel() + "|" + userInfo.getToken() + "|" + userInfo.getUserName());
                                        JSInterface.androidToJs("nativeToJs", loginObject.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String message, String trace) {
                                //切换账号失败
                                Log.i(TAG, "切换账号失败:" + message);
                            }

                            @Override
                            public void onCancel() {
                                //取消切换账号
                                Log.i(TAG, "取消切换账号");
                            }
                        })
                        .setPayNotifier(new PayNotifier() {

                            @Override
                            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                                Log.i(TAG, "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                                // The SDK and game order IDs are only logged; the param is empty,
                                // so this message does not tell the page which order completed.
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("action", "paySuccess");
                                    jsonObject.put("param", "");
                                    JSInterface.androidToJs("nativeToJs", jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // Pay failure and cancel are only logged, so the page gets no message
                            // for either.
                            @Override
                            public void onFailed(String cpOrderID, String message, String trace) {
                                Log.i(TAG, "支付失败:" + "pay failed,cpOrderID:" + cpOrderID + ",message:" + message);

                            }

                            @Override
                            public void onCancel(String cpOrderID) {
                                Log.i(TAG, "支付取消，cpOrderID:" + cpOrderID);
                            }

                        })
                        .setExitNotifier(new ExitNotifier() {
                            @Override
                            public void onSuccess() {
                                // Only a successful exit finishes the activity; a failed exit
                                // leaves it running and just logs.
                                activity.finish();
                                Log.i(TAG, "退出成功，sdk成功回调");
                            }

                            @Override
                            public void onFailed(String message, String trace) {
                                Log.i(TAG, "退出失败：" + message);
                            }
                        });

            }
        });
    }

    @Override
    public void onLogin() {
        // Returns before touching the activity, so login requests that arrive before the init
        // callback are dropped, not queued.
        if (!isInit) {
            Log.d(TAG, "游戏初始化失败,无法调用登录接口！！！");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //用户调用登录接口
                User.getInstance().login(activity);
            }
        });
    }

    /**
     * Expects the setRoleInfo param as JSON with string keys serverID, serverName, roleName,
     * roleID, roleLevel, vipLevel, balance, partyName and createTime.
     */
    public void setUserInfo(String info) {
        if (!isInit) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //用户登陆成功后，需要使用该接口调用设置玩家信息
                    JSONObject jsonObject = new JSONObject(info);
                    GameRoleInfo roleInfo = new GameRoleInfo();
                    // Any absent key throws JSONException at its getString before setGameRoleInfo
                    // runs, so a partial object sets nothing.
                    roleInfo.setServerID(jsonObject.getString("serverID"));
                    roleInfo.setServerName(jsonObject.getString("serverName"));
                    roleInfo.setGameRoleName(jsonObject.getString("roleName"));
                    roleInfo.setGameRoleID(jsonObject.getString("roleID"));
                    roleInfo.setGameUserLevel(jsonObject.getString("roleLevel"));
                    roleInfo.setVipLevel(jsonObject.getString("vipLevel"));
                    roleInfo.setGameBalance(jsonObject.getString("balance"));
                    roleInfo.setPartyName(jsonObject.getString("partyName"));
                    roleInfo.setRoleCreateTime(jsonObject.getString("createTime"));
                    // The third argument is true only when createTime is exactly the string 1;
                    // createTime 1 gives true, and any other value, such as 42, gives false.
                    User.getInstance().setGameRoleInfo(
                            activity,roleInfo,
                            "1".equals(jsonObject.getString("createTime")));
                } catch (JSONException e) {
                    // Parse errors are printed and swallowed, and nothing is reported to the page.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPay(String info) {
        if (!isInit) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Expects the same role keys as setUserInfo plus orderid, productName,
                    // productPrice, productID and extendInfo; both objects are built before pay is
                    // called.
                    JSONObject jsonObject = new JSONObject(info);
                    GameRoleInfo roleInfo = new GameRoleInfo();
                    roleInfo.setServerID(jsonObject.getString("serverID"));
                    roleInfo.setServerName(jsonObject.getString("serverName"));
                    roleInfo.setGameRoleName(jsonObject.getString("roleName"));
                    roleInfo.setGameRoleID(jsonObject.getString("roleID"));
                    roleInfo.setGameUserLevel(jsonObject.getString("roleLevel"));
                    roleInfo.setVipLevel(jsonObject.getString("vipLevel"));
                    roleInfo.setGameBalance(jsonObject.getString("balance"));
                    roleInfo.setPartyName(jsonObject.getString("partyName"));
                    roleInfo.setRoleCreateTime(jsonObject.getString("createTime"));
                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setCpOrderID(jsonObject.getString("orderid"));
                    orderInfo.setGoodsName(jsonObject.getString("productName"));
                    // The product name is also used as the description, and the count is fixed at
                    // one, so productPrice is the amount for a single item.
                    orderInfo.setGoodsDesc(jsonObject.getString("productName"));
                    orderInfo.setCount(1);
                    // productPrice must be a numeric string, so 6.00 gives 6.0; a non-numeric
                    // value throws NumberFormatException, which this JSONException catch does not
                    // handle.
                    orderInfo.setAmount(Double.parseDouble(jsonObject.getString("productPrice")));
                    orderInfo.setGoodsID(jsonObject.getString("productID"));
                    orderInfo.setExtrasParams(jsonObject.getString("extendInfo"));
                    // Reached only after every key has been read, so a missing field means pay is
                    // never called.
                    Payment.getInstance().pay(activity, orderInfo, roleInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLogout() {
        // Like onLogin, this is ignored until init succeeds; on success the LogoutNotifier sends
        // logoutSuccess to the page.
        if (!isInit) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //用户调用注销接口
                User.getInstance().logout(activity);
            }
        });
    }

    @Override
    public void onExit() {
        // Not gated on isInit, so the exit path runs even when init never succeeded.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    //判断当前渠道是否自行处理退出框，返回值为true：由渠道处理退出框；返回值为false:CP自己弹出退出框
                    com.quicksdk.Sdk.getInstance().exit(activity);
                } else {
                    // The game shows its own confirmation; the negative button has no listener, so
                    // choosing it only closes the dialog.
                    new AlertDialog.Builder(activity)
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    com.quicksdk.Sdk.getInstance().exit(activity);
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }
        });
    }

    @Override
    public void onDestory() {
        // Only clears the activity, leaving the notifiers and isInit as they are; the requests and
        // initQkNotifiers must not run until onInit supplies a new activity.
        activity = null;
    }
}
