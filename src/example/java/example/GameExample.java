/*
 * Runs a whole game session as one Robolectric test and logs each step. It fakes the SIM, runs the
 * channels' Application hooks and starts AppGlue. It then picks the channel SDK that matches the
 * SIM's carrier, inits it, logs in and checks an order, and fetches the CMCC pay type from a local
 * PaytypeServer. After that it drives FAQs, a message dialog, Google Play Games sign-in and an
 * achievement, and an interstitial ad. Each stage that posts work to the main thread is followed
 * by idling the main looper, so the next log line sees the effect.
 */
package example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;

import com.google.android.gms.common.api.SignInActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.netease.ntunisdk.ApplicationChinaMobile;
import com.netease.ntunisdk.ApplicationWoApp;
import com.netease.ntunisdk.SdkChinaMobile;
import com.netease.ntunisdk.SdkPlaySms;
import com.netease.ntunisdk.SdkUniPay;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.utils.StrUtil;
import com.raltevik.crt.ext.AppGlue;
import com.raltevik.google.GooglePlayGamesManager;
import com.raltevik.renlanix.RenlanixManager;
import com.renlanix.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import paytype.PaytypeServer;

/**
 * The game's part, run under Robolectric: settings imsi, deviceId, orderId, productId, paytype and
 * adUnitId (system properties). It prints the log to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private static final String TAG = "GameExample";

    @Test
    public void run() throws Exception {
        // Sends the Log output that Robolectric captures to the console, where every result of the
        // run is reported.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // The default IMSI starts 46000, which getCCTypeByImsi maps to CCTYPE_CMCC and
        // getChannelByImsi maps to channel g_10086.
        shadowOf(phone).setSubscriberId(System.getProperty("imsi", "460001234567890"));
        shadowOf(phone).setDeviceId(System.getProperty("deviceId", "860000000000001"));

        Log.i(TAG, "== application hooks");
        // Both hooks run before any activity exists, as they would from Application.onCreate.
        new ApplicationChinaMobile(app).handleOnApplicationOnCreate(app);
        new ApplicationWoApp(app).handleOnApplicationOnCreate(app);

        ActivityController<AppGlue> controller = Robolectric.buildActivity(AppGlue.class).create();
        AppGlue game = controller.get();
        // Built after create but before start and resume, so it exists before the activity starts.
        GooglePlayGamesManager games = new GooglePlayGamesManager(game);
        controller.start().resume().visible();
        // Runs what the lifecycle posted to the main looper before any channel work begins.
        shadowOf(getMainLooper()).idle();

        Log.i(TAG, "== channel");
        SdkBase[] all = { new SdkChinaMobile(game), new SdkUniPay(game), new SdkPlaySms(game) };
        // Keeps the SDK whose own channel equals the SIM's channel; with the default IMSI that is
        // SdkChinaMobile (g_10086). When none matches, e.g. a 31026 IMSI giving null, all[0]
        // stays.
        SdkBase sdk = all[0];
        for (SdkBase s : all) {
            if (s.getChannel().equals(s.getChannelByImsi()))
                sdk = s;
        }
        // The other two SDKs go into the chosen one's sdkInstMap, keyed by channel name, so
        // showAllFAQs reaches them before the chosen SDK.
        for (SdkBase s : all) {
            if (s != sdk)
                sdk.sdkInstMap.put(s.getChannel(), s);
        }
        Log.i(TAG, "SIM carrier " + sdk.getCCTypeByImsi() + ", channel " + sdk.getChannelByImsi() + ", SDK " + sdk.getChannel());
        // An effectively final copy, so the listener lambdas can read it.
        final SdkBase channel = sdk;
        channel.setLoginListener(code -> Log.i(TAG, "login done: " + code + ", uid=" + channel.getLoginUid()
                + ", session=" + channel.getLoginSession() + ", deviceId=" + channel.getDeviceId()));
        channel.setOrderListener(order -> Log.i(TAG, "order " + order.getOrderId() + " done: status="
                + order.getOrderStatus() + ", reason=" + order.getOrderErrReason()));
        channel.init(code -> Log.i(TAG, "init done: " + code));
        channel.login();
        OrderInfo order = new OrderInfo();
        // The Wo channel checks for a 24-digit order id and the others for 16 digits, as their
        // "orderid length must be 24" and "must be 16" reasons show; -DorderId overrides both.
        order.setOrderId(System.getProperty("orderId", "wo_app".equals(channel.getChannel()) ? "201612180000000000000001" : "2016121800000001"));
        // "001,1" is the pay-code form that SdkUniPay accepts.
        order.setProductId(System.getProperty("productId", "001,1"));
        order.setProductName("100 gems");
        order.setProductCurrentPrice(6);
        order.setOrderEtc("1");
        channel.checkOrder(order);

        Log.i(TAG, "== CMCC pay type");
        // The local server answers with the pay type from -Dpaytype, 2 by default.
        PaytypeServer server = new PaytypeServer(System.getProperty("paytype", "2"));
        channel.setPropStr("CMCC_PAYTYPE_URL", server.url());
        channel.queryCmccPaytype();
        // HTTPQueue fetches on its own thread and only then posts the reply to the main looper.
        // This loop polls every 25 ms, at most 200 times (5 s), until the looper has work; the
        // idle that follows runs the callback that stores CMCC_PAYTYPE.
        for (int i = 0; i < 200 && shadowOf(getMainLooper()).isIdle(); i++)
            Thread.sleep(25);
        shadowOf(getMainLooper()).idle();
        // Stopped only after the reply has been processed.
        server.stop();
        Log.i(TAG, "CMCC pay type: " + channel.getPropStr("CMCC_PAYTYPE"));

        Log.i(TAG, "== FAQs and message dialog");
        // Posts to the main looper; the FAQ logs appear at the next idle.
        channel.showAllFAQs();
        StrUtil.showMessageDialog(game, "Welcome to the game");
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Log.i(TAG, "dialog shows: " + shadowOf(dialog).getMessage());
        // The OK click runs the dialog's listener, which logs the message.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        Log.i(TAG, "== sign-in and achievements");
        Games.Achievements.define("achievement_first_order", Achievement.TYPE_STANDARD);
        // Signs in each listed player in turn, disconnecting first when one is connected, so the
        // last name, player-1 by default, is connected when the achievement is unlocked.
        for (String player : System.getProperty("player", "player-2,player-1").split(",")) {
            if (games.isConnected()) {
                games.disconnect();
                Log.i(TAG, "signed out, connected: " + games.isConnected());
            }
            games.connect(true);
            shadowOf(getMainLooper()).idle();
            Intent resolution = shadowOf(game).getNextStartedActivityForResult().intent;
            // Builds SignInActivity from the intent the game started for result, types the player
            // name into its input field and clicks button1. Its result code is then handed back to
            // the game.
            Activity signIn = Robolectric.buildActivity(SignInActivity.class, resolution).setup().get();
            ((EditText) signIn.findViewById(android.R.id.input)).setText(player);
            signIn.findViewById(android.R.id.button1).performClick();
            shadowOf(game).receiveResult(resolution, shadowOf(signIn).getResultCode(), null);
            shadowOf(getMainLooper()).idle();
            Log.i(TAG, "connected as " + games.getPlayerId());
        }
        games.unlockAchievement("achievement_first_order");
        Log.i(TAG, "achievement_first_order unlocked: " + games.isAchievementUnlocked("achievement_first_order"));

        Log.i(TAG, "== interstitial ad");
        RenlanixManager ads = new RenlanixManager(game, System.getProperty("adUnitId", "game-interstitial"));
        // Set before loadAd, and only when the run has not supplied it already.
        if (System.getProperty("renlanix.adUnitIds") == null)
            System.setProperty("renlanix.adUnitIds", "game-interstitial");
        ads.loadAd();
        shadowOf(getMainLooper()).idle();
        Log.i(TAG, "ad ready: " + ads.isAdReady() + ", error: " + ads.isAdError());
        ads.showAd();
        shadowOf(getMainLooper()).idle();
        // The ad container can be found in the game's view tree only while the ad is laid over the
        // activity.
        Log.i(TAG, "ad over the activity: " + (game.findViewById(R.id.ad_container) != null));
        // Guarded because the close button is present only when showAd actually showed an ad.
        if (game.findViewById(R.id.ad_close_img) != null)
            game.findViewById(R.id.ad_close_img).performClick();
        shadowOf(getMainLooper()).idle();
        // RenlanixManager's onAdClosed clears _ad, and with _ad null isAdReady reports false until
        // loadAd runs again.
        Log.i(TAG, "after close, ad shown: " + (game.findViewById(R.id.ad_container) != null) + ", ready: " + ads.isAdReady());

        Log.i(TAG, "== game stops");
        // Pauses and stops AppGlue, as when the player leaves the game.
        controller.pause().stop();
    }
}
