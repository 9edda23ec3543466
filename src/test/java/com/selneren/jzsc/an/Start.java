/*
 * Provides the two helpers MainActivityTest also uses, one finding the activity's WebView and one
 * draining the main looper while recording scripts, plus a test that replays a message file
 * against a live activity. For every non-blank line it sends the line through the bridge or clicks
 * a button of the dialog now showing, then prints the scripts the page received and any newly
 * shown dialog, and at the end whether the activity is finishing.
 */
package com.selneren.jzsc.an;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: launches MainActivity under Robolectric as Android does and stands in for the
 * game page. Each line of the file -Dpage=FILE is a JSON message for the bridge, or
 * "click: <button text>" for the dialog showing. Run: mvn -q test -Dtest=Start -Dpage=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static WebView webView(MainActivity activity) {
        // The content frame's first child is the WebView that onCreate passed to setContentView,
        // its only view.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs the main looper task by task and returns each script the page was handed meanwhile. */
    static List<String> scripts(ShadowWebView page) {
        List<String> scripts = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ValueCallback<String> last = page.getLastEvaluatedJavascriptCallback();
        // Running one task at a time catches each script before the next overwrites the
        // last-evaluated one; a script counts only when the callback object changes, so each
        // evaluateJavascript call is expected to pass its own callback.
        while (!looper.isIdle()) {
            looper.runOneTask();
            if (page.getLastEvaluatedJavascriptCallback() != last) {
                last = page.getLastEvaluatedJavascriptCallback();
                scripts.add(page.getLastEvaluatedJavascript());
            }
        }
        return scripts;
    }

    @Test
    public void start() throws Exception {
        // Sends Log output to standard output so the SDK's log lines appear among the printed
        // steps.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView page = shadowOf(webView(activity));
        System.out.println("page loaded: " + page.getLastLoadedUrl());
        JSInterface bridge = (JSInterface) page.getJavascriptInterface("JSInterface");
        AlertDialog shown = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("page")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("click: ")) {
                // BUTTON_POSITIVE is -1 and BUTTON_NEUTRAL -3, so the loop tries positive,
                // negative and neutral; substring(7) drops the "click: " prefix, and with no
                // dialog showing nothing is clicked.
                for (int which = AlertDialog.BUTTON_POSITIVE; which >= AlertDialog.BUTTON_NEUTRAL; which--) {
                    Button button = shown == null ? null : shown.getButton(which);
                    if (button != null && button.getText().toString().equals(line.substring(7))) {
                        button.performClick();
                    }
                }
            } else {
                bridge.call(line);
            }
            for (String script : scripts(page)) {
                System.out.println("page script: " + script);
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing() && dialog != shown) {
                System.out.println("dialog: " + shadowOf(dialog).getMessage());
            }
            // Remembers the dialog still showing so it is printed once; a dismissed one resets
            // this to null.
            shown = dialog != null && dialog.isShowing() ? dialog : null;
        }
        System.out.println("activity finishing: " + activity.isFinishing());
    }
}
