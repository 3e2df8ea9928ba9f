/*
 * Checks that AppLog writes its own log file when its config file is on the device as the app
 * starts. ConfiguredApp writes that config into the external files folder before MeowApp's
 * onCreate runs, so the file is there when the app starts. The test adds a block to the server,
 * signs in, starts MainTabActivity and waits until 0log.txt exists and contains the forbidden-user
 * event.
 */
package com.brarano.app.util;

import static com.brarano.app.Screens.signIn;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.AppStorage;
import com.brarano.app.ui.MainTabActivity;
import com.brarano.server.LocalServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Support: with its config file present when the app starts, AppLog writes its file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoundationTest.ConfiguredApp.class)
public class FoundationTest {

    /** The app on a device that holds AppLog's config file ("logfile": lines go to the file too). */
    public static class ConfiguredApp extends MeowApp {
        @Override
        public void onCreate() {
            try {
                // Must come before super.onCreate(); a file written later would not be there when
                // the app starts.
                Files.write(new File(getExternalFilesDir(null), "0logcfg.txt").toPath(),
                        "logfile\n".getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // onCreate cannot throw checked exceptions, so the write failure is wrapped and
                // the test run stops.
                throw new UncheckedIOException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void appLogWritesItsFileWhenTheConfigFileExists() throws Exception {
        // A user blocked earlier: the match page logs when the start's block list makes her forbidden.
        JsonObject block = new JsonObject();
        block.addProperty("uid", "100");
        block.addProperty("tid", "101");
        // The block is on the server before sign-in and start, so the block list loaded at start
        // already holds 101.
        LocalServer.startForTests().data().add("blocks", block);
        signIn("100");
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Advances the main looper 1.1 s so the work the start delays runs before waiting on the
        // server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        File log = new File(AppStorage.getRootDir() + "log", "0log.txt");
        assertTrue(LocalServer.idleUntil(() -> log.exists()));
        // The event name is the check that the page's logging, not just the file, went through.
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("ForbiddenUserMgrEvent"));
        c.pause().stop().destroy();
    }
}
