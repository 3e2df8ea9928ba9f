package com.brarano.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.brarano.app.ui.base.BaseActivity;
import com.brarano.app.util.permission.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * PermissionUtils on Android's permission API: granted at once, or asked for and answered through
 * BaseActivity's onRequestPermissionsResult.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    public static class HostActivity extends BaseActivity {
        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    private final List<String> calls = new ArrayList<>();
    private HostActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(HostActivity.class);
    }

    private PermissionUtils.PermissionCallback recorder() {
        return new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                calls.add("granted");
            }

            @Override
            public void onDenied(int requestCode) {
                calls.add("denied");
            }

            @Override
            public void onNeverAskAgain(int requestCode) {
                calls.add("never");
            }
        };
    }

    private void request() {
        PermissionUtils.with(activity).add(PermissionUtils.PermissionType.CAMERA)
                .add(PermissionUtils.PermissionType.AUDIO).request(recorder());
    }

    private void answer(int... results) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertEquals(true, PermissionUtils.isGranted(activity, PermissionUtils.PermissionType.RECORD_AUDIO));
        request();
        assertEquals(List.of("granted"), calls);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAreAskedForAndAnswered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        request();
        // AUDIO and RECORD_AUDIO are one permission; only the missing one is asked for.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("granted"), calls);
    }

    @Test
    public void refusalIsDeniedWhileTheSystemMayAskAgain() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        request();
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("denied"), calls);
    }

    @Test
    public void refusalForGoodIsNeverAskAgainAndLeadsToTheSettings() {
        request();
        answer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("never"), calls);

        PermissionUtils.openAppSettings(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.brarano.app", intent.getDataString());
    }
}
