/*
 * Checks that, when megjb cannot be loaded, ApplicationChinaMobile's hook logs the failure after
 * its usual entry message and returns without throwing.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Runs alone, in a JVM whose library path lacks megjb (pom.xml, execution megjb-missing). */
@RunWith(RobolectricTestRunner.class)
public class MegjbMissingTest {

    @Test
    public void aMissingMegjbIsLoggedAndTheApplicationGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        new ApplicationChinaMobile(app).handleOnApplicationOnCreate(app);
        // Exactly these two messages, in this order, under the hook's tag.
        assertEquals(List.of("handleOnApplicationOnCreate", "load megjb error"),
                ShadowLog.getLogsForTag("UniSDK g_10086 sms application").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
