/*
 * Drives a GooglePlayGamesManager attached to the engine's host activity under Robolectric, with
 * the sign-in service imitated by stubs, and checks its connection states by reading what was
 * logged under the tag crt. Each test builds a freshly created activity and a new manager. A
 * connect posts its answer to the main looper, so tests idle the looper before asserting. Sign-in
 * is played out in full: the resolution intent starts the stubbed sign-in screen, a player id is
 * typed, its button is tapped and the screen's result code is handed back to the host activity.
 */
package com.raltevik.google;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.common.api.SignInActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.raltevik.crt.ext.AppGlue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesManagerTest {
    /**
     * The logged lines for disconnected and connecting, neither with a player; connected lines are
     * written out in each test because they carry the player id, as in "state=2 playerId=p1".
     */
    private static final String DISCONNECTED = "state=0 playerId=null", CONNECTING = "state=1 playerId=null";
    private ActivityController<AppGlue> controller;
    private AppGlue activity;
    private GooglePlayGamesManager manager;

    @Before
    public void setUp() {
        // Only create() runs here, not start(), so the host's start handlers have not fired; tests
        // that need start and stop drive the controller themselves.
        controller = Robolectric.buildActivity(AppGlue.class).create();
        activity = controller.get();
        manager = new GooglePlayGamesManager(activity);
    }

    /** What the engine's native side printed, in order. */
    private static List<String> states() {
        // Strips the "onConnectionStateChanged " prefix so each entry reads like "state=1
        // playerId=null"; the log keeps growing within a test, so the list holds every state
        // change in order.
        return ShadowLog.getLogsForTag("crt").stream().map(log -> log.msg.replace("onConnectionStateChanged ", "")).collect(Collectors.toList());
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, which is where the stubbed client answers
        // connect() and the stubbed pending result delivers its result.
        shadowOf(getMainLooper()).idle();
    }

    private ShadowActivity.IntentForResult resolution() {
        // Idling first lets the posted connect fail, so its resolution has already started the
        // sign-in screen before it is looked up; the lookup gives null if nothing was started.
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** connect(true), then the person signs in on the sign-in screen that the resolution started. */
    private void signIn(String player) {
        manager.connect(true);
        Intent intent = resolution().intent;
        // Checks that the resolution opened the stubbed sign-in screen and not some other
        // activity.
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(android.R.id.input)).setText(player);
        // Tapping Sign in stores the player id in the stub's shared preferences and finishes the
        // screen with RESULT_OK; with an empty id the screen would stay open and set no result.
        screen.findViewById(android.R.id.button1).performClick();
        // The screen's result is not routed back by itself, so it is delivered to the host by
        // hand, matched to the request through the intent that started the screen.
        shadowOf(activity).receiveResult(intent, shadowOf(screen).getResultCode(), null);
        // Lets anything the manager posted in answer to the result run before tests read the
        // state.
        idle();
    }

    @Test
    public void startConnectsSilentlyAndStopDisconnectsWithoutSigningOut() {
        signIn("p1");
        // Start, stop, start: the expected log has a connect with no sign-in screen on each start
        // and a disconnect on stop; the player stays stored, so the second start reconnects as p1.
        controller.start().stop().start();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(CONNECTING, "state=2 playerId=p1", DISCONNECTED, CONNECTING, "state=2 playerId=p1"), states());
    }

    @Test
    public void silentConnectWithNobodySignedInEndsDisconnected() {
        manager.connect(false);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // With no player stored, the posted connect fails; connect(false) must then not start the
        // resolution, which leaves just connecting followed by disconnected.
        assertEquals(List.of(CONNECTING, DISCONNECTED), states());
    }

    @Test
    public void signInThroughTheResolutionConnects() {
        signIn("p1");
        assertTrue(manager.isConnected());
        assertEquals("p1", manager.getPlayerId());
        assertEquals(List.of(CONNECTING, "state=2 playerId=p1"), states());
    }

    @Test
    public void failedOrCancelledSignInDisconnectsAndNamesTheCode() {
        int[] codes = { GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, GamesActivityResultCodes.RESULT_LICENSE_FAILED,
                GamesActivityResultCodes.RESULT_APP_MISCONFIGURED, Activity.RESULT_CANCELED };
        // The names expected in the error dialog; RESULT_CANCELED has no name there and shows as
        // its number, 0.
        String[] names = { "RESULT_SIGN_IN_FAILED", "RESULT_LICENSE_FAILED", "RESULT_APP_MISCONFIGURED", "0" };
        for (int i = 0; i < codes.length; i++) {
            manager.connect(true);
            shadowOf(activity).receiveResult(resolution().intent, codes[i], null);
            assertFalse(manager.isConnected());
            // Each round logs two lines, connecting and then disconnected, so round i's disconnect
            // is entry 2*i+1; for example, the third round (i=2) reads entry 5.
            assertEquals(DISCONNECTED, states().get(2 * i + 1));
            assertEquals("Login failed with error: " + names[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // 9002 is the request code the achievements screen is started with in a later test; here
        // the manager is expected not to claim a result carrying it.
        assertFalse(manager.handleActivityResult(9002, Activity.RESULT_OK, null));
    }

    @Test
    public void achievementsLoadUnlockOnlineAndShow() {
        // Achievements exist only once defined on the stub's static Achievements, and both start
        // out revealed rather than unlocked.
        Games.Achievements.define("first_order", Achievement.TYPE_STANDARD);
        Games.Achievements.define("ten_orders", Achievement.TYPE_INCREMENTAL);
        // Unlocking while disconnected must not reach the service: the stub would unlock it
        // whatever the client, yet the check after sign-in still finds it locked.
        manager.unlockAchievement("first_order");
        signIn("p1");
        // Gives the achievements load, delivered through a posted callback, time to arrive.
        idle();
        assertFalse(manager.isAchievementUnlocked("first_order"));
        manager.unlockAchievement("first_order");
        // Once online, an unlock is expected to show at once through isAchievementUnlocked, with
        // no further load being idled.
        assertTrue(manager.isAchievementUnlocked("first_order"));
        assertFalse(manager.isAchievementUnlocked("ten_orders"));
        manager.showAchievementsDialog();
        assertEquals(9002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void disconnectSignsOutAndLetsAnotherPlayerSignIn() {
        signIn("p1");
        // Unlike the activity's stop, disconnect signs the player out, so the silent connect that
        // follows fails instead of reconnecting p1.
        manager.disconnect();
        assertFalse(manager.isConnected());
        manager.connect(false);
        idle();
        signIn("p2");
        assertEquals("p2", manager.getPlayerId());
        assertEquals(List.of(CONNECTING, "state=2 playerId=p1", DISCONNECTED, CONNECTING, DISCONNECTED, CONNECTING, "state=2 playerId=p2"), states());
    }
}
