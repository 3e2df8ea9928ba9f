package com.brarano.app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarano.app.common.AppLog;
import com.brarano.app.logic.AppStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Support: AppLog writes its file only once its config file exists. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void appLogWritesItsFileOnlyWhenTheConfigFileExists() throws Exception {
        File log = new File(AppStorage.getRootDir() + "log", "0log.txt");
        AppLog.loadConfig();
        AppLog.log("before config");
        assertFalse(log.exists());

        Files.write(new File(AppStorage.getRootDir() + "0logcfg.txt").toPath(),
                "logfile\n".getBytes(StandardCharsets.UTF_8));
        AppLog.loadConfig();
        AppLog.log("after config");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("after config"));
        assertFalse(text.contains("before config"));
    }
}
