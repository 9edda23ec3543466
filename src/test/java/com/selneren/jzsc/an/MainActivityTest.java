/*
 * Runs the real MainActivity under Robolectric and plays the page's part: each test sends JSON
 * messages through the bridge the activity registered, then checks what the page is sent back,
 * what is logged under the QuickSDK and QUICK tags, and the activity's own state. start() builds a
 * fresh activity per test, and received() collects only scripts evaluated while it runs the queued
 * main-looper tasks. The test that changes the shared Payment instance restores it, since that
 * instance outlives one test.
 */
package com.selneren.jzsc.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.quicksdk.Payment;
import com.selneren.jzsc.an.sdk.Quick;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Role fields in org.json's lenient syntax, with unquoted keys and single quotes; createTime
     * '1' is the value the tests expect to be flagged as a new role.
     */
    private static final String ROLE = "{serverID:'s1',serverName:'S1',roleName:'hero',roleID:'r1',roleLevel:'3',"
            + "vipLevel:'0',balance:'10',partyName:'p',createTime:'1'}";

    private ActivityController<MainActivity> controller;
    private ShadowWebView page;
    private JSInterface bridge;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        page = shadowOf(Start.webView(controller.get()));
        bridge = (JSInterface) page.getJavascriptInterface("JSInterface");
    }

    /**
     * The bridge takes one JSON string; param always goes in as a string, so a JSONObject param
     * arrives as its JSON text and "" stays empty.
     */
    private void send(String action, Object param) throws Exception {
        bridge.call(new JSONObject().put("action", action).put("param", param.toString()).toString());
    }

    /** Runs the main looper and returns each message the page's nativeToJs received meanwhile. */
    private List<JSONObject> received() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (String script : Start.scripts(page)) {
            assertTrue(script, script.startsWith("javascript:nativeToJs(") && script.endsWith(")"));
            // 22 is the length of "javascript:nativeToJs("; the argument is a quoted JS string, so
            // JSONTokener yields the message text, which is then parsed as JSON in its own right,
            // and an object literal there would fail the cast.
            String msg = (String) new JSONTokener(script.substring(22, script.length() - 1)).nextValue();
            messages.add(new JSONObject(msg));
        }
        return messages;
    }

    /**
     * Joins every message logged under tag, one per line; an empty result means nothing was logged
     * with it.
     */
    private static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /**
     * Pay messages carry the role fields together with the order's own, so one object serves both.
     */
    private static JSONObject order(String orderId) throws Exception {
        return new JSONObject(ROLE).put("orderid", orderId).put("productName", "gems").put("productID", "g1")
                .put("productPrice", "6").put("extendInfo", "x");
    }

    @Test
    public void startShowsGamePageWithBridgeAndInitialisesSdk() {
        assertEquals(controller.get().getString(R.string.game_url), page.getLastLoadedUrl());
        assertNotNull(bridge);
        assertTrue(Quick.getInstance().isInit);
    }

    @Test
    public void loginSendsUidWithChannelPaddedToFiveDigits() throws Exception {
        send("login", "");
        List<JSONObject> messages = received();
        assertEquals(1, messages.size());
        assertEquals("loginSuccess", messages.get(0).getString("action"));
        // For example uid "uid1" plus channel type 24 padded to "00024" gives "uid100024", then a
        // token that varies per run, then the user name "player1".
        assertTrue(messages.get(0).getString("param"), messages.get(0).getString("param").matches("uid100024\\|[^|]+\\|player1"));
    }

    @Test
    public void callsBeforeInitAreDropped() throws Exception {
        // Flipped by hand so every action below meets an SDK that is not initialised; none may
        // reply, log to the SDK or start the order.
        Quick.getInstance().isInit = false;
        send("login", "");
        send("setRoleInfo", ROLE);
        send("pay", order("o1"));
        send("logout", "");
        assertTrue(received().isEmpty());
        assertEquals("", logs("QuickSDK"));
        assertFalse(logs("QUICK").contains("o1"));
    }

    @Test
    public void roleInfoReachesSdkCreateFlagOnlyForOne() throws Exception {
        send("setRoleInfo", ROLE);
        send("setRoleInfo", new JSONObject(ROLE).put("createTime", "1700000000"));
        String log = logs("QuickSDK");
        // The first call carries createTime "1" and is expected with isCreateRole true; a real
        // timestamp is expected with false.
        assertTrue(log, log.contains("roleName=hero") && log.contains("createTime=1, isCreateRole=true"));
        assertTrue(log, log.contains("createTime=1700000000, isCreateRole=false"));
    }

    @Test
    public void missingFieldStopsRoleInfoAndPayBeforeSdk() throws Exception {
        JSONObject role = new JSONObject(ROLE);
        // Each message lacks one field, partyName for the role and extendInfo for the order, and
        // neither may reach the SDK.
        role.remove("partyName");
        send("setRoleInfo", role);
        JSONObject pay = order("o2");
        pay.remove("extendInfo");
        send("pay", pay);
        assertEquals("", logs("QuickSDK"));
        assertFalse(logs("QUICK").contains("o2"));
    }

    @Test
    public void unpaidOrderIsOnlyLogged() throws Exception {
        send("pay", order("o3"));
        assertTrue(received().isEmpty());
        assertTrue(logs("QUICK").contains("pay failed,cpOrderID:o3"));
    }

    @Test
    public void paidOrderSendsPaySuccess() throws Exception {
        // paid has no setter, so reflection flips it; finally puts it back because the Payment
        // instance is shared by every later test.
        Field paid = Payment.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(Payment.getInstance(), true);
        try {
            send("pay", order("o4"));
            List<JSONObject> messages = received();
            assertEquals(1, messages.size());
            assertEquals("paySuccess", messages.get(0).getString("action"));
            assertTrue(logs("QUICK").contains("cpOrderID:o4"));
        } finally {
            paid.set(Payment.getInstance(), false);
        }
    }

    @Test
    public void logoutSendsLogoutSuccess() throws Exception {
        send("login", "");
        send("logout", "");
        List<JSONObject> messages = received();
        assertEquals(2, messages.size());
        assertEquals("logoutSuccess", messages.get(1).getString("action"));
    }

    @Test
    public void switchAccountSendsLogoutThenLoginWithPaddedChannel() throws Exception {
        send("login", "");
        // Drains the first login's reply so the next list holds only what the second login causes:
        // logoutSuccess, then a loginSuccess for the next account, uid2 padded the same way.
        received();
        send("login", "");
        List<JSONObject> messages = received();
        assertEquals(2, messages.size());
        assertEquals("logoutSuccess", messages.get(0).getString("action"));
        assertEquals("loginSuccess", messages.get(1).getString("action"));
        assertTrue(messages.get(1).getString("param"), messages.get(1).getString("param").matches("uid200024\\|[^|]+\\|player2"));
    }

    @Test
    public void exitAsksFirstCancelStaysConfirmFinishes() throws Exception {
        // With isInit false the test still expects the game's own confirmation dialog.
        Quick.getInstance().isInit = false;
        send("exit", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the click's posted work run before the dialog and activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(controller.get().isFinishing());

        send("exit", "");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void copyCdkReturnsClipboardText() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("cdk", "CDK-123"));
        send("copyCDK", "");
        List<JSONObject> messages = received();
        assertEquals(1, messages.size());
        assertEquals("copyResult", messages.get(0).getString("action"));
        assertEquals("CDK-123", messages.get(0).getString("param"));
    }

    @Test
    public void badMessagesAreDropped() throws Exception {
        // Not JSON, no param, no action and an unknown action must each be ignored without
        // throwing; the final login shows the bridge still answers.
        bridge.call("not json");
        bridge.call("{\"action\":\"login\"}");
        bridge.call("{\"param\":\"\"}");
        send("dance", "");
        assertTrue(received().isEmpty());
        send("login", "");
        assertEquals(1, received().size());
    }

    @Test
    public void closeReleasesActivityAndPage() {
        // After destroy, both calls are expected to fail with NullPointerException, showing the
        // activity and WebView references were cleared.
        controller.destroy();
        assertThrows(NullPointerException.class, () -> Quick.getInstance().onExit());
        assertThrows(NullPointerException.class, () -> JSInterface.androidToJs("nativeToJs", "{}"));
    }
}
