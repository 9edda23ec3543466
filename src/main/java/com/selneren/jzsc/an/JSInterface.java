/*
 * Carries messages both ways between a WebView page and the native SDK wrapper. The page calls
 * call with JSON holding action and param, and the action picks a method on the Quick singleton.
 * Replies go back through the static androidToJs, which Quick's SDK callbacks also use, so the
 * WebView must stay registered here.
 */
package com.selneren.jzsc.an;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.selneren.jzsc.an.sdk.Quick;

import org.json.JSONException;
import org.json.JSONObject;

public class JSInterface {
    private String TAG = "JSInterface";
    private MainActivity mActivity;
    /**
     * Static so SDK callbacks in Quick, which hold no JSInterface, can reach the view; the most
     * recently constructed instance wins.
     */
    private static WebView mWebView;

    public JSInterface(MainActivity activity, WebView webView) {
        mWebView = webView;
        this.mActivity = activity;
    }


    //js调用
    @JavascriptInterface
    public void call(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // getString throws when a key is absent, so every message needs both keys, even for
            // login; such a message is dropped by the catch.
            String action = jsonObject.getString("action");
            String param = jsonObject.getString("param");
            switch (action) {
                case "login":
                    Quick.getInstance().onLogin();
                    break;
                case "pay":
                    Quick.getInstance().onPay(param);
                    break;
                case "logout":
                    Quick.getInstance().onLogout();
                    break;
                case "exit":
                    Quick.getInstance().onExit();
                    break;
                case "setRoleInfo":
                    Quick.getInstance().setUserInfo(param);
                    break;
                case "copyCDK":
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("action", "copyResult");
                    jsonObj.put("param", SystemUtil.getText(mActivity).toString());
                    androidToJs("nativeToJs", jsonObj.toString());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // java调用js
    public static void androidToJs(String methodName, String msg) {
        // msg is passed as a properly escaped JS string literal
        final String call = "javascript:" + methodName + "(" + JSONObject.quote(msg) + ")";
        final WebView webView = mWebView;
        // JavascriptInterface methods run on a background thread, while WebView methods must run
        // on the view's thread, so the script is queued there in posting order.
        webView.post(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void run() {
                // Before KitKat there is no evaluateJavascript, so the javascript: URL is loaded
                // and no result is returned.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl(call);
                } else {
                    webView.evaluateJavascript(call, new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String value) {
                            Log.d("JSInterface", "value -----" + value);
                        }
                    });
                }
            }
        });
    }

    public static void onDestory() {
        // androidToJs dereferences this field, so it must not be called again until a new
        // JSInterface is built.
        mWebView = null;
    }
}
