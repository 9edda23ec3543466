/*
 * Builds its one view in code and loads the game URL from resources, then readies the Quick
 * wrapper and its notifiers before the channel SDK's init with the product code and key; destroy
 * hands off to Quick and the bridge before the activity's own teardown.
 */
package com.selneren.jzsc.an;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.selneren.jzsc.an.sdk.Quick;

/**
 * Shows the game page in a WebView, with JSInterface as the page's bridge, and starts the SDK.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before loadUrl so the object is already bound when the first page loads.
        webView.addJavascriptInterface(new JSInterface(this, webView), "JSInterface");
        setContentView(webView);
        webView.loadUrl(getString(R.string.game_url));

        Quick.getInstance().onInit(this);
        Quick.getInstance().initQkNotifiers();
        com.quicksdk.Sdk.getInstance().init(this, getString(R.string.product_code), getString(R.string.product_key));
    }

    @Override
    protected void onDestroy() {
        Quick.getInstance().onDestory();
        JSInterface.onDestory();
        super.onDestroy();
    }
}
