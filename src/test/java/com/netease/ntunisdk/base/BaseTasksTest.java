/*
 * Covers the shared SdkBase machinery: the CMCC pay-type query through HTTPQueue and
 * CmccPaytypeCallback with its saved fallback, the FAQ fan-out over sdkInstMap, and StrUtil's
 * message dialog. Each test works on SdkChinaMobile instances over a live activity and reads the
 * outcome from props or ShadowLog.
 */
package com.netease.ntunisdk.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.netease.ntunisdk.SdkChinaMobile;
import com.netease.ntunisdk.SdkPlaySms;
import com.netease.ntunisdk.SdkUniPay;
import com.netease.ntunisdk.base.utils.StrUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import paytype.PaytypeServer;

@RunWith(RobolectricTestRunner.class)
public class BaseTasksTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** A new SDK asks the server at url for the pay type; returns it once the reply has landed. */
    private String queried(String url) throws InterruptedException {
        // A fresh SDK on every call, so a pay type that shows up later can only come from the
        // UniSDK shared preferences, not from an earlier SDK's props.
        SdkBase sdk = new SdkChinaMobile(activity);
        sdk.setPropStr("CMCC_PAYTYPE_URL", url);
        sdk.queryCmccPaytype();
        // The GET runs on HTTPQueue's thread; this waits up to 200 × 25 ms for the reply to be
        // posted, then idles to run the callback.
        for (int i = 0; i < 200 && shadowOf(getMainLooper()).isIdle(); i++)
            Thread.sleep(25);
        shadowOf(getMainLooper()).idle();
        return sdk.getPropStr("CMCC_PAYTYPE");
    }

    @Test
    public void paytypeReplySavedOnOkAndRestoredOnFailure() throws Exception {
        PaytypeServer server = new PaytypeServer(null);
        // A server with no pay type yields none. Once it answers 3, that value is kept, both when
        // a later answer lacks a pay type and when no server answers at all.
        assertEquals(null, queried(server.url()));
        server.setPaytype("3");
        assertEquals("3", queried(server.url()));
        server.setPaytype(null);
        assertEquals("3", queried(server.url()));
        server.stop();
        assertEquals("3", queried(server.url()));

        SdkBase sdk = new SdkChinaMobile(activity);
        sdk.setPropStr("CMCC_PAYTYPE", "5");
        CmccPaytypeCallback callback = new CmccPaytypeCallback(sdk, activity.getSharedPreferences("UniSDK", Context.MODE_PRIVATE));
        // A truncated JSON reply and an S_OK reply without a pay type both leave the prop at 5.
        // The empty reply from an unreachable server restores the 3 saved above.
        callback.ProcessResult("{\"code\":\"S_OK\"");
        callback.ProcessResult("{\"code\":\"S_OK\"}");
        assertEquals("5", sdk.getPropStr("CMCC_PAYTYPE"));
        callback.ProcessResult("");
        assertEquals("3", sdk.getPropStr("CMCC_PAYTYPE"));
    }

    @Test
    public void faqsReachEveryRegisteredSdkThenTheBaseOnTheUiThread() {
        SdkBase base = new SdkChinaMobile(activity);
        base.sdkInstMap.put("slot1", new SdkUniPay(activity));
        base.sdkInstMap.put("slot2", new SdkPlaySms(activity));
        base.showAllFAQs();
        // Nothing is logged until the posted task runs. Then the map's SDKs log in insertion
        // order, and the base SDK logs last.
        assertTrue(logged("UniSDK Base").isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("wo_app has no FAQ page", "play_telecom has no FAQ page", "g_10086 has no FAQ page"), logged("UniSDK Base"));
    }

    @Test
    public void messageDialogShowsTheMessageAndItsButtonLogsIt() {
        // Called on the main thread, the dialog shows at once, so no idle is needed before reading
        // it.
        StrUtil.showMessageDialog(activity, "Welcome");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The button's listener logs the message under tag UniSDK.
        assertEquals(List.of("dialog clicked, msg=Welcome"), logged("UniSDK"));
    }
}
