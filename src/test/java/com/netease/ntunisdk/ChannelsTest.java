/*
 * Checks the three channel SDKs and their Application hooks against the IMSI carrier table and the
 * billing classes' answers. Each test sets the SIM through the shadow TelephonyManager and inits
 * an SDK through started, so every listener callback lands in results as a short string. The test
 * then compares that list with the expected sequence. The billing answers are static fields on
 * GameInterface, EgamePay and Utils, set by reflection through answer and put back after every
 * test, so one test's answers never carry into the next.
 */
package com.netease.ntunisdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Process;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.unicom.dcLoader.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    /**
     * IMSIs with prefixes 46000, 46001 and 46003, one per carrier; ID16 and ID24 are order ids of
     * the lengths that China Mobile and Wo require.
     */
    private static final String CMCC = "460001234567890", CUCC = "460011234567890", CTCC = "460031234567890";
    private static final String ID16 = "2016121800000001", ID24 = "201612180000000000000001";
    private Application app;
    private Activity activity;
    /**
     * Every listener appends here, so the list order is the callback order.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the SDKs and dialogs get
        // a live activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The billing stand-ins answer unpaid again after each test; only tests set another answer. */
    @After
    public void unpaidAgain() throws Exception {
        // Puts back the unpaid defaults (GameInterface result 2, EgamePay result 1, Utils payFlag
        // 2), with no detail and no Unicom instance, so the next test starts uninitialised.
        answer(GameInterface.class, "result", 2);
        answer(GameInterface.class, "detail", null);
        answer(EgamePay.class, "result", 1);
        answer(Utils.class, "payFlag", 2);
        answer(Utils.class, "instance", null);
    }

    /**
     * Writes a static field by reflection: setAccessible reaches private fields, and f.set(null,
     * ...) works only because the field is static.
     */
    private static void answer(Class<?> stub, String field, Object value) throws Exception {
        Field f = stub.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Passing null leaves the SIM without an IMSI.
     */
    private void sim(String imsi) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
    }

    /** Sets the game's listeners, as the game does, and inits the SDK. */
    private <T extends SdkBase> T started(T sdk) {
        sdk.setLoginListener(code -> results.add("login " + code));
        // An order is recorded as its status and reason, e.g. "3 buy [001] failed", or "2 null"
        // for a paid one.
        sdk.setOrderListener(order -> results.add(order.getOrderStatus() + " " + order.getOrderErrReason()));
        sdk.setExitListener(() -> results.add("exit"));
        sdk.init(code -> results.add("init " + code));
        return sdk;
    }

    private static OrderInfo order(String orderId, String productId) {
        OrderInfo order = new OrderInfo();
        order.setOrderId(orderId);
        order.setProductId(productId);
        return order;
    }

    private static List<String> logged(String tag) {
        // Only the message texts, in the order they were logged under that tag.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void carrierAndChannelComeFromTheImsiPrefix() {
        // SdkApplication delegates to SdkBase's static lookup, so both must agree on the carrier
        // for every IMSI; prefixes 31026 and 46010 map to no carrier and no channel.
        SdkBase sdk = new SdkUniPay(activity);
        ApplicationWoApp hook = new ApplicationWoApp(app);
        String[][] carriers = { { "46000 46002 46004 46007 46008", "CCTYPE_CMCC", "g_10086" },
                { "46001 46006 46009", "CCTYPE_CUCC", "wo_app" }, { "46003 46005 46011", "CCTYPE_CTCC", "play_telecom" },
                { "31026 46010", null, null } };
        for (String[] carrier : carriers) {
            for (String prefix : carrier[0].split(" ")) {
                // Each prefix gets ten more digits, making a 15-digit IMSI, of which only the
                // first five are read.
                sim(prefix + "1234567890");
                assertEquals(prefix, carrier[1], sdk.getCCTypeByImsi());
                assertEquals(prefix, carrier[1], hook.getCCTypeByImsi());
                assertEquals(prefix, carrier[2], sdk.getChannelByImsi());
            }
        }
        // With no IMSI, or with fewer than five digits, there is no prefix to match, so the
        // carrier is null.
        for (String noSim : new String[] { null, "4600" }) {
            sim(noSim);
            assertEquals(null, sdk.getCCTypeByImsi());
        }
    }

    @Test
    public void applicationHooksLoadMegjbAndInitUnicomOnlyInTheMainProcessOnAUnicomSim() {
        // Here only the entry message is logged; MegjbMissingTest expects a "load megjb error"
        // line after it.
        new ApplicationChinaMobile(app).handleOnApplicationOnCreate(app);
        assertEquals(List.of("handleOnApplicationOnCreate"), logged("UniSDK g_10086 sms application"));

        sim(CMCC);
        // On a China Mobile SIM the Wo hook leaves Unicom uninitialised.
        new ApplicationWoApp(app).handleOnApplicationOnCreate(app);
        assertFalse(Utils.getInstances().isInit());
        sim(CUCC);
        // A process named with the :push suffix and this pid counts as outside the main process,
        // so there is again no init; renaming it to the package name lets the third call init.
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(push));
        new ApplicationWoApp(app).handleOnApplicationOnCreate(app);
        assertFalse(Utils.getInstances().isInit());
        push.processName = app.getPackageName();
        new ApplicationWoApp(app).handleOnApplicationOnCreate(app);
        assertTrue(Utils.getInstances().isInit());
    }

    @Test
    public void chinaMobileInitsOnItsSimLogsInAndBills() {
        sim(CMCC);
        SdkChinaMobile sdk = started(new SdkChinaMobile(activity));
        // China Mobile has no login step: the session reads not_login until login() sets uid 0 and
        // session sid.
        assertTrue(sdk.hasFeature("FEATURE_NO_LOGIN"));
        assertEquals("not_login", sdk.getLoginSession());
        sdk.login();
        assertEquals("0", sdk.getLoginUid());
        assertEquals("sid", sdk.getLoginSession());
        // With GameInterface still at result 2 the order fails with status 3, and the reason names
        // the product id.
        sdk.checkOrder(order(ID16, "001"));
        sdk.moreGame();
        assertEquals(List.of("init 0", "login 0", "3 buy [001] failed"), results);
        assertTrue(logged("CMCC billing stand-in").contains("viewMoreGames"));
    }

    @Test
    public void chinaMobileChecksOrdersAndReportsEachBillingAnswer() throws Exception {
        // On a Telecom SIM init reports 2, and any order then fails with status 3 and no reason.
        sim(CTCC);
        started(new SdkChinaMobile(activity)).checkOrder(order(ID16, "001"));
        sim(CMCC);
        SdkChinaMobile sdk = started(new SdkChinaMobile(activity));
        // An empty id, and then a 12-digit id, fail the id checks before billing is reached.
        sdk.checkOrder(order("", "001"));
        sdk.checkOrder(order("201612180001", "001"));
        OrderInfo own = order(ID16, "001");
        // A pay code stored under g_10086 in sdkPids replaces the product id, so the reason names
        // 007.
        own.getSdkPids().put("g_10086", "007");
        sdk.checkOrder(own);
        // Result 1 pays (status 2). Adding detail "10" to the same result gives the sms-timeout
        // failure, and result 4 gives a cancel, as the expected list shows.
        answer(GameInterface.class, "result", 1);
        sdk.checkOrder(order(ID16, "001"));
        answer(GameInterface.class, "detail", "10");
        sdk.checkOrder(order(ID16, "001"));
        answer(GameInterface.class, "result", 4);
        sdk.checkOrder(order(ID16, "001"));
        assertEquals(List.of("init 2", "3 null", "init 0", "3 order id is empty", "3 order id length is error,must be 16",
                "3 buy [007] failed", "2 null", "3 buy [001] send sms timeout", "3 buy [001] cancelled"), results);
    }

    @Test
    public void playTelecomInitsOnItsSimBillsFollowsPauseAndExits() throws Exception {
        sim(CUCC);
        // On a Unicom SIM the Telecom SDK reports init 2 and does not set FEATURE_EXIT_VIEW.
        assertFalse(started(new SdkPlaySms(activity)).hasFeature("FEATURE_EXIT_VIEW"));
        sim(CTCC);
        SdkPlaySms sdk = started(new SdkPlaySms(activity));
        assertTrue(sdk.hasFeature("FEATURE_EXIT_VIEW") && sdk.hasFeature("FEATURE_HAS_MOREGAME_BTN"));
        assertFalse(sdk.hasLogin());
        sdk.login();
        assertTrue(sdk.hasLogin());
        assertEquals("PlayTelecomSession", sdk.getLoginSession());
        OrderInfo order = order("42", "p1");
        // Price 1.5 times count 3 is 4.5, which is logged as toolsPrice=4 in the second billing
        // log line.
        order.setProductCurrentPrice(1.5f);
        order.setCount(3);
        sdk.checkOrder(order);
        // EgamePay result 1 (the default) fails, 0 pays and 2 is a user cancel.
        answer(EgamePay.class, "result", 0);
        sdk.checkOrder(order("43", "p1"));
        answer(EgamePay.class, "result", 2);
        sdk.checkOrder(order("44", "p1"));
        sdk.sdkOnPause();
        sdk.sdkOnResume();
        sdk.moreGame();
        // openExitView shows the SDK's own dialog and returns true. Its negative button must not
        // reach the exit listener; the positive button does, once the looper runs.
        assertTrue(sdk.openExitView());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(results.contains("exit"));
        sdk.openExitView();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("init 2", "init 0", "login 0", "3 pay failed", "2 null", "3 user cancel", "exit"), results);
        assertTrue(logged("Telecom billing stand-in").get(1).contains("toolsPrice=4"));
        assertEquals(List.of("onPause", "onResume"), logged("Telecom agent stand-in"));
        assertTrue(logged("Telecom billing stand-in").contains("moreGame"));
    }

    @Test
    public void woAppChecksOrdersThenPaysOnlineOnceUnicomIsInitialised() throws Exception {
        // SdkUniPay reports an empty device id until login(), even though the telephony id is
        // already set.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        SdkUniPay sdk = started(new SdkUniPay(activity));
        assertEquals("", sdk.getDeviceId());
        sdk.login();
        assertEquals("860000000000001", sdk.getDeviceId());
        // Until the Wo hook has initialised Unicom on a Unicom SIM, orders fail with "not init".
        sdk.checkOrder(order(ID24, "001,1"));
        sim(CUCC);
        new ApplicationWoApp(app).handleOnApplicationOnCreate(app);
        // The checks then fail in turn: empty pay code, pay code without its ",count" part,
        // missing order id, 16-digit id. A valid order with payFlag 2 then fails as "pay fail".
        sdk.checkOrder(order(ID24, null));
        sdk.checkOrder(order(ID24, "001"));
        sdk.checkOrder(order(null, "001,1"));
        sdk.checkOrder(order(ID16, "001,1"));
        sdk.checkOrder(order(ID24, "001,1"));
        // payFlag 1 pays, 3 cancels and 9 reports status 0 with no reason.
        for (int flag : new int[] { 1, 3, 9 }) {
            answer(Utils.class, "payFlag", flag);
            sdk.checkOrder(order(ID24, "001,1"));
        }
        sdk.moreGame();
        sdk.sdkOnPause();
        sdk.sdkOnResume();
        // exit() on Wo ends in the exit listener, the last entry expected.
        sdk.exit();
        assertEquals(List.of("init 0", "login 0", "3 not init", "3 paycode is empty", "3 paycode must like : 001,1",
                "3 orderid is empty", "3 orderid length must be 24", "3 pay fail", "2 null", "3 pay cancel", "0 null", "exit"), results);
        assertTrue(logged("Unicom billing stand-in").containsAll(List.of("MoreGame", "onPause", "onResume")));
    }
}
