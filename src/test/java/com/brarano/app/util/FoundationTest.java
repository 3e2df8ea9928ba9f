package com.brarano.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.common.AppLog;
import com.brarano.app.logic.AppStorage;
import com.brarano.app.logic.CameraManager;
import com.brarano.app.logic.camera.CameraParams;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.widget.RedDotRadioButton;
import com.brarano.app.util.callback.TaskCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

/**
 * The support pieces the screens stand on: AppLog, ApiUrls, TimerUtils, the red-dot tab button and
 * BaseFragment's onShow/onHide.
 */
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

    @Test
    public void apiUrlTemplatesTakeTheirArgumentsInOrder() {
        assertTrue(String.format(ApiUrls.userCommentPageUrl, "12", 2).endsWith("/v/3.0/t/3/user/comment/12?page=2"));
        assertTrue(String.format(ApiUrls.albumGroupListUrl, "a", "b", "7", 1, 20)
                .endsWith("album/grouplist/a/b?tid=7&page=1&size=20"));
        assertTrue(ApiUrls.matchCallUrl.startsWith(ApiUrls.signinUrl.replace("signin", "")));
    }

    @Test
    public void timerRunsTheCallbackOnTheMainLooperAfterTheDelay() {
        final List<Boolean> ranOnMain = new ArrayList<>();
        TimerUtils.postDelayed(1000L, new TaskCallback() {
            @Override
            public void onCallback(Object... args) {
                ranOnMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(ranOnMain.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(true), ranOnMain);
    }

    @Test
    public void redDotButtonDrawsItsBadgeTextUntilTheSmallDotTakesOver() {
        RedDotRadioButton button = new RedDotRadioButton(RuntimeEnvironment.getApplication());
        button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 200, 120);

        button.showTextDot(true, "99+");
        assertEquals(List.of("99+"), drawnTexts(button));

        button.setShowSmallDot(true);
        assertTrue(drawnTexts(button).isEmpty());
    }

    private static List<String> drawnTexts(View view) {
        final List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    public static class Page extends BaseFragment {
        final List<String> seen = new ArrayList<>();

        @Override
        protected void onShow() {
            seen.add("show");
        }

        @Override
        protected void onHide() {
            seen.add("hide");
        }
    }

    @Test
    public void pageHearsWhenItComesIntoAndGoesOutOfSight() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        page.setUserVisibleHint(false);
        assertEquals(List.of("show", "hide", "show", "hide"), page.seen);
    }

    @Test
    public void cameraPreviewOpensTheCameraOnItsTextureAndStopFreesIt() {
        CameraManager camera = CameraManager.getInstance();
        camera.setPreviewTexture(new SurfaceTexture(0), true);
        assertTrue(camera.isCameraReady());
        CameraParams params = camera.getCameraParams();
        assertTrue(params.getPreviewWith() > 0 && params.getPreviewHeight() > 0);

        camera.stopCamera();
        assertFalse(camera.isCameraReady());
        assertNull(camera.getCameraParams());
    }
}
